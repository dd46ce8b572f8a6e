/*
 * Builds the unified order off the main thread, signs it, posts it as XML and collects the reply's
 * top-level elements into a map. onPostExecute then reads prepay_id from that map on the main
 * thread. Any network or parse failure leaves the map empty or partial, so a failure ends in the
 * failure branch rather than an exception. The nonce is made once per task and is shared by the
 * order and the PayReq, and sign() is the one signing rule for both requests.
 */
package com.ixvavio.game.jellydestiny.wxapi;

import android.os.AsyncTask;
import android.util.Xml;

import com.ixvavio.game.jellydestiny.MainActivity;
import com.ixvavio.game.jellydestiny.util.AndroidCallGame;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;

/**
 * WeChat app pay: places the unified order for one purchase, then hands the signed pay request to
 * WeChat. Without a prepay id the game is told that the payment failed.
 */
public class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {
	private final String body;
	private final int amount;
	private final String attach;
	/**
	 * 32 hex characters, made once per task; the first 8 also end out_trade_no.
	 */
	private final String nonceStr = UUID.randomUUID().toString().replace("-", "");

	/**
	 * @param body   the order's description
	 * @param amount in fen
	 * @param attach the cpParam, channel|player
	 */
	public GetPrepayIdTask(String body, int amount, String attach) {
		this.body = body;
		this.amount = amount;
		this.attach = attach;
	}

	@Override
	protected Map<String, String> doInBackground(Void... params) {
		// TreeMap keeps the keys in ascending order. sign() needs that order for its name order,
		// and the XML body follows the same order.
		Map<String, String> order = new TreeMap<String, String>();
		order.put("appid", Constants.APP_ID);
		order.put("attach", attach);
		order.put("body", body);
		order.put("mch_id", Constants.MCH_ID);
		order.put("nonce_str", nonceStr);
		order.put("notify_url", Constants.NOTIFY_URL);
		// Milliseconds followed by 8 nonce characters: for example, a 13-digit count plus 8 hex
		// characters gives 21 characters in all.
		order.put("out_trade_no", System.currentTimeMillis() + nonceStr.substring(0, 8));
		order.put("spbill_create_ip", "127.0.0.1");
		order.put("total_fee", String.valueOf(amount));
		order.put("trade_type", "APP");
		// Put in after signing, so sign is not part of its own signed text.
		order.put("sign", sign(order));
		StringBuilder xml = new StringBuilder("<xml>");
		for (Map.Entry<String, String> e : order.entrySet()) {
			xml.append('<').append(e.getKey()).append("><![CDATA[").append(e.getValue())
					.append("]]></").append(e.getKey()).append('>');
		}
		xml.append("</xml>");

		// Starts empty, so a failed request returns a map without prepay_id.
		Map<String, String> reply = new HashMap<String, String>();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(Constants.UNIFIED_ORDER_URL).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Turning on output makes HttpURLConnection send a POST.
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(xml.toString().getBytes("UTF-8"));
			out.close();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(conn.getInputStream(), "UTF-8");
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				// Depth 2 is a direct child of the root <xml>. nextText returns its text with the
				// CDATA unwrapped, so <prepay_id><![CDATA[wx201]]></prepay_id> stores
				// prepay_id=wx201.
				if (parser.getEventType() == XmlPullParser.START_TAG && parser.getDepth() == 2) {
					reply.put(parser.getName(), parser.nextText());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reply;
	}

	@Override
	protected void onPostExecute(Map<String, String> reply) {
		String prepayId = reply.get("prepay_id");
		System.out.println("WXPay prepay_id=" + prepayId);
		// Reports result 2 with the amount and MainActivity's last recharge type.
		if (prepayId == null) {
			AndroidCallGame.onBillingResult(amount, MainActivity.mLastRechargeType, 2);
			return;
		}
		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonceStr;
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// The pay request is signed over its own lower-case names, which have no underscores, not
		// over the order's field names.
		Map<String, String> fields = new TreeMap<String, String>();
		fields.put("appid", req.appId);
		fields.put("noncestr", req.nonceStr);
		fields.put("package", req.packageValue);
		fields.put("partnerid", req.partnerId);
		fields.put("prepayid", req.prepayId);
		fields.put("timestamp", req.timeStamp);
		req.sign = sign(fields);
		MainActivity.wxApi.sendReq(req);
	}

	/** MD5 over the fields in name order as k=v&...&key=API_KEY, in upper-case hex. */
	static String sign(Map<String, String> fields) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			text.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		text.append("key=").append(Constants.API_KEY);
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
				// Formatter treats a Byte as unsigned for %X, so every byte, negative ones
				// included, gives two digits, and the hash gives 32.
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

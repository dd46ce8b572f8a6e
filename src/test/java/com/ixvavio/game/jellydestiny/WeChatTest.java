/*
 * Tests WeChat login, sharing and pay. Requests are read from MainActivity.wxApi, whose lastReq is
 * the latest request handed to WeChat, and WeChat's answers come through WXEntryActivity started
 * with errCode and code as extras. The pay tests point Constants.UNIFIED_ORDER_URL at a local
 * HttpServer that captures the posted order and gives a fixed reply, and they recompute both
 * signatures independently with md5().
 */
package com.ixvavio.game.jellydestiny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.cmgame.billing.api.GameInterface;

import com.ixvavio.game.jellydestiny.util.GameCallAndroid;
import com.ixvavio.game.jellydestiny.wxapi.Constants;
import com.ixvavio.game.jellydestiny.wxapi.WXEntryActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class WeChatTest extends GameHostTest {
	/**
	 * A successful reply whose only child elements are return_code and prepay_id wx201.
	 */
	private static final String PREPAY = "<xml><return_code><![CDATA[SUCCESS]]></return_code><prepay_id><![CDATA[wx201]]></prepay_id></xml>";
	/**
	 * Kept at class load so stopServer can restore the static URL that serve overwrites.
	 */
	private static final String UNIFIED_ORDER_URL = Constants.UNIFIED_ORDER_URL;
	private HttpServer server;
	private String order;

	@After
	public void stopServer() {
		Constants.UNIFIED_ORDER_URL = UNIFIED_ORDER_URL;
		if (server != null) {
			server.stop(0);
		}
	}

	/** WeChat Pay's unified order, on this machine. */
	private void serve(final String reply) throws IOException {
		// Port 0 takes a free port, and a backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				InputStream body = exchange.getRequestBody();
				// Using \A as the delimiter makes the whole body one token. The handler runs on
				// the server's thread, and order is read only after awaitPay.
				order = new Scanner(body, "UTF-8").useDelimiter("\\A").next();
				byte[] answer = reply.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, answer.length);
				exchange.getResponseBody().write(answer);
				exchange.close();
			}
		});
		server.start();
		Constants.UNIFIED_ORDER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/pay/unifiedorder";
	}

	/** Waits for the pay task to hand a request to WeChat or a result to the game. */
	private Object awaitPay() throws InterruptedException {
		// Waits up to 100 × 50 ms, which is 5 s, and stops at the first PayReq or game call. Each
		// idle runs the task's onPostExecute once it has been posted.
		for (int i = 0; i < 100 && !(MainActivity.wxApi.lastReq instanceof PayReq) && calls().isEmpty(); i++) {
			Thread.sleep(50);
			idle();
		}
		return MainActivity.wxApi.lastReq;
	}

	/** WeChat starts WXEntryActivity with its answer. */
	private WXEntryActivity answer(int errCode, String code) {
		Intent intent = new Intent(app, WXEntryActivity.class).putExtra("errCode", errCode).putExtra("code", code);
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
		idle();
		return entry;
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		// BigInteger(1, …) reads the digest as positive, and %032X pads it to 32 upper-case
		// digits, the same form sign() returns.
		return String.format("%032X", new BigInteger(1, digest));
	}

	@Test
	public void loginByWeChat() {
		assertEquals(1, GameCallAndroid.loginByWX());
		assertNull(MainActivity.wxApi.lastReq);
		// Reset so the next call starts a fresh login.
		MainActivity.isWXLogin = 0;
		installWeChat();
		// With WeChat installed, the call returns 2 and sends an auth request; a second call while
		// that request is pending returns 1.
		assertEquals(2, GameCallAndroid.loginByWX());
		assertEquals("snsapi_userinfo", ((SendAuth.Req) MainActivity.wxApi.lastReq).scope);
		assertEquals(1, GameCallAndroid.loginByWX());
		// Cancel (-2) and denial (-4) both finish the entry activity and let the next call start
		// again.
		assertTrue(answer(-2, null).isFinishing());
		assertEquals(2, GameCallAndroid.loginByWX());
		assertTrue(answer(-4, null).isFinishing());
		assertEquals(2, GameCallAndroid.loginByWX());

		assertTrue(answer(0, "code1").isFinishing());
		// The answer's code itself is stored in wxAccessToken.
		assertEquals("code1", MainActivity.wxAccessToken);
		assertEquals(1, MainActivity.isWXLogined);
	}

	@Test
	public void shareToWeChat() {
		GameCallAndroid.shareToSNS(0, "hi");
		installWeChat();
		GameCallAndroid.shareToSNS(1, "come play");
		// While not logged in, the share first sends a login request; the login answer below then
		// sends the share.
		assertTrue(MainActivity.wxApi.lastReq instanceof SendAuth.Req);

		answer(0, "code1");
		SendMessageToWX.Req share = (SendMessageToWX.Req) MainActivity.wxApi.lastReq;
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, share.scene);
		assertEquals("果冻奇缘", share.message.title);
		assertEquals("come play", share.message.description);
		assertTrue(share.message.thumbData.length > 0);
		GameCallAndroid.shareToSNS(0, "hi");
		// Scene 1 posts to the timeline and 0 to a chat.
		assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) MainActivity.wxApi.lastReq).scene);

		answer(0, null);
		answer(-2, null);
		assertTrue(answer(-3, null).isFinishing());
		// Only the successful share answer, errCode 0 without a code, reports 1; the other results
		// report 2.
		assertEquals(Arrays.asList("onShareCallback[2]", "onShareCallback[1]", "onShareCallback[2]", "onShareCallback[2]"), calls());
	}

	@Test
	public void weChatPaySendsASignedOrderAndPayRequest() throws Exception {
		installWeChat();
		serve(PREPAY);
		// A last argument of 2 pays by WeChat. No playerid is stored here, so attach ends in nine
		// zeros.
		GameCallAndroid.Recharge(1, 600, "o1", "", "", 3, 2);
		PayReq pay = (PayReq) awaitPay();
		assertEquals("wx201", pay.prepayId);
		assertEquals(md5("appid=" + Constants.APP_ID + "&noncestr=" + pay.nonceStr + "&package=Sign=WXPay&partnerid="
				+ Constants.MCH_ID + "&prepayid=wx201&timestamp=" + pay.timeStamp + "&key=" + Constants.API_KEY), pay.sign);

		Map<String, String> fields = new TreeMap<String, String>();
		// Matches each field of the posted order to its own closing tag through \1; the lazy group
		// stops at the first ]]>.
		Matcher field = Pattern.compile("<(\\w+)><!\\[CDATA\\[(.*?)]]></\\1>").matcher(order);
		while (field.find()) {
			fields.put(field.group(1), field.group(2));
		}
		assertEquals("600", fields.get("total_fee"));
		assertEquals("000001|000000000", fields.get("attach"));
		assertEquals("APP", fields.get("trade_type"));
		// Removed first, since sign is not part of its own signed text; the TreeMap gives the same
		// name order as the task used.
		String sign = fields.remove("sign");
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			text.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		assertEquals(md5(text + "key=" + Constants.API_KEY), sign);
	}

	@Test
	public void noPrepayIdFailsThePayment() throws Exception {
		installWeChat();
		serve("<xml><return_code><![CDATA[FAIL]]></return_code></xml>");
		GameCallAndroid.Recharge(1, 600, "o1", "", "", 3, 2);
		awaitPay();
		// With no prepay_id, the game gets amount 600, type 3 and result 2, and no PayReq is sent.
		assertEquals(Arrays.asList("onBillingResult[600, 3, 2]"), calls());
	}

	@Test
	public void unpaidCarrierBillingFallsBackToWeChatPay() throws Exception {
		installWeChat();
		serve(PREPAY);
		// Every carrier, and the no-SIM case, answers unpaid, and with WeChat installed each one
		// falls back to a WeChat PayReq.
		for (String imsi : new String[] { "460001234567890", "460011234567890", "460031234567890", null }) {
			sim(imsi);
			// Cleared so awaitPay waits for this round's request, not the previous one.
			MainActivity.wxApi.lastReq = null;
			GameCallAndroid.Recharge(1, 600, "o1", "", "", 1, 1);
			assertTrue(imsi, awaitPay() instanceof PayReq);
		}
		assertEquals("006", GameInterface.lastPayCode);
	}
}

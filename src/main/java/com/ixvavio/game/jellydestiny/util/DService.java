/*
 * A background service that stores the game's last record time and reminds the player when stamina
 * is full. userDataChanged caches "recordtime" in a static field and in the "user" preferences,
 * and onCreate restores it along with "poptime". The first onStart starts a timer task that checks
 * every 30 minutes: when the app is not in the foreground, the record time is over an hour old and
 * the last notification is over 8 hours old, it posts a notification. The task and service share
 * the static fields, with context set in onStart.
 */
package com.ixvavio.game.jellydestiny.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.ixvavio.game.jellydestiny.MainActivity;
import com.ixvavio.game.jellydestiny.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DService extends Service {
    /**
     * Set in onStart; the static helpers and the timer task rely on it being assigned before the
     * task first runs.
     */
    private static Context context;
    /**
     * In seconds, because the task compares it with currentTimeMillis()/1000; 0 means nothing has
     * been recorded, and then no notification is sent.
     */
    private static long lastRecordTime=0;
    /**
     * Seconds of the last notification, persisted as "poptime"; 0 until one is sent.
     */
    private static long lastPopTime=0;
    /**
     * Null until the first onStart, which is the only place it is created.
     */
    private Timer timer;
    
    /**
     * In-process binder; MainActivity casts the IBinder to it to get this service directly.
     */
    public class LocalBinder extends Binder {    
        public DService getService() {    
            return DService.this;    
        }    
    }
    /** 
     * 当Activity与Service成功绑定后回调 
     */  
    public void activityBind()    
    {    
    }
    /**
     * Only "recordtime" is handled, and other keys are just logged. parseLong throws
     * NumberFormatException for a non-numeric value. The value goes to the static field that the
     * task reads and to preferences so that onCreate can restore it.
     */
    public void userDataChanged(String key,Object data) {
    	System.out.println("------Data Change:"+key+"="+data.toString());
		if (key.equals("recordtime")) {
			SharedPreferences.Editor sharedata = getSharedPreferences("user", Context.MODE_PRIVATE).edit();
			lastRecordTime = Long.parseLong(data.toString()); 
			sharedata.putLong("recordtime", lastRecordTime);
			sharedata.commit();            
		}
    }
    @Override 
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Restoring both times lets the hour and 8-hour gaps hold across a process restart.
        lastRecordTime = getSharedPreferences("user", Context.MODE_PRIVATE).getLong("recordtime", 0);
        lastPopTime = getSharedPreferences("user", Context.MODE_PRIVATE).getLong("poptime", 0);
    	System.out.println("DService Creating");
    }
    
    /**
     * True only when a process named after this package has foreground importance.
     */
    private static boolean isTopActivity() {
        boolean isTopActivity = false;
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();

        if (processes.size() == 0)
            return isTopActivity;

        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.processName.equals(context.getPackageName())) {
                isTopActivity = true;
                break;
            }
        }
        return isTopActivity;
    }
    /**
     * Every notification uses id 0, so a new one replaces the last. Tapping it opens MainActivity
     * and dismisses it. Devices below Honeycomb use the legacy Notification API.
     */
    private static void generateNotification(String message){
    	int icon = R.drawable.icon;
    	String appname=context.getResources().getString(R.string.app_name);
    	NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	
        Intent notificationIntent = new Intent(context, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        
    	if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
    		Notification notification= new Notification(icon, message, 0);
            notification.setLatestEventInfo(context, appname, message, contentIntent);
            notification.flags=Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(0, notification);
    	}else{
    		NotificationCompat.Builder builder=new NotificationCompat.Builder(context);
    		Notification notification = builder.setContentIntent(contentIntent)
		                  .setSmallIcon(icon)
		                  .setTicker(appname)
		                  .setWhen(0)
                        .setAutoCancel(true)
		                  .setContentTitle(appname)
		                  .setContentText(message)
		                  .build(); 
            notificationManager.notify(0, notification);
    	}
    }
    private static class ServiceTimerTask  extends TimerTask{
        public void run()
        {
        	System.out.println("DService Doing");
        	// Scheduled once, this loop runs for the life of the timer thread and sleeps 30
        	// minutes per pass; an interrupt is caught and the loop goes on.
        	while (true) {
				try {
	    			long currTime = System.currentTimeMillis()/1000;
	    			System.out.println("DService Data:"+currTime+","+lastRecordTime+","+lastPopTime);
	    			if (!isTopActivity()) {
	    				// Example: record 1,000,000, now 1,003,700, pop 0 gives gaps of 3,700 >
	    				// 3,600 and 1,003,700 > 28,800, so it notifies; the next notification
	    				// cannot come before 1,032,500.
	    				if (lastRecordTime > 0 && (currTime-lastRecordTime)>3600 && (currTime-lastPopTime) > 8*3600) {
		            		SharedPreferences.Editor sharedata = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
		        			// poptime is saved before posting, so the 8-hour gap holds even if the
		        			// process dies right after.
		        			lastPopTime = currTime; 
		        			sharedata.putLong("poptime", lastPopTime);
		        			sharedata.commit();    
		        			//generate notification
		        			generateNotification("体力已回满,来继续果冻奇缘之旅吧");
	    				}
	    			} else {
    		        	System.out.println("DService return:but is front display");
	    			}
					// The checks therefore happen at most every 30 minutes, so a notification can
					// arrive up to that long after both thresholds pass.
					Thread.sleep(30*60*1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        	}
        }
    }
    
    @Override 
    public void onStart(Intent intent, int startId) {
        context = getApplicationContext();
    	System.out.println("DService Starting");
    	// Daemon timer, made on the first onStart only: its task loops from then on.
    	if (timer == null) {
    		timer = new Timer(true);
    		// The first check runs 10 seconds after the first start, and later checks follow from
    		// the task's own 30-minute sleep.
    		timer.schedule(new ServiceTimerTask(), 10*1000);
    	}
    }

}

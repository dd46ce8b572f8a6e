/*
 * A receiver that keeps DService alive. On a connectivity change it sets a repeating 60-second
 * wakeup alarm aimed back at itself. On each alarm broadcast it starts DService again if that
 * service is not in the running-services list.
 */
package com.ixvavio.game.jellydestiny.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.List;

public class BService extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent mintent) {
		System.out.println("DService Recving:"+mintent.getAction());
		if (mintent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			System.out.println("DService is CHANGE");
	        Intent intent = new Intent(context, BService.class);  
	        intent.setAction("arui.alarm.action");  
	        // Request code 0 and the same action give an equal PendingIntent each time, so
	        // setRepeating replaces the earlier alarm instead of adding another one.
	        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);  
	        // With ELAPSED_REALTIME_WAKEUP and a start time of now, the first alarm fires at once
	        // and wakes the device.
	        long firstTime = SystemClock.elapsedRealtime();  
	        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);  
	        // 60秒一个周期，不停的发送广播    
	        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 60 * 1000, sender);  
	    } else if (mintent.getAction().equals("arui.alarm.action")) {
			System.out.println("DService is ACTION");
	    	// Starting a service that is already running only delivers onStart again, and DService
	    	// guards its timer against that.
	    	if(!isServiceRunning(context, DService.class.getName())) {
        		//If the service is turned off, we turn it on.
		        Intent i = new Intent(); 
		        i.setClass(context, DService.class);  
		        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		        context.startService(i);
	    	}
	    }
	}
	
    /**
     * Looks at up to 100 running services and compares their class names exactly; an empty list
     * returns false.
     */
    private static boolean isServiceRunning(Context context, String className) {  
        boolean isRunning = false;  
        ActivityManager activityManager = (ActivityManager)  
                context.getSystemService(Context.ACTIVITY_SERVICE);  
        List<ActivityManager.RunningServiceInfo> serviceList  
                = activityManager.getRunningServices(100);  
        if (!(serviceList.size()>0)) {  
            return false;  
        }  
        for (int i=0; i<serviceList.size(); i++) {  
            if (serviceList.get(i).service.getClassName().equals(className)) {  
                isRunning = true;  
                break;  
            }  
        }  
        serviceList.clear();
        return isRunning;  
    }  
}

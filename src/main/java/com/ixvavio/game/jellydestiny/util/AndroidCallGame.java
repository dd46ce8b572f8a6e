/*
 * Native entry points, implemented in native code, through which Java reports events to the game;
 * MainActivity calls the KTPlay ones.
 */
package com.ixvavio.game.jellydestiny.util;

public class AndroidCallGame {
	public static native int onKTPlayLogined(String userid,String nickname);
	public static native int onKTPlayAvailability(int flag);
	public static native int onNewMsgHit(int isHit);
	public static native int onDataChange(String method,int data);
	public static native int onGotoSpecialScene(String data);
	public static native int onBillingResult(int amount,int productId,int result);
	public static native int onExit();
	public static native int onShareCallback(int isSucc);
	
}

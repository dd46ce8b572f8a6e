// Stand-in for Unicom's account platform (part of its billing SDK, not rebuilt).
package com.unipay.account;

public class UnipayAccountPlatform {
	private static final UnipayAccountPlatform INSTANCE = new UnipayAccountPlatform();
	public boolean exited;

	public static UnipayAccountPlatform getInstance() {
		return INSTANCE;
	}

	public void exitSDK() {
		// Only sets a flag here.
		exited = true;
	}
}

package com.google.ads;

/**
 * Stand-in for the ad service's request: it only carries what Log.cargaPubli sets.
 */
public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public AdRequest addTestDevice(String device) {
		return this;
	}
}

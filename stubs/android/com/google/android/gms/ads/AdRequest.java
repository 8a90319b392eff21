/*
 * Stand-in for the ad service's AdRequest, which is not served here: a request that carries
 * nothing. Only what com.valrivo.Common calls.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}

/*
 * Stand-in for the ad service's interstitial, which is not served here: loadAd makes it loaded at
 * once, and show opens a plain placeholder dialog that says "Ad", once per load.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAd {

	private final Context context;
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		TextView text = new TextView(context);
		text.setText("Ad");
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.BLACK);
		text.setBackgroundColor(Color.parseColor("#FFC107"));
		Dialog dialog = new Dialog(context);
		dialog.setContentView(text);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}

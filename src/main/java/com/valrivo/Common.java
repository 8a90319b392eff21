/*
 * Wraps AdMob calls as static helpers: builds ad requests that register a fixed set of test
 * devices, loads and shows a single interstitial, and adds one banner to a container view. Two
 * static fields hold the shared state, the current banner and the current interstitial, and each
 * create call replaces the stored reference. Call createAdInterstitial before showAdInterstitial,
 * and startAdmobBanner before the pause, resume and finish calls; until then those calls do
 * nothing. Each method catches any exception and reports it with EngineX.show, so ad failures
 * never reach the caller.
 */
package com.valrivo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.valrivo.enginex.EngineX;

public class Common  
{
	// Ad Mob
	private static final String DEVICE_TEST_1 = "36D64CD3B05BDE2F7B7D304E3B35B177";
	private static final String DEVICE_TEST_2 = "D3E725D77121EC0D46D35ACC80D03C42";
	private static final String DEVICE_TEST_3 = "E481DEC398B8ADE701144CC3A80FDD9B";
	private static final String DEVICE_TEST_4 = "C43D3B49557C1CFDC883CCDA430A30C7";
	private static final String DEVICE_TEST_5 = "58646EF23FB53E5513D5077C7E76835C";
	private static final String DEVICE_TEST_6 = "7B47B28508C4134B795B96C37E8B3D68";
	/**
	 * Stays null until startAdmobBanner finds its container, which lets the lifecycle methods skip
	 * safely before that point.
	 */
	private static AdView adViewGame = null;
	private static InterstitialAd interstitial = null;

	
	/**
	 * Returns null if the builder throws, after reporting the error.
	 */
	public static AdRequest createAdRequest() 
	{
		AdRequest adRequest = null;
		
		try{
			 adRequest = new AdRequest.Builder()
			.addTestDevice(DEVICE_TEST_1)
			.addTestDevice(DEVICE_TEST_2)
			.addTestDevice(DEVICE_TEST_3)
			.addTestDevice(DEVICE_TEST_4)
			.addTestDevice(DEVICE_TEST_5)
			.addTestDevice(DEVICE_TEST_6)
			.build();			
		}
		catch (Exception e){
			EngineX.show("Error: (Admob) [createAdRequest]");
		}
		return adRequest;
	}	

	public static void createAdInterstitial(Activity context, String AdUnitId) 
	{
		try{
			interstitial = new InterstitialAd(context);
			interstitial.setAdUnitId(AdUnitId);	
	        AdRequest adRequest = createAdRequest();
	        interstitial.loadAd(adRequest);	        			
		}
		catch (Exception e){
			EngineX.show("Error: (Admob) [createAdInterstitialRequest]");
		}
	}
	
	public static void showAdInterstitial()
	{
		try{ 
			// If the ad has not finished loading, this call does nothing and does not retry later.
			if (interstitial!=null && interstitial.isLoaded()) {
	            interstitial.show();
	        } 				
		}
		catch (Exception e){
			EngineX.show("Error: (Admob) [showAdInterstitial]");
		}
	}

	public static void startAdmobBanner(Activity context, int admob_view_id, String adUnitId) 
	{
		try{
			View nodoView = null;
			nodoView = context.findViewById(admob_view_id);			
			// An id that matches no view is skipped without any report.
			if (nodoView!=null){
				// If the view is not a ViewGroup, the cast throws, and the catch below reports it.
				ViewGroup lyAdmob = (ViewGroup) nodoView;
				adViewGame = new AdView(context);
				lyAdmob.setVisibility(View.VISIBLE);
				adViewGame.setAdUnitId(adUnitId);
				adViewGame.setAdSize(AdSize.BANNER);
				lyAdmob.addView(adViewGame);		
				
			    AdRequest adRequest = Common.createAdRequest();
			    
			    adViewGame.loadAd(adRequest);
			    			    
			}
		}
		catch (Exception e){
			EngineX.show("Error: (Admob) [startAdmobBanner]");
		}
	}
	
	public static void finishAdmobBanner()
	{
		try{
			if (adViewGame!=null){				
		    	// The field keeps pointing at the destroyed banner, and the view is not removed
		    	// from its container.
		    	adViewGame.destroy();			
			}
		}
		catch (Exception e){
			EngineX.show("Error: (Admob) [finishAdmobBanner]");
		}				
	}

	// Anuncios
	public static void resumeAdmobBanner() 
	{
		try{
			if (adViewGame!=null){
				adViewGame.resume();
			}
		}
		catch (Exception e){
			EngineX.show("Error: (Admob) [resumeAdmobBanner]");
		}		
	}
	
	public static void pauseAdmobBanner()
	{
		try{
			if (adViewGame!=null){
				adViewGame.pause();
			}
		}
		catch (Exception e){
			EngineX.show("Error: (Admob) [pauseAdmobBanner]");
		}		
	}	
	
}

/*
 * Holds the app-wide constants: screen ids, z-order bases, image paths and slots for sound ids. As
 * the Application subclass, it also stores the application context in a static field during
 * onCreate. Other code then reads that context through getAppContext without needing its own
 * Context.
 */
package com.valrivo;

import android.app.Application;
import android.content.Context;

public class GameContext extends Application
{
	// Views
	public static final int VIEW_LOADING = 10;
	/**
	 * Screen ids returned by getIdView; Loading, for example, reports VIEW_LOADING.
	 */
	public static final int VIEW_MENU = 11;
	public static final int VIEW_ABOUT = 12;
	
	// ZIndex
	public final static int ZINDEX_BACKGROUND = 1000000;
	/**
	 * Works out to 10,000,000, ten times the background base.
	 */
	public final static int ZINDEX_BUBBLE = ZINDEX_BACKGROUND * 10;
	
	
	// Images
	public static final String IMG_BUBBLE_1 = "images/bubble.png";
	/**
	 * These fields are not final and are never assigned here, so each holds 0 until code sets it
	 * at run time.
	 */
	public static int SOUND_BUBBLE_1;
	public static int SOUND_BUBBLE_2;
	public static int SOUND_BUBBLE_3;
	public static int SOUND_BUBBLE_4;
	public static int SOUND_BUBBLE_5;
	public static int SOUND_BUBBLE_6;
	public static int SOUND_BUBBLE_7;
	public static int SOUND_BUBBLE_8;
	public static int SOUND_BUBBLE_9;
	/**
	 * Numbered 1 to 20 and declared in no particular order; nothing here groups them into a
	 * sequence.
	 */
	public static final String IMG_FW_9 = "images/fw_9.png";
	public static final String IMG_FW_8 = "images/fw_8.png";
	public static final String IMG_FW_7 = "images/fw_7.png";
	public static final String IMG_FW_6 = "images/fw_6.png";
	public static final String IMG_FW_5 = "images/fw_5.png";
	public static final String IMG_FW_4 = "images/fw_4.png";
	public static final String IMG_FW_3 = "images/fw_3.png";
	public static final String IMG_FW_2 = "images/fw_2.png";
	public static final String IMG_FW_1 = "images/fw_1.png";
	public static final String IMG_FW_10 = "images/fw_10.png";
	public static final String IMG_FW_11 = "images/fw_11.png";
	public static final String IMG_FW_12 = "images/fw_12.png";
	public static final String IMG_FW_13 = "images/fw_13.png";
	public static final String IMG_FW_14 = "images/fw_14.png";
	public static final String IMG_FW_15 = "images/fw_15.png";
	public static final String IMG_FW_16 = "images/fw_16.png";
	public static final String IMG_FW_17 = "images/fw_17.png";
	public static final String IMG_FW_18 = "images/fw_18.png";
	public static final String IMG_FW_19 = "images/fw_19.png";
	public static final String IMG_FW_20 = "images/fw_20.png";
	
	
	private static Context context;
	
    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line runs, getAppContext returns null.
        GameContext.context = getApplicationContext();
    }

    public static Context getAppContext() {
        return GameContext.context;
    }	
}

/*
 * Reads and writes int and string settings in a private SharedPreferences file named "ConfigTool",
 * reached through EngineX.getInstance().getActivity(), so every call needs the engine to hold an
 * activity. One lazily made instance serves all callers, and each setter commits before returning,
 * so a read right after sees the new value.
 */
package com.valrivo.enginex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept across restarts in the app's SharedPreferences.
 */
public class ConfigTool {

	/**
	 * Set to 0 to turn sound effects, or music, off.
	 */
	public static final String SOUND_ACTIVE = "soundActive";
	public static final String MUSIC_ACTIVE = "musicActive";

	private static ConfigTool instance;

	public static ConfigTool getMe() {
		if (instance == null) {
			instance = new ConfigTool();
		}
		return instance;
	}

	private SharedPreferences preferences() {
		return EngineX.getInstance().getActivity().getApplicationContext()
				.getSharedPreferences("ConfigTool", Context.MODE_PRIVATE);
	}

	public int getConfig(String key, int defaultValue) {
		return preferences().getInt(key, defaultValue);
	}

	public String getConfig(String key, String defaultValue) {
		return preferences().getString(key, defaultValue);
	}

	public void setConfig(String key, int value) {
		preferences().edit().putInt(key, value).commit();
	}

	public void setConfig(String key, String value) {
		preferences().edit().putString(key, value).commit();
	}

	public boolean isSoundActive() {
		// The default of 1 makes a key that was never set count as on; any stored value but 0,
		// such as 2, also means on.
		return getConfig(SOUND_ACTIVE, 1) != 0;
	}

	public boolean isMusicActive() {
		return getConfig(MUSIC_ACTIVE, 1) != 0;
	}
}

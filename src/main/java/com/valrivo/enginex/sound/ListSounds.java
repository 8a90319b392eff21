package com.valrivo.enginex.sound;

import android.media.MediaPlayer;

/**
 * A music player and the resource id it plays.
 */
public class ListSounds {
	public int id;
	public MediaPlayer mp;
}

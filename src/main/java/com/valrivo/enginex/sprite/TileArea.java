/*
 * Pairs a rectangle with an integer id for one tile.
 */
package com.valrivo.enginex.sprite;

import android.graphics.Rect;

public class TileArea {
	
	public Rect area;
	public int id;
	
	public TileArea(Rect area, int id) {
		this.area = area;
		this.id = id;
	}
	
}

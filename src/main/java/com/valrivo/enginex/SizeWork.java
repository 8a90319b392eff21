package com.valrivo.enginex;

/**
 * Unit of the sizes given to objects and sprites.
 */
public enum SizeWork {
	PIXEL, DP, PERCENT
}

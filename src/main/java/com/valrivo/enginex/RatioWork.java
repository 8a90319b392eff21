package com.valrivo.enginex;

/**
 * Which screen side percentages follow.
 */
public enum RatioWork {
	RATIO_NA, RATIO_WIDTH, RATIO_HEIGHT
}

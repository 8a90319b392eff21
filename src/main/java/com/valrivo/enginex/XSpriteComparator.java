package com.valrivo.enginex;

import com.valrivo.enginex.object.BaseSprite2D;

import java.util.Comparator;

/**
 * Lowest zIndex first, so a higher zIndex draws on top.
 */
public class XSpriteComparator implements Comparator<BaseSprite2D> {

	@Override
	public int compare(BaseSprite2D a, BaseSprite2D b) {
		return Integer.compare(a.getzIndex(), b.getzIndex());
	}
}

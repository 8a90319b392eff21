package com.valrivo.enginex.sprite;

import com.valrivo.enginex.vo.ResourceVO;

/**
 * A bitmap asset, loaded as a texture under its key.
 */
public class ResourceBitmap extends ResourceVO {

	public ResourceBitmap(String src) {
		setSrc(src);
		setType(0);
	}
}

/*
 * Holds a sprite source path, type 3 and the tile areas given to the constructor.
 */
package com.valrivo.enginex.sprite;

import com.valrivo.enginex.vo.ResourceVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase que modela un recurso para un sprite con tiles
 */
public class ResourceTileBitmap extends ResourceVO {

	private List<TileArea> tileAreas;

	public ResourceTileBitmap(String src, TileArea... tileAreas) {
		this.tileAreas = new ArrayList<TileArea>();
		// A null array, passed explicitly, leaves the list empty rather than throwing.
		if (tileAreas != null) {
			for (int i = 0; i < tileAreas.length; i++) {
				this.tileAreas.add(tileAreas[i]);
			}
		}

		setSrc(src);
		setType(3);
	}

	public List<TileArea> getTileAreas() {
		return tileAreas;
	}
}

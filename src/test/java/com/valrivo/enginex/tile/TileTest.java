/*
 * Checks tile atlases and the sprite groups drawn from them. A ResourceTileBitmap names an image
 * and tile areas, each a pixel rect with an id. The tile tool loads it under a key, and GLTile
 * maps each id to an index and a texture region. A SpriteGroup2D bound to that key holds parts
 * that name tile ids. Two more parts than one batch holds are added, so drawing spans two batches.
 */
package com.valrivo.enginex.tile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.valrivo.bubblescreen.GameRun;
import com.valrivo.bubblescreen.HeldGame;
import com.valrivo.enginex.object.SpriteGroup2D;
import com.valrivo.enginex.object.SpriteGroupPart2D;
import com.valrivo.enginex.sprite.ResourceTileBitmap;
import com.valrivo.enginex.sprite.TileArea;
import com.valrivo.enginex.text.TextureRegion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TileTest extends HeldGame {

	@Test
	public void groupPartsFromAnAtlasAreDrawnInBatches() throws Exception {
		ResourceTileBitmap atlas = new ResourceTileBitmap("images/bubble.png",
				new TileArea(new Rect(0, 0, 32, 32), 7), new TileArea(new Rect(32, 32, 64, 64), 9));
		run.engine.getTileTool().initializeTileBitmap(run.game.getAssets(), "tiles", atlas);
		GLTile tile = run.engine.getTileTool().getTiles().get("tiles");
		assertTrue(tile.isLoaded);
		// Loading a missing image returns false.
		assertFalse(new GLTile(new BatchTileProgram(), run.game.getAssets(), atlas).load("images/none.png"));
		assertEquals(1, tile.getIndexTile(9));
		// Id 9 is the second area, index 1, and the unknown id 3 falls back to index 0.
		assertEquals(0, tile.getIndexTile(3));
		TextureRegion second = tile.tilesRgn[1];
		// Regions are fractions of the image: the rect 32..64 maps to 0.5..1 on each side.
		assertEquals(0.5f, second.rTop, 0f);
		assertEquals(0.5f, second.rLeft, 0f);
		assertEquals("a tile ends at its rect's right edge", 1f, second.rBottom, 0f);
		assertEquals(1f, second.rRight, 0f);

		SpriteGroup2D group = new SpriteGroup2D("tiles");
		assertTrue(run.engine.getSprites().contains(group));
		for (int i = 0; i < GLTile.CHAR_BATCH_SIZE + 2; i++) {
			SpriteGroupPart2D part = new SpriteGroupPart2D(i % 2 == 0 ? 7 : 9);
			part.setWidth(2);
			part.setHeight(2);
			part.setX(100 + i);
			part.setY(200);
			group.addSpriteGroupPart(part);
		}
		run.step(1);
		SpriteGroupPart2D last = group.getSprites().get(GLTile.CHAR_BATCH_SIZE + 1);
		// After a step each part has a quad centred on it, so its left vertex is minus half its
		// width.
		assertEquals(-last.getWidth() / 2f, last.xs1, 0.01f);
		// The translation in the model matrix is relative to the screen centre: x minus half the
		// width, and y flipped as half the height minus y.
		assertTrue(run.waitFor(() -> last.modelMatrix[12] == -GameRun.WIDTH / 2f + 100 + GLTile.CHAR_BATCH_SIZE + 1, 2000));
		assertEquals(GameRun.HEIGHT / 2f - 200, last.modelMatrix[13], 0.01f);

		int frames = run.frames();
		// Waits two frames so the group has been drawn before a part is added.
		assertTrue(run.waitFor(() -> run.frames() > frames + 1, 2000));
		SpriteGroupPart2D added = new SpriteGroupPart2D(7);
		added.setWidth(4);
		group.addSpriteGroupPart(added);
		run.step(1);
		assertEquals("a part added later gets its quad", -added.getWidth() / 2f, added.xs1, 0.01f);
	}
}

/*
 * Exercises SpriteTool conversions and how Sprite2D objects are laid out and drawn. The helper
 * makes a half-transparent red rect, 10 by 10 percent, at a given x on y = 360 with a given z
 * index. Conversions set the sprite's type, size, status and texture key. A step then orders the
 * engine's sprite list by z index and computes vertex positions. Texture ids and texture
 * coordinates change later, so those checks poll with run.waitFor instead of asserting right after
 * a step.
 */
package com.valrivo.enginex.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.valrivo.bubblescreen.HeldGame;
import com.valrivo.enginex.Constant;
import com.valrivo.enginex.object.BaseSprite2D;
import com.valrivo.enginex.object.Sprite2D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.FloatBuffer;

@RunWith(RobolectricTestRunner.class)
public class SpriteTest extends HeldGame {

	private final SpriteTool tool = SpriteTool.getInstance();

	private Sprite2D rect(float x, int zIndex) {
		Sprite2D sprite = new Sprite2D();
		// Alpha 128 with full red and no green or blue.
		tool.convertToRect(sprite, Color.argb(128, 255, 0, 0));
		sprite.setWidth(10);
		sprite.setHeight(10);
		sprite.setX(x);
		sprite.setY(360);
		sprite.setzIndex(zIndex);
		return sprite;
	}

	@Test
	public void spritesOfEachKindAreDrawnInZOrderWithTheirLook() throws Exception {
		Sprite2D bitmap = new Sprite2D();
		tool.convertToBitmap(bitmap, "images/bubble.png");
		assertEquals(BaseSprite2D.XSPRITE_TYPE_BITMAP, bitmap.getType());
		assertEquals(Constant.STATUS_OBJECT_ACTIVE, bitmap.getStatus());
		assertEquals(64, bitmap.width, 0f);

		Sprite2D circle = new Sprite2D();
		tool.convertToCircle(circle, "images/bubble.png", 10);
		assertEquals(circle.width, circle.height, 0.01f);
		Sprite2D line = new Sprite2D();
		tool.convertToLine(line, "images/bubble.png");
		assertEquals(BaseSprite2D.XSPRITE_TYPE_LINE, line.getType());
		assertEquals(7.2f, line.height, 0.01f);

		tool.loadTextureBitmap("runtime", Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888));
		Sprite2D runtime = new Sprite2D();
		tool.convertToBitmap(runtime, "runtime");
		// The bitmap is 8 by 4, so the sprite is 4 high and the texture later reports a source
		// width of 8.
		assertEquals("a runtime texture gives its size", 4f, runtime.height, 0f);
		TextureOpenGL texture = runtime.getTextureActual();

		Sprite2D top = rect(640, 500);
		Sprite2D bottom = rect(640, 400);
		assertEquals(255f, top.getRed(), 0.01f);
		assertEquals(128f, top.getAlpha(), 0.01f);
		top.changeColor(Color.BLUE);
		// colorRGBA holds channels as 0..1, so blue becomes 1.
		assertEquals(1f, top.colorRGBA[2], 0f);
		assertTrue(top.isColored());
		top.invertAxis(true, false);
		assertTrue(top.isInverted() && top.isInvertXaxis() && !top.isInvertYaxis());
		Sprite2D hidden = rect(100, 450);
		hidden.setVisible(false);

		run.step(1);
		// After the step the lower z index comes earlier in the sprite list than the higher one.
		assertTrue(run.engine.getSprites().indexOf(bottom) < run.engine.getSprites().indexOf(top));
		// The vertices lie half the 128 width either side of the centre: 640 - 64 and 640 + 64.
		assertEquals(640 - 64, top.v1X, 0.01f);
		assertEquals(640 + 64, top.v2X, 0.01f);
		// A hidden sprite's vertices stay at 0.
		assertEquals(0f, hidden.v1X, 0f);
		// The texture id stays -1 until the texture is uploaded, hence the wait.
		assertTrue(run.waitFor(() -> texture.getTextureID() != -1, 2000));
		assertEquals(8, texture.getSrcWidth());
	}

	@Test
	public void aMovedRectIsPlacedAgain() throws Exception {
		Sprite2D moved = rect(300, 10);
		run.step(1);
		int frames = run.frames();
		// Waits two frames so the rect has been drawn at 300 before it moves, then the next step
		// places it at 800 - 64.
		assertTrue(run.waitFor(() -> run.frames() > frames + 1, 2000));
		moved.setX(800);
		run.step(1);
		assertEquals(800 - 64, moved.v1X, 0.01f);
	}

	@Test
	public void aSpriteWithNoTextureStopsNoLaterDrawAndARemovedCropShowsTheWholeTexture() throws Exception {
		Sprite2D bare = new Sprite2D();
		bare.setzIndex(1);
		// A sprite with no texture is enabled at z 1, and the rect at z 2 after it must still get
		// its texture loaded.
		bare.enable();
		Sprite2D after = rect(640, 2);
		run.step(1);
		assertTrue(run.waitFor(after::isTextureLoad, 2000));

		tool.loadTextureBitmap("window", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		Sprite2D windowed = new Sprite2D();
		tool.convertToBitmap(windowed, "window");
		windowed.setX(640);
		windowed.setY(360);
		// Cutting 25 percent from the left moves the first texture coordinate to 0.25, and
		// cropCancel returns it to 0.
		windowed.crop(25, 0, 0, 0);
		run.step(1);
		FloatBuffer texCoords = windowed.getTextureActual().texCoordBuffer;
		assertTrue(run.waitFor(() -> texCoords.get(0) == 0.25f, 2000));
		windowed.cropCancel();
		assertTrue(run.waitFor(() -> texCoords.get(0) == 0f, 2000));
	}

	@Test
	public void conversionsSkipUnknownKeysAndRemovedSpritesCropIsClampedAndTheHudIgnoresTheCamera() throws Exception {
		Sprite2D sprite = new Sprite2D();
		tool.convertToBitmap(sprite, "images/none.png");
		// An unknown asset key leaves the sprite inactive with no texture key.
		assertEquals(Constant.STATUS_OBJECT_INACTIVE, sprite.getStatus());
		assertEquals(null, sprite.getTextureKey());
		sprite.remove();
		tool.convertToRect(sprite, Color.RED);
		// Once removed, the sprite gets no texture from a conversion.
		assertEquals(null, sprite.getTextureActual());
		new TextureOpenGL(1, "images/none.png").setup();

		Sprite2D cropped = rect(640, 10);
		cropped.crop(70, -5, 25, 0);
		// Crop values are clamped: 70 is read back as 0.5 and -5 as 0.
		assertEquals(0.5f, cropped.getCropLeftPercent(), 0f);
		assertEquals(0f, cropped.getCropRightPercent(), 0f);
		Sprite2D hud = rect(640, 11);
		hud.setHUD(true);
		run.engine.getMainCamera().setDistance(2);
		run.step(1);
		// At camera distance 2 the cropped rect's left vertex is at 320, while the HUD sprite
		// keeps 640 - 64 because it ignores the camera.
		assertEquals("camera at distance 2, half the left cut off", 320f, cropped.v1X, 0.01f);
		assertEquals(640 - 64, hud.v1X, 0.01f);
		assertNotEquals(hud.v1X, cropped.v1X, 0.01f);
		cropped.cropCancel();
		assertFalse(cropped.isCropped());
	}
}

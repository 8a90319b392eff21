/*
 * Exercises text objects: Text2D measured against a GLText font, tips that fade over steps, the
 * TextArea component and a styled button. widthOf rebuilds the expected width from the font's
 * per-character widths plus spacing. Width checks therefore follow the font tables rather than
 * fixed numbers. Fonts are looked up by name in the engine's text tool, and the system font is
 * fetched before each test.
 */
package com.valrivo.enginex.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.MotionEvent;

import com.valrivo.bubblescreen.HeldGame;
import com.valrivo.enginex.Constant;
import com.valrivo.enginex.object.BaseSprite2D;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.Sprite2D;
import com.valrivo.enginex.object.Text2D;
import com.valrivo.enginex.object.component.button.ButtonStyleWar;
import com.valrivo.enginex.object.component.text.TextArea;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextTest extends HeldGame {

	private GLText system;

	@Before
	public void start() throws Exception {
		// F_SYSTEM is registered by the running game and serves as the reference font.
		system = run.engine.getTextTool().getFonts().get("F_SYSTEM");
	}

	private float widthOf(GLText font, String text) {
		float width = 0;
		for (char c : text.toCharArray()) {
			// Each character adds its width from charWidths, found through getIndexChar, plus the
			// font's spacing spaceX.
			width += font.charWidths[font.getIndexChar(c)] + font.spaceX;
		}
		return width;
	}

	@Test
	public void textIsMeasuredInItsFontAlignedScaledAndBacked() throws Exception {
		Text2D text = new Text2D("F_SYSTEM", 2);
		text.setText("10");
		assertTrue(run.engine.getSprites().contains(text));
		assertTrue(widthOf(system, "10") > 0);
		assertEquals(widthOf(system, "10"), text.getWidth(), 0.01f);
		assertEquals(system.cellHeight, text.getHeight(), 0.01f);
		text.setX(640);
		// setX places the text's centre at the given x, so the stored x is 640 minus half the
		// width.
		assertEquals(640 - text.getWidth() / 2, text.getX(), 0.01f);
		text.setSizeScaleFont(0.5f);
		assertEquals(system.cellHeight * 0.5f, text.getHeight(), 0.01f);
		TextTool.createBackgroundColor(text, Color.BLACK);
		// The background goes one z index below the text, matches its width and centres on it.
		assertEquals("the background lies under its text", text.getzIndex() - 1, text.getBackground().getzIndex());
		assertEquals(text.getWidth(), text.getBackground().width, 0.01f);
		assertEquals(text.getCenterX(), text.getBackground().x, 0.01f);
		text.limitLeft(600);
		assertTrue(text.isLimitLeftActivated());
		text.cancelLimitLeft();
		assertFalse(text.isLimitLeftActivated());
		// Cancelling keeps the stored limit of 600 and only turns the flag off.
		assertEquals(600f, text.getLimitLeft(), 0f);

		// Any asset stands for the font file here: Android falls back to its default typeface for one
		// that is no font, and the size and characters still come from the ResourceFont.
		run.engine.getTextTool().initializeFont(run.game.getAssets(), "F_ASSET", new ResourceFont("images/bubble.png", 50, "ab".toCharArray()));
		GLText asset = run.engine.getTextTool().getFonts().get("F_ASSET");
		// 'c' is not in this font's set "ab" and maps to index 2, after the two listed characters.
		assertEquals(2, asset.getIndexChar('c'));
		// Size 50 gives a smaller cell than the system font.
		assertTrue(asset.cellHeight < system.cellHeight);
		Text2D inAsset = new Text2D("F_ASSET");
		inAsset.setText("ab");
		assertEquals(widthOf(asset, "ab"), inAsset.getWidth(), 0.01f);
		// A Text2D with an unknown font is not added to the engine's sprites.
		assertFalse("an unknown font registers nothing", run.engine.getSprites().contains(new Text2D("NONE")));
	}

	@Test
	public void showTipFadesInHoldsFadesOutAndGoes() throws Exception {
		TextTool.showTip("10", "F_SYSTEM", 1f, 100, 100, Color.WHITE, true, 3, 2, 2);
		Text2D tip = (Text2D) run.engine.getSprites().get(run.engine.getSprites().size() - 1);
		assertEquals("10", tip.getText());
		// Tips go on top with the largest z index.
		assertEquals(Integer.MAX_VALUE, tip.getzIndex());
		float[] alphas = new float[6];
		for (int i = 0; i < 6; i++) {
			run.step(1);
			alphas[i] = tip.getAlpha();
		}
		// Traced over six steps, alpha climbs in two steps to 255, holds, then drops in two steps
		// to 0, and the tip is then removed.
		assertEquals(127.5f, alphas[0], 0.01f);
		assertEquals(255f, alphas[1], 0.01f);
		assertEquals(255f, alphas[3], 0.01f);
		assertEquals(127.5f, alphas[4], 0.01f);
		assertEquals(0f, alphas[5], 0.01f);
		assertEquals(Constant.STATUS_OBJECT_REMOVE, tip.getStatus());
	}

	@Test
	public void textAreaStacksLinesAndItsThumbScrollsTheWideOnes() throws Exception {
		TextArea area = new TextArea(true, 1000, 30, 40, 640, 360, 2, 2, 0.5f, 0.5f, "images/bubble.png");
		area.addLineText("12", "F_SYSTEM", Color.BLACK);
		area.addLineText("12345678901234567890", "F_SYSTEM", Color.BLACK);
		Text2D first = area.getLines().get("L-1").getText();
		Text2D wide = area.getLines().get("L-2").getText();
		// Lines stack downward: the first starts at the upper border's bottom, the next at the
		// first one's bottom. Each starts just inside the left border.
		assertEquals(area.getLineUpBorder().getBottom(), first.getY(), 0.01f);
		assertEquals(first.getBottom(), wide.getY(), 0.01f);
		assertEquals(area.getLeft() + area.getLineLeftBorder().getWidth(), wide.getX(), 0.01f);

		// Index 5 of the area's sprites is taken as the scroll thumb.
		BaseSprite2D thumb = area.getAllSprites()[5];
		Object2D thumbObject = thumb.getMyObject();
		assertEquals(Constant.STATUS_OBJECT_ACTIVE, thumbObject.getStatus());
		run.step(1);
		float x = thumbObject.getX();
		run.touch(MotionEvent.ACTION_DOWN, x, thumb.y);
		run.step(1);
		run.touch(MotionEvent.ACTION_MOVE, x + 50, thumb.y);
		run.step(1);
		// Dragging the thumb 50 to the right moves it by 50 and scrolls the wide line left past
		// the border.
		assertEquals(x + 50, thumbObject.getX(), 0.01f);
		assertTrue(wide.getX() < area.getLeft() + area.getLineLeftBorder().getWidth());
	}

	@Test
	public void buttonBackgroundFollowsTheTouchState() throws Exception {
		ButtonStyleWar button = new ButtonStyleWar("OK", 1f, Color.WHITE, "images/fw_1.png", 1, "images/fw_2.png", 1,
				"images/fw_3.png", "images/fw_4.png", 50, 50, 100);
		Sprite2D background = (Sprite2D) button.getAllSprites()[0];
		assertEquals("images/fw_3.png", background.getTextureKey());
		// Given z index 100, the text lands at 102.
		assertEquals(102, button.getText().getzIndex());
		run.step(1);
		run.touch(MotionEvent.ACTION_DOWN, 640, button.getY());
		run.step(1);
		// Pressing swaps the background to the pressed image, and releasing swaps it back.
		assertEquals("images/fw_4.png", background.getTextureKey());
		run.touch(MotionEvent.ACTION_UP, 640, button.getY());
		run.step(1);
		assertEquals("images/fw_3.png", background.getTextureKey());
	}
}

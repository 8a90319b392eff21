/*
 * Tests the engine's focus mode. It raises chosen sprites above a dark layer, the focuser, and
 * lets only their objects take touches. Each object records its name in downs on a touch down, so
 * taps show which objects still receive input. The tests cover starting and ending a focus, an
 * indicator that swings beside it, pausing on the next frame, and the focusObject, focusRemove and
 * focusCancel calls that restore z-indexes.
 */
package com.valrivo.enginex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.MotionEvent;

import com.valrivo.bubblescreen.GameRun;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.Sprite2D;
import com.valrivo.enginex.sprite.SpriteTool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FocusTest {

	private GameRun run;
	private final List<String> downs = new ArrayList<String>();

	@After
	public void stop() throws Exception {
		run.stop();
	}

	/**
	 * Builds a 10×10 object at (x, 360) with a grey rectangle sprite at z-index 50, the value each
	 * focus call must restore.
	 */
	private Object2D object(String name, float x) {
		Object2D ob = new Object2D(10, 10, false);
		Sprite2D sprite = new Sprite2D();
		SpriteTool.getInstance().convertToRect(sprite, Color.GRAY);
		sprite.setzIndex(50);
		ob.connectSprite(sprite);
		ob.setX(x);
		ob.setY(360);
		ob.setEventTouchDown((o, tx, ty) -> downs.add(name));
		return ob;
	}

	/**
	 * Sends a down and an up at (x, 360), each followed by one step of the held loop.
	 */
	private void tap(float x) {
		run.touch(MotionEvent.ACTION_DOWN, x, 360);
		run.step(1);
		run.touch(MotionEvent.ACTION_UP, x, 360);
		run.step(1);
	}

	@Test
	public void focusRaisesItsSpritesOverTheDarkLayerTakesTheTouchesAndEnds() throws Exception {
		run = GameRun.start();
		run.holdLoop();
		Object2D a = object("a", 300);
		Object2D b = object("b", 900);
		Sprite2D c = new Sprite2D();
		run.step(1);
		// Focusing a's sprite shows the dark layer at alpha 120 and lifts the sprite to z-index
		// 2147483001; a sprite added afterwards goes one above, to 2147483002.
		assertTrue(run.engine.startFocus(120, false, null, 0, 0, 0, 0, a.getMySprite()));
		assertTrue(run.engine.focuser.isVisible());
		assertEquals(120f, run.engine.focuser.getAlpha(), 0.01f);
		assertEquals(2147483001, a.getMySprite().getzIndex());
		run.engine.addToFocus(c);
		assertEquals(2147483002, c.getzIndex());
		assertTrue(run.engine.isFocusActivated());
		// While the focus is active, the tap on b at x 900 is ignored and only a records a down.
		tap(900);
		tap(300);
		assertEquals(List.of("a"), downs);

		run.engine.endFocus();
		// endFocus puts back the z-index of 50, clears the sprite's focus flag and hides the
		// layer, after which b takes touches again.
		assertEquals(50, a.getMySprite().getzIndex());
		assertFalse(a.getMySprite().isHaveTheFocus());
		assertFalse(run.engine.focuser.isVisible());
		tap(900);
		assertEquals(List.of("a", "b"), downs);
		// Starting a focus with no sprites returns false.
		assertFalse(run.engine.startFocus(100, false, null, 0, 0, 0, 0));
	}

	@Test
	public void theIndicatorSwingsAndGoesWithTheFocus() throws Exception {
		run = GameRun.start();
		run.holdLoop();
		Sprite2D a = object("a", 300).getMySprite();
		Sprite2D indicator = new Sprite2D();
		SpriteTool.getInstance().convertToRect(indicator, Color.WHITE);
		indicator.setWidth(10);
		// The indicator starts at (600, 300) with the move-left animation and sits one z-index
		// above the focused sprite.
		run.engine.startFocus(100, false, indicator, Constant.INDICATOR_ANIMATION_MOVE_LEFT, 1f, 600, 300, a);
		assertEquals(2147483002, indicator.getzIndex());
		run.step(1);
		// Each step moves the indicator 12.8 pixels left. After six steps it is 76.8 pixels out,
		// past half its width, so the seventh step brings it back to 600 − 5 × 12.8.
		assertEquals(600 - 12.8f, indicator.getX(), 0.01f);
		run.step(5);
		assertEquals(600 - 6 * 12.8f, indicator.getX(), 0.01f);
		run.step(1);
		assertEquals("past half its width it turns back", 600 - 5 * 12.8f, indicator.getX(), 0.01f);
		run.engine.endFocus();
		// Ending the focus marks the indicator for removal.
		assertEquals(Constant.STATUS_OBJECT_REMOVE, indicator.getStatus());
	}

	@Test
	public void startFocusPausesOnTheNextFrameWhenAsked() throws Exception {
		run = GameRun.start();
		// With the pause flag set and the loop running freely, the engine must be paused within
		// two seconds.
		run.engine.startFocus(90, true, null, 0, 0, 0, 0, object("a", 300).getMySprite());
		assertTrue(run.waitFor(run.engine::isPaused, 2000));
	}

	@Test
	public void focusObjectPausesOnTheNextFrameAndRemoveOrCancelGiveBackTheOrder() throws Exception {
		run = GameRun.start();
		Object2D a = object("a", 300);
		Object2D b = object("b", 900);
		run.engine.focusObject(a, 90, true, true);
		// focusObject lifts the sprite to Integer.MAX_VALUE − 3 and shows the layer at once, while
		// the pause only comes on a later frame.
		assertEquals(Integer.MAX_VALUE - 3, a.getMySprite().getzIndex());
		assertTrue(run.engine.focuser.isVisible());
		assertTrue(run.waitFor(run.engine::isPaused, 2000));
		run.engine.focusRemove(a.getMySprite());
		assertEquals(50, a.getMySprite().getzIndex());
		assertFalse(run.engine.isFocusActivated());

		// Focusing a and b together and then cancelling with b's sprite restores a to 50 but
		// leaves b raised. The layer is hidden and touches are no longer limited.
		run.engine.focusObject(a, b, 80, false, true);
		run.engine.focusCancel(false, true, b.getMySprite());
		assertEquals(50, a.getMySprite().getzIndex());
		assertEquals(Integer.MAX_VALUE - 3, b.getMySprite().getzIndex());
		assertFalse(run.engine.focuser.isVisible());
		assertFalse(run.engine.isFocusActivated());
		run.engine.focusObject(a, 80, false, false);
		assertFalse("focus without hideSubObject leaves touches to all", run.engine.isFocusActivated());
	}
}

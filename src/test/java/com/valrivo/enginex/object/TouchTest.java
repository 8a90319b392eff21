/*
 * Drives touch input through the held game and records which Object2D touch callbacks fire. The
 * helper places one 10-by-10-percent target centred at the given x on y = 360, with every touch
 * callback logging its name. It then steps once so the object is in place before any touch. Every
 * touch is posted and followed by a step, which is when the callbacks run.
 */
package com.valrivo.enginex.object;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.valrivo.bubblescreen.HeldGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouchTest extends HeldGame {

	private final List<String> events = new ArrayList<String>();
	/**
	 * Incremented by the global move callback on every call, whatever the action.
	 */
	private int global;

	private Object2D target(float x) {
		Object2D ob = new Object2D(10, 10, true);
		ob.setX(x);
		ob.setY(360);
		ob.setEventTouchDown((o, tx, ty) -> events.add("down"));
		ob.setEventTouchMove((o, tx, ty) -> events.add("move"));
		ob.setEventTouchUp((o, tx, ty) -> events.add("up"));
		ob.setEventTouchEnter((o, tx, ty) -> events.add("enter"));
		ob.setEventTouchEnterMove((o, tx, ty) -> events.add("enterMove"));
		ob.setEventTouchEnterUp((o, tx, ty) -> events.add("enterUp"));
		ob.setEventTouchLeave((o, tx, ty) -> events.add("leave"));
		ob.setEventTouchCancel((o, tx, ty) -> events.add("cancel"));
		ob.setEventTouchMoveGlobal((o, tx, ty, action) -> global++);
		run.step(1);
		return ob;
	}

	private void touch(int action, float x) {
		run.touch(action, x, 360);
		run.step(1);
	}

	@Test
	public void touchesReachTheObjectUnderTheFinger() throws Exception {
		target(640);
		touch(MotionEvent.ACTION_DOWN, 640);
		touch(MotionEvent.ACTION_MOVE, 650);
		touch(MotionEvent.ACTION_UP, 650);
		touch(MotionEvent.ACTION_MOVE, 100);
		touch(MotionEvent.ACTION_MOVE, 640);
		touch(MotionEvent.ACTION_MOVE, 645);
		touch(MotionEvent.ACTION_UP, 645);
		touch(MotionEvent.ACTION_MOVE, 640);
		touch(MotionEvent.ACTION_MOVE, 100);
		touch(MotionEvent.ACTION_DOWN, 640);
		touch(MotionEvent.ACTION_MOVE, 100);
		// A down on the target followed by move and up gives the plain events. A finger arriving
		// from elsewhere gives enter, enterMove and enterUp. Moving off gives leave, and a down
		// followed by a move off the target ends in cancel.
		assertEquals(List.of("down", "move", "up", "enter", "enterMove", "enterUp", "enter", "leave", "down", "cancel"), events);
		// Eleven touches were posted, and the global callback ran once for each.
		assertEquals(11, global);
	}

	@Test
	public void touchesWithinOneStepKeepTheirOwnActions() throws Exception {
		target(640);
		// Both touches are queued before one step, and the expected list shows each keeps its own
		// action.
		run.touch(MotionEvent.ACTION_DOWN, 640, 360);
		run.touch(MotionEvent.ACTION_MOVE, 650, 360);
		run.step(1);
		touch(MotionEvent.ACTION_UP, 650);
		assertEquals(List.of("down", "move", "up"), events);
	}

	@Test
	public void theSwitchesKeepTouchesFromObjectsOrFromTheGame() throws Exception {
		target(640);
		run.engine.setTouchObjectActivated(false);
		touch(MotionEvent.ACTION_DOWN, 640);
		assertEquals(0, events.size());
		run.engine.setTouchObjectActivated(true);

		run.engine.setTouchUserActivated(false);
		int objects = run.engine.getObjects().size();
		touch(MotionEvent.ACTION_DOWN, 300);
		// The two downs at x = 300 are spaced 250 ms apart. With user touches off, neither adds an
		// object to the engine.
		Thread.sleep(250);
		touch(MotionEvent.ACTION_DOWN, 300);
		assertEquals("no bubble from the game", objects, run.engine.getObjects().size());
	}
}

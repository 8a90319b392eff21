/*
 * Checks the main camera on a held game. It covers how distance scales the visible world and which
 * objects count as in view, and how the camera follows a target on chosen axes with an offset.
 * JUnit runs HeldGame's @Before before this class's own, so the game is already running when the
 * camera is fetched.
 */
package com.valrivo.enginex.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.valrivo.bubblescreen.GameRun;
import com.valrivo.bubblescreen.HeldGame;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.Sprite2D;
import com.valrivo.enginex.sprite.SpriteTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraTest extends HeldGame {

	private Camera camera;

	@Before
	public void start() throws Exception {
		camera = run.engine.getMainCamera();
	}

	/**
	 * Places a 2×2 object at (x, y).
	 */
	private Object2D object(float x, float y) {
		Object2D ob = new Object2D(2, 2, true);
		ob.setX(x);
		ob.setY(y);
		return ob;
	}

	@Test
	public void distanceZoomsTheWorldAndCullsWhatIsOutside() throws Exception {
		// Distance 2 makes the world 200 units high and 200 × width / height units wide, about
		// 355.6 for a 1280 by 720 screen.
		camera.setDistance(2);
		assertEquals(200f, camera.getWorldHeight(), 0.01f);
		assertEquals(200f * GameRun.WIDTH / GameRun.HEIGHT, camera.getWorldWidth(), 0.01f);
		assertEquals(GameRun.WIDTH, camera.getWorldX(), 0.5f);
		assertTrue(camera.isInCamera(object(1280, 720)));
		// An object far to the left of the view is culled unless it is marked as HUD.
		Object2D outside = object(-2000, 720);
		assertFalse(camera.isInCamera(outside));
		outside.setHUD(true);
		assertTrue("the HUD is always in view", camera.isInCamera(outside));
	}

	@Test
	public void theCameraFollowsItsTargetOnTheChosenAxes() throws Exception {
		Object2D target = object(900, 400);
		Sprite2D marker = new Sprite2D();
		SpriteTool.getInstance().convertToRect(marker, Color.WHITE);
		marker.setX(1000);
		// Setting a target moves the camera onto it at once. After the target moves, one step
		// brings the camera along, which puts a sprite at the target's x in the middle of the
		// screen.
		camera.setMyObjectTarget(target);
		assertEquals(900f, camera.getWorldX(), 0.5f);
		assertEquals(400f, camera.getWorldY(), 0.5f);
		target.setX(1000);
		run.step(1);
		assertEquals(1000f, camera.getWorldX(), 0.5f);
		assertEquals("what the camera follows sits mid-screen", GameRun.WIDTH / 2f, marker.xInScreen, 0.5f);

		// Following x only, with an x offset of 50, the camera goes to 1000 + 50 and ignores the
		// target's new y.
		camera.setMyObjectTarget(target, true, false, 50, 0);
		target.setY(100);
		run.step(1);
		assertEquals(1050f, camera.getWorldX(), 0.5f);
		assertEquals(400f, camera.getWorldY(), 0.5f);

		// Clearing the target leaves the camera where it is, and a HUD object is refused as a
		// target.
		camera.setMyObjectTarget(null);
		assertNull(camera.getMyObjectTarget());
		target.setX(0);
		run.step(1);
		assertEquals(1050f, camera.getWorldX(), 0.5f);
		target.setHUD(true);
		camera.setMyObjectTarget(target);
		assertNull("a HUD object is no target", camera.getMyObjectTarget());
	}
}

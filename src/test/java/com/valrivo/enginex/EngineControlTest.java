/*
 * Exercises the engine's loop controls on a running game: holding and continuing the loop, single
 * draws with and without a step, removal and memory cleanup, and closing. It also checks the FPS
 * range a new loop accepts, the debug FPS text and the toast and dialog helpers. The step event of
 * a counting Object2D shows whether the loop is stepping. Since that event runs on the loop
 * thread, the count lives in an AtomicInteger.
 */
package com.valrivo.enginex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.valrivo.bubblescreen.GameRun;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.sprite.SpriteTool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class EngineControlTest {

	private GameRun run;
	private final AtomicInteger steps = new AtomicInteger();

	@After
	public void stop() throws Exception {
		run.stop();
	}

	/**
	 * Holding stops the current loop and continueGame starts a new one, which reads the FPS option
	 * afresh.
	 */
	private void restartLoop() throws Exception {
		run.holdLoop();
		run.engine.continueGame();
	}

	@Test
	public void theGamePausesContinuesStepsOnDemandCleansAndCloses() throws Exception {
		run = GameRun.start();
		Object2D counter = new Object2D();
		// Registering a step event on a new object is enough for the running loop to call it on
		// every step.
		counter.setEventStep((ob, step) -> steps.incrementAndGet());
		assertTrue(run.waitFor(() -> steps.get() > 0, 2000));
		run.holdLoop();
		int frozen = steps.get();
		run.runFor(200);
		assertEquals(frozen, steps.get());
		run.engine.continueGame();
		assertFalse(run.engine.isPaused());
		assertTrue(run.waitFor(() -> steps.get() > frozen, 2000));
		run.engine.changeFPS(45);
		assertEquals(45, run.engine.getOptions().getFps());

		run.holdLoop();
		int before = steps.get();
		// refreshDraw runs exactly one step, while refreshDrawNoStep draws without stepping, so
		// the count stays at before + 1.
		run.engine.refreshDraw();
		assertEquals(before + 1, steps.get());
		Object2D fresh = new Object2D();
		run.engine.refreshDrawNoStep();
		assertEquals(before + 1, steps.get());
		assertEquals(Constant.STATUS_OBJECT_ACTIVE, fresh.getStatus());
		// remove only marks the object; it stays in the object list until cleanMemory drops it.
		fresh.remove();
		assertTrue(run.engine.getObjects().contains(fresh));
		run.engine.cleanMemory();
		assertFalse(run.engine.getObjects().contains(fresh));
		SpriteTool.getInstance().removeAllSprites();
		assertTrue(run.engine.getSprites().isEmpty());

		run.engine.continueGame();
		// After closeGame no further steps run, which the test checks over 200 ms.
		run.engine.closeGame();
		Thread.sleep(100);
		int closed = steps.get();
		run.runFor(200);
		assertEquals(closed, steps.get());
	}

	@Test
	public void aNewLoopTakesFpsFrom1To200AndOtherwise30() throws Exception {
		run = GameRun.start();
		// FPS values of 0 and 201 fall back to 30, while 200 is kept, so a new loop accepts 1 to
		// 200.
		run.engine.getOptions().setFps(0);
		restartLoop();
		assertEquals(30, run.engine.getOptions().getFps());
		run.engine.getOptions().setFps(201);
		restartLoop();
		assertEquals(30, run.engine.getOptions().getFps());
		run.engine.getOptions().setFps(200);
		restartLoop();
		assertEquals(200, run.engine.getOptions().getFps());
	}

	@Test
	public void systemDebugShowsTheFpsOverlay() throws Exception {
		run = GameRun.start();
		run.engine.getOptions().setSystemDebug(true);
		restartLoop();
		// With debug on, the new loop creates the FPS text; closeGame sets it back to null.
		assertTrue(run.waitFor(() -> EngineXLoop.textFPS != null && EngineXLoop.textFPS.getText().startsWith("FPS:"), 3000));
		run.engine.showTitleLog(false);
		assertFalse(EngineXLoop.textFPS.isVisible());
		run.engine.showTitleLog(true);
		assertTrue(EngineXLoop.textFPS.isVisible());
		run.engine.closeGame();
		assertNull(EngineXLoop.textFPS);
	}

	@Test
	public void deviceInfoAlertsAndMessages() throws Exception {
		run = GameRun.launch();
		// The API level in the device info is whatever SDK Robolectric runs the test on.
		assertTrue(EngineX.getDeviceInfo().contains("OS API Level: 35"));
		assertTrue(EngineX.getDeviceInfo().contains("Pkg: com.valrivo.bubblescreen"));
		EngineX.alert("short");
		// The test runs the game for 50 ms after each helper call before it checks the toast or
		// dialog.
		run.runFor(50);
		assertEquals("short", ShadowToast.getTextOfLatestToast());
		EngineX.alertLong("long");
		run.runFor(50);
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		AtomicInteger clicks = new AtomicInteger();
		EngineX.showMSG("message", (dialog, which) -> clicks.incrementAndGet());
		run.runFor(50);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("message", ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getMessage().toString());
		// Clicking the neutral button calls the given listener exactly once.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		run.runFor(50);
		assertEquals(1, clicks.get());
	}
}

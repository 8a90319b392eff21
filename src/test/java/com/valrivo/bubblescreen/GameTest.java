/*
 * Drives the bubble game through GameRun under Robolectric and checks what a player would see. It
 * covers the loading view and setup after a launch, and the wallpaper that cycles through twenty
 * frames. It also covers bubbles that appear on touch, grow, pop with a sound and can trigger an
 * interstitial ad, and a loop that stops on pause. Each test stores its GameRun in run so the
 * @After method can stop it. Tests that count steps hold the loop first, so that only run.step
 * moves the game.
 */
package com.valrivo.bubblescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.valrivo.GameContext;
import com.valrivo.Loading;
import com.valrivo.enginex.Constant;
import com.valrivo.enginex.RatioWork;
import com.valrivo.enginex.SizeWork;
import com.valrivo.enginex.object.BaseSprite2D;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.Sprite2D;
import com.valrivo.enginex.physics.Physics;
import com.valrivo.menuclose.ValrivoApps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Every test assigns this before anything else, because stop() calls run.stop() without a null
	 * check.
	 */
	private GameRun run;

	@After
	public void stop() throws Exception {
		run.stop();
	}

	/**
	 * Returns the first sprite at the background z-index, cast to Sprite2D, or null when there is
	 * none; the tests treat it as the wallpaper.
	 */
	private Sprite2D wallpaper() {
		for (BaseSprite2D sprite : run.engine.getSprites()) {
			if (sprite.getzIndex() == GameContext.ZINDEX_BACKGROUND) {
				return (Sprite2D) sprite;
			}
		}
		return null;
	}

	/**
	 * Reads the frame number out of a key of the form images/fw_N.png, so images/fw_7.png gives 7;
	 * any other key makes parseInt throw.
	 */
	private static int frameOf(Sprite2D sprite) {
		return Integer.parseInt(sprite.getTextureKey().replace("images/fw_", "").replace(".png", ""));
	}

	/**
	 * Relies on new objects being appended at the end: if the list has grown past objectsBefore,
	 * the last entry is the newest bubble, otherwise the result is null.
	 */
	private Object2D ballAfter(int objectsBefore) {
		List<Object2D> objects = run.engine.getObjects();
		return objects.size() > objectsBefore ? objects.get(objects.size() - 1) : null;
	}

	@Test
	public void startShowsLoadingOverTheGlViewWithTheGameOptionsAndResources() throws Exception {
		run = GameRun.launch();
		assertNotNull(GameContext.getAppContext());
		View loading = run.engine.getRootView().getChildAt(run.engine.getRootView().getChildCount() - 1);
		assertTrue(loading instanceof Loading);
		assertTrue(run.engine.getRootView().indexOfChild(run.game.getGLView()) >= 0);
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertEquals(GameContext.VIEW_LOADING, run.game.getActiveView());

		assertEquals(60, run.engine.getOptions().getFps());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, run.game.getRequestedOrientation());
		assertEquals(SizeWork.PERCENT, run.engine.getOptions().getWorkingSizeWith());
		assertEquals(RatioWork.RATIO_WIDTH, run.engine.getOptions().getWorkingRatio());
		assertEquals(1f, run.engine.getOptions().getCameraDistance(), 0f);
		for (int sound : new int[] {GameContext.SOUND_BUBBLE_1, GameContext.SOUND_BUBBLE_5, GameContext.SOUND_BUBBLE_9}) {
			assertNotEquals(-1, sound);
		}

		// Calling the surface callback directly loads the textures, 21 of them including the first
		// bubble image and the twentieth wallpaper frame.
		run.engine.onSurfaceCreated(null, null);
		assertEquals(21, run.engine.getTexturesID().size());
		assertTrue(run.engine.getTexturesID().containsKey(GameContext.IMG_BUBBLE_1));
		assertTrue(run.engine.getTexturesID().containsKey(GameContext.IMG_FW_20));

		// The app list fills in the background, so the test polls for up to five seconds until
		// three entries are stored, then asks for the interstitial.
		assertTrue(run.waitFor(() -> ValrivoApps.getApps().size() == 3, 5000));
		com.valrivo.Common.showAdInterstitial();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void gameScreenBuildsTheCyclingWallpaperAndHidesTheLoadingView() throws Exception {
		run = GameRun.start();
		assertTrue(run.engine.getTextTool().getFonts().containsKey("F_SYSTEM"));
		assertNotEquals(-1, run.engine.getTexturesID().get(GameContext.IMG_FW_1).getTextureID());
		assertEquals(GameRun.WIDTH, run.engine.getMainCamera().getScreenWidth(), 0f);
		assertNotNull(run.engine.getPhysics().getWorld());
		// The physics scale is 10 divided by the screen width, so the full width spans ten physics
		// units.
		assertEquals(10f / GameRun.WIDTH, Physics.scaleFactorX, 1e-6f);

		Sprite2D wallpaper = wallpaper();
		assertEquals(GameRun.WIDTH, wallpaper.width, 0.01f);
		assertEquals(GameRun.HEIGHT, wallpaper.height, 0.01f);
		assertEquals(GameRun.WIDTH / 2f, wallpaper.x, 0.01f);
		String firstKey = wallpaper.getTextureKey();
		// A different key within three seconds shows that the wallpaper animates while the loop
		// runs freely.
		assertTrue(run.waitFor(() -> !wallpaper.getTextureKey().equals(firstKey), 3000));

		// The loading view is the last child of the root view and must become GONE within two
		// seconds once the game view is active.
		assertTrue(run.waitFor(() -> run.engine.getRootView().getChildAt(run.engine.getRootView().getChildCount() - 1).getVisibility() == View.GONE, 2000));
		assertEquals(Constant.VIEW_GAME, run.game.getActiveView());
	}

	@Test
	public void wallpaperShowsTheNextFrameEveryFiveStepsAndLoopsAfterTwenty() throws Exception {
		run = GameRun.start();
		run.holdLoop();
		Sprite2D wallpaper = wallpaper();
		int frame = frameOf(wallpaper);
		// Five steps move the wallpaper one frame, so frame 7 becomes 8 and frame 20 wraps to 1.
		run.step(5);
		assertEquals(frame % 20 + 1, frameOf(wallpaper));
		// Five plus ninety-five is one hundred steps, which is twenty frames of five steps each,
		// so the wallpaper lands back on its starting frame.
		run.step(95);
		assertEquals("20 frames of 5 steps, then again", frame, frameOf(wallpaper));
	}

	@Test
	public void touchMakesATintedBubbleThatGrowsPopsWithASoundAndShowsTheAd() throws Exception {
		run = GameRun.start();
		run.holdLoop();
		// The down only starts the 200 ms clock; after the 250 ms sleep, the move at the same
		// point adds the bubble.
		run.touch(MotionEvent.ACTION_DOWN, 300, 200);
		int objects = run.engine.getObjects().size();
		Thread.sleep(250);
		run.touch(MotionEvent.ACTION_MOVE, 300, 200);
		Object2D ball = ballAfter(objects);
		assertNotNull(ball);
		assertEquals(300f, ball.getX(), 0.01f);
		assertEquals(200f, ball.getY(), 0.01f);
		Sprite2D sprite = ball.getMySprite();
		assertEquals(GameContext.IMG_BUBBLE_1, sprite.getTextureKey());
		assertTrue(sprite.isColored());
		// Rebuilds an opaque colour from the rounded tint channels so it can be compared with the
		// five colours a bubble may take.
		int tint = Color.argb(255, Math.round(sprite.getRed()), Math.round(sprite.getGreen()), Math.round(sprite.getBlue()));
		assertTrue(Arrays.asList(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA).contains(tint));

		// Backdating the last ad by 21 seconds makes the interstitial due when this bubble pops.
		run.game.mo.lastCreateAd = new Date(System.currentTimeMillis() - 21000);
		int played = GameRun.playedSounds().size();
		run.step(1);
		float width = ball.getWidth();
		run.step(1);
		// Each step widens the bubble by 7 pixels, and the sprite width follows the object width.
		assertEquals(width + 7, ball.getWidth(), 0.01f);
		assertEquals(ball.getWidth(), sprite.width, 0.01f);
		// Allows up to 200 steps for the bubble to reach its pop size, stopping as soon as it is
		// marked for removal.
		for (int i = 0; i < 200 && ball.getStatus() != Constant.STATUS_OBJECT_REMOVE; i++) {
			run.step(1);
		}
		assertEquals(Constant.STATUS_OBJECT_REMOVE, ball.getStatus());
		// The bubble pops only at 40 % of the screen width or more; popping removes its sprite
		// too, plays exactly one sound and shows the ad.
		assertTrue(ball.getWidth() >= GameRun.WIDTH * 0.4f);
		assertEquals(Constant.STATUS_OBJECT_REMOVE, sprite.getStatus());
		assertEquals(played + 1, GameRun.playedSounds().size());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void bubblesComeAtMostOncePer200MsOnlyOnDownOrMoveAndTheAdWaits20Seconds() throws Exception {
		run = GameRun.start();
		run.holdLoop();
		run.touch(MotionEvent.ACTION_DOWN, 100, 100);
		int objects = run.engine.getObjects().size();
		assertNull("the first touch only starts the clock", ballAfter(objects));
		Thread.sleep(250);
		// An up after the wait adds nothing, since only down and move events create bubbles.
		run.touch(MotionEvent.ACTION_UP, 100, 100);
		assertNull(ballAfter(objects));
		run.touch(MotionEvent.ACTION_DOWN, 100, 100);
		// The down and the move come within 200 ms of each other, so together they add exactly one
		// bubble.
		run.touch(MotionEvent.ACTION_MOVE, 110, 100);
		assertEquals(objects + 1, run.engine.getObjects().size());

		Object2D ball = ballAfter(objects);
		int shown = ShadowDialog.getShownDialogs().size();
		for (int i = 0; i < 200 && ball.getStatus() != Constant.STATUS_OBJECT_REMOVE; i++) {
			run.step(1);
		}
		assertEquals(Constant.STATUS_OBJECT_REMOVE, ball.getStatus());
		// The ad timer is not backdated in this test, so popping this bubble shows no new dialog.
		assertEquals("no interstitial before 20 s", shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void pauseStopsTheLoopAndResumeRunsANewOne() throws Exception {
		run = GameRun.start();
		// Sets the popup flag, then pauses; the loop must report paused within two seconds, and
		// the wallpaper frame must stay the same for the next 300 ms.
		run.game.havePopup = true;
		run.controller.pause();
		assertTrue(run.waitFor(run.engine::isPaused, 2000));
		Thread.sleep(100);
		Sprite2D wallpaper = wallpaper();
		String frozen = wallpaper.getTextureKey();
		run.runFor(300);
		assertEquals(frozen, wallpaper.getTextureKey());

		// Resuming clears the paused flag at once, and the new loop must change the wallpaper
		// again within two seconds.
		run.controller.resume();
		assertFalse(run.engine.isPaused());
		assertTrue(run.waitFor(() -> !wallpaper.getTextureKey().equals(frozen), 2000));
	}
}

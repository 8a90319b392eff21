/*
 * Robolectric tests of the UI helpers on a launched Game. view() adds a plain child of the given
 * size to the engine's root view; the two animator tests then drive the main looper with waitFor
 * and runFor until the layout params reach their targets, and the last renders a view to a bitmap
 * and checks the stored application context. Each test launches its own run, which stop ends.
 */
package com.valrivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.valrivo.bubblescreen.GameRun;
import com.valrivo.bubblescreen.ManagerObject;
import com.valrivo.bubblescreen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UiHelpersTest {

	private GameRun run;

	@After
	public void stop() throws Exception {
		run.stop();
	}

	private View view(int width, int height) {
		View view = new View(run.game);
		run.engine.getRootView().addView(view, new RelativeLayout.LayoutParams(width, height));
		return view;
	}

	@Test
	public void accordionExpandsToItsHeightThenCollapses() throws Exception {
		run = GameRun.launch();
		View view = view(100, 160);
		AniAccordion accordion = new AniAccordion(run.game, view);
		// The constructor alone collapses the view to height 0, before any animation starts.
		assertEquals(0, view.getLayoutParams().height);
		// Button and drawable are set before starting, and the test later expects the button to
		// have a background.
		accordion.boton = new Button(run.game);
		accordion.boton_dra_max = R.drawable.dra_mc_btn;
		accordion.iniciarAnimacion();
		assertTrue(run.waitFor(() -> view.getLayoutParams().height == 160, 3000));
		assertNotNull(accordion.boton.getBackground());
		accordion.cambiarOrientacion();
		assertTrue(run.waitFor(() -> view.getLayoutParams().height == 0, 3000));
	}

	@Test
	public void layoutAnimatorRunsQueuedStepsWithTheirCallbacks() throws Exception {
		run = GameRun.launch();
		View view = view(200, 120);
		LayoutAnimator animator = new LayoutAnimator(run.game, view);
		AtomicInteger expanded = new AtomicInteger();
		AtomicInteger contracted = new AtomicInteger();
		animator.expanHeight(expanded::incrementAndGet);
		animator.contractWidth(contracted::incrementAndGet);
		// Lets the main looper run for a while before the start, so the callbacks awaited below
		// come after iniciarAnimacion.
		run.runFor(50);
		animator.iniciarAnimacion();
		assertTrue(run.waitFor(() -> expanded.get() == 1 && contracted.get() == 1, 3000));
		// Another 100 ms after both callbacks shows the sizes stay at their ends, height back to
		// the view's own 120 and width 0, and that the expand callback does not run again.
		run.runFor(100);
		assertEquals(120, view.getLayoutParams().height);
		assertEquals(0, view.getLayoutParams().width);
		assertEquals(1, expanded.get());
	}

	@Test
	public void loadBitmapFromViewDrawsAFullScreenBitmapAndTheAppContextIsKept() throws Exception {
		run = GameRun.launch();
		Bitmap bitmap = ManagerObject.loadBitmapFromView(run.game, view(10, 10));
		DisplayMetrics metrics = run.game.getResources().getDisplayMetrics();
		// The bitmap takes the display's size, not the 10 by 10 of the view drawn.
		assertEquals(metrics.widthPixels, bitmap.getWidth());
		assertEquals(metrics.heightPixels, bitmap.getHeight());
		assertSame(run.game.getApplicationContext(), GameContext.getAppContext());
	}
}

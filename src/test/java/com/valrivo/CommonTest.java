/*
 * Robolectric tests of Common's ad helpers, each on a freshly launched Game that stop tears down
 * afterwards. The first checks that an interstitial shows once per creation even when shown twice,
 * and follows the banner in its slot from start through pause and resume to finish. The second
 * checks that a banner for an id absent from the layout leaves the slot hidden and empty, and that
 * one for the GL view, which holds no children, logs an error.
 */
package com.valrivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrivo.bubblescreen.GameRun;
import com.valrivo.bubblescreen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

	private GameRun run;

	@After
	public void stop() throws Exception {
		run.stop();
	}

	@Test
	public void interstitialShowsOncePerLoadAndTheBannerFillsItsSlotThenGoes() throws Exception {
		run = GameRun.launch();
		Common.createAdInterstitial(run.game, "interstitial");
		// Counting before showing keeps the check apart from any dialog the launch already showed.
		int shown = ShadowDialog.getShownDialogs().size();
		Common.showAdInterstitial();
		Common.showAdInterstitial();
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

		Common.startAdmobBanner(run.game, R.id.layoutAdmobGame, "banner");
		ViewGroup slot = (ViewGroup) run.game.findViewById(R.id.layoutAdmobGame);
		assertEquals(View.VISIBLE, slot.getVisibility());
		TextView banner = (TextView) slot.getChildAt(0);
		assertEquals("Ad", banner.getText().toString());
		Common.pauseAdmobBanner();
		Common.resumeAdmobBanner();
		assertEquals(View.VISIBLE, banner.getVisibility());
		Common.finishAdmobBanner();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void aBannerForAnUnknownIdDoesNothingAndOneForAViewThatHoldsNoneIsReported() throws Exception {
		run = GameRun.launch();
		// System debug is turned on before the banner calls; the last assertion expects the error
		// under the EngineX log tag.
		run.engine.getOptions().setSystemDebug(true);
		ViewGroup slot = (ViewGroup) run.game.findViewById(R.id.layoutAdmobGame);
		Common.startAdmobBanner(run.game, android.R.id.text1, "banner");
		assertEquals(View.GONE, slot.getVisibility());
		assertEquals(0, slot.getChildCount());

		run.game.getGLView().setId(4242);
		Common.startAdmobBanner(run.game, 4242, "banner");
		assertTrue(ShadowLog.getLogsForTag("EngineX").stream().anyMatch(log -> log.msg.equals("Error: (Admob) [startAdmobBanner]")));
	}
}

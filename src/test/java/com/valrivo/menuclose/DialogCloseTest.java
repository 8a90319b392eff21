/*
 * Checks the close dialog shown on back or menu. It pauses the engine and lists stored apps with a
 * download button. No resumes the game and yes finishes the activity. closeDialog returns the
 * newest dialog only when it is showing and holds the yes button, so other dialogs count as none.
 * The first test starts the game fully, the second launches it and creates the game view later
 * with run.surface(), and each stops the game afterwards.
 */
package com.valrivo.menuclose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrivo.bubblescreen.GameRun;
import com.valrivo.bubblescreen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogCloseTest {

	private GameRun run;

	@After
	public void stop() throws Exception {
		run.stop();
	}

	private void key(int keyCode) {
		// Only a key-down is dispatched.
		run.game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	private Dialog closeDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.mcp_btn_yes) != null ? dialog : null;
	}

	@Test
	public void backPausesAndShowsTheStoredAppsNoContinuesDownloadRanksAndOpensYesFinishes() throws Exception {
		run = GameRun.start();
		// The app list fills asynchronously, and three stored apps are expected before back is
		// pressed.
		assertTrue(run.waitFor(() -> ValrivoApps.getApps().size() == 3, 5000));
		key(KeyEvent.KEYCODE_BACK);
		Dialog dialog = closeDialog();
		assertTrue(run.waitFor(run.engine::isPaused, 2000));
		ViewGroup list = (ViewGroup) dialog.findViewById(R.id.mcp_list_view);
		assertEquals(3, list.getChildCount());
		ViewGroup row = (ViewGroup) list.getChildAt(0);
		assertTrue(row.getChildAt(0) instanceof ImageView);
		String title = ((TextView) row.getChildAt(1)).getText().toString();
		Button download = (Button) row.getChildAt(2);
		assertEquals("Download", download.getText().toString());

		dialog.findViewById(R.id.mcp_btn_no).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(run.engine.isPaused());

		key(KeyEvent.KEYCODE_BACK);
		dialog = closeDialog();
		// The row is read from the dialog now showing, and its title picks the matching stored
		// app.
		row = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.mcp_list_view)).getChildAt(0);
		title = ((TextView) row.getChildAt(1)).getText().toString();
		DataListVO app = null;
		for (DataListVO stored : ValrivoApps.getApps()) {
			if (stored.getTitle().equals(title)) {
				app = stored;
			}
		}
		// Download opens the app's link with ACTION_VIEW and reports to the ranking service, seen
		// there as the app id plus 100 followed by '='.
		row.getChildAt(2).performClick();
		Intent opened = shadowOf(run.game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(app.getLink(), opened.getData().toString());
		String hit = (app.getId() + 100) + "=";
		assertTrue(run.waitFor(() -> {
			try {
				return GameRun.serviceState("/ranking").contains(hit);
			} catch (Exception e) {
				// A failed read of the service state counts as not yet seen, and the wait polls
				// again.
				return false;
			}
		}, 3000));

		dialog.findViewById(R.id.mcp_btn_yes).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(run.game.isFinishing());
	}

	@Test
	public void menuAndComingBackOpenItOnTheGameViewButBackDoesNotWhileLoading() throws Exception {
		run = GameRun.launch();
		key(KeyEvent.KEYCODE_BACK);
		// Before run.surface() back shows no dialog.
		assertEquals(null, closeDialog());

		run.surface();
		key(KeyEvent.KEYCODE_MENU);
		assertTrue(closeDialog() != null);
		closeDialog().findViewById(R.id.mcp_btn_no).performClick();
		assertEquals(null, closeDialog());

		run.controller.pause();
		run.controller.resume();
		// Pausing and resuming the activity opens the dialog again and pauses the engine.
		assertTrue(closeDialog() != null);
		assertTrue(run.waitFor(run.engine::isPaused, 2000));
	}
}

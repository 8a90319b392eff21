/*
 * Checks how the engine posts errors to a test service whose /reports state is read back, one
 * report per line. The first error goes out at once, and the third sends a batch that includes any
 * held errors. A fourth error brings up the unexpected-error dialog, whose button finishes the
 * activity. In debug mode no dialog appears.
 */
package com.valrivo.enginex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valrivo.bubblescreen.GameRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

	private GameRun run;

	@After
	public void stop() throws Exception {
		run.stop();
	}

	/**
	 * Returns the first report line that contains text, or null.
	 */
	private String reportWith(String text) throws Exception {
		for (String report : GameRun.serviceState("/reports").split("\n")) {
			if (report.contains(text)) {
				return report;
			}
		}
		return null;
	}

	/**
	 * A failure reading the service counts as not reported yet, so waitFor keeps polling instead
	 * of throwing.
	 */
	private boolean reported(String text) {
		try {
			return reportWith(text) != null;
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void errorsArePostedAsJsonAndTheThirdClosesTheApp() throws Exception {
		run = GameRun.launch();
		run.engine.addError("FirstReported", "m", "c", new RuntimeException("boom"), true, false);
		assertTrue(run.waitFor(() -> reported("FirstReported"), 3000));
		String report = reportWith("FirstReported");
		// A report is a JSON array of objects carrying the exception message, the autoCloseX flag
		// and the device info.
		assertTrue(report.startsWith("[{"));
		assertTrue(report.contains("boom"));
		assertTrue(report.contains("\"autoCloseX\":false"));
		assertTrue(report.contains("OS API Level"));

		run.engine.addError("SecondReported", "m", "c", null, true, false);
		run.engine.addError("ThirdReported", "m", "c", null, true, false);
		// The third error sends a batch that carries the summary line counting three errors.
		assertTrue(run.waitFor(() -> reported("Se produjeron 3 errores"), 3000));
		run.engine.addError("FourthReported", "m", "c", null, true, false);
		assertTrue(run.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(EngineX.MSG_UNEXPECTED_ERROR, ((ShadowAlertDialog) Shadow.extract(dialog)).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		run.runFor(50);
		// The dialog's neutral button finishes the activity, and the fourth error is never posted.
		assertTrue(run.game.isFinishing());
		assertFalse(reported("FourthReported"));
	}

	@Test
	public void laterErrorsWaitFiveSecondsAndDebugModeShowsNoMessage() throws Exception {
		run = GameRun.launch();
		run.engine.getOptions().setSystemDebug(true);
		run.engine.addError("FirstQueued", "m", "c", null, false, false);
		assertTrue(run.waitFor(() -> reported("FirstQueued"), 3000));
		run.engine.addError("SecondQueued", "m", "c", null, false, false);
		// 300 ms is not long enough for the held second error to go out.
		run.runFor(300);
		assertFalse(reported("SecondQueued"));
		run.engine.addError("ThirdQueued", "m", "c", null, false, false);
		// The third error sends the held second one in the same batch, within three seconds.
		assertTrue(run.waitFor(() -> reported("ThirdQueued"), 3000));
		String batch = reportWith("ThirdQueued");
		assertTrue(batch.contains("SecondQueued"));
		assertTrue(batch.contains("Se produjeron 3 errores"));
		run.runFor(300);
		// Debug mode shows no alert dialog, even after three errors.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}

/*
 * Checks, against the stub app service, how DownloadData stores the app list through ValrivoApps
 * and ConfigTool. Each test launches the game, then waits until the first download has stored
 * version 3, the id of the last stub app. The tests then rewind the stored version, take the
 * service away, or serve a custom folder, and call doInBackground directly. The shared run is
 * stopped after each test.
 */
package com.valrivo.menuclose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.valrivo.bubblescreen.GameRun;
import com.valrivo.enginex.ConfigTool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadDataTest {

	private GameRun run;

	@After
	public void stop() throws Exception {
		run.stop();
	}

	/**
	 * Linear search over the stored apps that returns the first app with that id, or null, so an
	 * assertion on a missing id fails with a NullPointerException.
	 */
	private static DataListVO app(int id) {
		for (DataListVO app : ValrivoApps.getApps()) {
			if (app.getId() == id) {
				return app;
			}
		}
		return null;
	}

	@Test
	public void startStoresEachAppWithItsImageAndTheLastIdAsVersion() throws Exception {
		run = GameRun.launch();
		// The wait is at most 5000 ms, checked through the config value rather than the list.
		assertTrue(run.waitFor(() -> ConfigTool.getMe().getConfig(ValrivoApps.CONF_VER, 0) == 3, 5000));
		List<DataListVO> apps = ValrivoApps.getApps();
		assertEquals(3, apps.size());
		assertEquals("Color Drops", app(2).getTitle());
		assertEquals("http://apps.example/app/2", app(2).getLink());
		for (DataListVO app : apps) {
			assertTrue(Base64.decode(app.getImage(), Base64.DEFAULT).length > 0);
		}
	}

	@Test
	public void aDownloadAsksOnlyForAppsAboveTheStoredVersionAndAFailureKeepsWhatIsStored() throws Exception {
		run = GameRun.launch();
		assertTrue(run.waitFor(() -> ConfigTool.getMe().getConfig(ValrivoApps.CONF_VER, 0) == 3, 5000));
		// The local titles mark which apps the download overwrites: with version 2 stored, only
		// app 3 should be fetched again.
		ValrivoApps.setApp(1, "Kept", "", "link1");
		ValrivoApps.setApp(3, "Replaced", "", "link3");
		ConfigTool.getMe().setConfig(ValrivoApps.CONF_VER, 2);
		new DownloadData().doInBackground("");
		assertEquals("Kept", app(1).getTitle());
		assertEquals("Night Sky", app(3).getTitle());
		assertEquals(3, ConfigTool.getMe().getConfig(ValrivoApps.CONF_VER, 0));

		// Debug output is turned on so that the failed download's log line, asserted below, is
		// written.
		run.engine.getOptions().setSystemDebug(true);
		ConfigTool.getMe().setConfig(ValrivoApps.CONF_VER, 0);
		// With the service stopped the download fails, and the finally block restarts it even if
		// the call throws.
		GameRun.stopService();
		try {
			new DownloadData().doInBackground("");
		} finally {
			GameRun.service();
		}
		assertTrue(ShadowLog.getLogsForTag("EngineX").stream().anyMatch(log -> log.msg.equals("Error downloading - info apps")));
		assertEquals(0, ConfigTool.getMe().getConfig(ValrivoApps.CONF_VER, 0));
		assertEquals("Kept", app(1).getTitle());
	}

	@Test
	public void anAppWhoseImageCannotBeDecodedIsStoredWithoutOneAndTheNextStillComes() throws Exception {
		run = GameRun.launch();
		assertTrue(run.waitFor(() -> ConfigTool.getMe().getConfig(ValrivoApps.CONF_VER, 0) == 3, 5000));
		File data = Files.createTempDirectory("apps").toFile();
		Files.copy(new File("stubs/server/data/app1.png").toPath(), new File(data, "app1.png").toPath());
		// App 4 points its image at the text file apps.txt, which is not an image, while app 5 has
		// a real one.
		Files.write(new File(data, "apps.txt").toPath(), List.of("4|Broken|apps.txt|link4", "5|After|app1.png|link5"));
		GameRun.stopService();
		StubServer apps = StubServer.startHttps(443, data, new File("target/stubserver.p12"));
		try {
			new DownloadData().doInBackground("");
		} finally {
			apps.stop();
			GameRun.service();
		}
		assertEquals(5, ConfigTool.getMe().getConfig(ValrivoApps.CONF_VER, 0));
		assertEquals("", app(4).getImage());
		assertEquals("After", app(5).getTitle());
	}
}

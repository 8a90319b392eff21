/*
 * Checks that ConfigTool returns the given default for unset keys and starts with sound and music
 * on. It also checks that integer and string settings survive a stop followed by a new launch.
 */
package com.valrivo.enginex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrivo.bubblescreen.GameRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigToolTest {

	private GameRun run;

	@After
	public void stop() throws Exception {
		run.stop();
	}

	@Test
	public void settingsAreKeptAcrossARestart() throws Exception {
		run = GameRun.launch();
		ConfigTool config = ConfigTool.getMe();
		assertEquals(3, config.getConfig("level", 3));
		assertEquals("none", config.getConfig("player", "none"));
		assertTrue(config.isSoundActive());
		assertTrue(config.isMusicActive());
		config.setConfig("level", 7);
		config.setConfig("player", "ana");
		// Storing 0 under SOUND_ACTIVE turns sound off after the restart, while music stays on.
		config.setConfig(ConfigTool.SOUND_ACTIVE, 0);

		run.stop();
		run = GameRun.launch();
		assertEquals(7, ConfigTool.getMe().getConfig("level", 3));
		assertEquals("ana", ConfigTool.getMe().getConfig("player", "none"));
		assertFalse(ConfigTool.getMe().isSoundActive());
		assertTrue(ConfigTool.getMe().isMusicActive());
	}
}

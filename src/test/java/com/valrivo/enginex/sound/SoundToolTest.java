/*
 * Checks SoundTool's sound-pool effects and music players under Robolectric shadows. Setup starts
 * the game, registers both songs as media sources, and records every MediaPlayer created so tests
 * can reach players the tool makes internally. Effects are checked through the last playback
 * recorded by the shadow sound pool, and music through the shadow player state. The config
 * switches for sound and music decide whether anything plays, and the game is stopped after each
 * test.
 */
package com.valrivo.enginex.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.valrivo.bubblescreen.GameRun;
import com.valrivo.enginex.ConfigTool;
import com.valrivo.enginex.object.Object2D;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundToolTest {

	/**
	 * Song ids, used as the last segment of the android.resource URI built in start().
	 */
	private static final int SONG_A = 0x7f0a0001;
	private static final int SONG_B = 0x7f0a0002;

	private GameRun run;
	private SoundTool sound;
	/**
	 * Every player created during a test, in creation order, filled by the shadow create listener.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void start() throws Exception {
		run = GameRun.start();
		sound = SoundTool.getMe();
		for (int song : new int[] {SONG_A, SONG_B}) {
			// The shadow player only knows sources registered here: 1000 ms long with no
			// preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + run.game.getPackageName() + "/" + song), new MediaInfo(1000, 0));
		}
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@After
	public void stop() throws Exception {
		run.stop();
	}

	private Playback lastPlayback() throws Exception {
		List<?> played = GameRun.playedSounds();
		// Playbacks are recorded in play order, so the last one belongs to the latest play call.
		return (Playback) played.get(played.size() - 1);
	}

	@Test
	public void soundsPlayWithTheirVolumeRepeatsAndSpeedAndFadeTowardTheEdges() throws Exception {
		int id = sound.loadSound("sounds/s1.ogg");
		assertNotEquals(-1, id);
		assertNotEquals(-1, sound.playSoundSP(id, 0.5f, 2, 1.5f));
		assertEquals(0.5f, lastPlayback().leftVolume, 0f);
		assertEquals(2, lastPlayback().loop);
		assertEquals(1.5f, lastPlayback().rate, 0f);
		// A negative volume is clamped to 0.
		sound.playSoundSP(id, -3f);
		assertEquals(0f, lastPlayback().leftVolume, 0f);

		// Screen x sets the stereo volumes: the centre gives full left volume, a quarter in gives
		// 0.5 on the left, and three quarters in gives 0.5 on the right.
		sound.playSoundSPScreenHorizontal(GameRun.WIDTH / 2f, 0, id, 1f);
		assertEquals(1f, lastPlayback().leftVolume, 0.01f);
		sound.playSoundSPScreenHorizontal(GameRun.WIDTH / 4f, 0, id, 1f);
		assertEquals(0.5f, lastPlayback().leftVolume, 0.01f);
		sound.playSoundSPScreenHorizontal(GameRun.WIDTH * 0.75f, 0, id, 1f);
		assertEquals(0.5f, lastPlayback().rightVolume, 0.01f);
		Object2D far = new Object2D();
		far.setX(-5000);
		// An object far off screen at x = -5000 plays nothing and returns -1.
		assertEquals(-1, sound.playSoundSPScreenHorizontal(far, 0, id));
	}

	@Test
	public void missingFilesAndTheSoundSwitchPlayNothing() throws Exception {
		assertEquals(-1, sound.loadSound("sounds/none.ogg"));
		// A missing asset returns -1, while this file-path load still returns an id.
		assertNotEquals(-1, sound.loadSoundFronFile("/sdcard/pop.ogg"));
		int id = sound.loadSound("sounds/s2.ogg");
		int played = GameRun.playedSounds().size();
		// With the sound switch at 0, play returns -1 and no playback is added.
		ConfigTool.getMe().setConfig(ConfigTool.SOUND_ACTIVE, 0);
		assertEquals(-1, sound.playSoundSP(id));
		assertEquals(played, GameRun.playedSounds().size());
	}

	@Test
	public void musicPlaysPausesResumesAndStops() throws Exception {
		MediaPlayer music = sound.playMusic(SONG_A);
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());
		sound.pauseAll();
		assertFalse(music.isPlaying());
		// After pauseAll, looking up the song returns the same paused player, free to be reused.
		assertTrue("a paused player is free again", sound.getMusicFromId(SONG_A) == music);
		sound.resumeAll();
		assertTrue(music.isPlaying());
		MediaPlayer other = sound.playMusic(SONG_B);
		// Stopping releases the player, so its shadow ends in END.
		sound.stopMusic(music);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		// The ended player is set to act like a real MediaPlayer on calls in an invalid state
		// before pauseAll walks the players again.
		shadowOf(music).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
		sound.pauseAll();
		assertFalse("the other track pauses", other.isPlaying());
		assertTrue("a stopped track plays again", sound.playMusic(SONG_A).isPlaying());
		sound.stopAllSound();
		assertNull(sound.getMusicFromId(SONG_A));

		ConfigTool.getMe().setConfig(ConfigTool.MUSIC_ACTIVE, 0);
		// With the music switch at 0, playMusic returns null instead of a player.
		assertNull(sound.playMusic(SONG_B));
	}

	@Test
	public void aReusedPlayerThatEndsLeavesTheListAndAPausedOneIsReleasedWhenAllStop() throws Exception {
		MediaPlayer music = sound.playMusic(SONG_A, false, 1f);
		sound.pauseAll();
		// playMusic of the same song hands back the paused player instead of making a new one.
		assertTrue(sound.playMusic(SONG_A, false, 1f) == music);
		shadowOf(music).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
		// Completion takes that player off the tool's list, so the next playMusic of the song
		// gives a playing player.
		shadowOf(music).invokeCompletionListener();
		assertTrue(sound.playMusic(SONG_A, false, 1f).isPlaying());
		MediaPlayer paused = sound.playMusic(SONG_B);
		sound.pauseAll();
		sound.stopAllSound();
		// stopAllSound releases paused players too, leaving the shadow in END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
	}

	@Test
	public void aRandomPlaylistPlaysOnceThroughAndChainsTheNextSong() throws Exception {
		sound.playMusicRandom(new int[] {SONG_A, SONG_B});
		// The tool creates the player itself, so the test takes the latest one from the create
		// listener's list.
		MediaPlayer first = players.get(players.size() - 1);
		assertTrue(first.isPlaying());
		// A playlist song does not loop, so its completion can start the next song.
		assertFalse(first.isLooping());
		assertTrue(List.of(SONG_A, SONG_B).contains(shadowOf(first).getSourceResId()));
		// Pausing first means any player found playing afterwards was started by the completion.
		first.pause();
		shadowOf(first).invokeCompletionListener();
		assertTrue("the next song plays", players.stream().anyMatch(MediaPlayer::isPlaying));
		sound.stopAllSound();
	}
}

package com.valrivo.enginex.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.SoundPool;
import android.util.Log;

import com.valrivo.enginex.ConfigTool;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.Tool;
import com.valrivo.enginex.object.Base2D;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Clase Encargada de administrar y reproducir sonidos
 */
public class SoundTool {

	/**
	 * INSTANCIA UNICA DE LA CLASE
	 */
	private static SoundTool instance;
	/**
	 * AUDIO SP
	 */
	private SoundPool soundPool;
	/**
	 * SONIDOS QUE ESTAN REPRODUCIENDO EN ESTE INSTANTE
	 */
	private List<ListSounds> recursos = new ArrayList<ListSounds>();
	/**
	 * CONTEXTO DE LA APLICACION
	 */
	private Context context;

	/**
	 * Devuelve la instancia unica de la clase
	 * @return getMe() devuelve la instancia unica de esta clase
	 */
	public static SoundTool getMe() {
		// Lazy singleton. The first call creates the pool and binds the activity's volume keys to
		// the music stream, and later calls return the same instance. EngineX must already hold an
		// activity when this first runs.
		if (instance == null) {
			// creo la instancia e inicio el motor de sonido
			instance = new SoundTool();
			EngineX.getInstance().getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
			// One pool is shared by every effect, with at most 10 streams playing at once on the
			// music stream.
			instance.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			// The application context is kept rather than the activity, so this long-lived
			// instance holds no activity reference.
			instance.context = EngineX.getInstance().getActivity().getApplicationContext();
		}
		return instance;
	}

	/**
	 * Carga el archivo idSound [raw: No comprimido] en memoria
	 * @param idSound : id del recurso a cargar; int
	 * @return loadSound(idSound) devolvera el id para luego pasarlo para ser reproducido
	 */
	public int loadSound(int idSound) {
		// The returned sample id, not the raw resource id, is what playSoundSP expects.
		return (instance.soundPool.load(context, idSound, 1));
	}

	/**
	 * Carga el archivo idSound [Soundfile: Puede estar comprimido] en memoria
	 * @param srcSound : path del archivo a cargar; String
	 * @return loadSound(srcSound) devolvera el id para luego pasarlo para ser reproducido
	 */
	public int loadSound(String srcSound) {
		try {
			// The path is relative to the app's assets folder. The pool keeps its own copy of the
			// descriptor, so this one is closed.
			AssetFileDescriptor afd = EngineX.getInstance().getActivity().getAssets().openFd(srcSound);
			int id = instance.soundPool.load(afd, 1);
			afd.close();
			return id;
		} catch (IOException e) {
			EngineX.show("Error: loading sound (" + srcSound + ")");
			e.printStackTrace();
		}
		// -1 means the load failed, and callers must check for it before playing.
		return -1;
	}
	
	/**
	 * Carga el archivo idSound [Soundfile: Puede estar comprimido] en memoria
	 * @param srcSound : path del archivo a cargar; String
	 * @return loadSoundFronFile(srcSound) devolvera el id para luego pasarlo para ser reproducido
	 */
	public int loadSoundFronFile(String srcSound) {
		// Takes a filesystem path rather than an asset path.
		return instance.soundPool.load(srcSound, 1);
	}

	/**
	 * Ejecuta un sonido
	 * @param sonido : id del sonido; int
	 * @return playSoundSP(sonido) devolvera el id del sonido reproducido, sirve para controlar todos los demas efectos del sonido
	 */
	public int playSoundSP(int sonido) {
		// Defaults are full volume, a single play and normal rate 1.
		return playSoundSP(sonido, 1, 0, 1);
	}

	/**
	 * Ejecuta un sonido
	 * @param sonido : id del sonido; int
	 * @param volumen : volumen float
	 * @return playSoundSP(sonido, volumen) devolvera el id del sonido reproducido, sirve para controlar todos los demas efectos del sonido
	 */
	public int playSoundSP(int sonido, float volumen) {
		return playSoundSP(sonido, volumen, 0, 1);
	}

	/**
	 * Ejecuta un sonido
	 * @param sonido : id del sonido; int
	 * @param volumen : volumen float
	 * @param repeticiones : cantidad de repeticiones int
	 * @return playSoundSP(sonido, volumen, repeticiones) devolvera el id del sonido reproducido, sirve para controlar todos los demas efectos del sonido
	 */
	public int playSoundSP(int sonido, float volumen, int repeticiones) {
		return playSoundSP(sonido, volumen, repeticiones, 1);
	}

	/**
	 * Cambia el volumen de un sonido
	 * @param streamID : id del sonido : int
	 * @param objX : posicion en X del objeto que hace el sonido
	 */
	public void changeVolumen(int streamID, float objX) {
		// With padding 0 the volume depends only on horizontal position.
		changeVolumen(streamID, objX, 0);
	}

	/**
	 * Cambia el volumen de un sonido
	 * @param streamID : id del sonido : int
	 * @param objX : posicion en X del objeto que hace el sonido
	 */
	public void changeVolumen(int streamID, float objX, float padding) {
		// Half the view width in pixels, so volume peaks at the centre and falls to 0 at either
		// edge. With pantalla_c = 500, an object 250 px from the left edge gets 0.5, one at 750 px
		// also gets 0.5, and one at 500 px gets 1.0.
		float pantalla_c = Tool.percentToPixelHeight(EngineX.getInstance().getMainCamera().getWorldWidth()) / 2;
		float obj_x = (objX - EngineX.getInstance().getMainCamera().getWorldLeft(true));
		if (obj_x > pantalla_c) {
			// The right half is mirrored, using the distance to the right edge plus padding.
			obj_x = (pantalla_c * 2) + padding - obj_x;
		} else {
			obj_x = obj_x + padding;
		}

		// Not clamped here. Padding can push the value above 1, and positions outside the view
		// give negative values.
		float volumen = obj_x / pantalla_c;
		soundPool.setVolume(streamID, volumen, volumen);
	}

	/**
	 * Ejecuta un sonido
	 * @param sonido : id del sonido; int
	 * @param volumen : volumen float
	 * @param repeticiones : cantidad de repeticiones int
	 * @param velocidad
	 * @return playSoundSP(sonido, volumen, repeticiones) devolvera el id del sonido reproducido, sirve para controlar todos los demas efectos del sonido
	 */
	public int playSoundSP(int sound, float volume, int repetitions, float speed) {
		// When sound is disabled nothing plays and -1 is returned instead of a stream id.
		if (ConfigTool.getMe().isSoundActive()) {
			@SuppressWarnings("deprecation")
			SoundPool sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			// Negative volumes from the position formula are raised to 0, while values above 1
			// pass through unchanged.
			if (volume < 0) {
				volume = 0;
			}
			// Same volume on both channels at priority 1. Repetitions 0 plays once and -1 loops
			// forever, and speed is the playback rate.
			int id = soundPool.play(sound, volume, volume, 1, repetitions, speed);
			sp = null;
			return id;

		} else {
			return -1;
		}
	}

	/**
	 * Ejecuta un sonido en base al porcentaje de la posicion del objeto en la pantalla
	 * @param obj : Objeto que genera el sonido; Base2D
	 * @param padding : Variable para alterar el resultado del calculo ejem: en tile muchos obj tienen la misma posicion, here se modifica el valor float
	 * @param sonido : recurso a procesar; int
	 * @param velocidad : velocidad del procesamiento; float
	 * @return playSoundSPScreenHorizontal(obj, padding, sonido, velocidad)
	 */
	public int playSoundSPScreenHorizontal(Base2D obj, float padding, int sonido, float velocidad) {
		// Objects outside the camera, widened by padding, are not played and return -1 just like a
		// disabled sound.
		if (obj == null || !EngineX.getInstance().getMainCamera().xIsInCamera(obj.getX(), EngineX.getInstance().getMainCamera().getWorldLeft(true), EngineX.getInstance().getMainCamera().getWorldRight(true), padding)) {
			return -1;
		}

		return playSoundSPScreenHorizontal(obj.getX(), padding, sonido, velocidad);
	}

	/**
	 * Ejecuta un sonido en base al porcentaje de la posicion del objeto en la pantalla
	 * @param obj_x : posicion en pixeles del objeto que hace el sonido
	 * @param padding : Variable para alterar el resultado del calculo ejem: en tile muchos obj tienen la misma posicion, here se modifica el valor float
	 * @param sonido : recurso a procesar; int
	 * @param velocidad : velocidad del procesamiento; float
	 * @return playSoundSPScreenHorizontal(obj_x, padding, sonido, velocidad) devolvera el id del sonido reproducido;
	 * sirve para controlar todos los demas efectos del sonido
	 */
	public int playSoundSPScreenHorizontal(float objX, float padding, int sonido, float velocidad) {
		float pantalla_c = Tool.percentToPixelHeight(EngineX.getInstance().getMainCamera().getWorldWidth()) / 2;
		float obj_x = (objX - EngineX.getInstance().getMainCamera().getWorldLeft(true));
		// This is the same centre-peaked formula as changeVolumen, so keep the two in step.
		if (obj_x > pantalla_c) {
			obj_x = (pantalla_c * 2) + padding - obj_x;
		} else {
			obj_x = obj_x + padding;
		}

		float volumen = obj_x / pantalla_c;

		// Plays once, and a negative volume is clamped to 0 inside playSoundSP.
		return playSoundSP(sonido, volumen, 0, velocidad);
	}

	// // // // // // // // // // // // // // // /
	// C O N T R O L A R S O U N D S //
	// // // // // // // // // // // // // // // /
	/**
	 * Ejecuta un sonido en base al porcentaje de la posicion del objeto en la pantalla
	 * @param obj : Objeto que genera el sonido; Base2D
	 * @param padding : Variable para alterar el resultado del calculo ejem: en tile muchos obj tienen la misma posicion, here se modifica el valor float
	 * @param sonido : recurso a procesar; int
	 * @return playSoundSPScreenHorizontal(obj, padding, sonido) devolvera el id del sonido reproducido;
	 * sirve para controlar todos los demas efectos del sonido
	 */
	public int playSoundSPScreenHorizontal(Base2D obj, float percenPadding, int sonido) {
		return playSoundSPScreenHorizontal(obj, percenPadding, sonido, 1);
	}

	/**
	 * Ejecuta una musica
	 * @param music : id del recurso; int
	 * @return play(music) devolvera el reproductor de la musica, sirve para controlar todos los demas efectos del sonido
	 */
	public MediaPlayer playMusic(int music) {
		// Defaults are looping, full volume and the built-in completion cleanup.
		return playMusic(music, true, 1, null);
	}

	/**
	 * Ejecuta una musica
	 * @param music : id del recurso; int
	 * @param looping : modo loop para la musica; Boolean
	 * @return play(music, looping) devolvera el reproductor de la musica, sirve para controlar todos los demas efectos del sonido
	 */
	public MediaPlayer playMusic(int music, boolean looping) {
		return playMusic(music, looping, 1, null);
	}

	/**
	 * Ejecuta una musica
	 * @param music : id del recurso; int
	 * @param looping : modo loop para la musica; Boolean
	 * @param volumen : volumen act
	 * @return play(music, looping, volumen) devolvera el reproductor de la musica, sirve para controlar todos los demas efectos del sonido
	 */
	public MediaPlayer playMusic(int music, boolean looping, float volumen) {
		return playMusic(music, looping, volumen, null);
	}

	/**
	 * Ejecuta una musica
	 * @param music : id del recurso; int
	 * @param looping : modo loop para la musica; Boolean
	 * @param volumen : volumen act
	 * @return play(music, looping, volumen, complete) devolvera el reproductor de la musica, sirve para controlar todos los demas efectos del
	 *         sonido
	 */
	public MediaPlayer playMusic(int music, boolean looping, float volumen, OnCompletionListener complete) {
		MediaPlayer retorno = null;
		// Returns null when music is disabled, so callers must handle null.
		if (ConfigTool.getMe().isMusicActive()) {
			retorno = play(music, looping, volumen, complete);
		}
		return retorno;
	}

	/**
	 * Ejecuta una musica
	 * @param sound : id del recurso; int
	 * @param looping : modo loop para la musica; Boolean
	 * @param volumen : volumen act
	 * @return devolvera el reproductor de la musica, sirve para controlar todos los demas efectos del sonido
	 */
	private MediaPlayer play(int sound, boolean looping, float volumen, OnCompletionListener complete) {
		boolean creado = false;
		// Reuses an idle player already made for this resource. A player that is still playing is
		// never reused, so one track can have several players.
		MediaPlayer m = getRecurso(sound);
		try {
			if (m == null) {
				m = MediaPlayer.create(context, sound);
				creado = true;
			} else {
				// A stopped player must be prepared again before it can start.
				m.stop();
				m.prepare();
			}
			m.setVolume(volumen, volumen);
			m.setLooping(looping);

			m.start();

			ListSounds new_sonido = new ListSounds();
			// Only newly created players are added, so each player appears in recursos once.
			if (creado) {
				new_sonido.id = sound;
				new_sonido.mp = m;

				recursos.add(new_sonido);
			}

			if (complete == null) {
				// The default listener releases the player and drops it from recursos when it
				// finishes. With looping on, it never fires.
				m.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.stop();
						mp.release();
						// The listed entry of this player: a reused one is not new_sonido.
						for (int i = recursos.size() - 1; i >= 0; i--) {
							if (recursos.get(i).mp == mp)
								recursos.remove(i);
						}

					}
				});
			} else {
				// A caller's listener replaces that cleanup, so the player stays in recursos.
				m.setOnCompletionListener(complete);
			}
		} catch (Exception e) {
			// Errors are only logged. The player is still returned, and it is null if creation
			// failed.
			if (e != null && e.getMessage() != null)
				Log.e("Error Start Sound", e.getMessage());
		}
		return m;
	}

	/**
	 * Devuelve una musica del recurso enviado que no este en uso
	 * @param id : id del recurso; int
	 * @return getMusicFromId(id) el Objeto musica correspondiente al id, o null si no hay ninguna libre
	 */
	public MediaPlayer getMusicFromId(int id) {
		return getRecurso(id);
	}

	/**
	 * Devuelve una musica que no este en uso
	 * 
	 * @param id : id del recurso; int
	 * @return getRecurso(id) el Objeto musica correspondiente al id, o null si no hay ninguna libre
	 */
	private MediaPlayer getRecurso(int id) {
		MediaPlayer recurso = null;
		for (int x = 0; x < recursos.size(); x++) {
			if (id == recursos.get(x).id) {
				// Any player that is not playing counts as free, paused ones included.
				if (recursos.get(x).mp != null && !recursos.get(x).mp.isPlaying()) {
					recurso = recursos.get(x).mp;
					break;
				}
			}
		}
		return recurso;
	}

	/**
	 * Pausa todas las musicas
	 */
	public void pauseMusics() {
		try {
			for (int i = 0; i < recursos.size(); i++) {
				recursos.get(i).mp.pause();
			}

		} catch (Exception e) {
			if (e != null && e.getMessage() != null)
				Log.e("Error Pause Music", e.getMessage());
		}
	}

	/**
	 * Pausa todas las musicas y sonidos
	 */
	public void pauseAll() {
		pauseMusics();
		// autoPause pauses every active pool stream.
		soundPool.autoPause();
	}

	/**
	 * Retorna una musica pausada
	 * @param m : Objeto Music que se quiera retornar
	 */
	public void resumeMusic(MediaPlayer m) {
		// Does nothing while music is disabled.
		if (ConfigTool.getMe().isMusicActive() && m != null) {
			try {
				m.start();
			} catch (Exception e) {
				if (e != null && e.getMessage() != null)
					Log.e("Error Resume Music", e.getMessage());
			}
		}
	}

	/**
	 * Retorna las musicas pausadas
	 */
	public void resumeMusics() {
		if (ConfigTool.getMe().isMusicActive()) {
			for (int i = 0; i < recursos.size(); i++) {
				try {
					// Each start has its own try, so one failure does not stop the rest. Every
					// listed player is started, whether or not it was paused.
					recursos.get(i).mp.start();
				} catch (Exception e) {
					if (e != null && e.getMessage() != null)
						Log.e("Error Resume Music", e.getMessage());
				}
			}
		}
	}

	/**
	 * Reanuda todas las musicas pausadas
	 */
	public void resumeAll() {
		resumeMusics();
	}

	/**
	 * Detiene la reproducion de una musica
	 * @param m : Objeto Music que se quiere detener
	 */
	public void stopMusic(MediaPlayer m) {
		try {
			// Only a player that is currently playing is stopped, released and dropped from the list.
			if (m != null && m.isPlaying()) {
				m.stop();
				m.release();
				for (int i = recursos.size() - 1; i >= 0; i--) {
					if (recursos.get(i).mp == m)
						recursos.remove(i);
				}
			}

		} catch (Exception e) {
			if (e != null && e.getMessage() != null)
				Log.e("Error Stop Music", e.getMessage());
		}
	}

	/**
	 * Detiene todas las reproduciones de musica
	 */
	public void stopAllSound() {
		for (int i = 0; i < recursos.size(); i++) {
			try {
				MediaPlayer m = recursos.get(i).mp;
				if (m != null && m.isPlaying()) {
					m.stop();
				}
				// Paused and finished players are released too, as the list drops them all.
				if (m != null) {
					m.release();
				}
			} catch (Exception e) {
				if (e != null && e.getMessage() != null)
					Log.e("Error Stoping all music", e.getMessage());
			}
		}
		// The list is emptied after the loop, so no earlier player is reused afterwards.
		recursos.clear();
	}

	/**
	 * Reproduce un recurso aleatoriamente del array de recursos enviado
	 * @param music : array de recursos; int[]
	 */
	public void playMusicRandom(final int[] music) {
		if (music != null && music.length > 0) {
			// Picks a random index between 0 and length - 1.
			int id = Tool.genRandom(0, music.length - 1);
			// Played without looping so that completion fires and chains the next random track.
			playMusic(music[id], false, 1, new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					playMusicRandom(music);
				}
			});
		}
	}

}

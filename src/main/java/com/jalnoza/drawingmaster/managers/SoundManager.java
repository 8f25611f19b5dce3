/*
 * Loads the game's sound effects and music through one libGDX AssetManager and keeps them in
 * static maps keyed by SoundName and MusicName, so any code can play, stop or query them by name.
 * Loading works by polling: loadSound, loadMusic, loadAllSounds or loadAllMusic queue files, and
 * each frame update() advances the AssetManager and moves finished assets into the maps. update()
 * also drives a single volume fade started by the smooth play or stop calls. Music and sound
 * playback checks the player's settings from GameManager, unless an overload with a flag argument
 * is used. Every static method needs a SoundManager to have been constructed first, because only
 * the instance initializer creates the maps.
 */
package com.jalnoza.drawingmaster.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.jalnoza.drawingmaster.GameManager;
import com.jalnoza.drawingmaster.interfaces.EventListener;
import com.jalnoza.drawingmaster.sounds.MusicName;
import com.jalnoza.drawingmaster.sounds.SoundName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SoundManager {
	/**
	 * Set while a queued batch is still loading, and cleared by update() once the AssetManager
	 * reports the queue done; the one-by-one loaders set them again for each next file.
	 */
	private boolean loadSound, loadMusic;

    private EventListener listener, listenerMusic;
	private AssetManager assetManager;
	private int indexSound, indexMusic;
	private SoundName soundValue;
	private MusicName musicValue;
	/**
	 * Fade speed in volume units per second.
	 */
	private static final float SPEED_VOLUME = 0.5f;
	/**
	 * Static, yet assigned in the instance initializer, so constructing another SoundManager
	 * replaces both maps with empty ones.
	 */
	private static Map<SoundName, Sound> sounds;
	private static Map<MusicName, Music> music;
    /**
     * Only one track can fade at a time; starting a new smooth play or stop replaces this name and
     * leaves the previous track at whatever volume it had reached.
     */
    private static MusicName musicSmoothly;
    private static float targetVolume;
    private static ArrayList<MusicName> arrSavesSoundsMusic;

    {
        // The error listener below does nothing, so a file that fails to load is dropped from the
        // queue instead of throwing; the isLoaded checks in createSound and createMusic then keep
        // it out of the map, and noNull later reports it missing.
        loadSound = false;
        loadMusic = false;
        assetManager = new AssetManager();
        assetManager.setErrorListener(new AssetErrorListener() {
            @Override
            public void error(AssetDescriptor assetDescriptor, Throwable throwable) {
            }
        });
        sounds = new HashMap<SoundName, Sound>();
        music = new HashMap<MusicName, Music>();
        arrSavesSoundsMusic = new ArrayList<>();
    }

	/**
	 * Starts a one-file-at-a-time chain: the first name is queued here, and each finished file
	 * makes createSound queue the next. This reads index 0 directly, so SoundName needs at least
	 * one constant.
	 */
	public void loadSound(EventListener listenerSound) {
		listener = listenerSound;
		loadSound = true;
		indexSound = 0;
		soundValue = SoundName.values()[indexSound];
		assetManager.load("sounds/" + soundValue.toString() + soundValue.getExt(), Sound.class);
	}

	/**
	 * Called from update() once the queue is empty. It stores the file just loaded, then queues
	 * the next one or, after the last name, notifies the listener. For example, with three names
	 * the listener fires on the third call.
	 */
	public void createSound() {
		if (assetManager.isLoaded("sounds/" + soundValue.toString() + soundValue.getExt())) {
			sounds.put(soundValue, assetManager.get("sounds/" + soundValue.toString() + soundValue.getExt(), Sound.class));
		}
		if (indexSound + 1 < SoundName.values().length) {
			loadSound = true;
			indexSound++;
			soundValue = SoundName.values()[indexSound];
			assetManager.load("sounds/" + soundValue.toString() + soundValue.getExt(), Sound.class);
		} else if (listener != null) {
            listener.onEvent();
        }
	}

    /**
     * Queues every sound at once. createAllSounds may only run after AssetManager reports them all
     * loaded, since get on an unloaded asset throws. With no current name, update() calls it then.
     */
    public void loadAllSounds() {
        loadSound = true;
        soundValue = null;
        for (SoundName sound : SoundName.values())
            assetManager.load("sounds/" + sound.toString() + sound.getExt(), Sound.class);
    }

    /**
     * Replaces the whole map, so sounds put in earlier through addSound or createSound are
     * discarded.
     */
    public void createAllSounds() {
        sounds = new HashMap<>();
        for (SoundName sound : SoundName.values())
            sounds.put(sound, assetManager.get("sounds/" + sound.toString() + sound.getExt(), Sound.class));
    }

	/**
	 * Unlike loadSound, this skips queueing a file that is already loaded. In that case update()
	 * finds the queue empty on the next frame and goes straight to createMusic.
	 */
	public void loadMusic(EventListener listenerMusic) {
		this.listenerMusic = listenerMusic;
		loadMusic = true;
		indexMusic = 0;
		musicValue = MusicName.values()[indexMusic];
		if (!assetManager.isLoaded("sounds/" + musicValue.toString() + musicValue.getExt()))
			assetManager.load("sounds/" + musicValue.toString() + musicValue.getExt(), Music.class);
	}

	public void createMusic() {
		if (assetManager.isLoaded("sounds/" + musicValue.toString() + musicValue.getExt())) {
			music.put(musicValue, assetManager.get("sounds/" + musicValue.toString() + musicValue.getExt(), Music.class));
		}
		if (indexMusic + 1 < MusicName.values().length) {
			loadMusic = true;
			indexMusic++;
			musicValue = MusicName.values()[indexMusic];
			if (!assetManager.isLoaded("sounds/" + musicValue.toString() + musicValue.getExt()))
				assetManager.load("sounds/" + musicValue.toString() + musicValue.getExt(), Music.class);
		} else if (listenerMusic != null) listenerMusic.onEvent();
	}

    public void createPreloaderMusic() {
    }
	/**
	 * Setting musicValue to null is the signal update() uses to call createAllMUsic rather than
	 * the one-by-one createMusic.
	 */
	public void loadAllMusic() {
        loadMusic = true;
        musicValue = null;
        for (MusicName musics : MusicName.values())
            assetManager.load("sounds/" + musics.toString() + musics.getExt(), Music.class);
    }

	/**
	 * Adds into the existing map instead of replacing it, so tracks registered through addMusic
	 * stay.
	 */
	public void createAllMUsic() {
        for (MusicName musics : MusicName.values())
            music.put(musics, assetManager.get("sounds/" + musics.toString() + musics.getExt(), Music.class));
    }

    /**
     * Must be called every frame; it is the only place where queued assets reach the maps and
     * where fades advance.
     */
    public void update(float delta) {
        if (loadSound) {
            // Sounds and music share one AssetManager, so update() returns true only when every
            // queued file of both kinds is done; loading both at once makes them finish on the
            // same frame.
            if (assetManager.update()) {
                loadSound = false;
                if (soundValue == null) createAllSounds();
                else createSound();
            }
        }

        // If the sound branch above already drained the queue, this update() call returns true at
        // once.
        if (loadMusic) {
            if (assetManager.update()) {
                loadMusic = false;
                if (musicValue == null) createAllMUsic();
                else createMusic();
            }
        }

        // Fade-out example: volume 0.3, target 0 and delta 0.1 give direction -1; -0.3 + 0.05 < 0,
        // so the volume becomes 0.25. At volume 0.04, -0.04 + 0.05 is not below 0, so the track
        // stops and snaps to 0.
        if (musicSmoothly != null) {
            int direction;
            float volume = getVolume(musicSmoothly);
            // With SPEED_VOLUME 0.5, a fade from 0 to 1 takes 2 seconds; at delta 0.1 the volume
            // moves 0.05 per frame.
            // A fade that is already at its target of zero still ends here, with the stop.
            if (volume != targetVolume || targetVolume == 0) {
                if (targetVolume > volume) direction = 1;
                else direction = -1;
                // Multiplying both sides by direction lets one comparison handle both rising and
                // falling volume. Once the next step would reach or pass the target, the volume
                // snaps to it.
                if (direction * volume + SPEED_VOLUME * delta < direction * targetVolume)
                    volume += direction * SPEED_VOLUME * delta;
                else {
                    // The stop comes before the volume is set to zero, so a faded-out track is
                    // left stopped, with its volume at 0 for the next play.
                    if (targetVolume == 0) stop(musicSmoothly);

                    volume = targetVolume;
                    setVolume(musicSmoothly, volume);
                    musicSmoothly = null;
                }
            }
            // After a snap, musicSmoothly is null; noNull(null) is false because a HashMap lookup
            // with a null key returns null, so this call then does nothing.
            setVolume(musicSmoothly, volume);
        }
    }

    public void dispose() {
        assetManager.dispose();
    }

	/**
	 * Lets a caller register an asset loaded elsewhere; it goes into the same map the name-based
	 * calls read.
	 */
	public static void addMusic(MusicName name, Music music_) {
		music.put(name, music_);
	}

	public static void addSound(SoundName name, Sound sound_) {
		sounds.put(name, sound_);
	}

	public static void stopAllMusic() {
		for(Music m : music.values()) {
			if (m != null) {
				m.stop();
			}
		}
	}

	public static void stopAllSounds() {
		for(Sound s : sounds.values()) {
			if (s != null) {
				s.stop();
			}
		}
	}

	public static void disposeAllMusic() {
		for(Music m : music.values()) {
			if (m != null) {
				m.dispose();
			}
		}
	}

	public static void disposeAllSounds() {
		for(Sound s : sounds.values()) {
			if (s != null) {
				s.dispose();
			}
		}
	}

    /**
     * Pauses every playing track and remembers it so playRestoringMusic can resume it. Tracks
     * already paused are not playing, so a second call does not record them again.
     */
    public static void saveRestoringMusic() {
        for (MusicName currentSoundMusic : music.keySet()) {
            if(isPlaying(currentSoundMusic)) {
                arrSavesSoundsMusic.add(currentSoundMusic);
                pause(currentSoundMusic);
            }
        }
    }

    /**
     * Resumes through play(MusicName), which checks the music setting, so if music was switched
     * off in between, nothing resumes; the list is cleared either way.
     */
    public static void playRestoringMusic() {
        for(int i = 0; i < arrSavesSoundsMusic.size(); i++) {
            play(arrSavesSoundsMusic.get(i));
        }
        arrSavesSoundsMusic.clear();
    }

	/**
	 * The try belongs to the unbraced if above it. It runs only when vibration is enabled, and any
	 * exception from the platform is ignored.
	 */
	public static void playVibration(int milliseconds) {
		if (GameManager.getInstance().getData().isVibrateOn())
		try {
			Gdx.input.vibrate(milliseconds);
		} catch (Exception e) {}
	}

	public static void playVibration(long[] pattern) {
		if (GameManager.getInstance().getData().isVibrateOn())
			try {
				// A repeat index of -1 makes the libGDX pattern play once without repeating.
				Gdx.input.vibrate(pattern, -1);
			} catch (Exception e) {}
	}

    public static void playMusicGame() {
        // отдельно для игры
    }

    public static void stopMusicMenu() {
        // отдельно для меню
    }

    public static void playMusicMenu() {
        // отдельно для меню
    }

	public static void play(MusicName name) {
		if (GameManager.getInstance().getData().isMusicOn())
		if (noNull(name)) {
			music.get(name).play();
		}
	}

	/**
	 * The flag replaces the music setting check, so this plays even when music is switched off in
	 * the settings.
	 */
	public static void play(MusicName name, boolean flag) {
		if (flag) {
			if (noNull(name)) {
				music.get(name).play();
			}
		}
	}

	public static void play(MusicName name, float volume) {
		if (GameManager.getInstance().getData().isMusicOn())
		if (noNull(name)) {
			music.get(name).setVolume(volume);
			music.get(name).play();
		}
	}

    /**
     * Starts the track at volume 0 and hands it to update(), which raises it to the target. With
     * delta 0.1, a target of 0.5 is reached after 10 frames.
     */
    public static void playSmoothly(MusicName name, float volume) {
        if (GameManager.getInstance().getData().isMusicOn() && noNull(name)) {
            musicSmoothly = name;
            targetVolume = volume;
            music.get(name).setVolume(0);
            music.get(name).play();
        }
    }

    public static void playLooping(MusicName name) {
        if (GameManager.getInstance().getData().isMusicOn())
            if (noNull(name)) {
                music.get(name).setLooping(true);
                music.get(name).play();
            }
    }

	public static void playLooping(MusicName name, boolean flag) {
		if (flag) {
			if (noNull(name)) {
				music.get(name).setLooping(true);
				music.get(name).play();
			}
		}
	}

	public static void playLooping(MusicName name, float volume) {
		if (GameManager.getInstance().getData().isMusicOn())
		if (noNull(name)) {
			music.get(name).setLooping(true);
			music.get(name).setVolume(volume);
			music.get(name).play();
		}
	}

	public static void playLooping(MusicName name, float volume, boolean flag) {
		if (flag) {
			if (noNull(name)) {
				music.get(name).setLooping(true);
				music.get(name).setVolume(volume);
				music.get(name).play();
			}
		}
	}

    public static void playLoopingSmoothly(MusicName name, float volume) {
        if (GameManager.getInstance().getData().isMusicOn() && noNull(name)) {
            musicSmoothly = name;
            targetVolume = volume;
            music.get(name).setLooping(true);
            music.get(name).setVolume(0);
            music.get(name).play();
        }
    }
    /**
     * Same as playLoopingSmoothly, but the flag replaces the music setting check.
     */
    public static void playLoopingSmoothly(MusicName name, float volume, boolean flag) {
        if (flag && noNull(name)) {
                musicSmoothly = name;
                targetVolume = volume;
                music.get(name).setLooping(true);
                music.get(name).setVolume(0);
                music.get(name).play();
        }
	}

	public static void setVolume(MusicName name, float volume) {
		if (noNull(name)) {
			music.get(name).setVolume(volume);
		}
	}

	public static void setLooping(MusicName name, boolean flag) {
		if (noNull(name)) {
			music.get(name).setLooping(flag);
		}
	}

	public static void setPan(MusicName name, float pan, float volume) {
		if (noNull(name)) {
			music.get(name).setPan(pan, volume);
		}
	}

	public static void setPosition(MusicName name, float position) {
		if (noNull(name)) {
			music.get(name).setPosition(position);
		}
	}

	public static void stop(MusicName name) {
		if (noNull(name)) {
			music.get(name).stop();
		}
	}

    /**
     * Only sets the target; the volume drops over the following update() calls, and the track
     * stops when it reaches 0. This is not gated by the music setting.
     */
    public static void stopSmoothly(MusicName name) {
        if (noNull(name)) {
            musicSmoothly = name;
            targetVolume = 0;
        }
    }

	public static void pause(MusicName name) {
		if (noNull(name)) {
			music.get(name).pause();
		}
	}

	public static boolean isPlaying(MusicName name) {
		if (noNull(name)) {
			return music.get(name).isPlaying();
		}
		return false;
	}

	public static boolean isLooping(MusicName name) {
		if (noNull(name)) {
			return music.get(name).isLooping();
		}
		return false;
	}

	public static float getVolume(MusicName name) {
		if (noNull(name)) {
			return music.get(name).getVolume();
		}
		return 0f;
	}

	public static float getPosition(MusicName name) {
		if (noNull(name)) {
			return music.get(name).getPosition();
		}
		return 0f;
	}

	public static void setOnCompletionListener(MusicName name, Music.OnCompletionListener listener) {
		if (noNull(name)) {
			music.get(name).setOnCompletionListener(listener);
		}
	}

	/**
	 * Used as the guard by every method that takes a MusicName; it is false both for a null name
	 * and for a name whose file is not loaded or failed to load.
	 */
	public static boolean noNull(MusicName name) {
		return music.get(name) != null;
	}

	/**
	 * Returns the id from Sound.play, or 0 when sound is off or the name is not loaded. Callers
	 * pass that id to the overloads that take a soundId.
	 */
	public static long play(SoundName name) {
		if (GameManager.getInstance().getData().isSoundOn())
		if (noNull(name)) {
			return sounds.get(name).play();
		}
		return 0;
	}

	public static long play(SoundName name, float volume) {
		if (GameManager.getInstance().getData().isSoundOn())
		if (noNull(name)) {
			return sounds.get(name).play(volume);
		}
		return 0;
	}

	public static long play(SoundName name, float volume, float pitch, float pan) {
		if (GameManager.getInstance().getData().isSoundOn())
		if (noNull(name)) {
			return sounds.get(name).play(volume, pitch, pan);
		}
		return 0;
	}

	/**
	 * Loops the sound and returns its id; stopping it later needs stop(SoundName, long) with that
	 * id, or stop(SoundName) to stop every instance.
	 */
	public static long playLooping(SoundName name) {
		if (GameManager.getInstance().getData().isSoundOn())
		if (noNull(name)) {
			return sounds.get(name).loop();
		}
		return 0;
	}

	public static long playLooping(SoundName name, float volume) {
		if (GameManager.getInstance().getData().isSoundOn())
		if (noNull(name)) {
			return sounds.get(name).loop(volume);
		}
		return 0;
	}

	public static long playLooping(SoundName name, float volume, float pitch, float pan) {
		if (GameManager.getInstance().getData().isSoundOn())
		if (noNull(name)) {
			return sounds.get(name).loop(volume, pitch, pan);
		}
		return 0;
	}

	public static void pause(SoundName name) {
		if (noNull(name)) {
			sounds.get(name).pause();
		}
	}

	public static void pause(SoundName name, long soundId) {
		if (noNull(name)) {
			sounds.get(name).pause(soundId);
		}
	}

	public static void resume(SoundName name) {
		if (noNull(name)) {
			sounds.get(name).resume();
		}
	}

	public static void resume(SoundName name, long soundId) {
		if (noNull(name)) {
			sounds.get(name).resume(soundId);
		}
	}

	public static void stop(SoundName name) {
		if (noNull(name)) {
			sounds.get(name).stop();
		}
	}

	public static void stop(SoundName name, long soundId) {
		if (noNull(name)) {
			sounds.get(name).stop(soundId);
		}
	}

	public static void setVolume(SoundName name, long soundId, float volume) {
		if (noNull(name)) {
			sounds.get(name).setVolume(soundId, volume);
		}
	}

	public static void setLooping(SoundName name, long soundId, boolean flag) {
		if (noNull(name)) {
			sounds.get(name).setLooping(soundId, flag);
		}
	}

	public static void setPitch(SoundName name, long soundId, float pitch) {
		if (noNull(name)) {
			sounds.get(name).setPitch(soundId, pitch);
		}
	}

	public static void setPan(SoundName name, long soundId, float pan, float volume) {
		if (noNull(name)) {
			sounds.get(name).setPan(soundId, pan, volume);
		}
	}

	/**
	 * Same guard as for music, against the sounds map.
	 */
	public static boolean noNull(SoundName name) {
		return sounds.get(name) != null;
	}
}

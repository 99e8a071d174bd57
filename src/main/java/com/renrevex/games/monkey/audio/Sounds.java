/*
 * Plays the game's sound effects and looping background music through static state. init loads
 * each effect into a fixed array indexed by the int constants, and maps the four block sound ids
 * to those same holders. The named methods, such as monkeyJump or checkpoint, go through play,
 * which checks GameSettings.soundEnabled. update must be called each frame so holder cooldowns
 * expire; otherwise each effect plays only once. loadMusic swaps the single Music track and music
 * starts or stops it. dispose releases everything and nulls the array, so init must run again
 * before any play call.
 */
package com.renrevex.games.monkey.audio;

import com.badlogic.gdx.audio.Music;
import com.renrevex.games.monkey.Bird;
import com.renrevex.games.monkey.Block;
import com.renrevex.games.monkey.game.GameSettings;
import com.eldarix.utils.AssetLoader;

import java.util.HashMap;

public class Sounds {
	/**
	 * Keyed by asset id and filled only by init with the four block ids; block() looks up
	 * Block.sound here.
	 */
	private static HashMap<String, SoundHolder> blockSounds;

	private static Music music;
	private static String musicId;

	private static SoundHolder[] sounds;

	/**
	 * Slot indexes into sounds, fixed by init's assignments; the array has 20 slots, so slots 15
	 * to 19 stay null, and update and dispose skip them.
	 */
	private static int bling = 0;
	private static int jump = 1;
	private static int splash = 2;
	private static int doh = 3;
	private static int life = 4;
	private static int swoosh = 5;
	private static int monkey = 6;
	private static int checkpoint = 7;
	private static int levelComplete = 8;
	private static int blockGrass = 9;
	private static int blockSticks = 10;
	private static int blockWood = 11;
	private static int blockRock = 12;
	private static int rope = 13;
	private static int monkeyWoo = 14;

	public static boolean userPresent = true;

	public static void block(Block block, float volume) {
		if (GameSettings.soundEnabled) {
			blockSounds.get(block.sound).play(volume);
		}
	}

	public static void checkpoint() {
		Sounds.play(checkpoint);
	}

	public static void collected() {
		Sounds.play(Sounds.bling);
	}

	/**
	 * Returns null so the caller can clear the array slot in the same assignment.
	 */
	private static SoundHolder dispose(SoundHolder soundHolder) {
		if (soundHolder != null && soundHolder.sound != null) {
			soundHolder.sound.dispose();
		}
		return null;
	}

	public static void dispose() {
		musicId = null;
		if (music != null) {
			music.stop();
			music.dispose();
		}
		music = null;
		for (int i = 0; i < sounds.length; i++) {
			sounds[i] = dispose(sounds[i]);
		}
		sounds = null;
	}

	public static Music getMusic() {
		return music;
	}

	public static void hitFlyer(Bird bird) {
		// Only a bird whose hitSound is exactly the doh id makes a sound; any other value plays
		// nothing.
		if ("@sound/doh".equals(bird.hitSound)) {
			play(doh);
		}
	}

	public static void init() {
		sounds = new SoundHolder[20];
		sounds[bling] = load("@sound/bling");
		sounds[jump] = load("@sound/jump");
		sounds[splash] = load("@sound/splash");
		sounds[doh] = load("@sound/doh");
		sounds[life] = load("@sound/life");
		sounds[swoosh] = load("@sound/swoosh");
		sounds[monkey] = load("@sound/monkey");
		sounds[checkpoint] = load("@sound/checkpoint");
		sounds[levelComplete] = load("@sound/levelcomplete");
		sounds[blockGrass] = load("@sound/block-grass");
		sounds[blockSticks] = load("@sound/block-sticks");
		sounds[blockWood] = load("@sound/block-wood");
		sounds[blockRock] = load("@sound/block-rock");
		sounds[rope] = load("@sound/rope");
		sounds[monkeyWoo] = load("@sound/monkey-woo");

		blockSounds = new HashMap<String, SoundHolder>();
		blockSounds.put("@sound/block-grass", sounds[blockGrass]);
		blockSounds.put("@sound/block-sticks", sounds[blockSticks]);
		blockSounds.put("@sound/block-wood", sounds[blockWood]);
		blockSounds.put("@sound/block-rock", sounds[blockRock]);
	}

	public static void levelComplete() {
		// Stops the music first so the level-complete jingle plays alone.
		music(false);
		play(levelComplete);
	}

	public static void life() {
		Sounds.play(Sounds.life);
	}

	private static SoundHolder load(String id) {
		return new SoundHolder(AssetLoader.loadSound(id));
	}

	public static void loadMusic(String musicId) {
		// Compares references, not contents: the same String instance skips reloading, while a
		// distinct but equal string reloads the track.
		if (Sounds.musicId != musicId) {
			Sounds.musicId = musicId;
			// The old track is stopped and disposed before the new one is loaded so its native
			// resources are released.
			if (music != null) {
				music.stop();
				music.dispose();
				music = null;
			}
			music = AssetLoader.loadMusic(musicId);
			music.setLooping(true);
		}
	}

	public static void monkeyFall() {
		Sounds.play(splash);
	}

	public static void monkeyJump() {
		Sounds.play(Sounds.jump);
	}

	public static void monkeyLongJump() {
		Sounds.play(Sounds.swoosh);
	}

	public static void monkeyWoo() {
		play(monkeyWoo);
	}

	public static void music(boolean start) {
		if (music != null) {
			// Music starts only if start, userPresent and musicEnabled are all true; music(true)
			// with musicEnabled false leaves the track as it is, while music(true) with
			// userPresent false stops it.
			if (start && userPresent) {
				if (GameSettings.musicEnabled) {
					music.setVolume(0.75f);
					music.play();
				}
			} else {
				music.stop();
			}
		}
	}

	public static void ouch() {
		Sounds.play(Sounds.monkey);
	}

	private static void play(int sound) {
		if (GameSettings.soundEnabled) {
			sounds[sound].play();
		}
	}

	/**
	 * Same as play(int) but passes a volume through to the holder.
	 */
	static void play(int sound, float volume) {
		if (GameSettings.soundEnabled) {
			sounds[sound].play(volume);
		}
	}

	public static void rope() {
		Sounds.play(Sounds.rope);
	}

	public static void speedUp() {
		Sounds.play(Sounds.swoosh);
	}

	/**
	 * Counts down the replay interval of each sound.
	 * 
	 * @param delta
	 *            the delta time
	 */
	public static void update(float delta) {
		if (sounds != null) {
			for (int i = 0; i < sounds.length; i++) {
				SoundHolder s = sounds[i];
				// Only positive timers count down, so a timer can end slightly negative: with
				// interval 0.01 and delta 0.016 it reaches -0.006, which play treats as ready.
				if (s != null && s.time > 0)
					s.time -= delta;
			}
		}
	}

}

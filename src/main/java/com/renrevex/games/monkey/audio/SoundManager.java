/*
 * Returns a new Sound for a file; GdxSoundManager implements it with Gdx.audio.
 */
package com.renrevex.games.monkey.audio;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

/**
 * Makes the game's sounds; AssetLoader loads every sound through one.
 */
public interface SoundManager {
	Sound newSound(FileHandle file);
}

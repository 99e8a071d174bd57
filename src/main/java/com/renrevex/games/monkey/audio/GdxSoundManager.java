/*
 * Default SoundManager: creates each sound through libGDX's audio backend, and every returned
 * Sound must be disposed by its caller.
 */
package com.renrevex.games.monkey.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

public class GdxSoundManager implements SoundManager {
	@Override
	public Sound newSound(FileHandle file) {
		return Gdx.audio.newSound(file);
	}
}

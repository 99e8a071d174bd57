/*
 * Wraps a libGDX Sound with a cooldown. A play call does nothing while time is above zero, and
 * each sound that plays sets time back to the interval; Sounds.update counts it down.
 */
package com.renrevex.games.monkey.audio;

import com.badlogic.gdx.audio.Sound;

public class SoundHolder {
	private static final float INTERVAL_TIME = 0.01f;
	public float time;
	public float interval = INTERVAL_TIME;
	public Sound sound;

	public SoundHolder(Sound sound) {
		this.sound = sound;
	}

	public SoundHolder(Sound sound, float interval) {
		this.sound = sound;
		this.interval = interval;
	}

	public void play() {
		if (time <= 0) {
			time = interval;
			sound.play();
		}
	}

	public void play(float volume) {
		if (time <= 0) {
			time = interval;
			sound.play(volume);
		}
	}

}

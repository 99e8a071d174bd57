/*
 * Keeps player settings in static fields and saves them in a libGDX Preferences file. load must
 * run before save, because save writes through the handle that load opens; save writes all five
 * values and then flushes. Missing keys fall back to defaults: sound and music on, sensibility
 * keeps its current value (2 unless changed), orientation takes defaultSensorOrientation, and
 * lifes is 0.
 */
package com.renrevex.games.monkey.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GameSettings {
	private static Preferences preferences;
	public static int defaultSensorOrientation = 0;
	public static boolean soundEnabled = true;
	public static boolean musicEnabled = true;
	public static int sensibility = 2;

	public static int orientation = 0;

	public static int lifes;

	public static void load() {
		preferences = Gdx.app.getPreferences("machunter.pref");
		soundEnabled = preferences.getBoolean("sound", true);
		musicEnabled = preferences.getBoolean("music", true);
		sensibility = preferences.getInteger("sensibility", sensibility);
		orientation = preferences
				.getInteger("orientation", defaultSensorOrientation);
		lifes = preferences.getInteger("lifes", 0);
	}

	public static void save() {
		preferences.putBoolean("sound", soundEnabled);
		preferences.putBoolean("music", musicEnabled);
		preferences.putInteger("sensibility", sensibility);
		preferences.putInteger("orientation", orientation);
		preferences.putInteger("lifes", lifes);
		preferences.flush();
	}

}

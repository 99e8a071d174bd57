/*
 * Copies the level's settings from the merged entity properties into public fields when the engine
 * creates the entity.
 */
package com.renrevex.games.monkey;

import com.renrevex.engine.meta.EntityListener;
import com.renrevex.engine.meta.Properties;

/**
 * The level's settings: background and entities textures, music (may be absent) and clear colour.
 */
public class Environment implements EntityListener {
	public String background;
	public String entities;
	public String music;
	public float r, g, b;

	@Override
	public void onCreate(Properties properties) {
		background = properties.getString("background");
		entities = properties.getString("entities");
		// getString returns null for a missing key, so music stays null when the level gives none.
		music = properties.getString("music");
		// Each colour component is 0 when missing; non-numeric text throws NumberFormatException.
		r = properties.getFloat("r");
		g = properties.getFloat("g");
		b = properties.getFloat("b");
	}
}

package com.renrevex.games.monkey;

import com.renrevex.engine.meta.Properties;
import com.renrevex.games.monkey.logic.GameEntity;
import com.renrevex.games.monkey.logic.GameLogic;
import com.renrevex.games.monkey.logic.Updater;

/**
 * Camera zoom point; the one closest to the monkey becomes the active zoom
 */
public class Zoom extends GameEntity implements Updater {

	public float zoom, offset;
	private GameLogic g;
	private float distance;

	@Override
	public void init(GameLogic g) {
		this.g = g;
	}

	@Override
	public void onCreate(Properties p) {
		super.onCreate(p);
		zoom = p.getFloat("zoom", 5);
		offset = p.getFloat("offset", 4);
	}

	@Override
	public void update(float delta) {
		// Only horizontal distance counts.
		distance = Math.abs(startPosition.x - g.monkey.pos.x);
		// Become the active zoom if closest to the monkey
		if (g.zoom == null || distance < g.zoom.distance)
			g.zoom = this;
	}

}

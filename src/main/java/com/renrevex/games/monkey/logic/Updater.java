/*
 * A per-frame callback that receives the frame's delta time.
 */
package com.renrevex.games.monkey.logic;

/**
 * Updated by the logic once per frame, after the physics step.
 */
public interface Updater {
	void update(float delta);
}

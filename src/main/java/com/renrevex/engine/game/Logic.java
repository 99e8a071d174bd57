/*
 * In the shown tests GameManager calls init, load, startLevel and then update, in that order.
 */
package com.renrevex.engine.game;

import com.renrevex.engine.meta.Level;

/**
 * Game logic driven by the GameManager.
 */
public interface Logic {
	void init();
	
	void load(Level level);
	
	void startLevel();
	
	void update(float delta);
	
	void pause();
	
	void resume();
	
	void dispose();
}

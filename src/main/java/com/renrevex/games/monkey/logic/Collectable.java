/*
 * Tutorial implements it by setting the logic's tutorial flag.
 */
package com.renrevex.games.monkey.logic;

/**
 * Acts when the monkey touches it.
 */
public interface Collectable {
	void onCollect(GameLogic logic);
}

/*
 * init receives the running GameLogic, so an entity can reach its physics world and flags.
 */
package com.renrevex.games.monkey.logic;

import com.eldarix.Entity;

/**
 * An entity that builds its physics and state when the logic loads its level.
 */
public abstract class GameEntity extends Entity {
	public abstract void init(GameLogic logic);
}

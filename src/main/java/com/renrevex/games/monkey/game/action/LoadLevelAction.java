/*
 * Holds a level given at construction and loads it through GameContext.loadLevel only when perform
 * is called.
 */
package com.renrevex.games.monkey.game.action;

import com.renrevex.games.monkey.game.GameContext;
import com.renrevex.games.monkey.game.level.LevelState;

public class LoadLevelAction implements Action {
	private final LevelState level;
	
	public LoadLevelAction(LevelState level) {
		this.level = level;
	}

	@Override
	public void perform() {
		GameContext.loadLevel(level);
	}
}

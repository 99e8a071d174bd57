/*
 * Starts the given level in GameContext and then switches to the shared game screen; startLevel
 * runs before the screen switch.
 */
package com.renrevex.games.monkey.game.action;

import com.renrevex.games.monkey.game.GameContext;
import com.renrevex.games.monkey.game.level.LevelState;

public class StartGameAction implements Action {
	private final LevelState level;
	
	public StartGameAction(LevelState level) {
		this.level = level;
	}

	@Override
	public void perform() {
		GameContext.startLevel(level);
		GameContext.app.setScreen(GameContext.gameScreen);
	}
}

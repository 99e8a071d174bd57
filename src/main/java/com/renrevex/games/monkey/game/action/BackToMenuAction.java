/*
 * Level action that goes back to the main menu when performed and does nothing when the level
 * completes; the caller supplies its description text.
 */
package com.renrevex.games.monkey.game.action;

import com.renrevex.games.monkey.game.GameContext;

public class BackToMenuAction implements LevelAction {
	private final String description;
	
	public BackToMenuAction(String description) {
		this.description = description;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void perform() {
		GameContext.mainMenu();
	}

	@Override
	public void onLevelComplete() {}
}

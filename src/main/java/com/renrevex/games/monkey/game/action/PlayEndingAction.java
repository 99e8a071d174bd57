/*
 * Chains two screens through nested actions and ends in a BackToMenuAction that keeps this
 * action's description.
 */
package com.renrevex.games.monkey.game.action;

import com.renrevex.games.monkey.game.CutSceneScreen;
import com.renrevex.games.monkey.game.EndScreen;
import com.renrevex.games.monkey.game.GameContext;

/**
 * Plays the ending: the cut scene, then the end screen, then the main menu.
 */
public class PlayEndingAction extends BackToMenuAction {
	
	public PlayEndingAction(String description) {
		super(description);
	}

	@Override
	public void perform() {
		// The inner action is the cut scene's follow-up, so the end screen appears only after it.
		GameContext.app.setScreen(new CutSceneScreen("@image/cutscenes", new Action() {
			@Override
			public void perform() {
				// getDescription resolves to this PlayEndingAction, because the anonymous Action
				// declares no such method.
				GameContext.app.setScreen(new EndScreen("@image/end", new BackToMenuAction(getDescription())));
			}
		}));
	}
}

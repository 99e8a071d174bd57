/*
 * Names the next level by id and looks it up in LevelMap again each time, both on completion and
 * on perform.
 */
package com.renrevex.games.monkey.game.action;

import com.renrevex.games.monkey.game.GameContext;
import com.renrevex.games.monkey.game.level.LevelMap;
import com.renrevex.games.monkey.game.level.LevelState;

/**
 * Unlocks the next level when this one is completed; performing it loads that level.
 */
public class UnlockAction implements LevelAction {
	private final String levelId;
	
	public UnlockAction(String levelId) {
		this.levelId = levelId;
	}

	@Override
	public String getDescription() {
		// The text is fixed, while BackToMenuAction takes its text from the caller.
		return "NEXT LEVEL";
	}

	@Override
	public void perform() {
		GameContext.loadLevel(LevelMap.getLevel(levelId));
	}

	@Override
	public void onLevelComplete() {
		// Only the state changes here; the level loads later when perform runs, for example from
		// the score screen's NEXT LEVEL button.
		LevelMap.getLevel(levelId).setState(LevelState.UNLOCKED);
	}
}

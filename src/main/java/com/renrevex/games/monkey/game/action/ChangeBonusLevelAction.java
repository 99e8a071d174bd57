/*
 * Defines a level action that, when performed, picks one level uniformly at random from the full
 * ordered level list in LevelMap and hands it to GameContext.loadBonusLevel; it does nothing when
 * a level is completed.
 */
package com.renrevex.games.monkey.game.action;

import com.renrevex.games.monkey.game.GameContext;
import com.renrevex.games.monkey.game.level.LevelMap;
import com.renrevex.games.monkey.game.level.LevelState;

import java.util.Random;

public class ChangeBonusLevelAction implements LevelAction {
	
	public ChangeBonusLevelAction() {}

	@Override
	public String getDescription() {
		return "CHANGE LEVEL";
	}

	@Override
	public void perform() {
		// The index ranges over every entry of the list, bonus or not; an empty list makes nextInt
		// throw IllegalArgumentException.
		int id = new Random().nextInt(LevelMap.getLevels().size());
		LevelState level = LevelMap.getLevels().get(id);
		GameContext.loadBonusLevel(null, level);
	}

	@Override
	public void onLevelComplete() {}

}

/*
 * Keeps the static registry of all levels, both by id in a map and in insertion order in a list,
 * and decides when bonus levels unlock. init must run before any other method, since until then
 * both collections are null. Each LevelState loads its own saved progress when created, so init
 * rebuilds the map while keeping persisted stars and states. Completing a level calls back into
 * calculateAchievements, which turns the stars saved per level into bonus-level unlocks.
 */
package com.renrevex.games.monkey.game.level;

import com.renrevex.games.monkey.game.GameContext;
import com.renrevex.games.monkey.game.action.BackToMenuAction;
import com.renrevex.games.monkey.game.action.LevelAction;
import com.renrevex.games.monkey.game.action.PlayEndingAction;
import com.renrevex.games.monkey.game.action.UnlockAction;

import java.util.ArrayList;
import java.util.HashMap;

public class LevelMap {
	
	public static final int TYPE_DEV = 0;
	public static final int TYPE_FULL = 1;
	
	/**
	 * Lookup by level id; the list below holds the same objects in creation order, which is what
	 * random index selection relies on.
	 */
	static HashMap<String, LevelState> levels;
	static ArrayList<LevelState> levelArray;
	
	/**
	 * Counts non-bonus levels that have all 3 stars, one per level rather than the star total; a
	 * bonus level unlocks when that count reaches its requirement. With five levels at 3 stars,
	 * level_b1 (needs 5) unlocks and level_b2 (needs 10) stays locked.
	 */
	public static void calculateAchievements() {
		int totalStars = 0;
		for (LevelState level : levels.values()) {
			if (!level.bonus) {
				totalStars+=level.stars == 3 ? 1 : 0;
			}
		}
		
		for (LevelState level : levels.values()) {
			if (level.bonus && totalStars >= level.bonusStarsRequired) {
				// The message is set only when a bonus level changes to unlocked, not when it
				// already was.
				if (level.state != LevelState.UNLOCKED) {
					GameContext.logic.message = "BONUS LEVEL UNLOCKED!";
				}
				// Runs on every pass for qualifying levels, so the state is written and flushed
				// again even if unchanged.
				level.setState(LevelState.UNLOCKED);
			}
		}
	}
	
	public static LevelState getLevel(String key) {
		return levels.get(key);
	}

	public static ArrayList<LevelState> getLevels() {
		return levelArray;
	}
	
	public static void init(int mapType) {
		levels = new HashMap<String, LevelState>();
		levelArray = new ArrayList<LevelState>();
		// Any other mapType leaves both collections empty.
		if (mapType == TYPE_DEV) {
			initDev();
		} else if (mapType == TYPE_FULL) {
			initFull();
		}
	}
	
	/**
	 * Dev layout forces every main level unlocked and both bonus levels locked, writing these
	 * states to preferences.
	 */
	private static void initDev() {
		LevelState level;
		level = put("level_1", "1", 230, 240, new UnlockAction("level_2"));
		level.setState(LevelState.UNLOCKED);
		level = put("level_2", "2", 370, 180, new UnlockAction("level_3"));
		level.setState(LevelState.UNLOCKED);
		level = put("level_3", "3", 490, 255, new UnlockAction("level_4"));
		level.setState(LevelState.UNLOCKED);
		level = put("level_4", "4", 650, 240, new UnlockAction("level_5"));
		level.setState(LevelState.UNLOCKED);
		level = put("level_5", "5", 770, 340, new UnlockAction("level_6"));
		level.setState(LevelState.UNLOCKED);
		level = put("level_6", "6", 850, 230, new UnlockAction("level_7"));
		level.setState(LevelState.UNLOCKED);
		level = put("level_7", "7", 970, 280, new UnlockAction("level_8"));
		level.setState(LevelState.UNLOCKED);
		level = put("level_8", "8", 980, 400, new UnlockAction("level_9"));
		level.setState(LevelState.UNLOCKED);
		level = put("level_9", "9", 1120, 330, new UnlockAction("level_10"));
		level.setState(LevelState.UNLOCKED);
		level = put("level_10", "10", 1100, 190, new PlayEndingAction("CONTINUE"));
		level.setState(LevelState.UNLOCKED);
		level = put("level_b1", "!", 550, 120, new BackToMenuAction("CONTINUE"), 5);
		level.setState(LevelState.LOCKED);
		level = put("level_b2", "!", 800, 100, new BackToMenuAction("CONTINUE"), 10);
		level.setState(LevelState.LOCKED);
	}
	
	/**
	 * Only level_1 is forced unlocked; every other level keeps the state loaded from preferences,
	 * which defaults to LOCKED.
	 */
	private static void initFull() {
		LevelState level;
		level = put("level_1", "1", 230, 240, new UnlockAction("level_2"));
		level.setState(LevelState.UNLOCKED);
		put("level_2", "2", 370, 180, new UnlockAction("level_3"));
		put("level_3", "3", 490, 255, new UnlockAction("level_4"));
		put("level_4", "4", 650, 240, new UnlockAction("level_5"));
		put("level_5", "5", 770, 340, new UnlockAction("level_6"));
		put("level_6", "6", 850, 230, new UnlockAction("level_7"));
		put("level_7", "7", 970, 280, new UnlockAction("level_8"));
		put("level_8", "8", 980, 400, new UnlockAction("level_9"));
		put("level_9", "9", 1120, 330, new UnlockAction("level_10"));
		put("level_10", "10", 1100, 190, new PlayEndingAction("CONTINUE"));
		put("level_b1", "!", 550, 120, new BackToMenuAction("CONTINUE"), 5);
		put("level_b2", "!", 800, 100, new BackToMenuAction("CONTINUE"), 10);
	}
	
	/**
	 * A repeated id replaces the map entry but adds a second entry to the list.
	 */
	private static LevelState put(String id, String label, int x, int y, LevelAction action) {
		LevelState level = new LevelState(id, label, x, y, action);
		levels.put(id, level);
		levelArray.add(level);
		return level;
	}
	
	/**
	 * Same as the plain put, but marks the level as bonus with its required count of perfect
	 * levels.
	 */
	private static LevelState put(String id, String label, int x, int y, LevelAction action, int bonusStars) {
		LevelState level = new LevelState(id, label, x, y, action);
		level.bonus = true;
		level.bonusStarsRequired = bonusStars;
		levels.put(id, level);
		levelArray.add(level);
		return level;
	}

}

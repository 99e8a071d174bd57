/*
 * Holds one level's map data, best result and lock state, backed by a preferences store named from
 * the level id. The constructor loads saved score, stars and state; complete and setState write
 * them back and flush right away. complete also saves lives, plays the completion sound, re-runs
 * LevelMap's bonus check and then calls the level's action hook.
 */
package com.renrevex.games.monkey.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.renrevex.games.monkey.audio.Sounds;
import com.renrevex.games.monkey.game.CutSceneScreen;
import com.renrevex.games.monkey.game.GameSettings;
import com.renrevex.games.monkey.game.action.LevelAction;

public class LevelState {

	public static final int UNLOCKED = 0;
	public static final int LOCKED = 1;
	public static final int HIDDEN = 2;
	
	public String id;
	public String assetId;
	public String label;
	public String hudLabel;
	public float x, y;
	public boolean bonus;
	public int bonusStarsRequired;
	public int state;
	public int stars;
	public int lastPlayStars;
	public int score;
	public CutSceneScreen cutScene;
	
	private final Preferences preferences;
	private final LevelAction action;
	
	public LevelState(String id, String label, float x, float y, LevelAction action) {
		this.id = id;
		this.assetId = "@level/" + id;
		this.label = label;
		this.hudLabel = "LEVEL " + label;
		this.x = x;
		this.y = y;
		this.action = action;
		// Each level gets its own preferences store, so ids must be unique to keep progress apart.
		preferences = Gdx.app.getPreferences("machunter." + id);
		// Missing score and stars read as 0; a missing state reads as LOCKED.
		score = preferences.getInteger("score");
		stars = preferences.getInteger("stars");
		state = preferences.getInteger("state", LOCKED);
	}
	
	public void complete(int newScore, int newStars, int lifes) {
		// The latest result is kept even when it is not a new best.
		lastPlayStars = newStars;
		// Score is replaced only when stars strictly improve: with 2 stored stars, a new run of 2
		// stars with a higher score leaves the saved score unchanged.
		if (stars < newStars) {
			score = newScore;
			stars = newStars;
		}
		preferences.putInteger("score", score);
		preferences.putInteger("stars", stars);
		preferences.flush();
		GameSettings.lifes = lifes;
		GameSettings.save();
		Sounds.levelComplete();
		// Runs after the new stars are stored, so a run that completes a level with 3 stars can
		// unlock a bonus level right away.
		LevelMap.calculateAchievements();
		action.onLevelComplete();
	}
	
	public LevelAction getAction() {
		return action;
	}
	
	public void setState(int state) {
		this.state = state;
		preferences.putInteger("state", this.state);
		preferences.flush();
	}
	
}

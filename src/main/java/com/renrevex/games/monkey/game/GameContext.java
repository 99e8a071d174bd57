/*
 * Holds the game's global state in static fields and drives the changes between screens. init
 * reads game.bin, the settings, assets, sounds and the level map, then builds the single
 * GameScreen. It must run before initEnvironment, startLevel and restartLevel can use gameScreen.
 * dispose releases assets and sounds and clears game, so a later init reloads everything.
 * loadLevel shows a LoadingScreen carrying a StartGameAction, and levelComplete records the stats
 * and moves to the ScoreScreen.
 */
package com.renrevex.games.monkey.game;

import com.renrevex.engine.meta.Game;
import com.renrevex.engine.meta.Level;
import com.renrevex.games.monkey.Assets;
import com.renrevex.games.monkey.Environment;
import com.renrevex.games.monkey.audio.Sounds;
import com.renrevex.games.monkey.game.action.StartGameAction;
import com.renrevex.games.monkey.game.level.LevelMap;
import com.renrevex.games.monkey.game.level.LevelState;
import com.renrevex.games.monkey.logic.GameLogic;
import com.eldarix.utils.AssetLoader;
import com.eldarix.utils.Profiler;

public class GameContext {
	public static MonkeyApplication app;
	public static MonkeyApplication.EventListener eventListener;
	public static Game game;
	public static LevelState level;
	public static GameScreen gameScreen;
	public static GameLogic logic;
	public static final String TAG = "Monkey";
	public static boolean firstTimeOnMainMenu;
	public static Environment environment;

	public static void dispose() {
		// A dispose with no loaded game does nothing, so repeated calls are harmless.
		if (game != null) {
			game = null;
			Assets.dispose();
			Sounds.dispose();
		}
	}

	public static void init() {
		// Repeated init calls do nothing until dispose clears game.
		if (game == null) {
			game = AssetLoader.init("game.bin");
			GameSettings.load();
			Assets.init();
			Sounds.init();
			LevelMap.init(
					Profiler.is(Profiler.LEVEL_DEVELOPMENT) ? LevelMap.TYPE_DEV : LevelMap.TYPE_FULL);
			gameScreen = new GameScreen();
			firstTimeOnMainMenu = true;
		}
	}

	public static void initEnvironment(Environment environment) {
		GameContext.environment = environment;
		Assets.loadBackground(environment.background);
		Assets.loadEntities(environment.entities);
		// An environment without music stops the current track rather than leaving the previous
		// one playing.
		if (environment.music == null) {
			Sounds.music(false);
		} else {
			Sounds.loadMusic(environment.music);
			Sounds.music(GameSettings.musicEnabled);
		}
		gameScreen.renderer.initParticles();
	}

	public static void levelComplete() {
		level.complete(logic.stats.points, logic.stats.stars(),
				logic.stats.lifes);
		app.setScreen(new ScoreScreen());
	}

	public static void loadBonusLevel(LevelState levelCompleteStats,
			LevelState bonusLevel) {
		// loadLevel points level at the bonus level; afterwards level becomes levelCompleteStats,
		// or the original level when that is null, so level no longer names the bonus level while
		// it loads.
		LevelState origin = level;
		loadLevel(bonusLevel);
		level = levelCompleteStats != null ? levelCompleteStats : origin;
	}

	public static void loadLevel(LevelState level) {
		GameContext.level = level;
		app.setScreen(new LoadingScreen(new StartGameAction(GameContext.level)));
	}

	public static void mainMenu() {
		app.setScreen(new MainScreen());
	}

	public static void options() {
		// Passes the current screen so the options screen can return to it.
		app.setScreen(new OptionsScreen(app.getScreen()));
	}

	public static void restartLevel() {
		if (gameScreen != null) {
			gameScreen.restartLevel();
			app.setScreen(gameScreen);
		}
	}

	public static void startLevel(LevelState level) {
		Level l = AssetLoader.loadLevel(level.assetId);
		gameScreen.startLevel(l);
	}

}

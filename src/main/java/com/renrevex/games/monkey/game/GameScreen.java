/*
 * Adapts the engine's GameManager to a libGDX Screen. The constructor creates the GameLogic,
 * publishes it as GameContext.logic, wires it with the renderer into a GameManager, and builds the
 * input handler, so GameContext.game must already be loaded. render passes each frame to
 * gameManager.update, and pause, resume and resize go to the logic or the renderer. startLevel
 * keeps the level so that restartLevel can reload it later.
 */
package com.renrevex.games.monkey.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.renrevex.engine.game.GameManager;
import com.renrevex.engine.meta.Level;
import com.renrevex.games.monkey.audio.Sounds;
import com.renrevex.games.monkey.logic.GameLogic;
import com.renrevex.games.monkey.logic.InputLogic;
import com.renrevex.games.monkey.renderer.GameRenderContext;
import com.renrevex.games.monkey.renderer.GameRenderer;

public class GameScreen implements Screen {
	public Level level;
	private final GameManager gameManager;
	private final InputLogic inputLogic;
	public GameRenderer renderer = new GameRenderer();

	public GameScreen() {
		GameLogic logic = new GameLogic();
		GameContext.logic = logic;
		gameManager = new GameManager(GameContext.game, logic, renderer,
				new GameRenderContext());
		gameManager.init();
		inputLogic = new InputLogic(logic, renderer);
	}

	@Override
	public void dispose() {
		System.out.println("GAMESCREEN DISPOSED!!!");
		gameManager.dispose();
	}

	@Override
	public void hide() {
		// The event listener is optional; when it is null, no ad call is made.
		if (GameContext.eventListener != null)
			GameContext.eventListener.onShowAds(0);
	}

	@Override
	public void pause() {
		gameManager.getLogic().pause();
	}

	@Override
	public void render(float delta) {
		gameManager.update(delta);
	}

	@Override
	public void resize(int width, int height) {
		gameManager.getRenderer().resize(width, height);
	}

	public void restartLevel() {
		gameManager.loadLevel(level);
		// Unlike startLevel, a restart also reloads the logic's state from the level; it needs
		// startLevel to have set level first.
		gameManager.getLogic().load(level);
		gameManager.startLevel();
		Sounds.music(GameSettings.musicEnabled);
	}

	@Override
	public void resume() {
		gameManager.getLogic().resume();
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(inputLogic);
		// Catching the back key lets the input handler receive the back key instead of the system
		// handling it.
		Gdx.input.setCatchBackKey(true);
		if (GameContext.eventListener != null)
			GameContext.eventListener.onShowAds(2);
	}

	public void startLevel(Level level) {
		this.level = level;
		gameManager.loadLevel(level);
		gameManager.startLevel();
	}

}

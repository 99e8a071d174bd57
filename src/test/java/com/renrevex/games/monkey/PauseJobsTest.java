/*
 * Opens the options screen from a running level_1, by the P key and by a tap in the window's
 * top-right corner, and checks its buttons. Each toggle is checked against the saved preferences
 * and then clicked back, because the preferences folder lasts for the whole run. OK must return to
 * the same GameLogic and let it run on, Play Again must build a new monkey, and Main Menu must
 * leave the level.
 */
package com.renrevex.games.monkey;

import static com.renrevex.games.monkey.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.renrevex.games.monkey.game.GameContext;
import com.renrevex.games.monkey.game.GameSettings;
import com.renrevex.games.monkey.game.MainScreen;
import com.renrevex.games.monkey.game.OptionsScreen;
import com.renrevex.games.monkey.logic.GameLogic;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Pausing a level to the options screen and what its buttons do.
 */
@Timeout(300)
public class PauseJobsTest {

	@BeforeEach
	public void start() throws Exception {
		ready();
	}

	@Test
	public void pauseOpensTheOptionsWhoseTogglesSaveAndOkResumes() throws Exception {
		GameLogic logic = play("level_1");
		key(Keys.P);
		waitFor(OptionsScreen.class, 10);

		boolean music = GameSettings.musicEnabled, sound = GameSettings.soundEnabled;
		int orientation = GameSettings.orientation, sensibility = GameSettings.sensibility;
		click(button(Assets.iconMusicOff));
		click(button(Assets.iconSoundOff));
		click(button(Assets.iconLandscape));
		click(button(Assets.iconSensitivity[sensibility]));
		assertEquals(!music, call(() -> Gdx.app.getPreferences("machunter.pref").getBoolean("music")));
		assertEquals(!sound, call(() -> Gdx.app.getPreferences("machunter.pref").getBoolean("sound")));
		// Orientation flips between 0 and 1.
		assertEquals(orientation == 0 ? 1 : 0, (int) call(() -> Gdx.app.getPreferences("machunter.pref").getInteger("orientation")));
		// Sensibility steps round from 0 to 3, so from 3 one click gives 0.
		assertEquals((sensibility + 1) % 4, (int) call(() -> Gdx.app.getPreferences("machunter.pref").getInteger("sensibility")));
		// put the settings back the same way
		click(button(Assets.iconMusicOff));
		click(button(Assets.iconSoundOff));
		click(button(Assets.iconLandscape));
		// Three more clicks bring the cycle back to where it started: (s + 1 + 3) % 4 = s.
		for (int i = 0; i < 3; i++) {
			click(button(Assets.iconSensitivity[sensibility]));
		}
		assertEquals(sensibility, GameSettings.sensibility);

		click(button(Assets.iconOk));
		until("back in the running game", () -> GameContext.app.getScreen() == GameContext.gameScreen, 10);
		// OK resumes the same logic instead of loading the level again.
		assertSame(logic, GameContext.logic);
		assertEquals(1, logic.state);
		float y = call(() -> logic.monkey.body.getPosition().y);
		frames(10);
		// The monkey's y changes over ten frames, so the world is stepping again.
		assertNotEquals(y, (float) call(() -> logic.monkey.body.getPosition().y), "the game runs on");
	}

	@Test
	public void thePauseCornerOpensTheOptionsWhereRestartAndMainMenuWork() throws Exception {
		GameLogic logic = play("level_1");
		final Monkey before = logic.monkey;
		// Window coordinates with y down: 10 pixels in from the right edge and 10 down from the
		// top.
		run(() -> tap(Gdx.graphics.getWidth() - 10, 10));
		waitFor(OptionsScreen.class, 10);
		click(button(Assets.iconPlayAgain));
		// A different Monkey instance shows that the level was rebuilt.
		until("level restarted", () -> GameContext.app.getScreen() == GameContext.gameScreen && GameContext.logic.monkey != before, 10);
		assertTrue(call(() -> GameContext.logic.monkey.isHanging() && GameContext.logic.monkey.lastRope.initial));

		run(() -> tap(Gdx.graphics.getWidth() - 10, 10));
		waitFor(OptionsScreen.class, 10);
		click(button(Assets.iconMainMenu));
		waitFor(MainScreen.class, 10);
	}
}

/*
 * Drives the menus through clicks and keys, starting from the main menu each time. The @BeforeEach
 * sends the game back to the main menu when a previous test left it elsewhere. Each test finds
 * buttons by the Assets region they show, clicks their centre, and then waits for the expected
 * screen or checks GameSettings and the saved preferences.
 */
package com.renrevex.games.monkey;

import static com.renrevex.games.monkey.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.renrevex.games.monkey.game.CreditsScreen;
import com.renrevex.games.monkey.game.GameContext;
import com.renrevex.games.monkey.game.GameScreen;
import com.renrevex.games.monkey.game.GameSettings;
import com.renrevex.games.monkey.game.LevelChooserScreen;
import com.renrevex.games.monkey.game.LoadingScreen;
import com.renrevex.games.monkey.game.MainScreen;
import com.renrevex.games.monkey.game.level.LevelMap;
import com.renrevex.games.monkey.game.level.LevelState;

import java.util.concurrent.Callable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The menu jobs, started and clicked the way a player does.
 */
@Timeout(300)
public class MenuJobsTest {

	@BeforeEach
	public void toMainMenu() throws Exception {
		ready();
		if (!(screen() instanceof MainScreen)) {
			run(new Runnable() {
				@Override public void run() {
					GameContext.mainMenu();
				}
			});
		}
		// Waits even when the menu is already showing, then two more frames so the menu has
		// settled before any click.
		waitFor(MainScreen.class, 100);
		frames(2);
	}

	@Test
	public void splashLeadsToTheMainMenuWithTheGameDataLoaded() throws Exception {
		assertNotNull(GameContext.game.getAssets().findById("@level/level_1"));
		assertNotNull(Assets.font);
		assertNotNull(Assets.hudTexture);
		assertNotNull(GameContext.gameScreen);
		assertEquals(12, LevelMap.getLevels().size());
		// The rate event sits in the shared events list, which
		// shareAndFeedbackReachTheEventListener clears.
		assertTrue(events.contains("rate"), "the rate prompt fires on the first main menu");
	}

	@Test
	public void musicAndSoundButtonsFlipAndSaveTheirSettings() throws Exception {
		boolean music = GameSettings.musicEnabled;
		boolean sound = GameSettings.soundEnabled;
		// Found by its up image, the off icon. A click flips GameSettings, the checked state and
		// the saved value together.
		ImageButton musicButton = button(Assets.iconMusicOff);
		click(musicButton);
		assertEquals(!music, GameSettings.musicEnabled);
		assertEquals(!music, musicButton.isChecked());
		assertEquals(!music, saved().getBoolean("music"));
		// A second click puts the setting back, so later tests see it unchanged.
		click(musicButton);
		assertEquals(music, saved().getBoolean("music"));

		ImageButton soundButton = button(Assets.iconSoundOff);
		click(soundButton);
		assertEquals(!sound, GameSettings.soundEnabled);
		assertEquals(!sound, saved().getBoolean("sound"));
		click(soundButton);
		assertEquals(sound, GameSettings.soundEnabled);
	}

	private Preferences saved() throws Exception {
		return call(new Callable<Preferences>() {
			@Override public Preferences call() {
				// Read on the render thread from the temporary folder that start set up.
				return Gdx.app.getPreferences("machunter.pref");
			}
		});
	}

	@Test
	public void creditsOpenAndOkGoesBack() throws Exception {
		final MainScreen main = (MainScreen) screen();
		click(button(Assets.iconInfo));
		waitFor(CreditsScreen.class, 10);
		click(button(Assets.iconOk));
		waitFor(MainScreen.class, 10);
		// The very same MainScreen instance comes back, not a new one.
		assertSame(main, screen());
	}

	@Test
	public void shareAndFeedbackReachTheEventListener() throws Exception {
		events.clear();
		click(button(Assets.iconShare));
		click(button(Assets.iconFeedback));
		// Each click calls the listener at once, so the list holds exactly these two, in click
		// order.
		assertEquals(java.util.Arrays.asList("share", "feedback"), events);
	}

	@Test
	public void levelChooserStartsUnlockedLevelsOnlyAndGoesBack() throws Exception {
		click(button(Assets.iconStartGame));
		waitFor(LevelChooserScreen.class, 10);

		// level_b2 is locked until ten levels have three stars: its button does nothing
		assertEquals(LevelState.LOCKED, levelButton("level_b2").level.state);
		click(levelButton("level_b2"));
		frames(5);
		// After five frames the chooser is still showing, so the locked button did nothing.
		assertTrue(screen() instanceof LevelChooserScreen);

		key(Keys.ESCAPE);
		waitFor(MainScreen.class, 10);

		click(button(Assets.iconStartGame));
		waitFor(LevelChooserScreen.class, 10);
		click(levelButton("level_2"));
		waitFor(LoadingScreen.class, 10);
		// Loading a level may take many frames, hence 300 here against 10 for the menu screens.
		waitFor(GameScreen.class, 300);
		assertEquals("level_2", GameContext.level.id);
		// A freshly loaded level starts with the monkey hanging.
		assertTrue(GameContext.logic.monkey.isHanging());
	}
}

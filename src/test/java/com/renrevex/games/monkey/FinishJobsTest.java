/*
 * Drives the monkey game through GameDriver helpers to finish levels and follow the buttons on the
 * score screen. Each test starts after ready(), and afterwards LevelMap is reset to the dev map
 * because tests change level states and stars. Tests that change LevelMap or GameContext directly
 * put back what they changed before they end.
 */
package com.renrevex.games.monkey;

import static com.renrevex.games.monkey.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.renrevex.games.monkey.game.CutSceneScreen;
import com.renrevex.games.monkey.game.EndScreen;
import com.renrevex.games.monkey.game.GameContext;
import com.renrevex.games.monkey.game.MainScreen;
import com.renrevex.games.monkey.game.ScoreScreen;
import com.renrevex.games.monkey.game.level.LevelMap;
import com.renrevex.games.monkey.game.level.LevelState;
import com.renrevex.games.monkey.logic.GameLogic;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Finishing levels: the score screen, saved results, the next level, bonus levels and the ending.
 */
@Timeout(300)
public class FinishJobsTest {

	@BeforeEach
	public void start() throws Exception {
		ready();
	}

	@AfterEach
	public void devMap() throws Exception {
		// Runs after every test, whatever it changed, so the next test starts from the dev map.
		run(() -> LevelMap.init(LevelMap.TYPE_DEV));
	}

	/** Touches the level's finish (a FinishLine, or else a Finish) and waits for the score screen. */
	private static void finish() throws Exception {
		final GameLogic logic = GameContext.logic;
		List<FinishLine> lines = entities(FinishLine.class);
		// A level has either a FinishLine or a Finish, and touching the first one found starts the
		// finish.
		touch(lines.isEmpty() ? entities(Finish.class).get(0) : lines.get(0));
		until("finish touched", () -> logic.state == 2, 30);
		// The logic slows time down to zero before the score screen appears, hence the much longer
		// wait.
		until("slowed to a stop", () -> logic.timeScale == 0, 300);
		waitFor(ScoreScreen.class, 10);
	}

	/** Collects every coin and mushroom, for three stars. */
	private static void collectAll() throws Exception {
		GameLogic logic = GameContext.logic;
		for (Object pickup : entities(Coin.class)) {
			touch(pickup);
			// Three frames between touches give the logic time to process each pickup.
			frames(3);
		}
		for (Object pickup : entities(Mushroom.class)) {
			touch(pickup);
			frames(3);
		}
		// Waits until every available point has been counted.
		until("all points", () -> logic.stats.points == logic.stats.maxPoints, 30);
	}

	/** The label of the current screen with the text. */
	private static Label label(final String text) throws Exception {
		return (Label) actor(a -> a instanceof Label && ((Label) a).getText().toString().equals(text));
	}

	/** The button that holds the label with the text. */
	private static Button labelled(final String text) throws Exception {
		// The label sits directly inside its button, so its parent is the button.
		return (Button) label(text).getParent();
	}

	@Test
	public void finishingSavesTheResultAndNextStartsTheUnlockedNextLevel() throws Exception {
		run(() -> {
			LevelMap.init(LevelMap.TYPE_FULL);
			// level_2 is locked first, so the later check proves that finishing level_1 unlocked
			// it.
			LevelMap.getLevel("level_2").setState(LevelState.LOCKED);
		});
		GameLogic logic = play("level_1");
		collectAll();
		// Points are read before finishing, to compare with the saved score.
		int points = call(() -> logic.stats.points);
		finish();

		// Results are stored in a preferences file named after the level id.
		Preferences saved = call(() -> Gdx.app.getPreferences("machunter.level_1"));
		assertEquals(3, saved.getInteger("stars"));
		assertEquals(points, saved.getInteger("score"));
		assertEquals(LevelState.UNLOCKED, LevelMap.getLevel("level_2").state, "level_1's UnlockAction opens level_2");

		click(labelled("NEXT LEVEL"));
		until("level_2 playing", () -> GameContext.app.getScreen() == GameContext.gameScreen && GameContext.level.id.equals("level_2"), 300);

		finish();
		final Monkey before = GameContext.logic.monkey;
		click(button(Assets.iconPlayAgain));
		// A new Monkey instance shows the level was restarted, not just shown again.
		until("level_2 again", () -> GameContext.app.getScreen() == GameContext.gameScreen && GameContext.logic.monkey != before, 30);
		assertEquals(1, GameContext.logic.state);
		assertEquals("level_2", GameContext.level.id);

		final LevelState level = GameContext.level;
		run(() -> {
			// With GameContext.level cleared, NEXT LEVEL has no current level, so the screen stays
			// put.
			GameContext.level = null;
			GameContext.app.setScreen(new ScoreScreen());
		});
		click(labelled("NEXT LEVEL"));
		assertTrue(screen() instanceof ScoreScreen, "with no current level, next has nowhere to go");
		run(() -> {
			// Restores the level and returns to the menu, so the test leaves the game as it found
			// it.
			GameContext.level = level;
			GameContext.mainMenu();
		});
	}

	@Test
	public void fiveLevelsWithThreeStarsUnlockTheFirstBonusLevel() throws Exception {
		// Each level's stars are saved and zeroed, and bonus levels are locked, so only this
		// test's completions count.
		final int[] stars = new int[LevelMap.getLevels().size()];
		run(() -> {
			for (int i = 0; i < stars.length; i++) {
				LevelState level = LevelMap.getLevels().get(i);
				stars[i] = level.stars;
				level.stars = 0;
				if (level.bonus) level.setState(LevelState.LOCKED);
			}
			for (int i = 2; i <= 5; i++) {
				// Marks levels 2 to 5 complete; with level_1 not yet counted, level_b1 must stay
				// locked.
				LevelMap.getLevel("level_" + i).complete(1, 3, 0);
			}
		});
		assertEquals(LevelState.LOCKED, LevelMap.getLevel("level_b1").state, "four are not enough");
		// Finishing level_1 with every pickup adds the fifth completion that opens the first bonus
		// level.
		play("level_1");
		collectAll();
		finish();
		assertEquals(LevelState.UNLOCKED, LevelMap.getLevel("level_b1").state);
		// Only the first bonus level opens at this count.
		assertEquals(LevelState.LOCKED, LevelMap.getLevel("level_b2").state);
		assertNotNull(label("BONUS LEVEL UNLOCKED!"), "the score screen tells of the bonus level");
		run(() -> {
			// Relocks level_b1 and restores the saved stars for later tests.
			LevelMap.getLevel("level_b1").setState(LevelState.LOCKED);
			for (int i = 0; i < stars.length; i++) {
				LevelMap.getLevels().get(i).stars = stars[i];
			}
		});
	}

	@Test
	public void theLastLevelPlaysTheEndingThenTheMainMenu() throws Exception {
		play("level_10");
		finish();
		// The last level's score screen offers CONTINUE, which plays the ending.
		click(labelled("CONTINUE"));
		waitFor(CutSceneScreen.class, 10);
		// The long wait covers the whole cut scene, which moves to the end screen with no input.
		waitFor(EndScreen.class, 1200);
		// Escape leaves the end screen for the main menu.
		key(Keys.ESCAPE);
		waitFor(MainScreen.class, 10);
	}
}

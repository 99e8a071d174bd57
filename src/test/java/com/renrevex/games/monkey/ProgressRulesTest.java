/*
 * Checks how LevelState.complete keeps the best run and saves it, and how
 * LevelMap.calculateAchievements unlocks bonus levels by counting three-star normal levels. Both
 * tests change live game state inside withProgressSaved. It snapshots every level and the global
 * settings first and writes them back in a finally block, so a failed assertion still leaves the
 * saved progress as it was. stored reads the preference files straight from disk, so the
 * assertions see what was actually written and not what the game holds in memory.
 */
package com.renrevex.games.monkey;

import static com.renrevex.games.monkey.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.renrevex.games.monkey.audio.Sounds;
import com.renrevex.games.monkey.game.GameContext;
import com.renrevex.games.monkey.game.GameSettings;
import com.renrevex.games.monkey.game.level.LevelMap;
import com.renrevex.games.monkey.game.level.LevelState;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * What a finished level keeps, and how three-star levels unlock the bonus levels. Runs on the
 * game's render thread and puts every level and setting back afterwards.
 */
@Timeout(120)
public class ProgressRulesTest {

	/** Runs the code with sound off, then restores levels, lives, sound, music and the message. */
	static void withProgressSaved(Runnable code) throws Exception {
		ready();
		run(() -> {
			// Each level gets four ints in the order score, stars, state, lastPlayStars, and the
			// restore below indexes the array in that order.
			Map<LevelState, int[]> saved = new HashMap<LevelState, int[]>();
			for (LevelState level : LevelMap.getLevels()) {
				saved.put(level, new int[] {level.score, level.stars, level.state, level.lastPlayStars});
			}
			boolean sound = GameSettings.soundEnabled;
			int lifes = GameSettings.lifes;
			String message = GameContext.logic.message;
			// The music is resumed afterwards only if it was playing before.
			boolean music = Sounds.getMusic() != null && Sounds.getMusic().isPlaying();
			GameSettings.soundEnabled = false;
			try {
				code.run();
			} finally {
				for (Map.Entry<LevelState, int[]> e : saved.entrySet()) {
					LevelState level = e.getKey();
					level.score = e.getValue()[0];
					level.stars = e.getValue()[1];
					// lastPlayStars is put back in memory only, while score and stars also go back
					// into the level's preferences store.
					level.lastPlayStars = e.getValue()[3];
					Preferences p = Gdx.app.getPreferences("machunter." + level.id);
					p.putInteger("score", level.score);
					p.putInteger("stars", level.stars);
					level.setState(e.getValue()[2]);
				}
				GameSettings.soundEnabled = sound;
				GameSettings.lifes = lifes;
				// The restored lives are written back to the settings store as well.
				GameSettings.save();
				GameContext.logic.message = message;
				if (music) Sounds.getMusic().play();
			}
		});
	}

	/** The stored file of a preferences store, read apart from the game's cached copy. */
	static java.util.Properties stored(String name) {
		java.util.Properties p = new java.util.Properties();
		// The name is resolved against preferences, and the file is parsed in the XML properties
		// format.
		try (InputStream in = new FileInputStream(preferences.resolve(name).toFile())) {
			p.loadFromXML(in);
		} catch (Exception e) {
			// A failed read or parse becomes an unchecked exception, because the tests call this
			// from Runnable bodies that cannot throw checked ones.
			throw new RuntimeException(e);
		}
		return p;
	}

	@Test
	public void completingKeepsTheScoreOfTheRunWithMoreStarsAndSavesIt() throws Exception {
		withProgressSaved(() -> {
			LevelState level = LevelMap.getLevel("level_10");
			// The best run starts at 50 points with 2 stars.
			level.score = 50;
			level.stars = 2;

			// With equal stars (2 and 2), a score of 80 still loses to 50, so the star count
			// decides first; as the later checks show, the third argument ends up in
			// GameSettings.lifes and in the pref store.
			level.complete(80, 2, 4);
			assertEquals(50, level.score, "a higher score with equal stars is dropped");
			assertEquals(2, level.stars);
			assertEquals(2, level.lastPlayStars);

			// Fewer stars (1 against 2) keep 50 and 2 as the best.
			level.complete(10, 1, 3);
			assertEquals(50, level.score);
			assertEquals(2, level.stars, "fewer stars keep the best");
			assertEquals(1, level.lastPlayStars, "the last run is recorded anyway");
			assertEquals("50", stored("machunter.level_10").getProperty("score"));
			assertEquals("2", stored("machunter.level_10").getProperty("stars"));
			assertEquals("3", stored("machunter.pref").getProperty("lifes"));

			// More stars (3 against 2) replace the score with 30, even though 30 is below 50.
			level.complete(30, 3, 2);
			assertEquals(30, level.score, "more stars take the run's score even when lower");
			assertEquals(3, level.stars);
			assertEquals(3, level.lastPlayStars);
			assertEquals("30", stored("machunter.level_10").getProperty("score"));
			assertEquals("3", stored("machunter.level_10").getProperty("stars"));
			assertEquals(2, GameSettings.lifes);
			assertEquals("2", stored("machunter.pref").getProperty("lifes"));
		});
	}

	@Test
	public void threeStarNormalLevelsUnlockBonusLevelsOnce() throws Exception {
		withProgressSaved(() -> {
			LevelState b1 = LevelMap.getLevel("level_b1");
			LevelState b2 = LevelMap.getLevel("level_b2");
			// Every level gets 2 stars and every bonus level is locked, so only the levels raised
			// below can count.
			for (LevelState level : LevelMap.getLevels()) {
				level.stars = 2;
				if (level.bonus) level.setState(LevelState.LOCKED);
			}
			for (int i = 1; i <= 4; i++) {
				// level_1 to level_4 get three stars, and so does b1, which does not count because
				// it is a bonus level.
				LevelMap.getLevel("level_" + i).stars = 3;
			}
			b1.stars = 3;
			GameContext.logic.message = null;
			LevelMap.calculateAchievements();
			assertEquals(LevelState.LOCKED, b1.state, "four three-star levels; bonus levels and other stars do not count");
			assertEquals(LevelState.LOCKED, b2.state);
			assertNull(GameContext.logic.message);

			// Completing level_10 with 3 stars makes five, and complete runs the unlock check
			// itself, since no explicit call follows.
			LevelMap.getLevel("level_10").complete(1, 3, GameSettings.lifes);
			assertEquals(LevelState.UNLOCKED, b1.state, "the fifth unlocks the bonus level needing five");
			assertEquals(LevelState.LOCKED, b2.state, "not the one needing ten");
			assertEquals("BONUS LEVEL UNLOCKED!", GameContext.logic.message);
			// The unlock is also saved in b1's own store.
			assertEquals(String.valueOf(LevelState.UNLOCKED), stored("machunter.level_b1").getProperty("state"));

			GameContext.logic.message = null;
			// Running the check again with b1 already unlocked leaves the message null.
			LevelMap.calculateAchievements();
			assertEquals(LevelState.UNLOCKED, b1.state);
			assertNull(GameContext.logic.message, "an unlocked level is not announced again");
		});
	}
}

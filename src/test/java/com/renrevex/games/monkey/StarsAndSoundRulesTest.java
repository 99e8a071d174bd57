/*
 * Checks LevelStats.stars and SoundHolder's replay interval without a running game, using a
 * dynamic proxy for the sound that records each play call instead of playing it.
 */
package com.renrevex.games.monkey;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.audio.Sound;
import com.renrevex.games.monkey.audio.SoundHolder;
import com.renrevex.games.monkey.logic.LevelStats;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Star counts from the points of a run, and the replay interval of sounds.
 */
public class StarsAndSoundRulesTest {

	static int stars(int points, int maxPoints) {
		LevelStats stats = new LevelStats();
		stats.points = points;
		stats.maxPoints = maxPoints;
		// Only points and maxPoints are set, and everything else comes from a fresh LevelStats.
		return stats.stars();
	}

	@Test
	@Timeout(5)
	public void starsAreTruncatedThirdsOfTheMaximumWithAtLeastOne() {
		assertEquals(3, stars(10, 10));
		assertEquals(2, stars(9, 10), "2.7 is truncated, not rounded");
		assertEquals(2, stars(2, 3));
		assertEquals(1, stars(5, 10));
		assertEquals(1, stars(3, 10), "0.9 gives the minimum of one");
		assertEquals(1, stars(0, 10));
		assertEquals(1, stars(0, 0), "a level without coins still gives one");
	}

	@Test
	@Timeout(5)
	public void aSoundPlaysAgainOnlyOnceItsIntervalRanOut() {
		final List<String> plays = new ArrayList<String>();
		// The proxy logs "play" for a call without arguments and "play" plus the volume otherwise,
		// and it returns 0 for long-returning methods so that unboxing never meets null.
		Sound sound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class}, (proxy, method, args) -> {
			if (method.getName().equals("play")) {
				plays.add(args == null ? "play" : "play" + args[0]);
			}
			return method.getReturnType() == long.class ? 0L : null;
		});
		SoundHolder holder = new SoundHolder(sound, 0.5f);
		holder.play();
		holder.play();
		holder.play(0.3f);
		assertEquals(List.of("play"), plays, "plays within the interval are ignored");
		// time holds what is left of the interval, and a play that goes through resets it to 0.5,
		// the holder's second constructor argument.
		assertEquals(0.5f, holder.time);

		// Any time above zero, even 0.001, still blocks a play.
		holder.time = 0.001f;
		holder.play(0.3f);
		assertEquals(List.of("play"), plays);
		holder.time = 0;
		holder.play(0.3f);
		holder.play();
		assertEquals(List.of("play", "play0.3"), plays, "at zero it plays, and a volume play starts the interval too");
		assertEquals(0.5f, holder.time);
	}
}

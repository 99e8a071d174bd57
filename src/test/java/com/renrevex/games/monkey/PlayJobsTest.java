/*
 * Drives a running game through its levels and checks how the monkey behaves on ropes, with
 * pickups, at checkpoints and in the water. Each test opens a level with play, reads or changes
 * game state through call and run, and waits with until for a condition to become true.
 * GameContext.logic is read afresh wherever a play or a restart may have swapped in a new
 * GameLogic. The helpers build on each other: grab starts with letGo, and the checkpoint tests
 * open their level through playCheckpointLevel before grabbing.
 */
package com.renrevex.games.monkey;

import static com.renrevex.games.monkey.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.math.Vector2;
import com.renrevex.games.monkey.game.GameContext;
import com.renrevex.games.monkey.game.GameSettings;
import com.renrevex.games.monkey.logic.GameLogic;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.JointEdge;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Playing a level: hanging, letting go, pickups, ropes and checkpoints, and the water.
 */
@Timeout(300)
public class PlayJobsTest {

	@BeforeEach
	public void start() throws Exception {
		ready();
	}

	/**
	 * The supplier reads GameContext.logic on every call rather than once, so it follows a logic
	 * that a restart has replaced.
	 */
	private static BooleanSupplier hanging() {
		return new BooleanSupplier() {
			@Override public boolean getAsBoolean() {
				return GameContext.logic.monkey.isHanging();
			}
		};
	}

	/** Lets go of the rope with a click at an offset from the monkey. */
	private static void letGo(float dx, float dy) throws Exception {
		// The position is copied into a new Vector2, so the click uses a snapshot instead of a
		// vector that the game keeps moving.
		Vector2 p = call(() -> new Vector2(GameContext.logic.monkey.pos));
		clickWorld(p.x + dx, p.y + dy);
		// This is checked at once, without until, so the click must already have taken effect when
		// clickWorld returns.
		assertFalse(call(() -> GameContext.logic.monkey.isHanging()), "a click lets go of the rope");
	}

	@Test
	public void theMonkeyHangsLetsGoAndCollects() throws Exception {
		GameLogic logic = play(levelWith(Coin.class));
		// A freshly played level puts the monkey on the rope marked initial.
		assertTrue(call(() -> logic.monkey.isHanging() && logic.monkey.lastRope.initial), "starts on the initial rope");

		Coin coin = entities(Coin.class).get(0);
		// The points are read before the touch so that the wait can compare against them plus the
		// coin's own value: 40 before and a 10-point coin means waiting for 50.
		int points = call(() -> logic.stats.points);
		touch(coin);
		until("coin collected", () -> logic.stats.points == points + coin.points, 30);
		// A collected coin is also removed from logic.entities.
		assertFalse(call(() -> logic.entities.contains(coin)));

		letGo(2, 1);
	}

	@Test
	public void pickupsDoWhatTheirOnCollectSays() throws Exception {
		// Each pickup gets a level of its own from play, and the check that follows it describes
		// what collecting that pickup did.
		GameLogic logic = play(levelWith(Life.class));
		int lifes = call(() -> logic.stats.lifes);
		touch(entities(Life.class).get(0));
		until("life added", () -> logic.stats.lifes == lifes + 1, 30);

		// The new GameLogic goes into l because the lambda needs its own effectively final
		// variable, while logic still refers to the earlier level.
		GameLogic l = play(levelWith(Mushroom.class));
		Mushroom mushroom = entities(Mushroom.class).get(0);
		touch(mushroom);
		// The new level's points are expected to equal the mushroom's points alone.
		until("mushroom trip", () -> l.monkey.mushroomTrip && l.stats.points == mushroom.points, 30);

		play(levelWith(Feather.class));
		touch(entities(Feather.class).get(0));
		// A feather shows as a positive featherAccumulator and a world gravity of -5 in y.
		until("feather", () -> GameContext.logic.monkey.featherAccumulator > 0 && GameContext.logic.world.getGravity().y == -5, 30);

		play(levelWith(SpeedUp.class));
		SpeedUp speedUp = entities(SpeedUp.class).get(0);
		touch(speedUp);
		// The speed-up counts as taken once its x scale has shrunk below 0.1.
		until("speed-up taken", () -> speedUp.scale.x < 0.1f, 30);

		play(levelWith(Spring.class));
		// The monkey lets go first so that it can meet the spring, whose touch must push its
		// vertical speed above 5.
		letGo(2, 1);
		Spring spring = entities(Spring.class).get(0);
		touch(spring);
		until("sprung upward", () -> GameContext.logic.monkey.body.getLinearVelocity().y > 5, 30);

		play(levelWith(Fire.class));
		touch(entities(Fire.class).get(0));
		until("burnt off the rope", () -> !GameContext.logic.monkey.isHanging() && GameContext.logic.monkey.frame == Monkey.FRAME_HIT, 30);
	}

	/** Opens the first level with a checkpoint rope besides the initial one, and returns that rope. */
	private static Rope playCheckpointLevel() throws Exception {
		// Tries level_1 to level_10 in order and stops at the first rope that is a checkpoint but
		// not the initial one; since each try opens its level, the game is left in the level the
		// rope belongs to.
		for (int i = 1; i <= 10; i++) {
			play("level_" + i);
			for (Rope rope : entities(Rope.class)) {
				if (rope.checkpoint && !rope.initial) return rope;
			}
		}
		// fail always throws, so this return never completes, and its generic return type lets it
		// stand in a method returning Rope.
		return fail("no level has a checkpoint rope");
	}

	/** Lets go, and flies the monkey's hand onto the rope. */
	private static void grab(final Rope rope) throws Exception {
		// The logic is fixed before letting go, so the wait at the end watches this same level.
		final GameLogic logic = GameContext.logic;
		letGo(2, 1);
		run(() -> {
			Monkey monkey = logic.monkey;
			// The offset runs from the right hand to the rope's centre, so shifting every part by
			// it puts the hand on the rope.
			Vector2 offset = new Vector2(rope.body.getWorldCenter()).sub(monkey.rightHand.getPosition());
			// The body, the tail bodies and every body joined to the main body whose user data is
			// "HAND" move together, so the joints between them keep their lengths.
			List<Body> bodies = new ArrayList<Body>(List.of(monkey.body));
			bodies.addAll(List.of(monkey.tail));
			for (JointEdge edge : monkey.body.getJointList()) {
				if ("HAND".equals(edge.other.getUserData())) bodies.add(edge.other);
			}
			for (Body b : bodies) {
				b.setTransform(new Vector2(b.getPosition()).add(offset), b.getAngle());
			}
		});
		// Hanging alone is not enough: lastRope must be this rope, not the one just let go of.
		until("hanging on the rope", () -> logic.monkey.isHanging() && logic.monkey.lastRope == rope, 30);
	}

	@Test
	public void touchingARopeHangsOnItAndActivatesItsCheckpoint() throws Exception {
		Rope checkpoint = playCheckpointLevel();
		grab(checkpoint);
		assertTrue(checkpoint.checkpointActive);
		// Frame 0 is the look of an inactive checkpoint.
		assertFalse(call(() -> checkpoint.frame == 0), "an active checkpoint shows its second frame");
	}

	@Test
	public void theWaterCostsALifeAndTheLastOneRestartsTheLevel() throws Exception {
		Rope checkpoint = playCheckpointLevel();
		GameLogic logic = GameContext.logic;
		grab(checkpoint);
		// With one life left, the first fall uses it up and the second one restarts the level.
		run(() -> logic.stats.lifes = 1);
		letGo(0, -3);
		until("fell into the water", () -> logic.monkey.dead, 600);
		// The life goes from 1 to 0, and the monkey comes back hanging from the checkpoint it last
		// grabbed.
		until("back on the checkpoint", () -> !logic.monkey.dead && logic.monkey.isHanging(), 600);
		assertSame(checkpoint, logic.monkey.lastRope);
		assertEquals(0, (int) call(() -> logic.stats.lifes));
		// The lost life is also written to GameSettings.lifes.
		assertEquals(0, GameSettings.lifes);

		// The current Monkey is kept so that a restart can be recognised by a new monkey hanging
		// from the initial rope.
		final Monkey before = logic.monkey;
		letGo(0, -3);
		until("level restarted", () -> GameContext.logic.monkey != before && GameContext.logic.monkey.isHanging(), 600);
		assertTrue(call(() -> GameContext.logic.monkey.lastRope.initial));
	}
}

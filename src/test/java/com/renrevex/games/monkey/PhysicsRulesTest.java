/*
 * Builds tiny levels from hand-made entities and steps GameLogic directly on the render thread to
 * check camera limits, contact counting, block and spider contacts, spring and jump forces, and
 * the water. props and make turn key-value pairs into the Properties an entity reads in onCreate.
 * load wraps the entities in a Level and hands it to GameLogic.load. step runs a test body with
 * sound off and disposes every Box2D world in the list the body fills, so each GameLogic a test
 * creates must be added to that list or its world is never freed.
 */
package com.renrevex.games.monkey;

import static com.renrevex.games.monkey.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.math.Vector2;
import com.eldarix.Entity;
import com.renrevex.engine.meta.Level;
import com.renrevex.engine.meta.LevelEntity;
import com.renrevex.engine.meta.LibraryClass;
import com.renrevex.engine.meta.Properties;
import com.renrevex.engine.meta.Property;
import com.renrevex.games.monkey.game.GameSettings;
import com.renrevex.games.monkey.logic.GameLogic;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Camera, contacts, jumps and water on small levels built by hand, stepped on the game's render
 * thread with sound off.
 */
@Timeout(120)
public class PhysicsRulesTest {

	static Properties props(String... kv) {
		LibraryClass c = new LibraryClass();
		// Pairs are read two at a time; an odd count leaves the last key without a value and
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2) {
			Property p = new Property();
			p.setName(kv[i]);
			p.setValue(kv[i + 1]);
			c.addProperty(p);
		}
		return new LevelEntity().initialize(c);
	}

	static <T extends Entity> T make(T entity, float x, float y, float width, float height, String... kv) {
		String[] all = new String[kv.length + 8];
		// Position and size come first, then the extra pairs: make(e, 1, 2, 2, 10) gives x 1, y 2,
		// width 2 and height 10.
		System.arraycopy(new String[] {"x", "" + x, "y", "" + y, "width", "" + width, "height", "" + height}, 0, all, 0, 8);
		System.arraycopy(kv, 0, all, 8, kv.length);
		entity.onCreate(props(all));
		return entity;
	}

	static Rope rope(float x, float y) {
		// A thin 0.3 by 4 rope of type initial; load starts the level when it finds one.
		return make(new Rope(), x, y, 0.3f, 4, "type", "initial");
	}

	static Monkey monkey(float x) {
		// A 1 by 1 monkey at height 3.
		return make(new Monkey(), x, 3, 1, 1);
	}

	static Zoom zoom(float x, float zoom) {
		return make(new Zoom(), x, 0, 1, 1, "zoom", "" + zoom, "offset", "0");
	}

	/** Loads the entities as GameLogic.load does a level, and starts it if there is a rope. */
	static GameLogic load(Entity... entities) {
		GameLogic logic = new GameLogic();
		// Each call makes a new GameLogic and so a new world, which the caller must add to step's
		// list.
		logic.init();
		return load(logic, entities);
	}

	static GameLogic load(GameLogic logic, Entity... entities) {
		Level level = new Level();
		for (Entity e : entities) {
			LevelEntity entity = new LevelEntity();
			entity.setInstance(e);
			level.addEntity(entity);
		}
		logic.load(level);
		for (Entity e : entities) {
			// startLevel is called once for each Rope among the entities, so a level without a
			// rope is loaded but never started.
			if (e instanceof Rope) logic.startLevel();
		}
		return logic;
	}

	/** Runs on the render thread with sound off, and frees the worlds the code made. */
	static void step(final Consumer<List<GameLogic>> code) throws Exception {
		ready();
		run(() -> {
			boolean sound = GameSettings.soundEnabled;
			// Sound is off while the contacts and jumps run, and the old value is restored in
			// finally even when an assertion fails.
			GameSettings.soundEnabled = false;
			List<GameLogic> made = new ArrayList<GameLogic>();
			try {
				code.accept(made);
			} finally {
				GameSettings.soundEnabled = sound;
				// Each world is disposed once; a GameLogic reused through a second load is still a
				// single entry.
				for (GameLogic logic : made) logic.world.dispose();
			}
		});
	}

	static Vector2 velocity(Monkey monkey) {
		// A copy, so later velocity changes do not alter a vector a test has kept.
		return new Vector2(monkey.body.getLinearVelocity());
	}

	@Test
	public void theCameraStaysInItsBoundsAndTheNearestZoomSetsTheZoom() throws Exception {
		step(made -> {
			Zoom near = zoom(31, 7);
			// The monkey is at x 30. The zoom at 31 is 1 away, the one at 25 is 5 away and the one
			// at 40 is 10 away, so near wins although it is listed second.
			GameLogic logic = load(monkey(30), rope(30, 5), zoom(25, 6), near, zoom(40, 8));
			made.add(logic);
			logic.update(0.1f);
			assertSame(near, logic.zoom, "the nearest zoom wins, wherever it is in the level");
			assertEquals(7f, logic.zoomTarget);
			assertTrue(logic.cameraZoom > 5f && logic.cameraZoom < 7f, "the zoom eases toward its target");

			logic.cameraZoom = 6;
			logic.cameraPosition.set(30, -100);
			logic.update(0.1f);
			// With zoom 6, the lowest camera y is -13 + 6 = -7.
			assertEquals(-7f, logic.cameraPosition.y, "no lower than -13 + zoom");
			logic.cameraZoom = 6;
			logic.cameraPosition.set(30, 100);
			logic.update(0.1f);
			// With zoom 6, the highest camera y is 45 - 2 * 6 = 33.
			assertEquals(33f, logic.cameraPosition.y, "no higher than 45 - 2 * zoom");

			logic.state = 2;
			logic.update(0.02f);
			assertEquals(4f, logic.zoomTarget, "a finished level zooms in to 4");

			Zoom edge = zoom(2, 8);
			GameLogic left = load(monkey(2), rope(2, 5), edge);
			made.add(left);
			left.update(0.1f);
			assertSame(edge, left.zoom);
			// A monkey at x 2 is near the left end, where the camera x is clamped.
			assertEquals(8.5f, left.cameraPosition.x, "the camera stops at x 8.5");
			assertEquals(5f, left.zoomTarget, "and there the zoom goes back to 5");

			Zoom next = zoom(52, 6);
			// Reusing logic loads a second level over the first, and its zoom must come from the
			// new level.
			load(logic, monkey(50), rope(50, 5), next);
			logic.update(0.1f);
			assertSame(next, logic.zoom, "the next level's zoom, not the last level's");
		});
	}

	@Test
	public void atMostFiveContactsAreRecordedPerStepAndNoneWhileDead() throws Exception {
		step(made -> {
			// A wide, flat monkey whose body alone overlaps the coins: hands and tail stay clear.
			Entity[] entities = new Entity[8];
			// 4 wide by 0.5 high at the origin.
			entities[0] = make(new Monkey(), 0, 0, 4, 0.5f);
			for (int i = 1; i < entities.length; i++) {
				// Seven coins, for i = 1 to 7, at x -0.45 to 0.45 in steps of 0.15, all under the
				// monkey's body.
				entities[i] = make(new Coin(), -0.6f + 0.15f * i, 0, 0.1f, 0.1f);
			}
			GameLogic logic = load(entities);
			made.add(logic);
			// Velocity is zeroed so the monkey stays over the coins for the step.
			logic.monkey.body.setLinearVelocity(0, 0);
			logic.update(1 / 60f);
			assertEquals(5, logic.stats.points, "seven coins touched in one step, five taken");

			Vector2 at = new Vector2(logic.monkey.body.getPosition());
			for (int i = 0; i < 3; i++) {
				Coin coin = make(new Coin(), at.x, at.y, 0.1f, 0.1f);
				coin.init(logic);
				logic.entities.add(coin);
			}
			logic.update(1 / 60f);
			// The three new coins add 3 to the earlier 5. The two old coins still overlap but are
			// not counted again.
			assertEquals(8, logic.stats.points, "the next step records again; the two dropped ones stay dropped");
			int left = 0;
			for (int i = 1; i < entities.length; i++) {
				if (logic.entities.contains(entities[i])) left++;
			}
			// Of the seven original coins, five were taken and two remain.
			assertEquals(2, left);

			logic.monkey.dead = true;
			at.set(logic.monkey.body.getPosition());
			Coin coin = make(new Coin(), at.x, at.y, 0.1f, 0.1f);
			coin.init(logic);
			logic.entities.add(coin);
			logic.update(1 / 60f);
			assertEquals(8, logic.stats.points, "a dead monkey collects nothing");
			assertTrue(logic.entities.contains(coin));
		});
	}

	@Test
	public void aBlockAtRestCarriesTheMonkeyAndASpiderHangsBelowIt() throws Exception {
		step(made -> {
			// A fixed block placed at the monkey's own spot, so the two overlap at once.
			GameLogic logic = load(monkey(20), make(new Block(), 20, 3, 2, 1, "fixed", "true"));
			made.add(logic);
			logic.monkey.body.setLinearVelocity(0, 0);
			logic.update(1 / 60f);
			assertTrue(logic.monkey.stand, "a block without a sound carries the monkey too");

			Spider spider = make(new Spider(), 20, 3, 1, 1);
			GameLogic held = load(monkey(20), spider);
			made.add(held);
			held.monkey.body.setLinearVelocity(0, 0);
			held.update(1 / 60f);
			assertTrue(spider.attached());
			assertEquals(1.75f, spider.monkeyJoint.getLength(), 0.001f, "the spider's joint keeps its length");
		});
	}

	@Test
	public void springJumpAndReleaseForces() throws Exception {
		step(made -> {
			Rope rope = rope(20, 5);
			GameLogic logic = load(monkey(20), rope);
			made.add(logic);
			Monkey monkey = logic.monkey;
			float mass = monkey.body.getMass();
			assertTrue(monkey.isHanging());
			monkey.spring(20, 0);
			assertEquals(new Vector2(), velocity(monkey), "a spring does nothing to a hanging monkey");

			// dettach with (2, -1) gives an impulse (velocity times mass) of (75, -37.5).
			monkey.dettach(new Vector2(2, -1));
			assertFalse(monkey.isHanging());
			Vector2 v = velocity(monkey).scl(mass);
			assertEquals(75f, v.x, 0.01f, "release pushes along the tap at half of 75");
			assertEquals(-37.5f, v.y, 0.01f);
			assertFalse(monkey.canHangOn(rope.body), "the rope just left is out of reach for a while");

			monkey.body.setLinearVelocity(5, -3);
			monkey.spring(20, 0);
			assertEquals(new Vector2(5, 20), velocity(monkey), "angle 0 keeps vx and sets vy to the force");
			assertTrue(monkey.canHangOn(rope.body), "a spring frees the last rope at once");
			monkey.spring(50, 1.5f);
			assertEquals(new Vector2(5, 20), velocity(monkey), "a second spring within the cooldown is ignored");
			// The test expects 0.02 s of update to end the spring cooldown.
			monkey.update(0.02f);
			monkey.spring(50, 0.5f);
			v = velocity(monkey);
			// Starting from velocity (5, 20) with force 50 at angle 0.5: x = 5 cos 0.5 - 50 sin
			// 0.5 ≈ 4.39 - 23.97 = -19.58, and y = 20 sin 0.5 + 50 cos 0.5 ≈ 9.59 + 43.88 = 53.47.
			assertEquals(-50 * Math.sin(0.5) + 5 * Math.cos(0.5), v.x, 0.05);
			assertEquals(20 * Math.sin(0.5) + 50 * Math.cos(0.5), v.y, 0.05);

			// The spring reset the air jumps; each further one is a fifth weaker, down to nothing.
			for (int jump = 0; jump <= 5; jump++) {
				monkey.body.setLinearVelocity(0, 0);
				monkey.jump(new Vector2(1, 2));
				v = velocity(monkey).scl(mass);
				// Jump 0 is at full strength, 49.5 and 99 for the direction (1, 2). Jump 5 gives
				// (5 - 5) / 5 = 0.
				assertEquals(49.5f * (5 - jump) / 5, v.x, 0.01f, "air jump " + jump);
				assertEquals(99f * (5 - jump) / 5, v.y, 0.01f);
				monkey.body.setLinearVelocity(0, 0);
				monkey.jump(new Vector2(1, 2));
				assertEquals(new Vector2(), velocity(monkey), "no jump within half a second");
				// 0.6 s is past the half-second wait, so the next jump is allowed.
				monkey.update(0.6f);
			}
			monkey.allowJump();
			monkey.jump(new Vector2(1, 0));
			assertEquals(49.5f, velocity(monkey).x * mass, 0.01f, "landing restores full strength");
		});
	}

	@Test
	public void fallingIntoTheWaterKillsOnceAndHangingDoesNot() throws Exception {
		step(made -> {
			GameLogic logic = load(monkey(20), rope(20, -7));
			made.add(logic);
			Monkey monkey = logic.monkey;
			monkey.dettach(new Vector2());
			Vector2 camera = new Vector2();
			// At most 300 frames, five seconds at 1/60 s each, for the fall.
			for (int frame = 0; frame < 300 && !monkey.dead; frame++) {
				// There is no splash while the monkey is still alive.
				assertTrue(logic.waterParticles.particles.isEmpty());
				camera.set(logic.cameraPosition);
				logic.update(1 / 60f);
			}
			assertTrue(monkey.dead);
			assertTrue(monkey.pos.y < -11);
			assertEquals(50, logic.waterParticles.particles.size(), "one splash");
			// camera holds the position from before the update in which the monkey died.
			assertEquals(camera, logic.cameraPosition, "the frame ends before the camera moves");
			// Keeps stepping until the monkey is below -12.
			for (int frame = 0; frame < 300 && monkey.pos.y >= -12; frame++) {
				logic.update(1 / 60f);
			}
			assertEquals(50, logic.waterParticles.particles.size(), "only once");
			assertEquals(GameSettings.lifes, logic.stats.lifes, "no life lost above -40");

			monkey.body.setLinearVelocity(0, 0);
			monkey.allowJump();
			monkey.jump(new Vector2(1, 1));
			assertEquals(new Vector2(), velocity(monkey), "no jumping out of the water below -12");

			// A rope at -20 leaves the hanging monkey below -11, where a falling monkey would die.
			GameLogic deep = load(monkey(20), rope(20, -20));
			made.add(deep);
			deep.update(1 / 60f);
			assertTrue(deep.monkey.isHanging(), "hanging");
			assertFalse(deep.monkey.dead, "hanging below -11 is safe");
			assertTrue(deep.waterParticles.particles.isEmpty());
		});
	}
}

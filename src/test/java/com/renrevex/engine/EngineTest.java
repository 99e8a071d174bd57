/*
 * Builds engine metadata in memory with small factory helpers. It checks that Game and Level read
 * back the same after a save and load through byte arrays, and that GameManager makes level
 * entities from library classes. Minimal context, logic and renderer implementations let
 * GameManager run without drawing, and TestLogic records its lifecycle calls so their order can be
 * asserted. The shared level has one entity of a known library class and one of a class the
 * library lacks.
 */
package com.renrevex.engine;

import static org.junit.jupiter.api.Assertions.*;

import com.eldarix.Background;
import com.renrevex.engine.game.ClassRenderer;
import com.renrevex.engine.game.EntityFactory;
import com.renrevex.engine.game.GameManager;
import com.renrevex.engine.game.Logic;
import com.renrevex.engine.game.RenderContext;
import com.renrevex.engine.game.Renderer;
import com.renrevex.engine.meta.Asset;
import com.renrevex.engine.meta.Game;
import com.renrevex.engine.meta.Level;
import com.renrevex.engine.meta.LevelClass;
import com.renrevex.engine.meta.LevelEntity;
import com.renrevex.engine.meta.LibraryClass;
import com.renrevex.engine.meta.Property;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The engine's data format and the GameManager's level setup.
 */
@Timeout(30)
public class EngineTest {

	/**
	 * Public so that PropertiesRulesTest can import it statically.
	 */
	public static Property property(String name, String value) {
		Property p = new Property();
		p.setName(name);
		p.setValue(value);
		return p;
	}

	/**
	 * name is the key that level classes refer to; className is the class GameManager
	 * instantiates.
	 */
	static LibraryClass libraryClass(String name, String className, Property... properties) {
		LibraryClass c = new LibraryClass();
		c.setName(name);
		c.setClassName(className);
		for (Property p : properties) c.addProperty(p);
		return c;
	}

	/**
	 * A level class links a numeric id, used by entities, to a library class name.
	 */
	static LevelClass levelClass(int id, String name) {
		LevelClass c = new LevelClass();
		c.setId(id);
		c.setName(name);
		return c;
	}

	static LevelEntity entity(int classId, Property... properties) {
		LevelEntity e = new LevelEntity();
		e.setLevelClassId(classId);
		for (Property p : properties) e.addProperty(p);
		return e;
	}

	/**
	 * Saves into a byte array and loads those bytes into a fresh object, so any mismatch in field
	 * order shows up as wrong values or an exception.
	 */
	static <T extends Savable> T roundTrip(Savable saved, T loaded) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		saved.save(new DataOutputStream(bytes));
		loaded.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		return loaded;
	}

	@Test
	public void gameAndLevelDataReadBackTheSame() throws IOException {
		Game game = new Game();
		Asset font = new Asset();
		font.setId("@font/default");
		font.setSrc("font/a.fnt");
		font.setSrc2("font/a.png");
		font.setType(Asset.TYPE_FONT);
		game.getAssets().add(font);
		// The frame value holds commas, which must come back unchanged.
		game.getLibrary().add(libraryClass("Back", "com.eldarix.Background", property("width", "2"), property("frame_0", "0,0,8,8")));

		Game read = roundTrip(game, new Game());
		Asset a = read.getAssets().findById("@font/default");
		assertEquals("font/a.fnt", a.getSrc());
		assertEquals("font/a.png", a.getSrc2());
		assertEquals(Asset.TYPE_FONT, a.getType());
		LibraryClass c = read.getLibrary().getLibraryClass("Back");
		assertEquals("com.eldarix.Background", c.getClassName());
		assertEquals("2", c.getPropertyValue("width"));
		assertEquals("0,0,8,8", c.getPropertyValue("frame_0"));

		Level level = new Level();
		// Two entities share class id 7, to check that entity order and per-entity values are
		// kept.
		level.addLevelClass(levelClass(7, "Back"));
		level.addEntity(entity(7, property("x", "1.5")));
		level.addEntity(entity(7, property("x", "-3")));
		Level readLevel = roundTrip(level, new Level());
		assertEquals("Back", readLevel.getClassMap().get(7).getName());
		assertEquals(2, readLevel.getEntities().size());
		assertEquals("1.5", readLevel.getEntities().get(0).getProperties().get("x").getValue());
		assertEquals("-3", readLevel.getEntities().get(1).getProperties().get("x").getValue());
		assertEquals(7, readLevel.getEntities().get(1).getLevelClassId());
	}

	static class TestContext extends RenderContext {
		@Override public void dispose() {}
		/**
		 * Nothing is drawn in these tests, so no class renderer is built.
		 */
		@Override protected ClassRenderer initClassRenderer(LibraryClass c) { return null; }
		@Override public void initLevel(Level level) {}
		@Override public void load(Game game) {}
	}

	static class TestLogic implements Logic {
		final List<String> calls = new ArrayList<String>();
		@Override public void init() { calls.add("init"); }
		@Override public void load(Level level) { calls.add("load"); }
		@Override public void startLevel() { calls.add("start"); }
		@Override public void update(float delta) { calls.add("update"); }
		@Override public void pause() {}
		@Override public void resume() {}
		@Override public void dispose() {}
	}

	static class TestRenderer implements Renderer {
		@Override public void init(Logic logic, RenderContext context) {}
		@Override public void render() {}
		@Override public void resize(int width, int height) {}
		@Override public void dispose() {}
	}

	private Level level() {
		Level level = new Level();
		level.addLevelClass(levelClass(1, "Back"));
		// "Missing" is not in the game() library, so the entity of class id 2 should get no
		// instance.
		level.addLevelClass(levelClass(2, "Missing"));
		// layer 3 here is meant to override the library's 1; x is set only on the entity.
		level.addEntity(entity(1, property("layer", "3"), property("x", "4")));
		level.addEntity(entity(2, property("x", "5")));
		return level;
	}

	private Game game() {
		Game game = new Game();
		// Background's width and direction come only from these library properties.
		game.getLibrary().add(libraryClass("Back", Background.class.getName(), property("layer", "1"), property("width", "2"), property("direction", "-1")));
		return game;
	}

	@Test
	public void gameManagerMakesEntitiesFromTheLibraryWithTheirOwnPropertiesOnTop() {
		TestLogic logic = new TestLogic();
		GameManager manager = new GameManager(game(), logic, new TestRenderer(), new TestContext());
		manager.init();
		Level level = level();
		manager.loadLevel(level);
		manager.startLevel();
		// One update after start completes the lifecycle whose call order is asserted next.
		manager.update(0.1f);
		assertEquals(List.of("init", "load", "start", "update"), logic.calls);

		// The instance is read back from the LevelEntity, which GameManager fills in during
		// loadLevel.
		Background back = (Background) level.getEntities().get(0).getInstance();
		assertEquals(3, back.layer, "the entity's layer is over the library's");
		assertEquals(2f, back.width, "the library's width fills in");
		assertEquals(-1, back.direction);
		assertEquals(4f, back.pos.x);
		assertNull(level.getEntities().get(1).getInstance(), "a class the library lacks is skipped");
	}

	@Test
	public void anEntityFactoryReplacesReflection() {
		GameManager manager = new GameManager(game(), new TestLogic(), new TestRenderer(), new TestContext());
		final Background made = new Background();
		final List<LevelEntity> asked = new ArrayList<LevelEntity>();
		// The factory is set before init and loadLevel, and is asked only for the entity whose
		// class exists.
		manager.setEntityFactory(new EntityFactory() {
			@Override public Object createEntity(LevelEntity entity) {
				asked.add(entity);
				return made;
			}
		});
		manager.init();
		Level level = level();
		manager.loadLevel(level);
		assertSame(made, level.getEntities().get(0).getInstance());
		assertEquals(List.of(level.getEntities().get(0)), asked);
		// layer 3 on the factory's object shows that onCreate ran with the merged properties,
		// without reflection.
		assertEquals(3, made.layer, "onCreate still receives the merged properties");
	}
}

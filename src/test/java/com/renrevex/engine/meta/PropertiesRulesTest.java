/*
 * Merges a library class and an entity through LevelEntity.initialize, then probes the typed
 * getters and the fallback lookups. The first test fixes the parsing rules, including which inputs
 * throw instead of falling back to a default. The second shows that lookups fall back to the
 * library and that the merged Properties map is detached from both sources.
 */
package com.renrevex.engine.meta;

import static com.renrevex.engine.EngineTest.property;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * How entity properties are read: the typed getters over the merged strings, and the lookup that
 * falls back to the library class.
 */
public class PropertiesRulesTest {

	@Test
	@Timeout(5)
	public void gettersParseTheTextAndUseDefaultsOnlyForMissingKeys() {
		LibraryClass library = new LibraryClass();
		// Each pair becomes a library property; together they cover letter case, non-boolean text,
		// an integer, a decimal, a leading space and a non-number.
		for (String[] kv : new String[][] {{"on", "TRUE"}, {"yes", "yes"}, {"count", "3"}, {"half", "1.5"}, {"padded", " 2"}, {"word", "x"}, {"speed", "1"}}) {
			library.addProperty(property(kv[0], kv[1]));
		}
		LevelEntity entity = new LevelEntity();
		// The entity's speed of 2 overrides the library's 1.
		entity.addProperty(property("speed", "2"));
		Properties p = entity.initialize(library);

		assertTrue(p.getBoolean("on"), "true in any letter case");
		assertFalse(p.getBoolean("yes"), "other text is false");
		// A present key is parsed even when a default is given, so "yes" gives false, not the
		// default true.
		assertFalse(p.getBoolean("yes", true), "the default is only for a missing key");
		assertFalse(p.getBoolean("missing"));
		assertTrue(p.getBoolean("missing", true));

		assertEquals(2f, p.getFloat("speed"), "the entity's value is over the library's");
		assertEquals(2f, p.getFloat("speed", 7f));
		assertEquals(1.5f, p.getFloat("half"));
		assertEquals(0f, p.getFloat("missing"));
		assertEquals(7f, p.getFloat("missing", 7f));
		// A present but non-numeric value throws instead of falling back to the default.
		assertThrows(NumberFormatException.class, () -> p.getFloat("word", 7f));

		assertEquals(3, p.getInt("count", 9));
		assertEquals(9, p.getInt("missing", 9));
		assertEquals(0, p.getInt("missing"));
		// getInt rejects decimal text such as 1.5 instead of truncating it.
		assertThrows(NumberFormatException.class, () -> p.getInt("half", 9));
		assertThrows(NumberFormatException.class, () -> p.getInt("padded"), "whitespace is not trimmed");

		assertEquals("x", p.getString("word", "d"));
		assertEquals("d", p.getString("missing", "d"));
		assertNull(p.getString("missing"));
	}

	@Test
	@Timeout(5)
	public void anEntityFallsBackToItsLibraryClassAndInitializeCopies() {
		Property width = property("width", "4");
		LibraryClass library = new LibraryClass();
		library.addProperty(width);
		library.addProperty(property("x", "1"));
		LevelEntity entity = new LevelEntity();
		Property x = property("x", "9");
		entity.addProperty(x);
		Properties p = entity.initialize(library);

		// When the entity lacks the name, getProperty returns the library's own Property object.
		assertSame(width, entity.getProperty("width"), "a property the entity lacks comes from the library");
		assertSame(x, entity.getProperty("x"));
		assertEquals("4", entity.getPropertyValue("width"));
		assertNull(entity.getPropertyValue("missing"));

		// Writing to the merged map changes neither the library nor the entity.
		p.getValues().put("width", "5");
		p.getValues().put("y", "3");
		assertEquals("4", library.getPropertyValue("width"), "the merged map is a fresh copy");
		assertNull(entity.getPropertyValue("y"));
	}
}

/*
 * The entity comes in as Object, so each implementation casts it to its own class.
 */
package com.renrevex.engine.game;

/**
 * Draws the entities of one library class.
 */
public interface ClassRenderer {
	void render(RenderContext renderContext, Object entity);
}

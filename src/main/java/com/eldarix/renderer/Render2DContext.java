/*
 * Gives every 2D render context one SpriteBatch, created with the context, which subclasses and
 * their class renderers share for drawing.
 */
package com.eldarix.renderer;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.renrevex.engine.game.RenderContext;

/**
 * Render context for 2D games: every class renderer draws with its sprite batch.
 */
public abstract class Render2DContext extends RenderContext {
	public SpriteBatch batch;
	
	public Render2DContext() {
		batch = new SpriteBatch();
	}
}

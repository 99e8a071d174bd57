/*
 * init receives the logic and context before any render call; resize follows window size changes.
 */
package com.renrevex.engine.game;

/**
 * Draws the logic's state through a render context, once per frame.
 */
public interface Renderer {
	void init(Logic logic, RenderContext context);
	
	void render();
	
	void resize(int width, int height);
	
	void dispose();
}

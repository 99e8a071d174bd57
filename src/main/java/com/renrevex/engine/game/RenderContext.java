/*
 * Holds the game and a map from library class name to ClassRenderer. initRenderers fills the map
 * with one renderer per library class, made by the subclass hook initClassRenderer.
 */
package com.renrevex.engine.game;

import com.renrevex.engine.meta.Game;
import com.renrevex.engine.meta.Level;
import com.renrevex.engine.meta.LibraryClass;

import java.util.HashMap;
import java.util.Map;

/**
 * Platform-independent base for managing
 * data related to rendering.
 *
 */
public abstract class RenderContext {

	private Game game;
	private Map<String, ClassRenderer> classRenderers;
	
	public abstract void dispose();

	public ClassRenderer getClassRenderer(String className) {
		return classRenderers.get(className);
	}
	
	/**
	 * Stores the game before calling load, so a load that calls initRenderers can read the
	 * library.
	 */
	public void init(Game game) {
		this.game = game;
		load(game);
	}
	
	protected abstract ClassRenderer initClassRenderer(LibraryClass c);
	
	public abstract void initLevel(Level level);
	
	/**
	 * Initialize all library class renderers.
	 */
	protected final void initRenderers() {
		// Replaces the map, so renderers added earlier by registerClass are dropped;
		// getClassRenderer and registerClass need this to have run.
		classRenderers = new HashMap<String, ClassRenderer>();
		for (LibraryClass lc: game.getLibrary().getAll()) {
			classRenderers.put(lc.getName(), initClassRenderer(lc));
		}
	}
	
	public abstract void load(Game game);
	
	public void registerClass(LibraryClass c, ClassRenderer renderer) {
		classRenderers.put(c.getName(), renderer);
	}
	
}

/*
 * Binds a loaded Game to its Logic, RenderContext and Renderer and drives them through one
 * lifecycle: init, then loadLevel, startLevel, update once per frame, and finally dispose. init
 * gives the render context the game before the renderer receives the logic and context. loadLevel
 * builds entity objects before the logic and render context see the level.
 */
package com.renrevex.engine.game;

import com.renrevex.engine.meta.EntityListener;
import com.renrevex.engine.meta.Game;
import com.renrevex.engine.meta.Level;
import com.renrevex.engine.meta.LevelClass;
import com.renrevex.engine.meta.LevelEntity;
import com.renrevex.engine.meta.LibraryClass;
import com.renrevex.engine.meta.Properties;

public class GameManager {

	/**
	 * Optional; while null, entity objects are built by reflection from the library class name.
	 */
	private EntityFactory entityFactory;
	private final RenderContext renderContext;
	private final Game game;
	private final Logic logic;
	private final Renderer renderer;
	
	public GameManager(Game game, Logic logic, Renderer renderer, RenderContext renderContext) {
		this.renderContext = renderContext;
		this.game = game;
		this.logic = logic;
		this.renderer = renderer;
	}
	
	/**
	 * Two passes are needed because each entity reaches its library class through its level class,
	 * which the first pass binds. A name missing from the library is reported and bound to null,
	 * and that class's entities then get no object.
	 */
	private void setupLevel(Level level) {
		// Setup LevelClasses
		for (LevelClass lc: level.getLevelClasses()) {
			String name = lc.getName();
			LibraryClass c = game.getLibrary().getLibraryClass(name);
			if (c == null) {
				System.err.println(name + " is not defined as a library class");
			}
			lc.setLibraryClass(c);
		}
		
		// Setup LevelEntities
		for (LevelEntity e: level.getEntities()) {
			int levelClassId = e.getLevelClassId();
			LevelClass lc = level.getClassMap().get(levelClassId);
			LibraryClass libraryClass = lc.getLibraryClass();
			if (libraryClass != null) {
				String className = libraryClass.getClassName();
				try {
					Properties props = e.initialize(libraryClass);
					Object o;
					if (entityFactory != null) {
						o = entityFactory.createEntity(e);
					} else {
						o = Class.forName(className).newInstance();
					}
					e.setInstance(o);
					if (o instanceof EntityListener) {
						((EntityListener) o).onCreate(props);
					}
				} catch (Exception ex) {
					// Wraps any failure in property setup, object creation or onCreate with the
					// level class name and the class name.
					throw new RuntimeGameException("Unable to load entity '" + lc.getName() +"' class: " + className, ex);
				}
			}
		}
	}
	
	public void dispose() {
		logic.dispose();
		renderContext.dispose();
		renderer.dispose();
	}
	
	public Logic getLogic() {
		return logic;
	}
	
	public RenderContext getRenderContext() {
		return renderContext;
	}
	
	public Renderer getRenderer() {
		return renderer;
	}
	
	public void init() {
		logic.init();
		renderContext.init(game);
		renderer.init(logic, renderContext);
	}
	
	public void loadLevel(Level level) {
		setupLevel(level);
		logic.load(level);
		renderContext.initLevel(level);
	}

	
	public void setEntityFactory(EntityFactory factory) {
		entityFactory = factory;
	}
	
	public void startLevel() {
		logic.startLevel();
	}
	
	public void update(float delta) {
		logic.update(delta);
		renderer.render();
	}

}

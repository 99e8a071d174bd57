/*
 * Picks a renderer for each library class by name and owns the cut-scene texture, which is loaded
 * on demand. To prepare a level it first hands the level's Environment to GameContext, then
 * rebuilds the renderers and attaches one to each entity. loadCutScenes and disposeCutScenes pair
 * up around cut-scene use, and dispose releases the same texture.
 */
package com.renrevex.games.monkey.renderer;

import com.badlogic.gdx.graphics.Texture;
import com.renrevex.engine.game.ClassRenderer;
import com.renrevex.engine.meta.Game;
import com.renrevex.engine.meta.Level;
import com.renrevex.engine.meta.LevelEntity;
import com.renrevex.engine.meta.LibraryClass;
import com.renrevex.games.monkey.Assets;
import com.renrevex.games.monkey.Block;
import com.renrevex.games.monkey.Environment;
import com.renrevex.games.monkey.FinishLine;
import com.renrevex.games.monkey.Monkey;
import com.renrevex.games.monkey.Spider;
import com.renrevex.games.monkey.game.GameContext;
import com.eldarix.Entity;
import com.eldarix.renderer.Render2DContext;
import com.eldarix.renderer.SpriteRenderer;
import com.eldarix.utils.AssetLoader;

/**
 * Game Render Context class that picks the renderer for each library class and holds the cut scenes texture
 */
public class GameRenderContext extends Render2DContext {
    /**
     * This is null while the texture is not loaded. Both dispose methods release it and set it
     * back to null, so a second dispose does nothing.
     */
    public Texture cutScenesTexture;

    @Override
    public void dispose() {
        if (cutScenesTexture != null) {
            cutScenesTexture.dispose();
            cutScenesTexture = null;
        }
    }

    public void disposeCutScenes() {
        if (cutScenesTexture != null) {
            cutScenesTexture.dispose();
            cutScenesTexture = null;
        }
    }

    public void loadCutScenes() {
        // Loads only when the texture is absent, so a repeated call reuses the texture already
        // loaded.
        if (cutScenesTexture == null) {
            cutScenesTexture = AssetLoader.loadTexture("@image/cutscenes");
        }
    }

    /**
     * Nothing is loaded per game here, because the renderers take Assets.entitiesTexture when they
     * are built.
     */
    @Override
    public void load(Game game) {
    }

    @Override
    protected ClassRenderer initClassRenderer(LibraryClass libraryClass) {
        ClassRenderer classRenderer;
        // The check compares the fully qualified class name, so only these four exact classes get
        // a special renderer. Any other class falls back to the plain SpriteRenderer, subclasses
        // included, and every renderer shares Assets.entitiesTexture.
        if (Monkey.class.getName().equals(libraryClass.getClassName())) {
            classRenderer = new MonkeyRenderer(Assets.entitiesTexture, libraryClass);
        } else if (FinishLine.class.getName().equals(libraryClass.getClassName())) {
            classRenderer = new FinishLineRenderer(Assets.entitiesTexture, libraryClass);
        } else if (Spider.class.getName().equals(libraryClass.getClassName())) {
            classRenderer = new SpiderRenderer(Assets.entitiesTexture, libraryClass);
        } else if (Block.class.getName().equals(libraryClass.getClassName())) {
            classRenderer = new BlockRenderer(Assets.entitiesTexture, libraryClass);
        } else {
            classRenderer = new SpriteRenderer(Assets.entitiesTexture, libraryClass);
        }

        return classRenderer;
    }

    @Override
    public void initLevel(Level level) {
        // Find the environment variables
        for (LevelEntity levelEntity : level.getEntities()) {
            Object instance = levelEntity.getInstance();
            if (instance instanceof Environment) {
                GameContext.initEnvironment((Environment) instance);
                break;
            }
        }

        initRenderers();

        // Update the renderers based on the level entities
        for (LevelEntity levelEntity : level.getEntities()) {
            Object instance = levelEntity.getInstance();
            // Level instances that are not Entity objects get no renderer here.
            if (instance instanceof Entity) {
                // Assign the renderer of the entity's library class
                Entity entity = (Entity) instance;
                // The lookup is keyed by the library class's getName(), while initClassRenderer
                // matches on getClassName().
                entity.renderer = getClassRenderer(levelEntity.getLibraryClass().getName());
            }
        }
    }
}

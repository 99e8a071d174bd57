/*
 * Receives the level entity record and returns the object that becomes its instance.
 */
package com.renrevex.engine.game;

import com.renrevex.engine.meta.LevelEntity;

/**
 * Creates entity instances in place of reflection, when one is handed to the GameManager.
 */
public interface EntityFactory {
	Object createEntity(LevelEntity entity);
}

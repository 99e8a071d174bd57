/*
 * GameManager calls onCreate after creating the instance, even when an EntityFactory made it.
 */
package com.renrevex.engine.meta;

/**
 * Receives the merged properties of its level entity once the instance is created.
 */
public interface EntityListener {
	void onCreate(Properties properties);
}

/*
 * Subclasses create body in init, and update then copies the physics pose into the entity each
 * frame.
 */
package com.renrevex.games.monkey.logic;

import com.badlogic.gdx.physics.box2d.Body;

/**
 * A game entity drawn where its Box2D body is.
 */
public abstract class BodyEntity extends GameEntity {
	public Body body;
	
	/**
	 * Copies the body's position and angle into pos and angle.
	 */
	public void update(float delta) {
		pos.set(body.getPosition());
		angle = body.getAngle();
	}
}

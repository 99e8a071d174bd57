/*
 * Sets up a collectible coin as a kinematic sensor circle, which reports contact without pushing
 * anything. init adds its points to the level's maxPoints. onCollect moves them into the score,
 * destroys the body, drops the coin from the entity list, and spawns collect particles and a
 * sound.
 */
package com.renrevex.games.monkey;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.renrevex.engine.meta.Properties;
import com.renrevex.games.monkey.audio.Sounds;
import com.renrevex.games.monkey.logic.BodyEntity;
import com.renrevex.games.monkey.logic.Collectable;
import com.renrevex.games.monkey.logic.GameLogic;
import com.renrevex.games.monkey.logic.Updater;

public class Coin extends BodyEntity implements Collectable, Updater
{
	public int points;

	private float frameTime;

	@Override
	public void init(GameLogic logic)
	{
		// Reads points, so onCreate must have run first; otherwise zero would be added to the
		// total.
		logic.stats.maxPoints += points;

		//Real shape...
		CircleShape circle = new CircleShape();
			// Radius is 0.6 of the width, larger than half the width, so contact begins slightly
			// beyond the coin's nominal size.
			circle.setRadius(width*0.6f);

		BodyDef bodyDef = new BodyDef();
			bodyDef.type = BodyDef.BodyType.KinematicBody;
			bodyDef.position.set(startPosition.x, startPosition.y);

		body = logic.world.createBody(bodyDef);
		body.setUserData(this);

		FixtureDef def = new FixtureDef();
		def.shape = circle;
		def.isSensor = true;
		body.createFixture(def);

		circle.dispose();
	}

	@Override
	public void onCreate(Properties properties)
	{
		super.onCreate(properties);

		this.points = properties.getInt("points", 1);
	}

	@Override
	public void onCollect(GameLogic logic)
	{
		logic.stats.points += points;
		logic.monkey.collect();
		logic.world.destroyBody(body);
		logic.entities.remove(this);
		logic.collectParticles.create(startPosition.x, startPosition.y);

		Sounds.collected();
	}

	@Override
	public void update(float delta)
	{
		frameTime += delta;
		// Cycles six frames, stepping once each time more than 0.1 s has piled up.
		if(frameTime > 0.1f) {
			frameTime = 0;
			frame = (frame+1)%6;
		}

		super.update(delta);
	}
}

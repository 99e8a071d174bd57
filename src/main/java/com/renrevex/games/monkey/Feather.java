/*
 * Sets up a pickup as a kinematic sensor circle. When touched, it calls monkey.feather, spawns
 * particles and plays a speed-up sound, then shrinks to 1% scale for 30 seconds. While that timer
 * runs, further contacts are ignored. When it reaches zero the scale returns to full and the
 * feather can be collected again.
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

public class Feather extends BodyEntity implements Collectable, Updater
{
	float time;

	@Override
	public void init(GameLogic logic)
	{
		CircleShape circle = new CircleShape();
		circle.setRadius(width / 2);

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.KinematicBody;
		bodyDef.position.set(startPosition);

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
	}

	@Override
	public void onCollect(GameLogic logic)
	{
		// time doubles as the cooldown: zero or less means ready to collect.
		if(time <= 0) {
			time = 30f;
			scale.set(0.01f, 0.01f);
			logic.monkey.feather();
			logic.collectParticles.create(startPosition.x, startPosition.y);
			Sounds.speedUp();
		}
	}

	@Override
	public void update(float delta)
	{
		super.update(delta);

		if(time > 0) {
			time -= delta;
			// Scale is restored only on the update that carries time to zero or below.
			if(time <= 0) scale.set(1, 1);
		}
	}
}

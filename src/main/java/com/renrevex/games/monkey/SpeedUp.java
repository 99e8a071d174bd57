/*
 * A speed-up pickup: a kinematic circular sensor that, when collected, boosts the monkey, plays
 * particles and a sound, then shrinks out of sight for a 10-second cooldown. onCollect starts the
 * timer and update counts it down and restores full size.
 */
package com.renrevex.games.monkey;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.renrevex.engine.meta.Properties;
import com.renrevex.games.monkey.audio.Sounds;
import com.renrevex.games.monkey.logic.BodyEntity;
import com.renrevex.games.monkey.logic.Collectable;
import com.renrevex.games.monkey.logic.GameLogic;
import com.renrevex.games.monkey.logic.Updater;

public class SpeedUp extends BodyEntity implements Collectable, Updater {

	public float speedUp;
	float time;

	@Override
	public void init(GameLogic g) {
		CircleShape shape = new CircleShape();
		shape.setRadius(width / 2f);

		BodyDef def = new BodyDef();
		def.type = BodyType.KinematicBody;
		def.position.set(startPosition);

		body = g.world.createBody(def);
		body.setUserData(this);

		FixtureDef fixture = new FixtureDef();
		fixture.shape = shape;
		fixture.isSensor = true;

		body.createFixture(fixture);
		shape.dispose();
	}

	@Override
	public void onCollect(GameLogic g) {
		// time is the cooldown; collections while it is positive are ignored.
		if (time <= 0) {
			time = 10f;
			// The body stays in the world; only the near-zero scale hides the pickup until the
			// cooldown ends.
			scale.set(0.01f, 0.01f);
			g.monkey.speedUp(speedUp);
			g.collectParticles.create(startPosition.x, startPosition.y);
			Sounds.speedUp();
		}
	}

	@Override
	public void onCreate(Properties p) {
		super.onCreate(p);
		// A missing speedUp property gives 0.
		speedUp = p.getFloat("speedUp", 0);
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		if (time > 0) {
			time -= delta;
			if (time <= 0)
				scale.set(1f, 1f);
		}
	}

}

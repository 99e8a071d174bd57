/*
 * A spring pad that launches the monkey: a kinematic circle sensor welded to a kinematic box link
 * offset along the spring's angle. onCollect launches the monkey with springStrength along angle,
 * then update runs a 0.3-second cooldown showing frame 1 that blocks further launches.
 */
package com.renrevex.games.monkey;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.renrevex.engine.meta.Properties;
import com.renrevex.games.monkey.logic.BodyEntity;
import com.renrevex.games.monkey.logic.Collectable;
import com.renrevex.games.monkey.logic.GameLogic;
import com.renrevex.games.monkey.logic.Updater;

public class Spring extends BodyEntity implements Updater, Collectable {
	float angle;
	float springStrength;
	float time;

	@Override
	public void init(GameLogic g) {
		// Poles
		CircleShape pole = new CircleShape();
		pole.setRadius(width / 2f);

		BodyDef def = new BodyDef();
		def.type = BodyType.KinematicBody;
		def.position.set(startPosition.x, startPosition.y + 0.1f);

		body = g.world.createBody(def);
		body.setUserData(this);

		FixtureDef poleFixture = new FixtureDef();
		poleFixture.shape = pole;
		poleFixture.isSensor = true;
		body.createFixture(poleFixture);

		pole.dispose();

		// Create link
		BodyDef linkDef = new BodyDef();
		linkDef.type = BodyType.KinematicBody;
		// init uses angle as set by onCreate, in radians; otherwise it is 0.
		linkDef.angle = angle;
		// The link sits 0.3 from the start, opposite the spring's up direction: angle 0 gives (x,
		// y - 0.3), angle π/2 gives (x + 0.3, y).
		linkDef.position.set(startPosition.x + MathUtils.sin(angle) * .3f,
				startPosition.y - MathUtils.cos(angle) * .3f);

		// Add poles
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width / 2f, height * .2f);

		FixtureDef fixture = new FixtureDef();
		fixture.shape = shape;
		Body link = g.world.createBody(linkDef);
		link.createFixture(fixture);
		shape.dispose();
		WeldJointDef joint = new WeldJointDef();
		joint.initialize(link, body, link.getWorldCenter());
		joint.collideConnected = false;
		g.world.createJoint(joint);

		// Moves the sensor from its +0.1 spawn height onto the start position and rotates it by
		// angle, after the weld is made.
		body.setTransform(startPosition, angle);
	}

	@Override
	public void onCollect(GameLogic g) {
		if (time <= 0) {
			time = .3f;
			g.monkey.ouch();
			g.monkey.spring(springStrength, angle);
		}
	}

	@Override
	public void onCreate(Properties p) {
		super.onCreate(p);
		// Given in degrees, stored in radians; strength defaults to 20.
		angle = p.getFloat("angle", 0f) * MathUtils.degRad;
		springStrength = p.getFloat("strength", 20);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		if (time > 0) {
			frame = 1;
			time -= delta;
		} else {
			frame = 0;
			// The last countdown step can take time below zero, so it is clamped back to 0.
			time = 0;
		}
	}

}

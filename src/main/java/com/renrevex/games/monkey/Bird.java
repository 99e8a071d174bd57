/*
 * Builds a flying obstacle the same way as Bee: a dynamic circle held to a static anchor at its
 * start point by a soft zero-length distance joint. It is given one random push when first shown
 * and is animated between frames 0 and 1. Its mass is set directly to 15 instead of coming from a
 * density, and hit also plays a flyer-hit sound before detaching the monkey.
 */
package com.renrevex.games.monkey;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.renrevex.engine.meta.Properties;
import com.renrevex.games.monkey.audio.Sounds;
import com.renrevex.games.monkey.game.GameContext;
import com.renrevex.games.monkey.logic.BodyEntity;
import com.renrevex.games.monkey.logic.GameLogic;
import com.renrevex.games.monkey.logic.Updater;

import java.util.Random;

public class Bird extends BodyEntity implements Updater {
	private static Random random = new Random();
	private static Vector2 impulse = new Vector2();

	public String hitSound;

	float frameRate = 0.10F, nextFrame = 0;
	boolean impulsed;

	public void hit() {
		frame = 2;
		// As in Bee, -0.25 keeps frame 2 for 0.35 s of deltas before update wraps it to frame 1.
		nextFrame = -0.25f;
		Sounds.hitFlyer(this);
		GameContext.logic.monkey.dettach(null);
	}

	@Override public void init(GameLogic logic) {
		//Fixed axis..
		CircleShape circle = new CircleShape();
			circle.setRadius(width / 2);

		BodyDef bdAxis = new BodyDef();
		bdAxis.position.set(startPosition);
		Body axis = logic.world.createBody(bdAxis);

		//Real shape...
		BodyDef bodyDef = new BodyDef();
			bodyDef.type = BodyDef.BodyType.DynamicBody;
			bodyDef.position.set(startPosition);
			bodyDef.angularDamping = 30;

		MassData mass = new MassData();
		mass.mass = 15;

		body = logic.world.createBody(bodyDef);
		// The fixture below keeps FixtureDef's default density of zero, and Box2D recomputes mass
		// only from fixtures with positive density. So this mass of 15 stays in effect.
		body.setMassData(mass);
		body.setUserData(this);

		FixtureDef def = new FixtureDef();
		def.shape = circle;
		body.createFixture(def);

		DistanceJointDef joint = new DistanceJointDef();
			joint.dampingRatio = 15;
			joint.frequencyHz  = 0.25f;

		joint.initialize(axis, body, startPosition, startPosition);
		logic.world.createJoint(joint);

		circle.dispose();
	}

	@Override
	public void onCreate(Properties properties) {
		super.onCreate(properties);

		this.hitSound = properties.getString("hitSound");
	}

	@Override
	public void setVisible(boolean visible) {
		if(!impulsed && visible) {
			impulsed = true;
			// Components lie in [0, 150), a weaker push than Bee's, applied only on the first show
			// because impulsed is never reset.
			impulse.x = random.nextFloat() * 150f;
			impulse.y = random.nextFloat() * 150f;

			body.applyLinearImpulse(impulse, body.getWorldCenter(), true);
		}

		super.setVisible(visible);
	}

	@Override public void update(float delta) {
		super.update(delta);

		if(nextFrame > frameRate) {
			frame = (frame+1)%2;
			nextFrame = 0;
		}

		nextFrame += delta;
	}
}

/*
 * Sets up a flying obstacle as a dynamic circle tied to a static anchor at its start point by a
 * soft zero-length distance joint, so it drifts and is pulled back there. The first time it is
 * shown it gets one random push. update alternates animation frames 0 and 1, while hit shows frame
 * 2 for longer and detaches the monkey.
 */
package com.renrevex.games.monkey;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.renrevex.engine.meta.Properties;
import com.renrevex.games.monkey.game.GameContext;
import com.renrevex.games.monkey.logic.BodyEntity;
import com.renrevex.games.monkey.logic.GameLogic;
import com.renrevex.games.monkey.logic.Updater;

import java.util.Random;

public class Bee extends BodyEntity implements Updater {
	private static Random random = new Random();
	private static Vector2 impulse = new Vector2();

	public String hitSound;

	float frameRate = 0.10F, nextFrame = 0;
	boolean impulsed;

	public void hit() {
		frame = 2;
		// Negative time stretches frame 2, because update only advances once nextFrame exceeds
		// 0.10. So 0.25 + 0.10 = 0.35 s of deltas pass before (2+1)%2 switches to frame 1.
		nextFrame = -0.25f;
		GameContext.logic.monkey.dettach(null);
	}

	@Override public void init(GameLogic logic) {
		//Fixed axis..
		CircleShape circle = new CircleShape();
		circle.setRadius(width / 2);

		// A BodyDef with no type is static in Box2D, so this anchor never moves.
		BodyDef bdAxis = new BodyDef();
		bdAxis.position.set(startPosition);
		Body axis = logic.world.createBody(bdAxis);

		//Real shape...
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(startPosition);
		bodyDef.angularDamping = 30;

		body = logic.world.createBody(bodyDef);
		body.setUserData(this);
		body.createFixture(circle, 10);

		DistanceJointDef joint = new DistanceJointDef();
		joint.dampingRatio	= 15;
		joint.frequencyHz	= 0.25f;
		// Both anchors at startPosition give a rest length of zero; 0.25 Hz with damping ratio 15
		// makes a slow, heavily damped pull back to the start.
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
			// Each component lies in [0, 250), so the push never points left or down. impulsed
			// limits it to the first show.
			impulse.x = random.nextFloat() * 250f;
			impulse.y = random.nextFloat() * 250f;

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

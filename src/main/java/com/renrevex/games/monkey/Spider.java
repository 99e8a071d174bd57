/*
 * A spider that hangs at its start until it grabs the monkey, holds it for a set time, then drops
 * away and removes itself. hit swaps the spider's anchor joint for a springy joint to the monkey;
 * update counts the hold and releases it, and once the falling spider is below y = -10 destroys
 * its body and queues its removal.
 */
package com.renrevex.games.monkey;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.renrevex.engine.meta.Properties;
import com.renrevex.games.monkey.logic.BodyEntity;
import com.renrevex.games.monkey.logic.GameLogic;
import com.renrevex.games.monkey.logic.Updater;

public class Spider extends BodyEntity implements Updater {

	public DistanceJoint monkeyJoint;
	private Joint joint;
	private GameLogic g;
	private boolean falling;
	/**
	 * time is the hold duration in seconds; heldTime counts how long the monkey has been held.
	 */
	float time=10, heldTime=0;

	public boolean attached() {
		return monkeyJoint != null;
	}

	public void hit(Body monkey) {
		// Only one grab per spider: once falling it ignores further hits.
		if (monkeyJoint == null && !falling) {
			DistanceJointDef definition = new DistanceJointDef();
			definition.collideConnected = false;
			definition.dampingRatio = 15;
			definition.frequencyHz = 0.4f;
			definition.initialize(monkey, body, monkey.getWorldCenter(),
					monkey.getWorldCenter());
			// Set after initialize, which takes the length from the anchors.
			definition.length = 1.75f;
			monkeyJoint = (DistanceJoint) g.world.createJoint(definition);
			body.setAngularVelocity(0);
			body.setLinearVelocity(new Vector2());
			// Leaves the spider hanging only from the monkey; runs once, since the guard fails
			// afterwards.
			g.world.destroyJoint(joint);
		}
	}

	@Override
	public void init(GameLogic g) {
		this.g = g;

		CircleShape shape = new CircleShape();
		shape.setRadius(width / 3f);

		// Create body for joint
		BodyDef def = new BodyDef();
		def.position.set(startPosition);
		Body jointBody = g.world.createBody(def);

		def = new BodyDef();
		def.type = BodyType.DynamicBody;
		def.position.set(startPosition);
		def.angularDamping = 10f;
		body = g.world.createBody(def);
		body.setUserData(this);
		body.createFixture(shape, 5f);

		DistanceJointDef definition = new DistanceJointDef();
		// Both anchors at the start position give a zero rest length, pinning the spider there
		// until hit.
		definition
				.initialize(jointBody, body, startPosition, startPosition);
		joint = g.world.createJoint(definition);

		shape.dispose();
	}

	@Override
	public void onCreate(Properties p) {
		super.onCreate(p);
		// Read as a whole number of seconds, default 10.
		time = p.getInt("time", 10);
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		if (monkeyJoint != null) {
			heldTime += delta;
			// Released on the first frame heldTime exceeds time, or at once if the monkey is dead.
			if (heldTime > time || g.monkey.dead) {
				g.world.destroyJoint(monkeyJoint);
				monkeyJoint = null;
				falling = true;
			}
		} else if (falling) {
			if (body != null && pos.y < -10) {
				// List removal is queued on runQueue rather than done during update; the body is
				// destroyed now and nulled so this branch fires only once.
				g.runQueue.add(new Runnable() {
					
					@Override
					public void run() {
						g.entities.remove(Spider.this);
						g.updaters.remove(Spider.this);
					}
				});
				g.world.destroyBody(body);
				body = null;
				renderer = null;
			}
		}
	}
}

/*
 * Models a swinging rope the monkey can hang from: a dynamic, sensor-only rope body hinged by a
 * revolute joint to a static origin body placed half the rope's height above the start position.
 * init builds both bodies and must run before update or detach, which use origin and body. While
 * attach has set a body, update pins the rope along the line from the origin toward it; after
 * detach physics swings it again. Either way update derives the drawn position pos from the
 * origin.
 */
package com.renrevex.games.monkey;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.renrevex.engine.meta.Properties;
import com.renrevex.games.monkey.logic.BodyEntity;
import com.renrevex.games.monkey.logic.GameLogic;
import com.renrevex.games.monkey.logic.Updater;

public class Rope extends BodyEntity implements Updater {

	private final float dist = 0.25f;
	/** Origin of the rope, fixed and static in world */
	public Body origin;
	public boolean initial, checkpoint, checkpointActive;
	private float halfHeight;
	/**
	 * Scratch vectors shared by every Rope instance; each use overwrites them, so they carry no
	 * state between calls.
	 */
	private static Vector2 v1 = new Vector2();
	private static Vector2 v2 = new Vector2();
	
	/** Where to connect the monkey */
	public Body attachedBody;

	public void attach(Body attachedTo) {
		this.attachedBody = attachedTo;
	}

	public void detach() {
		attachedBody = null;
		// Wakes the body so Box2D simulates it again if it had gone to sleep.
		body.setAwake(true);
	}

	@Override
	public void init(GameLogic logic) {
		checkpointActive = false;
		
		halfHeight = height / 2f;
		// Add to entities
		logic.entities.add(this);

		// Create the origin body
		BodyDef def = new BodyDef();
		// A default BodyDef is static, so the origin never moves; it marks the top end of the
		// rope.
		def.position.set(startPosition.x, startPosition.y + halfHeight);
		origin = logic.world.createBody(def);

		// Build rope
		PolygonShape poly = new PolygonShape();
		poly.setAsBox(width / 2f, halfHeight - dist);

		FixtureDef fix = new FixtureDef();
		fix.shape = poly;
		fix.density = 0.2f;
		fix.friction = 0.1f;
		fix.isSensor = true;
		
		MassData massData = new MassData();
		massData.center.y = -8f * height;
		massData.mass = 0.001f;

		// Add to body
		def = new BodyDef();
		def.type = BodyType.DynamicBody;
		def.position.set(startPosition.x, startPosition.y - dist);
		def.angularDamping = 5;
		body = logic.world.createBody(def);
		body.setMassData(massData);
		body.setUserData(this);
		// As a sensor the rope reports overlaps but never pushes the monkey.
		body.createFixture(fix).setSensor(true);

		// Joint to origin
		RevoluteJointDef rjd = new RevoluteJointDef();
		rjd.collideConnected = false;
		// The hinge sits at the origin's center, so the rope body rotates around the top point.
		rjd.initialize(origin, body, origin.getWorldCenter());
		logic.world.createJoint(rjd);

		poly.dispose();
	}

	@Override
	public void onCreate(Properties p) {
		super.onCreate(p);
		// An initial rope also counts as a checkpoint; any other type, or null, leaves initial
		// false.
		if ("initial".equals(p.getString("type"))) {
			initial = true;
			checkpoint = true;
		} else
			checkpoint = "checkpoint".equals(p.getString("type"));
	}

	@Override
	public void setVisible(boolean v) {
		// Only on a visible-to-hidden change is the rope body reset to hang straight at its start;
		// this must read visible before super updates it.
		if (visible && !v) {
			v2.x = startPosition.x;
			v2.y = startPosition.y - dist;
			body.setTransform(v2, 0);
		}

		super.setVisible(v);
	}

	@Override
	public void update(float delta) {
		if (visible) {
			super.update(delta);

			if (checkpointActive)
				frame = 1;
			else
				frame = 0;

			// Update visual position
			Vector2 o = origin.getPosition();

			// Position of the rope body
			Vector2 pos = body.getPosition();

			if (attachedBody != null) {
				// Get position of parent body
				pos = attachedBody.getPosition();

				v1.x = pos.x - o.x;
				v1.y = pos.y - o.y;
				float len = (float) Math
						.sqrt(v1.x * v1.x + v1.y * v1.y);

				// Skips the update when the attached body sits exactly on the origin, where the
				// direction is undefined.
				if (len > 0) {
	
					// Normalize
					v1.x /= len;
					v1.y /= len;
	
					// Body behind monkey
					v2.x = v1.x * (dist + halfHeight) + o.x;
					v2.y = v1.y * (dist + halfHeight) + o.y;
					body.setTransform(v2, (90f + v1.angle())
							* MathUtils.degRad);
	
					// Set visual representation to same as body
					this.pos.x = (v1.x * (halfHeight)) + o.x;
					this.pos.y = (v1.y * (halfHeight)) + o.y;
				}
			} else {
				v1.x = pos.x - o.x;
				v1.y = pos.y - o.y;
				// len is the squared distance d², so pos lands s/d from the origin. With height 2:
				// halfHeight 1, s = 1.1, and at the resting distance 1.25 the drawn center is 0.88
				// from the origin.
				float len = v1.x * v1.x + v1.y * v1.y;

				// Divide by the squared length
				v1.x /= len;
				v1.y /= len;

				// Set visual position from the rope body
				float s = halfHeight * halfHeight * 1.1f;
				this.pos.x = (v1.x * s) + o.x;
				this.pos.y = (v1.y * s) + o.y;
			}
		}
	}

}

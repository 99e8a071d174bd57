/*
 * Defines a box-shaped physics block, static when the fixed property is set and dynamic otherwise,
 * with its density taken from properties. hit receives the other body of a contact. A moving block
 * touched by the monkey plays its sound at most once per 0.2 s, louder the closer it is, while a
 * still one marks the monkey as standing. update counts down that sound delay and removes the
 * block once it falls below y = -10.
 */
package com.renrevex.games.monkey;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.renrevex.engine.meta.Properties;
import com.renrevex.games.monkey.audio.Sounds;
import com.renrevex.games.monkey.logic.BodyEntity;
import com.renrevex.games.monkey.logic.GameLogic;
import com.renrevex.games.monkey.logic.Updater;

public class Block extends BodyEntity implements Updater {
	public boolean fixed;
	public String  sound;

	private float soundAccumulator;
	private float density;
	private GameLogic logic;

	public void hit(Body block) {
		if(soundAccumulator <= 0) {
			if(block.getUserData() instanceof Monkey) {
				// len2 skips a square root; 0.2 squared speed is a speed of about 0.45. For
				// example, velocity (0.3, 0.3) gives 0.18 and counts as still.
				if(this.body.getLinearVelocity().len2() > 0.2f) {
					soundAccumulator = 0.2f;

					// Volume follows the inverse distance to the monkey: at 4 units it is 0.5 *
					// 1/4 = 0.125, at 0.5 units 0.5 * 2 = 1.0. A zero distance uses factor 1 to
					// avoid dividing by zero.
					float distance = this.body.getWorldCenter().dst(logic.monkey.body.getWorldCenter());
					if(distance > 0) distance = 1f/distance; else distance = 1;

					// A block without a sound plays none.
					if(sound != null) Sounds.block(this, 0.5f*distance);
				} else {
					// This branch does not start the 0.2 s delay, so it can fire on every contact.
					logic.monkey.stand = true;
				}
			}
		}
	}

	@Override
	public void init(GameLogic logic) {
			this.logic = logic;

		BodyDef def = new BodyDef();
			if(fixed) {
				def.type = BodyDef.BodyType.StaticBody;
			} else {
				def.type = BodyDef.BodyType.DynamicBody;
			}
			def.position.set(startPosition.x, startPosition.y);

		float hw = width / 2;
		float hh = height / 2;

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(hw, hh);

		body = logic.world.createBody(def);
		body.createFixture(shape, density);
		body.setFixedRotation(false);
		body.setUserData(this);

		body.setSleepingAllowed(true);
	}

	@Override
	public void onCreate(Properties properties) {
		super.onCreate(properties);
			this.fixed = properties.getBoolean("fixed", false);
			this.density = properties.getFloat("density", 0.3f);
			this.sound = properties.getString("sound");
	}

	@Override
	public void update(float delta) {
		if(body != null && visible) {
			super.update(delta);

			// Fell out of the world: drop the body and remove the block from the logic lists
			if(body.getPosition().y < -10f) {
				logic.world.destroyBody(body);
				// List removal is deferred to runQueue rather than done inside this update. body
				// and renderer are cleared at once, so the guard above skips this block on later
				// updates.
				logic.runQueue.add(new Runnable() {
					@Override public void run() {
						logic.entities.remove(Block.this);
						logic.updaters.remove(Block.this);
					}
				});

				this.body = null;
				this.renderer = null;
			}

			if(soundAccumulator > 0) {
				soundAccumulator -= delta;
			}
		}
	}
}

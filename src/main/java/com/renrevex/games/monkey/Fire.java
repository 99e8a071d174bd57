/*
 * Sets up a hazard as a kinematic sensor circle. Each contact detaches the monkey and triggers its
 * ouch and smoke reactions, with no cooldown of its own. update loops four animation frames.
 */
package com.renrevex.games.monkey;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.renrevex.games.monkey.logic.BodyEntity;
import com.renrevex.games.monkey.logic.Collectable;
import com.renrevex.games.monkey.logic.GameLogic;
import com.renrevex.games.monkey.logic.Updater;

public class Fire extends BodyEntity  implements Updater, Collectable {
	float time;

	static float frameRate = 0.05f;

	@Override
	public void init(GameLogic logic)
	{
		CircleShape circle = new CircleShape();
			circle.setRadius(width / 2);

		BodyDef bodyDef = new BodyDef();
			bodyDef.type = BodyDef.BodyType.KinematicBody;
			bodyDef.position.set(startPosition.x, startPosition.y);

		body = logic.world.createBody(bodyDef);
			body.setUserData(this);

		FixtureDef def = new FixtureDef();
			def.shape	 = circle;
			def.isSensor = true;

		body.createFixture(def);
		circle.dispose();
	}

	@Override
	public void onCollect(GameLogic logic)
	{
		logic.monkey.dettach(null);
		logic.monkey.ouch();
		logic.monkey.smoke();
	}

	@Override
	public void update(float delta)
	{
		super.update(delta);

		// The frame advances on the first update that finds more than 0.05 s accumulated, and that
		// update adds no delta, so each frame lasts a little over 0.05 s. frameRate is static and
		// shared by every fire.
		if(time > frameRate) {
			this.frame = (this.frame + 1) % 4;
			time = 0f;
		} else {
			time += delta;
		}
	}
}

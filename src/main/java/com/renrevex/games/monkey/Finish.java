/*
 * Places a static sensor box, which detects overlap without colliding, whose contact moves the
 * game's state from 1 to 2. It also cycles two animation frames every 0.2 s. The body exists only
 * in the world and is not kept in a field.
 */
package com.renrevex.games.monkey;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.renrevex.games.monkey.logic.Collectable;
import com.renrevex.games.monkey.logic.GameEntity;
import com.renrevex.games.monkey.logic.GameLogic;
import com.renrevex.games.monkey.logic.Updater;

public class Finish extends GameEntity implements Collectable, Updater {
	private float time;

	@Override
	public void init(GameLogic logic) {
		PolygonShape polygon = new PolygonShape();
			polygon.setAsBox(width/2, height/2);

		BodyDef def = new BodyDef();
			def.type = BodyDef.BodyType.StaticBody;
			def.position.set(startPosition.x, startPosition.y);

		Body body = logic.world.createBody(def);
			body.setUserData(this);

		FixtureDef fdef = new FixtureDef();
			fdef.shape = polygon;
			fdef.isSensor = true;

		body.createFixture(fdef);
		polygon.dispose();
	}

	@Override
	public void onCollect(GameLogic logic) {
		// Checking for 1 first means repeated contacts, or contacts in any other state, change
		// nothing.
		if(logic.state == 1) {
			logic.state = 2;
		}
	}

	@Override
	public void update(float delta) {
		time += delta;
		if(time > 0.2f) {
			time = 0;
			frame = (frame+1)%2;
		}
	}
}

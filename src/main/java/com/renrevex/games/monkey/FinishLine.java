/*
 * Places a static sensor box that ends the level. The first contact while logic.state is 1 sets it
 * to 2 and reports points, stars and lives to the current level. It also overrides visibility so
 * the line stays shown while the camera is near it.
 */
package com.renrevex.games.monkey;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.renrevex.games.monkey.game.GameContext;
import com.renrevex.games.monkey.logic.Collectable;
import com.renrevex.games.monkey.logic.GameEntity;
import com.renrevex.games.monkey.logic.GameLogic;

public class FinishLine extends GameEntity implements Collectable {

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

	@Override public void onCollect(GameLogic logic) {
		if(logic.state == 1) {
			logic.state = 2;
			// Runs at most once per change of state to 2, since later contacts fail the state
			// check.
			GameContext.level.complete(logic.stats.points, logic.stats.stars(), logic.stats.lifes);
		}
	}

	@Override public void setVisible(boolean visible) {
		// Stays visible while near the camera
		if(Math.abs(startPosition.x - GameContext.logic.cameraPosition.x) < 10 + GameContext.logic.cameraZoom) {
			super.setVisible(true);
		} else {
			super.setVisible(visible);
		}
	}
}

/*
 * When the level loads, builds a kinematic circular sensor at the entity's start position;
 * touching it sets the logic's tutorial flag.
 */
package com.renrevex.games.monkey;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.renrevex.games.monkey.logic.BodyEntity;
import com.renrevex.games.monkey.logic.Collectable;
import com.renrevex.games.monkey.logic.GameLogic;

/**
 * Invisible sensor that shows the tilt hint until the monkey next grabs a rope.
 */
public class Tutorial extends BodyEntity implements Collectable {

  @Override
  public void init(GameLogic logic) {
    Assets.loadTutorial();
    CircleShape shape = new CircleShape();
    // width is taken as the diameter, so width 2 gives radius 1.
    shape.setRadius(width / 2);
    
    BodyDef bodyDef = new BodyDef(); 
    // Kinematic bodies ignore gravity and forces, so the sensor stays where it was placed.
    bodyDef.type = BodyType.KinematicBody;
    bodyDef.position.set(startPosition.x, startPosition.y);
    this.body = logic.world.createBody(bodyDef);
    // The user data leads contact handling from the body back to this entity.
    body.setUserData(this);
    
    FixtureDef fixtureDef = new FixtureDef();
    fixtureDef.shape = shape;
    // A sensor reports contacts but produces no collision response, so the monkey passes through
    // it.
    fixtureDef.isSensor = true;
    body.createFixture(fixtureDef);
    
    // createFixture copies the shape, so the native shape can be freed right after.
    shape.dispose();
  }

  @Override
  public void onCollect(GameLogic logic) {
    logic.tutorial = true;
  }

}

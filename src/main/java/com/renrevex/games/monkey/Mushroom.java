/*
 * Places a kinematic sensor circle with a radius of 0.6 times width at the start position, worth
 * points (default 1, read in onCreate). init adds those points to logic.stats.maxPoints, so the
 * level total counts each mushroom once. onCollect adds them to logic.stats.points, counts a
 * collect on the monkey, and removes the body and entity. It then starts the monkey's mushroom
 * effect with particles and a sound.
 */
package com.renrevex.games.monkey;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.renrevex.engine.meta.Properties;
import com.renrevex.games.monkey.audio.Sounds;
import com.renrevex.games.monkey.logic.BodyEntity;
import com.renrevex.games.monkey.logic.Collectable;
import com.renrevex.games.monkey.logic.GameLogic;

public class Mushroom extends BodyEntity implements Collectable {
  public int points;
  
  @Override
  public void init(GameLogic logic) {
    // Must run after onCreate has set points, otherwise the total gains 0.
    logic.stats.maxPoints += points;
    CircleShape shape = new CircleShape();
    shape.setRadius(width * 0.6f);
    
    BodyDef bodyDef = new BodyDef(); 
    bodyDef.type = BodyType.KinematicBody;
    bodyDef.position.set(startPosition.x, startPosition.y);
    this.body = logic.world.createBody(bodyDef);
    body.setUserData(this);
    
    FixtureDef fixtureDef = new FixtureDef();
    fixtureDef.shape = shape;
    fixtureDef.isSensor = true;
    body.createFixture(fixtureDef);
    
    shape.dispose();
  }

  @Override
  public void onCollect(GameLogic logic) {
    logic.stats.points += points;
    logic.monkey.collect();
    logic.world.destroyBody(body);
    logic.entities.remove(this);
    logic.collectParticles.create(startPosition.x, startPosition.y);
    logic.monkey.mushroom();
    Sounds.collected();
  }

  @Override
  public void onCreate(Properties properties) {
    super.onCreate(properties);
    points = properties.getInt("points", 1);
  }

}

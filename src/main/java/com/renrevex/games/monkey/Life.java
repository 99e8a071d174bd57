/*
 * Places a kinematic sensor circle with a diameter of width at the start position, and it grants
 * one extra life when collected. onCollect raises logic.stats.lifes, destroys its body and removes
 * itself from logic.entities. It then spawns collect particles at the start position and plays the
 * life sound.
 */
package com.renrevex.games.monkey;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.renrevex.games.monkey.audio.Sounds;
import com.renrevex.games.monkey.logic.BodyEntity;
import com.renrevex.games.monkey.logic.Collectable;
import com.renrevex.games.monkey.logic.GameLogic;

public class Life extends BodyEntity implements Collectable {
  
  @Override
  public void init(GameLogic logic) {
    CircleShape shape = new CircleShape();
    shape.setRadius(width / 2);
    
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
    logic.stats.lifes++;
    // The body is gone after this, so the entity must not be collected a second time.
    logic.world.destroyBody(body);
    logic.entities.remove(this);
    logic.collectParticles.create(startPosition.x, startPosition.y);
    Sounds.life();
  }

}

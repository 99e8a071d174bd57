/*
 * Places a kinematic sensor circle at the start position and drives a sprite's scale and frame
 * from it. onCreate reads from the level properties whether collecting starts a pulse, how many
 * frames to cycle, and a horizontal scale factor. onCollect starts a one-second pulse only for
 * triggered helpers that are not already pulsing. update counts that pulse down and steps the
 * frame index every frameRate seconds.
 */
package com.renrevex.games.monkey;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.renrevex.engine.meta.Properties;
import com.renrevex.games.monkey.logic.BodyEntity;
import com.renrevex.games.monkey.logic.Collectable;
import com.renrevex.games.monkey.logic.GameLogic;
import com.renrevex.games.monkey.logic.Updater;

public class Helper extends BodyEntity implements Collectable, Updater {
  /**
   * Seconds since the last frame step; the frame advances once this passes frameRate.
   */
  float frameTime;
  float frameRate = 0.6f;
  
  /**
   * When false, collecting never starts a pulse.
   */
  private boolean trigger;
  /**
   * Seconds left in the current pulse; zero or below means idle and a resting scale of 0.75.
   */
  private float showing;
  /**
   * Number of animation frames, default 1, which keeps frame at 0.
   */
  private int frames;
  private float scaleX;
  
  @Override
  public void init(GameLogic logic) {
    CircleShape shape = new CircleShape();
    shape.setRadius(radius);
    
    BodyDef bodyDef = new BodyDef(); 
    bodyDef.type = BodyType.KinematicBody;
    bodyDef.position.set(startPosition);
    bodyDef.angle = angle;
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
    // A running pulse is not restarted, so repeated collisions do not lengthen it.
    if (trigger && showing <= 0) {
      showing = 1;
    }
  }

  @Override
  public void onCreate(Properties properties) {
    super.onCreate(properties);
    trigger = properties.getBoolean("trigger");
    frames = properties.getInt("frames", 1);
    scaleX = properties.getFloat("scaleX", 1);
    scale.x = scaleX;
  }

  @Override
  public void update(float deltaTime) {
    super.update(deltaTime);
    
    if (showing > 0) {
      showing -= deltaTime;
      // Over the one-second pulse, (1 - showing) runs 0 to 1, giving two full sine cycles; scale
      // swings between 0.5 and 1.0 around 0.75, times the level's scaleX across.
      float scale = 0.75f + (MathUtils.sin((1 - showing) * 4 * MathUtils.PI) * 0.25f);
      this.scale.set(scaleX * scale, scale);
    } else {
      this.scale.set(scaleX * 0.75f, 0.75f);
    }
    
    // frameTime is zeroed before this step's delta is added, so each step waits just over 0.6 s;
    // with frames 3, frame runs 0, 1, 2, 0.
    if (frameTime > frameRate) {
      frame++;
      if (frame >= frames) {
        frame = 0;
      }
      frameTime = 0;
    }
    frameTime += deltaTime;
  }

}

/*
 * Builds and steers the player's physics body: a dynamic box with a chain of six sensor tail links
 * and two welded sensor hand bodies. Input methods such as jump, dettach, swing, drag, spring and
 * speedUp apply impulses or forces. attach and dettach create and destroy a distance joint to a
 * rope's origin body. Many float fields are countdown timers in seconds that these methods set and
 * update decrements each step. update also applies the swing force while hanging, lengthens the
 * rope joint and picks the sprite frame. init must run first, because it stores logic and creates
 * the bodies the other methods use.
 */
package com.renrevex.games.monkey;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.renrevex.games.monkey.audio.Sounds;
import com.renrevex.games.monkey.game.GameSettings;
import com.renrevex.games.monkey.logic.BodyEntity;
import com.renrevex.games.monkey.logic.GameLogic;
import com.renrevex.games.monkey.logic.Updater;
import com.eldarix.utils.Profiler;

import java.util.Random;

public class Monkey extends BodyEntity implements Updater {
  /**
   * Shared scratch vectors: zero is passed to setLinearVelocity, and accel and update overwrite
   * tmp, so neither holds state between calls.
   */
  static Vector2 zero = new Vector2(0, 0);
  static Vector2 tmp = new Vector2(0, 0);
  static Random random = new Random();
  
  /**
   * Sprite frame indices written to the inherited frame field.
   */
  public static final int FRAME_HANG_LEFT = 0;
  public static final int FRAME_HANG_RIGHT = 1;
  public static final int FRAME_JUMP = 2;
  public static final int FRAME_HIT = 3;
  public static final int FRAME_STAND = 4;
  public static final int FRAME_TAIL = 5;

  /**
   * Hang frame chosen at the last attach, restored after hit and wow effects while still hanging.
   */
  private int lastHangFrame;
  public boolean dead;
  public Body body;
  public boolean mushroomTrip;
  public float featherAccumulator;
  public boolean stand;
  
  /**
   * Together with jumps this forms a combo window: each jump or detach sets it to 3 s, and ten
   * jumps within it while not hanging trigger the long-jump effect.
   */
  private float jumpAccumulator;
  private int jumps;
  
  public Rope lastRope;

  private float wowFxAccumulator;
  private boolean comboFxSkip;
  public float comboFxTime;

  /**
   * With collected this forms a 2 s window; ten collects in a row start a 6 s combo effect.
   */
  private float collectAccumulator;
  private int collected;

  private boolean grabbed;
  public float grabRange = 0.5f;

  /**
   * Air jumps since the last reset; each one weakens the next jump's impulse.
   */
  private int airJumps;
  private float springAccumulator;
  /**
   * Horizontal force applied in each update while hanging.
   */
  private float swingForce;

  private Body leftHand;
  public Body rightHand;
  public Body[] tail;

  private GameLogic logic;
  private MouseJoint mouseJoint;
  private float mushroomAccumulator;
  private float ninjaJumpAccumulator;
  private float hitAccumulator;
  private float longJumpFxRate;
  private float longJumpFxAccumulator;
  public float jumpButtonEffectTime;

  /**
   * Distance joint to the current rope's origin; it is non-null exactly while hanging.
   */
  private DistanceJoint joint;
  
  private final float jumpForceX = 75f;
  private final Vector2 jumpForce = new Vector2(0, 0);

  private final float ninjaJumpForceX = 110f;
  private final float speedUpForceX = 120f;
  private final Vector2 ninjaJumpForce = new Vector2(0, 250);
  private final Vector2 speedUpForce = new Vector2(0, 10);
  /**
   * Seconds left during which the last rope cannot be grabbed again (see canHangOn).
   */
  private float detachAccumulator;
  
  private final Vector2 springForce = new Vector2();
  
  /**
   * The impulse equals the current velocity times speed and is not multiplied by mass, so the
   * velocity change is velocity times speed divided by the body's mass; negative speed brakes.
   */
  public void accel(float speed) {
    tmp.set(body.getLinearVelocity());
    tmp.scl(speed);
    body.applyLinearImpulse(tmp, body.getWorldCenter(), true);
  }

  public void allowJump() {
    this.ninjaJumpAccumulator = 0;
    jumps = 0;
    airJumps = 0;
  }

  /**
   * Joins the given hand body to the rope origin with a distance joint whose rest length is the
   * current distance between their centres, then records the rope and the hand's frame; always
   * returns true.
   */
  public boolean attach(Body body, Rope rope) {
    DistanceJointDef jointDef = new DistanceJointDef();
    jointDef.initialize(body, rope.origin, body.getWorldCenter(), rope.origin.getWorldCenter());
    jointDef.collideConnected = false;
    this.joint = (DistanceJoint) logic.world.createJoint(jointDef);
    this.lastRope = rope;
    rope.attach(body);
    this.ninjaJumpAccumulator = 0;
    frame = body == leftHand ? FRAME_HANG_LEFT : FRAME_HANG_RIGHT;
    lastHangFrame = frame;
    this.detachAccumulator = 0;
    if (logic.tutorial) {
      logic.tutorial = false;
    }
    stand = false;
    
    float vx = this.body.getLinearVelocity().x;
    // Caps horizontal speed at 15 on grabbing, so a vx of -20 becomes -15, and keeps the vertical
    // speed.
    if (Math.abs(vx) > 15) {
      this.body.setLinearVelocity(Math.signum(vx) * 15, this.body.getLinearVelocity().y);
    }
    Sounds.rope(); 
    return true;
  }
  
  /**
   * A rope is refused only if its body's user data is the rope just left and the 1 s detach timer
   * is still running.
   */
  public boolean canHangOn(Body body) {
    return lastRope != body.getUserData() || detachAccumulator <= 0;
  }
  
  public boolean canJump() {
    return !isHanging() && ninjaJumpAccumulator <= 0;
  }

  public boolean canSwing() {
    return isHanging();
  }

  public void collect() {
    collectAccumulator = 2;
    collected++;
  }

  /**
   * Does nothing unless hanging. With no direction the impulse is 75 along the sign of horizontal
   * velocity; a direction of (0.6, 0.8) gives (22.5, 30).
   */
  public void dettach(Vector2 direction) {
    if (joint == null) {
      return;
    }
    stand = false;
    if (lastRope != null) {
      lastRope.detach();
    }
    detachAccumulator = 1;
    frame = FRAME_JUMP;
    logic.world.destroyJoint(joint);
    joint = null;
    
    if (direction == null) {
      jumpForce.x = jumpForceX * Math.signum(body.getLinearVelocity().x);
      jumpForce.y = 0;
    } else {
      jumpForce.x = jumpForceX * direction.x * 0.5f;
      jumpForce.y = jumpForceX * direction.y * 0.5f;
    }
    body.applyLinearImpulse(jumpForce, body.getWorldCenter(), true);
    
    jumps++;
    airJumps = 0;
    jumpAccumulator = 3;
    jumpButtonEffectTime = 1;
    // Blocks jump for 0.1 s after release.
    ninjaJumpAccumulator = 0.1f;
    Sounds.monkeyJump();
  }

  /**
   * swingForce is proportional to screenPos's horizontal offset from the camera. Setting 0 or any
   * other value gives factor 10, setting 1 gives 20, 2 gives 50 and 3 gives 80, so setting 2 with
   * an offset of 0.4 gives 20.
   */
  public void drag(Vector2 screenPos) {
    float sensibility = 10;
    if (GameSettings.sensibility != 0) {
      if (GameSettings.sensibility == 1) {
        sensibility = 20;
      } else if (GameSettings.sensibility == 2) {
        sensibility = 50;
      } else if (GameSettings.sensibility == 3) {
        sensibility = 80;
      }
    }
    swingForce = sensibility * (screenPos.x - logic.cameraPosition.x);
  }

  public void feather() {
    featherAccumulator = 5;
    wowFxAccumulator = 0.5f;
  }

  /**
   * Sets grabbed, which isGrabbed reports and release clears.
   */
  public void grab() {
    grabbed = true;
    if (mouseJoint == null) {
      MouseJointDef md = new MouseJointDef();
      md.bodyA = logic.groundBody;
      md.bodyB = body;
      md.collideConnected = true;
      md.target.set(body.getWorldCenter());
      md.maxForce = 150f * body.getMass();
    }
  }
  
  /**
   * Plays the ouch effect and clears the jump, collect and air-jump counters, ending any long-jump
   * effect and jump cooldown.
   */
  public void hit() {
    this.ouch();
    this.jumps = 0;
    this.collected = 0;
    this.longJumpFxAccumulator = 0;
    this.airJumps = 0;
    this.ninjaJumpAccumulator = 0;
  }

  @Override
  public void init(GameLogic logic) {
    this.logic = logic;
    BodyDef bodyDef = new BodyDef(); 
    bodyDef.type = BodyType.DynamicBody;
    bodyDef.position.set(startPosition);
    bodyDef.angularDamping = 10;
    this.body = logic.world.createBody(bodyDef);
    body.setFixedRotation(false);

    CircleShape circleShape = new CircleShape();
    circleShape.setRadius(width / 2);
    
    PolygonShape shape = new PolygonShape();
    shape.setAsBox(width / 2.5f, height / 2.5f);
  
    body.createFixture(shape, 5.0f);
    body.setLinearDamping(0.25f);
    body.setUserData(this);
    shape.dispose();
    
    // Starts the monkey with an upward impulse of 500.
    body.applyLinearImpulse(new Vector2(0, 500), body.getWorldCenter(), true);
    
    BodyDef tailBodyDef = new BodyDef();
    tailBodyDef.fixedRotation = false;
    tailBodyDef.type = BodyType.DynamicBody;
    tailBodyDef.angularDamping = 30;
    
    CircleShape tailShape = new CircleShape();
    tailShape.setRadius(0.1f);
    RevoluteJointDef tailJoint = new RevoluteJointDef();
    
    Body lastTail = body;
    // Tail links hang straight down from height/8 below the start, spaced 0.275 apart. Each is
    // pinned by a revolute joint at its centre to the previous link, and the first is pinned to
    // the body.
    Vector2 tailPos = new Vector2(startPosition); 
    tailPos.y -= (height / 8);
    tail = new Body[6];
    for (int i = 0; i < tail.length; i++) {
      tailPos.y -= 0.275f;
      tailBodyDef.position.set(tailPos);
      tail[i] = logic.world.createBody(tailBodyDef);
      // Near-zero density sensor links give the tail almost no mass and no collisions, so it
      // trails without pulling on the body.
      Fixture fixture = tail[i].createFixture(tailShape, 0.000000001f);
      fixture.setSensor(true);
      tailJoint.initialize(lastTail, tail[i], tail[i].getWorldCenter());
      tailJoint.enableLimit = false;
      if (i == 0) {
        tailJoint.upperAngle = 2f;
        tailJoint.lowerAngle = -2f;
      } else {
        tailJoint.upperAngle = 0.5f;
        tailJoint.lowerAngle = -0.5f;
      }
      tailJoint.collideConnected = false;
      logic.world.createJoint(tailJoint);
      lastTail = tail[i];
    }
    tailShape.dispose();

    BodyDef handBodyDef = new BodyDef(); 
    handBodyDef.type = BodyType.DynamicBody;
    // Each hand sits a quarter width to one side and a quarter height above the start and is
    // welded to the body. User data "HAND" marks the hands, and circleShape is reused for their
    // sensor circles of radius 0.4.
    handBodyDef.position.set(startPosition.x + (width / 4), startPosition.y + (height / 4));
    rightHand = logic.world.createBody(handBodyDef);
    rightHand.setUserData("HAND");

    circleShape.setRadius(0.4f);
    Fixture handFixture = rightHand.createFixture(circleShape, 5);
    handFixture.setSensor(true);
    
    WeldJointDef handWeld = new WeldJointDef();
    handWeld.initialize(body, rightHand, handBodyDef.position);
    handWeld.collideConnected = false;
    logic.world.createJoint(handWeld);
    
    BodyDef leftHandBodyDef = new BodyDef(); 
    leftHandBodyDef.type = BodyType.DynamicBody;
    leftHandBodyDef.position.set(startPosition.x - (width / 4), startPosition.y + (height / 4));
    leftHand = logic.world.createBody(leftHandBodyDef);
    leftHand.setUserData("HAND");

    circleShape.setRadius(0.4f);
    
    leftHand.createFixture(circleShape, 5).setSensor(true);
    
    WeldJointDef leftHandWeld = new WeldJointDef();
    leftHandWeld.initialize(body, leftHand, leftHandBodyDef.position);
    leftHandWeld.collideConnected = false;
    logic.world.createJoint(leftHandWeld);

    circleShape.dispose();
    
    // In development profiles the monkey starts grabbed.
    if (Profiler.isAtLeast(Profiler.LEVEL_DEVELOPMENT)) {
      grab();
    }
  }

  public boolean isGrabbed() {
    return grabbed;
  }

  public boolean isHanging() {
    return joint != null;
  }

  public void jump(Vector2 direction) {
    // Ignored while the jump cooldown runs or when the monkey is below y -12.
    if (ninjaJumpAccumulator > 0) {
      return;
    }
    if (pos.y < -12) {
      return;
    }

    // fewer consecutive air jumps leave more strength for the next one
    float jumpModifier = Math.max(0, 5 - airJumps) / 5f;
    // With airJumps 2 the modifier is 0.6, so direction (1, 0) gives x = 110 * 0.45 * 0.6 = 29.7.
    // At 5 air jumps it reaches 0 and stays there; allowJump, dettach, spring and hit reset the
    // count.
    ninjaJumpForce.x = ninjaJumpForceX * direction.x * 0.45f * jumpModifier;
    ninjaJumpForce.y = jumpModifier * (direction.y * ninjaJumpForceX * 0.45f);

    body.applyLinearImpulse(ninjaJumpForce, body.getWorldCenter(), true);
    logic.jumpParticles.create(body.getWorldCenter().x, body.getWorldCenter().y);
    airJumps++;
    jumps++;
    jumpAccumulator = 3;
    jumpButtonEffectTime = 1;
    // Half-second cooldown before the next air jump.
    ninjaJumpAccumulator = 0.5f;
    wowFxAccumulator = 0.2f;
    
    Sounds.monkeyJump();
    
    stand = false;
  }

  /**
   * Starts a 5 s mushroomTrip, which update clears when the timer runs out.
   */
  public void mushroom() {
    mushroomAccumulator = 5;
    mushroomTrip = true;
    wowFxAccumulator = 0.5f;
    Sounds.monkeyWoo();
  }

  public void ouch() {
    // Vibration and sound play only on entering the hit frame, not while it is already showing;
    // every call restarts the 0.5 s hit timer.
    if (frame != FRAME_HIT) {
      Gdx.input.vibrate(50);
      Sounds.ouch();
    }
    frame = FRAME_HIT;
    hitAccumulator = 0.5f;
  }

  public void release() {
    grabbed = false;
    swingForce = 0;
    if (mouseJoint != null) {
      logic.world.destroyJoint(mouseJoint);
      mouseJoint = null;
    }
  }

  /**
   * Stops motion and lines the tail up again below startPosition with init's spacing; the body
   * itself is not moved here.
   */
  public void reset() {
    longJumpFxAccumulator = 0;
    comboFxTime = 0;
    jumps = 0;
    airJumps = 0;
    ninjaJumpAccumulator = 0;
    featherAccumulator = 0;
    mushroomAccumulator = 0;
    collected = 0;
    lastRope = null;
    body.setLinearVelocity(zero);
    body.setAngularVelocity(0);
    Vector2 tailPos = new Vector2(startPosition);
    tailPos.y -= (height / 8);
    for (int i = 0; i < tail.length; i++) {
      tailPos.y -= 0.275f;
      tail[i].setTransform(tailPos, 0);
      tail[i].setAngularVelocity(0);
      tail[i].setLinearVelocity(zero);
    }
  }

  public void smoke() {
    longJumpFxAccumulator = 0.2f;
  }

  /**
   * Pushes in the direction of horizontal travel with x equal to 120 times factor, plus a fixed 10
   * upward; with zero horizontal velocity only the upward part applies.
   */
  public void speedUp(float factor) {
    speedUpForce.x = speedUpForceX * Math.signum(body.getLinearVelocity().x) * factor;
    body.applyLinearImpulse(speedUpForce, body.getWorldCenter(), true);
    longJumpFxAccumulator = 1;
    // The woo plays only when no wow effect is running yet.
    if (wowFxAccumulator <= 0) {
      Sounds.monkeyWoo();
    }
    wowFxAccumulator = 0.5f;
  }

  /**
   * Ignored while hanging or during the 0.01 s spring cooldown. It sets velocity rather than
   * adding an impulse: angle 0 gives (vx, force), which keeps horizontal speed and replaces
   * vertical speed, and angle pi/2 gives (-force, vy).
   */
  public void spring(float force, float angle) {
    if (springAccumulator > 0) {
      return;
    }
    if (isHanging()) {
      return;
    }

    float sin = MathUtils.sin(angle);
    float cos = MathUtils.cos(angle);
    
    float vx = -sin * force + body.getLinearVelocity().x * cos;
    float vy = sin * body.getLinearVelocity().y + force * cos;
    springForce.x = vx;
    springForce.y = vy;
    body.setLinearVelocity(springForce);
    springAccumulator = 0.01f; 
    longJumpFxAccumulator = 0.5f;
    wowFxAccumulator = 0.5f;
    Sounds.speedUp();
    // Clearing lastRope lets the monkey grab the rope it just left again at once.
    lastRope = null;
    ninjaJumpAccumulator = 0;
    airJumps = 0;
  }

  public void swing(float force) {
    swingForce = force;
  }

  @Override
  public void update(float deltaTime) {
    // Copies the physics pose into the entity's own position and angle.
    pos.set(body.getPosition());
    this.angle = body.getAngle();
    
    // The swing force applies only while hanging and while logic.state is 1.
    if (canSwing() && logic.state == 1) {
      tmp.x = swingForce;
      tmp.y = 0;
      body.applyForce(tmp, body.getWorldCenter(), true);
    }
    
    if (detachAccumulator > 0) {
      detachAccumulator -= deltaTime;
    }
    
    if (ninjaJumpAccumulator > 0) {
      ninjaJumpAccumulator -= deltaTime;
    }
    
    // The rope joint grows toward 95 percent of the rope height by the remaining gap times
    // deltaTime. With height 10, length 5 and delta 0.1 the length becomes 5.45. A length beyond
    // the full height is clamped back to it.
    if (joint != null && lastRope != null) {
      float length = joint.getLength();
      float margin = (0.95f * lastRope.height - length);
      if (margin > 0) {
        length += margin * deltaTime;
        joint.setLength(length);
      } else if (length > lastRope.height) {
        joint.setLength(lastRope.height);
      }
    }
    
    if (frame == FRAME_HIT) {
      hitAccumulator -= deltaTime;
      if (hitAccumulator <= 0) {
        if (isHanging()) {
          frame = lastHangFrame; 
        } else {
          frame = FRAME_JUMP; 
        }
      }
    }
    
    // Collects must come within 2 s of each other; when the window lapses the count drops to 0,
    // and reaching ten swaps the count for a 6 s combo effect.
    if (collectAccumulator > 0) {
      collectAccumulator -= deltaTime;
      if (collected >= 10) {
        collected = 0;
        collectAccumulator = 0;
        comboFxTime = 6;
      }
    } else {
      collected = 0;
    }

    if (mushroomAccumulator > 0) {
      mushroomAccumulator -= deltaTime;
      mushroomTrip = mushroomAccumulator > 0;
    }
    
    if (featherAccumulator > 0) {
      featherAccumulator -= deltaTime;
      longJumpFxAccumulator = 1;
    }
    
    // Once the 3 s window lapses the jump count resets; ten jumps while not hanging play the
    // long-jump effect for 2 s and close the window.
    if (jumpAccumulator > 0) {
      jumpAccumulator -= deltaTime;
      if (jumps >= 10 && !isHanging()) {
        longJumpFxAccumulator = 2;
        Sounds.monkeyLongJump();
        jumpAccumulator = 0;
      }
    } else {
      jumps = 0;
    }
    
    // Combo particles spawn on every other update, with a random size from 0.05 to 0.3 and an
    // offset of up to 1.25 on each axis. Holding hitAccumulator at 1 keeps a hit frame from ending
    // during the effect.
    if (comboFxTime > 0) {
      comboFxTime -= deltaTime;
      hitAccumulator = 1;
      if (!comboFxSkip) {
        float x = body.getWorldCenter().x + 1.25f * (random.nextFloat() - random.nextFloat()); 
        float y = body.getWorldCenter().y + 1.25f * (random.nextFloat() - random.nextFloat());
        float size = 0.05f + 0.25f * random.nextFloat();
        float gravity = 360 * random.nextFloat();
        logic.collectParticles.create(x, y, 1, 1, random.nextFloat(), random.nextFloat(), random.nextFloat(), random.nextFloat(), size, size, gravity);
        comboFxSkip = true;
      } else {
        comboFxSkip = false;
      }
    }
    
    // Long-jump smoke spawns roughly every 0.05 s and is held back while the combo effect runs.
    if (longJumpFxAccumulator > 0) {
      longJumpFxAccumulator -= deltaTime;
      hitAccumulator = 1;
      if (longJumpFxRate > 0.05f && comboFxTime <= 0) {
        float x = body.getWorldCenter().x + 0.5f * (random.nextFloat() - random.nextFloat()); 
        float y = body.getWorldCenter().y + 0.5f * (random.nextFloat() - random.nextFloat());
        logic.jumpParticles.create(x, y);
        longJumpFxRate = 0;
      } else {
        longJumpFxRate += deltaTime;
      }
    }
    
    if (springAccumulator > 0) {
      springAccumulator -= deltaTime;
    }
    
    if (jumpButtonEffectTime > 0) {
      // The button effect fades four times faster than real time, so a value of 1 lasts 0.25 s.
      jumpButtonEffectTime -= 4 * deltaTime;
    }
    
    // During a wow effect the hit frame shows unless hanging; when it ends the frame returns to
    // the hang or jump frame.
    if (wowFxAccumulator > 0) {
      frame = isHanging() ? lastHangFrame : FRAME_HIT;
      wowFxAccumulator -= deltaTime;
      if (wowFxAccumulator <= 0) {
        frame = isHanging() ? lastHangFrame : FRAME_JUMP;
      }
    }
  }
}

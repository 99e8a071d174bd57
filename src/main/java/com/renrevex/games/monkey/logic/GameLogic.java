/*
 * Runs one level of a tilt-and-swing game: load builds a fresh Box2D world from the level's
 * entities, startLevel hangs the monkey on the checkpoint rope, and update advances physics,
 * reacts to contacts, runs updaters and particles, handles falls, tilt input, gravity and the
 * camera. Contact callbacks fired during world.step only record what touched what into a fixed
 * pool of five ContactInfo slots, and processContacts acts on them after the step and empties the
 * pool. init must run before load, and load before startLevel or update.
 */
package com.renrevex.games.monkey.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.renrevex.engine.game.Logic;
import com.renrevex.engine.meta.Level;
import com.renrevex.engine.meta.LevelEntity;
import com.renrevex.games.monkey.Bee;
import com.renrevex.games.monkey.Bird;
import com.renrevex.games.monkey.Block;
import com.renrevex.games.monkey.Monkey;
import com.renrevex.games.monkey.Rope;
import com.renrevex.games.monkey.Spider;
import com.renrevex.games.monkey.Tutorial;
import com.renrevex.games.monkey.Zoom;
import com.renrevex.games.monkey.audio.Sounds;
import com.renrevex.games.monkey.game.GameContext;
import com.renrevex.games.monkey.game.GameSettings;
import com.eldarix.Background;
import com.eldarix.Entity;
import com.eldarix.particle.ParticleManager;

import java.util.ArrayList;
import java.util.Collections;

public class GameLogic implements Logic, ContactListener {
	/**
	 * One recorded contact begin; the slots are reused every step rather than allocated per
	 * contact.
	 */
	static class ContactInfo {
		boolean active;
		Body handBody;
		Body monkeyBody;
		Body targetBody;
		Object targetData;
		
		void clear() {
			active = false;
			handBody = null;
			monkeyBody = null;
			targetBody = null;
			targetData = null;
		}
	}
	
	public String message;
	
	public Vector2 cameraPosition;
	
	private static Vector2 monkeyCameraPos = new Vector2();
	public float cameraZoom = 7.0f;
	
	public Zoom zoom;
	private float zoomOffset;
	
	public float timeScale = 1.0f;
	public Color horizonTint;
	public Color backgroundTint;
	
	private boolean initialized;
	public float zoomTarget = 5.5f;
	
	public ArrayList<Entity> entities;
	public ArrayList<Runnable> runQueue;
	public ArrayList<Background> backgrounds;
	public Body groundBody;
	public World world;
	public ParticleManager collectParticles;
	public ParticleManager jumpParticles;
	public ParticleManager clickParticles;
	public ParticleManager waterParticles;
	public LevelStats stats;
	
	public Monkey monkey;
	
	public ArrayList<Updater> updaters;
	
	public int state;
	public float waterTime;
	public boolean tutorial;
	
	@Override
	public void init() {
		horizonTint = new Color(1, 1, 1, 1);
		backgroundTint = new Color(1, 1, 1, 1);
		collectParticles = new ParticleManager(new CollectableParticleController());
		jumpParticles = new ParticleManager(new JumpParticleController());
		clickParticles = new ParticleManager(new ClickParticleController());
		waterParticles = new ParticleManager(new WaterParticleController());
		entities = new ArrayList<Entity>();
		backgrounds = new ArrayList<Background>();
		updaters = new ArrayList<Updater>();
		runQueue = new ArrayList<Runnable>();
		
		// With five slots, any contact begins beyond the fifth in one step are dropped, because
		// getNextContactInfo returns null once the pool is full.
		contactInfoList = new ContactInfo[]{
			new ContactInfo(),
			new ContactInfo(),
			new ContactInfo(),
			new ContactInfo(),
			new ContactInfo(),
		};
		
		initialized = true;
		message = null;
		tutorial = false;
	}
	
	private int contactInfoIndex = -1;
	private ContactInfo[] contactInfoList;
	private Rope checkpoint;
	public float tutorialTiltAngle;
	private boolean isLowGravity;
	
	/**
	 * Hands out slots in order and clears each before use; for example, with index 4 the check 4 +
	 * 1 >= 5 holds, so it returns null.
	 */
	private ContactInfo getNextContactInfo() {
		if (contactInfoIndex + 1 >= contactInfoList.length) {
			return null;
		} else {
			++contactInfoIndex;
			ContactInfo contactInfo = contactInfoList[contactInfoIndex];
			contactInfo.clear();
			return contactInfo;
		}
	}
	
	/**
	 * Handles the recorded contacts after world.step has returned, because Box2D locks the world
	 * during its callbacks, so the attach and hit reactions here run while the world is unlocked.
	 */
	private void processContacts() {
		for (int i=0; i<=contactInfoIndex; ++i) {
			ContactInfo contactInfo = contactInfoList[i];
			if (contactInfo.active) {
				// A grab needs a free monkey and a hand contact; handBody was only set if the
				// monkey was not hanging when the contact began.
				if (!monkey.isHanging() && contactInfo.handBody != null && contactInfo.targetData instanceof Rope) {
					Rope rope = (Rope) contactInfo.targetData;
					if (monkey.canHangOn(rope.body)) {
						monkey.attach(contactInfo.handBody, rope);
						// The previous checkpoint is deactivated before the new rope is stored;
						// grabbing the active one again leaves it active. The initial rope never
						// plays the checkpoint sound.
						if (rope.checkpoint) {
							if (checkpoint != null && checkpoint != rope) {
								checkpoint.checkpointActive = false;
							}
							checkpoint = rope;
							if (!checkpoint.checkpointActive) {
								checkpoint.checkpointActive = true;
								if (!checkpoint.initial) {
									Sounds.checkpoint();
								}
							}
						}
					}
				}
				
				// monkeyBody is set for hand contacts as well as body contacts, so a hand touching
				// a bird, bee or spider also counts as a hit.
				if (contactInfo.monkeyBody != null) {
					if (contactInfo.targetData instanceof Collectable) {
						Collectable collectable = (Collectable) contactInfo.targetData;
						// Collectables count only while they are in entities; load never adds
						// Tutorial objects to entities, so they need their own branch.
						if (entities.contains(collectable)) {
							collectable.onCollect(this);
						} else if (collectable instanceof Tutorial) {
							collectable.onCollect(this);
						}
					} else if (contactInfo.targetData instanceof Bird) {
						monkey.hit();
						((Bird) contactInfo.targetData).hit();
					} else if (contactInfo.targetData instanceof Bee) {
						monkey.hit();
						((Bee) contactInfo.targetData).hit();
					} else if (contactInfo.targetData instanceof Spider) {
						monkey.hit();
						((Spider) contactInfo.targetData).hit(contactInfo.monkeyBody);
					} else if (contactInfo.targetData instanceof Block) {
						((Block) contactInfo.targetData).hit(monkey.body);
						
						// Touching a block makes a jump possible again, so the monkey can jump off
						// a block.
						monkey.allowJump();
					}
				}
			}
			// Each used slot is cleared, and the index is reset so that the next step fills the
			// pool from slot 0.
			contactInfo.clear();
		}
		contactInfoIndex = -1;
	}

	@Override
	public void beginContact(Contact contact) {
		// Once the monkey is dead, no contacts are recorded, including during the settling steps
		// in startLevel.
		if (monkey.dead) return;
		
		Body a = contact.getFixtureA().getBody();
		Body b = contact.getFixtureB().getBody();
		
		// A contact can record two slots: one where the monkey body is a party and one where a
		// body tagged "HAND" is; the target is always the other body.
		if (a.getUserData() == monkey) {
			ContactInfo contactInfo = getNextContactInfo();
			if (contactInfo != null) {
				contactInfo.monkeyBody = monkey.body;
				contactInfo.targetBody = b;
				contactInfo.targetData = contactInfo.targetBody.getUserData();
				contactInfo.active  = true;
			}
		} else if (b.getUserData() == monkey) {
			ContactInfo contactInfo = getNextContactInfo();
			if (contactInfo != null) {
				contactInfo.monkeyBody = monkey.body;
				contactInfo.targetBody = a;
				contactInfo.targetData = contactInfo.targetBody.getUserData();
				contactInfo.active  = true;
			}
		}
		
		if ("HAND".equals(a.getUserData())) {
			ContactInfo contactInfo = getNextContactInfo();
			if (contactInfo != null) {
				contactInfo.monkeyBody = monkey.body;
				if (!monkey.isHanging()) {
					contactInfo.handBody = a;
				}
				contactInfo.targetBody = b;
				contactInfo.targetData = contactInfo.targetBody.getUserData();
				contactInfo.active  = true;
			}
		} else if ("HAND".equals(b.getUserData())) {
			ContactInfo contactInfo = getNextContactInfo();
			if (contactInfo != null) {
				contactInfo.monkeyBody = monkey.body;
				if (!monkey.isHanging()) {
					contactInfo.handBody = b;
				}
				contactInfo.targetBody = a;
				contactInfo.targetData = contactInfo.targetBody.getUserData();
				contactInfo.active  = true;
			}
		}
	}

	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	/**
	 * lowGravity is used while the monkey's featherAccumulator is positive; gravity is the normal
	 * value.
	 */
	private final Vector2 lowGravity = new Vector2(0, -5);
	private final Vector2 gravity = new Vector2(0, -10);
	
	@Override
	public void load(Level level) {
		// Every list and the pool are created in init, so load cannot run without it.
		if (!initialized) {
			throw new IllegalStateException("Logic not initialized.");
		}
		
		message = null;
		
		// State 1 enables falling, swinging and gravity switching in update, while state 2 runs
		// time down to zero and then completes the level.
		state = 1;
		stats = new LevelStats();
		
		entities.clear();
		backgrounds.clear();
		updaters.clear();
		runQueue.clear();
		
		//Box2d
		cameraPosition = new Vector2();
		cameraZoom = 5;
		// The last level's world is freed with its bodies and joints.
		if (world != null) {
			world.dispose();
		}
		// The world is created with sleeping allowed, and this object receives its contact
		// callbacks.
		world = new World(gravity, true);
		world.setContactListener(this); 
		BodyDef bodyDef = new BodyDef();
		groundBody = world.createBody(bodyDef);
		
		checkpoint = null;
		zoom = null;
		
		for (LevelEntity entity : level.getEntities()) {
			Object instance = entity.getInstance();
			// Each GameEntity is given this logic before it is sorted into a list, whatever its
			// type.
			if (instance instanceof GameEntity) {
				GameEntity gameEntity = (GameEntity) instance;
				gameEntity.init(this);
			}
			if (instance instanceof Background) {
				backgrounds.add((Background) instance);
			} else if (instance instanceof Monkey) {
				monkey = (Monkey) instance;
			} else if (instance instanceof Entity) {
				if (instance instanceof Rope) {
					Rope rope = (Rope) instance;
					// A rope marked initial becomes the first checkpoint; if several are marked,
					// the last one loaded wins.
					if (rope.initial) {
						checkpoint = rope;
					}
				}
				
				// Tutorial objects stay out of entities but can still become updaters below.
				if (!(instance instanceof Tutorial)) {
					entities.add((Entity) instance);
				}
			}
			
			// This check is separate from the else-if chain, so backgrounds and the monkey can be
			// updaters too.
			if (instance instanceof Updater) {
				updaters.add((Updater) instance);
			}
		}
		
		// Backgrounds are sorted by their own natural order.
		Collections.sort(backgrounds);
	}
	
	@Override
	public void startLevel() {
		// Used both for the first start and for respawning after a life is lost, so it resets all
		// rope and contact state.
		if (checkpoint == null) {
			throw new IllegalStateException("No Initial Rope defined!");
		}
		
		message = null;
		
		for (int i=0, n=entities.size(); i<n; ++i) {
			Entity entity = entities.get(i);
			if (entity instanceof Rope) {
				Rope rope = (Rope) entity;
				rope.checkpointActive = false;
				rope.detach();
			}
		}
		
		// Contacts recorded before the respawn are discarded so that they cannot act on the new
		// position.
		contactInfoIndex = -1;
		for (int i=0; i<contactInfoList.length; ++i) {
			contactInfoList[i].clear();
		}
		
		timeScale = 1.0f;
		
		Vector2 ropePos = new Vector2(checkpoint.body.getWorldCenter());
		monkey.rightHand.setTransform(ropePos, 0);
		// The hand sits on the rope's center, with the body 0.5 units to its left.
		ropePos.x -= 0.5f; //HAND OFFSET
		monkey.body.setTransform(ropePos, 0);
		
		monkey.reset();
		monkey.attach(monkey.rightHand, checkpoint);
		
		// After a death, ten 0.005 s steps (0.05 s in total) run before dead is cleared, so
		// beginContact ignores any contacts they produce.
		if (monkey.dead) {
			for (int i=0; i<10; ++i) {
				world.step(0.005f, 100, 100);
			}
		}
		monkey.dead = false;
	}

	@Override
	public void update(float delta) {		
		if (state == 2) {
			// Time winds down at 2 per second, so from 1.0 it reaches 0 after about 0.5 s, and
			// then the level is reported complete.
			timeScale -= delta * 2.0f;
			if (timeScale < 0) {
				timeScale = 0;
				GameContext.levelComplete();
			}
		}
		
		if (tutorial) {
			tutorialTiltTime += delta * 0.8f;
			// tutorialTiltTime grows by 0.8 per second, so the angle completes one sine cycle
			// every 1.25 s with amplitude 3π.
			tutorialTiltAngle = 3.0f * MathUtils.PI * MathUtils.sin(MathUtils.PI2 * tutorialTiltTime);
		}
		
		// Queued tasks run once, in order, at the start of the frame, and the queue is then
		// emptied.
		final int n = runQueue.size();
		if (n > 0) {
			for (int i=0; i<n; ++i) {
				runQueue.get(i).run();
			}
			runQueue.clear();
		}	
		
		stats.update(this, delta);
		
		// dt is game time; when timeScale is 0, physics, updaters and particles all stand still.
		float dt = delta * timeScale;
		
		Vector2 pos = monkey.pos;
		
		if (dt > 0) {
			waterTime += dt;
			
			// Only one step runs per frame, capped at 0.035 s, so a 0.1 s frame advances physics
			// by 0.035 s and the game slows rather than taking a large step.
			float timeStep = dt > 0.035f ? 0.035f : dt;
			world.step(timeStep, 5, 3);
			
			// Contacts recorded by this step are handled immediately after it.
			processContacts();

			for (int i=0, m=updaters.size(); i<m; ++i) {
				Updater updater = updaters.get(i);
				updater.update(dt);
			}
			
			collectParticles.update(dt);
			jumpParticles.update(dt);
			clickParticles.update(dt);
			waterParticles.update(dt);
		}
		
		if (state == 1) {
			// Falling below y -11 while not hanging triggers the splash and sound once. Update
			// then returns early each frame until the monkey is below -40, when a life is lost.
			// Below zero lives the level restarts; otherwise the monkey respawns at the
			// checkpoint. The saved lives are clamped at 0, but stats.lifes can reach -1.
			if (!monkey.isHanging() && pos.y < -11) {
				if (!monkey.dead) {
					monkey.dead = true;
					for (int i=0; i<50; ++i) {
						waterParticles.create(
							pos.x + WaterParticleController.random.nextFloat() - WaterParticleController.random.nextFloat(), 
							pos.y - 3 * WaterParticleController.random.nextFloat()
						);
					}
					Sounds.monkeyFall();
				}
				if (pos.y < -40 && monkey.dead) {
					stats.lifes--;
					GameSettings.lifes = stats.lifes;
					if (GameSettings.lifes < 0) {
						GameSettings.lifes = 0;
					}
					GameSettings.save();
					if (stats.lifes < 0) {
						GameContext.restartLevel();
						return;
					}
					startLevel();
				}
				
				return;
			}
		
			if (monkey.canSwing()) {
				float sensibility;
				
				// Sensitivity settings 0 to 3 map to 30, 50, 75 and 100, and any other value falls
				// back to 30.
				if (GameSettings.sensibility == 0) {
					sensibility = 30;
				} else if (GameSettings.sensibility == 1) {
					sensibility = 50;
				} else if (GameSettings.sensibility == 2) {
					sensibility = 75;
				} else if (GameSettings.sensibility == 3) {
					sensibility = 100;
				} else {
					sensibility = 30;
				}
				
				
				float ax = 0;
				// Orientation 0 reads accelerometer Y and any other orientation reads negated X;
				// for example, ax 2 at setting 2 calls swing(150).
				if (GameSettings.orientation == 0) {
					ax = Gdx.input.getAccelerometerY();
				} else {
					ax = -Gdx.input.getAccelerometerX();
				}
				monkey.swing(sensibility * ax);
			}
		
			// The flag lets normal gravity be restored only once, when the feather effect ends.
			if (monkey.featherAccumulator > 0) {
				world.setGravity(lowGravity);
				isLowGravity = true;
			} else if (isLowGravity) {
				isLowGravity = false;
				world.setGravity(gravity);
			}
		}
		
		float zoomOffsetTarget;
		
		// Without a zoom region the zoom target is 5 and the horizontal look-ahead offset is 1.
		if (zoom == null) {
			zoomTarget = 5.0f;
			zoomOffsetTarget = 1.0f;
		} else {
			zoomTarget = zoom.zoom;
			zoomOffsetTarget = zoom.offset;
		}		
		
		// The offset eases toward its target by 4·dt of the gap each frame, using game time, so it
		// freezes when time stops.
		zoomOffset += (zoomOffsetTarget - zoomOffset) * 4 * dt;
		
		monkeyCameraPos.x = pos.x + zoomOffset;
		monkeyCameraPos.y = pos.y - 1;
		
		// The camera follows using real time capped at 0.1 s, covering 4·t of the remaining
		// distance each frame, which is about 6.7% at 60 fps.
		float t = delta > 0.1 ? 0.1f : delta;
		
		cameraPosition.x += 4 * (monkeyCameraPos.x - cameraPosition.x) * t;
		cameraPosition.y += 4 * (monkeyCameraPos.y - cameraPosition.y) * t;
		
		// The camera's y is kept between -13 + zoom and 45 - 2·zoom; at zoom 5 that is -8 to 35.
		if (cameraPosition.y < -13 + cameraZoom) {
			cameraPosition.y = -13 + cameraZoom;
		} else if (cameraPosition.y > 45 - cameraZoom * 2) {
			cameraPosition.y = 45 - cameraZoom * 2;
		}
		
		// The camera's x never goes below 8.5, and at that edge the zoom target is forced to 5.
		if (cameraPosition.x < 8.5f) {
			cameraPosition.x = 8.5f;
			zoomTarget = 5.0f;
		}
		
		if (state == 2) {
			zoomTarget = 4.0f;
		}
		
		// Zoom eases toward its target by 0.3·delta of the gap each frame.
		cameraZoom += 0.3f * delta * (zoomTarget - cameraZoom);
		
		if (state == 1) {
			// The mushroom effect uses horizonTint.a as a phase that grows 0.2 per second to drive
			// the tint channels, and it slows game time to 0.45; otherwise the tints and timeScale
			// reset each frame in state 1.
			if (monkey.mushroomTrip) {
				horizonTint.a += 0.2f * delta;
				horizonTint.b = Math.abs(MathUtils.sin(horizonTint.a));
				horizonTint.r = Math.abs(MathUtils.sin(horizonTint.a + horizonTint.b));
				horizonTint.g = Math.abs(MathUtils.sin(horizonTint.a * 2));
				
				backgroundTintTime += delta;
				backgroundTint.b = Math.abs(MathUtils.sin(backgroundTintTime));
				backgroundTint.r = Math.abs(MathUtils.sin(backgroundTintTime + (0.5f * horizonTint.b)));
				backgroundTint.g = Math.abs(MathUtils.sin(backgroundTintTime * 1.25f));
				monkey.comboFxTime = 1.0f;
				
				timeScale = 0.45f;
			} else {
				horizonTint.set(1, 1, 1, 1);
				backgroundTint.set(1, 1, 1, 1);
				
				timeScale = 1.0f;
			}
		}
	}
	
	public float backgroundTintTime;
	public float tutorialTiltTime;

	/**
	 * Only in the playing state does pausing open the options and stop the music.
	 */
	@Override
	public void pause() {
		if (state == 1) {
			GameContext.options();
			Sounds.music(false);
		}
	}

	@Override
	public void resume() {
		Sounds.music(GameSettings.musicEnabled);
	}

	/**
	 * Frees the world and empties the lists and the pool; after this, init must run again before
	 * load, and a second call does nothing.
	 */
	@Override
	public void dispose() {
		if (!initialized) {
			return;
		}
		
		message = null;
		
		initialized = false;
		
		horizonTint = null;
		backgroundTint = null;
		checkpoint = null;
		stats = null;

		monkey = null;
		
		entities.clear();
		entities = null;
		backgrounds.clear();
		backgrounds = null;
		updaters.clear();
		updaters = null;
		runQueue.clear();
		runQueue = null;
		
		if (world != null) {
			world.dispose();
		}
		world = null;
		groundBody = null;
		
		collectParticles.clear();
		collectParticles = null;
		jumpParticles.clear();
		jumpParticles = null;
		waterParticles.clear();
		waterParticles = null;
		
		for (int i=0; i<contactInfoList.length; ++i) {
			contactInfoList[i].clear();
			contactInfoList[i] = null;
		}
		contactInfoList = null;
	}
}

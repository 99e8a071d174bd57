/*
 * Four checks on rendering and updating, each run inside the started game. Three build renderers
 * on the render thread against a throwaway 8x8 texture and inspect what reaches the SpriteBatch.
 * The coin test plays a real level and then restores GameContext.level and the main menu, so later
 * tests start from the menu as ready leaves it.
 */
package com.renrevex.games.monkey;

import static com.renrevex.games.monkey.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.eldarix.Entity;
import com.eldarix.particle.Particle;
import com.eldarix.particle.ParticleController;
import com.eldarix.particle.ParticleManager;
import com.eldarix.renderer.Render2DContext;
import com.eldarix.renderer.SpriteRenderer;
import com.renrevex.engine.game.ClassRenderer;
import com.renrevex.engine.meta.Game;
import com.renrevex.engine.meta.Level;
import com.renrevex.engine.meta.LibraryClass;
import com.renrevex.engine.meta.Property;
import com.renrevex.games.monkey.game.GameContext;
import com.renrevex.games.monkey.game.MainScreen;
import com.renrevex.games.monkey.game.level.LevelState;
import com.renrevex.games.monkey.renderer.FinishLineRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * One test for each mended slip; each fails if its mend is undone.
 */
@Timeout(120)
public class MendedSlipsTest {

	static Texture texture() {
		// Textures need the GL context, so texture() must be called on the render thread; once the
		// texture holds the pixels, the pixmap is no longer needed.
		Pixmap pixmap = new Pixmap(8, 8, Pixmap.Format.RGBA8888);
		Texture texture = new Texture(pixmap);
		pixmap.dispose();
		return texture;
	}

	@Test
	public void theFinishLineRendererDrawsAFinishLineInStripsOfFour() throws Exception {
		ready();
		run(() -> {
			Texture texture = texture();
			final List<Float> strips = new ArrayList<Float>();
			Render2DContext context = new Render2DContext() {
				@Override public void dispose() {}
				@Override protected ClassRenderer initClassRenderer(LibraryClass c) { return null; }
				@Override public void initLevel(Level level) {}
				@Override public void load(Game game) {}
			};
			// The context makes its own batch, which is disposed before being replaced so its GL
			// resources are freed.
			context.batch.dispose();
			context.batch = new SpriteBatch() {
				@Override public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
					// Records the bottom y of each strip drawn and requires every strip to be 4
					// high.
					strips.add(y);
					assertEquals(4f, height);
					super.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
				}
			};
			try {
				LibraryClass library = new LibraryClass();
				Property frame = new Property();
				frame.setName("frame_0");
				// A single frame covering the whole 8x8 texture.
				frame.setValue("0,0,8,8");
				library.addProperty(frame);
				FinishLine line = PhysicsRulesTest.make(new FinishLine(), 1, 2, 2, 10);
				context.batch.begin();
				new FinishLineRenderer(texture, library).render(context, line);
				context.batch.end();
				// The entity is 10 high at y 2. The first expected strip starts at 2 - 10 / 2 =
				// -3, steps of 4 then give 1 and 5, and each of the three strips is 4 high.
				assertEquals(List.of(-3f, 1f, 5f), strips, "from the bottom up to the full height");
			} finally {
				context.batch.dispose();
				texture.dispose();
			}
		});
	}

	@Test
	public void spriteFramesFollowTheirNumbersPastTen() throws Exception {
		ready();
		run(() -> {
			Texture texture = texture();
			try {
				LibraryClass library = new LibraryClass();
				for (int i = 0; i <= 11; i++) {
					Property frame = new Property();
					frame.setName("frame_" + i);
					// frame_i gets x = i, so a region's x shows which property it came from.
					frame.setValue(i + ",0,2,2");
					library.addProperty(frame);
				}
				TextureRegion[] frames = new SpriteRenderer(texture, library).frames;
				assertEquals(12, frames.length);
				for (int i = 0; i < frames.length; i++) {
					// Sorting the names as text would give frame_0, frame_1, frame_10, frame_11,
					// frame_2 and so on, so from index 2 the x would no longer match the index.
					assertEquals(i, frames[i].getRegionX(), "frame_" + i);
				}
			} finally {
				texture.dispose();
			}
		});
	}

	@Test
	public void coinsOfALoadedLevelAreUpdatedAndAnimate() throws Exception {
		ready();
		// Saved so the finally block can put it back, since play changes GameContext.level.
		final LevelState before = GameContext.level;
		final Map<Entity, Integer> frames = new HashMap<Entity, Integer>();
		try {
			play(levelWith(Coin.class));
			run(() -> {
				for (Object entity : GameContext.logic.entities) {
					if (entity instanceof Coin) {
						// Read on the render thread so the entity list is not walked during an
						// update. Each coin's frame now is its baseline.
						assertTrue(GameContext.logic.updaters.contains(entity), "a coin is an updater");
						frames.put((Coin) entity, ((Coin) entity).frame);
					}
				}
				assertFalse(frames.isEmpty());
			});
			until("every coin turns", () -> {
				for (Map.Entry<Entity, Integer> e : frames.entrySet()) {
					// Any coin still on its baseline frame keeps the wait going, for at most 600
					// checks.
					if (e.getKey().frame == e.getValue()) return false;
				}
				return true;
			}, 600);
		} finally {
			run(() -> {
				GameContext.level = before;
				// Back to the main menu so the next test starts where ready leaves the game.
				GameContext.mainMenu();
			});
			waitFor(MainScreen.class, 100);
		}
	}

	@Test
	public void bothParticleRenderersGiveTheBatchItsColourBack() throws Exception {
		ready();
		run(() -> {
			Texture texture = texture();
			SpriteBatch batch = new SpriteBatch();
			try {
				ParticleManager manager = new ParticleManager(new ParticleController() {
					@Override public void initParticle(Particle particle) {}
					@Override public void updateParticle(ParticleManager manager, Particle particle, float delta) {}
				});
				manager.create(1, 1, 1, 1, 1, 0, 0, 1, 1, 1, 0);
				TextureRegion region = new TextureRegion(texture);
				Color tint = new Color(0.2f, 0.4f, 0.6f, 0.8f);
				batch.begin();
				// The tint is set after begin, so a renderer that sets its own colour and leaves
				// it behind changes what the asserts read.
				batch.setColor(tint);
				new com.eldarix.renderer.ParticleRenderer(batch, region, manager).draw(batch);
				assertEquals(tint, batch.getColor(), "engine renderer");
				// SpriteBatch also keeps the colour as a packed float, so both forms are compared.
				assertEquals(tint.toFloatBits(), batch.getPackedColor());
				new com.renrevex.games.monkey.renderer.ParticleRenderer(batch, region, manager).draw(batch);
				assertEquals(tint, batch.getColor(), "game renderer");
				assertEquals(tint.toFloatBits(), batch.getPackedColor());
				batch.end();
			} finally {
				batch.dispose();
				texture.dispose();
			}
		});
	}
}

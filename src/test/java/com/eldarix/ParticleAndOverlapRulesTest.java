/*
 * Checks ParticleManager against a recording controller and pins down Overlap's boundary rules.
 * The first test walks one manager through destroy, reuse, and create or destroy during update,
 * and asserts both the particle list and the order of updateParticle calls. The second shows that
 * touching along an edge is not overlap for rectangles, while a point on the border counts as
 * inside.
 */
package com.eldarix;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.eldarix.particle.Particle;
import com.eldarix.particle.ParticleController;
import com.eldarix.particle.ParticleManager;
import com.eldarix.utils.Overlap;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The particle pool's timing, and the edge rules of the overlap checks.
 */
public class ParticleAndOverlapRulesTest {

	@Test
	@Timeout(5)
	public void particlesArePooledAndListChangesWaitForTheNextUpdate() {
		final List<Particle> updated = new ArrayList<Particle>();
		final List<Particle> toDestroy = new ArrayList<Particle>();
		final Particle[] spawner = new Particle[1];
		final Particle[] spawned = new Particle[1];
		// The controller logs every updateParticle call, destroys particles queued in toDestroy,
		// and lets the spawner particle create one particle during an update, once only.
		ParticleManager manager = new ParticleManager(new ParticleController() {
			@Override public void initParticle(Particle particle) {
				// Moving particles to (-1, -1) here means the later check that a is at (3, 4)
				// proves create(x, y) sets the position after this hook.
				particle.pos.set(-1, -1);
				particle.time = 0;
			}

			@Override public void updateParticle(ParticleManager manager, Particle particle, float delta) {
				updated.add(particle);
				particle.time += delta;
				// remove returns true only the first time, so each queued particle is destroyed
				// once, from inside the update loop.
				if (toDestroy.remove(particle)) manager.destroy(particle);
				if (particle == spawner[0] && spawned[0] == null) spawned[0] = manager.create();
			}
		});
		Particle a = manager.create(3, 4);
		Particle b = manager.create();
		assertEquals(new Vector2(3, 4), a.pos, "the given position is set after initParticle");

		manager.destroy(a);
		// destroy only marks a; the list keeps it until manager.update applies the pending change.
		assertEquals(List.of(a, b), manager.particles, "a destroyed particle stays until the next update");
		manager.update(1);
		// The update skips a, logs only b, and takes a out of the list into the pool.
		assertEquals(List.of(b), updated, "and gets no further updates");
		assertEquals(List.of(b), manager.particles);

		// Setting time to 5 shows that reuse runs initParticle again, which resets time to 0.
		a.time = 5;
		assertSame(a, manager.create(), "a pooled particle is handed out again");
		assertEquals(0f, a.time, "after initParticle");
		assertEquals(List.of(b, a), manager.particles);

		updated.clear();
		// b destroys itself during its own update, yet a after it is still updated, and both stay
		// listed because the removal waits for the next update.
		toDestroy.add(b);
		manager.update(1);
		assertEquals(List.of(b, a), updated, "destroying during the loop skips no other particle");
		assertEquals(List.of(b, a), manager.particles);

		updated.clear();
		// On this update b's pending removal is applied first; then a, as spawner, creates a
		// particle, and the pool hands back b.
		spawner[0] = a;
		manager.update(1);
		// The new particle is appended after the loop, so it gets no update in the update that
		// created it.
		assertEquals(List.of(a), updated, "a particle created during update waits");
		assertEquals(List.of(a, spawned[0]), manager.particles);
		assertSame(b, spawned[0], "it came from the pool");
		updated.clear();
		manager.update(1);
		// One update later the spawned particle is live and is updated after a.
		assertEquals(List.of(a, b), updated);

		manager.destroy(a);
		// Destroying and then creating before any update hands back the same particle.
		assertSame(a, manager.create(), "reused before the next update");
		// a still appears once, in its old place, not a second time at the end.
		assertEquals(List.of(a, b), manager.particles, "it stays in the list once");
		manager.destroy(a);
		// This update applies a's removal, which puts a back in the pool before clear.
		manager.update(1);
		manager.clear();
		assertTrue(manager.particles.isEmpty());
		Particle fresh = manager.create();
		// a sat in the pool, so getting a new instance here shows that clear emptied the pool as
		// well as the list.
		assertNotSame(a, fresh, "clear drops the pool too");
		assertNotSame(b, fresh);
	}

	@Test
	@Timeout(5)
	public void rectanglesSharingAnEdgeDoNotOverlapButBorderPointsAreInside() {
		Rectangle r = new Rectangle(0, 0, 10, 10);
		// Each rectangle touches r along one full side (right, left, top, bottom), and each pair
		// is tested in both argument orders.
		for (Rectangle edge : new Rectangle[] {new Rectangle(10, 0, 10, 10), new Rectangle(-10, 0, 10, 10), new Rectangle(0, 10, 10, 10), new Rectangle(0, -10, 10, 10)}) {
			assertFalse(Overlap.overlapRectangles(r, edge), "sharing an edge with " + edge);
			assertFalse(Overlap.overlapRectangles(edge, r), "sharing an edge with " + edge);
		}
		// A 0.1 by 0.1 corner intersection counts, so any positive-area intersection is overlap.
		assertTrue(Overlap.overlapRectangles(r, new Rectangle(9.9f, 9.9f, 10, 10)));
		assertTrue(Overlap.overlapRectangles(r, new Rectangle(2, 2, 1, 1)), "one inside the other");
		// The x ranges overlap by 0.1, but y starts 0.1 above r's top, so there is no overlap.
		assertFalse(Overlap.overlapRectangles(r, new Rectangle(9.9f, 10.1f, 10, 10)), "both axes must overlap");

		// All four corners count as inside, through both the float and the Vector2 overloads.
		for (Vector2 corner : new Vector2[] {new Vector2(0, 0), new Vector2(10, 10), new Vector2(0, 10), new Vector2(10, 0)}) {
			assertTrue(Overlap.pointInRectangle(r, corner.x, corner.y), "corner " + corner);
			assertTrue(Overlap.pointInRectangle(r, corner), "corner " + corner);
		}
		// Points 0.01 past any side are outside.
		for (Vector2 out : new Vector2[] {new Vector2(10.01f, 5), new Vector2(-0.01f, 5), new Vector2(5, 10.01f), new Vector2(5, -0.01f)}) {
			assertFalse(Overlap.pointInRectangle(r, out.x, out.y), "outside " + out);
			assertFalse(Overlap.pointInRectangle(r, out), "outside " + out);
		}
	}
}

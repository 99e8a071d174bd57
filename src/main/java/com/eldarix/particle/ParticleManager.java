/*
 * Pools particles. create takes the first freed particle or makes a new one, puts it in the active
 * list and has the controller initialise it. destroy only queues a particle in the free list.
 * update removes queued particles from the active list, then lets the controller step each
 * remaining one.
 */
package com.eldarix.particle;

import java.util.ArrayList;

public class ParticleManager {
	private final ParticleController particleController;
	private final ArrayList<Particle> availableParticles;
	public ArrayList<Particle> particles;
	private boolean dirty;
	
	public ParticleManager(ParticleController particleController) {
		availableParticles = new ArrayList<Particle>();
		particles = new ArrayList<Particle>();
		dirty = true;
		this.particleController = particleController;
	}
	
	public void clear() {
		particles.clear();
		availableParticles.clear();
	}
	
	public Particle create() {
		Particle p;
		if (availableParticles.size() > 0) {
			p = availableParticles.get(0);
			availableParticles.remove(0);
		} else p = new Particle();
		// A particle destroyed since the last update is still in the active list.
		if (!particles.contains(p)) particles.add(p);
		particleController.initParticle(p);
		return p;
	}

	public Particle create(float x, float y) {
		Particle p = create();
		p.pos.set(x, y);
		return p;
	}

	public Particle create(float x, float y, float width, float height, float r, float g, float b, float a, float scaleX, float scaleY, float angle) {
		Particle p = create();
		p.setup(x, y, width, height, r, g, b, a, scaleX, scaleY, angle);
		return p;
	}
	
	public void destroy(Particle particle) {
		availableParticles.add(particle);
		dirty = true;
	}
	
	public void update(float delta) {
		if (dirty) {
			// Each particle in the free list is removed from the active list; removing one that is
			// already gone changes nothing.
			int s = availableParticles.size();
			for (int i = 0; i < s; i++) {
				Particle particle = availableParticles.get(i);
				particles.remove(particle);
			}
		}
		
		// The size is read once, so particles the controller creates during this pass are appended
		// but not stepped until the next update.
		for (int i = 0, s = particles.size(); i < s; i++) {
			Particle particle = particles.get(i);
			particleController.updateParticle(this, particle, delta);
		}
	}
}

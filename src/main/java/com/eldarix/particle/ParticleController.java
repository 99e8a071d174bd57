/*
 * Hooks a ParticleManager calls: initParticle each time create hands out a particle, and
 * updateParticle for each live particle on every update.
 */
package com.eldarix.particle;

/**
 * Sets up new particles and moves them on each update; it destroys them through the manager.
 */
public interface ParticleController {
	void initParticle(Particle particle);
	
	void updateParticle(ParticleManager manager, Particle particle, float delta);
}

/*
 * Water splash particles start at a random size from 0.25 to 0.55, rise and then fall, drift
 * sideways according to their angle, and fade out over 2 seconds.
 */
package com.renrevex.games.monkey.logic;

import com.eldarix.particle.Particle;
import com.eldarix.particle.ParticleController;
import com.eldarix.particle.ParticleManager;

import java.util.Random;

public class WaterParticleController implements ParticleController {
	static Random random = new Random();

	@Override
	public void initParticle(Particle particle) {
		float s = 0.25f + 0.3f * random.nextFloat();
		
		particle.setup(
			0, 0,
			1, 1, 0.7f, 0.7f,
			1, 1,
			s, s,
			360 * random.nextFloat()
		);
	}

	@Override
	public void updateParticle(ParticleManager particleManager, Particle particle, float delta) {
		particle.scale.scl(1 + 0.3f * delta);
		particle.color.a -= 0.5f * delta;
		// Vertical speed is 40·(0.5 - time), so a particle rises for its first 0.5 s and falls
		// after that.
		particle.pos.y += 40 * delta * (0.5f - particle.time);
		// For angles from 0 to 360, sideways drift ranges from -3 to +3 units per second.
		particle.pos.x += 6 * ((particle.angle - 180) / 360) * delta; 
		particle.time += delta;
		
		if (particle.color.a <= 0) {
			particle.color.a = 0;
			particleManager.destroy(particle);
		}
	}
}

/*
 * Jump puffs start white at scale 0.6 with a random rotation, then grow and fade until they are
 * destroyed.
 */
package com.renrevex.games.monkey.logic;

import com.eldarix.particle.Particle;
import com.eldarix.particle.ParticleController;
import com.eldarix.particle.ParticleManager;

import java.util.Random;

public class JumpParticleController implements ParticleController {
	static Random random = new Random();

	@Override
	public void initParticle(Particle particle) {
		particle.setup(
			0, 0,
			1, 1, 1, 1,
			1, 1,
			0.6f, 0.6f,
			360 * random.nextFloat()
		);
	}

	@Override
	public void updateParticle(ParticleManager particleManager, Particle particle, float delta) {
		// Scale grows by a factor of 1 + 2.5·delta each frame, and alpha falls 1.25 per second, so
		// a puff lasts about 0.8 s.
		particle.scale.scl(1 + 2.5f * delta);
		particle.color.a -= 1.25f * delta;

		if (particle.color.a <= 0) {
			particle.color.a = 0;
			particleManager.destroy(particle);
		}
	}
}

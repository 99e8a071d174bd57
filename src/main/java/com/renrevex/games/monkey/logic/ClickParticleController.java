/*
 * Animates click particles by growing each one and fading it out, then destroying it once fully
 * transparent.
 */
package com.renrevex.games.monkey.logic;

import com.eldarix.particle.Particle;
import com.eldarix.particle.ParticleController;
import com.eldarix.particle.ParticleManager;

import java.util.Random;

public class ClickParticleController implements ParticleController {
	
	static Random random = new Random();

	@Override
	public void initParticle(Particle particle) {
		particle.setup(0f, 0f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 0f);
	}

	@Override
	public void updateParticle(ParticleManager manager, Particle particle, float deltaTime) {
		// Scale grows by 3 times deltaTime each frame while alpha drops by 3 per second, so from
		// alpha 1 a particle is gone after about a third of a second.
		particle.scale.scl(1f + (3*deltaTime));
		particle.color.a -= 3*deltaTime;
		if (particle.color.a <= 0) {
			// Alpha is clamped at 0 before the particle is destroyed.
			particle.color.a = 0;
			manager.destroy(particle);
		}
	}

}

/*
 * Animates collected-item particles much as the click effect does, but with a random value set per
 * particle, slower growth and a longer fade.
 */
package com.renrevex.games.monkey.logic;

import com.eldarix.particle.Particle;
import com.eldarix.particle.ParticleController;
import com.eldarix.particle.ParticleManager;

import java.util.Random;

public class CollectableParticleController implements ParticleController {
	
	static Random random = new Random();

	@Override
	public void initParticle(Particle particle) {
		// The last setup value is drawn at random from 0 up to 360 for each new particle.
		particle.setup(0f, 0f, 1f, 1f, 0.5f, 0.5f, 0.1f, 1f, 0.5f, 0.5f, 360f*random.nextFloat());
	}

	@Override
	public void updateParticle(ParticleManager manager, Particle particle, float deltaTime) {
		// At 1.25 alpha lost per second, a particle starting at alpha 1 lasts about 0.8 seconds,
		// growing by 2.5 times deltaTime each frame.
		particle.scale.scl(1f + (2.5f*deltaTime));
		particle.color.a -= 1.25f*deltaTime;
		if (particle.color.a <= 0) {
			particle.color.a = 0;
			manager.destroy(particle);
		}
	}

}

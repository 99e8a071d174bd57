package com.eldarix.renderer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.eldarix.particle.Particle;
import com.eldarix.particle.ParticleManager;

public class ParticleRenderer {
	private final TextureRegion textureRegion;
	private final ParticleManager particleManager;
	
	public ParticleRenderer(SpriteBatch batch, TextureRegion textureRegion, ParticleManager particleManager) {
		this.textureRegion = textureRegion;
		this.particleManager = particleManager;
	}
	
	public void draw(SpriteBatch batch) {
		// A copy of the batch tint is restored below so later draws are not tinted by the last
		// particle; getColor() returns the batch's live colour.
		Color c = batch.getColor().cpy();
		for (Particle particle : particleManager.particles) {
			float halfWidth = 0.5f * particle.width;
			float halfHeight = 0.5f * particle.height;
			batch.setColor(particle.color);
			// The origin is half the size, so pos is the centre and scale and rotation pivot
			// there; the batch takes the angle in degrees.
			batch.draw(textureRegion, particle.pos.x - halfWidth, particle.pos.y - halfHeight, halfWidth, halfHeight,
					particle.width, particle.height, particle.scale.x, particle.scale.y, particle.angle);
		}
		batch.setColor(c);
	}
}

package com.renrevex.games.monkey.renderer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.eldarix.particle.Particle;
import com.eldarix.particle.ParticleManager;

/**
 * Draws every particle of one manager with a single region, each centred on its position.
 */
public class ParticleRenderer {
    private final TextureRegion textureRegion;
    private final ParticleManager particleManager;

    public ParticleRenderer(SpriteBatch batch, TextureRegion textureRegion, ParticleManager particleManager) {
        this.textureRegion = textureRegion;
        this.particleManager = particleManager;
    }

    public void draw(SpriteBatch batch) {
        // A copy is saved before the loop and set back afterwards, so per particle colors don't
        // carry into later draws; getColor() returns the batch's live colour.
        final Color color = batch.getColor().cpy();
        final int SIZE = particleManager.particles.size();
        // The size is read once, so the list must not change during the draw. Later particles are
        // drawn over earlier ones.
        for (int i = 0; i < SIZE; i++) {
            Particle particle = particleManager.particles.get(i);
            final float originW = particle.width * 0.5f;
            final float originH = particle.height * 0.5f;

            // We can tint particles by setting the color of the batch
            batch.setColor(particle.color);
            batch.draw(textureRegion,
                    particle.pos.x - originW,
                    particle.pos.y - originH,
                    originW,
                    originH,
                    particle.width,
                    particle.height,
                    particle.scale.x,
                    particle.scale.y,
                    particle.angle);
        }

        // Apply back the same color
        batch.setColor(color);
    }
}

/*
 * Draws a FinishLine entity by repeating one sprite frame in horizontal strips stacked up the
 * entity's height, each rotated by the entity's angle.
 */
package com.renrevex.games.monkey.renderer;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.renrevex.engine.game.RenderContext;
import com.renrevex.engine.meta.LibraryClass;
import com.renrevex.games.monkey.FinishLine;
import com.eldarix.renderer.Render2DContext;
import com.eldarix.renderer.SpriteRenderer;

public class FinishLineRenderer extends SpriteRenderer {
    public FinishLineRenderer(Texture texture, LibraryClass libraryClass) {
        super(texture, libraryClass);
    }

    @Override
    public void render(RenderContext context, Object object) {
        FinishLine finishLine = (FinishLine) object;
        Render2DContext c = (Render2DContext) context;

        // With no frames loaded nothing is drawn, which also keeps the frames[finishLine.frame]
        // lookup from indexing an empty array.
        if (frames == null || frames.length <= 0) {
            return;
        }

        // The entity stores its angle in radians, while the batch draw takes degrees.
        final float angle = finishLine.angle * MathUtils.radiansToDegrees;
        final float originW = finishLine.width * 0.5f;
        final float originH = finishLine.height * 0.5f;
        final TextureRegion frame = frames[finishLine.frame];

        // Stack the frame in strips of 4 units up to the full height
        for (int h = 0; h < finishLine.height; h += 4) {
            // Each strip is 4 units tall and its origin offset puts its rotation point at pos
            // shifted up by h. For example, height 10 draws strips at h = 0, 4 and 8.
            c.batch.draw(frame,
                    finishLine.pos.x - originW, finishLine.pos.y - originH + h, originW, originH,
                    finishLine.width, 4, finishLine.scale.x, finishLine.scale.y, angle);
        }
    }
}

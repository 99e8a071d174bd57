/*
 * Draws the monkey in two passes within the caller's batch. First it draws one small rotated
 * sprite per tail physics body, then the body sprite on top. The body uses frame 3 while the
 * monkey stands and its current animation frame otherwise.
 */
package com.renrevex.games.monkey.renderer;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.renrevex.engine.game.RenderContext;
import com.renrevex.engine.meta.LibraryClass;
import com.renrevex.games.monkey.Monkey;
import com.eldarix.renderer.SpriteRenderer;

public class MonkeyRenderer extends SpriteRenderer {
    public MonkeyRenderer(Texture texture, LibraryClass libraryClass) {
        super(texture, libraryClass);
    }

    @Override
    public void render(RenderContext context, Object object) {
        // Returns before any frame indexing when the frames are missing or empty.
        if (frames == null || frames.length <= 0) {
            return;
        }

        Monkey m = (Monkey) object;
        GameRenderContext c = (GameRenderContext) context;

        // Render the tail first (below)
        TextureRegion frame = frames[Monkey.FRAME_TAIL];
        // Each tail segment is a 0.4 by 0.4 square centred on its body's world centre (origin 0.2,
        // 0.2). It is scaled by 0.9, so it shows as 0.36 units, and turned from Box2D radians to
        // degrees.
        for (int i = 0; i < m.tail.length; i++) {
            Body b = m.tail[i];
            c.batch.draw(frame,
                    b.getWorldCenter().x - 0.2f, b.getWorldCenter().y - 0.2f,
                    0.2f, 0.2f,
                    0.4f, 0.4f, // width of 0.4 units
                    0.9f, 0.9f,
                    b.getAngle() * MathUtils.radiansToDegrees);
        }

        final float angle = m.angle * MathUtils.radiansToDegrees;
        final float originW = m.width * 0.5f;
        final float originH = m.height * 0.5f;
        // currentFrame is looked up even while standing, so m.frame must always be a valid index
        // into frames.
        final TextureRegion currentFrame = frames[m.frame];
        frame = m.stand ? frames[3] : currentFrame; // Standing frame
        c.batch.draw(frame,
                m.pos.x - originW, m.pos.y - originH, originW, originH,
                m.width, m.height, m.scale.x, m.scale.y, angle);
    }
}

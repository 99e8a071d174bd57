/*
 * Draws a spider with its default sprite. While the spider is attached to the monkey, it first
 * draws a thin thread from frames[1] between the joint's anchor and the spider, so the spider sits
 * on top of it.
 */
package com.renrevex.games.monkey.renderer;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.renrevex.engine.game.RenderContext;
import com.renrevex.engine.meta.LibraryClass;
import com.renrevex.games.monkey.Spider;
import com.eldarix.renderer.Render2DContext;
import com.eldarix.renderer.SpriteRenderer;

public class SpiderRenderer extends SpriteRenderer {
    /**
     * These scratch vectors are reused on every call and shared by all SpiderRenderer instances,
     * so no vectors are allocated per frame.
     */
    private static Vector2 direction = new Vector2();
    private static Vector2 attachPoint = new Vector2();

    public SpiderRenderer(Texture texture, LibraryClass libraryClass) {
        super(texture, libraryClass);
    }

    @Override
    public void render(RenderContext context, Object object) {
        Spider spider = (Spider) object;
        Render2DContext c = (Render2DContext) context;

        // Attached to monkey ?
        if (spider.attached()) {
            // Render a thread between the spider and the joint's anchor
            Vector2 anchor = spider.monkeyJoint.getAnchorA();
            float distance = spider.pos.dst(anchor);

            direction.x = anchor.x - spider.pos.x;
            direction.y = anchor.y - spider.pos.y;
            direction.nor();

            // attachPoint = pos + distance * direction
            attachPoint.x = spider.pos.x + (direction.x * distance);
            attachPoint.y = spider.pos.y + (direction.y * distance);

            final TextureRegion frame = frames[1];
            // The strip starts at the anchor, with its origin at that corner. The extra 90 degrees
            // turns the rectangle's upward height axis opposite to direction, so the 0.03-wide
            // strip of length distance runs back to the spider.
            c.batch.draw(frame, attachPoint.x, attachPoint.y, 0.f, 0.f, 0.03f, distance, 1f, 1f, 90f + direction.angle());
        }

        super.render(context, object);
    }
}

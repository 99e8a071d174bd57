/*
 * Draws Block entities with the inherited sprite drawing, and darkens fixed blocks by switching
 * the batch's packed colour to 60% grey before the draw and back to white after it. Loose blocks
 * are drawn with whatever colour the batch already holds.
 */
package com.renrevex.games.monkey.renderer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.renrevex.engine.game.RenderContext;
import com.renrevex.engine.meta.LibraryClass;
import com.renrevex.games.monkey.Block;
import com.eldarix.renderer.Render2DContext;
import com.eldarix.renderer.SpriteRenderer;

/**
 * Block Renderer, draws fixed blocks with a grey tint so they can be told apart from loose ones
 */
public class BlockRenderer extends SpriteRenderer {
    /**
     * Both tints are packed once into float bits, so each draw only needs setPackedColor and never
     * converts a Color.
     */
    private static float greyTint = new Color(0.6f, 0.6f, 0.6f, 1f).toFloatBits();
    private static float whiteTint = Color.WHITE.toFloatBits();

    public BlockRenderer(Texture texture, LibraryClass libraryClass) {
        super(texture, libraryClass);
    }

    @Override
    public void render(RenderContext context, Object object) {
        Block block = (Block) object;
        Render2DContext c = (Render2DContext) context;

        // After a fixed block the batch is left at white, whatever colour it had before this call.
        if (block.fixed) {
            c.batch.setPackedColor(greyTint);
            super.render(context, object);
            c.batch.setPackedColor(whiteTint);
        } else {
            super.render(context, object);
        }
    }
}

/*
 * Builds a sprite's frame list from its library class: each property whose name starts with frame_
 * holds x,y,w,h pixel coordinates of a region cut from one texture, and the regions are stored in
 * key order. render casts the context and entity, then draws the entity's current frame centred on
 * its position, rotated and scaled about its centre.
 */
package com.eldarix.renderer;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.renrevex.engine.game.ClassRenderer;
import com.renrevex.engine.game.RenderContext;
import com.renrevex.engine.meta.LibraryClass;
import com.renrevex.engine.meta.Property;
import com.eldarix.Entity;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class SpriteRenderer implements ClassRenderer {
	public TextureRegion[] frames;
	
	public SpriteRenderer(Texture texture, LibraryClass libraryClass) {
		// Keys sort by length, then as strings, so frame_2 comes before frame_10 in the frames array.
		Map<String, TextureRegion> frames = new TreeMap<String, TextureRegion>(Comparator.comparingInt(String::length).thenComparing(Comparator.naturalOrder()));
		for (Property property : libraryClass.getProperties().values()) {
			String key = property.getName();
			if (!key.startsWith("frame_")) continue;
			String value = property.getValue();
			// A value of 0,32,16,16 gives a 16 by 16 region at x 0, y 32; fewer than four parts or
			// any non-numeric part throws.
			String[] data = value.split(",");
			int x = Integer.parseInt(data[0]);
			int y = Integer.parseInt(data[1]);
			int w = Integer.parseInt(data[2]);
			int h = Integer.parseInt(data[3]);
			TextureRegion frame = new TextureRegion(texture);
			frame.setRegion(x, y, w, h);
			frames.put(key, frame);
		}
		
		this.frames = frames.values().toArray(new TextureRegion[0]);
	}

	@Override
	public void render(RenderContext renderContext, Object entity) {
		Render2DContext context = (Render2DContext)renderContext;
		Entity e = (Entity)entity;
		// An entity whose class has no frame_ properties draws nothing.
		if (frames == null || frames.length <= 0) return;
		// Entity angles are in radians, but the batch takes degrees.
		float angle = MathUtils.radiansToDegrees * e.angle;
		float halfWidth = 0.5f * e.width;
		float halfHeight = 0.5f * e.height;
		context.batch.draw(frames[e.frame], e.pos.x - halfWidth, e.pos.y - halfHeight, halfWidth, halfHeight, e.width, e.height, e.scale.x, e.scale.y, angle);
	}
}

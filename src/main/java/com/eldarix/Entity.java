/*
 * Holds base entity state filled from a property set. The start position is read once and copied
 * into pos. The angle is converted from degrees to radians, and the size comes from the width and
 * height properties.
 */
package com.eldarix;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.renrevex.engine.game.ClassRenderer;
import com.renrevex.engine.meta.EntityListener;
import com.renrevex.engine.meta.Properties;

public abstract class Entity implements EntityListener {
	public Vector2 pos;
	public float angle;
	public Vector2 scale;
	public int frame;
	public float radius;
	public float width, height;
	public boolean visible;
	public Vector2 startPosition;
	public ClassRenderer renderer;
	
	public Entity() {
		startPosition = new Vector2();
		scale = new Vector2(1, 1); 
		frame = 0;
		visible = true; 
		pos = new Vector2();
	}
	
	@Override
	public void onCreate(Properties properties) {
		startPosition.x = properties.getFloat("x");
		startPosition.y = properties.getFloat("y");
		pos.set(startPosition);
		angle = MathUtils.degreesToRadians*properties.getFloat("angle", 0);
		width = properties.getFloat("width");
		height = properties.getFloat("height");
		// Without a radius property the larger side is used, so width 32 and height 48 give radius
		// 48.
		radius = properties.getFloat("radius", height > width ? height : width);
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}

/*
 * Backgrounds are entities that also read a layer and a direction, and they sort by ascending
 * layer.
 */
package com.eldarix;

import com.renrevex.engine.meta.Properties;

public class Background extends Entity implements Comparable<Background> {
	public int layer;
	public int direction;
	
	@Override
	public int compareTo(Background other) {
		if (this.layer == other.layer) return 0;
		return this.layer > other.layer ? 1 : -1;
	}

	@Override
	public void onCreate(Properties properties) {
		super.onCreate(properties);
		layer = properties.getInt("layer", 0);
		direction = properties.getInt("direction", 1);
		// The direction goes straight into the x scale, so the default 1 keeps the size and -1
		// flips it on x.
		scale.x = direction;
	}
}

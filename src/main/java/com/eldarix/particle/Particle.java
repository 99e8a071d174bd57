/*
 * A reusable particle that holds position, size, colour, scale, angle and age; setup overwrites
 * all of them and sets time back to zero, so a recycled instance carries nothing over.
 */
package com.eldarix.particle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

public class Particle {
	public Vector2 pos;
	public float width, height;
	public Color color;
	public Vector2 scale;
	public float angle;
	public float time;
	
	public Particle() {
		pos = new Vector2();
		color = new Color(1f, 1f, 1f, 1f);
		scale = new Vector2();
		angle = 0f;
		time = 0; 
	}
	
	public void setup(float x, float y, float width, float height, float r, float g, float b, float a, float scaleX, float scaleY, float angle) {
		pos.set(x, y);
		this.width = width;
		this.height = height;
		scale.set(scaleX, scaleY);
		color.set(r, g, b, a);
		this.angle = angle;
		time = 0;
	}
}

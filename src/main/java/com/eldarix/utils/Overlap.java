/*
 * Axis-aligned overlap tests on libGDX rectangles. Two rectangles must overlap strictly, so ones
 * that only share an edge do not count, but a point on a rectangle's border counts as inside.
 */
package com.eldarix.utils;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Overlap {
	public static boolean overlapRectangles(Rectangle A, Rectangle B) {
		return A.x < B.x + B.width && A.x + A.width > B.x && A.y < B.y + B.height && A.y + A.height > B.y;
	}
	
	public static boolean pointInRectangle(Rectangle r, float x, float y) {
		return r.x <= x && r.x + r.width >= x && r.y <= y && r.y + r.height >= y;
	}

	public static boolean pointInRectangle(Rectangle r, Vector2 v) {
		return r.x <= v.x && r.x + r.width >= v.x && r.y <= v.y && r.y + r.height >= v.y;
	}
}

/*
 * Holds one level's lives and points and keeps the HUD text builders in step with them; update
 * rewrites a builder only when its value changes.
 */
package com.renrevex.games.monkey.logic;

import com.renrevex.engine.utils.StringUtils;
import com.renrevex.games.monkey.game.GameSettings;

public class LevelStats {
	public StringBuilder displayPoints;
	public StringBuilder displayTotal;
	public StringBuilder displayLifes;
	
	
	public int lifes = GameSettings.lifes;
	public int points = 0;
	public int maxPoints = 0;
	
	private String displayMax;
	
	private float pointsAnimation = 0;
	private int lifesAnimation = 0;

	public LevelStats() {
		displayPoints = new StringBuilder("0");
		displayLifes = new StringBuilder("0");
	}

	public int stars() {
		// Stars are the truncated value of 3·points/maxPoints with a minimum of 1; for example, 5
		// of 12 gives 1.25, which becomes 1, and 8 of 12 gives 2.
		int stars = (int) (3 * (float) points / maxPoints);
		if (stars <= 0) {
			return 1;
		}
		return stars;
	}

	public void update(GameLogic logic, float delta) {
		// The totals text is built once, on the first update, so maxPoints must be set before
		// that.
		if (displayTotal == null) {
			displayTotal = new StringBuilder("0/" + maxPoints);
		}

		if (displayMax == null) {
			displayMax = " / " + maxPoints;
			displayPoints.setLength(0);
			displayPoints.append("0");
			displayPoints.append(displayMax);
		}
		
		if (pointsAnimation != points) {
			pointsAnimation = points;
			displayPoints.setLength(0);
			StringUtils.append(displayPoints, points);
			displayPoints.append(displayMax);
		}
		
		// lifesAnimation starts at 0, so when lifes is 0 the text keeps the constructor's "0".
		if (lifesAnimation != lifes) {
			lifesAnimation = lifes;
			displayLifes.setLength(0);
			StringUtils.append(displayLifes, lifesAnimation);
		}
	}

}

/*
 * Turns input into monkey actions: the back, menu and P keys, and taps in the top-right pause
 * square, pause the game, and releasing a touch sends the monkey toward the touched world point. A
 * hanging monkey lets go of its rope in that direction, and a monkey that may jump jumps, each
 * leaving a click particle at the point. Screen points become world points through the renderer,
 * and the monkey and particles are read from the shared GameLogic.
 */
package com.renrevex.games.monkey.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.renrevex.games.monkey.Monkey;
import com.renrevex.games.monkey.renderer.GameRenderer;
import com.eldarix.utils.Overlap;

public class InputLogic extends InputAdapter {
	/**
	 * Each axis of the touch direction is clamped separately to ±limit.
	 */
	static float limit = 10;

	private final GameLogic logic;
	private final Vector3 worldPos = new Vector3();
	private final Vector2 mousePos = new Vector2();
	private final Vector2 direction = new Vector2();
	private final GameRenderer gameRenderer;
	
	Rectangle pauseRect;
	
	public InputLogic(GameLogic logic, GameRenderer gameRenderer) {	
		this.logic = logic;
		this.gameRenderer = gameRenderer;
		// The pause square is 70 px at a width of 800 and scales with screen width; at 1600 px it
		// is a 140 px square at the right edge, starting at y 0, which is the top in libGDX touch
		// coordinates.
		float scale = (float)Gdx.graphics.getWidth() / 800;
		float size = 70 * scale;
		System.out.println("AA "+ scale  + " S " + size);
		pauseRect = new Rectangle(Gdx.graphics.getWidth() - size, 0, size, size);
	}

	@Override
	public boolean keyUp(int keycode) {
		if (keycode == Keys.BACK || keycode == Keys.MENU || keycode == Keys.P) {
			if (logic.state == 1) {
				logic.pause();
			}
			// Returns false so the event is not marked as handled.
			return false;
		}
			
		return super.keyUp(keycode);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (Overlap.pointInRectangle(pauseRect, screenX, screenY)) {
			logic.pause();
		} else if (gameRenderer.screenToWorld(worldPos.set(screenX, screenY, 0))) {
			mousePos.set(worldPos.x, worldPos.y);
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		if (logic.monkey.isGrabbed()) {
			gameRenderer.screenToWorld(worldPos.set(screenX, screenY, 0));
			mousePos.set(worldPos.x, worldPos.y);
			logic.monkey.drag(mousePos);
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// need to unproject using the main camera.
		gameRenderer.screenToWorld(worldPos.set(screenX, screenY, 0));
		Monkey monkey = logic.monkey;
		
		// The direction runs from the monkey to the release point, and each axis is clamped; for
		// example, (25, -3) becomes (10, -3).
		direction.x = (worldPos.x - monkey.pos.x);
		direction.y = (worldPos.y - monkey.pos.y);
		
		if (direction.x > limit) {
			direction.x = limit;
		} else if (direction.x < -limit) {
			direction.x = -limit;
		}
		
		if (direction.y > limit) {
			direction.y = limit;
		} else if (direction.y < -limit) {
			direction.y = -limit;
		}
	
		// A hanging monkey lets go instead of jumping.
		if (monkey.isHanging()) {
			monkey.dettach(direction);
			logic.clickParticles.create(worldPos.x, worldPos.y);
		} else if (monkey.canJump()) {
			monkey.jump(direction);
			logic.clickParticles.create(worldPos.x, worldPos.y);
		}
		
		return false;
	}
}

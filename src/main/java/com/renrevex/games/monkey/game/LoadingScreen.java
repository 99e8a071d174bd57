/*
 * Shows the loading image, then performs the action once, about 0.1 seconds later. update counts
 * time down, and the executed flag keeps the action from running twice. back is empty, so loading
 * can't be cancelled.
 */
package com.renrevex.games.monkey.game;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.renrevex.games.monkey.Assets;
import com.renrevex.games.monkey.game.action.Action;
import com.eldarix.ui.HudScreen;

public class LoadingScreen extends HudScreen {
	float time = .1f;
	boolean executed = false;
	final Action action;

	public LoadingScreen(Action action) {
		this.action = action;
	}

	@Override
	public void back() {
	}

	@Override
	public void create() {
		Image image = new Image(Assets.loadingTexture);
		image.setAlign(Align.center);
		// The image is drawn at native size, centred on the stage and not stretched.
		image.setScaling(Scaling.none);
		image.setWidth(stage.getWidth());
		image.setHeight(stage.getHeight());
		stage.addActor(image);
	}

	@Override
	public void update(float delta) {
		if (!executed) {
			time -= delta;
			if (time <= 0) {
				executed = true;
				action.perform();
			}
		}
	}

}

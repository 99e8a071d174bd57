/*
 * Pans a large cut-scene texture in four moves of 0.25 seconds each, then runs nextAction. show
 * builds the texture, image and NEXT label only when no texture is held, and hide disposes the
 * texture, so showing the screen again restarts from frame 0. update advances one frame every 2.5
 * seconds, and a touch cuts the wait short. back sets frame to 6, so later nextFrame calls do
 * nothing, and it performs the action at once.
 */
package com.renrevex.games.monkey.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.renrevex.games.monkey.Assets;
import com.renrevex.games.monkey.game.action.Action;
import com.eldarix.ui.HudScreen;
import com.eldarix.utils.AssetLoader;

public class CutSceneScreen extends HudScreen {
	private int frame;
	private final Action nextAction;
	private Image image;
	private Label nextLabel;
	private float size;

	private Texture texture;
	private final String textureId;
	float time;

	public CutSceneScreen(String textureId, Action nextAction) {
		this.textureId = textureId;
		this.nextAction = nextAction;
	}

	/**
	 * Frame 1 shows the top-left, frame 2 shifts left by a quarter of the image width (for
	 * example, 2048 wide gives x = -512), frame 3 the bottom-left and frame 4 the bottom-right.
	 */
	private void nextFrame() {
		float x = 0, y = 0;
		frame++;
		if (frame == 1) {
			x = 0;
			y = stage.getHeight() - image.getHeight();
		} else if (frame == 2) {
			x = -size;
			y = stage.getHeight() - image.getHeight();
		} else if (frame == 3) {
			x = 0;
			y = 0;
		} else if (frame == 4) {
			x = stage.getWidth() - image.getWidth();
			y = 0;
		} else if (frame == 5) {
			// Frame 5 runs the action without a move, and frames from 6 on return at once, so
			// update cannot run the action twice.
			nextAction.perform();
			return;
		} else {
			return;
		}

		image.addAction(Actions.moveTo(x, y, .25f));
	}

	@Override
	public void back() {
		time = 0;
		// Frame 6 lands in the no-op branch of nextFrame.
		frame = 6;
		nextAction.perform();
	}

	@Override
	public void create() {
	}

	@Override
	public void hide() {
		super.hide();
		if (texture != null) {
			texture.dispose();
		}
		texture = null;
	}

	@Override
	public void show() {
		if (texture == null) {
			frame = 0;
			stage.clear();
			texture = AssetLoader.loadTexture(textureId);

			image = new Image(texture);
			image.setWidth(texture.getWidth());
			image.setHeight(texture.getHeight());
			image.setX(0);
			image.setY(stage.getHeight() - image.getHeight());
			stage.addActor(image);

			nextLabel = new Label("NEXT", new Label.LabelStyle(Assets.font,
					Color.WHITE));
			nextLabel.setX(20f);
			nextLabel.setY(10f);
			stage.addActor(nextLabel);

			// A quarter of the image width, used as the frame 2 offset.
			size = image.getWidth() / 4f;
			nextFrame();

		}
		super.show();
	}

	@Override
	public void update(float delta) {
		if (time > 2.5f) {
			time = 0;
			nextFrame();
		} else if (Gdx.input.justTouched()) {
			// Time is set to 2.5 and then has delta added, so it exceeds 2.5 and the next update
			// advances the frame.
			time = 2.5f;
		}
		time += delta;
	}

}

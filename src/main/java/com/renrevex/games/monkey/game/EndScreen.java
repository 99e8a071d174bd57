/*
 * Plays the ending sequence: it starts the end music, flashes white fading out over 2 seconds, and
 * fades the texture in while it zooms to 1.2 and drifts over 20 seconds. update counts time down
 * from 19; at zero it stops the music and performs nextAction. A touch can skip ahead only once
 * less than 5 seconds remain, that is after about 14 seconds. show builds the scene only when no
 * texture is held, and hide disposes the texture.
 */
package com.renrevex.games.monkey.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.renrevex.games.monkey.Assets;
import com.renrevex.games.monkey.audio.Sounds;
import com.renrevex.games.monkey.game.action.Action;
import com.eldarix.ui.HudScreen;
import com.eldarix.utils.AssetLoader;

public class EndScreen extends HudScreen {
	private Image image;
	private final Action nextAction;
	private Texture texture;
	private final String textureId;
	private Image flash;
	/**
	 * Seconds left before the screen moves on; touches count only below 5.
	 */
	float time = 19;

	public EndScreen(String textureId, Action nextAction) {
		this.textureId = textureId;
		this.nextAction = nextAction;
	}

	@Override
	public void back() {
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
			Sounds.loadMusic("@sound/music-end");
			Sounds.music(GameSettings.musicEnabled);
			stage.clear();
			texture = AssetLoader.loadTexture(textureId);

			flash = new Image(new TextureRegionDrawable(Assets.white), Scaling.stretch);
			flash.setWidth(stage.getWidth());
			flash.setHeight(stage.getHeight());
			flash.addAction(Actions.fadeOut(2f));
			stage.addActor(flash);

			image = new Image(texture);
			image.setWidth(stage.getWidth());
			image.setHeight(stage.getHeight());
			image.setAlign(Align.center);
			image.setScaling(Scaling.fillX);
			image.setX(0);
			image.setY(0);
			// Starts transparent so the one-second fadeIn reveals it.
			image.getColor().a = 0;
			stage.addActor(image);

			// Scaling to 1.2 from the bottom-left grows the width by 20%, and moving left by 10%
			// keeps it centred horizontally; an 800-wide image grows by 160 and moves by -80.
			image.addAction(Actions.parallel(
					Actions.scaleTo(1.2f, 1.2f, 20f),
					Actions.moveTo(-image.getWidth() * .1f, -image.getWidth() * .1f, 20f),
					Actions.fadeIn(1f)));
		}
		super.show();
	}

	@Override
	public void update(float delta) {
		if (time > 0) {
			time -= delta;
			if (time <= 0) {
				Sounds.music(false);
				back();
			} else if (time < 5f && Gdx.input.justTouched()) {
				back();
			}
		}
	}

}

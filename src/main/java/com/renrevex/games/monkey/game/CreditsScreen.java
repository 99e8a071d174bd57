/*
 * Shows the credits text over a full-stage dialog image, with an OK button that returns to the
 * screen passed in. create puts the image, the button and then the label on the HudScreen stage.
 * show shrinks the shared font to 0.65 and hide restores it to 1, so the smaller scale lasts only
 * while this screen is visible. Both the OK button and the back action call back, which hands
 * control to previousScreen.
 */
package com.renrevex.games.monkey.game;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.renrevex.games.monkey.Assets;
import com.eldarix.ui.HudScreen;

public class CreditsScreen extends HudScreen {
	/**
	 * Each \n starts a new line, and the label centres every line.
	 */
	static String text = "GRAPHICS RENDERED IN BLENDER\nWWW.BLENDER.ORG\n\nSOME PROPS BY PROJECT APRICOT\nWWW.YOFRANKIE.ORG\n\nPOWERED BY LIBGDX\nLIBGDX.BADLOGICGAMES.COM\n\nCOPYRIGHT 2012 - GAMESTUDIO.EXAMPLE";

	private Screen previousScreen;

	public CreditsScreen(Screen previousScreen) {
		this.previousScreen = previousScreen;
	}

	@Override
	public void back() {
		GameContext.app.setScreen(previousScreen);
	}

	@Override
	public void create() {
		Image image = new Image(Assets.dialog);
		image.setWidth(stage.getWidth());
		image.setHeight(stage.getHeight());
		stage.addActor(image);

		// back button
		ImageButton button = new ImageButton(new TextureRegionDrawable(Assets.iconOk));
		// Centres the button horizontally, 15 units above the bottom edge.
		button.setX((stage.getWidth() - button.getWidth()) / 2f);
		button.setY(15);
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				back();
			}
		});
		stage.addActor(button);
		Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font, Color.BLACK);
		Label label = new Label(text, labelStyle);
		label.setAlignment(Align.center);
		label.setX(0);
		// The label covers the whole stage and is lowered by 60 units, shifting the text down. It
		// lets clicks through to the OK button below it.
		label.setY(-60);
		label.setTouchable(Touchable.disabled);
		label.setWidth(stage.getWidth());
		label.setHeight(stage.getHeight());
		stage.addActor(label);
	}

	@Override
	public void hide() {
		// Assets.font is shared with other screens, so its scale is reset before leaving.
		Assets.font.getData().setScale(1f);
		super.hide();
	}

	@Override
	public void show() {
		Assets.font.getData().setScale(.65f);
		super.show();
	}

	@Override
	public void update(float delta) {
	}
}

package com.renrevex.games.monkey.game;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.renrevex.games.monkey.Assets;
import com.eldarix.ui.HudScreen;

public class CreditsScreen extends HudScreen {
	static String text = "GRAPHICS RENDERED IN BLENDER\nWWW.BLENDER.ORG\n\nSOME PROPS BY PROJECT APRICOT\nWWW.YOFRANKIE.ORG\n\nPOWERED BY LIBGDX\nLIBGDX.BADLOGICGAMES.COM\n\nCOPYRIGHT 2012 - GAMESTUDIO.EXAMPLE";

	private Screen previousScreen;

	public CreditsScreen(Screen previousScreen) {
		this.previousScreen = previousScreen;
	}

	@Override
	public void back() {
		// Returns to whichever screen opened the credits.
		GameContext.app.setScreen(previousScreen);
	}

	@Override
	public void create() {
		// Added first so the button and text draw on top of this full-stage image.
		Image image = new Image(Assets.dialog);
		image.width = stage.width();
		image.height = stage.height();
		stage.addActor(image);

		// back button
		ImageButton button = new ImageButton(Assets.iconOk);
		// Centered horizontally, 15 units above the bottom edge.
		button.x = (stage.width() - button.width) / 2f;
		button.y = 15;
		button.setClickListener(new ClickListener() {
			@Override
			public void click(Actor actor, float x, float y) {
				back();
			}
		});
		stage.addActor(button);
		Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font, Color.BLACK);
		Label label = new Label(text, labelStyle);
		label.setAlignment(1);
		label.x = 0;
		// The label covers the whole stage and is lowered by 60 units, shifting the text down.
		label.y = -60;
		label.width = stage.width();
		label.height = stage.height();
		stage.addActor(label);
	}

	@Override
	public void hide() {
		// The font is shared with other screens, so the 0.65 scale set in show must be undone
		// here.
		Assets.font.setScale(1f);
		super.hide();
	}

	@Override
	public void show() {
		Assets.font.setScale(.65f);
		super.show();
	}

	@Override
	public void update(float delta) {
	}
}

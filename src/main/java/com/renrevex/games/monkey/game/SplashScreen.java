/*
 * Fades the logo in over half of totalTime, builds the game context and the main menu at the
 * halfway mark, and switches to the menu once totalTime has passed, then frees the logo texture.
 * update drives all of this from elapsed time.
 */
package com.renrevex.games.monkey.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.eldarix.ui.HudScreen;

public class SplashScreen extends HudScreen
{
	
	float totalTime = 1;
	Screen nextScreen;
	float time;
	private Texture texture;
	@Override
	public void back()
	{
		// do nothing
	}

	@Override
	public void create()
	{
		texture = new Texture(Gdx.files.internal("data/image/logo.jpg"));
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Image img = new Image(texture);
		img.setAlign(Align.center);
		img.setScaling(Scaling.none);
		img.setWidth(stage.getWidth());
		img.setHeight(stage.getHeight());
		
		// Starts fully transparent so the fade begins from nothing.
		img.getColor().a = 0;
		img.addAction(Actions.fadeIn(totalTime/2f));
		stage.addActor(img);
	}

	@Override
	public void update(float dt)
	{
		time += dt;
		
		// The halfway branch runs only while nextScreen is null, so init happens once, in a frame
		// before the switch: with totalTime 1, init after 0.5 s and switch after 1 s.
		if(time > totalTime && nextScreen != null)
		{
			stage.clear();
			GameContext.app.setScreen(this.nextScreen);
			texture.dispose();
			texture = null;
		}	
		else if (time > totalTime/2f && nextScreen == null)
		{
			GameContext.init();
			this.nextScreen = new MainScreen();
		}
	}
}

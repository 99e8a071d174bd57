package com.renrevex.games.monkey.game;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.renrevex.games.monkey.Assets;
import com.renrevex.games.monkey.audio.Sounds;
import com.eldarix.ui.HudScreen;

/**
 * Options dialog. back() returns to the screen it was opened from.
 */
public class OptionsScreen extends HudScreen
{
	private final Screen previousScreen;
	private ImageButton musicButton;
	private ImageButton soundButton;
	private ImageButton orientationButton;
	
	
	public OptionsScreen(Screen previousScreen)
	{
		super();
		this.previousScreen = previousScreen;
		
	}

	@Override
	public void back()
	{
		// Re-applies the music setting before handing control back to the previous screen.
		Sounds.music(GameSettings.musicEnabled);
		GameContext.app.setScreen(this.previousScreen);
	}

	@Override
	public void create()
	{
		Image dialog = new Image(Assets.dialog);
		dialog.width = stage.width();
		dialog.height = stage.height();
		stage.addActor(dialog);
		
		
		final ImageButton play = new ImageButton(Assets.iconOk);
		play.x = (stage.width() - play.width)/2;
		play.y = 40;
		play.setClickListener(new ClickListener()
		{
			@Override
			public void click(Actor actor, float x, float y)
			{
				back();
			}
		});
		stage.addActor(play);

		Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font, Color.BLACK);
		// Rows step down 80 units: AUDIO at height-170, orientation at height-250, sensitivity at
		// height-330.
		Label thrust = new Label("AUDIO", labelStyle);
		thrust.x = 50;
		thrust.y = stage.height() - 170;
		stage.addActor(thrust);
		
		musicButton = new ImageButton(Assets.iconMusicOff, Assets.iconMusicOff, Assets.iconMusicOn);
		musicButton.setClickListener(new ClickListener()
		{
			@Override
			public void click(Actor actor, float x, float y)
			{
				GameSettings.musicEnabled = !GameSettings.musicEnabled;
				GameSettings.save();
				musicButton.setChecked(GameSettings.musicEnabled);
				Sounds.music(GameSettings.musicEnabled);
			}
		});
		musicButton.x = 400;
		musicButton.y = thrust.y;
		stage.addActor(musicButton);
		
		soundButton = new ImageButton(Assets.iconSoundOff, Assets.iconSoundOff, Assets.iconSoundOn);
		soundButton.setClickListener(new ClickListener()
		{
			@Override
			public void click(Actor actor, float x, float y)
			{
				GameSettings.soundEnabled = !GameSettings.soundEnabled;
				GameSettings.save();
				soundButton.setChecked(GameSettings.soundEnabled);
			}
		});
		// 400 + 20 + 64 = 484, 84 units right of the music button.
		soundButton.x = 64 + (20 + musicButton.x);
		soundButton.y = musicButton.y;
		stage.addActor(soundButton);
		
		Label orientation = new Label("SENSOR ORIENTATION", labelStyle);
		orientation.x = 50;
		orientation.y = thrust.y - 80;
		stage.addActor(orientation);
		
		orientationButton = new ImageButton(Assets.iconLandscape, Assets.iconLandscape, Assets.iconPortrait);
		orientationButton.setClickListener(new ClickListener()
		{
			@Override
			public void click(Actor actor, float x, float y)
			{
				// Flips between 0 and 1; any other stored value becomes 0. Checked (portrait icon)
				// means 1.
				GameSettings.orientation = GameSettings.orientation == 0 ? 1 : 0;
				GameSettings.save();
				orientationButton.setChecked(GameSettings.orientation == 1);
			}
		});
		orientationButton.x = 400;
		orientationButton.y = orientation.y;
		stage.addActor(orientationButton);
		
		Label sensitivity = new Label("TILT SENSITIVITY", labelStyle);
		sensitivity.x = 50;
		sensitivity.y = orientation.y - 80;
		stage.addActor(sensitivity);
		
		// draw() is overridden to paint the icon for the current sensibility every frame, since a
		// click changes the index and not the button image. sensibility must stay a valid index
		// into iconSensitivity.
		ImageButton sensitivityButton = new ImageButton(Assets.iconSensitivity[GameSettings.sensibility])
		{
			@Override
			public void draw(SpriteBatch batch, float parentAlpha)
			{
				batch.draw(Assets.iconSensitivity[GameSettings.sensibility ], this.x, this.y);
			}
		};
		sensitivityButton.setClickListener(new ClickListener()
		{
			@Override
			public void click(Actor actor, float x, float y)
			{
				// Cycles 0,1,2,3,0, so iconSensitivity needs at least four entries.
				GameSettings.sensibility = (GameSettings.sensibility+1) % 4;
				GameSettings.save();
			}
		});
		sensitivityButton.x = 400;
		sensitivityButton.y = sensitivity.y;
		stage.addActor(sensitivityButton);
		
		ImageButton restartButton = new ImageButton(Assets.iconPlayAgain);
		restartButton.setClickListener(new ClickListener()
		{
			@Override
			public void click(Actor actor, float x, float y)
			{
				GameContext.restartLevel();
			}
		});
		// Both bottom buttons are offset by restartButton's width. On an 800-wide stage they
		// centre at x = 200 and x = 600.
		restartButton.x = stage.width() / 4f - restartButton.width/2;
		restartButton.y = play.y;
		stage.addActor(restartButton);
		
		ImageButton mainMenuButton = new ImageButton(Assets.iconMainMenu);
		mainMenuButton.setClickListener(new ClickListener()
		{
			@Override
			public void click(Actor actor, float x, float y)
			{
				GameContext.mainMenu();
			}
		});
		mainMenuButton.x = stage.width() / 2f + stage.width() / 4f - restartButton.width/2;
		mainMenuButton.y = play.y;
		stage.addActor(mainMenuButton);
	}

	/**
	 * Notifies the listener with type 0 on hide; show() uses type 1.
	 */
	@Override
	public void hide()
	{
		// show ads
		if(GameContext.eventListener != null)
			GameContext.eventListener.onShowAds(0);
		
		super.hide();
	}

	@Override
	public void update(float dt)
	{
		
	}

	@Override
	public void show()
	{
		// Re-syncs the toggles with the settings each time the dialog opens.
		musicButton.setChecked(GameSettings.musicEnabled);
		soundButton.setChecked(GameSettings.soundEnabled);
		orientationButton.setChecked(GameSettings.orientation == 1);
		
		// show ads
		if(GameContext.eventListener != null)
			GameContext.eventListener.onShowAds(1);
		
		super.show();
	}
}

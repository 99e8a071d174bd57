/*
 * Shows a full-stage options dialog where the player toggles music, sound and sensor orientation,
 * cycles tilt sensitivity, restarts the level or goes to the main menu. Every change writes to
 * GameSettings and saves at once. show syncs the toggle icons from GameSettings before each
 * appearance, and show and hide notify GameContext.eventListener through onShowAds with the codes
 * 1 and 0. back, also reached from the OK button, reapplies the music setting and returns to the
 * screen given to the constructor.
 */
package com.renrevex.games.monkey.game;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.renrevex.games.monkey.Assets;
import com.renrevex.games.monkey.audio.Sounds;
import com.eldarix.ui.HudScreen;

public class OptionsScreen extends HudScreen
{
	/**
	 * Screen to return to on back; it is held here, not created.
	 */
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
		// Music is reapplied from the stored setting before leaving.
		Sounds.music(GameSettings.musicEnabled);
		GameContext.app.setScreen(this.previousScreen);
	}

	@Override
	public void create()
	{
		Image dialog = new Image(Assets.dialog);
		dialog.setWidth(stage.getWidth());
		dialog.setHeight(stage.getHeight());
		stage.addActor(dialog);
		
		
		final ImageButton okButton = new ImageButton(new TextureRegionDrawable(Assets.iconOk));
		// Centres OK horizontally 40 units above the bottom; restart and main menu share this
		// height.
		okButton.setX((stage.getWidth() - okButton.getWidth())/2);
		okButton.setY(40);
		okButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				back();
			}
		});
		stage.addActor(okButton);

		Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font, Color.BLACK);
		Label audio = new Label("AUDIO", labelStyle);
		audio.setX(50);
		// Rows run top-down: audio 170 units below the top, then orientation and sensitivity each
		// 80 lower.
		audio.setY(stage.getHeight() - 170);
		stage.addActor(audio);
		
		// Checked shows the music-on icon and tracks GameSettings.musicEnabled.
		musicButton = new ImageButton(new TextureRegionDrawable(Assets.iconMusicOff), new TextureRegionDrawable(Assets.iconMusicOff), new TextureRegionDrawable(Assets.iconMusicOn));
		musicButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Flip, save, then set checked from the saved value, so icon and setting cannot
				// drift apart.
				GameSettings.musicEnabled = !GameSettings.musicEnabled;
				GameSettings.save();
				musicButton.setChecked(GameSettings.musicEnabled);
				Sounds.music(GameSettings.musicEnabled);
			}
		});
		musicButton.setX(400);
		musicButton.setY(audio.getY());
		stage.addActor(musicButton);
		
		soundButton = new ImageButton(new TextureRegionDrawable(Assets.iconSoundOff), new TextureRegionDrawable(Assets.iconSoundOff), new TextureRegionDrawable(Assets.iconSoundOn));
		soundButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				GameSettings.soundEnabled = !GameSettings.soundEnabled;
				GameSettings.save();
				soundButton.setChecked(GameSettings.soundEnabled);
			}
		});
		// One 64-unit icon plus a 20-unit gap right of the music button: 400 + 20 + 64 = 484.
		soundButton.setX(64 + (20 + musicButton.getX()));
		soundButton.setY(musicButton.getY());
		stage.addActor(soundButton);
		
		Label orientation = new Label("SENSOR ORIENTATION", labelStyle);
		orientation.setX(50);
		orientation.setY(audio.getY() - 80);
		stage.addActor(orientation);
		
		orientationButton = new ImageButton(new TextureRegionDrawable(Assets.iconLandscape), new TextureRegionDrawable(Assets.iconLandscape), new TextureRegionDrawable(Assets.iconPortrait));
		orientationButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Only 0 and 1 are produced; any other stored value becomes 0 on the first click.
				GameSettings.orientation = GameSettings.orientation == 0 ? 1 : 0;
				GameSettings.save();
				// Checked, with the portrait icon, means orientation 1.
				orientationButton.setChecked(GameSettings.orientation == 1);
			}
		});
		orientationButton.setX(400);
		orientationButton.setY(orientation.getY());
		stage.addActor(orientationButton);
		
		Label sensitivity = new Label("TILT SENSITIVITY", labelStyle);
		sensitivity.setX(50);
		sensitivity.setY(orientation.getY() - 80);
		stage.addActor(sensitivity);
		
		// The drawable given here is not what appears: draw is overridden to look up the icon from
		// the current setting every frame, so a click changes the picture without touching the
		// style. Assets.iconSensitivity needs an entry for each value from 0 to 3.
		ImageButton sensitivityButton = new ImageButton(new TextureRegionDrawable(Assets.iconSensitivity[GameSettings.sensibility]))
		{
			@Override
			public void draw(Batch batch, float parentAlpha)
			{
				batch.draw(Assets.iconSensitivity[GameSettings.sensibility ], this.getX(), this.getY());
			}
		};
		sensitivityButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Cycles 0, 1, 2, 3 and back to 0.
				GameSettings.sensibility = (GameSettings.sensibility+1) % 4;
				GameSettings.save();
			}
		});
		sensitivityButton.setX(400);
		sensitivityButton.setY(sensitivity.getY());
		stage.addActor(sensitivityButton);
		
		ImageButton restartButton = new ImageButton(new TextureRegionDrawable(Assets.iconPlayAgain));
		restartButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				GameContext.restartLevel();
			}
		});
		// Centres restart on the left quarter line; on an 800-wide stage that is x = 200 minus
		// half its width.
		restartButton.setX(stage.getWidth() / 4f - restartButton.getWidth()/2);
		restartButton.setY(okButton.getY());
		stage.addActor(restartButton);
		
		ImageButton mainMenuButton = new ImageButton(new TextureRegionDrawable(Assets.iconMainMenu));
		mainMenuButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				GameContext.mainMenu();
			}
		});
		// Centres main menu on the three-quarter line, 600 on an 800-wide stage, using the restart
		// button's width for the offset.
		mainMenuButton.setX(stage.getWidth() / 2f + stage.getWidth() / 4f - restartButton.getWidth()/2);
		mainMenuButton.setY(okButton.getY());
		stage.addActor(mainMenuButton);
	}

	@Override
	public void hide()
	{
		// show ads
		if(GameContext.eventListener != null)
			GameContext.eventListener.onShowAds(0);
		
		super.hide();
	}

	/**
	 * No per-frame work; the sensitivity icon updates through its own draw.
	 */
	@Override
	public void update(float dt)
	{
		
	}

	@Override
	public void show()
	{
		// Synced before super.show, since the main menu can change these settings too.
		musicButton.setChecked(GameSettings.musicEnabled);
		soundButton.setChecked(GameSettings.soundEnabled);
		orientationButton.setChecked(GameSettings.orientation == 1);
		
		// show ads
		if(GameContext.eventListener != null)
			GameContext.eventListener.onShowAds(1);
		
		super.show();
	}
}

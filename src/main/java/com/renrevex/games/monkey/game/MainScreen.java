package com.renrevex.games.monkey.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.renrevex.games.monkey.Assets;
import com.renrevex.games.monkey.audio.Sounds;
import com.eldarix.ui.HudScreen;

/**
 * Main menu: a scaled title, settings toggles, feedback, share and credits buttons, a bobbing
 * start button, and a slowly scrolling background drawn under the stage.
 */
public class MainScreen extends HudScreen
{
	SpriteBatch batch;
	private OrthographicCamera cam;
	float width = 800f;
	float height = 480f;
	private ImageButton musicButton;
	private ImageButton soundButton;
	private ImageButton feedbackButton;
	private ImageButton startButton;
	
	private float titleW;

	private float titleH;

	private float titleY;
	
	private float bgU;
	
	@Override
	public void back()
	{
		// do nothing
	}

	@Override
	public void create()
	{
		batch = new SpriteBatch();

		// The title is scaled 1.2x and pinned to the top-left corner. For example, a 300x100
		// region becomes 360x120, placed at y = stage height - 120.
		titleW = Assets.hudTitle.getRegionWidth()*1.2f;
		titleH = Assets.hudTitle.getRegionHeight()*1.2f;
		titleY = stage.height()-titleH;
		
		Image title = new Image(Assets.hudTitle);
		title.x = 0;
		title.y = titleY;
		title.width = titleW;
		title.height = titleH;
		
		stage.addActor(title);
		
		// The off icon serves as the up and down image and the on icon as the checked image, so
		// the checked state shows the current setting.
		musicButton = new ImageButton(Assets.iconMusicOff, Assets.iconMusicOff, Assets.iconMusicOn);
		musicButton.setClickListener(new ClickListener()
		{
			@Override
			public void click(Actor actor, float x, float y)
			{
				// The setting is flipped and saved first; the button and the music are then synced
				// from the stored value.
				GameSettings.musicEnabled = !GameSettings.musicEnabled;
				GameSettings.save();
				musicButton.setChecked(GameSettings.musicEnabled);
				Sounds.music(GameSettings.musicEnabled);
			}
		});
		musicButton.x = 10;
		musicButton.y = 10;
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
		// The bottom-row buttons sit 90 units apart from x = 10, giving x = 10, 100, 190, 280,
		// 370.
		soundButton.x = musicButton.x + 90;
		soundButton.y = 10;
		stage.addActor(soundButton);
		
		
		feedbackButton = new ImageButton(Assets.iconFeedback);
		feedbackButton.setClickListener(new ClickListener()
		{
			@Override
			public void click(Actor actor, float x, float y)
			{
				// eventListener is null when the app is built without one, so every call to it is
				// guarded.
				if(GameContext.eventListener != null)
					GameContext.eventListener.onOpenFeedback();
			}
		});
		feedbackButton.x = soundButton.x + 90;
		feedbackButton.y = 10;
		stage.addActor(feedbackButton);
		
		final ImageButton shareButton = new ImageButton(Assets.iconShare);
		shareButton.setClickListener(new ClickListener()
		{
			@Override
			public void click(Actor actor, float x, float y)
			{
				if(GameContext.eventListener != null)
					GameContext.eventListener.onOpenShare();
			}
		});
		shareButton.x = feedbackButton.x + 90;
		shareButton.y = 10;
		stage.addActor(shareButton);
		
		final ImageButton creditsButton = new ImageButton(Assets.iconInfo);
		creditsButton.setClickListener(new ClickListener()
		{
			@Override
			public void click(Actor actor, float x, float y)
			{
				GameContext.app.setScreen(new CreditsScreen(MainScreen.this));
			}
		});
		creditsButton.x = shareButton.x + 90;
		creditsButton.y = 10;
		stage.addActor(creditsButton);
		
		startButton = new ImageButton(Assets.iconStartGame);
		startButton.setClickListener(new ClickListener()
		{
			@Override
			public void click(Actor actor, float x, float y)
			{
				GameContext.app.setScreen(new LevelChooserScreen());
			}
		});
		// On an 800-wide stage this puts the start button at x = 544.
		startButton.x = stage.width()-256;
		startButton.y = 0;
		// Moves up 10 units over 2 s and back over 2 s, forever, so y swings between 0 and 10.
		startButton.action(Forever.$(Sequence.$(MoveBy.$(0,10,2), MoveBy.$(0,-10,2))));
		stage.addActor(startButton);
		
		
	}

	@Override
	public void pause()
	{
		// Music stops while paused; resume() turns it back on only if the setting allows.
		Sounds.music(false);
		super.pause();
	}

	@Override
	public void resize(int width, int height)
	{
		// The camera always shows 800x480 world units whatever the window size. Centring it puts
		// world (0,0) at the bottom-left. update() uses cam, so resize must have run first.
		cam = new OrthographicCamera(this.width, this.height);
		cam.position.set(this.width / 2f, this.height / 2f, 0);
	}

	@Override
	public void resume()
	{
		super.resume();
		Sounds.music(GameSettings.musicEnabled);
	}

	@Override
	public void show()
	{
		// The background and menu music are reloaded on every show. The button states are
		// refreshed because the options screen can change the same settings.
		Assets.loadBackground("@image/background-intro");
		Sounds.loadMusic("@sound/music-menu");
		Sounds.music(GameSettings.musicEnabled);
		musicButton.setChecked(GameSettings.musicEnabled);
		soundButton.setChecked(GameSettings.soundEnabled);
		
		super.show();
		
		// The back key is left to the system on this screen.
		Gdx.input.setCatchBackKey(false);

		// The rate prompt fires at most once: the flag is cleared before the listener is called.
		if(GameContext.eventListener != null && GameContext.firstTimeOnMainMenu)
		{
			GameContext.firstTimeOnMainMenu = false;
			GameContext.eventListener.onRateThisApp();
		}
	}

	
	@Override
	public void update(float dt)
	{
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		// The U offset grows by 0.01 per second; after 100 s it reaches 1.0, one full texture
		// width. U runs from bgU to 1+bgU and V from 1 to 0. The 800x800 quad at y = -150 covers
		// the whole 480-high view.
		bgU+= dt*0.01;
		
		batch.draw(Assets.backgroundTexture, 0, -150, 800, 800, bgU, 1, 1+bgU, 0);
		
		batch.end();
	}
}

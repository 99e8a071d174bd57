/*
 * Builds and runs the main menu: create places a scaled title image, a row of five icon buttons
 * along the bottom and a bobbing start button on the inherited stage, while update draws a slowly
 * scrolling background with its own batch and camera. show loads the menu background and music and
 * syncs the toggle icons with GameSettings each time the screen appears, and pause and resume
 * switch the music off and back on. The music and sound toggles write straight to GameSettings and
 * save at once. The other buttons either call GameContext.eventListener, when one is set, or
 * replace the current screen through GameContext.app. update uses cam, which only resize creates,
 * so resize must run before the first update.
 */
package com.renrevex.games.monkey.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.renrevex.games.monkey.Assets;
import com.renrevex.games.monkey.audio.Sounds;
import com.eldarix.ui.HudScreen;

public class MainScreen extends HudScreen
{
	/**
	 * Used only to draw the background in update, and released in dispose.
	 */
	SpriteBatch batch;
	private OrthographicCamera cam;
	/**
	 * World size the camera covers; resize uses these rather than the window size, so the
	 * background always spans 800x480 units.
	 */
	float width = 800f;
	float height = 480f;
	private ImageButton musicButton;
	private ImageButton soundButton;
	private ImageButton feedbackButton;
	private ImageButton startButton;
	
	/**
	 * Title size is the region's pixel size scaled by 1.2, and titleY puts the title's top edge on
	 * the stage's top edge.
	 */
	private float titleW;

	private float titleH;

	private float titleY;
	
	/**
	 * Horizontal texture offset that update advances every frame to scroll the background.
	 */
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

		titleW = Assets.hudTitle.getRegionWidth()*1.2f;
		titleH = Assets.hudTitle.getRegionHeight()*1.2f;
		titleY = stage.getHeight()-titleH;
		
		Image title = new Image(Assets.hudTitle);
		title.setX(0);
		title.setY(titleY);
		title.setWidth(titleW);
		title.setHeight(titleH);
		
		stage.addActor(title);
		
		// The drawables are up, down and checked, so the checked state shows the music-on icon and
		// means music is enabled.
		musicButton = new ImageButton(new TextureRegionDrawable(Assets.iconMusicOff), new TextureRegionDrawable(Assets.iconMusicOff), new TextureRegionDrawable(Assets.iconMusicOn));
		musicButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// The setting is flipped and saved first, then the checked state is set from it,
				// so the icon follows the stored value rather than the button's own toggle on
				// click.
				GameSettings.musicEnabled = !GameSettings.musicEnabled;
				GameSettings.save();
				musicButton.setChecked(GameSettings.musicEnabled);
				Sounds.music(GameSettings.musicEnabled);
			}
		});
		musicButton.setX(10);
		musicButton.setY(10);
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
		// Bottom buttons are spaced 90 units apart from x = 10: music 10, sound 100, feedback 190,
		// share 280, credits 370.
		soundButton.setX(musicButton.getX() + 90);
		soundButton.setY(10);
		stage.addActor(soundButton);
		
		
		feedbackButton = new ImageButton(new TextureRegionDrawable(Assets.iconFeedback));
		feedbackButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// The listener is optional; without one the button does nothing.
				if(GameContext.eventListener != null)
					GameContext.eventListener.onOpenFeedback();
			}
		});
		feedbackButton.setX(soundButton.getX() + 90);
		feedbackButton.setY(10);
		stage.addActor(feedbackButton);
		
		final ImageButton shareButton = new ImageButton(new TextureRegionDrawable(Assets.iconShare));
		shareButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if(GameContext.eventListener != null)
					GameContext.eventListener.onOpenShare();
			}
		});
		shareButton.setX(feedbackButton.getX() + 90);
		shareButton.setY(10);
		stage.addActor(shareButton);
		
		final ImageButton creditsButton = new ImageButton(new TextureRegionDrawable(Assets.iconInfo));
		creditsButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Passing this screen lets the credits screen return to this same instance.
				GameContext.app.setScreen(new CreditsScreen(MainScreen.this));
			}
		});
		creditsButton.setX(shareButton.getX() + 90);
		creditsButton.setY(10);
		stage.addActor(creditsButton);
		
		startButton = new ImageButton(new TextureRegionDrawable(Assets.iconStartGame));
		startButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				GameContext.app.setScreen(new LevelChooserScreen());
			}
		});
		startButton.setX(stage.getWidth()-256);
		startButton.setY(0);
		// Rises 10 units over 2 seconds and sinks back over 2 seconds, repeating a 4-second bob
		// forever.
		startButton.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0,10,2), Actions.moveBy(0,-10,2))));
		stage.addActor(startButton);
		
		
	}

	@Override
	public void dispose()
	{
		super.dispose();
		batch.dispose();
	}

	@Override
	public void pause()
	{
		Sounds.music(false);
		super.pause();
	}

	@Override
	public void resize(int width, int height)
	{
		// The window size is ignored; the camera is rebuilt over the fixed world and centred so
		// world (0,0) is its bottom-left corner.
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
		// Loading and syncing happen before super.show on every appearance, since the settings may
		// have been changed on another screen.
		Assets.loadBackground("@image/background-intro");
		Sounds.loadMusic("@sound/music-menu");
		Sounds.music(GameSettings.musicEnabled);
		musicButton.setChecked(GameSettings.musicEnabled);
		soundButton.setChecked(GameSettings.soundEnabled);
		
		super.show();
		
		Gdx.input.setCatchBackKey(false);

		// The flag is cleared before the prompt, so the rate request is made at most once; with no
		// listener the flag stays set.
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
		// Adds 0.01 texture widths per second: at 60 fps each frame adds about 0.000167, and a
		// full width passes after 100 seconds.
		bgU+= dt*0.01;
		
		// Draws an 800x800 quad from y = -150 to 650, past the 480 top, with u running from bgU to
		// 1+bgU so the sampled window slides right; v going from 1 to 0 keeps the image upright.
		batch.draw(Assets.backgroundTexture, 0, -150, 800, 800, bgU, 1, 1+bgU, 0);
		
		batch.end();
	}
}

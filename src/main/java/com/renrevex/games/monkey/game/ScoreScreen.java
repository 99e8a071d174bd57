/*
 * Shows the result of a finished level: create lays out the level title, a points label, three
 * star images, an optional blinking message from GameContext.logic and buttons to go on, replay or
 * return to the menu. update waits half a second, then counts the shown points up toward
 * GameContext.logic.stats.points at 20 per second, lighting stars in proportion to maxPoints and
 * playing a sound whenever the star count changes. The screen reads the level and logic from
 * GameContext; its buttons change screens through GameContext or the level's own action.
 */
package com.renrevex.games.monkey.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.renrevex.games.monkey.Assets;
import com.renrevex.games.monkey.audio.Sounds;
import com.renrevex.games.monkey.game.level.LevelState;
import com.eldarix.ui.HudScreen;

public class ScoreScreen extends HudScreen
{
	private Label pointsLabel;
	
	private Image[] stars;
	
	/**
	 * Points shown so far, kept as a float so fractional per-frame steps add up.
	 */
	private float pointsCount = 0;
	private int starsCount = 0;

	/**
	 * Integer last written to the label, so the label and stars are reset only when it changes.
	 */
	int displayPoint;

	int lastStarCount = 0;
	/**
	 * Seconds to wait before the count starts.
	 */
	float delay = 0.5f;
	
	@Override
	public void back()
	{
		// do nothing
	}

	@Override
	public void create()
	{
		// Captured as final so the click listener acts on the level finished here even if
		// GameContext.level changes later.
		final LevelState lastLevel = GameContext.level; 
		
		String keyActionDescription = "NEXT LEVEL";
		String keyMessage = "LEVEL COMPLETE";
		// Without a level the default title and action text stay.
		if(lastLevel != null)
		{
			keyMessage = "LEVEL "+lastLevel.label+"\nCOMPLETE";
			keyActionDescription = lastLevel.getAction().getDescription();
		}
		
		
		Image background = new Image(new TextureRegionDrawable(Assets.bookBackground), Scaling.fit);
		background.setWidth(stage.getWidth());
		background.setHeight(stage.getHeight());
		stage.addActor(background);
		
		Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font, Color.BLACK);
		Label keyLabel = new Label(keyMessage, labelStyle); 
		keyLabel.setAlignment(Align.center);
		keyLabel.setWrap(true);
		
		keyLabel.setX(200);
		keyLabel.setY(stage.getHeight()-150f);
		stage.addActor(keyLabel);
		
		pointsLabel = new Label("0/"+GameContext.logic.stats.maxPoints, labelStyle);
		pointsLabel.setAlignment(Align.center, Align.center);
		pointsLabel.setWidth(200);
		pointsLabel.setX(200-40);
		pointsLabel.setY(180);
		
		stage.addActor(pointsLabel);
		
		stars = new Image[3];
		stars[0] = new Image(Assets.iconStarOff);
		stars[1] = new Image(Assets.iconStarOff);
		stars[2] = new Image(Assets.iconStarOff);
		
		for (int i = 0; i < stars.length; i++)
		{
			// Stars sit in a row from x = 160, each one star width plus 5 units apart.
			stars[i].setX(200-40 + i * (5+stars[i].getWidth()));
			stars[i].setY(250);
			stage.addActor(stars[i]);			
		}
		
		if (GameContext.logic.message != null)
		{
			Label messageLabel = new Label(GameContext.logic.message, labelStyle);
			messageLabel.setAlignment(Align.center);
			messageLabel.setWrap(true);
			messageLabel.setWidth(300);
			messageLabel.setX(200-70); 
			messageLabel.setY(80);
			// Blinks five times at one second each and ends fully visible.
			messageLabel.addAction(Actions.repeat(5, Actions.sequence(Actions.fadeOut(0.5f), Actions.fadeIn(0.5f))));
			stage.addActor(messageLabel);
		}
		
		Button next = new Button(new TextureRegionDrawable(Assets.iconOk))
		{
			@Override
			public void draw(Batch batch, float parentAlpha)
			{
				// Only the children are drawn, so the OK drawable stays hidden and just the action
				// label shows, while the 200x200 bounds still take clicks.
				drawChildren(batch, parentAlpha);
			}
		};
		// Centred 128 units right of the stage middle, using the width from before it is set to
		// 200.
		next.setX(128 + stage.getWidth() / 2 - next.getWidth() / 2);
		next.setY(stage.getHeight() - 220);
		next.setWidth(200);
		next.setHeight(200);
		next.add(new Label(keyActionDescription, labelStyle));
		next.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Without a current level there is nothing to go on to.
				if (lastLevel != null) lastLevel.getAction().perform();
			}
		});
		stage.addActor(next);
		
		final ImageButton playAgainButton = new ImageButton(new TextureRegionDrawable(Assets.iconPlayAgain));
		playAgainButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				GameContext.restartLevel();
			}
		});
		playAgainButton.setX(next.getX());
		playAgainButton.setY(next.getY() - 90);
		stage.addActor(playAgainButton);
		
		final ImageButton mainMenuButton = new ImageButton(new TextureRegionDrawable(Assets.iconMainMenu));
		mainMenuButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				GameContext.mainMenu();
			}
		});
		mainMenuButton.setX(next.getX());
		mainMenuButton.setY(playAgainButton.getY() - 90);
		stage.addActor(mainMenuButton);
	}

	@Override
	public void update(float dt)
	{
		
		
		if(delay > 0)
		{
			delay-=dt;
		}
		else
		{
			
		int totalPoints = GameContext.logic.stats.points;
		int maxPoints = GameContext.logic.stats.maxPoints;
		
		if(pointsCount < totalPoints) 
		{
			// At 20 points per second a 60-point total takes three seconds; the count can end
			// slightly above the total.
			pointsCount+=20*dt;
			if ((int)pointsCount != displayPoint)
			{
				displayPoint = (int)pointsCount;
				pointsLabel.setText(Integer.toString(displayPoint)+"/"+maxPoints);
				
				// Stars are whole thirds of maxPoints: with maxPoints 30, 9.9 points gives 0
				// stars, 10 gives 1, 20 gives 2 and 30 gives 3.
				starsCount = (int)(3*(pointsCount/maxPoints));
				
				for (int i = 0; i < stars.length; i++)
				{
					if(starsCount > i)
						stars[i].setDrawable(new TextureRegionDrawable(Assets.iconStarOn));
					else
						stars[i].setDrawable(new TextureRegionDrawable(Assets.iconStarOff));
				}
			}
		}
		
		// Outside the counting branch, so each change in star count plays one collected sound,
		// even if two stars light in the same frame.
		if(lastStarCount != starsCount)
		{
			lastStarCount = starsCount;
			Sounds.collected();
		}
		}
	}
}

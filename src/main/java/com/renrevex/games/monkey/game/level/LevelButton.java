package com.renrevex.games.monkey.game.level;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.renrevex.games.monkey.Assets;
import com.renrevex.games.monkey.game.action.LoadLevelAction;

public class LevelButton extends Button {
	
	public final LevelState level;
	private LoadLevelAction action;
	
	public LevelButton (LevelState level) {
		super(Assets.iconLevelClosed);
		this.level = level;
		this.width = 64;
		this.height = 64;
		// level.x and level.y are the button's centre; one half-size works for both axes because
		// the button is square.
		final float hw = width/2;
		this.x = level.x - hw;
		this.y = level.y - hw;
		this.action = new LoadLevelAction(level);
		
		this.setClickListener(new ClickListener() {
			@Override
			public void click (Actor actor, float x, float y) {
				// State 0 is LevelState.UNLOCKED, so locked and hidden levels ignore clicks.
				if (level.state == 0) {
					action.perform();
				}
			}
		});
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Locked and hidden levels both show the locked icon.
		if (level.state != LevelState.UNLOCKED) {
			batch.draw(Assets.iconLevelLocked, x, y, width, height);
		} else {
			// The opened icon shows once any star is earned, or while the button is pressed.
			batch.draw(level.stars > 0 || isPressed ? Assets.iconLevelOpened : Assets.iconLevelClosed, x, y, width, height);
			for (int i = 0; i < 3; i++) {
				// Star i is lit when stars > i, so 2 stars lights the first two.
				batch.draw(level.stars > i ? Assets.iconStarOn : Assets.iconStarOff, (x - 10) + (26 * i), y - 24, 32, 32);
			}
		}
		Assets.font.draw(batch, level.label, x + 16, y + height + 35);
	}

}

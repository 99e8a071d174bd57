/*
 * Provides the clickable map marker for one level, sized 64 by 64 and centred on the level's map
 * coordinates. A click starts the level through a LoadLevelAction only while its state is
 * UNLOCKED. Drawing reads the level's live state and stars each frame, so changes to the
 * LevelState show without rebuilding the button.
 */
package com.renrevex.games.monkey.game.level;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.renrevex.games.monkey.Assets;
import com.renrevex.games.monkey.game.action.LoadLevelAction;

public class LevelButton extends Button {
	
	public final LevelState level;
	private LoadLevelAction action;
	
	public LevelButton (LevelState level) {
		super(new TextureRegionDrawable(Assets.iconLevelClosed));
		this.level = level;
		this.setWidth(64);
		this.setHeight(64);
		// With hw of 32, a level at x 230 gives a button x of 198, putting the level point at the
		// button's centre.
		final float hw = getWidth()/2;
		this.setX(level.x - hw);
		this.setY(level.y - hw);
		// One action is created per button and reused for every click.
		this.action = new LoadLevelAction(level);
		
		this.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Locked and hidden levels ignore clicks.
				if (level.state == LevelState.UNLOCKED) {
					action.perform();
				}
			}
		});
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// LOCKED and HIDDEN levels share the same locked icon.
		if (level.state != LevelState.UNLOCKED) {
			batch.draw(Assets.iconLevelLocked, getX(), getY(), getWidth(), getHeight());
		} else {
			// The opened icon shows once the level has any stars, or while it is being pressed.
			batch.draw(level.stars > 0 || isPressed() ? Assets.iconLevelOpened : Assets.iconLevelClosed, getX(), getY(), getWidth(), getHeight());
			for (int i = 0; i < 3; i++) {
				// A level with 2 stars draws star 0 and star 1 on and star 2 off, each 26 apart
				// starting 10 left of the button.
				batch.draw(level.stars > i ? Assets.iconStarOn : Assets.iconStarOff, (getX() - 10) + (26 * i), getY() - 24, 32, 32);
			}
		}
		// The label is drawn in every state, above the top edge of the button.
		Assets.font.draw(batch, level.label, getX() + 16, getY() + getHeight() + 35);
	}

}

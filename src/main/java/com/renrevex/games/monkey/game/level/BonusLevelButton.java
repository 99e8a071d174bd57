/*
 * Extends the map level button to show, while a bonus level is locked, how many perfect levels it
 * needs followed by star icons. The label text and its position are fixed once at construction
 * from the button's already-set position, and the normal button drawing always runs first.
 */
package com.renrevex.games.monkey.game.level;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.renrevex.games.monkey.Assets;

public class BonusLevelButton extends LevelButton {
	
	/**
	 * Required stars from previous levels to access this bonus level.
	 */
	private final String requiredText;
	private GlyphLayout bounds;
	private float tx, ty;

	public BonusLevelButton(LevelState level) {
		super(level);
		// For bonusStarsRequired of 5 this gives "5X".
		requiredText = level.bonusStarsRequired + "X";
		bounds = new GlyphLayout(Assets.font, requiredText);
		// Centres the text on the button, then shifts it 30 left and 15 down so the stars fit to
		// its right.
		tx = getX() + (getWidth() - bounds.width)/2 - 30;
		ty = getY() + (getHeight() - bounds.height)/2 - 15;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (level.state == LevelState.LOCKED) {
			// The font is shared through Assets, so its scale is restored to 1 right after drawing
			// to keep other text unaffected.
			Assets.font.getData().setScale(0.75f);
			Assets.font.draw(batch, requiredText, tx, ty);
			Assets.font.getData().setScale(1);
			for (int i = 0; i < 3; i++) {
				// Stars are drawn 32 wide but stepped only 21 apart, so they overlap.
				batch.draw(Assets.iconStarOn, tx + 40 + ((16 + 5) * i),  - 30 + ty, 16*2, 16*2);
			}
			return;
		}
	}

}

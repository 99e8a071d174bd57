/*
 * Shows a scrollable level map. A background image is scaled to the stage height, and one button
 * per LevelMap level is placed on a Group the size of that image, inside a ScrollPane that fills
 * the stage. Bonus levels get a BonusLevelButton and the rest a LevelButton. back returns to the
 * main menu.
 */
package com.renrevex.games.monkey.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.renrevex.games.monkey.Assets;
import com.renrevex.games.monkey.game.level.BonusLevelButton;
import com.renrevex.games.monkey.game.level.LevelButton;
import com.renrevex.games.monkey.game.level.LevelMap;
import com.renrevex.games.monkey.game.level.LevelState;
import com.eldarix.ui.HudScreen;

import java.util.ArrayList;

public class LevelChooserScreen extends HudScreen {
	private Image background;

	@Override
	public void back() {
		GameContext.mainMenu();
	}

	@Override
	public void create() {
		background = new Image(new TextureRegionDrawable(Assets.levelChooserBackground), Scaling.stretch);
		background.setHeight(stage.getHeight());
		// Keeps the aspect ratio: a 2000x480 region on a stage 240 high becomes 2000 * (240 / 480)
		// = 1000 wide.
		background.setWidth(Assets.levelChooserBackground.getRegionWidth()
				* (stage.getHeight() / Assets.levelChooserBackground
						.getRegionHeight()));
		Group page = new Group();
		page.setHeight(background.getHeight());
		page.setWidth(background.getWidth());
		// The background is added first so the level buttons draw on top of it.
		page.addActor(background);

		ArrayList<LevelState> mapLevels = LevelMap.getLevels();
		int size = mapLevels.size();
		for (int i = 0; i < size; i++) {
			LevelState level = mapLevels.get(i);
			if (level.bonus) {
				page.addActor(new BonusLevelButton(level));
			} else {
				page.addActor(new LevelButton(level));
			}
		}

		ScrollPane pane = new ScrollPane(page);
		pane.setHeight(stage.getHeight());
		pane.setWidth(stage.getWidth());
		// Scrolling happens only along an axis where the page exceeds the stage, which in practice
		// is horizontal.
		pane.setForceScroll(false, false);
		stage.addActor(pane);

	}

	@Override
	public void update(float delta) {

	}
}

/*
 * Base for menu-style libGDX screens. Subclasses fill the stage in create(), advance their own
 * state in update(), and handle leaving in back(). Each frame clears to black, runs update, then
 * acts and draws the stage. show() routes input to the stage first and to the back-key handler
 * second.
 */
package com.eldarix.ui;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Menu screen on a stage of 800x480 units stretched over the window. The constructor builds the
 * stage and calls create(); render draws update() first, then the stage on top.
 */
public abstract class HudScreen implements Screen {
	protected Stage stage;
	
	public HudScreen() {
		stage = new Stage(new StretchViewport(800, 480));
		// create() runs inside this constructor, so subclass field initialisers have not run yet
		// when it builds the stage contents; only stage is ready.
		create();
	}
	
	public abstract void back();
	
	public abstract void create();
	
	public abstract void update(float delta);
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		update(delta);
		stage.act(delta);
		stage.draw();
	}
	
	@Override
	public void show() {
		// The stage takes the input first; the back key (and Escape on the desktop) calls back().
		Gdx.input.setInputProcessor(new InputMultiplexer(stage, new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				if (keycode == Keys.BACK || (keycode == Keys.ESCAPE && Gdx.app.getType() == ApplicationType.Desktop)) {
					back();
					// Returning true consumes the key, so no later processor sees it.
					return true;
				}
				return false;
			}
		}));
		// Without this, Android handles the back key itself and it never reaches keyDown.
		Gdx.input.setCatchBackKey(true);
	}
	
	@Override
	public void hide() {
	}
	
	@Override
	public void pause() {
	}
	
	@Override
	public void resume() {
	}
	
	@Override
	public void resize(int width, int height) {
		// Passing true recentres the camera, so the 800x480 world stays centred in the resized
		// window.
		stage.getViewport().update(width, height, true);
	}
	
	@Override
	public void dispose() {
		stage.dispose();
	}
}

package com.renrevex.games.monkey.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.input.RemoteInput;
import com.renrevex.games.monkey.audio.Sounds;
import com.eldarix.utils.Profiler;

/**
 * Entry point. It publishes itself and the listener through GameContext, then opens the splash
 * screen.
 */
public class MonkeyApplication extends Game
{
	private RemoteInput remoteInput;

	EventListener eventListener;

	boolean remote;

	public MonkeyApplication()
	{
	}

	public MonkeyApplication(EventListener eventListener)
	{
		this.eventListener = eventListener;
	}
	
	public MonkeyApplication(boolean remote)
	{
		this.remote = remote;
	}

	@Override
	public void create()
	{
		// RemoteInput replaces Gdx.input before any screen exists, and render() sets it again in
		// every frame, since the LWJGL3 backend puts the window's input back before each frame, so
		// every screen reads input from it.
		if(remote)
		{
			this.remoteInput = new RemoteInput();
			Gdx.input = remoteInput;
		}
		
		// Set before the first setScreen, because screens reach the app and listener through
		// GameContext.
		GameContext.app = this;
		GameContext.eventListener = eventListener;
		
		setScreen(new SplashScreen());
	}

	@Override
	public void dispose()
	{
		GameContext.dispose();
		super.dispose();
	}

	@Override
	public void render()
	{
		// Sounds advances once per frame, before the current screen renders.
		Sounds.update(Gdx.graphics.getDeltaTime());
		if(remote)
			Gdx.input = remoteInput;
		super.render();
		
		if (Profiler.IS_PROFILING)
		{
			Profiler.update();
		}
		
	}
	
	/**
	 * Platform hooks. The field may be null, so callers check before use.
	 */
	public static interface EventListener
	{
		void onRateThisApp();
		void onOpenFeedback();
		void onOpenShare();
		void onShowAds(int type);
		void onMoreGames();
	}
}

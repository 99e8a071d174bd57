package com.renrevex.games.monkey;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.renrevex.games.monkey.game.MonkeyApplication;
import com.eldarix.utils.Profiler;

/**
 * Desktop launcher. The platform callbacks only print to the console, and onMoreGames does
 * nothing. With the argument remote it starts the remote-input mode instead, which takes no
 * listener.
 */
public class DesktopMonkeyApp
{
	public static void main(String[] args)
	{
		Profiler.init(Profiler.LEVEL_DEVELOPMENT);
	 	// Opens an 800x480 window.
	 	Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
	 	config.setTitle("Macaco!");
	 	config.setWindowedMode(800, 480);
	 	boolean remote = args.length > 0 && args[0].equals("remote");
	 	new Lwjgl3Application(remote ? new MonkeyApplication(true) : new MonkeyApplication(new MonkeyApplication.EventListener() {
			@Override public void onShowAds(int adType) {
				System.out.println("showAds");
			}

			@Override
			public void onRateThisApp() {
				System.out.println("onRateThisApp");
			}

			@Override
			public void onOpenShare() {
				System.out.println("onOpenShare");
			}

			@Override
			public void onOpenFeedback() {
				System.out.println("onOpenFeedback");
			}

			@Override public void onMoreGames() {
			}
		}), config);
	}
}

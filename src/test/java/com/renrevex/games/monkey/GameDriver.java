/*
 * Boots the game once for the whole test run and lets tests act on it from the test thread. start
 * launches the game on a daemon thread and polls until GameContext.app is set. call, run, until
 * and frames post work to the render thread and block on it, so each such call spans at least one
 * pass of the render loop. The finders (stage, actor, button, levelButton, centre, bodyOf) and the
 * input helpers tap and worldToScreen touch libGDX state directly, so they must run inside call or
 * run; click, key, touch and clickWorld already wrap them. Every helper reads the shared statics
 * in GameContext, so start or ready has to come first.
 */
package com.renrevex.games.monkey;

import static org.junit.jupiter.api.Assertions.fail;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.eldarix.utils.AssetLoader;
import com.eldarix.utils.Profiler;
import com.renrevex.engine.meta.Level;
import com.renrevex.engine.meta.LevelClass;
import com.renrevex.engine.meta.LevelEntity;
import com.renrevex.engine.meta.LibraryClass;
import com.renrevex.games.monkey.game.action.LoadLevelAction;
import com.renrevex.games.monkey.game.level.LevelButton;
import com.renrevex.games.monkey.game.level.LevelMap;
import com.renrevex.games.monkey.game.level.LevelState;
import com.renrevex.games.monkey.logic.GameLogic;
import com.renrevex.games.monkey.game.GameContext;
import com.renrevex.games.monkey.game.MonkeyApplication;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Starts the game once per test run the way DesktopMonkeyApp does, in an 800x480 LWJGL3 window
 * with its preferences in a temporary folder, and drives it from the tests: code runs on the
 * render thread, waits count frames, and input goes through the current input processor.
 */
public final class GameDriver {
	/** What the EventListener was told, in order. */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * A fresh temporary folder made by the first start, so saved settings from an earlier test run
	 * are not read back.
	 */
	public static Path preferences;
	/**
	 * Set by the first start and returned by every later one, whatever remote flag is passed then.
	 */
	private static MonkeyApplication game;

	private GameDriver() {
	}

	/**
	 * Same as start(false), the EventListener mode, in which the events list records what the game
	 * asks for.
	 */
	public static MonkeyApplication start() throws Exception {
		return start(false);
	}

	/** Starts the game, in the remote-input mode if asked, as DesktopMonkeyApp does with the argument remote. */
	public static synchronized MonkeyApplication start(boolean remote) throws Exception {
		// start is synchronized and game is static, so a second call, even from another test
		// class, returns the running game without opening a second window.
		if (game != null) {
			return game;
		}
		preferences = Files.createTempDirectory("monkey-prefs");
		Profiler.init(2);
		// In the remote mode no listener is given, so events stays empty.
		game = remote ? new MonkeyApplication(true) : new MonkeyApplication(new MonkeyApplication.EventListener() {
			@Override public void onShowAds(int adType) {
				// The listener runs on the game thread while tests read the list on theirs, which
				// is why events is a synchronized list.
				events.add("ads" + adType);
			}

			@Override public void onRateThisApp() {
				events.add("rate");
			}

			@Override public void onOpenShare() {
				events.add("share");
			}

			@Override public void onOpenFeedback() {
				events.add("feedback");
			}

			@Override public void onMoreGames() {
				events.add("more");
			}
		});
		final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Macaco!");
		config.setWindowedMode(800, 480);
		// a screen's refresh rate, which Xvfb doesn't impose
		config.setForegroundFPS(60);
		// FileType.Absolute makes the backend use this folder as given, so preferences land in the
		// temporary folder.
		config.setPreferencesConfig(preferences.toString() + "/", FileType.Absolute);
		Thread thread = new Thread(new Runnable() {
			@Override public void run() {
				// The Lwjgl3Application constructor runs the game loop and returns only when the
				// window closes, hence its own thread.
				new Lwjgl3Application(game, config);
			}
		}, "game");
		// A daemon thread lets the JVM exit after the tests even though the window is still open.
		thread.setDaemon(true);
		thread.start();
		// Polls every 20 ms and stops as soon as GameContext.app is set, or after 60 seconds.
		long end = System.currentTimeMillis() + 60000;
		while (GameContext.app == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		if (GameContext.app == null) {
			// fail throws, so the return below is reached only with a started game.
			fail("The game did not start");
		}
		return game;
	}

	/** Runs code on the render thread, between two frames, and returns its result. */
	public static <T> T call(final Callable<T> code) throws Exception {
		// The future carries the result or the throwable back from the render thread to the
		// waiting test thread.
		final CompletableFuture<T> result = new CompletableFuture<T>();
		// postRunnable queues the code for the render thread's next loop pass, so it runs between
		// frames and never in the middle of one.
		Gdx.app.postRunnable(new Runnable() {
			@Override public void run() {
				try {
					result.complete(code.call());
				} catch (Throwable t) {
					result.completeExceptionally(t);
				}
			}
		});
		try {
			// Blocks the test thread for up to 60 seconds; after that a TimeoutException reaches
			// the caller.
			return result.get(60, TimeUnit.SECONDS);
		} catch (java.util.concurrent.ExecutionException e) {
			// Exceptions are rethrown as they were, while an Error such as a failed assertion
			// arrives as the cause of a RuntimeException.
			if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
			throw new RuntimeException(e.getCause());
		}
	}

	public static void run(final Runnable code) throws Exception {
		call(new Callable<Object>() {
			@Override public Object call() {
				code.run();
				return null;
			}
		});
	}

	/** Waits until the condition, checked on the render thread after each frame, holds. */
	public static void until(String what, final BooleanSupplier condition, int maxFrames) throws Exception {
		// Each check is a separate call and so waits for its own loop pass. With maxFrames 10 the
		// condition gets about 10 frames, and a condition that is already true returns after one.
		for (int i = 0; i < maxFrames; i++) {
			if (call(new Callable<Boolean>() {
				@Override public Boolean call() {
					return condition.getAsBoolean();
				}
			})) {
				return;
			}
		}
		fail("Not within " + maxFrames + " frames: " + what);
	}

	public static void frames(int count) throws Exception {
		// Each empty run returns only after the render thread has taken it from the queue, which
		// happens once per loop pass, so count passes go by.
		for (int i = 0; i < count; i++) {
			run(new Runnable() {
				@Override public void run() {
				}
			});
		}
	}

	public static Screen screen() throws Exception {
		return call(new Callable<Screen>() {
			@Override public Screen call() {
				return GameContext.app.getScreen();
			}
		});
	}

	public static void waitFor(final Class<? extends Screen> type, int maxFrames) throws Exception {
		until("screen " + type.getSimpleName(), new BooleanSupplier() {
			@Override public boolean getAsBoolean() {
				// isInstance, so a subclass of the type also counts.
				return type.isInstance(GameContext.app.getScreen());
			}
		}, maxFrames);
	}

	/** Starts the game if needed and waits for the splash to reach the main menu once. */
	public static void ready() throws Exception {
		start();
		until("game data loaded", new BooleanSupplier() {
			@Override public boolean getAsBoolean() {
				// Both must hold: the game data is loaded and the splash has handed over to
				// another screen. The condition is checked up to 600 times.
				return GameContext.game != null && !(GameContext.app.getScreen() instanceof com.renrevex.games.monkey.game.SplashScreen);
			}
		}, 600);
	}

	/** The stage of the current menu screen, the first processor that its show() set. */
	public static Stage stage() {
		// Reads Gdx.input, so call this only on the render thread.
		InputProcessor processor = Gdx.input.getInputProcessor();
		if (processor instanceof InputMultiplexer) {
			// When the screen set a multiplexer, its first processor is taken as the stage; a
			// processor that is not a Stage ends in a ClassCastException.
			processor = ((InputMultiplexer) processor).getProcessors().first();
		}
		return (Stage) processor;
	}

	/** The image button of the current screen whose up image is the region. */
	public static ImageButton button(final TextureRegion region) throws Exception {
		return (ImageButton) actor(new Predicate<Actor>() {
			@Override public boolean test(Actor actor) {
				// The region is compared by identity, so the button must hold the very
				// TextureRegion instance passed in, such as one kept in Assets.
				return actor instanceof ImageButton && ((ImageButton) actor).getStyle().imageUp instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) ((ImageButton) actor).getStyle().imageUp).getRegion() == region;
			}
		});
	}

	/** The level chooser's button of the level. */
	public static LevelButton levelButton(final String id) throws Exception {
		return (LevelButton) actor(a -> a instanceof LevelButton && ((LevelButton) a).level.id.equals(id));
	}

	/** The first actor of the current screen, at any depth, that matches. */
	public static Actor actor(final Predicate<Actor> match) throws Exception {
		Actor found = call(new Callable<Actor>() {
			@Override public Actor call() {
				// The search walks the live actor tree, so it runs on the render thread.
				return find(stage().getRoot(), match);
			}
		});
		// A failed search fails the test and names the current screen.
		if (found == null) fail("No such actor on " + screen());
		return found;
	}

	private static Actor find(Group group, Predicate<Actor> match) {
		// Depth-first in child order: a group is tested before its children, and the first hit at
		// any depth wins.
		for (Actor actor : group.getChildren()) {
			if (match.test(actor)) return actor;
			if (actor instanceof Group) {
				Actor found = find((Group) actor, match);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Clicks an actor's centre as the mouse would, through the current input processor. */
	public static void click(final Actor actor) throws Exception {
		run(new Runnable() {
			@Override public void run() {
				Vector2 v = centre(actor);
				// The int casts drop the fraction of the window position.
				tap((int) v.x, (int) v.y);
			}
		});
	}

	/** The window position (y down) of an actor's centre. */
	public static Vector2 centre(Actor actor) {
		// Converts the local centre to stage coordinates, then to window coordinates with y
		// growing downward, the form touch events use. The actor must be on a stage, or getStage()
		// is null.
		return actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
	}

	/** A press and release at a window position (y down), on the render thread. */
	public static void tap(int x, int y) {
		// Must run on the render thread, as click and clickWorld ensure; pointer 0 and button 0
		// stand for the first finger or the left mouse button.
		InputProcessor processor = Gdx.input.getInputProcessor();
		processor.touchDown(x, y, 0, 0);
		// Down and up arrive in the same pass, with no frame rendered between them.
		processor.touchUp(x, y, 0, 0);
	}

	/** A key press and release, through the current input processor. */
	public static void key(final int keycode) throws Exception {
		run(new Runnable() {
			@Override public void run() {
				InputProcessor processor = Gdx.input.getInputProcessor();
				processor.keyDown(keycode);
				processor.keyUp(keycode);
			}
		});
	}

	/** The window position of a world point in the game screen's camera. */
	public static Vector3 worldToScreen(float x, float y) {
		Vector3 v = new Vector3(x, y, 0);
		// project yields y measured upward from the bottom, and the next line turns it into y down
		// from the top, as tap wants. In a 480-high window a projected y of 100 becomes 380.
		GameContext.gameScreen.renderer.camera.project(v);
		v.y = Gdx.graphics.getHeight() - v.y;
		return v;
	}

	/** Opens a level the way its level button does, and waits until it plays. */
	public static GameLogic play(final String levelId) throws Exception {
		run(new Runnable() {
			@Override public void run() {
				new LoadLevelAction(LevelMap.getLevel(levelId)).perform();
			}
		});
		until("level " + levelId + " playing", new BooleanSupplier() {
			@Override public boolean getAsBoolean() {
				// Both must hold, so a previous level still showing on the game screen does not
				// count.
				return GameContext.app.getScreen() == GameContext.gameScreen && GameContext.level.id.equals(levelId);
			}
		}, 300);
		// Two more loop passes before returning, so the level's first frames have run.
		frames(2);
		return GameContext.logic;
	}

	/** The first level, in map order, with an entity of the class. */
	public static String levelWith(final Class<?> type) throws Exception {
		return call(new Callable<String>() {
			@Override public String call() {
				for (LevelState state : LevelMap.getLevels()) {
					// Each level asset is loaded, in LevelMap order, only to read its class list.
					Level level = AssetLoader.loadLevel(state.assetId);
					for (LevelClass c : level.getLevelClasses()) {
						LibraryClass lc = GameContext.game.getLibrary().getLibraryClass(c.getName());
						// Compares the library class's Java class name with type.getName(), the
						// fully qualified name. A level class missing from the library (null) is
						// skipped.
						if (lc != null && type.getName().equals(lc.getClassName())) return state.id;
					}
				}
				// fail throws, so the return is never reached. Inside call, the failure reaches
				// the test wrapped in a RuntimeException.
				fail("No level has a " + type.getSimpleName());
				return null;
			}
		});
	}

	/** The entities of the running level that are of the class, in level order. */
	@SuppressWarnings("unchecked")
	public static <T> List<T> entities(final Class<T> type) throws Exception {
		return call(new Callable<List<T>>() {
			@Override public List<T> call() {
				List<T> found = new ArrayList<T>();
				for (LevelEntity e : GameContext.gameScreen.level.getEntities()) {
					// isInstance lets subclasses match too, and it backs the unchecked cast.
					if (type.isInstance(e.getInstance())) found.add((T) e.getInstance());
				}
				return found;
			}
		});
	}

	/** The Box2D body whose user data is the entity. */
	public static Body bodyOf(Object entity) {
		Array<Body> bodies = new Array<Body>();
		// Reads the Box2D world directly, so this must run on the render thread, as it does from
		// touch.
		GameContext.logic.world.getBodies(bodies);
		for (Body b : bodies) {
			// The match is by identity on the body's user data.
			if (b.getUserData() == entity) return b;
		}
		fail("No body for " + entity);
		return null;
	}

	/** Moves a still entity's body onto the monkey, so that they touch at the next step. */
	public static void touch(final Object entity) throws Exception {
		run(new Runnable() {
			@Override public void run() {
				// Moves the entity's body to the monkey's world centre with angle 0, so the world
				// sees the overlap at its next step. The body's velocity is left as it was.
				bodyOf(entity).setTransform(GameContext.logic.monkey.body.getWorldCenter(), 0);
			}
		});
	}

	/** Clicks the game window at a world point, as InputLogic receives a player's click. */
	public static void clickWorld(final float x, final float y) throws Exception {
		run(new Runnable() {
			@Override public void run() {
				// Projection and tap happen in the same render pass, so the camera read is the one
				// the tap meets.
				Vector3 v = worldToScreen(x, y);
				tap((int) v.x, (int) v.y);
			}
		});
	}
}

/*
 * Starts the game in remote mode, connects to RemoteInput's default port on the loopback address
 * and plays the phone's part by writing RemoteSender records straight to the socket. A daemon
 * thread keeps sending tilt and size updates while the test taps through the menus with TOUCH_DOWN
 * and TOUCH_UP pairs. Both threads write to one stream and lock on it around each record. At the
 * end the test reads the monkey's private swingForce through reflection to see that the tilt
 * reached the game.
 */
package com.renrevex.games.monkey;

import static com.renrevex.games.monkey.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.input.RemoteInput;
import com.badlogic.gdx.input.RemoteSender;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.renrevex.games.monkey.game.GameContext;
import com.renrevex.games.monkey.game.GameScreen;
import com.renrevex.games.monkey.game.LevelChooserScreen;
import com.renrevex.games.monkey.game.MainScreen;

import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The remote-input mode, started as DesktopMonkeyApp starts it with the argument remote, and
 * played by a phone over a socket on this machine in libGDX's RemoteSender protocol. It runs in a
 * JVM of its own (pom.xml), since GameDriver holds the one application that a JVM can run.
 */
@Timeout(300)
public class RemoteJobsTest {
	/**
	 * The test thread and the update thread both write here, and each of them locks on it around a
	 * whole record so that no two records interleave.
	 */
	private static DataOutputStream phone;
	/**
	 * The field is volatile so that the update thread sees the value the test thread sets.
	 */
	private static volatile float tilt;

	/** What RemoteSender.sendUpdate sends each frame: the tilt and the phone's screen size. */
	private static void update(float width, float height) throws IOException {
		// The ACCEL record carries three floats, and only the middle one, y, holds the tilt; the
		// phone reports the game window's own size.
		synchronized (phone) {
			phone.writeInt(RemoteSender.ACCEL);
			phone.writeFloat(0);
			phone.writeFloat(tilt);
			phone.writeFloat(0);
			phone.writeInt(RemoteSender.SIZE);
			phone.writeFloat(width);
			phone.writeFloat(height);
		}
	}

	/** A tap on the actor's centre, from the phone. */
	private static void tap(final Actor actor) throws Exception {
		// The centre is computed through call, then truncated to ints because touch records carry
		// int coordinates; the last int is pointer 0.
		Vector2 v = call(() -> centre(actor));
		synchronized (phone) {
			for (int event : new int[] {RemoteSender.TOUCH_DOWN, RemoteSender.TOUCH_UP}) {
				phone.writeInt(event);
				phone.writeInt((int) v.x);
				phone.writeInt((int) v.y);
				phone.writeInt(0);
			}
		}
	}

	@Test
	public void aPhoneTapsThroughTheMenusAndTiltsTheHangingMonkey() throws Exception {
		start(true);
		ready();
		waitFor(MainScreen.class, 300);
		final float width = call(() -> (float) Gdx.graphics.getWidth());
		final float height = call(() -> (float) Gdx.graphics.getHeight());
		final Socket socket = new Socket("127.0.0.1", RemoteInput.DEFAULT_PORT);
		phone = new DataOutputStream(socket.getOutputStream());
		// The first value on the stream is the phone's multitouch flag, sent here as false.
		phone.writeBoolean(false);
		update(width, height);
		// the phone keeps sending, as RemoteInput drops a connection that is silent for 3 s
		Thread updates = new Thread(() -> {
			try {
				// The loop ends once the socket is closed, and an IOException from a closed stream
				// also ends the thread silently.
				while (!socket.isClosed()) {
					update(width, height);
					Thread.sleep(50);
				}
			} catch (IOException | InterruptedException e) {
			}
		});
		// As a daemon, a thread that is still sleeping does not keep the JVM alive.
		updates.setDaemon(true);
		updates.start();

		tap(button(Assets.iconStartGame));
		waitFor(LevelChooserScreen.class, 60);
		tap(levelButton("level_1"));
		waitFor(GameScreen.class, 300);
		assertEquals("level_1", GameContext.level.id);

		// a tilt along the phone's y axis, which GameLogic reads with the default orientation and
		// turns into a swing force 75 times as large at the default sensitivity
		final Field swingForce = Monkey.class.getDeclaredField("swingForce");
		swingForce.setAccessible(true);
		// A tilt of 2 times 75 gives 150, the force the check below waits for.
		tilt = 2;
		until("the tilt swings the hanging monkey", () -> {
			try {
				return GameContext.logic.monkey.isHanging() && swingForce.getFloat(GameContext.logic.monkey) == 150;
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}, 120);
		// Closing the socket also stops the update loop.
		socket.close();
	}
}

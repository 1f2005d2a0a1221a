package com.tellevik.kirbj;

import com.tellevik.kirbj.gamepack.savetday.SaveTday;
import com.tellevik.kirbj.host.AppletHost;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** Test helper: runs SaveTday in the stand-in host and drives it with key and mouse events. */
public class Game implements AutoCloseable {
	public final KirbyJ game;

	public Game() throws Exception {
		game = (KirbyJ) AppletHost.start(SaveTday.class.getName(), new File("codebase").toURI().toURL());
	}

	/** Skips the intro with a click, then clicks the left (Bogg) or right (Gooey) button. */
	public Game play(boolean gooey) {
		click(10, 10);
		waitFor("title menu", () -> game.mode == KirbyJ.GameState.MENU_MODE);
		pause(200);
		click(gooey ? 670 : 130, 200);
		waitFor("play in room 0", () -> game.mode == KirbyJ.GameState.BATTLE_MODE);
		return this;
	}

	public GoodGuy sprite() {
		return game.sprite;
	}

	public void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			pause(20);
		assertTrue("waited for " + what + ", mode " + game.mode, done.getAsBoolean());
	}

	public static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public void press(int code) {
		game.dispatchEvent(new KeyEvent(game, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code,
				KeyEvent.CHAR_UNDEFINED));
	}

	public void release(int code) {
		game.dispatchEvent(new KeyEvent(game, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code,
				KeyEvent.CHAR_UNDEFINED));
	}

	public void tap(int code) {
		press(code);
		pause(100);
		release(code);
	}

	public void click(int x, int y) {
		game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
				x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Override
	public void close() {
		game.stop();
		game.destroy();
		((Frame) game.getParent()).dispose();
	}
}

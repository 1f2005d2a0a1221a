package com.tellevik.kirbj;

import com.tellevik.kirbj.gamepack.savetday.SaveTday;
import com.tellevik.kirbj.host.AppletHost;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** Test helper: runs a game pack (SaveTday unless told) in the stand-in host and drives it with key and mouse events. */
public class Game implements AutoCloseable {
	public final KirbyJ game;

	public Game() throws Exception {
		this(SaveTday.class);
	}

	public Game(Class<? extends KirbyJ> pack) throws Exception {
		game = (KirbyJ) AppletHost.start(pack.getName(), new File("codebase").toURI().toURL());
	}

	/**
	 * Skips the intro with a click, then clicks the left (Bogg) or right (Gooey) button; a click the
	 * game has not taken yet is given again.
	 */
	public Game play(boolean gooey) {
		waitFor("title menu", () -> game.mode == KirbyJ.GameState.MENU_MODE || click(10, 10));
		waitFor("play in room 0", () -> game.mode == KirbyJ.GameState.BATTLE_MODE
				|| game.mode == KirbyJ.GameState.MENU_MODE && click(gooey ? 670 : 130, 200));
		return this;
	}

	public GoodGuy sprite() {
		return game.sprite;
	}

	/** A copy of what is on the field now (the game thread changes the list as it runs). */
	public List<FieldMobile> onField() {
		while (true) {
			try {
				return new ArrayList<>(game.fx);
			} catch (ConcurrentModificationException | NullPointerException e) {
				pause(5);
			}
		}
	}

	/** The first thing of this class on the field, or null. */
	public <T> T find(Class<T> type) {
		for (FieldMobile f : onField())
			if (type.isInstance(f))
				return type.cast(f);
		return null;
	}

	/** Readies the foe on the field at the sprite's height, gap pixels in front of it. */
	public <T extends DreamLander> T beside(T foe, int gap) {
		GoodGuy s = sprite();
		foe.reset();
		foe.setX(s.getFace() ? s.getFarX() + gap : s.getX() - gap - foe.getWidth());
		foe.setFarY(s.getFarY());
		game.fx.ready(foe);
		return foe;
	}

	/** A field of the game that KirbyJ keeps private. */
	public Object field(String name) {
		return field(game, KirbyJ.class, name);
	}

	public static Object field(Object o, Class<?> c, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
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

	/** Hands the event to the game on the event thread, as the window would. */
	private void send(AWTEvent e) {
		try {
			EventQueue.invokeAndWait(() -> game.dispatchEvent(e));
		} catch (Exception x) {
			throw new RuntimeException(x);
		}
	}

	public void press(int code) {
		send(new KeyEvent(game, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	public void release(int code) {
		send(new KeyEvent(game, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	public void tap(int code) {
		press(code);
		pause(100);
		release(code);
	}

	/** Returns false, so play can give it again until the game answers. */
	public boolean click(int x, int y) {
		send(new MouseEvent(game, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x, y, 1, false,
				MouseEvent.BUTTON1));
		pause(100);
		return false;
	}

	@Override
	public void close() {
		game.stop();
		game.destroy();
		((Frame) game.getParent()).dispose();
	}
}

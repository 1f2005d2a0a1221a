/*
 * Each test starts a game as Bogg or Gooey, presses keys, then follows the sprite's control code
 * through a move until it falls back to 0, polling because the game thread changes it.
 */
package com.tellevik.kirbj;

import com.tellevik.kirbj.charpack.galbo.Galbo;
import org.junit.Test;

import java.awt.event.KeyEvent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** MeleeAction, HoldHub and HarpoonAction through the characters that use them. */
public class MeleeTest {
	@Test
	public void tailSweepStepsAndEnds() throws Exception {
		try (Game g = new Game().play(false)) {
			g.press(KeyEvent.VK_DOWN);
			// Down is held for 200 ms before Z, so the game sees both together and gives control
			// 4, the Tail Sweep.
			Game.pause(200);
			g.press(KeyEvent.VK_Z);
			g.waitFor("Tail Sweep", () -> g.sprite().getControl() == 4);
			g.release(KeyEvent.VK_Z);
			g.release(KeyEvent.VK_DOWN);
			g.waitFor("the sweep to end", () -> g.sprite().getControl() != 4);
		}
	}

	@Test
	public void caughtFoeIsThrownByTheHubsDefaultMove() throws Exception {
		try (Game g = new Game().play(false)) {
			// A 4-pixel gap puts the Galbo within reach of the catch started by C.
			DreamLander foe = g.beside(new Galbo(0, 0, 0), 4);
			Game.pause(100);
			g.tap(KeyEvent.VK_C);
			g.waitFor("the catch and the hub", () -> g.sprite().getControl() == 11);
			// With no key pressed, the hub (11) moves on by itself to the Backbreaker (10), and
			// the Galbo's lost life shows the throw hit.
			g.waitFor("the Backbreaker", () -> g.sprite().getControl() == 10);
			g.waitFor("the throw to end", () -> g.sprite().getControl() == 0);
			assertFalse(g.sprite().isHolding());
			assertTrue("life " + foe.getLife(), foe.getLife() < foe.getMaxLife());
		}
	}

	@Test
	public void directionKeyInTheHubPicksTheThrow() throws Exception {
		try (Game g = new Game().play(false)) {
			g.beside(new Galbo(0, 0, 0), 4);
			Game.pause(100);
			g.tap(KeyEvent.VK_C);
			g.waitFor("the hub", () -> g.sprite().getControl() == 11);
			// A direction key while in the hub picks the throw instead: Down gives control 8, the
			// DDT.
			g.tap(KeyEvent.VK_DOWN);
			g.waitFor("the DDT", () -> g.sprite().getControl() == 8);
		}
	}

	@Test
	public void releasedTongueDrawsBack() throws Exception {
		try (Game g = new Game().play(true)) {
			// With nothing in front, the tongue (control 1) draws back to 0 with nothing held.
			g.tap(KeyEvent.VK_Z);
			g.waitFor("the tongue", () -> g.sprite().getControl() == 1);
			g.waitFor("the tongue back", () -> g.sprite().getControl() == 0);
			assertFalse(g.sprite().isHolding());
		}
	}
}

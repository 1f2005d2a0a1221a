/*
 * Starts SaveTday through Game without play, so each test sees the intro first, then checks the
 * menu's music button and both start buttons.
 */
package com.tellevik.kirbj;

import org.junit.Test;

import java.awt.event.KeyEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The intro, the title menu's music toggle and the two start buttons, as the host starts SaveTday. */
public class StartTest {
	@Test
	public void introPlaysThroughToTheMenu() throws Exception {
		try (Game g = new Game()) {
			long start = System.currentTimeMillis();
			g.waitFor("the intro's dialogue", () -> g.game.mode == KirbyJ.GameState.STORY_MODE
					|| g.game.mode == KirbyJ.GameState.ANIMATION);
			// Gives the intro up to five minutes to reach the menu by itself, after waitFor's 20
			// seconds for its dialogue.
			while (g.game.mode != KirbyJ.GameState.MENU_MODE && System.currentTimeMillis() - start < 300000)
				Game.pause(100);
			assertEquals(KirbyJ.GameState.MENU_MODE, g.game.mode);
		}
	}

	@Test
	public void keySkipsTheIntro() throws Exception {
		try (Game g = new Game()) {
			// The short pause lets the intro begin before the space key is sent.
			Game.pause(500);
			g.tap(KeyEvent.VK_SPACE);
			g.waitFor("the title menu", () -> g.game.mode == KirbyJ.GameState.MENU_MODE);
		}
	}

	@Test
	public void musicToggleCycles() throws Exception {
		try (Game g = new Game()) {
			// Clicks at 10,10 until the intro gives way to the menu.
			g.waitFor("the title menu", () -> g.game.mode == KirbyJ.GameState.MENU_MODE || g.click(10, 10));
			Game.pause(200);
			assertTrue(g.game.playMusic() && g.game.playSound() && (Boolean) g.field("bgPlaying"));
			// The button at 785,10 cycles music and sound on, then sound only, then both off, then
			// back to both on; bgPlaying follows the music.
			g.click(785, 10);
			assertTrue(!g.game.playMusic() && g.game.playSound() && !(Boolean) g.field("bgPlaying"));
			g.click(785, 10);
			assertFalse(g.game.playMusic() || g.game.playSound());
			g.click(785, 10);
			assertTrue(g.game.playMusic() && g.game.playSound() && (Boolean) g.field("bgPlaying"));
		}
	}

	@Test
	public void startsAsEitherCharacterInRoomZero() throws Exception {
		// Each character gets its own game, closed by the try before the next starts.
		for (boolean gooey : new boolean[] {false, true})
			try (Game g = new Game().play(gooey)) {
				assertEquals(gooey ? "Gooey" : "Squeaky Bogg", g.sprite().getName());
				assertEquals(0, g.game.stage.getSceneNumber());
				assertEquals(3, g.sprite().getLives());
				int x = g.sprite().getX();
				g.press(KeyEvent.VK_RIGHT);
				g.waitFor("the walk", () -> g.sprite().getX() > x + 20);
				g.release(KeyEvent.VK_RIGHT);
				// Art that is missing, or that no image reader knows, loads blank and loading goes on.
				for (String name : new String[] {"none.gif", "StartTest.class"}) {
					RelativeImage art = new ResourceImage(StartTest.class, name, 0, 0);
					art.prepImage();
					assertTrue(name, art.isLoaded());
				}
			}
	}
}

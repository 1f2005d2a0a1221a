/*
 * Walks SaveTday's rooms the way a player would, standing the sprite on a Portal and tapping Up,
 * and checks where it lands, the backdrop, pausing, death, game over and dialogue boxes. door
 * finds a portal by the scene it leads to, is clicks away any pause the test did not ask for, and
 * enter retries the door until the scene number changes.
 */
package com.tellevik.kirbj;

import com.tellevik.kirbj.portal.Portal;
import org.junit.Test;

import java.awt.Graphics2D;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import static org.junit.Assert.*;

/** SaveTday's doors, pause and death, driven as a player would. */
public class RoomsTest {
	/**
	 * Returns the first Portal on the field that leads to scene, or null when there is none, as in
	 * room 6, which has no door back.
	 */
	static Portal door(Game g, int scene) {
		for (FieldMobile m : g.onField())
			if (m instanceof Portal && ((Portal) m).getScene() == scene)
				return (Portal) m;
		return null;
	}

	/** Resumes play when another window on the shared display took the focus and so paused it. */
	static boolean is(Game g, KirbyJ.GameState mode) {
		// Only when some other mode is wanted; a test waiting for PAUSED must not click its way
		// out.
		if (mode != KirbyJ.GameState.PAUSED && g.game.mode == KirbyJ.GameState.PAUSED)
			g.click(400, 300);
		return g.game.mode == mode;
	}

	/** Puts the sprite at the door to the given room, presses Up, and waits to play in that room. */
	static void enter(Game g, int scene) {
		g.waitFor("door to " + scene, () -> is(g, KirbyJ.GameState.BATTLE_MODE) && door(g, scene) != null);
		// Up to 10 tries, each at least 400 ms apart, since an Up tap during a room change or a
		// pause may not take; the loop stops as soon as the scene number matches.
		for (int i = 0; i < 10 && g.game.stage.getSceneNumber() != scene; i++) {
			Portal p = door(g, scene);
			if (p != null && g.game.mode == KirbyJ.GameState.BATTLE_MODE) {
				// Lines up the sprite's middle and bottom with the door's, so the Up press is read
				// as standing at it.
				g.sprite().setMidX(p.getMidX());
				g.sprite().setFarY(p.getFarY());
				Game.pause(100);
				g.tap(KeyEvent.VK_UP);
			}
			Game.pause(400);
		}
		g.waitFor("room " + scene, () -> g.game.stage.getSceneNumber() == scene
				&& is(g, KirbyJ.GameState.BATTLE_MODE));
	}

	@Test
	public void doorsLinkTheRoomsAndLandBesideTheDoorBack() throws Exception {
		try (Game g = new Game().play(false)) {
			// Walks each door both ways: 0 to 1, back to 0, then 1 to 2 and back, and so on up to
			// 5, ending with 5 to 6.
			int[] path = {1, 0, 1, 2, 1, 2, 3, 2, 3, 4, 3, 4, 5, 4, 5, 6};
			// Indexed by room number 0 to 6 and compared with fx.bgimg after each entry.
			int[] backdrop = {55, 56, 56, 55, 55, 55, 55};
			for (int to : path) {
				int from = g.game.stage.getSceneNumber();
				enter(g, to);
				GoodGuy s = g.sprite();
				// way is 1 when the new room has a lower number, so getStartX(1) is the landing
				// spot when coming back; going from 2 to 1 gives way 1.
				byte way = (byte) (to < from ? 1 : 0);
				assertEquals(g.game.stage.getStartX(way), s.getMidX());
				assertEquals(backdrop[to], g.game.fx.bgimg);
				assertNotNull(g.game.stage.getBGMusic());
				Portal back = door(g, from);
				if (to == 6) {
					assertNull("room 6 has no door back", back);
				} else {
					// Within 225 pixels across and 150 up or down of the door that leads back.
					assertTrue(from + "->" + to + " lands beside the door back",
							Math.abs(back.getMidX() - s.getMidX()) <= 225 && Math.abs(back.getFarY() - s.getFarY()) <= 150);
				}
			}
		}
	}

	@Test
	public void releasingPOrLosingFocusPausesAndClickingThePictureResumes() throws Exception {
		try (Game g = new Game().play(true)) {
			// Releasing P, not pressing it, is what pauses.
			g.release(KeyEvent.VK_P);
			g.waitFor("pause by P", () -> g.game.mode == KirbyJ.GameState.PAUSED);
			g.click(400, 300);
			g.waitFor("resume", () -> g.game.mode == KirbyJ.GameState.BATTLE_MODE);
			// focusLost is called directly, as the window would on losing focus.
			g.game.focusLost(new FocusEvent(g.game, FocusEvent.FOCUS_LOST));
			g.waitFor("pause by focus loss", () -> g.game.mode == KirbyJ.GameState.PAUSED);
			g.click(400, 300);
			g.waitFor("resume", () -> g.game.mode == KirbyJ.GameState.BATTLE_MODE);
		}
	}

	@Test
	public void deathCostsALifeAndGameOverLeadsToCleanNewGames() throws Exception {
		try (Game g = new Game().play(false)) {
			enter(g, 1);
			GoodGuy s = g.sprite();
			g.waitFor("the blink after a start to end", () -> !s.isTransparent());
			// 10000 damage is used to kill the sprite in a single hit.
			s.damage((short) 10000, null, g.game.fx);
			g.waitFor("the death fall", () -> is(g, KirbyJ.GameState.DEATH_SEQUENCE));
			g.waitFor("respawn", () -> is(g, KirbyJ.GameState.BATTLE_MODE));
			// One death takes lives from 3 to 2 and respawns in the same room at the forward
			// start, with full life.
			assertEquals(2, s.getLives());
			assertEquals(1, g.game.stage.getSceneNumber());
			assertEquals(g.game.stage.getStartX((byte) 0), s.getMidX());
			assertEquals(s.getMaxLife(), s.getLife());
			// Lives set to 0 make each death a game over; rounds 0 and 2 start again as Bogg at x
			// 130 and round 1 as Gooey at 670, and each new game must be back in room 0 with 3
			// lives, full life and the forward start.
			for (int round = 0; round < 3; round++) {
				g.waitFor("the blink after a start to end", () -> is(g, KirbyJ.GameState.BATTLE_MODE) && !g.sprite().isTransparent());
				g.sprite().setLives((byte) 0);
				g.sprite().damage((short) 10000, null, g.game.fx);
				g.waitFor("game over", () -> is(g, KirbyJ.GameState.STORY_MODE));
				g.click(400, 300);
				g.waitFor("title menu", () -> g.game.mode == KirbyJ.GameState.MENU_MODE);
				Game.pause(200);
				g.click(round == 1 ? 670 : 130, 200);
				g.waitFor("new game", () -> g.game.mode == KirbyJ.GameState.BATTLE_MODE);
				assertEquals(0, g.game.stage.getSceneNumber());
				assertEquals(3, g.sprite().getLives());
				assertEquals(g.sprite().getMaxLife(), g.sprite().getLife());
				assertEquals(g.game.stage.getStartX((byte) 0), g.sprite().getMidX());
			}
		}
	}

	/** Enter on room 6's first box, while it types its first line, shows the rest of that line at once. */
	@Test
	public void enterFinishesTheLineOfATypingDialogueBox() throws Exception {
		try (Game g = new Game().play(false)) {
			// Enters rooms 1 to 6 one after another, using each door forward.
			for (int s = 1; s <= 6; s++) enter(g, s);
			// place above 3 while lineNum is still 0 means the first line is partly typed.
			g.waitFor("a box typing its first line", () -> BossEndingTest.box(g) != null
					&& (Integer) Game.field(BossEndingTest.box(g), DialogueBox.class, "place") > 3);
			DialogueBox d = BossEndingTest.box(g);
			assertEquals(0, Game.field(d, DialogueBox.class, "lineNum"));
			long t = System.currentTimeMillis();
			g.tap(KeyEvent.VK_ENTER);
			g.waitFor("the line finished", () -> (Integer) Game.field(d, DialogueBox.class, "lineNum") > 0);
			// Taking under a second is how the test tells a finished line from one typed out.
			assertTrue("at once, not typed out", System.currentTimeMillis() - t < 1000);
			assertFalse(d.isFinished());
		}
	}

	/** Enter while a box stands on a blank line, or just after its last line, leaves it to draw on. */
	@Test
	public void enterOnABlankLineOrAfterTheLastLineIsHarmless() {
		// Draws into an offscreen image, so no running game is needed.
		Graphics2D g = new BufferedImage(400, 100, BufferedImage.TYPE_INT_ARGB).createGraphics();
		DialogueBox.setFRC(g);
		DialogueBox d = new DialogueBox("   Wait!\n\n   Dibs.", 0, 0, 400, 100, null, false);
		for (int line : new int[] {1, 3}) {
			while ((Integer) Game.field(d, DialogueBox.class, "lineNum") < line)
				d.draw(g, null, 0, 0);
			d.goToEnd();
			assertEquals(0, Game.field(d, DialogueBox.class, "place"));
		}
	}
}

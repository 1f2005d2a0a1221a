/*
 * Plays SaveTday through to its boss room and its ending and checks the camera lock, the life bar,
 * the dialogue boxes and the credits. Private game state is read by name through Game.field; box,
 * text and shown are small readers built on it. The rooms are always entered one by one from 1, as
 * RoomsTest.enter is called for each.
 */
package com.tellevik.kirbj;

import com.tellevik.graphical.Fixture;
import com.tellevik.kirbj.charpack.moogong.Moogong;
import com.tellevik.kirbj.gamepack.savetday.OmetonDud;
import com.tellevik.kirbj.gamepack.savetday.SaveTday;
import com.tellevik.kirbj.gui.FixedImage;
import com.tellevik.kirbj.gui.SingleDisplay;
import org.junit.Test;

import java.awt.event.KeyEvent;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** SaveTday's boss Moogong in room 4, and the ending in room 6. */
public class BossEndingTest {
	/** addBoss(Moogong.class, 8,12, 10,12): the view locks centred on tiles 8..10 (x 600..824). */
	@Test
	public void moogongLocksTheCameraOnItsAreaAndReleasesItWhenBeaten() throws Exception {
		try (Game g = new Game().play(false)) {
			// Rooms 1 to 4 are entered in order to reach the boss room.
			for (int s = 1; s <= 4; s++) RoomsTest.enter(g, s);
			// Placing the sprite here is what the wait for the boss relies on.
			g.sprite().setMidX(337);
			g.sprite().setFarY(974);
			g.waitFor("the boss", () -> g.find(Moogong.class) != null);
			Moogong m = g.find(Moogong.class);
			g.waitFor("the locked view", () -> RoomsTest.is(g, KirbyJ.GameState.BATTLE_MODE) && Boolean.TRUE.equals(g.field("boxed")));
			// (600 + 824) / 2 = 712, the middle of the area given in the test's comment, and viewX
			// + 400 is checked against that middle.
			assertEquals(712, (Integer) g.field("viewX") + 400);
			assertNotNull("life bar", g.field("enemyTracker"));
			// A bar for one foe takes no other, and the game plays on.
			g.game.fx.setInterrupt(Battlefield.Interrupt.ADDTOLIFEBAR, m);
			// The bar fills its 143 pixels, then slides to the life left: 100 of 300 is 47, not 100.
			Object bar = g.field("enemyTracker");
			// Game.field with SingleDisplay.class reads the field declared in that class on the
			// bar object.
			g.waitFor("the full bar", () -> Integer.valueOf(143).equals(Game.field(bar, SingleDisplay.class, "curProgress")));
			// Taking away the life minus 100 leaves Moogong with exactly 100.
			m.reduceLife((short) (m.getLife() - 100));
			// 143 × 100 / 300 = 47.67, and the bar shows 47, the part below the point.
			g.waitFor("the bar at a third", () -> Integer.valueOf(47).equals(Game.field(bar, SingleDisplay.class, "curProgress")));
			short[][] f = g.game.fx.field;
			// While the view is locked, these tile cells at row 10, columns 3 and 15 must carry
			// these bits; the checks after the fight require them to be gone.
			assertTrue("left wall", (f[10][3] & 0x8002) == 0x8002);
			assertTrue("right wall", (f[10][15] & 0x8001) == 0x8001);
			short first = m.getLife();
			// There are at most 40 rounds. A blow of 150 is dealt only while Moogong is not
			// transparent, and the loop stops as soon as find no longer returns this Moogong.
			for (int i = 0; i < 40 && g.find(Moogong.class) == m; i++) {
				RoomsTest.is(g, KirbyJ.GameState.BATTLE_MODE);
				if (!m.isTransparent()) m.damage((short) 150, g.sprite(), g.game.fx);
				Game.pause(300);
			}
			assertTrue("life fell from " + first, m.getLife() < first);
			g.waitFor("bar gone", () -> g.field("enemyTracker") == null);
			g.waitFor("view released", () -> Boolean.FALSE.equals(g.field("boxed")));
			assertEquals(0, f[10][3] & 0x8002);
			assertEquals(0, f[10][15] & 0x8001);
		}
	}

	static DialogueBox box(Game g) {
		// Null whenever no dialogue box is open, which the waits below use.
		return (DialogueBox) g.field("dialogue");
	}

	/** Room 6 opens six boxes over the play, Dedede and the Ometon by turns; box 1 moves on by itself, the rest with Enter. */
	@Test
	public void roomSixPlaysItsSixBoxDialogueMovingOnByItselfAndWithEnter() throws Exception {
		// Play with true is the Gooey run; the credits test below shows this in its text check.
		try (Game g = new Game().play(true)) {
			for (int s = 1; s <= 6; s++) RoomsTest.enter(g, s);
			List<DialogueBox> seen = new ArrayList<>();
			for (int i = 0; i < 6; i++) {
				// Each box must be a new instance, so one box that stays open is not counted
				// twice.
				g.waitFor("box " + (i + 1), () -> box(g) != null && !seen.contains(box(g)));
				DialogueBox d = box(g);
				seen.add(d);
				assertEquals(KirbyJ.GameState.BATTLE_MODE, g.game.mode);
				// Even-numbered boxes show Dedede's face and odd-numbered ones show the Ometon's.
				assertSame(i % 2 == 0 ? SaveTday.IMG_DEDEDETALK : SaveTday.IMG_OMETONTALK, Game.field(d, DialogueBox.class, "face"));
				// The first box moves on by itself, so it gets no Enter.
				if (i == 0) continue;
				g.waitFor("box " + (i + 1) + " typed", () -> RoomsTest.is(g, KirbyJ.GameState.BATTLE_MODE)
						&& (Integer) Game.field(d, DialogueBox.class, "place") == -1);
				g.press(KeyEvent.VK_ENTER);
				// The box must count as finished right after Enter is pressed, before the key is
				// released.
				assertTrue("Enter ends the wait of box " + (i + 1), d.isFinished());
				g.release(KeyEvent.VK_ENTER);
			}
			g.waitFor("the dialogue's end", () -> box(g) == null);
		}
	}

	static String text(DialogueBox d) throws Exception {
		// The characters of each non-null line are joined with no separator, so the startsWith
		// check below sees the lines run together.
		StringBuilder b = new StringBuilder();
		for (Object line : (List<?>) Game.field(d, DialogueBox.class, "msgs"))
			if (line != null) {
				AttributedCharacterIterator it = ((AttributedString) line).getIterator();
				for (char c = it.first(); c != AttributedCharacterIterator.DONE; c = it.next())
					b.append(c);
			}
		return b.toString();
	}

	/** The fixture of that class and width on the screen's overlay, or null. */
	static <T extends Fixture> T shown(Game g, Class<T> c, int width) {
		Object wheel = g.field("statGraph");
		// The overlay list is read while holding its own lock, and the first match of that class
		// and width is returned.
		synchronized (wheel) {
			for (Object f : (List<?>) wheel)
				if (c.isInstance(f) && ((Fixture) f).getWidth() == width)
					return c.cast(f);
		}
		return null;
	}

	/** Beating room 6's OmetonDud ends the dialogue; after the wait the credits name the character; a click then leads to the menu. */
	@Test
	public void beatingOmetonDudEndsTheDialogueThenTheCreditsLeadToTheMenu() throws Exception {
		// The same ending is checked once with Bogg (false) and once with Gooey (true).
		for (boolean gooey : new boolean[] {false, true}) {
			try (Game g = new Game().play(gooey)) {
				for (int s = 1; s <= 6; s++) RoomsTest.enter(g, s);
				g.waitFor("the dialogue", () -> box(g) != null);
				OmetonDud m = g.find(OmetonDud.class);
				assertNotNull("OmetonDud stands in room 6", m);
				// Blows of 100 are dealt for at most 20 rounds, and only while OmetonDud is not
				// transparent.
				for (int i = 0; i < 20 && g.find(OmetonDud.class) == m; i++) {
					RoomsTest.is(g, KirbyJ.GameState.BATTLE_MODE);
					if (!m.isTransparent()) m.damage((short) 100, g.sprite(), g.game.fx);
					Game.pause(300);
				}
				g.waitFor("the dialogue ended", () -> box(g) == null);
				Game.pause(2000);
				// Two seconds after the dialogue closes, the mode must still be battle mode, which
				// shows there is a wait before the credits.
				assertEquals("the wait before the credits", KirbyJ.GameState.BATTLE_MODE, g.game.mode);
				assertNull(box(g));
				g.waitFor("the credits", () -> RoomsTest.is(g, KirbyJ.GameState.STORYSCENE) && shown(g, DialogueBox.class, 650) != null);
				assertSame(((StdKirbyJ) g.game).closingSong, g.field("bgMusic"));
				DialogueBox credits = shown(g, DialogueBox.class, 650);
				assertNotNull("Pep Brews picture", shown(g, FixedImage.class, 495));
				assertTrue(text(credits).startsWith("   And so, " + (gooey ? "Gooey" : "Squeaky Bogg") + " saved the day!"));
				// The credits get up to 100 seconds to play out, checked once a second.
				for (int i = 0; i < 100 && !credits.isFinished(); i++) Game.pause(1000);
				assertTrue("credits played out", credits.isFinished());
				Game.pause(300);
				// The click is made only after the credits have finished, and the menu must follow
				// it.
				g.click(400, 300);
				g.waitFor("title menu", () -> g.game.mode == KirbyJ.GameState.MENU_MODE);
			}
		}
	}
}

/*
 * Drives Squeaky Bogg with simulated key presses in a running Game and checks its position,
 * control number, life and what stands on the field. Each test opens its own Game in
 * try-with-resources, so the game is closed even when an assertion fails. The static helpers are
 * shared: moveBeside places a foe a set gap in front of Bogg, and throwUntilBeaten calls it before
 * each catch. Control numbers are read through the labels the waits give them; for example, 0 is
 * walking, 3 is the duck and 6 is the float.
 */
package com.tellevik.kirbj;

import com.tellevik.kirbj.charpack.bogg.CookiesItem;
import com.tellevik.kirbj.charpack.galbo.Galbo;
import com.tellevik.kirbj.charpack.gordo.Gordo;
import com.tellevik.kirbj.charpack.mrpumpkin.MrPUmpkin;
import com.tellevik.kirbj.charpack.tookey.Tookey;
import com.tellevik.kirbj.charpack.tookey.TurkeyLegItem;
import com.tellevik.kirbj.charpack.wizzer.Wizzer;
import org.junit.Test;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Squeaky Bogg in SaveTday's room 0: moving, its moves, the enemies and the items. */
public class BoggPlayTest {
	/** Jump, float with Up again, land at y0, puff back to walking with Z, then duck and stand. */
	static void jumpFloatPuffDuck(Game g, int y0) {
		// The second Up press must come after the first has lifted Bogg more than 30 pixels, or it
		// would not start the float.
		GoodGuy s = g.sprite();
		g.tap(KeyEvent.VK_UP);
		g.waitFor("the jump", () -> s.getY() < y0 - 30);
		g.tap(KeyEvent.VK_UP);
		g.waitFor("the float", () -> s.getControl() == 6);
		g.waitFor("landing", () -> s.getY() == y0);
		// Z is tapped only after landing, so the puff is tested from the ground at y0.
		g.tap(KeyEvent.VK_Z);
		g.waitFor("the puff back to walking", () -> s.getControl() == 0);
		g.press(KeyEvent.VK_DOWN);
		g.waitFor("the duck", () -> s.getControl() == 3);
		g.release(KeyEvent.VK_DOWN);
		g.waitFor("standing", () -> s.getControl() == 0);
	}

	@Test
	public void walksJumpsFloatsDucksAndTheCameraFollows() throws Exception {
		try (Game g = new Game().play(false)) {
			GoodGuy s = g.sprite();
			int y0 = s.getY();
			assertEquals(0, g.field("viewX"));
			Game.pause(300);
			g.press(KeyEvent.VK_RIGHT);
			// Right stays held after this for another 300 ms, so the next assertion shows that the
			// wall stops Bogg at a far edge of 600.
			g.waitFor("the wall at column 8", () -> s.getFarX() >= 590);
			Game.pause(300);
			g.release(KeyEvent.VK_RIGHT);
			assertTrue("far x " + s.getFarX(), s.getFarX() <= 600);
			// viewX started at 0, so any positive value means the camera scrolled with the walk.
			assertTrue("the camera follows", (Integer) g.field("viewX") > 0);
			jumpFloatPuffDuck(g, y0);
			g.press(KeyEvent.VK_LEFT);
			g.waitFor("walking left", () -> s.getX() < 400);
			g.release(KeyEvent.VK_LEFT);
			// Walking left to x below 400 must bring the camera back to 0.
			g.waitFor("the camera back", () -> (Integer) g.field("viewX") == 0);
		}
	}
	/** Puts a foe already on the field gap pixels in front of the sprite, at its height. */
	static void moveBeside(Game g, DreamLander foe, int gap) {
		GoodGuy s = g.sprite();
		// Facing right, with a far edge of 500 and a gap of 4, the foe's x becomes 504. Facing
		// left, with x 500 and a foe 40 wide, it becomes 500 - 4 - 40 = 456, so the foe's far edge
		// is 4 pixels short of Bogg.
		foe.setX(s.getFace() ? s.getFarX() + gap : s.getX() - gap - (foe.getFarX() - foe.getX()));
		// Matching the far Y lines up the feet, whatever the two heights are.
		foe.setFarY(s.getFarY());
	}

	/** Catches the foe with the Backdrop and lets the hub's default throw finish, until it is beaten. */
	static void throwUntilBeaten(Game g, DreamLander foe) {
		GoodGuy s = g.sprite();
		// At most four catches are tried, and the loop stops early once the foe's life reaches 0.
		for (int i = 0; i < 4 && foe.getLife() > 0; i++) {
			// The catch is started only from plain walking, with nothing held and no hurt in
			// progress; otherwise C might not start the Backdrop.
			g.waitFor("Bogg free", () -> s.getControl() == 0 && !s.isHolding() && !s.isHurting());
			moveBeside(g, foe, 4);
			Game.pause(100);
			g.tap(KeyEvent.VK_C);
			// Control leaves 0 when the catch starts and comes back to 0 only once the throw is
			// done. No direction key is pressed, so the hold waits out its turns and takes its
			// default throw.
			g.waitFor("the catch", () -> s.getControl() != 0);
			g.waitFor("the throw to end", () -> s.getControl() == 0);
		}
		// The last check is made after the loop as well, so a foe that was only beaten in the
		// fourth round is still seen to leave the field.
		g.waitFor(foe.getName() + " beaten and gone", () -> foe.getLife() == 0 && !g.onField().contains(foe));
	}

	@Test
	public void tailSpringAndThrowsThatBeatAFoe() throws Exception {
		try (Game g = new Game().play(false)) {
			GoodGuy s = g.sprite();
			int y0 = s.getY();
			// Lifting Bogg 600 pixels puts it in mid-air, where Down gives control 5 instead of
			// the duck.
			s.setY(y0 - 600);
			g.press(KeyEvent.VK_DOWN);
			g.waitFor("the Tail Spring", () -> s.getControl() == 5);
			g.release(KeyEvent.VK_DOWN);
			g.waitFor("landing", () -> s.getControl() == 0 && s.getY() == y0);
			throwUntilBeaten(g, g.beside(new Galbo(0, 0, 0), 4));
			assertFalse("Bogg stays invincible after the throw", s.isInvincible());
		}
	}

	@Test
	public void enemiesHurtBoggAndAreBeatenButGordoIsNot() throws Exception {
		try (Game g = new Game().play(false)) {
			GoodGuy s = g.sprite();
			for (DreamLander foe : new DreamLander[] {new Galbo(0, 0, 0), new Tookey(0, 0, 0), new Wizzer(0, 0, 0),
					new MrPUmpkin(0, 0, 0)}) {
				g.waitFor("Bogg open to harm", () -> !s.isInvincible() && s.getControl() == 0);
				// Bogg's life is refilled first, so the wait below notices the next blow from this
				// foe.
				s.increaseLife(s.getMaxLife());
				g.beside(foe, -20);
				g.waitFor(foe.getName() + " hurting Bogg", () -> s.getLife() < s.getMaxLife());
				throwUntilBeaten(g, foe);
			}
			Gordo gordo = g.beside(new Gordo(0, 0, 1 << 4), 100);
			int gy = gordo.getY();
			g.waitFor("Gordo moving on its line", () -> gordo.getY() != gy);
			// The assertion fixes where beside put Gordo: 100 pixels past Bogg's far edge.
			assertEquals(s.getFarX() + 100, gordo.getX());
			g.waitFor("Bogg free", () -> s.getControl() == 0 && !s.isHurting());
			moveBeside(g, gordo, 4);
			g.tap(KeyEvent.VK_C);
			Game.pause(1500);
			// After a C tap beside it and 1.5 s of play, Gordo has the same life and is still on
			// the field, unlike the four foes above.
			assertEquals(gordo.getMaxLife(), gordo.getLife());
			assertTrue(g.onField().contains(gordo));
		}
	}

	@Test
	public void cookiesAndATookeysTurkeyLegHeal() throws Exception {
		try (Game g = new Game().play(false)) {
			GoodGuy s = g.sprite();
			s.reduceLife((short) 120);
			short hurt = s.getLife();
			// Bogg is moved where the cookies stand, with its feet at y 75; the wait below only
			// passes once its life has risen from the hurt value.
			s.setX(63 * 75);
			s.setFarY(75);
			g.waitFor("the cookies eaten", () -> s.getLife() > hurt);
			Game.pause(1000);
			assertTrue(g.onField().stream().noneMatch(m -> m instanceof CookiesItem));
			s.setX(305);
			s.setY(761);
			Game.pause(500);
			// A beaten Tookey leaves its leg by chance (one in ten), so a flock of them is beaten.
			List<Tookey> flock = new ArrayList<>();
			// With a one-in-ten chance each, fifty Tookeys leave no leg at all only 0.9^50 ≈ 0.5%
			// of the time.
			for (int i = 0; i < 50; i++)
				flock.add(g.beside(new Tookey(0, 0, 0), 100));
			Game.pause(300);
			for (Tookey t : flock)
				t.damage(t.getMaxLife(), s, g.game.fx);
			g.waitFor("a turkey leg", () -> g.onField().stream().anyMatch(m -> m instanceof TurkeyLegItem));
			g.waitFor("Bogg open to harm", () -> !s.isInvincible());
			// The second cut of 120 comes after the leg has appeared, so walking right is what
			// raises the life.
			s.reduceLife((short) 120);
			short low = s.getLife();
			g.press(KeyEvent.VK_RIGHT);
			g.waitFor("the leg eaten", () -> s.getLife() > low);
			g.release(KeyEvent.VK_RIGHT);
			g.waitFor("the leg gone", () -> g.onField().stream().noneMatch(m -> m instanceof TurkeyLegItem));
		}
	}
}

/*
 * Drives a Gooey game through Game, placing foes with beside and then polling the sprite's control
 * code, its holding flag and the game mode, because the game runs on its own thread and each key
 * only shows up some frames later. ability turns the sprite's ability into text, giving "" for
 * none, so tests can compare it with strings such as "Gooey's Burning". catchAndSwallow is the
 * step most tests share: it first needs the sprite free in battle mode, and it returns only once
 * the mouth is empty and the foe has left the field.
 */
package com.tellevik.kirbj;

import com.tellevik.kirbj.act.Act;
import com.tellevik.kirbj.charpack.bogg.CookiesItem;
import com.tellevik.kirbj.charpack.galbo.Galbo;
import com.tellevik.kirbj.charpack.wizzer.Wizzer;
import com.tellevik.kirbj.gamepack.savetday.OmetonDud;
import org.junit.Test;

import java.awt.event.KeyEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Gooey in SaveTday's room 0: its tongue, swallowing and copying, the star it spits, and dropped abilities. */
public class GooeyPlayTest {
	static String ability(Game g) {
		Act a = g.sprite().getAbility();
		return a == null ? "" : a.toString();
	}

	/** Catches the foe with the tongue (the M key, Gooey's base move) and swallows it with Down. */
	static void catchAndSwallow(Game g, FieldMobile foe) {
		GoodGuy s = g.sprite();
		// Waiting for control 0 in battle mode means the M press starts from a free sprite, not
		// during an earlier move or the ability display.
		g.waitFor("Gooey free", () -> s.getControl() == 0 && g.game.mode == KirbyJ.GameState.BATTLE_MODE);
		g.press(KeyEvent.VK_M);
		// Control 7 together with holding is what these tests take as a full mouth, so M stays
		// held until the catch has landed.
		g.waitFor("a full mouth", () -> s.getControl() == 7 && s.isHolding());
		g.release(KeyEvent.VK_M);
		g.tap(KeyEvent.VK_DOWN);
		// The foe must be gone from the field copy as well, which shows it was swallowed and not
		// just let go.
		g.waitFor("the swallow", () -> !s.isHolding() && !g.onField().contains(foe));
	}

	@Test
	public void tongueShootsOnTheSideGooeyFaces() throws Exception {
		try (Game g = new Game().play(true)) {
			GoodGuy s = g.sprite();
			g.tap(KeyEvent.VK_LEFT);
			g.waitFor("facing left", () -> !s.getFace());
			Game.pause(300);
			// Because Gooey now faces left, beside puts its foe on the left; this Galbo is placed
			// by hand 40 pixels past the sprite's far edge, on the side behind it.
			DreamLander behind = new Galbo(0, 0, 0);
			behind.reset();
			behind.setX(s.getFarX() + 40);
			behind.setFarY(s.getFarY());
			g.game.fx.ready(behind);
			DreamLander ahead = g.beside(new Galbo(0, 0, 0), 40);
			Game.pause(100);
			g.press(KeyEvent.VK_Z);
			g.waitFor("a full mouth", () -> s.getControl() == 7 && s.isHolding());
			g.release(KeyEvent.VK_Z);
			// Only the foe on the side Gooey faces is taken; the one behind stays on the field.
			assertFalse(g.onField().contains(ahead));
			assertTrue(g.onField().contains(behind));
		}
	}

	@Test
	public void swallowedFoesGiveTheirAbilitiesAndASpatStarHurts() throws Exception {
		try (Game g = new Game().play(true)) {
			GoodGuy s = g.sprite();
			// Each row pairs a foe with the ability name expected after swallowing it; the last
			// one, Ice, is the ability checked again after the spit.
			Object[][] foes = {{new Galbo(0, 0, 0), "Burning"}, {new Wizzer(0, 0, 0), "Beam"},
					{new OmetonDud(0, 0, 0), "Ice"}};
			for (Object[] f : foes) {
				catchAndSwallow(g, g.beside((DreamLander) f[0], 40));
				g.waitFor(f[1] + " copied", () -> ability(g).equals("Gooey's " + f[1]));
				// The display has to come and pass before the next catchAndSwallow, whose first
				// wait needs battle mode again.
				g.waitFor("the ability display", () -> g.game.mode == KirbyJ.GameState.DISPLAY_ABILITY);
			}
			g.waitFor("Gooey free", () -> s.getControl() == 0 && g.game.mode == KirbyJ.GameState.BATTLE_MODE);
			g.beside(new Galbo(0, 0, 0), 40);
			g.press(KeyEvent.VK_M);
			g.waitFor("a full mouth", () -> s.getControl() == 7 && s.isHolding());
			g.release(KeyEvent.VK_M);
			// A second Galbo, 100 pixels out, is the target for the star spat from the full mouth.
			DreamLander target = g.beside(new Galbo(0, 0, 0), 100);
			g.tap(KeyEvent.VK_Z);
			// Control 9 with an empty mouth is taken as the spit; the Ice copied earlier must
			// survive it.
			g.waitFor("the spit", () -> s.getControl() == 9 && !s.isHolding());
			g.waitFor("the star hitting the Galbo", () -> target.getLife() < target.getMaxLife());
			assertEquals("Gooey's Ice", ability(g));
		}
	}

	@Test
	public void abilityShowsWorksCyclesAndDropsAsAStarWhenHurt() throws Exception {
		try (Game g = new Game().play(true)) {
			GoodGuy s = g.sprite();
			catchAndSwallow(g, g.beside(new Galbo(0, 0, 0), 40));
			g.waitFor("the ability display", () -> g.game.mode == KirbyJ.GameState.DISPLAY_ABILITY);
			g.waitFor("play again", () -> g.game.mode == KirbyJ.GameState.BATTLE_MODE && s.getControl() == 0);
			int x = s.getX();
			g.press(KeyEvent.VK_Z);
			// Burning is seen as control 11 together with the sprite moving more than 50 pixels
			// past where it started.
			g.waitFor("Burning", () -> s.getControl() == 11 && s.getX() > x + 50);
			g.release(KeyEvent.VK_Z);
			g.waitFor("Burning done", () -> s.getControl() == 0);
			g.press(KeyEvent.VK_SHIFT);
			g.release(KeyEvent.VK_SHIFT);
			g.waitFor("cycled to the tongue", () -> ability(g).equals("Gooey's Tongue"));
			g.press(KeyEvent.VK_CONTROL);
			g.release(KeyEvent.VK_CONTROL);
			g.waitFor("cycled back", () -> ability(g).equals("Gooey's Burning"));
			// The hit below has to come after invincibility ends, otherwise the life would not
			// drop.
			g.waitFor("Gooey open to harm", () -> !s.isInvincible());
			short life = s.getLife();
			// A gap of -20 makes the Galbo overlap the sprite's front edge, so it touches Gooey at
			// once.
			g.beside(new Galbo(0, 0, 0), -20);
			g.waitFor("Gooey hurt", () -> s.getLife() < life);
			// Being hurt puts Gooey back on the tongue, and the lost ability shows up on the field
			// as a BouncingStar.
			assertEquals("Gooey's Tongue", ability(g));
			g.waitFor("the star", () -> g.onField().stream().anyMatch(m -> m instanceof BouncingStar));
			FieldMobile star = g.onField().stream().filter(m -> m instanceof BouncingStar).findFirst().get();
			g.waitFor("Gooey free", () -> !s.isHurting() && s.getControl() == 0);
			// The Galbo is on the right: the star is caught on the left.
			g.tap(KeyEvent.VK_LEFT);
			g.waitFor("facing left", () -> !s.getFace());
			// Subtracting the star's width puts its far edge 40 pixels left of the sprite: with
			// the sprite at x 300 and a star 30 wide, the star goes to x 230 and ends at 260.
			star.setX(s.getX() - 40 - (star.getFarX() - star.getX()));
			star.setFarY(s.getFarY());
			catchAndSwallow(g, star);
			g.waitFor("Burning back", () -> ability(g).equals("Gooey's Burning"));
		}
	}

	@Test
	public void gooeyMovesMeetsFoesAndEatsCookies() throws Exception {
		try (Game g = new Game().play(true)) {
			GoodGuy s = g.sprite();
			int y0 = s.getY();
			Game.pause(300);
			g.press(KeyEvent.VK_RIGHT);
			g.waitFor("the wall at column 8", () -> s.getFarX() >= 590);
			g.release(KeyEvent.VK_RIGHT);
			// Reuses the Bogg test's jump, float, puff and duck routine, starting from the height
			// taken before walking.
			BoggPlayTest.jumpFloatPuffDuck(g, y0);
			short life = s.getLife();
			g.beside(new Galbo(0, 0, 0), -20);
			g.waitFor("a Galbo hurting Gooey", () -> s.getLife() < life);
			short hurt = s.getLife();
			// Moves the sprite to x 4725 (63 times 75) with its bottom at 75, where the life gain
			// awaited next shows the cookies were eaten.
			s.setX(63 * 75);
			s.setFarY(75);
			g.waitFor("the cookies eaten", () -> s.getLife() > hurt);
			Game.pause(1000);
			assertTrue(g.onField().stream().noneMatch(m -> m instanceof CookiesItem));
		}
	}

}

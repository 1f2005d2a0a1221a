/*
 * Runs engine parts that the SaveTday rooms never reach: FightningBug and GoodGalbo as played
 * characters, a FinalDoor, a PepBrewItem and a scripted cut scene. Each test builds its flat rooms
 * through EngineEnemiesTest.run and its Pack. Pack.scene is static, so the cut-scene test puts it
 * back to a no-op in a finally block; otherwise a later test would run this script.
 */
package com.tellevik.kirbj;

import com.tellevik.kirbj.EngineEnemiesTest.Pack;
import com.tellevik.kirbj.charpack.fbug.FightningBug;
import com.tellevik.kirbj.charpack.galbo.Galbo;
import com.tellevik.kirbj.charpack.galbo.GoodGalbo;
import com.tellevik.kirbj.gui.Machamera;
import com.tellevik.kirbj.gui.Machinate;
import com.tellevik.kirbj.gui.Machinators;
import com.tellevik.kirbj.gui.PauseAnimation;
import com.tellevik.kirbj.portal.FinalDoor;
import org.junit.Test;

import java.awt.event.KeyEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Engine pieces SaveTday does not use: other played characters, FinalDoor, PepBrewItem, cut-scene steps. */
public class EnginePiecesTest {
	private static void walksRight(Game r) {
		// Right is held until x has grown by more than 30, so the test only goes on once walking
		// input takes effect.
		int x = r.sprite().getX();
		r.press(KeyEvent.VK_RIGHT);
		r.waitFor("a walk", () -> r.sprite().getX() > x + 30);
		r.release(KeyEvent.VK_RIGHT);
	}

	@Test
	public void fightningBugPlaysCatchesAndThrowsFromItsHub() throws Exception {
		try (Game r = EngineEnemiesTest.run(() -> new FightningBug(0, 0, (short) 360), st -> {
			Pack.flatRoom(st);
			// A single Galbo is placed at column 6, ahead of the player.
			st.room().addEnemy(Galbo.class, 6, 6, new Object[0]);
		})) {
			walksRight(r);
			Galbo foe = r.find(Galbo.class);
			assertNotNull(foe);
			r.waitFor("the Backdrop catch and its hub", () -> {
				// C is tapped only while walking, so a catch or throw already in progress is never
				// cut short.
				if (r.sprite().getControl() == 0)
					r.tap(KeyEvent.VK_C);
				// Control 8 is what the test's label calls the hub that holds the catch.
				return r.sprite().getControl() == 8;
			});
			// Leaving control 8 with no key pressed means the hub has moved on to a throw.
			r.waitFor("a throw from the hub", () -> r.sprite().getControl() != 8);
			r.waitFor("the throw to hurt", () -> foe.getLife() < foe.getMaxLife());
		}
	}

	@Test
	public void goodGalboBurnsSleepsFreezesAndFightningBugTagsAlong() throws Exception {
		try (Game r = EngineEnemiesTest.run(() -> new GoodGalbo(0, 0, (short) 360), st -> {
			Pack.flatRoom(st);
			// FightningBug is added as a second player at column 4; the wait below checks that it
			// shows up.
			st.room().addPlayer(new FightningBug(0, 0, (short) 360), 4, 6, false);
		})) {
			walksRight(r);
			r.waitFor("the tag partner", () -> r.find(FightningBug.class) != null);
			GoodGuy galbo = r.sprite();
			r.press(KeyEvent.VK_Z);
			r.waitFor("Burning", () -> galbo.getControl() == 1);
			r.release(KeyEvent.VK_Z);
			// Sleep is the duck's action and heals 60 on waking.
			r.waitFor("Galbo free", () -> galbo.getControl() == 0);
			// The life is cut by 100 first, so the 60 healed on waking can be seen exactly.
			galbo.reduceLife((short) 100);
			short low = galbo.getLife();
			r.press(KeyEvent.VK_DOWN);
			r.waitFor("the duck", () -> galbo.getControl() == 4);
			// Z is tapped while Down is still held, during the duck (control 4), so the duck's
			// action is the one taken.
			r.tap(KeyEvent.VK_Z);
			r.release(KeyEvent.VK_DOWN);
			r.waitFor("Sleep", () -> galbo.getControl() == 3);
			// The wait needs both the return to walking and a life of exactly low + 60, so a heal
			// of a different size fails the test.
			r.waitFor("waking healed", () -> galbo.getControl() == 0 && galbo.getLife() == low + 60);
			// Ice, once a pack grants it.
			galbo.addAbility((byte) 2);
			r.tap(KeyEvent.VK_SHIFT);
			r.waitFor("Ice picked", () -> galbo.getAbility() == galbo.moves[2]);
			r.tap(KeyEvent.VK_Z);
			r.waitFor("Ice", () -> galbo.getControl() == 2);
		}
	}

	@Test
	public void finalDoorLeadsToItsRoom() throws Exception {
		try (Game r = EngineEnemiesTest.run(EngineEnemiesTest.BOGG, st -> {
			Pack.flatRoom(st);
			// The door at column 4 leads to scene 1, and the second flatRoom call below builds
			// that room.
			st.room().addDoor(FinalDoor.class, 4, 6, (byte) 1);
			Pack.flatRoom(st);
		})) {
			r.press(KeyEvent.VK_RIGHT);
			// Right is held until Bogg's middle is 20 pixels into column 4, where the door stands.
			r.waitFor("the door", () -> r.sprite().getMidX() >= 4 * Level.BG_SIZE + 20);
			r.release(KeyEvent.VK_RIGHT);
			r.tap(KeyEvent.VK_UP);
			r.waitFor("room 1", () -> r.game.stage.getSceneNumber() == 1 && r.game.mode == KirbyJ.GameState.BATTLE_MODE);
		}
	}

	@Test
	public void pepBrewItemHealsWhenTouched() throws Exception {
		try (Game r = EngineEnemiesTest.run(EngineEnemiesTest.BOGG, st -> {
			Pack.flatRoom(st);
			st.room().addItem(PepBrewItem.class, 4, 6, new Object[0]);
		})) {
			r.waitFor("the brew", () -> r.find(PepBrewItem.class) != null);
			r.sprite().reduceLife((short) 150);
			short low = r.sprite().getLife();
			// The brew stands two tiles right of Bogg, so the walk goes on until it is touched.
			r.press(KeyEvent.VK_RIGHT);
			// The life must rise by exactly 120, so only the brew's heal passes this wait.
			r.waitFor("the brew drunk", () -> r.sprite().getLife() == low + 120);
			r.release(KeyEvent.VK_RIGHT);
			// After being drunk, the brew must also leave the field.
			r.waitFor("the brew gone", () -> r.find(PepBrewItem.class) == null);
		}
	}

	@Test
	public void cutSceneStepsFollowPressStopAndWait() throws Exception {
		// The script holds Right for a 30-step pause, then releases it, then runs Machinators on
		// the sprite and pauses 15 more. Pack.cutscene runs it when the room's cut-scene interrupt
		// fires.
		Pack.scene = p -> p.animate(KirbyJ.GameState.CUTSCENE,
				new Machamera(p.fx, p.sprite),
				new Machinate(p.sprite, DreamLander.KEY_RIGHT, true),
				new PauseAnimation((short) 30),
				new Machinate(p.sprite, DreamLander.KEY_RIGHT, false),
				new Machinators(new DreamLander[] {p.sprite}, false),
				new PauseAnimation((short) 15));
		try (Game r = EngineEnemiesTest.run(EngineEnemiesTest.BOGG, st -> {
			Pack.flatRoom(st);
			st.room().addCutSceneInterrupt((byte) 2);
		})) {
			int x = r.sprite().getX();
			r.waitFor("the cut scene", () -> r.game.mode == KirbyJ.GameState.CUTSCENE);
			r.waitFor("play to go on", () -> r.game.mode == KirbyJ.GameState.BATTLE_MODE);
			// Only the script pressed Right, so a move of more than 30 pixels shows the scripted
			// walk ran.
			assertTrue("walked by the cut scene", r.sprite().getX() > x + 30);
			// Once play resumes the skid must be 0, so the sprite is no longer sliding from the
			// scripted walk.
			assertEquals(0, r.sprite().getSkid());
		} finally {
			// The no-op scene is put back so later tests that use Pack do not run this script.
			Pack.scene = p -> {};
		}
	}
}

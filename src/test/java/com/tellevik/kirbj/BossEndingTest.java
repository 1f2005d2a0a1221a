package com.tellevik.kirbj;

import com.tellevik.kirbj.charpack.moogong.Moogong;
import org.junit.Test;

import static org.junit.Assert.*;

/** SaveTday's boss Moogong in room 4. */
public class BossEndingTest {
	static Moogong boss(Game g) {
		for (FieldMobile m : g.game.fx)
			if (m instanceof Moogong)
				return (Moogong) m;
		return null;
	}

	static Object field(Game g, String n) throws Exception {
		java.lang.reflect.Field f = KirbyJ.class.getDeclaredField(n);
		f.setAccessible(true);
		return f.get(g.game);
	}

	/** addBoss(Moogong.class, 8,12, 10,12): the view locks centred on tiles 8..10 (x 600..824). */
	@Test
	public void moogongLocksTheCameraOnItsAreaAndReleasesItWhenBeaten() throws Exception {
		try (Game g = new Game().play(false)) {
			for (int s = 1; s <= 4; s++) RoomsTest.enter(g, s);
			g.sprite().setMidX(337);
			g.sprite().setFarY(974);
			g.waitFor("the boss", () -> boss(g) != null);
			Moogong m = boss(g);
			g.waitFor("the locked view", () -> RoomsTest.is(g, KirbyJ.GameState.BATTLE_MODE) && Boolean.TRUE.equals(fieldOrNull(g, "boxed")));
			assertEquals(712, (Integer) field(g, "viewX") + 400);
			assertNotNull("life bar", field(g, "enemyTracker"));
			short[][] f = g.game.fx.field;
			assertTrue("left wall", (f[10][3] & 0x8002) == 0x8002);
			assertTrue("right wall", (f[10][15] & 0x8001) == 0x8001);
			short first = m.getLife();
			for (int i = 0; i < 40 && boss(g) == m; i++) {
				RoomsTest.is(g, KirbyJ.GameState.BATTLE_MODE);
				if (!m.isTransparent()) m.damage((short) 150, g.sprite(), g.game.fx);
				Game.pause(300);
			}
			assertTrue("life fell from " + first, m.getLife() < first);
			g.waitFor("bar gone", () -> fieldOrNull(g, "enemyTracker") == null);
			g.waitFor("view released", () -> Boolean.FALSE.equals(fieldOrNull(g, "boxed")));
			assertEquals(0, f[10][3] & 0x8002);
			assertEquals(0, f[10][15] & 0x8001);
		}
	}

	static Object fieldOrNull(Game g, String n) {
		try { return field(g, n); } catch (Exception e) { return null; }
	}
}

package com.tellevik.kirbj;

import com.tellevik.kirbj.act.BallAndChain;
import com.tellevik.kirbj.act.GravityShot;
import com.tellevik.kirbj.builder.EnemyCreator;
import com.tellevik.kirbj.charpack.bogg.SqueakyBogg;
import com.tellevik.kirbj.charpack.fakirby.Fakirby;
import com.tellevik.kirbj.charpack.gooey.Gooey;
import com.tellevik.kirbj.charpack.mace.MaceKnight;
import com.tellevik.kirbj.charpack.ripsaw.RipsawKnight;
import com.tellevik.kirbj.charpack.sceptre.SceptreKnight;
import com.tellevik.kirbj.charpack.shield.ShieldKnight;
import com.tellevik.kirbj.charpack.shotzo.Shotzo;
import com.tellevik.kirbj.charpack.wood.WoodKnight;
import com.tellevik.kirbj.gamepack.savetday.SaveTday;
import org.junit.Test;

import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;

/** Enemies no SaveTday room places, placed through a room's builder as a game pack does. */
public class EngineEnemiesTest {

	static Supplier<GoodGuy> BOGG = () -> new SqueakyBogg(0, 0, (short) 360);
	static Supplier<GoodGuy> GOOEY = () -> new Gooey(0, 0, (short) 360);

	/** Starts a flat room with one enemy placed by addEnemy at column x, passing it to options. */
	static Game withEnemy(Supplier<GoodGuy> who, Class<?> type, int x, Consumer<EnemyCreator> options)
			throws Exception {
		return run(who, st -> {
			Pack.flatRoom(st);
			options.accept(st.room().addEnemy(type, x, 6, new Object[0]));
		});
	}

	/** Starts the Pack with this character and these rooms, as Game.play starts SaveTday. */
	static Game run(Supplier<GoodGuy> who, Consumer<Level> rooms) throws Exception {
		Pack.who = who;
		Pack.rooms = rooms;
		return new Game(Pack.class).play(false);
	}

	/** Waits for the placed enemy to appear, then for it to move and for the player to be hurt. */
	private static void appearsMovesAndHurts(Game r, Class<? extends DreamLander> type) {
		r.waitFor(type.getSimpleName() + " to appear", () -> r.find(type) != null);
		DreamLander foe = r.find(type);
		int x = foe.getX();
		r.waitFor(type.getSimpleName() + " to move", () -> foe.getX() != x);
		r.waitFor(type.getSimpleName() + " to hurt", () -> r.sprite().getLife() < r.sprite().getMaxLife());
	}

	/** Deals the foe blows through the game's own damage call until it leaves the field. */
	private static void beaten(Game r, DreamLander foe) {
		r.waitFor(foe.getName() + " beaten", () -> {
			foe.damage((short) 60, r.sprite(), r.game.fx);
			Game.pause(100);
			return foe.getLife() == 0 && !r.onField().contains(foe);
		});
	}

	@Test
	public void knightsAppearMoveHurtAndAreBeaten() throws Exception {
		for (Class<? extends DreamLander> type : java.util.List.of(MaceKnight.class, SceptreKnight.class,
				ShieldKnight.class))
			try (Game r = withEnemy(BOGG, type, 8, c -> {})) {
				appearsMovesAndHurts(r, type);
				beaten(r, r.find(type));
			}
	}

	@Test
	public void ripsawKnightFastAndRunning() throws Exception {
		try (Game r = withEnemy(BOGG, RipsawKnight.class, 8, c -> c.fast().run())) {
			appearsMovesAndHurts(r, RipsawKnight.class);
			beaten(r, r.find(RipsawKnight.class));
		}
	}

	@Test
	public void woodKnightExtendsItsStaffAndHurts() throws Exception {
		try (Game r = withEnemy(BOGG, WoodKnight.class, 9, c -> {})) {
			r.waitFor("the Wood Knight", () -> r.find(WoodKnight.class) != null);
			WoodKnight foe = r.find(WoodKnight.class);
			Set<Byte> moves = new HashSet<>();
			int[] tick = {0};
			// The knight only targets a moving player, so keep hopping towards it.
			r.waitFor("Extend-o-Staff", () -> {
				moves.add(foe.getControl());
				boolean right = foe.getMidX() > r.sprite().getMidX();
				r.release(right ? KeyEvent.VK_LEFT : KeyEvent.VK_RIGHT);
				r.press(right ? KeyEvent.VK_RIGHT : KeyEvent.VK_LEFT);
				if (++tick[0] % 40 == 0)
					r.press(KeyEvent.VK_UP);
				else if (tick[0] % 40 == 5)
					r.release(KeyEvent.VK_UP);
				return moves.contains((byte) 1);
			});
			r.waitFor("the staff to hurt", () -> r.sprite().getLife() < r.sprite().getMaxLife());
			beaten(r, foe);
		}
	}

	@Test
	public void shotzosFireWithTheirOptionsAndCannotBeBeaten() throws Exception {
		try (Game r = run(BOGG, st -> {
			Pack.flatRoom(st);
			st.room().addEnemy(Shotzo.class, 6, 6, new Object[0]).slow();
			st.room().addEnemy(Shotzo.class, 7, 6, new Object[0]).fast();
			st.room().addEnemy(Shotzo.class, 8, 6, new Object[0]).stationary();
			st.room().addEnemy(Shotzo.class, 9, 6, new Object[0]).vertical();
		})) {
			r.waitFor("the four Shotzos", () -> count(r, Shotzo.class) == 4);
			r.waitFor("a cannonball to hurt", () -> r.sprite().getLife() < r.sprite().getMaxLife());
			Shotzo first = r.find(Shotzo.class);
			short life = first.getLife();
			r.tap(KeyEvent.VK_C);
			Game.pause(1500);
			assertEquals(life, first.getLife());
			assertEquals(4, count(r, Shotzo.class));
		}
	}

	private static int count(Game r, Class<?> type) {
		int n = 0;
		for (FieldMobile f : r.onField())
			if (type.isInstance(f))
				n++;
		return n;
	}

	@Test
	public void fakirbyStandsAndItsDefeatFiresThePrize() throws Exception {
		boolean[] prized = {false};
		Pack.scene = p -> prized[0] = true;
		try (Game r = run(BOGG, st -> {
			Pack.flatRoom(st);
			st.room().addRewardingEnemy(Fakirby.class, 4, 6, new Object[0]);
			st.room().prize().addCutSceneInterrupt((byte) 1);
		})) {
			r.waitFor("Fakirby", () -> r.find(Fakirby.class) != null);
			Fakirby foe = r.find(Fakirby.class);
			int x = foe.getX();
			while (!prized[0] && r.find(Fakirby.class) != null) {
				r.tap(KeyEvent.VK_C);
				Game.pause(2500);
			}
			r.waitFor("the prize", () -> prized[0]);
			assertEquals(0, foe.getLife());
		} finally {
			Pack.scene = p -> {};
		}
	}

	@Test
	public void boggWinsTheMaceBySuplexingABallAndChainAndLosesItWithALife() throws Exception {
		try (Game r = withEnemy(BOGG, MaceKnight.class, 6, c -> {})) {
			GoodGuy bogg = r.sprite();
			// Dash into each ball and chain thrown until the German Suplex (move 7) gives the mace.
			r.waitFor("the mace", () -> {
				BallAndChain ball = r.find(BallAndChain.class);
				if (ball != null && bogg.getControl() == 0 && Math.abs(ball.getMidX() - bogg.getMidX()) < 150)
					r.tap(KeyEvent.VK_C);
				return bogg.hasAbility((byte) 14);
			});
			r.waitFor("the mace as action", () -> bogg.getAbility() == bogg.moves[14] || bogg.getAbility() == bogg.moves[13]);
			// Losing a life takes the mace.
			r.waitFor("Bogg's death", () -> {
				bogg.damage(bogg.getMaxLife(), r.find(MaceKnight.class), r.game.fx);
				return bogg.getLife() == 0;
			});
			r.waitFor("the mace gone", () -> !bogg.hasAbility((byte) 14));
		}
	}

	@Test
	public void gooeyWinsTheSceptreAndItsSplitStepShoots() throws Exception {
		try (Game r = withEnemy(GOOEY, SceptreKnight.class, 4, c -> {})) {
			GoodGuy gooey = r.sprite();
			r.waitFor("the Sceptre Knight", () -> r.find(SceptreKnight.class) != null);
			r.press(KeyEvent.VK_Z);
			r.waitFor("a full mouth", () -> gooey.getControl() == 7 && gooey.isHolding());
			r.release(KeyEvent.VK_Z);
			r.tap(KeyEvent.VK_DOWN);
			r.waitFor("the sceptre", () -> gooey.hasAbility((byte) 13));
			r.waitFor("Gooey free", () -> gooey.getControl() == 0);
			r.tap(KeyEvent.VK_Z);
			r.waitFor("the sceptre swung", () -> gooey.getControl() == 13);
			r.waitFor("Gooey's star shot", () -> r.find(GravityShot.class) != null && r.find(GravityShot.class).sameSide(gooey));
			r.waitFor("the swing to end", () -> gooey.getControl() == 0);
		}
	}

	/**
	 * A game pack for the tests: SaveTday's menu and art, but its own level of flat rooms,
	 * built by {@link #rooms} after the character from {@link #who} is chosen.
	 */
	public static class Pack extends SaveTday {
		static Supplier<GoodGuy> who;
		static Consumer<Level> rooms;
		static Consumer<Pack> scene = p -> {};

		/** A flat room 40 tiles wide, 8 high, entered at column 2. */
		static void flatRoom(Level stage) {
			byte[][] map = new byte[8][40];
			for (int x = 0; x < 40; x++)
				map[7][x] = 1;
			for (int y = 0; y < 8; y++)
				map[y][0] = map[y][39] = 1;
			stage.addRoom(map, new short[] {0, Level.BG_WALL}, (short) 2, null, 2, 6);
		}

		@Override
		protected void startGame() {
			sprite = who.get();
			bgimg = new RelativeImage[] {null, IMG_TGBLOCKM, BGIMG_SKY};
			stage = new Level();
			rooms.accept(stage);
			startGame((byte) 3);
			changeScene((byte) 0);
		}

		/** SaveTday's intro loads art beside its own class; this pack goes straight to the menu. */
		@Override
		protected void intro() {
			showMenu();
		}

		@Override
		protected void cutscene(byte n) {
			scene.accept(this);
		}
	}
}

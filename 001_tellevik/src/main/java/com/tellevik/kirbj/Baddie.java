package com.tellevik.kirbj;

import com.tellevik.kirbj.act.Act;

/**
 * Creation flags pack small fields, each read through its mask. Zero in a field is its default, so
 * 0 means face the player on both axes, horizontal, no spin, average speed and no initial motion.
 */
public abstract class Baddie extends DreamLander {

	// state flags
	public static final int
	CF_DIR_MASK = 0x3,
	CF_DIR_FACE = 0, // face kirby
	CF_DIR_LEFT = 1, // always left
	CF_DIR_RIGHT = 2, // always right
	CF_DIR_AWAY = 3, // always away
	CF_VDIR_MASK = 0xC,
	CF_VDIR_FACE = 0, // above or below kirby
	CF_VDIR_UP = 4, // general upward
	CF_VDIR_DOWN = 8, // general downward
	CF_VDIR_AWAY = 12, // never go in y axis
	CF_ORIENT_MASK = 0x30,
	CF_ORIENT_HOR = 0x0, // horizontally oriented (default)
	CF_ORIENT_VERT = 0x10, // vertically oriented
	CF_ORIENT_LTRB = 0x20, // diag oriented (left top to right bottom)
	CF_ORIENT_LBRT = 0x30, // diag oriented (left bottom to right top)
	CF_SPIN_MASK = 0xC0,
	CF_SPIN_NONE = 0x0, // no spin
	CF_SPIN_CW = 0x40, // spin clockwise
	CF_SPIN_CCW = 0x80, // spin counterclockwise
	CF_SPD_MASK = 0x300,
	CF_SPD_SLOW = 0x100, // slow speed
	CF_SPD_AVG = 0x0, // average speed (default)
	CF_SPD_FAST = 0x200, // increased speed
	CF_SPD_STAT = 0x300, // zero speed
	CF_INIT_MASK = 0xC00,
	CF_INIT_NONE = 0x0, // no initial motion (default)
	CF_INIT_RUN = 0x400; // initalize running the intelligence

	protected enum Dropped {
		NO, YES, ALREADY
	}

	private int creationFlags;

	public Baddie(String tag, int x, int y, int width, int height,
			int creationConfig, short health, byte weight) {
		super(tag, x, y, width, height, health, weight, Z_ENEMY);
		// Every baddie rams with weight at least 4. The shorter constructors pass weight 2, so
		// those always get 4.
		if (weight < WT_MEDIUM)
			this.ramWeight = WT_MEDIUM;
		this.ramDamage = 60;
		this.creationFlags = creationConfig;
	}

	public Baddie(String tag, int x, int y, int width, int height,
			int creationFlags, short health) {
		this(tag, x, y, width, height, creationFlags, health, WT_LIGHT);
	}

	public Baddie(String tag, int x, int y, int width, int height,
			int creationConfig, byte weight) {
		this(tag, x, y, width, height, creationConfig, (short) 60, weight);
	}

	public Baddie(String tag, int x, int y, int width, int height,
			int creationConfig) {
		this(tag, x, y, width, height, creationConfig, (short) 60, WT_LIGHT);
	}

	public void setFace(Battlefield field) {
		boolean backing = false;
		// With no field or no player found, the current facing is left as it was.
		switch (this.creationFlags & CF_DIR_MASK) {
		case CF_DIR_LEFT:
			setFace(false);
			break;
		case CF_DIR_RIGHT:
			setFace(true);
			break;
		// Away sets backing and falls into the facing case. Facing gives true (right) when the
		// player is to the right, and the XOR reverses that here.
		case CF_DIR_AWAY:
			backing = true;
		default: // fall-through
			if (field != null) {
				GoodGuy player = this.findClosestPlayer(field);
				if (player != null)
					setFace(backing ^ this.getMidX() < player.getMidX());
			}
			break;
		}
	}

	// do not let foes hit friends
	protected boolean hitFriend(DreamLander mob, int dx, int dy,
			Battlefield field) {
		// cancel the standard friendly fire mechanics
		return false;
	}

	// sonic attack doubly good (will not hurt self)
	protected boolean hitFoe(DreamLander mob, int dx, int dy,
			Battlefield field) {
		// When both can ram, this baddie rams first and then takes the return ram. It always
		// returns false.
		if (mob.canRam(this)) { // check order before ram
			this.ram(mob, field);
			mob.ram(this, 0, 0, field);
		} else
			this.ram(mob, field);
		return false;
	}

	// ram a mobile
	protected byte ram(DreamLander mob, Battlefield field) {
		if (this.canRam(mob)) { // check before ram
			byte status = this.ram(mob, 0, 0, field);
			// Status 2 and up counts as a real hit for the sound. A return of 0 means no ram was
			// allowed.
			if (status >= 2)
				KirbyJ.SND_HIT.play();
			return status;
		}
		return 0;
	}

	// baddies are immune to ghosts
	public boolean isRamImmune(FieldMobile mob) {
		return (mob instanceof DreamLander && ((DreamLander) mob).isTransparent())
				|| super.isRamImmune(mob);
	}

	// defeated baddies shouldn't hit players
	public boolean canRam(DreamLander mob) {
		return super.canRam(mob) && !this.isDefeated();
	}

	// final baddie run, skips the intelligence
	public final void machinate(Battlefield field) {
		super.run(field);
	}

	// baddie run, runs the intelligence
	public void run(Battlefield field) {
		this.artificialIntelligence(field);
		super.run(field);
	}

	// gets closest player based upon manhattan distance
	protected final GoodGuy findClosestPlayer(Battlefield field) {
		GoodGuy closest = null;
		int closestDistance = Integer.MAX_VALUE;
		int mx = this.getMidX(), my = this.getMidY();
		// Strict less-than keeps the first GoodGuy met on ties, and the result is null when the
		// field holds none. Offsets 30 and 40 give 70.
		for (FieldMobile mob : field)
			if (mob instanceof GoodGuy) {
				int distance = Math.abs(mx - mob.getMidX())
						+ Math.abs(my - mob.getMidY());
				if (distance < closestDistance) {
					closest = (GoodGuy) mob;
					closestDistance = distance;
				}
			}
		return closest;
	}

	// returns the larger axis distance from mob
	protected final int distanceFrom(FieldMobile mob) {
		// Offsets 30 and 40 give 40 here, not the 70 that findClosestPlayer compares.
		return Math.max(Math.abs(this.getMidX() - mob.getMidX()), Math
				.abs(this.getMidY() - mob.getMidY()));
	}

	protected final boolean isWithinDistance(int distance,
			Battlefield field) {
		GoodGuy closest = this.findClosestPlayer(field);
		// The player must be strictly closer than distance. This is false when no player exists.
		return closest != null && this.distanceFrom(closest) < distance;
	}

	// test for unobstructed straight sight towards coordinate
	// (it deals with terrain only)
	protected boolean lineTo(int sightX, int sightY, Battlefield field) {
		short[][] terrain = field.field;
		byte guyX = (byte) (this.getMidX() / Level.BG_SIZE);
		byte guyY = (byte) (this.getMidY() / Level.BG_SIZE);
		byte targetX = (byte) (sightX / Level.BG_SIZE);
		byte targetY = (byte) (sightY / Level.BG_SIZE);
		// complexity relies entirely on length of larger axis of difference
		// (in graphical "iso" sense, rather than geometrical "rect" sense)
		while (guyX != targetX || guyY != targetY) {
			if (targetX < guyX)
				targetX++;
			else
				if (targetX > guyX)
					targetX--;
			if (targetY < guyY)
				targetY++;
			else
				if (targetY > guyY)
					targetY--;
			if (targetY >= terrain.length || targetY < 0)
				return false;
			if (targetX >= terrain[targetY].length || targetX < 0)
				return false;
			if ((terrain[targetY][targetX] & 0xf) == 15)
				return false;
		}
		return true;
	}

	protected abstract boolean artificialIntelligence(Battlefield field);

	public boolean spend(short threshold, Act ability) {
		return true; // baddies are always spendable as ammunition
	}

}

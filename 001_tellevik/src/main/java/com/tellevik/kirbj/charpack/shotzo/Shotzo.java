/*
 * Runs a stationary cannon enemy that turns its barrel one notch at a time toward the closest
 * player and fires cannonballs when that player is nearer than 375. A single byte counter drives
 * artificialIntelligence: it counts down to zero, then either steps the aim through aimToward,
 * which reloads the counter, or fires the shot move picked by getAimAct. After firing, the counter
 * keeps falling below zero until the shot is ceased. The pointing field and the facing together
 * select the shot move, the sprite from getDisplay and the firing sound.
 */
package com.tellevik.kirbj.charpack.shotzo;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.GoodGuy;
import com.tellevik.kirbj.InvincibleBaddie;
import com.tellevik.kirbj.KirbyJ;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;
import com.tellevik.kirbj.ResourceImage;
import com.tellevik.kirbj.act.Act;
import com.tellevik.kirbj.act.MoveAction;
import com.tellevik.kirbj.act.ProjectShotAction;
import com.tellevik.kirbj.act.ShotAction;

public class Shotzo extends InvincibleBaddie {
	public static final RelativeImage IMG_AIM_L = new ResourceImage(Shotzo.class, "shotzo_l.gif", 32, 4);
	public static final RelativeImage IMG_AIM_LU = new ResourceImage(Shotzo.class, "shotzo_lu.gif", 25, 28);
	public static final RelativeImage IMG_AIM_U = new ResourceImage(Shotzo.class, "shotzo_u.gif", 14, 34);
	public static final RelativeImage IMG_AIM_RU = new ResourceImage(Shotzo.class, "shotzo_ru.gif", 2, 28);
	public static final RelativeImage IMG_AIM_R = new ResourceImage(Shotzo.class, "shotzo_r.gif", 2, 4);
	public static final RelativeImage IMG_CANNONBALL = new ResourceImage(Shotzo.class, "cannonball.gif", 2, 2);

	public static final RegisteredAudio SND_CANNONFIRE = KirbyJ.SND_MINIBOSS_DEATH;

	public static final RelativeImage[] IMG_CANNONBALLS = {IMG_CANNONBALL};

	public static final int CANNONBALL_SIZE = 16 * 2;
	/**
	 * AI calls before the first decision, and the countdown restored whenever no player is found.
	 */
	private static final byte FIRING_RAPIDITY = 40;

	private static final byte ACT_SHOTU = 0;
	private static final byte ACT_SHOTH = 1;
	private static final byte ACT_SHOTSU = 2;
	private static final byte ACT_SHOTSD = 3; // Never actually utilized.
	private static final byte ACT_FALL = 4;
	private static final byte ACT_MAX = 5;

	public static enum Aim {
		HORIZONTAL,
		DIAGONALU,
		DIAGONALD,
		UPWARD,
		DOWNWARD,
		ADJUSTABLE;
	}

	protected Aim pointing;
	private byte counter;
	/**
	 * Calls a shot is held after firing; half of it is the pause between aim steps, and zero
	 * disables re-aiming entirely.
	 */
	private final byte aimTick;
	private final byte ballMax = 3;

	public Shotzo(int x, int y, int flags) {
		super("Shotzo", x, y, 62, 68, flags, (short) (100 * 60), (byte) 32);
		// Bits 0x300 select how quickly the cannon re-aims
		switch (flags & CF_SPD_MASK) {
		case CF_SPD_SLOW:
			aimTick = 120;
			break;
		case CF_SPD_FAST:
			aimTick = 40;
			break;
		default:
			aimTick = 80;
			break;
		case CF_SPD_STAT:
			aimTick = 0;
			break;
		}

		moves = new Act[ACT_MAX];
		// The four shot moves differ only in the two values after (byte) 4 and the two spawn
		// offsets after ballMax.
		moves[ACT_SHOTH] = new ProjectShotAction(this, "Horizontal Cannonball", (short) 0, 32, 32, (short) 60, (byte) 16, (byte) 4, 8, 0, (short) 90, (short) 0, ballMax, 40, -10, IMG_CANNONBALLS, KirbyJ.SND_STD_HIT).buildElements(DreamLander.CopyAbility.METAL);
		moves[ACT_SHOTU] = new ProjectShotAction(this, "Upward Cannonball", (short) 0, 32, 32, (short) 60, (byte) 16, (byte) 4, 0, -8, (short) 90, (short) 0, ballMax, -getWidth() / 2, -75, IMG_CANNONBALLS, KirbyJ.SND_STD_HIT).buildElements(DreamLander.CopyAbility.METAL);
		moves[ACT_SHOTSU] = new ProjectShotAction(this, "Slant Upward Cannonball", (short) 0, 32, 32, (short) 60, (byte) 16, (byte) 4, 6, -6, (short) 90, (short) 0, ballMax, 20, -52, IMG_CANNONBALLS, KirbyJ.SND_STD_HIT).buildElements(DreamLander.CopyAbility.METAL);
		moves[ACT_SHOTSD] = new ProjectShotAction(this, "Slant Downward Cannonball", (short) 0, 32, 32, (short) 60, (byte) 16, (byte) 4, 6, 6, (short) 90, (short) 0, ballMax, 20, -52, IMG_CANNONBALLS, KirbyJ.SND_STD_HIT).buildElements(DreamLander.CopyAbility.METAL);
		moves[ACT_FALL] = new MoveAction(this, "Fall", (short) 0, 0, 0, 0, 10, 0, (byte) 2);
		setWalkMove(ACT_FALL);

		ramDamage = 60;

		// Bits 0x30 select the initial aim direction
		switch (flags & CF_ORIENT_MASK) {
		case CF_ORIENT_VERT:
			pointing = Aim.UPWARD;
			break;
		case CF_ORIENT_LTRB:
			pointing = Aim.DIAGONALU;
			setFace(false);
			break;
		case CF_ORIENT_LBRT:
			pointing = Aim.DIAGONALU;
			setFace(true);
			break;
		default:
			pointing = Aim.HORIZONTAL;
			break;
		}
		counter = FIRING_RAPIDITY;
	} // end constructor

	public Shotzo(int x, int y) {
		// Passes CF_SPD_STAT as the only flag, so aimTick is 0 and the barrel never turns.
		this(x, y, CF_SPD_STAT);
	}

	protected boolean artificialIntelligence(Battlefield field) {
		GoodGuy hero;
		if (--counter == 0) {
			hero = findClosestPlayer(field);
			if (hero != null) {
				if (aimTick > 0) {
					// A hero wholly to the left is aimed at diagonally if its bottom edge is above
					// the cannon's middle, otherwise horizontally; false faces left.
					if (hero.getFarX() < getX()) {
						aimToward(hero.getFarY() < getMidY() ? Aim.DIAGONALU : Aim.HORIZONTAL, false);
					} else if (hero.getX() > getFarX()) {
						aimToward(hero.getFarY() < getMidY() ? Aim.DIAGONALU : Aim.HORIZONTAL, true);
					} else {
						// Horizontal overlap means the hero is above or below, so the upward aim
						// keeps the current facing.
						aimToward(Aim.UPWARD);
					}
				}

				// aimToward reloads counter whenever it turns the barrel, so counter is still zero
				// only if the aim already matched; otherwise firing waits for a later pass.
				if (counter == 0 && distanceFrom(hero) < 375) {
					byte aimAct = getAimAct();
					moveChange(aimAct);
					((ShotAction) moves[aimAct]).control(getFace());
				}
			} else {
				counter = FIRING_RAPIDITY;
			}
		} else if (counter <= -aimTick) {
			counter = 1;
			((ShotAction) moves[getAimAct()]).cease();
		}
		return false;
	}

	private void aimToward(Aim aim) {
		aimToward(aim, getFace());
	}

	private void aimToward(Aim aim, boolean face) {
		// Returning here leaves counter at zero, which lets the caller fire this tick.
		if (aim == pointing && face == getFace()) {
			return;
		}

		// The barrel moves only between neighbouring positions, flipping facing only while
		// pointing up. Example: horizontal facing left, target horizontal facing right, goes
		// diagonal, then up, then diagonal facing right, then horizontal.
		switch (aim) {
		case DIAGONALU:
			switch (pointing) {
				case DIAGONALU:
					pointing = Aim.UPWARD;
					break;
				case HORIZONTAL:
					pointing = Aim.DIAGONALU;
					break;
				case UPWARD:
					pointing = Aim.DIAGONALU;
					setFace(face);
					break;
			}
			break;
		case HORIZONTAL:
			switch (pointing) {
				case DIAGONALU:
					if (getFace() == face) {
						pointing = Aim.HORIZONTAL;
					} else {
						pointing = Aim.UPWARD;
					}
					break;
				case HORIZONTAL:
					pointing = Aim.DIAGONALU;
					break;
				case UPWARD:
					pointing = Aim.DIAGONALU;
					setFace(face);
					break;
			}
			break;
		case UPWARD:
			switch (pointing) {
				case DIAGONALU:
					pointing = Aim.UPWARD;
					break;
				case HORIZONTAL:
					pointing = Aim.DIAGONALU;
					break;
			}
			break;
		}

		// With aimTick 80 the cannon waits 40 calls between aim steps.
		counter = (byte) (aimTick >> 1);
	}

	private byte getAimAct() {
		switch (pointing) {
		case DIAGONALU:
			return ACT_SHOTSU;
		case HORIZONTAL:
			return ACT_SHOTH;
		}
		// UPWARD and every other aim use the upward shot.
		return ACT_SHOTU;
	}

	public RegisteredAudio getSound(byte id) {
		if (id == Act.SND_START) {
			switch (getControl()) {
			case ACT_SHOTH:
			case ACT_SHOTU:
			case ACT_SHOTSU:
			case ACT_SHOTSD:
				return SND_CANNONFIRE;
			}
		}
		return null;
	}

	protected RelativeImage getDisplay() {
		switch (pointing) {
		case DIAGONALU:
			// False facing means left, matching the left-leaning sprites.
			return !getFace() ? IMG_AIM_LU : IMG_AIM_RU;
		case UPWARD:
			return IMG_AIM_U;
		}
		return !getFace() ? IMG_AIM_L : IMG_AIM_R;
	}

	protected void regimg(boolean register) {
		registerImagery(register);
	}

	/**
	 * Static so the shared sprites and the firing sound are registered together, whichever
	 * instance asks.
	 */
	public static void registerImagery(boolean register) {
		IMG_AIM_L.register(register);
		IMG_AIM_LU.register(register);
		IMG_AIM_U.register(register);
		IMG_AIM_RU.register(register);
		IMG_AIM_R.register(register);
		IMG_CANNONBALL.register(register);
		SND_CANNONFIRE.register(register);
	}
}

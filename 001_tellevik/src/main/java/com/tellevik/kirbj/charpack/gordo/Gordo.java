/*
 * Builds an invincible enemy that patrols along a path chosen from its spawn flags and turns back
 * whenever its motion stops. The constructor maps the speed flag to a walk speed, where zero makes
 * the path stationary, and maps the orientation flag to a horizontal, vertical or diagonal path.
 * Each artificialIntelligence call checks the stopped state for that path, reverses, then advances
 * a counter that both gates the horizontal check and alternates the image.
 */
package com.tellevik.kirbj.charpack.gordo;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.InvincibleBaddie;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;
import com.tellevik.kirbj.ResourceImage;
import com.tellevik.kirbj.act.Act;
import com.tellevik.kirbj.act.MoveAction;

public class Gordo extends InvincibleBaddie {
	
	public static final RelativeImage IMG_LTRB = new ResourceImage(Gordo.class, "gordo_tlbr.gif", 7, 7),
			IMG_LBRT = new ResourceImage(Gordo.class, "gordo_trbl.gif", 7, 7);
	
	private static final byte
			ACT_MOVE = 0,
			ACT_MAX = 1;  // # of actions

	public static enum Path { STATIONARY, HORIZONTAL, VERTICAL, DIAG_LTRB, DIAG_LBRT, CLOCKWISE, COUNTERCLOCKWISE }

	protected Path path;
	private boolean goingUp;
	/**
	 * Incremented once per AI call; as a byte it wraps from 127 to -128, which keeps its parity
	 * and bit 3 sequence unbroken.
	 */
	private byte counter;

	public Gordo(final int x, final int y, final int iFlags) {
		super("Gordo", x, y, 70, 70, iFlags, (short)6000, (byte)32);
		int walkspeed;
		switch(iFlags & CF_SPD_MASK) {
		case CF_SPD_SLOW:
			walkspeed = 1;
			break;
		case CF_SPD_FAST:
			walkspeed = 5;
			break;
		case CF_SPD_STAT:
			walkspeed = 0;
			break;
		default:
			walkspeed = 3;
			break;
		}
		if(walkspeed == 0)
			path = Path.STATIONARY;
		else{
			switch(iFlags & CF_ORIENT_MASK) {
			case CF_ORIENT_VERT:
				path = Path.VERTICAL;
				break;
			case CF_ORIENT_LTRB:
				path = Path.DIAG_LTRB;
				break;
			case CF_ORIENT_LBRT:
				path = Path.DIAG_LBRT;
				break;
			default:
				path = Path.HORIZONTAL;
				break;
			}
		}
		moves = new Act[ACT_MAX];
		// The flag byte sets the top bit, plus bit 0 unless the path is vertical and bit 1 unless
		// it is horizontal, so a diagonal sets both low bits.
		moves[ACT_MOVE] = new MoveAction(this, "Patrol", (short)0, walkspeed, walkspeed, walkspeed, walkspeed, MoveAction.SLOWHOVER, (byte)(-1 << 7 | (path != Path.VERTICAL ? 1 : 0) | (path != Path.HORIZONTAL ? 1 << 1 : 0)));
		setWalkMove(ACT_MOVE);
		ramDamage = 60;
		switch(iFlags & CF_VDIR_MASK) {
		case CF_VDIR_UP:
			goingUp = true;
			break;
		default:
			goingUp = false;
			break;
		}
	}

	public Gordo(final int x, final int y) {
		this(x, y, CF_SPD_STAT);
	}

	private boolean isStoppedH() {
		// Only even ticks count, so a horizontal reversal can fire at most every other call.
		return getSkid() == 0 && ((counter & 1) == 0);
	}

	private boolean isStoppedV() {
		return getJump() == 0;
	}

	private void flipH() {
		((MoveAction)moves[ACT_MOVE]).cease(getFace());
		((MoveAction)moves[ACT_MOVE]).control(!getFace());
	}

	/**
	 * Ducks using the old direction before toggling, so the following jump goes the opposite way.
	 */
	private void flipV() {
		((MoveAction)moves[ACT_MOVE]).duck(goingUp);
		goingUp = !goingUp;
		((MoveAction)moves[ACT_MOVE]).jump(goingUp);
	}

	protected boolean artificialIntelligence(final Battlefield battle){
		switch(path){
		case HORIZONTAL:
			if(isStoppedH())
				flipH();
			break;
		case VERTICAL:
			if(isStoppedV())
				flipV();
			break;
		case DIAG_LTRB:
		case DIAG_LBRT:
			// Either axis stopping reverses both axes, which keeps the enemy on the same diagonal.
			if(isStoppedV() || isStoppedH()){
				flipH();
				flipV();
			}
			break;
		default:
			break;
		}
		counter++;
		return false;
	}

	public RegisteredAudio getSound(final byte id) {
		return null;
	}

	protected RelativeImage getDisplay() {
		// Bit 3 flips every eight ticks, so counter 0 to 7 shows IMG_LTRB and 8 to 15 shows
		// IMG_LBRT.
		if((counter & (1 << 3)) == 0)
			return IMG_LTRB;
		else
			return IMG_LBRT;
	}

	protected void regimg(final boolean set){
		registerImagery(set);
	}

	public static void registerImagery(final boolean set){
		IMG_LTRB.register(set);
		IMG_LBRT.register(set);
	}

}

/*
 * A ram attack that drives its DreamLander owner through a byte state machine held in acting. The
 * lower four bits of acting are guide directions; the upper bits are STARTED, PRESSED and the move
 * bits. keyDown, keyUp, control, guide and cease only edit acting. run is called each tick: it
 * sets the owner's skid and jump for the current state, counts frames in counter, and calls ram to
 * move the owner, react to contacts, hit overlapping mobiles and bust blocks. A ram goes from an
 * active phase, where a move bit is set, to a wind-down phase of STARTED alone. That ends in
 * ramEnd, which calls stop and unlocks the owner; bounce can cut the active phase short.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.GoodGuy;

public class RamAction extends AttackAct implements DirControllable, Ceasable {
	
	public static final byte GUIDE_LEFT = 0b1;
	public static final byte GUIDE_RIGHT = 0b10;
	public static final byte GUIDE_UP = 0b100;
	public static final byte GUIDE_DOWN = 0b1000;
	
	public static final byte MOVE_LEFT = 0b10000;
	public static final byte MOVE_RIGHT = 0b100000;
	
	public static final byte PRESSED = 0b1000000;
	public static final byte STARTED = (byte) 0b10000000;
	
	public static final byte INVINCIBLE = 0b1;
	public static final byte RICOCHET = 0b10;
	public static final byte BOUNCE_DEAD = 0b100;
	public static final byte BOUNCE_LIVE = 0b1000;
	public static final byte GROUNDED = 0b10000;
	public static final byte SUDDEN_STOP = 0b100000;
	public static final byte BOUNCE_WALL = 0b1000000;
	public static final byte BOUNCE_FLOOR = (byte) 0b10000000;
	
	/**
	 * MOMENTUM is a negative int that marks a speed or bounceback axis to leave to guidance or to
	 * the owner's current motion instead of a fixed value.
	 */
	public static final int MOMENTUM = 0xF << 28;
	/**
	 * PERMANENT, which is -16 as a byte, used as required or duration removes that frame limit.
	 */
	public static final byte PERMANENT = (byte) 0b11110000;
	
	private final int speedX;
	private final int speedY;
	
	private final int guideX;
	private final int guideY;
	
	private final int bouncebackX;
	private final int bouncebackY;
	
	/**
	 * these behaviour bits have the same values as the acting bits but live in their own field and
	 * are never mixed with acting.
	 */
	protected final byte flags;
	
	private final byte bounding;
	
	private final byte required;
	private final byte duration;
	private final byte afterwards;
	
	private byte cancelAct;
	
	private byte acting;
	/**
	 * frames spent in the current phase; phase changes reset it, and ram adds an extra step on
	 * some contacts.
	 */
	private byte counter;
	
	public RamAction(DreamLander owner, String actionName, short priority, short delay, byte actionLevel, int speedX, int speedY, int guideX, int guideY, int bouncebackX, int bouncebackY, byte required, byte duration, byte afterwards, byte flags, byte bounds) {
		super(owner, actionName, priority, delay, actionLevel);
		
		this.speedX = speedX;
		this.speedY = speedY;
		
		this.guideX = guideX;
		this.guideY = guideY;
		
		this.bouncebackX = bouncebackX;
		this.bouncebackY = bouncebackY;
		
		this.required = required;
		// duration is raised to required unless it is PERMANENT: required 10 with duration 6 gives
		// 10.
		this.duration = (duration != PERMANENT && duration <= required) ? required : duration;
		this.afterwards = afterwards;
		
		this.flags = flags;
		this.bounding = bounds;
		this.cancelAct = -1;
		
		acting = 0b0;
		counter = 0b0;
	}
	
	public RamAction(DreamLander owner, String actionName, short priority, short delay, int speedX, int speedY, byte required, byte afterwards) {
		// no guidance, no bounceback and no flags, with duration equal to required.
		this(owner, actionName, priority, delay, (byte) 4, speedX, speedY, 0, 0, 0, 0, required, required, afterwards, (byte) 0b0, (byte) 91);
	}
	
	/**
	 * returns this so it can be chained after the constructor; cancel treats -2 and -1 specially
	 * and any other value as a move.
	 */
	public final RamAction buildCancelMove(byte move) {
		cancelAct = move;
		return this;
	}
	
	/**
	 * SUDDEN_STOP quarters skid with an arithmetic shift: 12 becomes 3 and -13 becomes -4. Status
	 * 68 and invincibility are the statuses ramStart sets. Always returns true.
	 */
	public boolean stop() {
		acting = 0b0;
		counter = 0b0;
		if ((flags & SUDDEN_STOP) != 0 && owner.getSkid() != 0) owner.setSkid(owner.getSkid() >> 2);
		owner.unsetStatus(68);
		if ((flags & INVINCIBLE) != 0) owner.unsetStatus(DreamLander.STATUS_INVINCIBLE);
		return true;
	}
	
	/**
	 * true only in the wind-down phase, with no move or PRESSED bit left.
	 */
	protected final boolean inAfterwards() {
		return (acting & ~(GUIDE_LEFT | GUIDE_RIGHT | GUIDE_UP | GUIDE_DOWN)) == STARTED;
	}
	
	public boolean run(Battlefield field) {
		// the state is held in the upper bits, the guide directions in the lower four
		switch (acting & ~(GUIDE_LEFT | GUIDE_RIGHT | GUIDE_UP | GUIDE_DOWN)) {
		// pressed during wind-down: a move-switching cancel ends this tick, otherwise the code
		// falls through into wind-down.
		case (byte) 0b11000000:
			if (cancel()) break;
		// Wind-down: a horizontal guide moves skid 1 per tick toward ±guideX and slows the owner
		// on the ground once past it, so guideX 3 from 0 takes three ticks. The up guide eases
		// jump toward -guideY the same way; otherwise the owner falls.
		case STARTED:
			switch (acting & (GUIDE_LEFT | GUIDE_RIGHT)) {
			case GUIDE_LEFT:
				if (owner.getSkid() < -guideX) {
					if (!owner.hasStatus(DreamLander.STATUS_AIRBORNE)) owner.slowing();
				} else if (owner.getSkid() > -guideX) owner.setSkid(owner.getSkid() - 1);
				owner.setFace(false);
				break;
			case GUIDE_RIGHT:
				if (owner.getSkid() > guideX) {
					if (!owner.hasStatus(DreamLander.STATUS_AIRBORNE)) owner.slowing();
				} else if (owner.getSkid() < guideX) owner.setSkid(owner.getSkid() + 1);
				owner.setFace(true);
				break;
			default:
				if (!owner.hasStatus(DreamLander.STATUS_AIRBORNE)) owner.slowing();
				break;
			}
			switch (acting & (GUIDE_UP | GUIDE_DOWN)) {
			case GUIDE_UP:
				if (owner.getJump() < -guideY) {
					owner.falling();
				} else if (owner.getJump() > -guideY) owner.setJump(owner.getJump() - 1);
				break;
			default:
				owner.falling();
				break;
			}
			++counter;
			// the last wind-down tick does a zero ram so contacts and attacks still run, then ends
			// the action; this is the only place run returns true.
			if (counter >= afterwards) {
				ram(0, 0, field);
				ramEnd(field);
				return true;
			}
			break;
		case 0b0:
			// a start reached through run rather than control takes its direction from the owner's
			// facing, then falls through.
			acting = (byte) (STARTED | (!owner.getFace() ? MOVE_LEFT : MOVE_RIGHT));
		case (byte) 0b10110000:
			// Only a re-press, with both move bits set, cancels; a fresh start goes on.
			if ((acting & (MOVE_LEFT | MOVE_RIGHT)) == (MOVE_LEFT | MOVE_RIGHT) && cancel()) break;
			// only the move bit that matches the current facing is kept.
			if (owner.getFace()) acting &= ~MOVE_LEFT;
			else acting &= ~MOVE_RIGHT;
		case (byte) 0b10010000:
		case (byte) 0b10100000:
			// released with the required frames done: the move bits are cleared and counter
			// restarts, which enters wind-down.
			if (required != PERMANENT && counter >= required) {
				acting &= ~(MOVE_LEFT | MOVE_RIGHT);
				counter = 0b0;
				break;
			}
		case (byte) 0b11010000:
		case (byte) 0b11100000:
			// A fixed speed sets skid to ±speedX and a guide then adds ±guideX: speedX 6,
			// MOVE_RIGHT, GUIDE_LEFT and guideX 2 give skid 4, facing left. Under MOMENTUM only a
			// guide sets skid.
			if (speedX != MOMENTUM) {
				switch (acting & (MOVE_LEFT | MOVE_RIGHT)) {
				case MOVE_LEFT:
					owner.setSkid(-speedX);
					break;
				case MOVE_RIGHT:
					owner.setSkid(speedX);
					break;
				}
				switch (acting & (GUIDE_LEFT | GUIDE_RIGHT)) {
				case GUIDE_LEFT:
					owner.setSkid(owner.getSkid() - guideX);
					owner.setFace(false);
					break;
				case GUIDE_RIGHT:
					owner.setSkid(owner.getSkid() + guideX);
					owner.setFace(true);
					break;
				}
			} else {
				switch (acting & (GUIDE_LEFT | GUIDE_RIGHT)) {
				case GUIDE_LEFT:
					owner.setSkid(-guideX);
					owner.setFace(false);
					break;
				case GUIDE_RIGHT:
					owner.setSkid(guideX);
					owner.setFace(true);
					break;
				}
			}
			if (speedY != MOMENTUM) {
				switch (acting & (GUIDE_UP | GUIDE_DOWN)) {
				case GUIDE_UP:
					owner.setJump( speedY - guideY);
					break;
				case GUIDE_DOWN:
					owner.setJump( speedY + guideY);
					break;
				default:
					owner.setJump( speedY );
					break;
				}
			} else {
				switch (acting & (GUIDE_UP | GUIDE_DOWN)) {
				case GUIDE_UP:
					owner.setJump( -guideY );
					break;
				case GUIDE_DOWN:
					owner.setJump( guideY );
					break;
				default:
					owner.falling();
					break;
				}
			}
			++counter;
			// past 127 the byte counter wraps negative, so it is put back to 64; a permanent ram
			// keeps counting and never meets 1 again to rerun ramStart.
			if (counter < 0) {
				counter = 64;
			} else if (counter == 0b1) {
				ramStart(field);
			} else if (duration != PERMANENT && counter >= duration) {
				acting &= ~(MOVE_LEFT | MOVE_RIGHT | PRESSED);
				counter = 0b0;
			}
			break;
		default:
			// any other state, such as PRESSED alone after a failed spend in control, ends the
			// action at once.
			stop();
			owner.unlock();
			break;
		}
		// GROUNDED rams use the owner's descent instead of its jump as the vertical step.
		ram(owner.getSkid(), ((flags & GROUNDED) != 0) ? owner.getDescent(field) : owner.getJump(), field);
		return false;
	}
	
	protected void ram(int accX, int accY, Battlefield field) {
		final short flg = owner.travel(accX, accY, bounding, field);
		
		// any contact bit in 0xf0 advances counter an extra step and shortens the current phase.
		if ((flg & 0xf0) != 0) ++counter;
		
		if ((flg & 0x31) != 0) {
			if (owner.hasStatus(DreamLander.STATUS_AIRBORNE)) {
				owner.unsetStatus(DreamLander.STATUS_AIRBORNE);
				// the hit-ground sound plays only when landing during the active phase.
				if ((acting & (MOVE_LEFT | MOVE_RIGHT)) != 0)  play(SND_HITGRND);
			}
			if ((flags & BOUNCE_FLOOR) != 0) bounce();
		} else {
			if (!owner.hasStatus(DreamLander.STATUS_AIRBORNE)) {
				owner.setStatus(DreamLander.STATUS_AIRBORNE);
				play(SND_AIRBORNE);
			}
			// a GROUNDED ram that leaves the floor drops straight into wind-down.
			if ((flags & GROUNDED) != 0 && (acting & (MOVE_LEFT | MOVE_RIGHT)) != 0) {
				acting &= ~(MOVE_LEFT | MOVE_RIGHT | PRESSED);
				counter = 0b0;
			}
		}
		if ((flg & FieldMobile.ON_CEILING) != 0) {
			play(SND_HITWALL);
			if ((flags & BOUNCE_FLOOR) != 0) bounce();
		}
		
		if ((flg & 6) != 0) pushWall(accX, accY, field);
		else if (owner.hasStatus(DreamLander.STATUS_PUSHWALL)) owner.unsetStatus(DreamLander.STATUS_PUSHWALL);
		
		for (FieldMobile m : field) {
			if (m == owner) continue;
			if (owner.collide(m)) ramAttack(m, accX, accY, field);
		}
		
		// busting blocks causes a bounce only when both BOUNCE_DEAD and BOUNCE_LIVE are set.
		if (bust(field) && (flags & (BOUNCE_DEAD | BOUNCE_LIVE)) == (BOUNCE_DEAD | BOUNCE_LIVE)) bounce();
	}
	
	protected void ramAttack(FieldMobile m, int accX, int accY, Battlefield field) {
		if (m instanceof DreamLander) {
			final DreamLander lander = (DreamLander) m;
			// same-side mobiles are ignored, as are GoodGuys that are ram-immune to the owner.
			if (!owner.sameSide(lander) && owner.collide(lander) && !(lander instanceof GoodGuy && lander.isRamImmune(owner))) {
				knock(lander, accX, accY, owner.getMidX(), owner.getMidY());
				// a block gets no sound but still reaches the BOUNCE_LIVE check. A kill bounces
				// only under BOUNCE_DEAD and then falls into the return, as do other outcomes.
				switch (hurt(lander, field)) {
				case DreamLander.HIT_BLOCK:
					break;
				case DreamLander.HIT_DAMAGE:
					play(SND_HITFOE);
					break;
				case DreamLander.HIT_DEATH:
					if ((flags & BOUNCE_DEAD) != 0) bounce();
					play(SND_HITFOE);
				default: return;
				}
				if ((flags & BOUNCE_LIVE) != 0) bounce();
			}
		} else if (m instanceof Extendor && owner.collide(m)) {
			final Extendor extendor = (Extendor) m;
			// projectiles from the other side that can be blocked are stopped by the ram's body.
			if (!owner.sameSide(extendor) && extendor.canBeBlocked()) extendor.blocked(field);
		}
	}
	
	protected void ramStart(Battlefield field) {
		owner.setFace((acting & MOVE_LEFT) == 0);
		owner.setStatus(68);
		if ((flags & INVINCIBLE) != 0) owner.setStatus(DreamLander.STATUS_INVINCIBLE);
		play(SND_START);
	}
	
	protected void ramEnd(Battlefield field) {
		if ((flags & SUDDEN_STOP) != 0 && !owner.hasStatus(DreamLander.STATUS_AIRBORNE)) owner.setSkid(0);
		play(SND_END);
		stop();
		owner.unlock();
	}
	
	/**
	 * the owner's box, moved by its slate offset and grown one pixel on the left and top.
	 */
	protected boolean bust(Battlefield field) {
		return field.bust(owner.getX() + owner.getSlateX() - 1, owner.getY() + owner.getSlateY() - 1, owner.getX() + owner.getSlateX() + owner.getWidth(), owner.getY() + owner.getSlateY() + owner.getHeight());
	}
	
	protected void pushWall(int accX, int accY, Battlefield field) {
		play(SND_HITWALL);
		if ((flags & BOUNCE_WALL) != 0) bounce();
		else owner.setStatus(DreamLander.STATUS_PUSHWALL);
	}
	
	/**
	 * Works only while ramming or pressed. The bounceback is set opposite to the way the owner
	 * faces or moves: facing right gives -bouncebackX. Ending a ram with RICOCHET restarts
	 * wind-down at 0, otherwise at afterwards - 10, leaving ten wind-down ticks: afterwards 30
	 * gives counter 20.
	 */
	protected void bounce() {
		if ((acting & (MOVE_LEFT | MOVE_RIGHT | PRESSED)) != 0) {
			if (bouncebackX != MOMENTUM) owner.setSkid( owner.getFace() ? -bouncebackX : bouncebackX );
			if (bouncebackY != MOMENTUM) owner.setJump( ((speedY != MOMENTUM) ? speedY : owner.getJump()) >= 0 ? -bouncebackY : bouncebackY );
			if ((acting & (MOVE_LEFT | MOVE_RIGHT)) != 0) {
				acting &= ~(MOVE_LEFT | MOVE_RIGHT | PRESSED);
				counter = (byte) ((flags & RICOCHET) != 0 ? 0 : afterwards - 10);
			}
		}
	}
	
	// -2 skips to the end of the ram, -1 does nothing, anything else switches to that move
	private boolean cancel() {
		// -2 and -1 return false so the caller's fall-through code still runs; -2 does so with
		// counter already at duration.
		switch(cancelAct) {
		case -2:
			counter = duration;
			return false;
		case -1:
			return false;
		default:
			// motion is zeroed before the move change so the new move starts from rest; returning
			// true makes run stop this tick.
			owner.setSkid(0);
			owner.setJump(0);
			owner.moveChange(cancelAct);
			return true;
		}
	}
	
	/**
	 * When idle, a successful spend starts a pressed ram toward right; a failed one leaves PRESSED
	 * alone, which run's default case ends. In wind-down this only marks pressed. On a released
	 * ram it sets both move bits, the re-press state that tries cancel.
	 */
	public void control(boolean right) {
		switch (acting & ~(GUIDE_LEFT | GUIDE_RIGHT | GUIDE_UP | GUIDE_DOWN)) {
		case 0b0:
			if (spend()) acting = (byte) (STARTED | PRESSED | (!right ? MOVE_LEFT : MOVE_RIGHT));
			else acting = PRESSED;
			break;
		case STARTED:
			acting |= PRESSED;
			break;
		case (byte) 0b10010000:
		case (byte) 0b10100000:
			acting |= (MOVE_LEFT | MOVE_RIGHT);
			break;
		default:
			break;
		}
	}
	
	public void cease() {
		acting &= ~PRESSED;
	}
	
	/**
	 * left and right replace each other, as do up and down; any other value is ignored.
	 */
	public void guide(byte guideDir) {
		switch(guideDir) {
		case GUIDE_LEFT:
		case GUIDE_RIGHT:
			acting = (byte) ((acting & ~(GUIDE_LEFT | GUIDE_RIGHT)) | guideDir);
			break;
		case GUIDE_UP:
		case GUIDE_DOWN:
			acting = (byte) ((acting & ~(GUIDE_UP | GUIDE_DOWN)) | guideDir);
			break;
		}
	}
	
	public void unguide(byte guideDir) {
		acting &= ~guideDir;
	}
	
	// keys: 0 up, 1 right, 2 down, 3 left
	public boolean keyDown(int keyId) {
		// when idle, a direction key starts the ram that way and any other key starts it the way
		// the owner faces; once acting, arrows only guide. Always returns false.
		if (acting == 0b0) {
			switch(keyId) {
			case DreamLander.KEY_RIGHT:
				control(true);
				return false;
			case DreamLander.KEY_LEFT:
				control(false);
				return false;
			default:
				control(owner.getFace());
				return false;
			}
		} else {
			switch(keyId) {
			case DreamLander.KEY_UP:
				guide(GUIDE_UP);
				return false;
			case DreamLander.KEY_RIGHT:
				guide(GUIDE_RIGHT);
				return false;
			case DreamLander.KEY_DOWN:
				guide(GUIDE_DOWN);
				return false;
			case DreamLander.KEY_LEFT:
				guide(GUIDE_LEFT);
				return false;
			default:
				control(owner.getFace());
				return false;
			}
		}
	}
	
	/**
	 * releasing a key that is not the current guide counts as a button release; under MOMENTUM on
	 * X, releasing the held left or right guide removes it, while other guides stay set.
	 */
	public void keyUp(int dir) {
		switch(dir) {
		case DreamLander.KEY_UP:
			if ((acting & GUIDE_UP) == 0) cease();
			break;
		case DreamLander.KEY_RIGHT:
			if ((acting & GUIDE_RIGHT) == 0) { cease(); break; }
			if (speedX == MOMENTUM) unguide(GUIDE_RIGHT);
			break;
		case DreamLander.KEY_DOWN:
			if ((acting & GUIDE_DOWN) == 0) cease();
			break;
		case DreamLander.KEY_LEFT:
			if ((acting & GUIDE_LEFT) == 0) { cease(); break; }
			if (speedX == MOMENTUM) unguide(GUIDE_LEFT);
			break;
		default:
			if (acting != 0b0) cease();
			break;
		}
	}
	
	public byte getDisplay() {
		// walk frames show while ramming and early in wind-down; bits 2 and 3 of counter give four
		// ticks per frame, so counter 5 shows IMG_WALK2.
		if ((acting & (MOVE_LEFT | MOVE_RIGHT)) != 0 || counter <= ((flags & RICOCHET) != 0 ? 2 : afterwards - 9) ) {
			switch (counter & 0b1100) {
			case 0b0:
				return IMG_WALK1;
			case 0b100:
				return IMG_WALK2;
			case 0b1000:
				return IMG_WALK3;
			default:
				return IMG_WALK4;
			}
		}
		return IMG_NON;
	}
}

/*
 * Turns a dash into a grab. RamAction reports contacts through ramAttack, which accepts only
 * actors touching the strip on the owner's facing side. capture then decides by kind: opponents
 * are frozen, disarmed and held, items are collected, and other grabbable actors are held. When
 * the dash meets a wall and grabsBlocks is set, pushWall pulls a block tile from the rows the
 * owner spans and holds a garbage object in its place. Both paths end in hold, which places the
 * object using the buildShow offsets and switches to the release act; while something is held,
 * further captures and the ram's normal end are skipped.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.FieldActor;
import com.tellevik.kirbj.FieldGarbage;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.Item;
import com.tellevik.kirbj.Level;

public class DashCaptureAction extends RamAction {
	/**
	 * Act index handed to moveChangeAct once something is grabbed.
	 */
	private final byte release;
	/**
	 * Offset of a held object from the owner's facing edge (x) and from its middle (y); both stay
	 * 0 until buildShow sets them.
	 */
	private int showX, showY;
	private boolean grabsBlocks;
	
	public DashCaptureAction(
			DreamLander owner, String name, short priority, short delay,
			byte actionLevel, int speedX, int speedY, int guideX, int guideY,
			int bouncebackX, int bouncebackY, byte required, byte duration,
			byte afterwards, byte flags, boolean grabsBlocks,
			byte bounds, byte release) {
		super(owner, name, priority, delay, actionLevel, speedX, speedY, guideX, guideY,
				bouncebackX, bouncebackY, required, duration, afterwards, flags, bounds);
		this.release = release;
		this.showX = 0;
		this.showY = 0;
		this.grabsBlocks = grabsBlocks;
	}
	
	public DashCaptureAction(
			DreamLander owner, String name, short priority,
			int speedX, int speedY, int bouncebackX, int bouncebackY,
			byte required, byte duration, byte afterwards, byte flags,
			boolean grabsBlocks, byte bounds, byte release) {
		this(owner, name, priority,
				(short)0, (byte)4, speedX, speedY, 0, 0, bouncebackX, bouncebackY,
				required, duration, afterwards, flags, grabsBlocks, bounds, release);
	}
	
	/**
	 * Shortest form: bounces off live targets it cannot grab, pulls blocks from walls and uses the
	 * standard bounds.
	 */
	public DashCaptureAction(
			DreamLander owner, String name, short priority,
			int speedX, int speedY, int bouncebackX, int bouncebackY,
			byte required, byte duration, byte afterwards, byte release) {
		this(owner, name, priority,
				speedX, speedY, bouncebackX, bouncebackY, required, duration,
				afterwards, BOUNCE_LIVE, true, FieldMobile.BOUND_STD, release);
	}
	
	public final DashCaptureAction buildShow(int sx, int sy) {
		this.showX = sx;
		this.showY = sy;
		return this;
	}
	
	@Override
	protected void ramEnd(Battlefield battle) {
		if(!this.owner.isHolding())
			super.ramEnd(battle);
	}
	
	@Override
	protected void ramAttack(FieldMobile objc, int amtx, int amty,
			Battlefield battle) {
		// Contact counts only inside a strip one quarter of the owner's width: from getX when
		// getFace() is false, from getMidX plus that quarter to getFarX when true, and on both
		// sides when the dash has no horizontal motion. Example: a width of 32 gives an 8-pixel
		// quarter.
		if(!this.owner.isHolding() && (objc instanceof FieldActor) &&
				(((!this.owner.getFace() || amtx == 0) && objc.collide(
					this.owner.getX(), this.owner.getY(),
					this.owner.getX() + (this.owner.getWidth()>>2), this.owner.getFarY()))
					|| (this.owner.getFace() || amtx == 0) && objc.collide(
							this.owner.getMidX() + (this.owner.getWidth()>>2),
							this.owner.getY(),
							this.owner.getFarX(),
							this.owner.getFarY())))
			this.capture(objc, battle);
	}
	
	@Override
	protected boolean bust(Battlefield battle) {
		return false;
	}
	
	@Override
	protected void pushWall(int amtx, int amty, Battlefield battle) {
		if(this.grabsBlocks) {
			// The probe point is one pixel past the leading edge on each moving axis, or the
			// owner's middle on an axis with no motion.
			int tx, ty;
			if(amtx > 0)
				tx = this.owner.getX()+this.owner.getWidth();
			else if(amtx < 0)
				tx = this.owner.getX()-1;
			else
				tx = this.owner.getMidX();
			if(amty > 0)
				ty = this.owner.getY()+this.owner.getHeight();
			else if(amty < 0)
				ty = this.owner.getY()-1;
			else
				ty = this.owner.getMidY();
			// Pixels become tile indices after adding the slate offset; fcy and fmy are the first
			// and last tile rows the owner covers.
			final int tcx = (tx+this.owner.getSlateX())/Level.BG_SIZE;
			final int cty = (ty+this.owner.getSlateY())/Level.BG_SIZE;
			final int fcy = (this.owner.getY()+this.owner.getSlateY())/Level.BG_SIZE;
			final int fmy = (this.owner.getFarY()+this.owner.getSlateY())/Level.BG_SIZE;
			// Example: an owner exactly one tile tall gives depth 1 + 2 = 3, so offsets 0, +1, -1
			// up to ±3 are tried, filtered to the owner's own rows.
			final int depth = 1 + (this.owner.getHeight()<<1)/Level.BG_SIZE;
			// check rows at growing distance from the target row, below then above
			for(byte i = 0; i <= depth; ++i) {
				// n takes i, then -i; for i = 0 the negation is 0 again, so that row is tested
				// once and the loop exits.
				byte n = i;
				do {
					final int yi = cty+n;
					if(yi >= fcy && yi <= fmy) {
						if(yi >= 0 && yi < battle.field.length
								&& tcx >= 0 && tcx < battle.field[0].length) {
							// At most one block is taken per push, none during the afterwards
							// phase or while already holding; the early return skips the normal
							// wall push.
							if((battle.field[yi][tcx]&Level.BG_BLOCK) != 0 && !this.inAfterwards() && !this.owner.isHolding()) {
								battle.unblock(tcx, yi);
								this.hold(new FieldGarbage(
										tcx*Level.BG_SIZE + 37,
										yi*Level.BG_SIZE + 37,
										64, 64), battle);
								return;
							}
						}
					}
					n = (byte)-n;
				} while(n < 0);
			}
		}
		super.pushWall(amtx, amty, battle);
	}
	
	/**
	 * objc must be a FieldActor, as ramAttack ensures; returns true only when something is held or
	 * an item is collected.
	 */
	protected boolean capture(FieldMobile objc, Battlefield battle) {
		if(objc instanceof DreamLander) {
			final DreamLander den = (DreamLander)objc;
			if(!den.isTransparent()) {
				// An opponent is frozen, stripped of equipment and has its hurt state cleared
				// before being held; one that cannot be grabbed or knocked by this force makes the
				// dash bounce if BOUNCE_LIVE is set.
				if(den.canBeGrabbed(this.owner) && den.canBeKnocked(this.getForce())) {
					den.freeze();
					if(den.isEquipped())
						den.unequip(battle);
					den.resetHurt();
					return this.hold(objc, battle);
				} else if((this.flags & BOUNCE_LIVE) != 0)
					this.bounce();
			}
		} else if(objc instanceof Item) {
			((Item)objc).get(this.owner, battle);
			// Items go to the owner and are never held.
			return true;
		} else if(((FieldActor)objc).canBeGrabbed(this.owner))
			return this.hold(objc, battle);
		return false;
	}
	
	/**
	 * Attaches objc to the owner and passes it to battle.doom; returns false with no change if the
	 * owner already holds something.
	 */
	protected boolean hold(FieldMobile objc, Battlefield battle) {
		if(!this.owner.isHolding()) {
			this.owner.hold(objc);
			battle.doom(objc);
			this.owner.setStatus(DreamLander.STATUS_SHOWHOLD);
			// Placed showX beyond the edge the owner faces, and showY from its middle.
			objc.setMidX(!this.owner.getFace() ? this.owner.getX()-this.showX : this.owner.getFarX()+this.showX);
			objc.setMidY(this.owner.getMidY()+this.showY);
			this.owner.setStatus(DreamLander.STATUS_INVINCIBLE);
			this.owner.moveChangeAct(this.release);
			if(objc instanceof DreamLander) {
				final DreamLander den = (DreamLander)objc;
				// A grabbed opponent that was itself showing a held object drops it.
				if(den.hasStatus(DreamLander.STATUS_SHOWHOLD))
					den.dumpHold(battle);
			}
			// Skid and jump are cleared so none of the dash's motion remains.
			this.owner.setSkid(0);
			this.owner.setJump(0);
			return true;
		} else
			return false;
	}
}

/*
 * Base for shots and weapons that live on the battlefield for a counted number of ticks. Each run
 * first tries to bust blocks, then either finishes the shot when counter is 0, or moves it through
 * the subclass's ballistic and counts down. kill() only zeroes the counter, so the controller is
 * told through kill(battle) on the following run. A negative maxCounter makes the shot endless.
 * The grab, inhale, block and damage checks go by the affectFlags bits and refuse once the counter
 * is 0 or EXPIRED.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.FieldActor;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.GoodGuy;
import com.tellevik.kirbj.Killable;
import com.tellevik.kirbj.Level;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;

import java.awt.Graphics;
import java.awt.image.ImageObserver;

public abstract class Extendor extends FieldMobile
		implements FieldActor, Killable {
	protected final ShotAction controller;
	protected final byte bounding;
	protected final short walling;
	/**
	 * Lifetime in ticks: counter counts it down, where 0 means finish on the next run and
	 * ShotAction.EXPIRED means already finished.
	 */
	protected short maxCounter;
	protected short counter;
	protected RelativeImage[] pics;
	protected RegisteredAudio hitSnd;
	protected RegisteredAudio killSnd;
	protected RegisteredAudio endSnd;
	protected RegisteredAudio blkSnd;
	private final byte weight;
	
	public Extendor(int centx, int centy, int wd, int hg,
			short time, short affectFlags, byte bounding,
			ShotAction controller, RelativeImage[] pics, RegisteredAudio[] snds) {
		super(centx-(wd/2),
				centy-(hg/2),
				wd,
				hg,
				Z_SHOT);
		this.walling = affectFlags;
		// WALL_OUTSIDE in the affect flags also adds BOUND_OUTSIDE to the bounds.
		this.bounding = (byte)(bounding|((this.walling&ShotAction.WALL_OUTSIDE) != 0 ? BOUND_OUTSIDE : 0));
		this.controller = controller;
		this.maxCounter = time;
		this.counter = this.maxCounter;
		this.pics = pics;
		this.weight = (byte)(4);
		// Sounds by index are 0 hit, 1 end and 2 kill, with a missing kill sound falling back to
		// the hit sound. The block sound is the hit sound only for non-Weapon shots that cannot
		// pass through foes.
		this.hitSnd = snds != null && snds.length > 0 ? snds[0] : null;
		this.endSnd = snds != null && snds.length > 1 ? snds[1] : null;
		this.killSnd = snds != null && snds.length > 2 ? snds[2] : this.hitSnd;
		this.blkSnd = !(this instanceof Weapon) && (this.walling&ShotAction.WALL_THRU_FOE) == 0 ? hitSnd : null;
	}
	
	public Extendor(int centx, int centy, int wd, int hg,
			short time, short affectFlags, byte bounding,
			ShotAction controller, RelativeImage[] pics) {
		this(centx, centy, wd, hg, time, affectFlags, bounding,
				controller, pics, null);
	}
	
	public Extendor(int wd, int hg, short time,
			short affectFlags, byte bounding,
			ShotAction controller, RelativeImage[] pics, RegisteredAudio[] snds) {
		this(0, 0, wd, hg, time, affectFlags, bounding,
				controller, pics, snds);
	}
	
	public Extendor(int wd, int hg, short time,
			short affectFlags, byte bounding,
			ShotAction controller, RelativeImage[] pics) {
		this(wd, hg, time, affectFlags, bounding,
				controller, pics, null);
	}
	
	private boolean isGood() {
		return !(this.counter == ShotAction.EXPIRED || this.counter == 0);
	}
	
	@Override
	public boolean sameSide(DreamLander den) {
		return (this.controller.owner instanceof GoodGuy) == (den instanceof GoodGuy);
	}
	
	@Override
	public boolean sameSide(Extendor ext) {
		// Delegates to the other shot with this shot's owner, so the two compare their owners'
		// GoodGuy membership.
		return ext.sameSide(this.controller.owner);
	}
	
	@Override
	public boolean canBeInhaled(DreamLander den) {
		return this.isGood() && (this.walling&ShotAction.WALL_INHALABLE) != 0;
	}

	@Override
	public boolean canBeGrabbed(DreamLander den) {
		return this.isGood() && (this.walling&ShotAction.WALL_INHALABLE) != 0;
	}
	
	public boolean canBlockShots() {
		return true;
	}
	
	public boolean canBeBlocked() {
		return this.isGood() && (this.walling&ShotAction.WALL_THRU_SHOTS) == 0;
	}

	public boolean canBeDamaged() {
		return this.isGood() && (this.walling&ShotAction.WALL_BREAKABLE) != 0;
	}
	
	@Override
	public void kill() {
		this.counter = 0;
	}
	
	@Override
	public void kill(Battlefield battle) {
		this.counter = ShotAction.EXPIRED;
		this.controller.kill(this, battle);
	}
	
	@Override
	public void run(Battlefield battle) {
		this.bust(battle);
		// Example: a time of 3 moves on three runs (counter 3, 2, 1, reaching 0), and the fourth
		// run kills.
		if(this.counter == 0)
			this.kill(battle);
		else {
			this.ballistic(battle);
			// endless shots count down through negative values and wrap back before reaching zero
			if(this.maxCounter < 0 && this.counter != ShotAction.EXPIRED && this.counter < 0) {
				// From -32768 the decrement wraps to 32767, which is reset to -0x7001, as is -12,
				// the killed marker.
				if(--this.counter > 0 || this.counter == ShotAction.EXPIRED)
					this.counter = -0x7001;
			}
			if(this.counter > 0)
				--this.counter;
		}
	}
	
	/**
	 * A blocked shot is zeroed and dies on its next run; this always reports true.
	 */
	public boolean blocked(Battlefield battle) {
		this.kill();
		return true;
	}
	
	protected boolean bust(Battlefield battle) {
		return battle.bust(this);
	}
	
	protected byte getDisplay() {
		// The frame changes every 4 ticks, and masking off the sign bit keeps the negative
		// counters of endless shots at a non-negative index. Example: counter 10 with 3 pictures
		// gives 10>>2 = 2; counter -1 gives 32767>>2 = 8191, and 8191 % 3 = 1.
		return (byte)(((this.counter & 0x7fff)>>2)%this.pics.length);
	}
	
	@Override
	public void draw(Graphics graph, ImageObserver canvas, int sx, int sy) {
		if(this.pics != null)
			this.pics[this.getDisplay()].drawImage(graph, canvas,
					this.getX(), this.getY(), sx, sy);
	}
	
	/**
	 * Casts a horizontal ray along the tile row of y from x1 toward x2 and returns where it stops,
	 * or x2 when the row is off the field or nothing stops it; the end tile is clamped to the
	 * field's columns.
	 */
	public static int traceLine(int x1, int x2, int y, Battlefield battle) {
		final int fy = y/Level.BG_SIZE;
		if(fy < 0 || fy >= battle.field.length)
			return x2;
		final int fx1 = x1/Level.BG_SIZE;
		final int fx2 = x2/Level.BG_SIZE;
		final int add;
		final int max;
		final byte tside;
		// Moving right, a tile stops the ray when it is a block or closed on its left side; moving
		// left, when it is closed on its right side.
		if(x1 > x2) {
			add = -1;
			max = fx2 < 0 ? 0 : fx2;
			tside = Level.BG_RIGHT;
		} else {
			add = 1;
			max = fx2 >= battle.field[0].length ? battle.field[0].length-1 : fx2;
			tside = Level.BG_LEFT;
		}
		for(int fx = fx1; fx != max+add; fx += add) {
			if((battle.field[fy][fx]&(Level.BG_BLOCK|tside)) != 0)
				return add == 1 ? fx*Level.BG_SIZE :
					(fx+1)*Level.BG_SIZE-1;
			// Slope tiles stop the ray at x2 corrected by the slope helper's value for that tile,
			// depending on the slope's direction and whether x2 lies inside it.
			if(add == 1) {
				if((battle.field[fy][fx]&Level.BG_SLPUR) != 0
						&& inSlopeLBRT(x2, fx, y, fy))
					return x2 + getSlopeLBRT(x2, fx, y, fy) - 1;
				if((battle.field[fy][fx]&Level.BG_SLPDR) != 0
						&& !inSlopeLTRB(x2, fx, y, fy))
					return x2 - getSlopeLTRB(x2, fx, y, fy);
			} else {
				if((battle.field[fy][fx]&Level.BG_SLPUL) != 0
						&& inSlopeLTRB(x2, fx, y, fy))
					return x2 - getSlopeLTRB(x2, fx, y, fy) + 1;
				if((battle.field[fy][fx]&Level.BG_SLPDL) != 0
						&& !inSlopeLBRT(x2, fx, y, fy))
					return x2 + getSlopeLBRT(x2, fx, y, fy);
			}
		}
		return x2;
	}
	
	abstract void ballistic(Battlefield battle);
	
	abstract void load(int x, int y, int speedx, int speedy, Battlefield battle);
}

/*
 * Implements a projectile that stays attached to its owner at a fixed offset instead of flying.
 * load saves the offset from the owner's mid point, and ballistic re-applies it each step so the
 * weapon follows the owner. Hits are passed to the controller, and the weapon never stops on a
 * hit. Walls are broken only when the walling carries WALL_BREAKER. Drawing takes the owner's
 * slate offset and facing into account.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;

public class Weapon extends Extendor {
	protected int relX;
	protected int relY;
	
	public Weapon(int width, int height, short count, short walling, ShotAction controller,
			RelativeImage[] pics, RegisteredAudio[] snds) {
		this(0, 0, width, height, count, walling, controller, pics, snds);
	}
	
	public Weapon(int midX, int midY, int width, int height, short count, short walling, ShotAction controller,
			RelativeImage[] pics, RegisteredAudio[] snds) {
		// Bit 0x80 of the walling is always set here.
		super(midX, midY, width, height, count, (short) (walling | ShotAction.WALL_THRU_SHOTS), (byte) 0, controller, pics, snds);
		setRelative();
	}
	
	/**
	 * The result is always false, whatever controller.hit reports. A positive result on a
	 * DreamLander only picks the sound. A death result with no killSnd falls through to the hit
	 * sound.
	 */
	public boolean hit(FieldMobile target, int accX, int accY, Battlefield field) {
		byte type = controller.hit(target, getMidX() - controller.owner.getMidX(),
				getMidY() - controller.owner.getMidY(), getMidX(), getMidY(), field);
		if (type > 0 && target instanceof DreamLander) {
			if (type == DreamLander.HIT_BLOCK) {
				if (blkSnd != null) {
					blkSnd.play();
				}
			}
			else if (type >= DreamLander.HIT_DEATH && killSnd != null) {
				killSnd.play();
			}
			else {
				if (hitSnd != null) {
					hitSnd.play();
				}
			}
		}
		return false;
	}
	
	protected boolean bust(Battlefield field) {
		if ((walling & ShotAction.WALL_BREAKER) != 0) {
			return super.bust(field);
		}
		return false;
	}
	
	/**
	 * Re-places the weapon at the owner's mid point plus the offset saved by setRelative, so it
	 * moves with the owner.
	 */
	protected void ballistic(Battlefield field) {
		setMidX(controller.owner.getMidX() + relX);
		setMidY(controller.owner.getMidY() + relY);
		ownerAdjust();
	}
	
	/**
	 * Saves a fresh offset from the new position and restarts the counter at maxCounter.
	 */
	public void load(int midX, int midY, int dirX, int dirY, Battlefield field) {
		setMidX(midX);
		setMidY(midY);
		setRelative();
		ownerAdjust();
		counter = maxCounter;
	}
	
	/**
	 * Adds the owner's slate shift only when the weapon's z is above the owner's. slated covers
	 * the case below with plotX and plotY.
	 */
	protected final void ownerAdjust() {
		if (getZ() > controller.owner.getZ()) {
			shiftX(controller.owner.getSlateX());
			shiftY(controller.owner.getSlateY());
		}
	}
	
	public void slated() {
		if (getZ() < controller.owner.getZ()) {
			plotX(controller.owner.getSlateX());
			plotY(controller.owner.getSlateY());
		}
		super.slated();
	}
	
	/**
	 * A negative width or height keeps the current value. maxCounter and pics are always replaced.
	 */
	public void morph(int width, int height, short ped, short maxped, RelativeImage[] pics) {
		this.maxCounter = maxped;
		if (width >= 0) {
			this.width = width;
		}
		if (height >= 0) {
			this.height = height;
		}
		this.pics = pics;
	}
	
	protected void setRelative() {
		relX = getMidX() - controller.owner.getMidX();
		relY = getMidY() - controller.owner.getMidY();
	}
	
	/**
	 * With two frames, facing alone picks the frame. Otherwise the counter, with bit 15 masked off
	 * so the remainder stays non-negative, cycles the frames backwards when facing is true. For
	 * example, 4 frames and counter 5 give frame 1 facing false and 4-1-1 = 2 facing true.
	 */
	protected byte getDisplay() {
		if (pics.length == 2) {
			return (byte) (controller.owner.getFace()? 1 : 0);
		}
		if (controller.owner.getFace()) {
			return (byte) (pics.length - 1 - (counter & 0x7FFF) % pics.length);
		}
		return (byte) ((counter & 0x7FFF) % pics.length);
	}
}

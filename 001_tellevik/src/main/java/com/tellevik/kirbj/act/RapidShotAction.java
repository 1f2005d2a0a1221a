/*
 * A ProjectShotAction that keeps firing while the shot is held. Each shoot call advances counter
 * and loads a new shot every rapidity calls, aimed the way the owner faces, then runs the parent's
 * shoot. startShot resets the counter, and nohold allows a release only once counter has passed
 * minCounter.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;

public class RapidShotAction extends ProjectShotAction {

	private final short minCounter;
	
	private final short maxCounter;
	
	private final short rapidity;
	
	private short counter;
	
	public RapidShotAction(DreamLander owner, String actionName, short priority, int width, int height, short power, byte strength, byte force, int speedX, int speedY, short distance, short rapidity, short minimum, short walling, int startPointX, int startPointY, RelativeImage[] pics, RegisteredAudio[] audios, Class<?> type) {
		// the parent gets NOLIMIT, and the cap here is fixed to PERMANENT, so the count in shoot
		// always advances.
		super(owner, actionName, priority, width, height, power, strength, force, speedX, speedY, distance, walling, NOLIMIT, startPointX, startPointY, pics, audios, type);
		this.minCounter = minimum;
		this.maxCounter = PERMANENT;
		this.rapidity = rapidity;
		counter = 0;
	}
	
	public RapidShotAction(DreamLander owner, String actionName, short priority, int width, int height, short power, byte strength, byte force, int speedX, int speedY, short distance, short rapidity, short minimum, short walling, int startPointX, int startPointY, RelativeImage[] pics, RegisteredAudio[] audios) {
		this(owner, actionName, priority, width, height, power, strength, force, speedX, speedY, distance, rapidity, minimum, walling, startPointX, startPointY, pics, audios, Projectile.class);
	}
	
	public RapidShotAction(DreamLander owner, String actionName, short priority, int width, int height, short power, byte strength, byte force, int speedX, int speedY, short distance, short rapidity, short walling, int startPointX, int startPointY, RelativeImage[] pics, RegisteredAudio[] audios) {
		// a minimum of 1 means at least two shoot calls before a release is honoured.
		this(owner, actionName, priority, width, height, power, strength, force, speedX, speedY, distance, rapidity, (short) 1, walling, startPointX, startPointY, pics, audios, Projectile.class);
	}
	
	/**
	 * counter restarts only after the parent's start has run, so each new press counts from zero.
	 */
	public void startShot(Battlefield field) {
		super.startShot(field);
		counter = 0;
	}
	
	protected boolean load(int destX, int destY, Battlefield field) {
		return super.load(destX, destY, field);
	}
	
	protected boolean shoot(int destY, Battlefield field) {
		if (maxCounter == PERMANENT || counter < maxCounter) {
			++counter;
			// With rapidity 3, shots load on calls 3, 6, 9 and so on; rapidity must be nonzero,
			// since counter % 0 throws ArithmeticException. Facing left negates speedX in the
			// values passed to load, and the start sound plays only when load succeeds.
			if (counter % rapidity == 0 && super.load(owner.getFace() ? speedX : -speedX, speedY, field)) play(SND_START);
		}
		// the parent's shoot runs on every call, whether or not a shot was loaded this time.
		return super.shoot(destY, field);
	}
	
	protected boolean nohold(Battlefield field) {
		// with minimum 1, counter must reach 2 before the parent's nohold is even asked.
		return counter > minCounter && super.nohold(field);
	}
}

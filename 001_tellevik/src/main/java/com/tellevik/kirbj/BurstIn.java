/*
 * A star effect centred on a mob; for its first ticks, each tick sends one spark toward the
 * centre. When the effect ends, it readies the held mob into the field.
 */
package com.tellevik.kirbj;

public class BurstIn extends FieldMark {

	private final FieldMobile mob;
	private byte tick;

	public BurstIn(FieldMobile mob, byte lifetime) {
		super(mob.getMidX(), mob.getMidY(), 60, 60, (byte) 2,
				(byte) (lifetime / 2), KirbyJ.IMG_STAR);
		this.mob = mob;
		// For the default lifetime of 32, 32 / 2.5 truncates to 12 sparks; each spark starts
		// 4*IMG_SMALLSTAR.length steps of (nx, ny) back along a random direction, and each
		// component is at most 10 in size.
		this.tick = (byte) (lifetime / 2.5);
	}

	public BurstIn(FieldMobile mob) {
		this(mob, (byte) (16 * 2));
	}

	protected void rotate(Battlefield field) {
		super.rotate(field);
		if (this.tick > 0) {
			this.tick--;
			double angle = 2 * Math.PI * Math.random();
			int nx = (int) (10 * Math.cos(angle)), ny = (int) (10 * Math
					.sin(angle));
			int distance = 4 * KirbyJ.IMG_SMALLSTAR.length;
			new MovingMark(this.getMidX() - (nx * distance), this.getMidY()
					- (ny * distance), nx, ny, (byte) 2, (byte) 2)
					.readyTo(field);
		}
	}

	protected void kill(Battlefield field) {
		super.kill(field);
		this.mob.readyTo(field);
	}

}

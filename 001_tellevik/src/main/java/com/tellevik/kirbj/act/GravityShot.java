/*
 * Projectile whose vertical speed grows by one after each move, capped at the largest absolute
 * component of its launch speed.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;

public class GravityShot extends Projectile {
	private int maxSpeed;
	
	public GravityShot(int centx, int centy,
			int wd, int hg, short time,
			int speedx, int speedy, short affectFlags,
			byte bounding, ShotAction controller, RelativeImage[] pics, RegisteredAudio[] snds) {
		super(centx, centy, wd, hg, time,
				speedx, speedy, affectFlags, bounding, controller, pics, snds);
	}
	
	public GravityShot(int wd, int hg, short time,
			short affectFlags, ShotAction controller, RelativeImage[] pics, RegisteredAudio[] snds) {
		this(0, 0, wd, hg, time,
				0, 0, affectFlags, (byte)67, controller, pics, snds);
	}
	
	@Override
	public void load(int x, int y, int speedx, int speedy, Battlefield battle) {
		super.load(x, y, speedx, speedy, battle);
		// Recomputed on every load, so each launch sets its own cap. Example: launched at (6, -2),
		// the cap is 6 and speedY rises -1, 0, 1 up to 6, then stays there.
		this.maxSpeed = Math.max(Math.abs(this.speedX), Math.abs(this.speedY));
	}
	
	@Override
	protected void ballistic(Battlefield battle) {
		super.ballistic(battle);
		if(this.speedY < this.maxSpeed)
			++this.speedY;
	}
}

/*
 * Weapon shaped as a line that grows out from the owner and then pulls back. Its width rises by
 * the launch speed each tick in the first half of its lifetime and falls in the second half, while
 * recenter keeps the end nearest the owner fixed. retract cuts the extension short so that the
 * shrinking mirrors the ticks already spent growing.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;

import java.awt.Graphics;
import java.awt.image.ImageObserver;

public class Harpoon extends Weapon {
	private int sizeSpeed;
	private int imgWidth;
	private boolean right;
	
	public Harpoon(int wd, int hg, short duration, short affectFlags,
			ShotAction controller, RelativeImage[] pics, RegisteredAudio[] snds) {
		this(0, 0, wd, hg, duration, affectFlags, controller, pics, snds);
	}

	public Harpoon(int ox, int oy, int wd, int hg, short duration, short affectFlags,
			ShotAction controller, RelativeImage[] pics, RegisteredAudio[] snds) {
		super(ox, oy, wd, hg, duration,
				affectFlags, controller, pics, snds);
		this.imgWidth = wd;
	}
	
	@Override
	public void load(int x, int y, int speedx, int speedy, Battlefield battle) {
		// Width is reset to the image width before super.load, then restarts at one step of
		// growth.
		this.width = this.imgWidth;
		super.load(x, y, speedx, speedy, battle);
		this.sizeSpeed = Math.abs(speedx);
		this.width = this.sizeSpeed;
		this.right = speedx > 0;
		this.recenter(x, y);
		this.ballistic(battle);
	}
	
	private void recenter(int x, int y) {
		// When not facing right, the far edge is anchored so the line extends leftward; otherwise
		// the near edge is anchored.
		if(!this.right)
			this.setFarX(x + this.relX + this.controller.owner.getSlateX());
		else
			this.setX(x + this.relX + this.controller.owner.getSlateX());
		this.setMidY(y + this.relY + this.controller.owner.getSlateY());
	}
	
	@Override
	protected void ballistic(Battlefield battle) {
		this.width += this.getSizeSpeed();
		this.recenter(this.controller.owner.getMidX(), this.controller.owner.getMidY());
	}
	
	public int getSizeSpeed() {
		// Example: with maxCounter 20 it grows while counter is above 10 and shrinks from 10 down.
		if(this.counter <= this.maxCounter>>1)
			return -this.sizeSpeed;
		else
			return this.sizeSpeed;
	}
	
	public final void retract() {
		// Example: with maxCounter 20, counter 16 (four ticks out) becomes 4, giving four
		// shrinking ticks; a harpoon that has not moved yet goes to 1 and ends after one more
		// tick.
		if(this.counter > this.maxCounter>>1) {
			if(this.counter == this.maxCounter)
				this.counter = 1;
			else
				this.counter = (byte)(this.maxCounter-this.counter);
		}
	}
	
	@Override
	public void draw(Graphics graph, ImageObserver canvas, int sx, int sy) {
		// Repeats pics[0] every imgWidth pixels starting from the owner's end, then caps the far
		// end with pics[1] when facing left or pics[2] when facing right.
		final int y = this.getY();
		if(!this.right) {
			int i = this.getFarX()-this.imgWidth+1;
			for(; i > this.getX(); i -= this.imgWidth)
				this.pics[0].drawImage(graph, i, y, sx, sy);
			this.pics[1].drawImage(graph, i, y, sx, sy);
		} else {
			final int n = this.getFarX()-this.imgWidth;
			int i = this.getX();
			for(; i < n; i += this.imgWidth)
				this.pics[0].drawImage(graph, i, y, sx, sy);
			this.pics[2].drawImage(graph, i, y, sx, sy);
		}
	}
}

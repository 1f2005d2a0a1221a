/*
 * A star that carries an ability and bounces around the room. Each spin tick moves it by its
 * speeds and reverses its horizontal speed at the room edges and at walls. Floor or ceiling
 * contact sets its vertical speed to full; otherwise it falls one step faster per tick. Each tick
 * also advances the rolling frame counter that draw uses. Falling below the grid kills it, and for
 * its first 50 ticks it ignores Extendor contact.
 */
package com.tellevik.kirbj;

import com.tellevik.kirbj.act.Act;
import com.tellevik.kirbj.act.Extendor;

import java.awt.Graphics;
import java.awt.image.ImageObserver;

public class BouncingStar extends FieldGarbage implements FieldActor {

	private final Act power;
	private int speedX, speedY, maxSpeedY;
	private byte protectionCounter;
	private short imgTick;

	// speeds are in pixels/tick
	public BouncingStar(int x, int y, int width, int height, short lifetime,
			int speedX, int speedY, Act power) {
		super(x, y, width, height, lifetime);
		this.power = power;
		this.speedX = speedX;
		this.maxSpeedY = Math.abs(speedY);
		this.protectionCounter = 50;
		this.imgTick = (short) ((1 << 14) -1); // 16383x autoinvert
		this.speedY = speedY;
	}

	public BouncingStar(int x, int y, int width, int height, short lifetime,
			boolean direction, Act power) {
		// Toss speed is (±1)*4*3/2 = ±6 pixels per tick horizontally, starting 15 downward, which
		// is also the vertical cap.
		this(x, y, width, height, lifetime, ( // tosspower
				(direction ? 1 : -1) * 4 // pixels/tick
						* 3 / 2),
				15, // downward
				power);
	}

	public BouncingStar(DreamLander finisher, Act power) {
		// The star leaves opposite to the way the finisher faces, with its left edge at the
		// finisher's middle.
		this(finisher.getMidX(), finisher.getY(), 60, 60, (short) 400, !finisher
				.getFace(), power);
	}

	public boolean sameSide(DreamLander lander) {
		return lander instanceof GoodGuy;
	}

	public boolean sameSide(Extendor extendor) {
		return false;
	}

	public boolean canBeInhaled(DreamLander lander) {
		return !this.isKilled();
	}

	public boolean canBeGrabbed(DreamLander lander) {
		return !this.isKilled();
	}

	public void kill(Battlefield field) {
		// The FallingMark burst and sound come only when the star already reports killed;
		// super.kill runs in either case.
		if (this.isKilled()) {
			FallingMark.explode(this, this.speedX, this.speedY, field);
			KirbyJ.SND_STARBREAK.play();
		}
		super.kill(field);
	}

	public Act getAbility() {
		return this.power;
	}

	protected boolean spin(Battlefield field) {
		short cf = this.travel(this.speedX, this.speedY, BOUND_STD, field);
		// bounce off left and right bounds
		if (this.getY() >= field.field.length * Level.BG_SIZE)
			this.kill(); // fall off bottom
		else
			if (this.getX() < 0) {
				this.setX(0);
				this.plotX(-this.getSlateX());
				this.speedX = -this.speedX;
			} else
				if (this.getFarX() >= field.field[0].length * Level.BG_SIZE) {
					this.setX(field.field[0].length * Level.BG_SIZE
							- this.getWidth());
					this.plotX(-this.getSlateX());
					this.speedX = -this.speedX;
				} else {
					// must be in bounds
					if ((cf & (ON_LEFTWALL | ON_RIGHTWALL)) != 0) // bounce off obstacle
						this.speedX = -this.speedX;
					// Landing sends the star back up at the full cap and a ceiling sends it down
					// at the cap; between contacts, speedY grows by one per tick until it reaches
					// the cap.
					if ((cf & ON_GROUND) != 0)
						this.speedY = -this.maxSpeedY;
					else
						if ((cf & ON_CEILING) != 0)
							this.speedY = this.maxSpeedY;
						else
							if (this.speedY < this.maxSpeedY) // fall limit
								this.speedY++; // fall
					// autoinverted positive number for rolling
					if (this.speedX < 0)
						this.imgTick += this.speedX - Math.abs(this.speedY);
					else
						this.imgTick += this.speedX + Math.abs(this.speedY);
					// return to uninvertedable range
					if (this.imgTick < 0)
						this.imgTick = (1 << 14) -1; // 16383x autoinvert
				}
		if (this.protectionCounter > 0)
			this.protectionCounter--;
		// True when speedY is even or when travel reported any contact.
		return (this.speedY & 1) == 0 || cf != 0;
	}

	/**
	 * Contact with an Extendor breaks the star only after protectionCounter reaches 0; the method
	 * always returns false.
	 */
	public boolean hit(FieldMobile mobile, int xlap, int ylap,
			Battlefield field) {
		// enemy contact
		if (this.protectionCounter <= 0 && mobile instanceof Extendor)
			this.kill(field);
		return false;
	}

	public void draw(Graphics g, ImageObserver obs, int viewX,
			int viewY) {
		// The roll counter moves by speedX plus or minus |speedY| in the direction of speedX, and
		// it is reset to 16383 whenever it goes negative, including when the short wraps past
		// 32767. The frame changes every 32 counts, so 16383 >> 5 gives 511.
		pics[(this.imgTick >> 5) % pics.length].drawImage(g, obs, this.getX(),
				this.getY(), viewX, viewY);
	}

}

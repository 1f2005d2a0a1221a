/*
 * Draws a base, chain links and a hook, with a bag that sways until a signal drops it. signal
 * spawns a separate falling Bag holding the contents, stops the sway and hides the hanging bag.
 * The Bag falls and lands, then places the contents at its own bottom centre. It then shows an
 * open image for a while before calling doomFrom.
 */
package com.tellevik.kirbj;

import java.awt.Graphics;
import java.awt.image.ImageObserver;

public class ChainedBag extends FieldMobile implements SignalReceiver {

	public static final RelativeImage IMG_HOOK = new ResourceImage("bag_hook.gif", -2, 0);
	public static final RelativeImage IMG_CHAIN = new ResourceImage("bag_chain.gif");
	public static final RelativeImage IMG_BASE = new ResourceImage("bag_base.gif");

	public static final RelativeImage IMG_OPEN = new ResourceImage("bag_open.gif", 64, -78);
	public static final RelativeImage IMG_BAGN = new ResourceImage("bag_full.gif", 44, 0);
	public static final RelativeImage IMG_BAGL = new ResourceImage("bag_left.gif", 38, -5);
	public static final RelativeImage IMG_BAGR = new ResourceImage("bag_right.gif", 34, -5);

	private static final int BASE_SIZE = 33,
			LINK_SIZE = 31,
			HOOK_OFFSET = 17;

	private FieldMobile contents;
	private final byte segments;
	private byte counter;

	public ChainedBag(int x, int y, int height, FieldMobile contents) {
		// holds and dumps bag
		super(x - 16, y, 32, height, (byte) 32);
		this.contents = contents;
		// The links fit between the base and the hook offset; the default height of 113 gives
		// (113-33-17)/31 = 2 links, and 0 is the floor.
		this.segments = (byte) Math.max(0, (this.getHeight() - BASE_SIZE - HOOK_OFFSET) / LINK_SIZE);
		this.counter = 0;
	}

	public ChainedBag(int x, int y, FieldMobile contents) {
		this(x, y, 113, contents);
	}

	public void run(Battlefield field) {
		// While the bag hangs, counter runs down from 127 to 0 and wraps back to 127; after signal
		// sets it to -1 it stays there.
		if (this.counter >= 0)
			if (--this.counter < 0)
				this.counter = 127;
	}

	// drop bag with contents if applicable
	public void signal(Object caller, Battlefield field) {
		// Drops the bag when there is no caller or when the contents themselves call; the Bag
		// starts at the hook's height as draw lays it out.
		if (caller == null || caller == this.contents) {
			field.ready(new Bag(this.getMidX(), this.getY() + this.segments
					* LINK_SIZE + BASE_SIZE, this.contents));
			this.counter = -1;
			this.contents = null;
		}
	}

	private static class Bag extends FieldMobile {
		private FieldMobile contents;
		private int gravity;

		public Bag(int x, int y, FieldMobile contents) {
			// bag with contents, the contents disappear into bag!
			super(x - 16, y, 32, 135, Byte.MAX_VALUE);
			this.contents = contents;
			this.gravity = 0;
		}

		public void run(Battlefield field) {
			// The bag falls at speed gravity, which grows by one per tick up to 10. The first
			// landing at a speed above 1 only cuts the speed to 1; the next landing releases the
			// contents and sets gravity to -35.
			if (this.contents != null) {
				// collect contents as gravity takes bag to ground
				if ((this.travel(0, this.gravity, BOUND_VWALL, field) & ON_GROUND) != 0) {
					// hit floor
					if (this.gravity > 1)
						this.gravity = 1; // first bounce
					else {
						this.contents.setMidX(this.getMidX());
						this.contents.setFarY(this.getFarY());
						this.contents.readyTo(field);
						this.contents = null;
						this.gravity = -35; // BUSTED!
					}
				} else {
					// fall
					if (this.gravity < 10)
						this.gravity++;
				}
			} else {
				// open as gravity takes bag away
				if (this.gravity < -1) {
					// Without contents the bag does not move; gravity climbs from -35 to -1 over
					// 34 ticks, with draw showing IMG_OPEN, and then doomFrom is called.
					this.gravity++;
					if (this.gravity == -1)
						this.doomFrom(field);
				}
			}
		}

		public void draw(Graphics g, ImageObserver obs, int viewX,
				int viewY) {
			(this.gravity >= 0 ? IMG_BAGN : IMG_OPEN).drawImage(g, obs,
					this.getX(), this.getY(), viewX, viewY);
		}
	}

	public void draw(Graphics g, ImageObserver obs, int viewX,
			int viewY) {
		IMG_BASE.drawImage(g, obs, this.getX(), this.getY(), viewX,
				viewY);
		int x, y;
		y = this.getY() + BASE_SIZE;
		for (byte a = 0; a < this.segments; a++) {
			IMG_CHAIN.drawImage(g, obs, this.getX(), y, viewX,
					viewY);
			y += LINK_SIZE;
		}
		IMG_HOOK.drawImage(g, obs, this.getX(), y, viewX,
				viewY);
		if (this.counter >= 0) {
			x = this.getX();
			y += HOOK_OFFSET;
			// Bits 3 and 4 of the falling counter give eight-tick frames in the order right
			// (127-120), centre, left, centre, so the cycle repeats every 32 ticks.
			switch (this.counter & 0x18) {
			case 0x8:
				IMG_BAGL.drawImage(g, obs, x, y, viewX,
						viewY);
				break;
			case 0x18:
				IMG_BAGR.drawImage(g, obs, x, y, viewX,
						viewY);
				break;
			default:
				IMG_BAGN.drawImage(g, obs, x, y, viewX,
						viewY);
			}
		}
	}

	public static void registerImagery(boolean load) {
		IMG_BAGN.register(load);
		IMG_BAGL.register(load);
		IMG_BAGR.register(load);
		IMG_OPEN.register(load);
		IMG_BASE.register(load);
		IMG_CHAIN.register(load);
		IMG_HOOK.register(load);
	}

}

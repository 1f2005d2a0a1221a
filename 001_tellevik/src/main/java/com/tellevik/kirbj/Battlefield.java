/*
 * Holds the current room's mobiles in depth order, along with that room's terrain grid, scenery
 * counts and background. Watchers in gen are tested against a rectangle by spotCheck, which can
 * set numbered flag bits and retire a watcher's creator, so that add(Object, Watcher) refuses that
 * creator later. Interrupts wait in a queue, and the head is reported only after its delay has
 * counted down. enterRoom swaps in a room's arrays and lets the room fill the field, while reset
 * wipes this bookkeeping but leaves the mobiles.
 */
package com.tellevik.kirbj;

import com.tellevik.graphical.Fixture;
import com.tellevik.hades.HellsWheel;
import com.tellevik.kirbj.builder.Watcher;

import java.util.Iterator;
import java.util.LinkedList;

public final class Battlefield extends HellsWheel<FieldMobile> {

	public static enum Interrupt {
		NONE,
		DOOR, TAG, STACK, PAUSE, DEAD, GETABILITY, FIXCAMERA, FOLLOWCAMERA,
		DIALOGUE, ENDDIALOGUE,
		CUTSCENE,
		LIFEBAR, ADDTOLIFEBAR;
	}

	public static final int[] UNFIXCAMERA = { Integer.MIN_VALUE +1 };

	public HellsWheel<Watcher> gen = new HellsWheel<Watcher>();

	/**
	 * Terrain codes indexed [row][column], one per tile of Level.BG_SIZE pixels; bust, boxIn and
	 * unblock change it in place.
	 */
	public short[][] field;
	public byte[][] scenery;
	public short bgimg;

	private static class Interrupter {
		private Interrupt code;
		private short wait;
		private Object var;

		public Interrupter(Interrupt intr, Object var) {
			this(intr, var, (short) 0);
		}

		public Interrupter(Interrupt code, Object var, short wait) {
			this.code = code;
			this.var = var;
			this.wait = wait;
		}

		public final Interrupt getCode() {
			return this.code;
		}

		public final Object getVar() {
			return this.var;
		}

		/**
		 * Each call made while wait is above zero uses up one tick and returns false, so a wait of
		 * 2 becomes ready on the third call.
		 */
		public final boolean isReady() {
			if (this.wait == 0)
				return true;
			this.wait--;
			return false;
		}
	}

	private LinkedList<Interrupter> interrupts = new LinkedList<Interrupter>();
	private boolean loaded = false;
	// creators that may no longer create
	private LinkedList<Object> degenerate = new LinkedList<Object>();
	/**
	 * Bit n is set when a watcher's spotCheck returns code n; only reset zeroes it.
	 */
	private int flags;

	public Battlefield() {
		this.reset();
	}

	public final boolean isFlagSet(byte flag) {
		return flag >= 0 && (this.flags & (1 << flag)) != 0;
	}

	public final boolean isLoaded() {
		return this.loaded;
	}

	public final boolean canCreate(Object var) {
		return !this.degenerate.contains(var);
	}

	public final void ceaseCreating(Object var) {
		this.degenerate.add(var);
	}

	public final void ceaseCreating(LinkedList<Object> var) {
		for (Object var2 : var)
			this.ceaseCreating(var2);
	}

	// automatically inserts mob by depth priority
	public final boolean add(FieldMobile mob) {
		int idx = 0;
		byte depth = mob.getZ();
		Iterator<FieldMobile> iter = this.iterator();
		// Counts the leading mobiles with a strictly smaller Z, so the new one goes ahead of any
		// of equal depth; with depths 1,3,3,5, a depth-3 mobile lands at index 1.
		while (iter.hasNext() && depth > iter.next().getZ())
			idx++;
		this.add(idx, mob);
		return true;
	}

	// add with creator maintenance
	public final boolean add(Object var, Watcher watcher) {
		// A retired creator gets no new watcher; otherwise the watcher is tagged with its creator
		// so that a firing spotCheck can retire it.
		if (!this.canCreate(var))
			return false;
		watcher.setCreator(var);
		this.gen.ready(watcher);
		return true;
	}

	// also clears watchers
	public final void clear() {
		super.clear();
		this.gen.rotate();
		this.gen.clear();
	}

	public final void spotCheck(int x, int y, int width, int height) {
		byte code;
		for (Watcher watcher : this.gen) {
			// Codes: -1 keeps the watcher, -2 only removes it, and -3 removes it and retires its
			// creator; any other value n sets flag bit n, then falls through to retire the creator
			// and remove the watcher.
			switch (code = watcher.spotCheck(x, y, width, height, this)) {
			case -2:
				break;
			case -1:
				continue;
			default:
				this.flags |= (1 << code);
			case -3:
				if (watcher.getCreator() != null)
					this.ceaseCreating(watcher.getCreator());
			}
			this.gen.doom(watcher);
		}
		this.gen.rotate();
	}

	public final void boxIn(boolean enable, int x, int y, int farX, int farY) {
		// The tile range is one tile wider than the rectangle on each side and is clamped to the
		// grid; the bottom row is computed but never walled.
		int left = x / Level.BG_SIZE -1, right = farX / Level.BG_SIZE +1;
		if (left < 0)
			left = 0;
		if (right >= this.field[0].length)
			right = this.field[0].length -1;
		int top = y / Level.BG_SIZE -1, bottom = farY / Level.BG_SIZE +1;
		if (top < 0)
			top = 0;
		if (bottom >= this.field.length)
			bottom = this.field.length -1;

		// boundary set
		if (enable) {
			// A wall tile gets the 0x8000 marker plus a side bit, and only if it lacks the
			// matching BG side flag. A side is skipped when the rectangle starts in the first
			// column or row, or reaches the last column.
			if (x >= Level.BG_SIZE)
				// left side
				for (int l = top; l <= bottom; l++)
					if ((this.field[l][left] & Level.BG_RIGHT) == 0)
						this.field[l][left] |= 0x8002;
			if (farX < (this.field[0].length -1) * Level.BG_SIZE)
				// right side
				for (int l = top; l <= bottom; l++)
					if ((this.field[l][right] & Level.BG_LEFT) == 0)
						this.field[l][right] |= 0x8001;
			if (y >= Level.BG_SIZE)
				// upper side
				for (int l = left + 1; l < right ; l++)
					if ((this.field[top][l] & Level.BG_BOTTOM) == 0)
						this.field[top][l] |= 0x8008;
			// lower side skipped
		} else {
			// boundary restored
			if (x >= Level.BG_SIZE)
				// left side
				for (int l = top; l <= bottom; l++)
					if ((this.field[l][left] & ~0x7fff) != 0)
						this.field[l][left] &= 0x7ffd;
			// As on the left side, restoring touches only tiles that carry the 0x8000 marker. That
			// marker is the sign bit of a short, so it shows as nonzero under ~0x7fff, and the
			// mask clears both the marker and the side bit.
			if (farX < (this.field[0].length -1) * Level.BG_SIZE)
				// right side
				for (int l = top; l <= bottom; l++)
					if ((this.field[l][right] & ~0x7fff) != 0)
						this.field[l][right] &= 0x7ffe;
			if (y >= Level.BG_SIZE)
				// upper side
				for (int l = left + 1; l < right; l++)
					if ((this.field[top][l] & ~0x7fff) != 0)
						this.field[top][l] &= 0x7ff7;
			// lower side skipped
		}
	}

	// big bust: check all quads around victim
	public final boolean bigBust(Fixture vic) {
		// Widens the box by one pixel on the left and top and ends it at x+width and y+height, so
		// tiles touching the victim's edges are tried too.
		return this.bust(vic.getX() -1, vic.getY() -1, vic.getX()
				+ vic.getWidth(), vic.getY() + vic.getHeight());
	}

	public final boolean bust(Fixture vic) {
		return this.bust(vic.getX(), vic.getY(), vic.getFarX(), vic.getFarY());
	}

	public final boolean bust(int left, int top, int right, int bottom) {
		// Integer division truncates toward zero, so a left of -1 still maps to column 0; columns
		// and rows outside the grid are skipped, not clamped.
		int endx = right / Level.BG_SIZE, endy = bottom / Level.BG_SIZE, starty = top
				/ Level.BG_SIZE, x = left / Level.BG_SIZE;
		boolean dmg = false;
		// Every tile in range is tried even after one breaks; the result is true if any did.
		for (; x <= endx; x++)
			if (x >= 0 && x < this.field[0].length)
				for (int y = starty; y <= endy; y++)
					if (y >= 0 && y < this.field.length)
						if (this.bust(x, y))
							dmg = true;
		return dmg;
	}

	// break box at provided box coordinates with animation
	public final boolean bust(int x, int y) {
		// Only tiles with BG_BLOCK break; the explosion is placed 37 pixels right of and below the
		// tile's corner.
		if ((this.field[y][x] & Level.BG_BLOCK) != 0) {
			this.unblock(x, y);
			KirbyJ.SND_BREAK.play();
			this.ready(new Explosion(x * Level.BG_SIZE + 37, y
					* Level.BG_SIZE + 37));
			return true;
		}
		return false;
	}

	// remove block with no animation
	public final void unblock(int x, int y) {
		this.field[y][x] &= ~Level.BG_BLOCK;
		this.scenery[y][x]--;
	}

	public final void setInterrupt(Interrupt intr) {
		this.setInterrupt(intr, (Object) null);
	}

	public final void setInterrupt(Interrupt intr, short wait) {
		this.setInterrupt(intr, null, wait);
	}

	// sets an interrupt with a provided object
	public final void setInterrupt(Interrupt intr, Object given) {
		this.interrupts.add(new Interrupter(intr, given));
	}

	public final void setInterrupt(Interrupt intr, Object given, short wait) {
		this.interrupts.add(new Interrupter(intr, given, wait));
	}

	public final void presetInterrupt(Interrupt intr) {
		this.presetInterrupt(intr, null);
	}

	public final void presetInterrupt(Interrupt intr, Object var) {
		// Goes to the front with no wait, so it is the next interrupt reported, ahead of
		// everything already queued.
		this.interrupts.add(0, new Interrupter(intr, var));
	}

	// returns true if an interrupt is staged and ready
	public final boolean hasInterrupt() {
		// Each call can spend one wait tick of the head, and getInterrupt, getInterruptVar and
		// clearInterrupt all call this, so calling several of them in one tick counts a delayed
		// head down faster.
		return !this.interrupts.isEmpty() && this.interrupts.getFirst().isReady();
	}

	public final Interrupt getInterrupt() {
		return this.hasInterrupt() ? this.interrupts.getFirst().getCode() : Interrupt.NONE;
	}

	public final Object getInterruptVar() {
		return this.hasInterrupt() ? this.interrupts.getFirst().getVar() : null;
	}

	public final void clearInterrupt() {
		// A head that is still waiting is not removed, and this call spends one of its ticks.
		if (this.hasInterrupt())
			this.interrupts.remove(0);
	}

	public final void clearAllInterrupts() {
		this.interrupts.clear();
	}

	public final void reset() {
		this.clearAllInterrupts();
		this.gen.clear();
		this.degenerate.clear();
		this.flags = 0;
	}

	// load scenery
	public final void enterRoom(Room srcRoom) {
		// loaded stays false while the room's enter callback fills the field, so isLoaded is true
		// only after that callback returns.
		this.loaded = false;
		this.rotate();
		this.clear();
		this.scenery = srcRoom.getScenery();
		this.field = srcRoom.getTerrain();
		this.bgimg = srcRoom.getBackground();
		srcRoom.enter(this);
		this.loaded = true;
	}

}

package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.Item;

// Spits an item into existence when in range, and takes it away again once out of range.
class ItemGenerator extends Generator {
	protected Item watch;
	private int startX;
	private int startY;
	private byte realCode;
	private boolean generated;
	
	// You need to pass along the code of the thing you want the item to give.  (Original
	// code notation of -1 is a conditional.)
	public ItemGenerator(Item watch, byte realCode) {
		super(ALWAYS, watch.getMidX(), watch.getMidY());
		this.watch = watch;
		// Start position is kept so each regeneration puts the item back where it began, even if
		// it moved.
		this.startX = this.watch.getMidX();
		this.startY = this.watch.getFarY();
		this.realCode = realCode;
		generated = false;
	}

	@Override
	public byte spotCheck(
			int cameraX, 
			int cameraY, 
			int cameraFarX, 
			int cameraFarY, 
			Battlefield battlefield) {
		byte proposed = super.spotCheck(cameraX, cameraY, cameraFarX, cameraFarY, battlefield);
		// Only a -1 from the base check on an item already gotten becomes the real code's
		// appearance.
		if ((proposed == -1) && watch.hasBeenGotten()) {
			return appearanceCode(realCode);
		}
		return proposed;
	}
	
	@Override
	protected boolean generate(Battlefield battlefield) {
		// The flag keeps the item from being readied twice until farCheck has removed it.
		if (!generated) {
			// Enable the item to say it is ready.
			watch.setMidX(startX);
			watch.setFarY(startY);
			battlefield.ready(watch);
			generated = true;
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	protected boolean needFarCheck() {
		// There is nothing to remove until the item has been generated.
		return generated;
	}
	
	@Override
	protected boolean farCheck(int cameraX, int cameraY, int cameraFarX, int cameraFarY, Battlefield battlefield) {
		// While the item still overlaps the area it stays; once outside, it is stopped, doomed and
		// may be generated again.
		if (watch.collide(cameraX, cameraY, cameraFarX, cameraFarY)) {
			return false;
		} else {
			watch.stop();
			battlefield.doom(watch);
			generated = false;
			return true;
		}
	}

}

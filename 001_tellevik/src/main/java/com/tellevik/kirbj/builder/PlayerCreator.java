/*
 * Places an existing ally at a stored spot and facing, then adds it to the battlefield.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.GoodGuy;

class PlayerCreator extends Creator {

	private final GoodGuy ally;
	private final int x;
	private final int y;
	private final boolean face;
	
	public PlayerCreator(GoodGuy ally, int x, int y, boolean face) {
		this.ally = ally;
		this.x = x;
		this.y = y;
		this.face = face;
	}
	
	@Override
	protected void make(Battlefield battlefield) throws Exception {
		// A defeated ally is skipped, so make then does nothing.
		if (!ally.isDefeated()) {
			// x sets the horizontal middle and y the far vertical edge.
			ally.setMidX(x);
			ally.setFarY(y);
			ally.setFace(face);
			battlefield.add(ally);
		}
	}

}

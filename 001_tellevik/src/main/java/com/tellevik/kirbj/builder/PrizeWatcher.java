package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Battlefield;

import java.util.ArrayList;

// A watcher that hands out its prizes once, the first time its condition is met.
abstract class PrizeWatcher extends Watcher {

	private ArrayList<Creator> prize;

	public PrizeWatcher(byte appearance, ArrayList<Creator> prize) {
		super(appearance);
		this.prize = prize;
	}
	
	@Override
	public byte spotCheck(
			int cameraX, 
			int cameraY, 
			int cameraFarX, 
			int cameraFarY, 
			Battlefield battlefield) {

		// An unmet condition reports -1 and hands out nothing.
		if (conditionCheck(battlefield)) {
			// Have the prizes been given out yet? && Do we have prizes?
			if (prize != null) {
				try {
					for (Creator it : prize) {
						it.make(battlefield);
					}
				}
				catch (Exception e) {
					// The list is not cleared on failure, so the next met check runs every prize
					// again, including ones already made.
					throw new RuntimeException("Error in prize creator.");
				}
				// Clearing the list makes the handout one-shot; later met checks only return the
				// appearance code.
				prize = null;
			}
			return appearanceCode();
		}
		else return NOOP;
	}
	
	// Decides when the prizes are handed out.
	protected abstract boolean conditionCheck(Battlefield battlefield);

}

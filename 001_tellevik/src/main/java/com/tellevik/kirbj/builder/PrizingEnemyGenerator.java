/*
 * An enemy generator that, once its enemy is defeated, waits timeOut spot checks and then runs
 * each prize creator once. A null first prize entry marks a zombie: generate then sets the
 * ADDTOLIFEBAR interrupt for the enemy, and reward skips that entry.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Baddie;
import com.tellevik.kirbj.Battlefield;

import java.util.ArrayList;

class PrizingEnemyGenerator extends EnemyGenerator {

	private ArrayList<Creator> prize;
	/**
	 * Cleared on each generation and set by reward; the prizes still run only once, because reward
	 * clears the list.
	 */
	private boolean givenOut;
	/**
	 * Drops by one per spot check after defeat; reward fires on the first check that finds it zero
	 * or less.
	 */
	private byte timeOut;
	
	public PrizingEnemyGenerator(
			Baddie watch, 
			byte appearanceCode,
			byte timeOut,
			int left, 
			int top, 
			int right, 
			int bottom, 
			ArrayList<Creator> prize, 
			boolean resurrect) {
		super(watch, appearanceCode, left, top, right, bottom, resurrect);
		this.prize = prize;
		givenOut = false;
		this.timeOut = timeOut;
	}
	
	public PrizingEnemyGenerator(
			Baddie watch,
			byte appearanceCode,
			byte timeOut,
			int left,
			int top,
			int right,
			int bottom,
			ArrayList<Creator> prize) {
		this(watch, appearanceCode, timeOut, left, top, right, bottom, prize, false);
	}
	
	/**
	 * The default area is the enemy's box widened by 75 on every side, so a box spanning 100 to
	 * 140 across gives 25 to 215.
	 */
	public PrizingEnemyGenerator(
			Baddie w, 
			byte appearanceCode, 
			byte timeOut,
			ArrayList<Creator> prize) {
		// Default dispensation.  Minus the resurrection.
		this(w, appearanceCode, timeOut, w.getX()-75, w.getY()-75, w.getFarX()+75, w.getFarY()+75, prize);
	}
	
	public PrizingEnemyGenerator(Baddie w, byte timeOut, ArrayList<Creator> prize) {
		this(w, ONCEPERVISIT, timeOut, prize);
	}
	
	// Shortcut for default parameters.
	public PrizingEnemyGenerator(Baddie w, ArrayList<Creator> prize) {
		this(w, (byte)0, prize);
	}
	
	// Handles dispensing prize when defeated.
	@Override
	public byte spotCheck(
			int cameraX, 
			int cameraY, 
			int cameraFarX, 
			int cameraFarY, 
			Battlefield battlefield) {
		super.spotCheck(cameraX, cameraY, cameraFarX, cameraFarY, battlefield);
		if (this.isDefeated() && !givenOut) {
			// With timeOut 2, the first two checks after defeat lower it to 1 and then 0, and the
			// third check rewards.
			if (timeOut <= 0) {
				reward(battlefield);
				return appearanceCode();
			}
			else timeOut--;
		}
		return NOOP;
	}

	@Override
	protected boolean generate(Battlefield battlefield) {
		// Only generate if my superclass would generate.
		if (super.generate(battlefield)) {
			// Reset the given-out flag for this generation.
			givenOut = false; 
			if ((prize != null) && (prize.size() > 0) && (prize.get(0) == null)) {
				// this will have the effect of "zombing up" this object.
				battlefield.setInterrupt(Battlefield.Interrupt.ADDTOLIFEBAR, watch); 
			}
			return true;
		}
		else return false;
	}
	
	protected void reward(Battlefield battlefield) {
		if (prize != null) {
			// Is this dude up for a zombie ride?
			boolean zombie = (prize.size() > 0) && (prize.get(0) == null);
			for (Creator it : prize) {
				if (zombie) {
					zombie = false;
					continue;
				}
				try {
					it.make(battlefield);
				} catch (Exception e) {
					throw new RuntimeException("Error in prize generator.");
				}
			}
			prize = null;
		}
		givenOut = true;
	}
}

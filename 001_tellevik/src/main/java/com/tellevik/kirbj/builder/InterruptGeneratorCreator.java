/*
 * Adds a rectangle to the interrupt creator. Instead of setting the interrupt at once, make
 * registers an InterruptGenerator built from the same code, value, wait and bounds.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Battlefield;

class InterruptGeneratorCreator extends InterruptCreator {

	private final int left;
	private final int top;
	private final int right;
	private final int bottom;
	
	public InterruptGeneratorCreator(
			Battlefield.Interrupt code,
			Object val,
			short wait,
			int left,
			int top,
			int right,
			int bottom) {
		super(code, val, wait);
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	@Override
	protected void make(Battlefield battlefield) throws Exception {
		battlefield.add(this, new InterruptGenerator(
				code, 
				val,
				wait,
				left, 
				top, 
				right, 
				bottom));
	}

}

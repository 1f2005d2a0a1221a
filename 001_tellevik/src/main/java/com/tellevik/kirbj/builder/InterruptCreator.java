/*
 * Holds an interrupt code, value and wait time, and on make passes all three unchanged to the
 * battlefield's setInterrupt.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Battlefield;

class InterruptCreator extends Creator {

	protected final Battlefield.Interrupt code;
	protected final Object val;
	protected final short wait;
	
	public InterruptCreator(Battlefield.Interrupt code, Object val, short wait) {
		this.code = code;
		this.val = val;
		this.wait = wait;
	}
	
	@Override
	protected void make(Battlefield battlefield) throws Exception {
		battlefield.setInterrupt(code, val, wait);
	}

}

/*
 * A generator with ALWAYS mode and a given rectangle, both handed to Generator; each generate sets
 * the battlefield interrupt from its stored code, value and wait.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Battlefield;

public class InterruptGenerator extends Generator {

	private Battlefield.Interrupt code;
	protected Object value;
	private short wait;
	
	public InterruptGenerator(
			Battlefield.Interrupt code,
			Object value,
			short wait, 
			int left, 
			int top, 
			int right, 
			int bottom) {
		super(ALWAYS, left, top, right, bottom);
		this.code = code;
		this.value = value;
		this.wait = wait;
	}

	@Override
	protected boolean generate(Battlefield battlefield) {
		battlefield.setInterrupt(this.code, this.value, this.wait);
		return true;
	}

}

/*
 * Waits a set number of animate calls, then asks the battlefield to set its follow-camera
 * interrupt on one lander and reports done.
 */
package com.tellevik.kirbj.gui;

import com.tellevik.graphical.Fixture;
import com.tellevik.hades.HellsWheel;
import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;

public class Machamera extends Animation
{
	private final DreamLander lander;
	private final Battlefield battlefield;
	private short delay;
	
	public Machamera(Battlefield battlefield, DreamLander lander, short delay)
	{
		this.lander = lander;
		this.battlefield = battlefield;
		this.delay = delay;
	}
	
	public Machamera(Battlefield battlefield, DreamLander lander)
	{
		this(battlefield, lander, (short)0);
	}
	
	public boolean animate(HellsWheel<Fixture> field)
	{
		// With delay 2 the first two calls return false and the third sets the interrupt; the
		// two-argument constructor passes 0, so that one fires on the first call.
		if ( delay > 0 )
		{
			delay--;
			return false;
		}
		else
		{
			battlefield.presetInterrupt(Battlefield.Interrupt.FOLLOWCAMERA, lander);
			return true;
		}
	}
}

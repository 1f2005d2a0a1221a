/*
 * Waits a set number of animate calls, then calls stop on every lander in the array and reports
 * done.
 */
package com.tellevik.kirbj.gui;

import com.tellevik.graphical.Fixture;
import com.tellevik.hades.HellsWheel;
import com.tellevik.kirbj.DreamLander;

public class Machinators extends Animation
{
	private final DreamLander[] landers;
	private final boolean down;
	private short delay;
	
	public Machinators(DreamLander[] landers, boolean down, short delay)
	{
		this.landers = landers;
		this.delay = delay;
		this.down = down;
	}
	
	public Machinators(DreamLander[] landers, boolean down)
	{
		// A delay of zero makes the stop happen on the very first animate call.
		this(landers, down, (short)0);
	}
	
	public boolean animate(HellsWheel<Fixture> field)
	{
		if ( delay > 0 )
		{
			delay--;
			return false;
		}
		else
		{
			// The array must hold no null entries, since each one is dereferenced.
			for ( DreamLander lander: landers )
			{
				lander.stop();
			}
			return true;
		}
	}
}

/*
 * Waits a set number of animate calls, then presses or releases one key on a lander, choosing
 * keyDown or keyUp by the down flag, and reports done.
 */
package com.tellevik.kirbj.gui;

import com.tellevik.graphical.Fixture;
import com.tellevik.hades.HellsWheel;
import com.tellevik.kirbj.DreamLander;

public class Machinate extends Animation
{
	private final DreamLander lander;
	private final byte key;
	private final boolean down;
	
	private short delay;
	
	public Machinate(DreamLander lander, byte key, boolean down, short delay)
	{
		this.lander = lander;
		this.key = key;
		this.delay = delay;
		this.down = down;
	}
	
	public Machinate(DreamLander lander, byte key, boolean down)
	{
		// The default delay is 1, so the key event happens on the second animate call, not the
		// first.
		this(lander, key, down, (short)1);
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
			if ( down )
			{
				lander.keyDown(key);
			}
			else
			{
				lander.keyUp(key);
			}
			return true;
		}
	}
}

package com.tellevik.kirbj.gui;

import com.tellevik.graphical.Fixture;
import com.tellevik.hades.HellsWheel;

public class PauseAnimation extends Animation
{
	private short wait;
	
	public PauseAnimation(short pause)
	{
		this.wait = pause;
	}
	
	public boolean animate(HellsWheel<Fixture> field)
	{
		// Reports unfinished for the first pause calls, then finished on every later call.
		if ( wait == 0 )
		{
			return true;
		}
		else
		{
			wait--;
			return false;
		}
	}
}

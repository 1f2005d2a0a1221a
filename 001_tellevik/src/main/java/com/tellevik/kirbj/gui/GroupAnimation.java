/*
 * Runs several animations as one step. It reports done only when every member returns true in the
 * same call, so an empty group is done at once, and it passes eventHandler on to members that
 * accept it.
 */
package com.tellevik.kirbj.gui;

import com.tellevik.graphical.Fixture;
import com.tellevik.hades.HellsWheel;

public class GroupAnimation extends EventAnimation
{
	private Animation[] anims;
	
	public GroupAnimation(Animation... anims)
	{
		this.anims = anims;
	}
	
	public boolean animate(HellsWheel<Fixture> field)
	{
		boolean allDone = true;
		
		for ( int a = 0; a < anims.length; a++ )
		{
			// The non-short-circuit & still calls animate on every member after one has reported
			// unfinished, so all of them advance each frame.
			allDone = allDone & anims[a].animate(field);
		}
		
		return allDone;
	}
	
	public void eventHandler()
	{
		for ( int a = 0; a < anims.length; a++ )
		{
			if ( anims[a] instanceof EventAnimation )
			{
				((EventAnimation)anims[a]).eventHandler();
			}
		}
	}
}

/*
 * A single bar showing the combined life of several landers. Each slot adds up to 60 toward a
 * shared maximum of 60 per slot.
 */
package com.tellevik.kirbj.gui;

import com.tellevik.kirbj.DreamLander;

import java.awt.Image;

public class MultipleDisplay extends SingleDisplay
{
	private final DreamLander[] watch;
	private final int recMax;
	
	public MultipleDisplay(int x, int y, Image hud, DreamLander... watch)
	{
		super(x, y, hud);
		this.watch = watch;
		
		// The maximum is fixed here, so landers later put into empty slots by add keep the same
		// maximum.
		this.recMax = 60 * this.watch.length;
	}
	
	public final void add(DreamLander lander)
	{
		for ( int i = 0; i < watch.length; i++ )
		{
			// Fills the first empty slot; when no slot is empty, the lander is dropped without
			// notice.
			if ( watch[i] == null )
			{
				watch[i] = lander;
				return;
			}
		}
	}
	
	protected String getLabel()
	{
		return "";
	}
	
	protected int getMaximum()
	{
		return recMax;
	}
	
	protected int getCurrent()
	{
		int total = 0;
		
		for ( int i = 0; i < watch.length; i++ )
		{
			// An empty slot counts as full; for example, life 30 of 120 adds 30*60/120 = 15, using
			// integer division.
			total += watch[i] == null ? 60 : (watch[i].getLife() * 60) / watch[i].getMaxLife();
		}
		
		return total;
	}
}

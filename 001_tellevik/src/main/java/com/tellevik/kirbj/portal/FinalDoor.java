/*
 * A portal with animated stars: one large star above it and a small star at each side. Their
 * frames come from a counter that rises on each run once the door is visible.
 */
package com.tellevik.kirbj.portal;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.KirbyJ;

import java.awt.Graphics;
import java.awt.image.ImageObserver;

public class FinalDoor extends Portal
{
	private byte counter = 0;
	
	public FinalDoor(int x, int y, byte scene, byte doorway)
	{
		super(x, y, scene, doorway);
	}
	
	public FinalDoor(int x, int y, byte scene)
	{
		super(x, y, scene);
	}
	
	public void run(Battlefield field)
	{
		super.run(field);
		
		if ( isVisible() )
		{
			counter++;
			
			// A byte wraps from 127 to -128; resetting to 0 keeps the frame indices non-negative.
			if ( counter < 0 )
			{
				counter = 0;
			}
		}
	}
	
	public void draw(Graphics blt, ImageObserver observer, int xOff, int yOff)
	{
		if ( isVisible() )
		{
			super.draw(blt, observer, xOff, yOff);
			
			// counter >> 3 moves the large star on one frame every 8 runs; the small stars use
			// counter >> 1 and step every 2 runs.
			KirbyJ.IMG_STAR[(counter >> 3) % KirbyJ.IMG_STAR.length]
					.drawImage(blt, observer, getMidX()-30, getY()-60+12, xOff, yOff);
			
			KirbyJ.IMG_SMALLSTAR[(counter >> 1) % KirbyJ.IMG_SMALLSTAR.length]
					.drawImage(blt, observer, getX()-22, getY()+7, xOff, yOff);
			
			// The right star takes the mirrored frame index, so it cycles in the reverse order of
			// the left one.
			KirbyJ.IMG_SMALLSTAR[KirbyJ.IMG_SMALLSTAR.length-1 - ((counter >> 1) % KirbyJ.IMG_SMALLSTAR.length)]
					.drawImage(blt, observer, getFarX()-7, getY()+7, xOff, yOff);
		}
	}
}

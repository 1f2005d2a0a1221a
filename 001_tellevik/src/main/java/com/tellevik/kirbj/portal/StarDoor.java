/*
 * A portal with one small animated star drawn above it, whose frame moves on every 4 runs once the
 * door is visible.
 */
package com.tellevik.kirbj.portal;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.KirbyJ;

import java.awt.Graphics;
import java.awt.image.ImageObserver;

public class StarDoor extends Portal
{
	private byte counter = 0;
	
	public StarDoor(int x, int y, byte scene, byte doorway)
	{
		super(x, y, scene, doorway);
	}
	
	public StarDoor(int x, int y, byte scene)
	{
		super(x, y, scene);
	}
	
	public void run(Battlefield field)
	{
		super.run(field);
		
		if ( isVisible() )
		{
			counter++;
			
			// The byte counter wraps past 127 to a negative value; resetting it to 0 keeps the
			// array index non-negative.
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
			
			// counter >> 2 holds each frame for 4 runs before moving to the next.
			KirbyJ.IMG_SMALLSTAR[(counter >> 2) % KirbyJ.IMG_SMALLSTAR.length]
					.drawImage(blt, observer, getMidX()-15, getY()-30+12, xOff, yOff);
		}
	}
}

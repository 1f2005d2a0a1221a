/*
 * A clickable element that moves to the next state on each click and shows a different image for
 * each state. images[0] goes to ClickableElement as the state-0 image. The rest are prepared and
 * kept in a shifted array, so state n draws the input's images[n].
 */
package com.tellevik.kirbj.gui;

import com.tellevik.kirbj.RelativeImage;

import java.awt.Graphics;
import java.awt.image.ImageObserver;

public class ToggleElement extends ClickableElement
{
	private RelativeImage[] images;
	
	private byte state;
	private byte maxStates;
	
	public ToggleElement(int x, int y, int width, int height,
			byte clickCode, RelativeImage[] images, byte state, byte maxStates)
	{
		super(x, y, width, height, clickCode, images[0]);
		
		// One shorter than the input, so index state-1 holds the input's images[state].
		this.images = new RelativeImage[images.length-1];
		for ( byte i = 1; i < images.length; i++ )
		{
			images[i].prepImage();
			this.images[i-1] = images[i];
		}
		
		this.state = state;
		this.maxStates = maxStates;
	}
	
	public byte getState()
	{
		return state;
	}
	
	public boolean onClick(boolean main, int xAbs, int yAbs)
	{
		state++;
		
		// Wraps to 0, so with maxStates 3 the states run 0, 1, 2, 0; maxStates must not exceed the
		// number of images given, or images[state-1] goes out of range.
		if ( state >= maxStates )
		{
			state = 0;
		}
		
		return super.onClick(main, xAbs, yAbs);
	}
	
	public void draw(Graphics blt, ImageObserver observer, int xOffset, int yOffset)
	{
		if ( state > 0 )
		{
			images[state-1].drawImage(blt, x, y, xOffset, yOffset);
		}
		else
		{
			super.draw(blt, observer, xOffset, yOffset);
		}
	}
}

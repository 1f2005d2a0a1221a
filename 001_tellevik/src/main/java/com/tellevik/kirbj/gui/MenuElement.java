/*
 * A clickable menu item that switches to a second image while the mouse is over it or after it has
 * been clicked. Each mouse event sets or clears a bit in a status byte and then defers to
 * ClickableElement; draw chooses the image from that byte.
 */
package com.tellevik.kirbj.gui;

import com.tellevik.kirbj.RelativeImage;

import java.awt.Graphics;
import java.awt.image.ImageObserver;

public class MenuElement extends ClickableElement
{
	/**
	 * These are bit flags combined in status: mouse out clears IS_OVER, but nothing here clears
	 * CLICKED once it is set.
	 */
	private static byte IS_OVER = 1;
	private static byte CLICKED = 2;
	
	private RelativeImage onImage;
	
	private byte status;
	
	public MenuElement(int x, int y, int width, int height,	byte clickCode, RelativeImage image, RelativeImage onImage)
	{
		super(x, y, width, height, clickCode, image);
		
		this.onImage = onImage;
		this.onImage.prepImage();
		
		status = 0;
	}
	
	public boolean onMouseOver(int xAbs, int yAbs)
	{
		status |= IS_OVER;
		return super.onMouseOver(xAbs, yAbs);
	}
	
	public boolean onMouseOut(int xAbs, int yAbs)
	{
		status &= ~IS_OVER;
		return super.onMouseOut(xAbs, yAbs);
	}
	
	public boolean onClick(boolean main, int xAbs, int yAbs)
	{
		status |= CLICKED;
		return super.onClick(main, xAbs, yAbs);
	}
	
	public void draw(Graphics blt, ImageObserver observer, int xOffset, int yOffset)
	{
		// Any set bit, whether hover or a past click, draws onImage in place of the base image.
		if ( status == 0 )
		{
			super.draw(blt, observer, xOffset, yOffset);
		}
		else
		{
			onImage.drawImage(blt, x, y, xOffset, yOffset);
		}
	}
}

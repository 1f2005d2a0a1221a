/*
 * Base for status widgets that paint into their own ARGB buffer image and copy it to the screen.
 * draw asks the subclass whether its data changed and calls refresh to repaint the buffer only in
 * that case. In every case it then draws the buffer at the fixture's x and y. Subclasses share the
 * font, bar width and team colour set here, and outlineText for labels that stay readable.
 */
package com.tellevik.kirbj.gui;

import com.tellevik.graphical.Fixture;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

public abstract class StatusDisplay extends Fixture
{
	protected static final Color TRANSPARENT = new Color(0, 0, 0, 0);
	
	protected static final byte UPDATE_LIFE = 1;
	protected static final byte UPDATE_SPECIAL = 2;
	
	protected BufferedImage blt;
	
	protected final int barSize;
	
	protected Font nameFont;
	
	protected Color lifeColor;
	
	public StatusDisplay(int x, int y, int width, int height, int barSize, Color teamColor, int fontSize)
	{
		super(x, y, width, height);
		
		this.lifeColor = teamColor;
		
		blt = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		
		nameFont = new Font("Lucida Sans", Font.BOLD, fontSize);
		
		this.barSize = barSize;
	}
	
	/**
	 * The offset arguments are not applied, so the buffer is drawn at x and y as given.
	 */
	public final void draw(Graphics blt, ImageObserver observer, int xOffset, int yOffset)
	{
		if ( hasChanged() )
		{
			refresh(observer);
		}
		
		blt.drawImage(this.blt, x, y, observer);
	}
	
	protected abstract boolean hasChanged();
	protected abstract void refresh(ImageObserver observer);
	
	/**
	 * Sets each pixel of the width by height buffer, one at a time, to fully transparent.
	 */
	protected final void cleanSlate()
	{
		for ( int x = 0; x < width; x++ )
		{
			for ( int y = 0; y < height; y++ )
			{
				blt.setRGB(x, y, TRANSPARENT.getRGB());
			}
		}
	}
	
	/**
	 * Draws the text four times in the outline colour, shifted one pixel up, down, left and right,
	 * and then once in the main colour on top, which gives a one-pixel border.
	 */
	protected static final void outlineText(Graphics g, String text, int x, int y, Font font, Color c, Color outline)
	{
		g.setFont(font);
		
		g.setColor(outline);
		g.drawString(text, x, y+1);
		g.drawString(text, x, y-1);
		g.drawString(text, x-1, y);
		g.drawString(text, x+1, y);
		
		g.setColor(c);
		g.drawString(text, x, y);
	}
}

/*
 * A single progress bar drawn into the StatusDisplay buffer; subclasses supply the label, the
 * current value and the maximum. Each refresh moves the drawn bar one pixel toward its target, so
 * a change is animated over several frames. prevProgress stores the value only once the bar has
 * caught up, which stops hasChanged from asking for more redraws.
 */
package com.tellevik.kirbj.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

public abstract class SingleDisplay extends StatusDisplay
{	
	private Image hud;
	private boolean updating;
	private int curProgress;
	private int prevProgress;
	
	public SingleDisplay(int x, int y, int width, int height, Image hud, Color teamColor)
	{
		super(x, y, width, height, 143, teamColor, 12);
		
		this.hud = hud;
		
		updating = true;
		
		curProgress = 0;
		// Unlike any non-negative current value, -1 forces the first draw to refresh.
		prevProgress = -1;
	}
	
	public SingleDisplay(int x, int y, Image hud)
	{
		this(x, y, 151, 24, hud, Color.red);
	}
	
	protected abstract String getLabel();
	protected abstract int getCurrent();
	protected abstract int getMaximum();
	
	protected final boolean hasChanged()
	{
		return getCurrent() != prevProgress;
	}
	
	public void refresh(ImageObserver observer)
	{
		Graphics blt = this.blt.getGraphics();
		
		if ( prevProgress != getCurrent() )
		{
			// Maps the value to pixels: with barSize 143, current 30 and maximum 60, the target is
			// 4290/60 = 71. getMaximum must not return zero.
			int target = (barSize*getCurrent()) / getMaximum();
			
			if ( curProgress > target )
			{
				curProgress--;
				// Reset to -1 while the bar is still moving, so hasChanged stays true and the next
				// draw refreshes again.
				prevProgress = -1;
				updating = true;
			}
			else if ( curProgress < target )
			{
				curProgress++;
				prevProgress = -1;
				updating = true;
			}
			else
			{
				prevProgress = getCurrent();
				updating = false;
			}
		}
		
		if ( curProgress > 0 )
		{
			blt.setColor(lifeColor);
			blt.fillRect(4, 4, curProgress, 16);
		}
		
		// The buffer is not cleared first, so the coloured fill and this gray fill together
		// repaint the whole bar area before the hud image is drawn over them.
		if ( curProgress < barSize )
		{
			blt.setColor(Color.gray);
			blt.fillRect(4 + curProgress, 4, barSize - curProgress, 16);
		}
		
		blt.drawImage(hud, 0, 0, observer);
		
		StatusDisplay.outlineText(blt, getLabel(), 12, 17, nameFont, Color.black, Color.white);
		blt.dispose();
	}
}

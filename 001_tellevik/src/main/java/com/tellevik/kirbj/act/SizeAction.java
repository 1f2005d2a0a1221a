/*
 * Makes a StateAction whose effect is a size change: when the state turns on, the owner's resize
 * receives the stored width and height, and stopping also clears the owner's sizing status.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.DreamLander;

public class SizeAction extends StateAction
{
	protected int altWidth, altHeight;

	public SizeAction(DreamLander owner, String name, short priority, int width, int height, byte flags)
	{
		super(owner, name, priority, flags);
		altWidth = width;altHeight = height;
	}
	public SizeAction(DreamLander owner, String name, short priority, int altHeight)
	{
		// The width is 0, the flags are MOBILE and GROUNDED, and the duration is PERMANENT.
		this(owner, name, priority, 0, altHeight, (byte)(MOBILE | GROUNDED));
	}
	public SizeAction(DreamLander owner, String name, short priority)
	{
		// The height is minus three quarters of the owner's height, multiplied before dividing, so
		// a height of 40 gives -30.
		this(owner, name, priority, -(owner.getHeight()*3/4));
	}
	@Override
	protected void changeStatus()
	{
		owner.resize(altWidth, altHeight);
	}
	
	@Override
	public boolean stop()
	{
		if(super.stop()){owner.unsetStatus(DreamLander.STATUS_SIZING);return true;}
		else return false;
	}
}

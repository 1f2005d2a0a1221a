/*
 * A melee state that stores its own move step, flag byte and collision bound, where the parent
 * returns fixed defaults. The shorter constructors chain to the full one and fill in the parent's
 * defaults: Integer.MIN_VALUE>>3 for each missing move, 0 for flags, FieldMobile.BOUND_STD for
 * bound and -16 for min time. With those values a step acts like a plain MeleeActionState.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.RelativeImage;

public class MeleeActionStep extends MeleeActionState
{
	private final int moveX, moveY;
	private final byte flags, bound;
	
	public MeleeActionStep
	(
		int mx, int my, int ox, int oy, int x, int y,
		short min, short max, byte flags, byte bound, RelativeImage[] pic
	)
	{
		super(ox, oy, x, y, min, max, pic);
		moveX=mx;
		moveY=my;
		this.flags=flags;
		this.bound=bound;
	}
	
	public MeleeActionStep
	(
		int mx, int my, int ox, int oy, int x, int y,
		short min, short max, byte bound, RelativeImage[] pic
	)
	{
		this(mx, my, ox, oy, x, y, min, max, (byte)0, bound, pic);
	}
	
	public MeleeActionStep
	(
		int ox, int oy, int x, int y,
		short min, short max, byte flags, byte bound, RelativeImage[] pic
	)
	{
		this((Integer.MIN_VALUE>>3), (Integer.MIN_VALUE>>3), ox, oy, x, y, min, max, flags, bound, pic);
	}
	
	public MeleeActionStep
	(
		int ox, int oy, int x, int y,
		short min, short max, byte bound, RelativeImage[] pic
	)
	{
		this((Integer.MIN_VALUE>>3), (Integer.MIN_VALUE>>3), ox, oy, x, y, min, max, (byte)0, bound, pic);
	}
	
	public MeleeActionStep
	(
		int ox, int oy, int x, int y,
		short min, short max, RelativeImage[] pic
	)
	{
		this(ox, oy, x, y, min, max, FieldMobile.BOUND_STD, pic);
	}
	
	public MeleeActionStep
	(
		int mx, int my, int ox, int oy, int x, int y,
		short min, short max, RelativeImage[] pic
	)
	{
		this(mx, my, ox, oy, x, y, min, max, (byte)0, FieldMobile.BOUND_STD, pic);
	}
	
	public MeleeActionStep
	(
		int mx, int my, int ox, int oy, int x, int y,
		short max, RelativeImage[] pic
	)
	{
		this(mx, my, ox, oy, x, y, (short)-16, max, pic);
	}
	
	@Override
	public int getMoveX()
	{
		return moveX;
	}
	
	@Override
	public int getMoveY()
	{
		return moveY;
	}
	
	@Override
	public boolean hasFlag(byte flag)
	{
		// Any shared bit counts as a match. For example, flags 3 tested with TURNAROUND (1) gives
		// true, and an argument of 0 always gives false.
		return ((flags&flag)!=0);
	}
	
	@Override
	public byte getBound()
	{
		return bound;
	}
}

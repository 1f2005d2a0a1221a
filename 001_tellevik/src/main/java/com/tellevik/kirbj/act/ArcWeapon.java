package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.RelativeImage;

//	A subtype of Weapon that takes elliptical paths.
public class ArcWeapon extends Weapon
{
//	Number of counter steps that make up half a turn around the ellipse.
	private double halfTurn = maxCounter;
	private int radX;
	private int radY;

	public ArcWeapon (int x, int y, int wide, int high, short duration,
		int slideX, int slideY, short affectFlags, ShotAction shot,
		RelativeImage[] anim)
	{
		super (x, y, wide, high, duration, affectFlags, shot, anim, null);
	}

	public ArcWeapon (int wide, int high, short duration, short affectFlags,
		ShotAction shot, RelativeImage[] anim)
	{
		this (0, 0, wide, high, duration, 0, 0, affectFlags, shot, anim);
	}

	public void load (int startX, int startY, int endX, int endY,
		Battlefield stadium)
	{
		super.load (startX, startY, endX, endY, stadium);
		radX = endX;
		radY = endY;
		// Shifts the ellipse centre sideways by one X radius.
		relX += radX;
		ballistic (stadium);
	}

//	Take one step on the periphery of the ellipse.
	protected void ballistic (Battlefield stadium)
	{
		// At counter 0 the offset is (0, +radY); at counter == halfTurn it is (0, -radY), half a
		// turn.
		setMidX (controller.owner.getMidX() + relX +
			controller.owner.getSlateX() +
			(int) (radX * Math.sin (counter * Math.PI / halfTurn)));
		setMidY (controller.owner.getMidY() + relY +
			controller.owner.getSlateY() +
			(int) (radY * Math.cos (counter * Math.PI / halfTurn)));
	}

	protected byte getDisplay()
	{
		// Uses the low 7 bits of counter and changes frame every 4 steps, wrapping over pics. For
		// example, counter 13 gives 13 >> 2 = 3, which is frame 1 with two pics.
		return (byte) (((0x7F & counter) >> 2) % pics.length);
	}
}

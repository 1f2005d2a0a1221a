/*
 * A MoveAction that cannot be knocked out. When the low seven bits of acting are zero and the
 * owner is not airborne, it switches the owner to the move code given as finishMove.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.DreamLander;

public class AdjustAction extends MoveAction
{
	private final byte returnMove;

	public AdjustAction (DreamLander wielder, String title, short cost,
		int minUX, int maxUX, int minUY, int maxUY, int ramp, byte finishMove)
	{
		super (wielder, title, cost, minUX, maxUX, minUY, maxUY, ramp);
		returnMove = finishMove;
	}

	public AdjustAction (DreamLander wielder, String title, short cost,
		int minUX, int maxUX, int minUY, int maxUY, byte finishMove)
	{
		super (wielder, title, cost, minUX, maxUX, minUY, maxUY);
		returnMove = finishMove;
	}

	public AdjustAction (DreamLander wielder, String title, short cost,
		int endX, int endY, byte finishMove)
	{
		// Fixed end point: endX is passed as both the minimum and the maximum X, and endY likewise
		// for Y.
		this (wielder, title, cost, endX, endX, endY, endY, finishMove);
	}

	public boolean canBeKnockedOut()
	{
		return false;
	}

	protected void freefall (short deltaTime)
	{
		super.freefall (deltaTime);
		if ((acting & 0x7F) == 0 &&
			!owner.hasStatus (DreamLander.STATUS_AIRBORNE))
			owner.moveChange (returnMove);
	}
}

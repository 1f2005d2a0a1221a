/*
 * An enemy that cannot be hurt, knocked, grabbed or inhaled, and removes itself once it drifts off
 * the field. When it rams, it pushes the target away and snaps it to its top or bottom edge,
 * except when the target meets the front of a jump or skid.
 */
package com.tellevik.kirbj;

public abstract class InvincibleBaddie extends Baddie
{
	public InvincibleBaddie(String nm, int x, int y, int w, int h, int creationFlags, short l, byte rw)
	{
		super(nm, x, y, w, h, creationFlags, l, WT_FULL);
		ramWeight = rw;
	}
	
	public void run(Battlefield b)
	{
		// Off-field means wholly past the left or top edge by more than one cell, or starting
		// beyond the right or bottom edge.
		if(getFarX() < -Level.BG_SIZE || getFarY() < -Level.BG_SIZE || getX() >= b.field[0].length*Level.BG_SIZE || getY() >= b.field.length*Level.BG_SIZE)
		{
			die(null, b);
			doomFrom(b);
		}
		else
			super.run(b);
	}
	protected byte ram(DreamLander g, Battlefield b)
	{
		byte ret = super.ram(g, b);
		if(ret != 0) return ret;
		if(g.hasStatus(STATUS_INVINCIBLE)) return 0;
		//if hits from a certain spot in the flip, nothing happens
		if(!canRam(g) || (getSkid() == 0 && getJump() != 0 && g.getMidX() > getX() && g.getMidX() < getFarX() && (getJump() < 0)==(g.getMidY() < getMidY())) ||
		   (getJump() == 0 && getSkid() != 0 && g.getMidY() > getY() && g.getMidY() < getFarY() && (getSkid() < 0)==(g.getMidX() < getMidX())))
			return 0;
		// Horizontal push is -5 or 5 depending on which side sticks out further; the vertical push
		// is -9 upward or 1 downward.
		g.pushback(ramWeight, getFarX() > g.getFarX() ? -5 : getX() < g.getX() ? 5 : 0, getFarY() > g.getFarY() ? -9 : getY() < g.getY() ? 1 : 0);
		if(getSkid() == 0 && getJump() == 0 && g.getX() < getMidX() && g.getFarX() > getMidX())
		{
			if(g.getFarY() < getFarY() && g.getY() < getY()) g.fieldMove(0, getY()-g.getFarY(), BOUND_STD, b);
			if(g.getFarY() > getFarY() && g.getY() > getY()) g.fieldMove(0, getFarY()-g.getY(), BOUND_STD, b);
		}
		return ret;
	}
	public boolean canBeInhaled(DreamLander lander)
	{return false;}
	public boolean canBeGrabbed(DreamLander lander)
	{return false;}
	public boolean isInvincible()
	{return true;}
	public boolean canBeHurt(byte move)
	{return false;}
	public boolean canBeKnocked(byte move)
	{return false;}
}

package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.DreamLander.CopyAbility;

//	Copy Ability base attack, with structure for dealing damage and knockback.
public abstract class AttackAct extends Act
{
	private short damage;
	private byte dmgtype;
	private byte knockback;
//	Any special elemental effects to use when this action does damage?
	private CopyAbility elementType;
	private int elementFlags;

	public AttackAct (DreamLander wielder, String title, short cost,
		short power, byte weight, byte force)
	{
		super (wielder, title, cost);
		damage = power;
		dmgtype = weight;
		knockback = force;
		elementType = CopyAbility.NONE;
		elementFlags = 0;
	}

	public AttackAct (DreamLander wielder, String title, short cost,
		short power, byte force)
	{
		// The one byte serves as both the damage type and the knockback.
		this (wielder, title, cost, power, force, force);
	}

//	Fill this with the elements that this act should use to deal damage.
//	If the top bit of effects is set, the ability's own elements are added.
	public AttackAct buildElements (CopyAbility powers, int effects)
	{
		elementType = powers;
		// The effects are ORed into the flags, so repeated calls add to them, while elementType is
		// replaced. The top bit (0x80000000, a negative int) also adds the ability's own elements.
		elementFlags |= effects;
		if ((effects & DreamLander.COPY_AUTO) != 0)
			elementFlags |= DreamLander.autoElements (powers);
		return this;
	}

//	Automatic application of the buildElements function.
	public AttackAct buildElements (CopyAbility powers)
	{
		// Passes the top bit so the ability's own elements are added.
		return buildElements (powers, DreamLander.COPY_AUTO);
	}

	public AttackAct buildElements (int effects)
	{
		return buildElements (CopyAbility.NONE, effects);
	}

//	Automatic use of the knock function.
	protected void knock (DreamLander target, int dirX, int dirY)
	{
		knock (target, dirX, dirY, owner.getMidX(), owner.getMidY());
	}

	protected void knock (DreamLander target, int dirX, int dirY,
		int sourceX, int sourceY)
	{
		knock (target, knockback, dirX, dirY, sourceX, sourceY);
	}

//	Send 'victim' flying away from the specified point.
//	If dirX or dirY are nonzero, the velocity is taken to
//	be in their direction.  Otherwise, guess the direction from X and Y.
	public static void knock (DreamLander victim, byte force, int dirX,
		int dirY, int sourceX, int sourceY)
	{
		// An explicit direction gives speed 10 and a guessed one gives 4. For example, dirX 3
		// becomes 10; dirX 0 with the victim at 50 and the source at 30 becomes 4. If they are
		// level, it stays 0.
		if (dirX != 0)
			dirX = dirX > 0 ? 10 : -10;
		else if (sourceX != victim.getMidX())
			dirX = victim.getMidX() > sourceX ? 4 : -4;
		if (dirY != 0)
			dirY = dirY > 0 ? 10 : -10;
		else if (sourceY != victim.getMidY())
			dirY = victim.getMidY() > sourceY ? 4 : -4;
		victim.knock (force, dirX, dirY);
	}

//	Automatic use of the hurt function.
	protected byte hurt (DreamLander victim, Battlefield stadium)
	{
		return hurt (victim, damage, dmgtype, stadium);
	}

	protected byte hurt (DreamLander victim, short points, byte type,
		Battlefield stadium)
	{
		byte result = victim.damage (points, type, owner, elementType,
			elementFlags, stadium);
		// A damage result of 3 or more counts as a defeat credited to the owner.
		if (result >= DreamLander.HIT_DEATH)
			owner.defeat (victim, this, stadium);
		return result;
	}

	protected final byte getWeight()
	{
		return dmgtype;
	}

	protected final byte getForce()
	{
		return knockback;
	}
}

package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.RegisteredAudio;

import java.util.Iterator;

//	Throw a crony.
public class BackdropAction extends MeleeAction
	implements ContainerController
{
//	Damage and knockback dealt through throwHurt.
	private short slamdmg;
	private byte slamweight;
//	Frames without a key press before the throw happens on its own.
	private byte timeOut;

	public BackdropAction (DreamLander wielder, String title,
		short cost, short power, short damage, byte type, byte force,
		byte rebound, short walling, byte affOr, Class<?> weapon,
		RegisteredAudio[] noise,
		MeleeActionState... steps)
	{
		super (wielder, title, cost, power, type, force, walling, affOr,
			weapon, noise, steps);
		slamdmg = damage;
		slamweight = rebound;
		timeOut = 0;
	}

	public BackdropAction (DreamLander wielder, String title,
		short cost, short power, short damage, byte type, byte force,
		byte rebound, byte affOr, RegisteredAudio[] noise,
		MeleeActionState... steps)
	{
		// Defaults to walling 209 and ContainerWeapon as the weapon class. load casts wield to
		// ContainerWeapon.
		this (wielder, title, cost, power, damage, type, force, rebound,
			(short) 209,
			affOr, ContainerWeapon.class, noise, steps);
	}

	public boolean stop()
	{
		if (super.stop())
		{
			// Ram immunity, the invincibility the catch gave and the idle timer are reset only
			// when the inherited stop succeeds.
			owner.clearRamImmune();
			owner.unsetStatus(DreamLander.STATUS_INVINCIBLE);
			timeOut = 0;
			return true;
		}
		return false;
	}

	protected boolean load (int x, int y, Battlefield stadium)
	{
		// The weapon is sized to the widest and tallest held crony before any crony is moved in.
		// Each crony is released from the hold after being added.
		wield.setWidth (owner.widestHold());
		wield.setHeight (owner.tallestHold());
		for (Iterator cronies = owner.holdIter(); cronies.hasNext();)
		{
			FieldMobile crony = (FieldMobile) cronies.next();
			((ContainerWeapon) wield).add (crony, stadium);
			owner.letGo (crony);
		}
		owner.holdCycle();
		owner.unsetStatus (DreamLander.STATUS_SHOWHOLD);
		return super.load (x, y, stadium);
	}

	public byte getDisplay()
	{
		// The last phase shows no pose.
		if (phase >= steps.length - 1)
			return Act.IMG_NON;
		else
			return super.getDisplay();
	}

	public boolean canBeUsed()
	{
		// Usable only while the owner holds something.
		return super.canBeUsed() && owner.isHolding();
	}

//	Throw the crony if no key is pressed for too long.
	protected boolean nopress (Battlefield stadium)
	{
		// timeOut is a byte that is reset only in stop. It fires at 120, wraps past 127 to -128,
		// and so would reach 120 again after another 256 idle frames.
		timeOut++;
		if (timeOut == 120)
			control (owner.getFace());
		return true;
	}

	public byte throwHurt (DreamLander victim, int speedX, int speedY,
		int throwX, int throwY, Battlefield stadium)
	{
		// Knockback uses the rebound force, applied before the slam damage.
		knock (victim, slamweight, speedX, speedY, throwX, throwY);
		return hurt (victim, slamdmg, DreamLander.WT_FULL, stadium);
	}
}

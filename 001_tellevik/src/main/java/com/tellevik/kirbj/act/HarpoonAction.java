package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.FieldActor;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.RelativeImage;

import java.util.Iterator;

/**
 * Shoots a Harpoon out of the facing side. A foe it touches is caught and drawn back on its tip;
 * when the harpoon is back the owner keeps the catch and changes to fullMove. Releasing the key
 * early draws the harpoon back.
 */
public class HarpoonAction extends ShotAction
{
	private final Harpoon harpoon;
	private final byte fullMove;

	public HarpoonAction(DreamLander owner, String name, short cost, byte weight, int speed,
		byte fullMove, byte time, int width, int height, short power, int startPointX,
		int startPointY, RelativeImage[] pics)
	{
		super(owner, name, cost, width, height, power, weight, weight, speed, 0, time,
			startPointX, startPointY);
		this.fullMove = fullMove;
		harpoon = new Harpoon(width, height, time, (short) 0, this, pics, null);
	}

	@Override
	protected boolean load(int x, int y, Battlefield field)
	{
		add(field, harpoon);
		if (proj.add(harpoon))
		{
			harpoon.load(!owner.getFace() ? owner.getX() - startPointX
				: owner.getFarX() + startPointX, owner.getMidY() + startPointY, x, y, field);
			return true;
		}
		return false;
	}

	@Override
	public byte hit(FieldMobile f, int x, int y, int dx, int dy, Battlefield field)
	{
		if (f instanceof DreamLander)
		{
			final DreamLander foe = (DreamLander) f;
			if (owner.isHolding() || foe.isTransparent() || !foe.canBeGrabbed(owner)
				|| !foe.canBeKnocked(getForce()))
				return DreamLander.HIT_MISS;
			foe.freeze();
			if (foe.isEquipped())
				foe.unequip(field);
			foe.resetHurt();
		}
		// A star, or anything else that lets itself be grabbed, is caught too.
		else if (!(f instanceof FieldActor) || owner.isHolding()
			|| !((FieldActor) f).canBeGrabbed(owner))
			return super.hit(f, x, y, dx, dy, field);
		owner.hold(f);
		field.doom(f);
		owner.setStatus(DreamLander.STATUS_SHOWHOLD);
		harpoon.retract();
		play(SND_HITFOE);
		return DreamLander.HIT_DAMAGE;
	}

	@Override
	protected boolean shoot(int guideY, Battlefield field)
	{
		// The catch rides on the tip.
		for (Iterator<FieldMobile> iter = owner.holdIter(); iter.hasNext();)
		{
			final FieldMobile held = iter.next();
			held.setMidX(owner.getFace() ? harpoon.getFarX() : harpoon.getX());
			held.setMidY(harpoon.getMidY());
		}
		return true;
	}

	@Override
	protected boolean nohold(Battlefield field)
	{
		harpoon.retract();
		return false;
	}

	@Override
	public void kill(Extendor s, Battlefield field)
	{
		super.kill(s, field);
		if (owner.isHolding())
		{
			owner.unsetStatus(DreamLander.STATUS_SHOWHOLD);
			owner.moveChange(fullMove);
		}
	}
}

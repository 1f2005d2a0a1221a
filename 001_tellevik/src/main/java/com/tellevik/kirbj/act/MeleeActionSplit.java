package com.tellevik.kirbj.act;

/**
 * A melee state that fires a shot when it is loaded.
 */
public class MeleeActionSplit extends MeleeActionState
{
	private final ShotAction shot;

	public MeleeActionSplit(EquipmentSpin img, int x, int y, short time, ShotAction shot)
	{
		super(img, x, y, time);
		this.shot = shot;
	}

	@Override
	public ShotAction getShot()
	{
		return shot;
	}
}

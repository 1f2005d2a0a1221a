package com.tellevik.kirbj;

//	Like HealItem, hold an image and gives certain effects when you touch it.
//	Unlike HealItem, which works the same for everyone, SpecialtyItem applies
//	its effect a second time when the player character is of the bonus class.
public class SpecialtyItem extends HealItem
{
	private final Class bonusPlayer;

	public SpecialtyItem (int x, int y, int wide, int high,
		RelativeImage[] sprites, Class user, Motion motion, byte cyclingTime)
	{
		super (x, y, wide, high, sprites, motion, cyclingTime);
		bonusPlayer = user;
	}

	public SpecialtyItem (int x, int y, int wide, int high,
		RelativeImage[] sprites, Class user, Motion motion)
	{
		super (x, y, wide, high, sprites, motion);
		bonusPlayer = user;
	}

	public SpecialtyItem (int x, int y, int wide, int high,
		RelativeImage[] sprites, Class user)
	{
		super (x, y, wide, high, sprites);
		bonusPlayer = user;
	}

	public SpecialtyItem (int x, int y, int wide, int high,
		RelativeImage pic, Class user, Motion motion)
	{
		super (x, y, wide, high, pic, motion);
		bonusPlayer = user;
	}

	public SpecialtyItem (int x, int y, int wide, int high,
		RelativeImage pic, Class user)
	{
		super (x, y, wide, high, pic);
		bonusPlayer = user;
	}

	/**
	 * Runs the inherited effect once for every toucher, then once more when the toucher is an
	 * instance of the bonus class. The bonus class must not be null, since isInstance is called on
	 * it for every touch.
	 */
	public void getEffect (DreamLander player, Battlefield field)
	{
		super.getEffect (player, field);
		// isInstance also matches subclasses of the bonus class, so they get the doubled effect
		// too.
		if (bonusPlayer.isInstance (player))
			super.getEffect (player, field);
	}
}

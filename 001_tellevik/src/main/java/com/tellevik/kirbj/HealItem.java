/*
 * A collectible that raises the collector's life by 4*15 = 60 per heal unit, so a value of 2 gives
 * 120. The constructors mirror Item's and default the heal value to 1.
 */
package com.tellevik.kirbj;

public class HealItem extends Item
{
	public HealItem(int x, int y, int w, int h, RelativeImage[] im, byte health, Item.Motion m, byte crl)
	{
		super(x, y, w, h, im, m, crl);
		heals = health;
	}
	public HealItem(int x, int y, int w, int h, RelativeImage[] im, Item.Motion m, byte crl)
	{this(x, y, w, h, im, (byte)1, m, crl);}
	public HealItem(int x, int y, int w, int h, RelativeImage[] im, byte health, Item.Motion m)
	{
		super(x, y, w, h, im, m);
		heals = health;
	}
	/**
	 * Routes through the cycle-length constructor, so this gives 1 heal unit and an image-cycle
	 * length of 1.
	 */
	public HealItem(int x, int y, int w, int h, RelativeImage[] im, Item.Motion m)
	{this(x, y, w, h, im, m, (byte)1);}
	public HealItem(int x, int y, int w, int h, RelativeImage[] im, byte health)
	{
		super(x, y, w, h, im);
		heals = health;
	}
	public HealItem(int x, int y, int w, int h, RelativeImage[] im)
	{this(x, y, w, h, im, (byte)1);}
	public HealItem(int x, int y, int w, int h, RelativeImage im, byte health, Item.Motion m)
	{
		super(x, y, w, h, im, m);
		heals = health;
	}
	public HealItem(int x, int y, int w, int h, RelativeImage im, Item.Motion m)
	{this(x, y, w, h, im, (byte)1, m);}
	public HealItem(int x, int y, int w, int h, RelativeImage im, byte health)
	{
		super(x, y, w, h, im);
		heals = health;
	}
	public HealItem(int x, int y, int w, int h, RelativeImage im)
	{this(x, y, w, h, im, (byte)1);}
	
	protected void getEffect(DreamLander g, Battlefield b)
	{g.increaseLife((short)(4*15*heals));}
	
	private byte heals;
}

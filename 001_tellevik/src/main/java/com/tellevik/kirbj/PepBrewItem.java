/*
 * A falling pep brew pickup that heals 2 units (120 life), with imagery registered and
 * unregistered alongside each instance through regimg.
 */
package com.tellevik.kirbj;

public class PepBrewItem extends HealItem
{
	public static final RelativeImage IMG_PEPBREW = new ResourceImage("pepbrew.gif", 2, 2);
	
	public PepBrewItem(int x, int y)
	{super(x, y, 22, 51, IMG_PEPBREW, (byte)2, Item.Motion.FALL);}
	
	protected void regimg(boolean set) {registerImagery(set);}
	
	public static void registerImagery(boolean set)
	{IMG_PEPBREW.register(set);}
}

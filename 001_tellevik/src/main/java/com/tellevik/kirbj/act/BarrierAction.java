package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;

//	Surround oneself with weapon Sprites until you don't want them any more.
public class BarrierAction extends WeaponAction
{
//	Number of Sprites to create.
	private final byte shotMax;
//	An array of Weapons this action will eventually control.
	private final Weapon[] particles;
//	Radii of the ellipse around the owner that the shots are placed on.
	private final int radiusX;
	private final int radiusY;

	public BarrierAction (DreamLander wielder, String title, short cost,
		int width, int height, short damage, byte type, byte force,
		short shotTime, short shotFlags, byte shotMax, int radiusX,
		int radiusY, RegisteredAudio[] noise, RelativeImage[] shotAnim)
	{
		super (wielder, title, cost, width, height, damage, type,
			force, 0, 0, shotTime, 0, 0);
		this.shotMax = shotMax;
		this.radiusX = radiusX;
		this.radiusY = radiusY;
		// One Weapon per shot is built here once and reused on every load. A negative shotMax
		// throws when the array is created.
		particles = new Weapon[this.shotMax];
		for (byte count = 0; count < this.shotMax; count++)
			particles[count] = new Weapon (width, height, shotTime,
				shotFlags, this, shotAnim, noise);
	}

	public BarrierAction (DreamLander wielder, String title, short cost,
		int width, int height, short damage, byte type, byte force,
		short shotTime, byte shotMax, int radiusX, int radiusY,
		RegisteredAudio[] noise, RelativeImage[] shotAnim)
	{
		this (wielder, title, cost, width, height, damage, type,
			force, shotTime, (short) 65,
			shotMax, radiusX, radiusY, noise, shotAnim);
	}

	public BarrierAction (DreamLander wielder, String title, short cost,
		int width, int height, short damage, byte type, byte force,
		short shotTime, byte shotMax, RegisteredAudio[] noise,
		RelativeImage[] shotAnim)
	{
		this (wielder, title, cost, width, height, damage, type,
			force, shotTime, shotMax, wielder.getWidth(),
			wielder.getHeight(), noise, shotAnim);
	}

//	Space all shots evenly around an ellipse about the owner.
	protected boolean load (int x, int y, Battlefield stadium)
	{
		boolean fired = true;
		// Angle between shots. For example, 4 shots sit 90 degrees apart. With shotMax 0 the loop
		// never runs and load returns true.
		double orbitRadian = Math.PI * 2 / shotMax;
		double orientRadian = 0;
		for (byte desiredPos = 0; desiredPos < shotMax; desiredPos++)
		{
			particles[desiredPos].load
				(owner.getMidX() + (!owner.getFace() ?
				(int) (-radiusX * Math.cos (orientRadian)) -
				startPointX :
				(int) (radiusX * Math.cos (orientRadian)) +
				startPointX),
				owner.getMidY() + startPointY +
				(int) (radiusY * Math.sin (orientRadian)), x, y,
				stadium);
			add (stadium, particles[desiredPos]);
			// Every shot is still loaded and added, but the result is false if any add to proj
			// fails.
			fired &= proj.add (particles[desiredPos]);
			orientRadian += orbitRadian;
		}
		return fired;
	}

//	Show the side-hit pose while any shot is out.
	public byte getDisplay()
	{
		// The side-hit pose lasts while any shot remains in proj.
		if (proj.isEmpty())
			return Act.IMG_NON;
		else
			return Act.IMG_HIT_S;
	}
}

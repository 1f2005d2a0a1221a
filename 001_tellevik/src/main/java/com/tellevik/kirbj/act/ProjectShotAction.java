package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;

import java.util.Iterator;

/**
 * Shot action which adds projectiles to the battlefield.
 */
public class ProjectShotAction extends ShotAction
{
	//STATS
	
	private final int shotWidth, shotHeight;	//projectile size
	protected final short walling;
	private final byte maxShots;	//number of max total projectiles
	private final Class<?> type;
	protected final short distance;
	protected int guided, stretch;
	private RelativeImage[] pics;	//projectile images
	private RegisteredAudio[] audio;
	
	/**
	 * constructor
	 * 
	 * @param type - projectile class to create
	 * @param width - projectile width
	 * @param height - projectile height
	 * @param bullet - projectile distance
	 * @param wall - projectile walling
	 * @param max - projectile cap (0 = infinite)
	 * @param pics - projectile images
	 * @param audio - projectile sounds
	 */
	public ProjectShotAction
	(
		DreamLander game, String name, short id,
		int width, int height, short rate, byte time, byte reset,
		int ox, int oy, short bullet,
		short wall, byte max, int tx, int ty,
		RelativeImage[] pics,
		RegisteredAudio[] audio, Class<?> type
	)
	{
		super(game, name, id, width, height, rate, time, reset, ox, oy, bullet, tx, ty);
		shotWidth=width;
		shotHeight=height;
		distance=bullet;
		maxShots=max;
		this.type=type;
		this.pics=pics;
		this.audio=audio;
		walling=wall;
		// Guiding and stretching are off until set by the builders.
		guided=stretch=0;
	}
	
	public ProjectShotAction
	(
		DreamLander game, String name, short id,
		int width, int height, short rate, byte time, byte reset,
		int ox, int oy, short bullet,
		short wall, byte max, int tx, int ty,
		RelativeImage[] pics,
		RegisteredAudio[] audio
	)
	{
		this
		(
			game, name, id, width, height, rate, time, reset,
			ox, oy, bullet, wall, max, tx, ty,
			pics, audio, Projectile.class
		);
	}
	
	public ProjectShotAction
	(
		DreamLander game, String name, short id,
		int width, int height, short rate, byte time, byte reset,
		int ox, int oy, short bullet, short wall,
		RelativeImage[] pics, RegisteredAudio[] audio
	)
	{
		// Defaults are no projectile cap, zero target offsets and the Projectile class.
		this(game, name, id, width, height, rate, time, reset, ox, oy, bullet, wall, NOLIMIT, 0, 0, pics, audio);
	}
	
	////BUILDERS////
	
	/**
	 * Set how strongly the projectiles are guided; multiplied by the shoot input.
	 * @param factor - guide factor
	 * @return this
	 */
	public final ProjectShotAction buildGuide(int factor)
	{
		guided=factor;
		return this;
	}
	
	/**
	 * Set the stretch amount.
	 * @param amount - stretch amount
	 * @return this
	 */
	public final ProjectShotAction buildStretch(int amount)
	{
		stretch=amount;
		return this;
	}
	
	////ACTION////
	
	@Override
	protected boolean load(int dx, int dy, Battlefield field)
	{
		// A cap of 0 means no limit; otherwise the live count in proj must be under maxShots.
		if(maxShots==NOLIMIT || proj.size()<maxShots)
		{
			try
			{
				// type must be a Projectile with a public constructor of exactly these parameter
				// types. Any exception in this block is rethrown as a RuntimeException without its
				// cause.
				final Projectile shot=(Projectile)type.getConstructor(int.class, int.class,
				short.class, short.class, ShotAction.class, RelativeImage[].class,
				RegisteredAudio[].class).newInstance(shotWidth, shotHeight, distance, walling, this, pics, audio);
				// The shot starts startPointX outside the facing edge; with x=100, far x=132 and
				// offset 8 it starts at 92 facing left or 140 facing right.
				shot.load((!owner.getFace()) ? owner.getX()-startPointX : owner.getFarX()+startPointX, owner.getMidY()+startPointY, dx, dy, field);
				field.ready(shot);
				// Shots count toward the cap only after the battlefield has taken them.
				proj.add(shot);
				return true;
			}
			catch(final Exception e)
			{
				throw new RuntimeException("Bad constructor for "+owner.getName()+"'s "+getName()+" shot.");
			}
		}
		return false;
	}
	
	@Override
	protected boolean shoot(int accel, Battlefield field)
	{
		if(guided!=0 && accel!=0)
		{
			// With guided 3, an input of 2 guides each live projectile by 6; only the local copy
			// is scaled.
			accel*=guided;
			for(final Iterator<?> it=proj.iterator(); it.hasNext();)
				((Projectile)it.next()).guide(accel);
		}
		return true;
	}
	
	@Override
	protected boolean nohold(Battlefield field)
	{
		// Releasing the input ends the action.
		end(field);
		return true;
	}
}

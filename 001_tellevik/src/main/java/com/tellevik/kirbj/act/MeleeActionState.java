package com.tellevik.kirbj.act;

import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.RelativeImage;

/**
 * Single state of a melee attack.
 */
public class MeleeActionState
{
	/** Flag for turning the collision rectangle to face the opposite direction. */
	public static final byte TURNAROUND = 1;
	private final int handleX, handleY, width, height;
	private final short maxTime, minTime;
	private final RelativeImage[] image;

	/**
	 * constructor
	 * 
	 * @param ox - bounding width
	 * @param oy - bounding height
	 * @param x - handle x offset
	 * @param y - handle y offset
	 * @param min - time before action will recover enough for a new input
	 * @param max - max possible display time
	 * @param images - graphic to display
	 */
	public MeleeActionState(int ox, int oy, int x, int y, short min, short max, RelativeImage[] images)
	{
		handleX=x;
		handleY=y;
		width=ox;
		height=oy;
		maxTime=max;
		minTime=min;
		// The array is kept by reference, so later changes to it show through getImages.
		image=images;
	}
	
	/**
	 * constructor
	 * 
	 * @param ox - bounding width
	 * @param oy - bounding height
	 * @param x - handle x offset
	 * @param y - handle y offset
	 * @param max - max possible display time
	 * @param images - graphic to display
	 */
	public MeleeActionState(int ox, int oy, int x, int y, short max, RelativeImage[] images)
	{
		// Without a recovery time, min defaults to -16.
		this(ox, oy, x, y, (short)-16, max, images);
	}
	
	/**
	 * constructor
	 * 
	 * @param ox - bounding width
	 * @param oy - bounding height
	 * @param x - handle x offset
	 * @param y - handle y offset
	 * @param image - graphic to display
	 */
	public MeleeActionState(int ox, int oy, int x, int y, RelativeImage[] image)
	{
		this(ox, oy, x, y, ShotAction.PERMANENT, image);
	}
	
	/**
	 * constructor
	 * 
	 * @param img - image package containing a "center" for graphic handles
	 * @param x - relative x offset
	 * @param y - relative y offset
	 * @param min - time before action will recover enough for a new input
	 * @param max - max possible display time
	 */
	public MeleeActionState(EquipmentSpin img, int x, int y, short min, short max)
	{
		// The handle is made relative to the image center, and the size comes from the image; with
		// x=10 and img.x=4 the handle x is 6.
		this(img.width, img.height, x-img.x, y-img.y, min, max, img.img);
	}
	
	/**
	 * constructor
	 * 
	 * @param img - image package containing a "center" for graphic handles
	 * @param x - relative x offset
	 * @param y - relative y offset
	 * @param time - max possible display time
	 */
	public MeleeActionState(EquipmentSpin img, int x, int y, short time)
	{
		this(img, x, y, (short)-16, time);
	}
	
	/**
	 * constructor
	 * 
	 * @param img - image package containing a "center" for graphic handles
	 * @param x - relative x offset
	 * @param y - relative y offset
	 */
	public MeleeActionState(EquipmentSpin img, int x, int y)
	{
		this(img, x, y, ShotAction.PERMANENT);
	}
	
	/**
	 * @return x contribution of the move step - defaults to Integer.MIN_VALUE>>3
	 */
	public int getMoveX()
	{
		// Base states always return this value; the shift keeps the sign, giving -268435456, the
		// same value MoveAction uses for FLIGHT.
		return Integer.MIN_VALUE>>3;
	}
	
	/**
	 * @return y contribution of the move step - defaults to Integer.MIN_VALUE>>3
	 */
	public int getMoveY()
	{
		return Integer.MIN_VALUE>>3;
	}
	
	/**
	 * @return image handle's x offset from battle mobile's position
	 */
	public int getHandleX()
	{
		return handleX;
	}
	
	/**
	 * @return image handle's y offset from battle mobile's position
	 */
	public int getHandleY()
	{
		return handleY;
	}
	
	/**
	 * @return rectangle bounding width
	 */
	public int getWidth()
	{
		return width;
	}
	
	/**
	 * @return rectangle bounding height
	 */
	public int getHeight()
	{
		return height;
	}
	
	/**
	 * @return max time to display this state
	 */
	public short getMaxTime()
	{
		return maxTime;
	}
	
	/**
	 * @return time before this state will recover the user's attack input (i.e., time before follow-ups can be done)
	 */
	public short getMinTime()
	{
		return minTime;
	}
	
	/**
	 * @return images for display
	 */
	public RelativeImage[] getImages()
	{
		return image;
	}
	
	/**
	 * @param bound - flag to check for
	 * @return true if state has the parameter flag
	 */
	public boolean hasFlag(byte bound)
	{
		// A plain state carries no flags, so this is always false.
		return false;
	}
	
	/**
	 * @return this state's collision bounding byte
	 */
	public byte getBound()
	{
		// Default bound; MeleeActionStep and MoveAction use the same 27 when none is given.
		return FieldMobile.BOUND_STD;
	}
	
	/**
	 * not supported by this class.
	 * 
	 * @return the shot action (null if not applicable)
	 */
	public ShotAction getShot()
	{
		return null;
	}
}

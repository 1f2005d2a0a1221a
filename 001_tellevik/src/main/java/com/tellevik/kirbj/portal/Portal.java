/*
 * A door on the battlefield that leads to a scene and doorway number. It stays hidden until the
 * tile under its base is no longer marked as blocked. Once shown it draws its image, or, when it
 * has none, falls back to the FieldMobile draw in black. Constructors take x as the centre and y
 * as the bottom row and turn them into the FieldMobile top-left corner. The shorter forms default
 * to a 65 by 75 door image, doorway 0, or no image. hit always returns false.
 */
package com.tellevik.kirbj.portal;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.Level;
import com.tellevik.kirbj.RelativeImage;
import com.tellevik.kirbj.ResourceImage;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.ImageObserver;

public class Portal extends FieldMobile
{
	public static final RelativeImage IMG_BLKRNDDOOR = new ResourceImage(Portal.class, "blkrnddoor.gif");
	
	private final byte scene;
	private final byte doorway;
	
	private boolean visible;
	
	private RelativeImage img;
	
	public Portal(int x, int y, int width, int height, byte scene, byte doorway, RelativeImage img)
	{
		// With x 100, y 200, width 65 and height 75, the box starts at (68, 126) and its last row
		// is 200.
		super(x - width/2, y - height + 1, width, height, Z_DOOR);
		
		this.doorway = doorway;
		this.scene = scene;
		
		this.img = img;
		
		// Starts hidden; run decides on each call, until it succeeds, whether the door may appear.
		this.visible = false;
	}
	
	public Portal(int x, int y, int width, int height, byte scene, byte doorway)
	{
		this(x,y,width,height,scene,doorway,null);
	}
	
	public Portal(int x, int y, int width, int height, byte scene, RelativeImage img)
	{
		this(x, y, width, height, scene, (byte)0, img);
	}
	
	public Portal(int x, int y, int width, int height, byte scene)
	{
		this(x, y, width, height, scene, null);
	}
	
	public Portal(int x, int y, byte scene, byte doorway)
	{
		this(x, y, 65, 75, scene, doorway, IMG_BLKRNDDOOR);
	}
	
	public Portal(int x, int y, byte scene)
	{
		this(x, y, scene, (byte)0);
	}
	
	protected final boolean isVisible()
	{
		return visible;
	}
	
	public final byte getScene()
	{
		return scene;
	}
	
	public final byte getDoorway()
	{
		return doorway;
	}
	
	public void run(Battlefield field)
	{
		// The tile is found by row from the base's y and column from the centre's x, each divided
		// by the tile size. Once visible, the door never hides again and the tile is not checked
		// any more.
		if ( !isVisible() )
		{
			// stay hidden while the tile at the door's base has flag 0x800 set
			if( (field.field [getFarY()/Level.BG_SIZE][getMidX()/Level.BG_SIZE] & Level.BG_BLOCK) == 0 )
			{
				visible = true;
			}
		}
	}
	
	public boolean hit(FieldMobile victim, int attX, int attY, Battlefield field)
	{
		return false;
	}
	
	public void draw(Graphics blt, ImageObserver observer, int xOff, int yOff)
	{
		if ( isVisible() )
		{
			if ( img != null )
			{
				img.drawImage(blt, observer, getX(), getY(), xOff, yOff);
			}
			else
			{
				// Without an image, the colour is set to black before the superclass draw.
				blt.setColor(Color.black);
				super.draw(blt, observer, xOff, yOff);
			}
		}
	}
}

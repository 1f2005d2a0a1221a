/*
 * Fires one StreamWeapon that is built once in the constructor and reused for every shot. Each
 * load places it beside the owner on the side it faces, readies it on the field and adds it to
 * proj. While the key is not held, the stream is killed once canEnd allows it.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;

public class StreamAction extends WeaponAction
{
	private StreamWeapon stream;
	
	public StreamAction(DreamLander owner, String name, short priority, int width, int height, short strength, byte knock,
		byte type, int startPointX, int startPointY, RelativeImage[] pics, RegisteredAudio[] audio, int partX, int partY, Class<?> specifyStream)
	{
		super(owner,name,priority, width, height, strength,knock,type,0,0,PERMANENT_PRESSED, startPointX, startPointY);
		try
		{
			// The class is built by reflection through its (int, int, short, ShotAction,
			// RelativeImage[], RegisteredAudio[], int, int) constructor with a minimum run of 5. A
			// subclass given as specifyStream must declare exactly that constructor, and any
			// failure becomes a RuntimeException with no message.
			stream=(StreamWeapon) specifyStream.getConstructor(int.class, int.class, short.class, ShotAction.class, RelativeImage[].class,
			RegisteredAudio[].class, int.class, int.class).newInstance(width, height, (short)5, this, pics,audio,partX,partY);
		}
		catch(Exception t){throw new RuntimeException();}
	}
	public StreamAction(DreamLander owner, String name, short priority, int width, int height, short strength, byte knock,
		byte type, int startPointX, int startPointY, RelativeImage[] pics, RegisteredAudio[] audio, int partX, int partY)
	{
		this(owner,name,priority,width,height, strength,knock,type, startPointX, startPointY, pics,audio,partX,partY,StreamWeapon.class);
	}
	
	@Override
	protected boolean load(int speedX, int speedY, Battlefield field)
	{
		// The x is startPointX past the owner's left edge when it faces left, or past its far edge
		// when it faces right. The speeds passed in are ignored and the direction is only -1 or 1.
		stream.load(!owner.getFace()?owner.getX()-startPointX:owner.getFarX()+startPointX,
			owner.getMidY()+startPointY, !owner.getFace()?-1:1, 0, field);
		add(field,stream);
		// startShot picks SHOTTED or STOPPED from this result.
		return proj.add(stream);
	}
	
	@Override
	protected boolean nohold(Battlefield f)
	{
		// The result is always super.nohold's, so run keeps shooting on this turn.
		if(stream.canEnd())stream.kill();//retract stream after minimum length
		return super.nohold(f);
	}
}

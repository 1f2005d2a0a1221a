/*
 * Defines a baddie that never moves: its constructor gives it one standing move and zero ram
 * weight and damage. Its AI step returns false, it returns no sound, and it always shows the same
 * left-facing image. It adds any DreamLander to the inherited ram-immunity check. Image
 * registration is static, so both images can be registered without an instance.
 */
package com.tellevik.kirbj.charpack.fakirby;

import com.tellevik.kirbj.Baddie;
import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;
import com.tellevik.kirbj.ResourceImage;
import com.tellevik.kirbj.act.Act;
import com.tellevik.kirbj.act.MoveAction;

/** A baddie that looks like Kirby, only stands still and cannot be
 * rammed by a Dream Lander.
 * 
 * @see Baddie
 */
public class Fakirby extends Baddie {
	
    public static final RelativeImage
    IMG_NORMAL_L = new ResourceImage(Fakirby.class,"kirby_stand_l.gif",6,4),
    IMG_TALKER = new ResourceImage(Fakirby.class,"kirbytalk.gif",0,0);

    public Fakirby(int x, int y, int health) {
    	super("Kirby", x, y, 64, 64, health, (short)60, (byte)0);
    	moves = new Act[] {
    		new MoveAction(this,"Stand",(short)0,5,5)
    	};
    	// Index 0 is the Stand move placed in moves just above, so moves must be assigned before
    	// this call.
    	setWalkMove((byte)0);
    	ramWeight = 0; ramDamage = 0;
    }
    @Override
    public boolean isRamImmune(FieldMobile mobile) {
    	// A DreamLander is immune without consulting Baddie, and every other mobile falls back to
    	// the inherited check.
    	return mobile instanceof DreamLander ||
    	super.isRamImmune(mobile);
    }
	protected boolean artificialIntelligence(Battlefield battle) {
		return false;
	}
	public RegisteredAudio getSound(byte id) {
		return null;
	}
	protected RelativeImage getDisplay() {
		return IMG_NORMAL_L;
	}
	/**
	 * Delegates to the static method, so instance and static registration cover the same images.
	 */
	protected void regimg(boolean load) {
		registerImagery(load);
	}

	/**
	 * Registers both images, including the talker image, which getDisplay never returns.
	 */
	public static void registerImagery(boolean load) {
		IMG_NORMAL_L.register(load);
		IMG_TALKER.register(load);
	}

}

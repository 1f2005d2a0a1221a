package com.tellevik.kirbj.gamepack.savetday;

import com.tellevik.kirbj.Baddie;
import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;
import com.tellevik.kirbj.ResourceImage;
import com.tellevik.kirbj.act.Act;
import com.tellevik.kirbj.act.MoveAction;

/**
 * Dud-version of an Ometon baddie.
 * 
 */
public class OmetonDud extends Baddie
{
	/** Graphics for moving left *******************************************/
	public static final RelativeImage IMG_NORMAL_L =
		new ResourceImage(OmetonDud.class, "ometon.gif", 13, 11);
	
	/**
	 * Constructor
	 * 
	 * @param x X position
	 * @param y Y position
	 * @param dir Direction of travel
	 */
	public OmetonDud(int x, int y,
		int dir)
	{
		super("Ometon", x, y, 86, 54, dir, (short) 60, (byte) 0);
		
		//Copy abilities this creature gives
		this.buildAbility(new DreamLander.CopyAbility[]{DreamLander.CopyAbility.FREEZE, DreamLander.CopyAbility.NEEDLE});
	
		//The only moves this guy has are standing still
		this.moves = new Act[1];
		// The array holds exactly one entry, so index 0 fills it.
		this.moves[0] = new MoveAction(this, "Stand", (short) 0, 5, 5);
		
		//Make this guy be immobile!
		this.setWalkMove((byte) 0);
		
		//No ramming weight or damage
		this.ramWeight = 0;
		this.ramDamage = 0;
	}

	/**
	 * Is this creature immune to ramming by the given mobile?
	 * 
	 * @param fl Field mobile.
	 * @return Is this creature immune to ramming?
	 */
	@Override
	public boolean isRamImmune(FieldMobile fl)
	{		
		//Dream lander cannot ram this guy at all
		if (fl instanceof DreamLander)
			return true;
		
		//Normal tests
		return super.isRamImmune(fl);
	}
	
	/**
	 * Artificial intelligence.
	 * 
	 * @param bf Dream Land battlefield
	 * @return If an action was used
	 */
	protected boolean artificialIntelligence(Battlefield bf)
	{
		// Returning false reports that no action was used, so this baddie never acts on its own
		// and keeps standing still.
		return false;
	}

	/**
	 * Returns a sound file specified by this creature.
	 * 
	 * @param id The sound ID desired.
	 * @return The sound that this creature uses
	 */
	public RegisteredAudio getSound(byte id)
	{
		// Every sound id yields null, so this creature supplies no sound of its own.
		return null;
	}
	
	/**
	 * Gets the graphic on display.
	 * 
	 * @return Graphic on display.
	 */
	protected RelativeImage getDisplay()
	{
		// The same left-facing image is always shown, whatever direction of travel was passed to
		// the constructor.
		return OmetonDud.IMG_NORMAL_L;
	}
	
	/**
	 * Registers the graphics for this baddie. 
	 * 
	 * @param reg If it must be registered.
	 */
	protected void regimg(boolean reg) { OmetonDud.registerImagery(reg); }
	
	/**
	 * Registers all imagery required for the Ometon dud. 
	 * 
	 * @param reg If it must be registered.
	 */
	public static void registerImagery(boolean reg)
	{
		// This is the only image the class holds, so registering it covers all of its imagery.
		OmetonDud.IMG_NORMAL_L.register(reg);
	}
}

package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.RegisteredAudio;

//	Encapsulates an action taken by a DreamLander character.
public abstract class Act
{
	/**
	 * Equal to ten average costs.
	 */
	public static final short COST_CHUNK = 60;
	public static final short COST_NONE = 0;
	public static final short COST_AVERAGE = 6;
	/**
	 * + binds tighter than >>, so this is (0 + 6) >> 1 = 3. COST_LARGE is 6 << 1 = 12.
	 */
	public static final short COST_SMALL =
		COST_NONE + COST_AVERAGE >> 1;
	public static final short COST_LARGE =
		COST_AVERAGE << 1;

//	Display values for the getDisplay method.
	public static final byte IMG_NON = 0;
	public static final byte IMG_WALK1 = 1;
	public static final byte IMG_WALK2 = 2;
	public static final byte IMG_WALK3 = 3;
	public static final byte IMG_WALK4 = 4;
	public static final byte IMG_JUMP1 = 5;
	public static final byte IMG_JUMP2 = 6;
	public static final byte IMG_JUMP3 = 7;
	public static final byte IMG_JUMP4 = 8;
	public static final byte IMG_FALL1 = 9;
	public static final byte IMG_FALL2 = 10;
	public static final byte IMG_FALL3 = 11;
	public static final byte IMG_FALL4 = 12;
	public static final byte IMG_HIT_U = 13;
	public static final byte IMG_HIT_S = 14;
	public static final byte IMG_HIT_D = 15;
	public static final byte IMG_HOLD = 16;
	public static final byte IMG_STAT1 = 17;
	public static final byte IMG_STAT2 = 18;
	public static final byte IMG_STAT3 = 19;
	public static final byte IMG_STAT4 = 20;
	/**
	 * One past the last IMG_ value, so it equals the number of display values, 21.
	 */
	public static final byte IMG_ACT_MAX = 21;

//	Sound values for the play method.
	public static final byte SND_NON = 0;
	public static final byte SND_WALK1 = 1;
	public static final byte SND_WALK2 = 2;
	public static final byte SND_WALK3 = 3;
	public static final byte SND_WALK4 = 4;
	public static final byte SND_JUMP1 = 5;
	public static final byte SND_JUMP2 = 6;
	public static final byte SND_JUMP3 = 7;
	public static final byte SND_JUMP4 = 8;
	public static final byte SND_FALL1 = 9;
	public static final byte SND_FALL2 = 10;
	public static final byte SND_FALL3 = 11;
	public static final byte SND_FALL4 = 12;
	public static final byte SND_ATTACK1 = 13;
	public static final byte SND_ATTACK2 = 14;
	public static final byte SND_ATTACK3 = 15;
	public static final byte SND_ATTACK4 = 16;
	public static final byte SND_END = 17;
	public static final byte SND_HITFOE = 18;
	public static final byte SND_HITWALL = 19;
	public static final byte SND_HITGRND = 20;
	public static final byte SND_HITSHOT = 21;
	public static final byte SND_AIRBORNE = 22;
	public static final byte SND_RUN = 23;
	public static final byte SND_START = 24;
	public static final byte SND_EVENT = 25;
	/**
	 * One past the last SND_ value, so it equals the number of sound values, 26.
	 */
	public static final byte SND_ACT_MAX = 26;

//	Name of the act (ex: "Beam Splash").
	private final String name;
//	The DreamLander that this action belongs to.
	protected final DreamLander owner;
//	The cost of using this action.
	private final short cost;	

	public Act (DreamLander wielder, String title, short price)
	{
		owner = wielder;
		name = title;
		cost = price;
	}

	/**
	 * Final so the name used by toString cannot be changed by subclasses.
	 */
	public final String getName()
	{
		return name;
	}

//	Usually the string "Kirby's Beam Splash," for example.
	public final String toString()
	{
		return owner + "'s " + getName();
	}
//	Play an audio sample, if one is registered here.
	protected final void play (byte code)
	{
		// A code with no registered sound is silently skipped, in both play and noplay.
		RegisteredAudio sound = owner.getSound (code);
		if (sound != null)
			sound.play();
	}

//	Call stop() on a registered audio sample.
	protected final void noplay (byte code)
	{
		RegisteredAudio sound = owner.getSound (code);
		if (sound != null)
			sound.stop();
	}

	/**
	 * Defaults allow use and knockout; subclasses override these to restrict them.
	 */
	public boolean canBeUsed()
	{
		return true;
	}

	public boolean canBeKnockedOut()
	{
		return true;
	}

	/**
	 * The owner decides whether the cost can be paid, and is given this act along with it.
	 */
	public boolean spend()
	{
		return owner.spend (cost, this);
	}

//	The act ends here--returns true if this was possible.
	public abstract boolean stop();

//  Do a cycle of the act.  Returns true if it can continue, false if it
//	is done.
	public abstract boolean run (Battlefield stadium);
	public abstract boolean keyDown (int press);

	public abstract void keyUp (int release);

//	Returns one of the IMG_ values, for Kirby's appearance during this action.
	public abstract byte getDisplay();
}

/*
 * Drives a state through a bit-flag lifecycle. control sets ACTIVATE. The next run turns the state
 * on, calls changeStatus and starts the countdown. Later runs call continuousEffect until it
 * fails, which sets DEACTIVATE, and the run after that calls finish to stop and unlock the owner.
 * cease, or a second control on a SWITCHABLE state, ends it early. The flags decide whether the
 * owner may move, can be knocked out, or must stay grounded.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;

/*
Provides basic functionality for any sub/super states
 */
public abstract class StateAction extends Act implements Controllable, Ceasable
{
	protected static final byte ACTIVATE = 0b001, DEACTIVATE = 0b010, TURNEDON = 0b100;
	public static final short PERMANENT = -16;
	public static final byte SWITCHABLE = 0b00000001, MOBILE = 0b00000010,
		UNKNOCKABLE = 0b00000100, SUDDENSTOP = 0b00001000,
		GROUNDED = 0b00010000, TRAPPED = 0b00100000;
	protected byte acting;
	/*
	Number of turns the state lasts once turned on; PERMANENT keeps it on until deactivated
	 */
	protected final short maxCounter;
	protected final byte flags;
	protected short counter;

	public StateAction(DreamLander owner, String name, short priority, byte flags, short duration)
	{
		super(owner,name,priority);
		this.flags = flags;
		maxCounter=duration;
		acting = 0;counter = 0;
	}
	public StateAction(DreamLander owner, String name, short priority, byte flags)
	{
		this(owner, name, priority, flags, PERMANENT);
	}
	protected abstract void changeStatus();
	@Override
	public boolean stop(){acting = 0;counter = 0;return true;}
	@Override
	public boolean run(Battlefield f)
	{
		// DEACTIVATE is checked first, so an end request wins over TURNEDON and ACTIVATE.
		if((acting&DEACTIVATE)!=0)//if ends abruptly
		{
			finish(f);
		}
		else if((acting&TURNEDON)!=0)
		{
			if(!continuousEffect(f))//executed until the counter runs out or a grounded state lands
			{
				acting|=DEACTIVATE;
			}
		}
		else if((acting&ACTIVATE)!=0)
		{
			acting|=TURNEDON;
			acting&=~ACTIVATE;
			// With PERMANENT the counter simply keeps falling below zero, because continuousEffect
			// then ignores it.
			counter=maxCounter;
			changeStatus();
			if((flags&SUDDENSTOP)!=0)
			{
				owner.setSkid(0);
				// Only an upward, negative jump is cleared. A falling jump is kept.
				if(owner.getJump()<0)owner.setJump(0);
			}
		}
		// Whatever the phase, the return value only reports MOBILE.
		return (flags&MOBILE)!=0;
	}
	protected boolean continuousEffect(Battlefield f)
	{
		--counter;
		// With a duration of 3, the counter reads 2 and then 1, which pass, and 0 fails, so the
		// state ends on the third effect turn.
		return (maxCounter==PERMANENT || counter>0)
			&& ((flags&GROUNDED)==0 || !owner.hasStatus(DreamLander.STATUS_AIRBORNE));
	}
	protected void finish(Battlefield f)
	{
		play(SND_END);if(stop())owner.unlock();
	}
	@Override
	public boolean canBeKnockedOut()
	{
		return (flags&UNKNOCKABLE)==0;
	}
	@Override
	public void control()
	{
		if((acting&TURNEDON)==0)acting|=ACTIVATE;
		else if ((flags&SWITCHABLE)!=0) acting|=DEACTIVATE;
	}
	@Override
	public void cease()
	{
		// This does nothing before activation or for SWITCHABLE or TRAPPED states.
		if(acting != 0 && (flags&(SWITCHABLE|TRAPPED))==0)acting|=DEACTIVATE;
	}
	@Override
	public boolean keyDown(int key)
	{
		control();return true;//*
	}
	@Override
	public void keyUp(int key)
	{
		cease();//*
	}
	@Override
	public byte getDisplay()
	{
		// Bits 3 and 4 change the image every 8 counts: a counter of 20 gives 16, which is
		// IMG_STAT3.
		switch(counter&0b11000)
		{
			case 0:return IMG_STAT1;
			case 8:return IMG_STAT2;
			case 16:return IMG_STAT3;
			default:return IMG_STAT4;
		}
	}
}
//*: done in case there is no control() restriction

/*
 * Runs a timed or endless knocked-out state that plays an event sound every eighth turn and adds
 * recover to the owner's life when it finishes.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;

/*
Provides basic functionality for DreamLanders to be feebling (knocked out)
 */
public class SleepAction extends StateAction
{
	private final short recover;//life increase on wakeup
	
	public SleepAction(DreamLander owner, String name, short priority, short duration, short recover)
	{
		// TRAPPED keeps cease from ending the state, so releasing the key does not cut a timed
		// sleep short.
		super(owner, name, priority, (byte)(MOBILE | SUDDENSTOP | TRAPPED), duration);
		this.recover = recover;
	}
	public SleepAction(DreamLander owner, String name, short priority, short duration)
	{
		this(owner, name, priority, duration, (short)0);
	}
	public SleepAction(DreamLander owner, String name, short priority)
	{
		// With PERMANENT and no TRAPPED, continuousEffect never fails, so only cease ends this
		// sleep.
		super(owner, name, priority, (byte)(MOBILE | SUDDENSTOP), PERMANENT);
		this.recover=0;
	}
	@Override
	protected void finish(Battlefield f)
	{
		owner.increaseLife(recover);super.finish(f);
	}
	@Override
	protected void changeStatus(){}
	@Override
	protected boolean continuousEffect(Battlefield f)
	{
		boolean result=super.continuousEffect(f);
		// The sound plays when counter is a multiple of 8, such as 16, 8 or 0.
		if((counter&7)==0)play(SND_EVENT);
		return result;
	}
}

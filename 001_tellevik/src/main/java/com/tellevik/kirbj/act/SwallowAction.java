/*
 * Consumes whatever the owner holds. control sets ACTIVATE. The next run plays the start sound and
 * starts a countdown from wait, and at zero each held mobile is processed. A DreamLander is
 * released and frozen only if it can be swallowed at this force and hurt returns at least
 * HIT_DEATH; otherwise it stays held and the attempt repeats on later runs. Other mobiles are
 * released, killed if Killable, and defeated. A full swallow moves to followUp or unlocks.
 * Releasing the key after an attempt moves to cancelAct or unlocks.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.Killable;

import java.util.Iterator;

public class SwallowAction extends AttackAct
{
	protected static final byte ACTIVATE = 0b001, DEACTIVATE = 0b010, TURNEDON = 0b100,
		ATTEMPTED = 0b1000;
	
	private byte acting, counter;
	//wait=how many turns before the swallow is attempted
	private byte wait, followUp, cancelAct;//if have swallowed, use follow up when done
	
	public SwallowAction(DreamLander owner, String name, short priority, short duration, byte action, byte followUp, byte cancelAct)
	{
		super(owner, name, priority, duration, action, action);
		this.followUp = followUp;this.cancelAct = cancelAct;
		counter=wait=0;
	}
	public SwallowAction(DreamLander owner, String name, short priority, short duration, byte action)
	{
		this(owner, name, priority, duration, action, (byte)-1, (byte)-1);
	}
	
	@Override
	public boolean stop()
	{
		counter=acting=0;return true;
	}
	@Override
	public boolean run(Battlefield f)
	{
		// Both bits are needed: a release before the first attempt is only recorded, and the
		// swallow still happens.
		if((acting&(DEACTIVATE|ATTEMPTED))==(DEACTIVATE|ATTEMPTED))//after animation ends
		{
			stop();
			if(cancelAct==-1)owner.unlock();
			else owner.moveChange(cancelAct);
		}
		else if((acting&TURNEDON)!=0)
		{
			if(counter==0)
			{
				acting|=ATTEMPTED;
				boolean fullySwallowed=true;
				
				for(Iterator<?> iter=owner.holdIter();iter.hasNext();)
				{
					FieldMobile held=(FieldMobile)iter.next();
					if(held instanceof DreamLander){
						DreamLander p=(DreamLander)held;
						// Because of &&, hurt is skipped for targets that cannot be swallowed at
						// this force.
						if(p.canBeSwallowed(getForce()) && hurt(p, f)>=DreamLander.HIT_DEATH)
						{
							p.freeze(false);
							owner.letGo(p);
							owner.unRamImmune(p);
						}
						else fullySwallowed=false;
					}
					else
					{
						owner.letGo(held);
						if(held instanceof Killable){((Killable)held).kill(f);}
						owner.defeat(held, this, f);
					}
				}
				owner.holdCycle();//allows for proper swapping of mobiles
				if(fullySwallowed)
				{
					play(SND_END);
					// Clearing acting here, with counter already 0, matches stop.
					acting=0;
					if(followUp==-1)owner.unlock();
					else owner.moveChange(followUp);
				}
			}
			else --counter;
		}
		else if((acting&ACTIVATE)!=0)
		{
			play(SND_START);
			acting|=TURNEDON;
			// wait is 0 from the constructor, so the attempt comes on the very next run.
			counter=wait;
		}
		return true;
	}
	
	@Override
	public byte getDisplay()
	{
		if(owner.isHolding())return IMG_HIT_D;
		else return IMG_NON;
	}
	@Override
	public boolean canBeUsed()
	{
		// The action is usable only while the owner is holding something.
		return super.canBeUsed() && owner.isHolding();
	}
	public void control()
	{acting |= ACTIVATE;}
	public void cease()
	{
		// A release before control has no effect.
		if((acting&(ACTIVATE|TURNEDON))!=0)acting|=DEACTIVATE;
	}
	@Override
	public boolean keyDown(int key)
	{
		control();return true;//**
	}
	@Override
	public void keyUp(int key)
	{
		cease();//**
	}
}
//**: done in case there is no control() restriction

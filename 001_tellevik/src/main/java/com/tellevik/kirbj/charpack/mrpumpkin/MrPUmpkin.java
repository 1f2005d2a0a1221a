/*
 * Defines a baddie that lies dormant until a player comes within 150 units, plays a spin
 * animation, and then floats toward the closest player. The AI tick and the image choice share two
 * fields. aiWaiter counts down delays, and while dormant it goes negative to mark the wake-up
 * sequence. The bits of spinCounter under SPIN_MASK pick the side shown. reset returns it to the
 * dormant, front-facing state.
 */
package com.tellevik.kirbj.charpack.mrpumpkin;

import com.tellevik.kirbj.Baddie;
import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.GoodGuy;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;
import com.tellevik.kirbj.ResourceImage;
import com.tellevik.kirbj.act.Act;
import com.tellevik.kirbj.act.MoveAction;
import com.tellevik.kirbj.act.SleepAction;
import com.tellevik.kirbj.act.StateAction;

public class MrPUmpkin extends Baddie
{

	public static final RelativeImage IMG_IDLE,
			IMG_BACK,
			IMG_EVIL,
			IMG_SIDE_L,
			IMG_SIDE_R;
	static
	{
		IMG_IDLE = new ResourceImage(MrPUmpkin.class, "mrpumpkin_idle.gif", 2, 1);
		IMG_BACK = new ResourceImage(MrPUmpkin.class, "mrpumpkin_back.gif", 2, 1);
		IMG_EVIL = new ResourceImage(MrPUmpkin.class, "mrpumpkin_evil.gif", 2, 1);
		IMG_SIDE_L = new ResourceImage(MrPUmpkin.class, "mrpumpkin_side_l.gif", -21, 1);
		IMG_SIDE_R = new ResourceImage(MrPUmpkin.class, "mrpumpkin_side_r.gif", -25, 1);
	}
	
	/**
	 * Each side spans 8 counts of spinCounter under the 0x18 mask. SPINCLEFT and SPINCRIGHT are
	 * the per-tick steps, chosen by facing.
	 */
	private static final byte
		ACT_WAIT = 0,
		ACT_FLOT = 1,
		ACT_MAX = 2,
		
		SPIN_MASK = 0x18,
		SPIN_FRONT = 0,
		SPIN_LEFT = 8,
		SPIN_BACK = 16,
		SPIN_RIGHT = 24,
		
		SPINCLEFT = 1,
		SPINCRIGHT = -1;
	private short aiWaiter;
	// bits covered by SPIN_MASK select which side of the pumpkin is shown
	private byte spinCounter;
	
	public MrPUmpkin(int x, int y, int config)
	{
		super("Mr. P. Umpkin", x, y, 67, 48, config);
		// The ACT_ constants index this array, so ACT_MAX must exceed the largest of them.
		moves = new Act[ACT_MAX];
		moves[ACT_FLOT] = new MoveAction(this, "Float", (short)0, 4, 4, 4, 4, MoveAction.SLOWHOVER);
		moves[ACT_WAIT] = new SleepAction(this, "Wait", (short)0, (short)-16);
		setWalkMove(ACT_FLOT);
		
	}
	
	@Override
	public boolean isTransparent()
	{
		// While dormant it is transparent, and the two overrides below also block grabbing and
		// inhaling.
		return super.isTransparent()
				|| getControl() == ACT_WAIT;
	}
	
	@Override
	public boolean canBeGrabbed(DreamLander warrior)
	{
		return super.canBeGrabbed(warrior)
				&& getControl() != ACT_WAIT;
	}
	
	@Override
	public boolean canBeInhaled(DreamLander warrior)
	{
		return super.canBeInhaled(warrior)
				&& getControl() != ACT_WAIT;
	}

	@Override
	protected boolean artificialIntelligence(Battlefield field)
	{
		byte control = getControl();
		// Moving states spin on every tick, while the dormant state spins only during the wake-up
		// below.
		if(control != ACT_WAIT)
			spinCounter += (getFace())?
					SPINCRIGHT:
					SPINCLEFT;
		if(aiWaiter > 0)
			aiWaiter--;
		else if(!isHurting())
		{
			GoodGuy closest = findClosestPlayer(field);
			switch(control)
			{
				case ACT_WAIT:
					// Wake-up trace when facing is false: spinCounter is set to 8 (left) and
					// advances 2 per tick to 16 (back). It holds on the back while aiWaiter drops
					// from -1 to -10, then keeps stepping until 32 masks to front, where the
					// negative aiWaiter switches it to floating.
					switch(spinCounter & SPIN_MASK)
					{
						case SPIN_BACK:
							if(aiWaiter > -10)
							{
								aiWaiter--;
								break;
							}
						// Also reached by fall-through from SPIN_BACK once aiWaiter reaches -10.
						case SPIN_LEFT:
						case SPIN_RIGHT:
							spinCounter += (getFace())?
									SPINCRIGHT*2:
									SPINCLEFT*2;
							break;
						default:
							if(aiWaiter < 0)
							{
								((StateAction)moves[ACT_WAIT]).cease();
								moveChange(ACT_FLOT);
								aiWaiter = 10;
							}
							else if(closest != null
									&& distanceFrom(closest) <= 150)
							{
								spinCounter = (getFace())?
										SPIN_RIGHT:
										SPIN_LEFT;
								aiWaiter--;
							}
							break;
					}
					break;
				case ACT_FLOT:
					if(closest != null)
					{

						// It rises when the player's bottom is above this top, sinks when this
						// bottom is above the player's top, and otherwise holds its height.
						if(closest.getFarY() < getY())
						{
							((MoveAction)moves[ACT_FLOT]).jump(true);
							((MoveAction)moves[ACT_FLOT]).duck(false);
						}
						else
						{
							((MoveAction)moves[ACT_FLOT]).jump(false);
							((MoveAction)moves[ACT_FLOT]).duck(getFarY() < closest.getY());
						}
						// Horizontal input is left unchanged while the two overlap on x.
						if(closest.getX() > getFarX())
						{
							((MoveAction)moves[getControl()]).control(true);
						}
						else if(closest.getFarX() < getX())
							((MoveAction)moves[getControl()]).control(false);
					}
					// The target is rechecked every sixth tick.
					aiWaiter = 5;
					break;
			}
		}
		return false;
	}

	@Override
	public void reset()
	{
		super.reset();
		aiWaiter = 0;

		// Re-entering the dormant state with spinCounter at 0 shows the idle front image.
		moveChange(ACT_WAIT);
		((StateAction)moves[ACT_WAIT]).control();
		spinCounter = 0;
	}

	@Override
	public RegisteredAudio getSound(byte id)
	{
		return null;
	}

	@Override
	protected RelativeImage getDisplay()
	{
		if(isHurting()
				|| hasStatus(16))
			return IMG_EVIL;
		switch(spinCounter & SPIN_MASK)
		{
			case SPIN_FRONT:
				// The front shows the evil face while floating or mid-wake-up, when aiWaiter is
				// negative.
				return (getControl() != ACT_WAIT
						|| aiWaiter < 0)?
						IMG_EVIL:
						IMG_IDLE;
			case SPIN_LEFT:
				// The side images swap with facing because the spin direction depends on facing.
				return (getFace())?
						IMG_SIDE_R:
						IMG_SIDE_L;
			case SPIN_RIGHT:
				return (getFace())?
						IMG_SIDE_L:
						IMG_SIDE_R;
			case SPIN_BACK:
				return IMG_BACK;
			default:
				return IMG_EVIL;
		}
	}

	@Override
	protected void regimg(boolean flag)
	{
		registerImagery(flag);
	}

	public static void registerImagery(boolean flag)
	{
		IMG_IDLE.register(flag);
		IMG_EVIL.register(flag);
		IMG_BACK.register(flag);
		IMG_SIDE_L.register(flag);
		IMG_SIDE_R.register(flag);
	}
}

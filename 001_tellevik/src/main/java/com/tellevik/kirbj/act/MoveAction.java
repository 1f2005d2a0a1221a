package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.GoodGuy;
import com.tellevik.kirbj.portal.Portal;

/**
 * General movement controls.
 */
public class MoveAction extends Act
{
	////ACTING FLAGS////
	
	/** Left is held. */
	protected static final byte
		MOVE_LEFT	= 1,
		/** Right is held. */
		MOVE_RIGHT	= 2,
		/** Jump is held. */
		MOVE_JUMP	= 4,
		/** Marks a run to the left: either a second press of left starts running, or running is going on. */
		INIT_LEFT	= 8,
		/** Marks a run to the right: either a second press of right starts running, or running is going on. */
		INIT_RIGHT	= 16,
		/** Duck is held. */
		MOVE_DUCK	= 32,
		/** Jump or duck was just pressed and has not been handled yet. */
		START_JUMP	= 64,
		/** Set once the first frame after stopping has been run. */
		START_MOVE	= (byte)128;
	
	//CONSTANTS
	
	/**
	 * Jump height mode: keep rising for as long as jump is held.
	 */
	public static final int FLIGHT	= Integer.MIN_VALUE>>3;
	/**
	 * Jump height mode: flight that also slows horizontal movement in midair when no direction is held.
	 */
	public static final int SLOWFLIGHT	= (FLIGHT+1);
	/**
	 * Jump height mode: flight that doesn't speed up while falling and drops at fall speed when ducking in midair.
	 */
	public static final int HOVER	= (SLOWFLIGHT+1);
	/**
	 * Jump height mode: SLOWFLIGHT and HOVER together; downward speed also wears off outside of jumping and ducking.
	 */
	public static final int SLOWHOVER	= (HOVER+1);
	
	private final int jumpHeight, landSpeed, runSpeed, upSpeed, downSpeed;
	private final byte bounding;
	private int fly;
	/** 8-bit packed info:
	 * <ul>
	 * 	<li>Bit 7 = START_MOVE
	 * 	<li>Bit 6 = START_JUMP
	 * 	<li>Bit 5 = MOVE_DUCK
	 * 	<li>Bit 4 = INIT_RIGHT
	 * 	<li>Bit 3 = INIT_LEFT
	 * 	<li>Bit 2 = MOVE_JUMP
	 * 	<li>Bit 1 = MOVE_RIGHT
	 * 	<li>Bit 0 = MOVE_LEFT
	 * </ul>
	 */
	protected byte acting;
	/** Animation and sound frame counter. */
	private byte counter;
	/** Frames left to press the same direction again to start running. */
	private byte runDown;
	/** If the owner is in water. */
	private boolean inWater;
	/** If running mode is enabled in a free movement component. */
	private boolean isRunning;
	/** Moves to change to (-1 = none); crashWait is the number of falling frames before the crash move. */
	private byte crashAttack, crashWait, duckMove, airMove, downMove;
	/** If the owner keeps its facing while moving. */
	private boolean
		fixedFace,
		/** If the owner can be knocked out while using this action. */
		knockable;
	
	public MoveAction
	(
		DreamLander game, String name, short id,
		int move, int run, int jump, int fall, int up, byte bound
	)
	{
		super(game, name, id);
		upSpeed=jump;
		downSpeed=fall;
		landSpeed=move;
		runSpeed=run;
		jumpHeight=up;
		crashAttack=duckMove=airMove=downMove=-1;
		crashWait=acting=runDown=counter=0;
		fly=0;
		bounding=bound;
		inWater=isRunning=fixedFace=knockable=false;
	}
	
	public MoveAction(DreamLander game, String name, short id, int move, int run, int jump, int fall, int up)
	{
		this(game, name, id, move, run, jump, fall, up, FieldMobile.BOUND_STD);
	}
	
	public MoveAction(DreamLander game, String name, short id, int move, int run, int jump, int fall)
	{
		// Default rise frames are 192/jump, so jump 4 gives 48; jump 0 gives 1 instead of dividing
		// by zero.
		this(game, name, id, move, run, jump, fall, ((jump!=0) ? (192/jump) : 1));
	}
	
	public MoveAction(DreamLander game, String name, short id, int move, int jump)
	{
		// Run speed is double the walk speed, and fall speed equals jump speed.
		this(game, name, id, move, move<<1, jump, jump);
	}
	
	////BUILDERS////
	
	/**
	 * Set this movement action to keep the owner's facing while moving.
	 * @return this
	 */
	public final MoveAction buildFixedFace()
	{
		fixedFace=true;
		return this;
	}
	
	/**
	 * Set this movement action to allow the owner to be knocked out.
	 * @return this
	 */
	public final MoveAction buildCanBeKnocked()
	{
		knockable=true;
		return this;
	}
	
	/**
	 * Set the move to change to once the owner has fallen at full fall speed for a number of frames.
	 * The crash attack can only occur if the owner is using nothing or this action.
	 * @param atk - move index to change to
	 * @param wait - number of falling frames before the move
	 * @return this
	 */
	public final MoveAction buildCrashMove(byte atk, byte wait)
	{
		crashAttack=atk;
		crashWait=wait;
		return this;
	}
	
	/**
	 * Set the move to change to when jump is pressed in midair.
	 * @param act - move index to change to
	 * @return this
	 */
	public final MoveAction buildUpAirMove(byte act)
	{
		airMove=act;
		return this;
	}
	
	/**
	 * Set the move to change to when ducking while falling.
	 * The move can only occur if the owner is using nothing or this action.
	 * @param stop - move index to change to
	 * @return this
	 */
	public final MoveAction buildDownAirMove(byte stop)
	{
		downMove=stop;
		return this;
	}
	
	/**
	 * Set the move to change to when ducking on the ground.
	 * @param duck - move index to change to
	 * @return this
	 */
	public final MoveAction buildDuckMove(byte duck)
	{
		duckMove=duck;
		return this;
	}
	
	////SETTINGS////
	
	@Override
	public boolean canBeKnockedOut()
	{
		return knockable;
	}
	
	/**
	 * @return possible land speed
	 */
	protected int getLandSpeed()
	{
		return (isRunning) ? runSpeed : landSpeed;
	}
	
	/**
	 * @return possible jump airspeed
	 */
	protected int getJumpSpeed()
	{
		return upSpeed;
	}
	
	/**
	 * @return possible fall speed
	 */
	protected int getFallSpeed()
	{
		return downSpeed;
	}
	
	/**
	 * @return max number of rising frames in a jump, or a flight mode
	 */
	protected int getJumpHeight()
	{
		return jumpHeight;
	}
	
	@Override
	public boolean stop()
	{
		// If the owner is airborne, fly is set to the full height so a stopped jump cannot keep
		// rising.
		acting=counter=0;
		isRunning=false;
		//status 8 marks the owner as airborne
		if(owner.hasStatus(DreamLander.STATUS_AIRBORNE))
			fly=getJumpHeight();
		runDown=0;
		return true;
	}
	
	@Override
	public boolean run(Battlefield field)
	{
		// The cases are 0x44 for a fresh jump press, 0x04 for a held jump, 0x60 for a fresh duck
		// and 0x20 for a held duck; any other mix, such as jump and duck together, goes to
		// default.
		switch(acting&(MOVE_JUMP|MOVE_DUCK|START_JUMP))
		{
			default:
				// Modes are bit tests, since FLIGHT has its low bits clear. The HOVER test also
				// holds for SLOWHOVER, and the SLOWFLIGHT test also holds for SLOWHOVER. Here only
				// SLOWHOVER matches, and downward speed wears off by 1 per frame.
				if((getJumpHeight()&SLOWHOVER)==SLOWHOVER &&
				owner.getJump()>0) owner.setJump(owner.getJump()-1);
				break;
				
			case 0x44:
				// START_JUMP is cleared so the press is handled only once.
				acting&=~START_JUMP;
				// A GoodGuy pressing up over a Portal triggers the door interrupt and drops the
				// jump instead of rising.
				if(owner instanceof GoodGuy) for(final FieldMobile thing: field)
				if(thing instanceof Portal && thing.collide(owner.getMidX(), owner.getMidY()))
				{
					field.presetInterrupt(Battlefield.Interrupt.DOOR, thing);
					acting&=~MOVE_JUMP;
					return false;
				}
				if(owner.hasStatus(DreamLander.STATUS_AIRBORNE))
				{
					if(airMove!=-1)
					{
						owner.moveChange(airMove);
						return false;
					}
					// A midair press uses up the rise count, so only flight modes keep rising
					// below.
					fly=getJumpHeight();
				}
				else play(SND_AIRBORNE);
				//continue rising like a held jump
				
			case 0x04:
				// Flight values are negative and never pass fly<height, so the FLIGHT bit test
				// lets them rise while jump is held. Negative jump means upward.
				if(fly<getJumpHeight() || (getJumpHeight()&FLIGHT)==FLIGHT)
				{
					++fly;
					owner.setJump(-getJumpSpeed());
				}
				break;
				
			case 0x60:
				acting&=~START_JUMP;
				
			// Also reached from 0x60 once the fresh-duck bit is cleared.
			case 0x20:
				if(owner.hasStatus(DreamLander.STATUS_AIRBORNE))
				{
					// The down-air move needs full fall speed, no other move in use, counter*fall
					// of at least 75 (fall 5 needs 15 frames) and twice the counter above
					// crashWait.
					if((getJumpHeight()&HOVER)==HOVER) owner.setJump(getFallSpeed());
					else if(downMove!=-1 && owner.getJump()>=getFallSpeed() &&
					(!owner.isUsing() || owner.isUsing(this)) && counter*getFallSpeed()>=75 &&
					(counter<<1)>crashWait)
					{
						owner.moveChange(downMove);
						return false;
					}
				}
				else if(duckMove!=-1)
				{
					owner.moveChange(duckMove);
					return false;
				}
				break;
		}
		switch(acting&(MOVE_LEFT|MOVE_RIGHT))
		{
			case MOVE_LEFT:
				// The first press against the facing only turns the owner. Speed then changes by 1
				// per frame up to the land speed.
				if(owner.getFace() && !fixedFace) owner.setFace(false);
				else if(owner.getSkid()>-getLandSpeed()) owner.setSkid(owner.getSkid()-1);
				break;
			case MOVE_RIGHT:
				if(!owner.getFace() && !fixedFace) owner.setFace(true);
				else if(owner.getSkid()<getLandSpeed()) owner.setSkid(owner.getSkid()+1);
		}
		// The contact bits returned by travel drive landing and falling in freefall.
		freefall(owner.travel(owner.getSkid(), owner.getDescent(field), bounding, field));
		// When running, the run sound plays once and the window closes. Otherwise the double-tap
		// window counts down, and the pending INIT bits are dropped when it expires.
		if(runDown>0)
		{
			if(isRunning)
			{
				if(runSpeed!=landSpeed)
					play(SND_RUN);
				runDown=0;
			}
			else if(--runDown==0) acting&=~(INIT_LEFT|INIT_RIGHT);
		}
		// The first frame after stop plays sound 24, and only while this action is in use.
		if((acting&START_MOVE)==0)
		{
			acting|=START_MOVE;
			if(owner.isUsing(this)) play(SND_START);
		}
		else play(getSound());
		return false;
	}
	
	protected void freefall(short sectors)
	{
		// Any of bits 0x31 ends the airborne state. With bit 0x100 set, landing keeps horizontal
		// speed and slowing happens only every 16th frame.
		if((sectors&0x31)!=0)
		{
			if(owner.hasStatus(DreamLander.STATUS_AIRBORNE))
			{
				owner.unsetStatus(DreamLander.STATUS_AIRBORNE);
				play(SND_HITGRND);
				if((sectors&FieldMobile.ON_SLIPPERY)==0) owner.setSkid(0);
				owner.setJump(0);
				counter=0;
			}
			else
			{
				if(owner.getSkid()!=0) ++counter;
				if((acting&(MOVE_LEFT|MOVE_RIGHT))==0 && ((sectors&FieldMobile.ON_SLIPPERY)==0 ||
				(counter&0xf)==15)) owner.slowing();
			}
			// Bits 6 zero horizontal speed and set status 128; status 128 is cleared on any frame
			// without them.
			if((sectors&6)!=0)
			{
				owner.setSkid(0);
				owner.setStatus(DreamLander.STATUS_PUSHWALL);
			}
			else if(owner.hasStatus(DreamLander.STATUS_PUSHWALL))
				owner.unsetStatus(DreamLander.STATUS_PUSHWALL);
			if(fly!=0) fly=0;
			// Without bound bit 0x20 vertical speed is zeroed. With it, contact bits 0x30 push a
			// still owner down by 1.
			if((bounding&FieldMobile.BOUND_DOSLP)==0)
			{
				if(owner.getJump()!=0) owner.setJump(0);
			}
			else if((sectors&0x30)!=0 && owner.getJump()==0)
				owner.setJump(1);
		}
		else
		{
			// Downward speed is capped at fall speed. Hover modes keep their current downward
			// speed instead of accelerating.
			if(owner.getJump()>getFallSpeed())
				owner.setJump(getFallSpeed());
			else if(owner.getJump()>0 &&
			(getJumpHeight()&HOVER)==HOVER);
			else owner.falling(getFallSpeed());
			// Releasing jump ends the rise for this airtime.
			if((acting&MOVE_JUMP)==0) fly=getJumpHeight();
			if(!owner.hasStatus(DreamLander.STATUS_AIRBORNE))
			{
				owner.setStatus(DreamLander.STATUS_AIRBORNE);
				counter=0;
			}
			else if(owner.getJump()==0 && getFallSpeed()>0) counter=0;
			else ++counter;
			if((sectors&6)!=0)
			{
				owner.setSkid(0);
				owner.setStatus(DreamLander.STATUS_PUSHWALL);
			}
			else
			{
				if(owner.hasStatus(DreamLander.STATUS_PUSHWALL))
					owner.unsetStatus(DreamLander.STATUS_PUSHWALL);
				if((getJumpHeight()&SLOWFLIGHT)==SLOWFLIGHT &&
				(acting&(MOVE_LEFT|MOVE_RIGHT))==0) owner.slowing();
			}
			// The crash move needs full fall speed, no other move in use, and at least crashWait
			// falling frames.
			if(owner.getJump()>0 && crashAttack!=-1 && owner.getJump()>=getFallSpeed() &&
			(!owner.isUsing() || owner.isUsing(this)) && counter>=crashWait)
				owner.moveChange(crashAttack);
			// Bit 8 stops vertical motion and ends the rise.
			if((sectors&FieldMobile.ON_CEILING)!=0)
			{
				owner.setJump(0);
				fly=getJumpHeight();
			}
		}
	}
	
	/**
	 * @return whether left or right is held
	 */
	protected final boolean horizontalMovement()
	{
		return (acting&(MOVE_LEFT|MOVE_RIGHT))!=0;
	}
	
	//COMMANDS
	
	public void control(final boolean RIGHT)
	{
		// The newest direction replaces the other one.
		acting=(byte)(((!RIGHT) ? MOVE_LEFT : MOVE_RIGHT)|(acting&~(MOVE_LEFT|MOVE_RIGHT)));
		if(owner instanceof GoodGuy)
		{
			// The first press opens a 16-frame window. A second press in the same direction while
			// on the ground starts running.
			if(runDown==0 && !isRunning) runDown=16;
			else if(runDown>0 && !owner.hasStatus(DreamLander.STATUS_AIRBORNE) &&
			(!RIGHT && (acting&INIT_LEFT)!=0 ||
			RIGHT && (acting&INIT_RIGHT)!=0)) run();
		}
	}
	
	public final void run()
	{
		if((acting&MOVE_RIGHT)!=0)
		{
			isRunning=true;
			acting|=INIT_RIGHT;
			// runDown becomes nonzero so the next frame plays the run sound once.
			++runDown;
		}
		else if((acting&MOVE_LEFT)!=0)
		{
			isRunning=true;
			acting|=INIT_LEFT;
			++runDown;
		}
	}
	
	public void cease(final boolean RIGHT)
	{
		if(isRunning && (!RIGHT && (acting&INIT_LEFT)!=0 ||
		RIGHT && (acting&INIT_RIGHT)!=0 || fixedFace && (acting&(INIT_LEFT|INIT_RIGHT))!=0))
		{
			// With fixed facing, the run is tied to neither direction, so both directions are
			// cleared.
			acting&=(fixedFace) ? ~(INIT_LEFT|INIT_RIGHT|MOVE_LEFT|MOVE_RIGHT) : ~((!RIGHT) ? INIT_LEFT|MOVE_LEFT : INIT_RIGHT|MOVE_RIGHT);
			isRunning=false;
		}
		else
		{
			// Releasing inside the window marks that direction for a double tap.
			if(runDown>0) acting|=(!RIGHT) ? INIT_LEFT : INIT_RIGHT;
			acting&=(!RIGHT) ? ~MOVE_LEFT : ~MOVE_RIGHT;
		}
	}
	
	public void jump(final boolean DO)
	{
		if(DO) acting|=MOVE_JUMP|START_JUMP;
		else acting&=~(MOVE_JUMP|START_JUMP);
	}
	
	public void duck(final boolean DO)
	{
		if(DO) acting|=MOVE_DUCK|START_JUMP;
		else acting&=~(MOVE_DUCK|START_JUMP);
	}
	
	////INPUTTERS////
	
	//keys: 0 = up, 1 = right, 2 = down, 3 = left
	@Override
	public boolean keyDown(final int ARROW)
	{
		switch(ARROW)
		{
			case DreamLander.KEY_LEFT:
				control(false);
				return false;
			case DreamLander.KEY_RIGHT:
				control(true);
				return false;
			case DreamLander.KEY_UP:
				jump(true);
				return true;
			case DreamLander.KEY_DOWN:
				duck(true);
				return true;
		}
		return false;
	}
	
	@Override
	public void keyUp(final int ARROW)
	{
		switch(ARROW)
		{
			case DreamLander.KEY_LEFT:
				cease(false);
				return;
			case DreamLander.KEY_RIGHT:
				cease(true);
				return;
			case DreamLander.KEY_UP:
				jump(false);
				return;
			case DreamLander.KEY_DOWN:
				duck(false);
		}
	}
	
	////DISPLAY////
	
	/**
	 * @return RelativeImage index used for drawing
	 */
	@Override
	public byte getDisplay()
	{
		if(owner.hasStatus(DreamLander.STATUS_AIRBORNE))
			if(owner.getJump()>0)
				switch(counter&0x18)
				{
					case 0x00:
						return IMG_FALL1;
					case 0x08:
						return IMG_FALL2;
					case 0x10:
						return IMG_FALL3;
					default:
						return IMG_FALL4;
				}
			else switch(counter&0x18)
			{
				case 0x00:
					return IMG_JUMP1;
				case 0x08:
					return IMG_JUMP2;
				case 0x10:
					return IMG_JUMP3;
				default:
					return IMG_JUMP4;
			}
		else if((acting&(MOVE_LEFT|MOVE_RIGHT))!=0)
			switch(counter&0xc)
			{
				case 0x0:
					return IMG_WALK1;
				case 0x4:
					return IMG_WALK2;
				case 0x8:
					return IMG_WALK3;
				default:
					return IMG_WALK4;
			}
		return IMG_NON;
	}
	
	////SOUND////
	
	protected byte getSound()
	{
		if(owner.hasStatus(DreamLander.STATUS_AIRBORNE))
			if(owner.getJump()>0)
				switch(counter&0x1f)
				{
					case 0x00:
						return SND_FALL1;
					case 0x08:
						return SND_FALL2;
					case 0x10:
						return SND_FALL3;
					case 0x18:
						return SND_FALL4;
				}
			else switch(counter&0x1f)
			{
				case 0x00:
					return SND_JUMP1;
				case 0x08:
					return SND_JUMP2;
				case 0x10:
					return SND_JUMP3;
				case 0x18:
					return SND_JUMP4;
			}
		else if((acting&(MOVE_LEFT|MOVE_RIGHT))!=0)
			switch(counter&0xf)
			{
				case 0x0:
					return SND_WALK1;
				case 0x4:
					return SND_WALK2;
				case 0x8:
					return SND_WALK3;
				case 0xc:
					return SND_WALK4;
			}
		return SND_NON;
	}
}

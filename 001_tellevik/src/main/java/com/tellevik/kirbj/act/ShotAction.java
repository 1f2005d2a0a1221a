package com.tellevik.kirbj.act;

import com.tellevik.hades.HellsWheel;
import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.FieldMobile;

/*
Provides basic functionality for a generic long-range attack.
*Requires that the implementing Action is not DefaultAction, as this class needs to lock
the mobile it is called by.
 */
public abstract class ShotAction extends AttackAct implements DirControllable, Ceasable
{
	/**
	 * Bits of the byte acting; they are combined with | and tested with &.
	 */
	protected static final byte MOVE_LEFT = 0x01, MOVE_RIGHT = 0x02, GUIDE_UP = 0x04, GUIDE_DOWN = 0x08;
	/**
	 * CLOSEUP is the byte's top bit 0x80, written as -0x80 so it fits in a byte; acting is
	 * negative while it is set.
	 */
	protected static final byte SHOTTED = 0x10, STOPPED = 0x20, PRESSED = 0x40,
		CLOSEUP = -0x80;
	/**
	 * Each WALL_ value is a separate bit, so several behaviours can be combined in one short.
	 */
	public static final short WALL_BREAKER=1,//breaks breakable walls
		WALL_RICO_H=1<<1,//bounces off walls horizontally
		WALL_RICO_V=WALL_RICO_H<<1,//bounces off walls vertically
		WALL_THRU_FOE=WALL_RICO_V<<1,//continues going through foe
		WALL_OUTLAST=WALL_THRU_FOE<<1,//lasts any number of collisions
		WALL_THRU_BLOCK=WALL_OUTLAST<<1,//goes through floor, will not stop for blocks
		WALL_SHIELD=WALL_THRU_BLOCK<<1,//hops along if encounters a wall
		WALL_THRU_SHOTS=WALL_SHIELD<<1,//goes through other shots
		WALL_INHALABLE=WALL_THRU_SHOTS<<1,//can be sucked
		WALL_BREAKABLE=WALL_INHALABLE<<1,//must be broken to be use, and can be broken
		WALL_OUTSIDE=WALL_BREAKABLE<<1;
	public static final int MOMENTUM = -1 << 28, ATMOMENTUM = MOMENTUM | 1;
	public static final short PERMANENT = -16, PERMANENT_Y = -15, PERMANENT_X = -14,
		PERMANENT_PRESSED=-13, EXPIRED = -12;
	public static final byte NOLIMIT = 0;

	protected final int speedX, speedY, startPointX, startPointY;
	protected HellsWheel<Extendor> proj;
	private byte acting, aerialAttack, closeAttack;
	private int closeRngX, closeRngY;
	private byte delay, waited;

	/*
	Parameters:
	Owner of shot and owner of action (implicit): the DreamLander that owns the shot
	priority: like the priority for Act
	speedX/Y: speed along corresponding axes, value is relative
	magnitude of speed is given by sqrt((speedX * speedX) + (speedY * speedY))
	startPointX/Y: how far from X/midY of owner shot will appear
	 */
	public ShotAction(DreamLander owner, String name, short priority, int width,
		int height, short power, byte strength, byte force, int speedX,
		int speedY, short duration, int startPointX, int startPointY)
	{
		super(owner, name, priority, power, strength, force);
		this.speedX = speedX;this.speedY = speedY;
		this.startPointX = startPointX;this.startPointY = startPointY;
		proj = new HellsWheel<Extendor>();
		closeRngX = closeRngY = 0;
		delay = waited = 0;
		closeAttack = aerialAttack = -1;
		acting = 0;
	}
	/*
	For aerial attacking while rushing; before attempting aerial attack the mobile
	must hold the aerial status
	 */
	public final ShotAction buildAerialAttack(byte aerial){aerialAttack=aerial;return this;}
	/*
	Act switched to when a mobile is in range in front of the owner; height is split around the owner's midY
	 */
	public final ShotAction buildCloseAttack(byte attack, int rangeX, int height)
	{closeAttack=attack;closeRngX=rangeX;closeRngY=height>>1;return this;}
	/**
	 * Default range is half the owner's width ahead, and height is halved again, so a 32x32 owner
	 * gets rangeX 16 and closeRngY 8.
	 */
	public final ShotAction buildCloseAttack(byte attack){return buildCloseAttack(attack, owner.getWidth()>>1,
		owner.getHeight()>>1);}
	/*
	Number of turns to wait before the shot starts
	 */
	public final ShotAction buildDelay(byte delay){this.delay=delay;return this;}
	@Override
	public boolean stop()
	{
		// Only PRESSED survives, so a key still held is kept; waited is reset so the delay counts
		// again on the next shot.
		acting&=PRESSED;waited=0;return true;
	}
	/**
	 * Once the last projectile is gone and a move or state bit is set, STOPPED makes the next run
	 * end the act.
	 */
	public void kill(Extendor s, Battlefield field)
	{proj.remove(s);doom(field, s);if(proj.isEmpty() && (acting&~(PRESSED|GUIDE_UP|GUIDE_DOWN))!=0)
		acting|=STOPPED;}
	/*
	Do not override; implement start, shoot, etc if you need to make changes*
	 */
	@Override
	public boolean run(Battlefield field)
	{
		// STOPPED is checked before SHOTTED, so it always wins. If end fails, run still returns
		// true and retries next turn.
		if((acting & STOPPED) != 0) //when shotted done with animation, run to ensure we switch act
		{
			play(SND_END);if(end(field))return true;
		}
		else if((acting&SHOTTED)!=0)
		{
			// While SHOTTED with no projectiles, nothing happens until kill sets STOPPED.
			if(!proj.isEmpty())
			{
				// With the key released, nohold may finish this turn before any guiding.
				if((acting&PRESSED)==0 && nohold(field))return true;
				// If both guide bits are set, neither case matches and the shot is not steered.
				switch(acting&(GUIDE_UP|GUIDE_DOWN))
				{
					case GUIDE_UP:
					return shoot(-1, field);
					case GUIDE_DOWN:
					return shoot(1, field);
					default:
					return shoot(0,field);
				}
			}
		}
		else if((acting & (MOVE_LEFT|MOVE_RIGHT)) == 0)
		{
			return nopress(field);
		}
		else if(!alternateAttack(field))
		{
			// With delay 3, runs 1 to 3 count waited up to 3 and the fourth run starts the shot.
			if(waited < delay)++waited;
			else startShot(field);
		}
		return true;
	}
	//generic implementation used to initialize shot
	public void startShot(Battlefield field)
	{
		int speedX;
		// An explicit direction also turns the owner; with none, the shot follows the current
		// facing.
		if((acting&MOVE_LEFT) != 0){owner.setFace(false);speedX=-this.speedX;}
		else if((acting&MOVE_RIGHT)!=0){owner.setFace(true);speedX=this.speedX;}
		else {speedX=owner.getFace()?this.speedX:-this.speedX;}
		// If load fails, the act is marked STOPPED and ends on the next run.
		if(load(speedX, speedY, field))
		{
			play(SND_START);acting|=SHOTTED;
		}
		else acting|=STOPPED;
	}
	protected abstract boolean load(int x, int y, Battlefield field);
	protected boolean shoot(int guideY, Battlefield field)
	{
		return true;
	}
	protected boolean nohold(Battlefield field)
	{
		return false;
	}
	protected boolean nopress(Battlefield f)
	{
		return true;
	}
	protected void add(Battlefield field, Extendor s)
	{
		s.readyTo(field);
	}
	protected void doom(Battlefield field, Extendor s)
	{
		s.doomFrom(field);
	}
	protected boolean end(Battlefield field)
	{
		if(stop())
		{
			if(owner.isUsing(this))owner.unlock();
			return true;
		}
		else return false;
	}
	public byte hit(FieldMobile f, int x, int y, int dx, int dy, Battlefield field)
	{
		if(f instanceof DreamLander)
		{
			DreamLander p = (DreamLander) f;
			// Only non-transparent DreamLanders on the other side are knocked and hurt. The result
			// of hurt is dropped and hit always returns 0.
			if(!owner.sameSide(p)){if(!p.isTransparent()){knock(p,x,y,dx,dy);return hurt(p, field);}}
		}
		else if(f instanceof Extendor)
		{
			Extendor s = (Extendor) f;//at least one of these shots must be friendly to the other
			if(!owner.sameSide(s))
			{
				byte collide;
				if(hitShot(s,field))collide=3;//defeat and hurt
				else collide=1;//hurt only
				// Bit 2 means defeat; it is only set when hitShot returns true.
				if((collide&2)!=0)
				{
					play(SND_HITSHOT);
					owner.defeat(s,this,field);
				}
			}
		}
		return 0;
	}
	
	//return true if shot should be defeated, false otherwise
	protected boolean hitShot(Extendor s, Battlefield field)
	{
		if(s.canBeBlocked())return s.blocked(field);
		else return false;
	}
	/*
	Switches to closeAttack if a non-invincible DreamLander is in range in front of the owner,
	or to aerialAttack while the owner is aerial
	 */
	protected boolean alternateAttack(Battlefield field)
	{
		// The close attack is tried before the aerial one, so it takes priority.
		if((acting&CLOSEUP) != 0 && closeAttack != -1)
		{
			int x, farX, y, farY;
			// The box spans midY plus or minus closeRngY, and closeRngX past the edge the owner
			// faces.
			y = owner.getMidY() - closeRngY;
			farY = owner.getMidY() + closeRngY;if(!owner.getFace())
			{
				farX = owner.getX();
				x = farX-closeRngX;
			}
			else
			{
				x = owner.getFarX();
				farX = x + closeRngX;
			}
			// The first non-invincible DreamLander in the box other than the owner switches the
			// act.
			for(FieldMobile m : field)
			{
				if(m!=owner && m instanceof DreamLander && !(((DreamLander)m).isInvincible())
					&& m.collide(x,y,farX,farY))
				{
					owner.moveChangeAct(closeAttack);
					return true;
				}
			}
		}
		if(aerialAttack!=-1 && owner.hasStatus(DreamLander.STATUS_AIRBORNE))
		{
			owner.moveChangeAct(aerialAttack);
			return true;
		}
		return false;
	}
	@Override
	public void control(boolean right)
	{
		// Accepted only before any move or state bit is set and only if spend() allows it. true
		// sets MOVE_RIGHT, false sets MOVE_LEFT.
		if((acting&~(PRESSED|GUIDE_UP|GUIDE_DOWN)) == 0 && spend())
			acting|=(!right?MOVE_LEFT:MOVE_RIGHT)|PRESSED;
	}
	@Override
	public void cease()
	{acting&=~PRESSED;}
	public void guide(byte g)
	{
		// Once STOPPED or CLOSEUP is set, only g == 0 gets through, and it clears both guide bits.
		// Otherwise g replaces any earlier guide.
		if((acting&(STOPPED|CLOSEUP))==0||g==0)
			acting=(byte)((acting&~(GUIDE_UP|GUIDE_DOWN))|g);
	}//implicitly assumes that g represents either GUIDE_UP or GUIDE_DOWN alone
	public void unguide(byte g){acting&=~g;}
	public void closeup(){acting|=CLOSEUP;}
	
	@Override
	public boolean keyDown(int key)
	{
		// Before the shot, keys 0 and 2 set a guide and then fall through to control with the
		// current facing. Keys 1 and 3 pick a direction and return at once.
		if((acting&~(PRESSED|GUIDE_UP|GUIDE_DOWN))==0)
		{
			switch(key)
			{
				case DreamLander.KEY_UP://toggle GUIDE_UP on fire
				case DreamLander.KEY_DOWN://alternate fire down for GUIDE_DOWN
				guide(key==DreamLander.KEY_UP?GUIDE_UP:GUIDE_DOWN);
				break;
				case DreamLander.KEY_RIGHT:control(true);return false;//*
				case DreamLander.KEY_LEFT:control(false);return false;//*
			}
			control(owner.getFace());//*
		}
		else//CLOSEUP query
		{
			// After the shot has begun, keys 1 and 3 ask for the close attack and keys 0 and 2
			// steer.
			switch(key)
			{
				case DreamLander.KEY_UP://*
				guide(GUIDE_UP);
				break;
				case DreamLander.KEY_RIGHT://*
				case DreamLander.KEY_LEFT:
				closeup();
				break;
				case DreamLander.KEY_DOWN:
				guide(GUIDE_DOWN);//*
				break;
			}
		}
		return false;
	}
	@Override
	public void keyUp(int key)
	{
		switch(key)
		{
			case DreamLander.KEY_UP:unguide(GUIDE_UP);break;//*
			case DreamLander.KEY_DOWN:unguide(GUIDE_DOWN);break;//*
			// Releasing any key other than 0 or 2 clears PRESSED.
			default:cease();break;//*
		}
	}
	@Override
	public byte getDisplay()
	{
		if(proj.isEmpty())return IMG_NON;
		else return IMG_HIT_S;
	}
}
//*: done in case there is no spend() restriction

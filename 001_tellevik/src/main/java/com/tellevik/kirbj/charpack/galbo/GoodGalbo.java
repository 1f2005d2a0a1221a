package com.tellevik.kirbj.charpack.galbo;

import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.GoodGuy;
import com.tellevik.kirbj.KirbyJ;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;
import com.tellevik.kirbj.act.Act;
import com.tellevik.kirbj.act.CubeKickAction;
import com.tellevik.kirbj.act.FreezeStreamAction;
import com.tellevik.kirbj.act.MoveAction;
import com.tellevik.kirbj.act.RapidShotAction;
import com.tellevik.kirbj.act.SizeAction;
import com.tellevik.kirbj.act.SleepAction;

/**
  * Playable Galbo with burning, ice and sleep moves.
  *
  */
public class GoodGalbo extends GoodGuy
	{
	// *-=-=-=-=- IMAGERY -=-=-=-=-
	
	/** Normal resting position facing left. */
	public static final RelativeImage IMG_NORMAL_L = Galbo.IMG_NORMAL_L;
	/** Normal motion image facing left. */
	public static final RelativeImage IMG_MOVING_L = Galbo.IMG_MOVING_L;
	/** Sleep down position facing left. */
	public static final RelativeImage IMG_SLEEPD_L = Galbo.IMG_SLEEPD_L;
	/** Sleep up position facing left. */
	public static final RelativeImage IMG_SLEEPU_L = Galbo.IMG_SLEEPU_L;
	/** Duck position facing left. */
	public static final RelativeImage IMG_DUCK_L = Galbo.IMG_DUCK_L;
	/** Attack (fireball) position facing left. */
	public static final RelativeImage IMG_ATTACK_L = Galbo.IMG_ATTACK_L;
	/** Hurt position facing left. */
	public static final RelativeImage IMG_HURT_L = Galbo.IMG_HURT_L;
	
	/** Normal resting position facing right. */
	public static final RelativeImage IMG_NORMAL_R = Galbo.IMG_NORMAL_R;
	/** Normal motion image facing right. */
	public static final RelativeImage IMG_MOVING_R = Galbo.IMG_MOVING_R;
	/** Sleep down position facing right. */
	public static final RelativeImage IMG_SLEEPD_R = Galbo.IMG_SLEEPD_R;
	/** Sleep up position facing right. */
	public static final RelativeImage IMG_SLEEPU_R = Galbo.IMG_SLEEPU_R;
	/** Duck position facing right. */
	public static final RelativeImage IMG_DUCK_R = Galbo.IMG_DUCK_R;
	/** Attack (fireball) position facing right. */
	public static final RelativeImage IMG_ATTACK_R = Galbo.IMG_ATTACK_R;
	/** Hurt position facing right. */
	public static final RelativeImage IMG_HURT_R = Galbo.IMG_HURT_R;
	
	/** Fireball images (left and right). */
	public static final RelativeImage[] IMG_FIREBALL = Galbo.IMG_FIREBALL;
	
	// -=-=-=-=- AUDIO -=-=-=-=-
	
	/** Fireball hit sound. */
	public static final RegisteredAudio[] SND_FIREBALL = Galbo.SND_FIREBALL;
	/** Freezing sound. */
	public static final RegisteredAudio[] SND_FREEZING = {
			KirbyJ.SND_HIT,
			null,
			KirbyJ.SND_FREEZE
			};
	
	// -=-=-=-=- MOVES -=-=-=-=-
	
	/** Waffle. */
	private static final byte ACT_WALK = 0;
	/** Burning. */
	private static final byte ACT_BURN = 1;
	/** Ice. */
	private static final byte ACT_ICEX = 2;
	/** Sleep. */
	private static final byte ACT_SLEP = 3;
	/** Duck. */
	private static final byte ACT_DUCK = 4;
	/** Galbo ability maximum. */
	private static final byte ACT_MAX = 5;
	
	// -=-=-=-=- METHODS -=-=-=-=-
	
	/**
	  * Create Galbo.
	  *
	  * @param x top-left x boundary
	  * @param y top-left y boundary
	  * @param maxLife maximum life
	  */
	public GoodGalbo(int x, int y, short maxLife)
		{
		// Uses the same 64 by 64 size as the Galbo enemy.
		super("Galbo", x, y, Galbo.GALBOW, Galbo.GALBOH, maxLife);
		buildAbility(new DreamLander.CopyAbility[] {
				DreamLander.CopyAbility.FIRE,
				DreamLander.CopyAbility.SLEEP
				});
		// Sizes the move table for IDs 0 to 4.
		startMoves(ACT_MAX);
		
		// The ice cube is built before the ice move because FreezeStreamAction below takes it as
		// an argument.
		CubeKickAction iceCube = (CubeKickAction)new CubeKickAction(this, "Ice Cube", 73, 65, (short)60, (byte)8, (byte)4, (byte)4, 0, 0, 8, (short)512, (short)33, false, KirbyJ.IMG_ICECUBE, KirbyJ.SND_ICE_CUBE).buildElements(DreamLander.COPY_ICE);
		
		// Walking links to ACT_DUCK, and ducking links on to ACT_SLEP. Walk, duck and sleep must
		// all be added before endMoves.
		addStartMove(ACT_WALK, new MoveAction(this, "Waffle", (short)0, 3, 6, 8, 10, 18).buildDuckMove(ACT_DUCK));
		addDuckMove(ACT_DUCK, new SizeAction(this, "Duck", (short)0), ACT_SLEP);
		addCompleteMove(ACT_SLEP, new SleepAction(this, "Sleep", (short)0, (short)200, (short)60));
		addActionMove(ACT_ICEX, new FreezeStreamAction(this, "Ice", (short)0, 150, 58, (short)60, (byte)4, (byte)0, 68, -5, KirbyJ.IMG_FREEZE, SND_FREEZING, 37, 50, iceCube).buildElements(DreamLander.CopyAbility.ICE));
		addUpDownActMove(ACT_BURN, new RapidShotAction(this, "Burning", (short)0, 47, 24, (short)60, (byte)4, (byte)4, 12, 0, (short)12, (short)4, (short)233, -4, -4, IMG_FIREBALL, SND_FIREBALL).buildGuide(3).buildStretch(3).buildElements(DreamLander.CopyAbility.FIRE));
		addAbility(ACT_BURN);
		setWalkMove(ACT_WALK);
		setBaseMove(ACT_BURN);
		// Only burn, ice and sleep are listed here. Walk and duck are left out.
		endMoves(null, new byte[] {
				ACT_BURN, 
				ACT_ICEX, 
				ACT_SLEP});
		}
	
	public RegisteredAudio getSound(byte id) 
		{
		byte control = getControl();
		switch (id)
			{
			// Jump and land sounds play only while walking. In any other state these events stay
			// silent.
			case Act.SND_AIRBORNE: 
				switch (control)
					{
					case ACT_WALK:
						return KirbyJ.SND_JUMP;
					default: return null;
					}
			case Act.SND_HITGRND: 
				switch (control)
					{
					case ACT_WALK: 
						return KirbyJ.SND_LAND;
					default: return null;
					}
			case Act.SND_END:
				// Outside sleep, event 17 breaks out and returns null.
				if (control == ACT_SLEP) return KirbyJ.SND_GET_ITEM;
				break;
			// The run sound plays in every state.
			case Act.SND_RUN: return KirbyJ.SND_RUN;
			case Act.SND_START:
				switch (control)
					{
					case ACT_WALK: return null;
					// Event 24 picks the sound by attack: fire for burning, ice for the freeze
					// stream.
					case ACT_BURN: return KirbyJ.SND_FIRE;
					case ACT_ICEX: return KirbyJ.SND_ICE;
					default: return null;
					}
			}
		return null;
		}
	
	/**
	  * Show myself.
	  */
	protected RelativeImage getDisplay()
		{
		// The result is inverted, so the _L images are used when getFace() is false.
		boolean left = !getFace();
		if (getLife() == 0)
			return left ? IMG_HURT_L : IMG_HURT_R;
		int moveDisplay = getMoveDisplay();
		switch (getControl())
			{
			case ACT_BURN:
			// Burning and ice share one attack pose.
			case ACT_ICEX:
				return left ? IMG_ATTACK_L : IMG_ATTACK_R;
			case ACT_SLEP:
				switch (moveDisplay)
					{
					case Act.IMG_STAT1:
					case Act.IMG_STAT2:
						return left ? IMG_SLEEPD_L : IMG_SLEEPD_R;
					default:
						return left ? IMG_SLEEPU_L : IMG_SLEEPU_R;
					}
			case ACT_DUCK:
				return left ? IMG_DUCK_L : IMG_DUCK_R;
			default:
				if (isHurting()) return left ? IMG_HURT_L : IMG_HURT_R;
				// Unlike the enemy Galbo, this state has no sleep-down frame for moves 17 and 19.
				switch (moveDisplay)
					{
					case Act.IMG_WALK1: case Act.IMG_WALK2: case Act.IMG_JUMP1: case Act.IMG_JUMP2: case Act.IMG_JUMP3: case Act.IMG_JUMP4:
						return left ? IMG_MOVING_L : IMG_MOVING_R;
					default:
						return left ? IMG_NORMAL_L : IMG_NORMAL_R;
					}
			}
		}
	
	/**
	  * Prime imagery, register to track.
	  *
	  * @param add new state
	  */
	protected void regimg(boolean add) { Galbo.registerImagery(add); }
	}

package com.tellevik.kirbj.charpack.galbo;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.KirbyJ;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;
import com.tellevik.kirbj.ResourceImage;
import com.tellevik.kirbj.SimpleBaddie;
import com.tellevik.kirbj.act.Act;
import com.tellevik.kirbj.act.MoveAction;
import com.tellevik.kirbj.act.RapidShotAction;
import com.tellevik.kirbj.act.SleepAction;

/**
  * Galbo sleeps until a player comes near,
  * then wakes up and shoots fireballs at you.
  *
  */
public class Galbo extends SimpleBaddie
	{
	// -=-=-=-=- IMAGERY -=-=-=-=-
	
	/** Normal resting position facing left. */
	public static final RelativeImage IMG_NORMAL_L = new ResourceImage(Galbo.class, "galbo_normal_l.gif", 10, 0);
	/** Normal motion image facing left. */
	public static final RelativeImage IMG_MOVING_L = new ResourceImage(Galbo.class, "galbo_tall_l.gif", 11, 2);
	/** Sleep down position facing left. */
	public static final RelativeImage IMG_SLEEPD_L = new ResourceImage(Galbo.class, "galbo_sleep_l.gif", 10, 0);
	/** Sleep up position facing left. */
	public static final RelativeImage IMG_SLEEPU_L = new ResourceImage(Galbo.class, "galbo_sleeptall_l.gif", 11, 2);
	/** Duck position facing left. */
	public static final RelativeImage IMG_DUCK_L = new ResourceImage(Galbo.class, "galbo_duck_l.gif", 13, -16);
	/** Attack (fireball) position facing left. */
	public static final RelativeImage IMG_ATTACK_L = new ResourceImage(Galbo.class, "galbo_attack_l.gif", 12, 9);
	/** Hurt position facing left. */
	public static final RelativeImage IMG_HURT_L = new ResourceImage(Galbo.class, "galbo_hurt_l.gif", 12, 9);
	
	/** Normal resting position facing right. */
	public static final RelativeImage IMG_NORMAL_R = new ResourceImage(Galbo.class, "galbo_normal_r.gif", 11, 0);
	/** Normal motion image facing right. */
	public static final RelativeImage IMG_MOVING_R = new ResourceImage(Galbo.class, "galbo_tall_r.gif", 10, 2);
	/** Sleep down position facing right. */
	public static final RelativeImage IMG_SLEEPD_R = new ResourceImage(Galbo.class, "galbo_sleep_r.gif", 11, 0);
	/** Sleep up position facing right. */
	public static final RelativeImage IMG_SLEEPU_R = new ResourceImage(Galbo.class, "galbo_sleeptall_r.gif", 10, 2);
	/** Duck position facing right. */
	public static final RelativeImage IMG_DUCK_R = new ResourceImage(Galbo.class, "galbo_duck_r.gif", 18, -16);
	/** Attack (fireball) position facing right. */
	public static final RelativeImage IMG_ATTACK_R = new ResourceImage(Galbo.class, "galbo_attack_r.gif", 18, 9);
	/** Hurt position facing right. */
	public static final RelativeImage IMG_HURT_R = new ResourceImage(Galbo.class, "galbo_hurt_r.gif", 18, 9);
	
	/** Fireball images (left and right). */
	public static final RelativeImage[] IMG_FIREBALL = {
			new ResourceImage(Galbo.class, "fireball_l.gif", 2, 1),
			new ResourceImage(Galbo.class, "fireball_r.gif", 8, 1)
			};
	
	// -=-=-=-=- AUDIO -=-=-=-=-
	
	/** Fireball hit sound. */
	public static final RegisteredAudio[] SND_FIREBALL = KirbyJ.SND_STD_HIT;
	
	// -=-=-=-=- INSTANCE -=-=-=-=-
	
    /** Galbo's width. */
	static final int GALBOW = 64;
    /** Galbo's height. */
	static final int GALBOH = 64;
	
	// -=-=-=-=- MOVES -=-=-=-=-
	
	/** Waffle. */
	private static final byte ACT_WALK = 0;
	/** Sleep. */
	private static final byte ACT_SLEEP = 1;
	/** Sleep wake-up. */
	private static final byte ACT_WAKE = 2;
	/** Burning shots. */
	private static final byte ACT_BURN = 3;
	/** Max moves. */
	private static final byte ACT_MAX = 4;
	
	// -=-=-=-=- METHODS -=-=-=-=-
	
	/**
	  * Create Galbo.
	  *
	  * @param x top-left x boundary
	  * @param y top-left y boundary
	  * @param face whether galboing right
	  */
	public Galbo(int x, int y, int config)
		{
		// Galbo and GoodGalbo share these width and height constants, so resizing one resizes
		// both.
		super("Galbo", x, y, GALBOW, GALBOH, config);
		buildAbility(new DreamLander.CopyAbility[] {
				DreamLander.CopyAbility.FIRE,
				DreamLander.CopyAbility.SLEEP
				});
		// Sizes the move table for IDs 0 to 3. A new move ID needs ACT_MAX raised first.
		startMoves(ACT_MAX);
		// ACT_WALK is the start move and the state simpleAction checks for a nearby player.
		addStartMove(ACT_WALK, new MoveAction(this, "Waffle", (short)0, 2, 4, 2, 10));
		addLockedMove(ACT_SLEEP, new SleepAction(this, "Sleep", (short)0, (short)-16));
		// ACT_WAKE has no case in simpleAction, so it is never ended there and always gets a delay
		// of 0.
		addLockedMove(ACT_WAKE, new SleepAction(this, "Wake Up", (short)0, (short)48));
		addActionMove(ACT_BURN, new RapidShotAction(this, "Burning", (short)0, 47, 24, (short)60, (byte)4, (byte)4, 12, 0, (short)12, (short)4, (short)232, -4, -4, IMG_FIREBALL, SND_FIREBALL).buildElements(DreamLander.CopyAbility.FIRE));
		setWalkMove(ACT_WALK);
		setBaseMove(ACT_BURN);
		endMoves();
		}
	
	/**
	  * Do the next action.
	  * @param map the enclosing battlefield
	  * @return ticks delay
	  */
	protected byte simpleAction(Battlefield map)
		{
		// The return value is the delay in ticks before the next call. Each branch sets its own
		// pause.
		switch (getControl())
			{
			case ACT_WALK:
				findClosestPlayer(map);
				// The attack range (300) is wider than the wake range (187). A player between the
				// two does not wake a sleeping Galbo but is shot at once Galbo is awake.
				if (isWithinDistance(300, map))
					{
					// The shot keeps the current facing. Galbo does not turn toward the player
					// first.
					control(ACT_BURN, getFace());
					return 30;
					}
				else control(ACT_SLEEP);
				break;
			
			case ACT_SLEEP:
				findClosestPlayer(map);
				if (isWithinDistance(187, map))
					{
					// Sleep is ceased before wake starts so only one locked move is active at a
					// time.
					cease(ACT_SLEEP);
					control(ACT_WAKE);
					return 10;
					}
				break;
			
			case ACT_BURN:
				// Burning lasts one pass. It is ceased on the next call and followed by a 55-tick
				// pause.
				cease(ACT_BURN);
				return 55;
			}
		return 0;
		}
	
	/**
	  * Zap me back to normal.
	  */
	public void reset()
		{
		super.reset();
		// Runs after super.reset() so the sleep state is the last one applied, and a reset Galbo
		// starts asleep.
		control(ACT_SLEEP);
		}
	
	public RegisteredAudio getSound(byte id) 
		{
		// Sound event 24 makes a sound only while burning. Any other event or state returns null,
		// which means no sound.
		if (id == Act.SND_START)
			if (getControl() == ACT_BURN)
				return KirbyJ.SND_FIRE;
		return null;
		}
	
	/**
	  * Show myself.
	  */
	protected RelativeImage getDisplay()
		{
		// The result is inverted, so the _L images are used when getFace() is false.
		boolean left = !getFace();
		// With no life left, the hurt pose wins over every move state.
		if (getLife() == 0)
			return left ? IMG_HURT_L : IMG_HURT_R;
		int moveDisplay = getMoveDisplay();
		switch (getControl())
			{
			case ACT_BURN:
				return left ? IMG_ATTACK_L : IMG_ATTACK_R;
			case ACT_SLEEP:
				switch (moveDisplay)
					{
					case Act.IMG_STAT1:
					case Act.IMG_STAT2:
						return left ? IMG_SLEEPD_L : IMG_SLEEPD_R;
					default:
						return left ? IMG_SLEEPU_L : IMG_SLEEPU_R;
					}
			default:
				// Outside burning and sleeping, the hurt pose wins over the walking frames.
				if (isHurting()) return left ? IMG_HURT_L : IMG_HURT_R;
				switch (moveDisplay)
					{
					case Act.IMG_STAT1: case Act.IMG_STAT3:
						return left ? IMG_SLEEPD_L : IMG_SLEEPD_R;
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
	protected void regimg(boolean add) { registerImagery(add); }
	
	/**
	  * Register Galbo imagery.
	  */
	public static void registerImagery(boolean add)
		{
		IMG_NORMAL_L.register(add);
		IMG_MOVING_L.register(add);
		IMG_SLEEPU_L.register(add);
		IMG_SLEEPD_L.register(add);
		IMG_ATTACK_L.register(add);
		IMG_DUCK_L.register(add);
		IMG_HURT_L.register(add);
		IMG_NORMAL_R.register(add);
		IMG_MOVING_R.register(add);
		IMG_SLEEPU_R.register(add);
		IMG_SLEEPD_R.register(add);
		IMG_ATTACK_R.register(add);
		IMG_DUCK_R.register(add);
		IMG_HURT_R.register(add);
		// There are only two fireball images, so a byte index is enough.
		for (byte x = 0; x < IMG_FIREBALL.length; x++) IMG_FIREBALL[x].register(add);
		// The fire sound from getSound is registered together with the imagery.
		KirbyJ.SND_FIRE.register(add);
		}
	}

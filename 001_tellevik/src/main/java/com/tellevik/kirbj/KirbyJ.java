/*
 * Runs a side-scrolling platform game as an AWT applet. init caches the applet size, builds the
 * back buffer, the battlefield fx and the screen-fixed widget wheel statGraph, then starts a
 * thread whose run loop dispatches on mode once per frame at about 30 fps. In battle,
 * runBattleMode steps every field object, moves the camera and draws the scene, and it returns
 * when fx raises an interrupt; handleInterrupts turns that interrupt into scene changes, dialogue,
 * life bars, camera fixes or mode switches. Key, mouse and focus listeners run on the AWT event
 * thread and share mode, keys and the two wheels with the game thread, locking fx or statGraph
 * where they overlap. This class never assigns menu, stage or bgimg, and reassigns sprite only in
 * tagOut, so a subclass sets them.
 */
package com.tellevik.kirbj;

import com.tellevik.graphical.Fixture;
import com.tellevik.hades.HellsWheel;
import com.tellevik.kirbj.act.Ceasable;
import com.tellevik.kirbj.act.Controllable;
import com.tellevik.kirbj.act.DirControllable;
import com.tellevik.kirbj.gui.Animation;
import com.tellevik.kirbj.gui.DreamLandMenu;
import com.tellevik.kirbj.gui.EnemyDisplay;
import com.tellevik.kirbj.gui.EventAnimation;
import com.tellevik.kirbj.gui.EventSkipAnimation;
import com.tellevik.kirbj.gui.Mouseable;
import com.tellevik.kirbj.gui.MultipleDisplay;
import com.tellevik.kirbj.gui.StatusDisplay;
import com.tellevik.kirbj.gui.ToggleElement;
import com.tellevik.kirbj.portal.Portal;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.VolatileImage;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * KirbyJ Java applet environment.
 */
public abstract class KirbyJ extends Applet implements Runnable, KeyListener, FocusListener, MouseListener, MouseMotionListener
{
	/**
	 * Debug mode.
	 */
	public static final boolean DEBUG = true;



	/**
	 * Code for turning the music on and off.
	 */
	private static final byte CC_MUSIC_TOGGLE = -1;

	/**
	 * Desired frames per second.
	 */
	public static final long FPS = 30L;

	/**
	 * Time per frame.
	 */
	public static final long TICK =
		1000000000L/FPS;

	/**
	 * Time per two frames.
	 */
	public static final long DOUBLETICK =
		2000000000L/FPS;

	/**
	 * Time per half frame.
	 */
	public static final long HALFTICK =
		500000000L/FPS;

	/* States of the music toggle button. */
	private static final byte PLAY_NONE = 0;
	/**
	 * PLAY_MUSIC is the toggle's starting state. playSound is true in both PLAY_MUSIC and
	 * PLAY_SOUND but playMusic only in PLAY_MUSIC. PLAY_STATES is passed to the toggle as its
	 * number of states.
	 */
	private static final byte PLAY_MUSIC = 1;
	private static final byte PLAY_SOUND = 2;
	private static final byte PLAY_STATES = 3;



	/**
	 * The run loop switches on this value every pass, so a change made by any method takes effect
	 * on the loop's next pass.
	 */
	protected enum GameState
		{
		GAME_OFF,	/** Game offline **/
		MENU_MODE,	/** Menu mode **/
		STORY_MODE,	/** Story mode **/
		BATTLE_MODE,	/** Battle mode **/
		PAUSED,		/** Game paused **/
		PRELOADER,	/** Prefetching of classes/data **/
		DEATH_SEQUENCE,	/** The sprite has died and will fall before a respawn **/
		/**
		 * Entered from a GETABILITY interrupt and handled by runDisplayAbility, which counts
		 * loaderWait down before returning to battle.
		 */
		DISPLAY_ABILITY,
		/**
		 * Entered through tagOut and handled by runDisplayTag.
		 */
		DISPLAY_TAG,
		/**
		 * Plays queued animations over the static graphics only, with no field drawn, and shows
		 * the menu once the queue empties.
		 */
		ANIMATION,
		STORYSCENE,	/** Story with dialogue over the game play **/
		CUTSCENE	/** Machinima with Dialogue **/
		}

	/**
	 * Transparent black used to cover all the playable area.
	 */
	private static final Color BLACKOUT =
		new Color(0, 0, 0, 128);



	/**
	 * Camera follows the sprite.
	 */
	public static final int UNFIXED = Integer.MIN_VALUE;

	/**
	 * Camera is panning back to the sprite.
	 */
	public static final int UNFIXING = Integer.MIN_VALUE + 1;

	/**
	 * Camera is fixed.
	 */
	public static final int FIXED = Integer.MIN_VALUE + 2;

	/* General Images. */
	/**
	 * Starman images.
	 */
	public static final RelativeImage[] IMG_STAR =
		{
		new ResourceImage("star_large1.gif", 4, 5),
		new ResourceImage("star_large2.gif", 4, 4),
		new ResourceImage("star_large3.gif", 4, 4),
		new ResourceImage("star_large4.gif", 4, 4)
		};
	/**
	 * Small starman images.
	 */
	public static final RelativeImage[] IMG_SMALLSTAR =
		{
		new ResourceImage("star_small1.gif", 1, 1),
		new ResourceImage("star_small2.gif", 2, 2),
		new ResourceImage("star_small3.gif", 1, 1),
		new ResourceImage("star_small4.gif", 2, 2)
		};

	/**
	 * An ice cube image.
	 */
	public static final RelativeImage[] IMG_ICECUBE =
		{
		new ResourceImage("icecube.gif", 2, 2)
		};

	/**
	 * Frozen status images.
	 */
	public static final RelativeImage[] IMG_FREEZE =
		{
		new ResourceImage("freezing_small.gif", -11, -16),
		new ResourceImage("freezing_large.gif", 0, 0)
		};

	/**
	 * Air pellet images.
	 */
	public static final RelativeImage[] IMG_AIRPELLET =
		{
		new ResourceImage("airpellet_l.gif", 0, 1),
		new ResourceImage("airpellet_r.gif", 9, 1)
		};

	/**
	 * Beam whip particles.
	 */
	public static final RelativeImage[] IMG_BEAMWHIP = new RelativeImage[4];

	/**
	 * Starshot images.
	 */
	public static final RelativeImage[] IMG_STARSHOT =
		new RelativeImage[IMG_STAR.length << 1];

	/**
	 * Small starshot images.
	 */
	public static final RelativeImage[] IMG_SMALLSTARSHOT =
		new RelativeImage[IMG_SMALLSTAR.length << 1];

	/* Standard Sounds. */
	public static final RegisteredAudio SND_HIT;
	public static final RegisteredAudio SND_RUN;
	public static final RegisteredAudio SND_JUMP;
	public static final RegisteredAudio SND_FLAP;
	public static final RegisteredAudio SND_WING;
	public static final RegisteredAudio SND_BLIP;
	public static final RegisteredAudio SND_SMALLBLIP;
	public static final RegisteredAudio SND_LAND;
	public static final RegisteredAudio SND_SLIDE;
	public static final RegisteredAudio SND_BREAK;
	public static final RegisteredAudio SND_BIGBREAK;
	public static final RegisteredAudio SND_BOUNCE;
	public static final RegisteredAudio SND_CUBE_KICK;
	public static final RegisteredAudio SND_SPIT_STAR;
	public static final RegisteredAudio SND_GET_ITEM;
	public static final RegisteredAudio SND_GET_ABILITY;
	public static final RegisteredAudio SND_ENTER_DOOR;
	public static final RegisteredAudio SND_MINIBOSS_DEATH;
	public static final RegisteredAudio SND_BOSS_DEATH;
	public static final RegisteredAudio SND_PUFF;
	public static final RegisteredAudio SND_SWALLOW;
	public static final RegisteredAudio SND_INMOUTH;
	public static final RegisteredAudio SND_ICE;
	public static final RegisteredAudio SND_FREEZE;
	public static final RegisteredAudio SND_BEAM;
	public static final RegisteredAudio SND_FIRE;
	public static final RegisteredAudio SND_FIREBALL;
	public static final RegisteredAudio SND_STARBREAK;
	public static final RegisteredAudio SND_DEAD;

	/**
	 * Array with the regular hit sound.
	 */
	public static final RegisteredAudio[] SND_STD_HIT;

	/**
	 * Array with the ice cube hit sounds.
	 */
	public static final RegisteredAudio[] SND_ICE_CUBE;

	/**
	 * Fills the arrays that are built from other images. IMG_BEAMWHIP mirrors its two frames as x,
	 * t, t, x. Each starshot array is twice as long as its source and reads the source forward,
	 * then backward, so for four stars the order is 0, 1, 2, 3, 3, 2, 1, 0.
	 */
	static
	{
	/* General Images. */
	IMG_BEAMWHIP[0] =
		new ResourceImage("beam_particle_x.gif", 6, 3);
	IMG_BEAMWHIP[1] =
		new ResourceImage("beam_particle_t.gif", 4, 4);
	IMG_BEAMWHIP[2] = IMG_BEAMWHIP[1];
	IMG_BEAMWHIP[3] = IMG_BEAMWHIP[0];

	for(int I = 0; I < IMG_STAR.length; I++)
		{
		IMG_STARSHOT[I] = IMG_STAR[I];
		IMG_STARSHOT[IMG_STARSHOT.length-I-1] = IMG_STAR[I];
		}
	for(int I = 0; I < IMG_SMALLSTAR.length; I++)
		{
		IMG_SMALLSTARSHOT[I] = IMG_SMALLSTAR[I];
		IMG_SMALLSTARSHOT[IMG_SMALLSTARSHOT.length-I-1] = IMG_SMALLSTAR[I];
		}


	/* Standard Sounds. */
	SND_HIT = new ResourceAudio("hit.au");
	SND_RUN = new ResourceAudio("run.au");
	SND_JUMP = new ResourceAudio("jump.au");
	SND_FLAP = new ResourceAudio("flap.au");
	SND_WING = new ResourceAudio("windyflap.au");
	SND_BLIP = new ResourceAudio("boink.au");
	SND_SMALLBLIP = new ResourceAudio("smallboink.au");
	SND_LAND = new ResourceAudio("landsoft.au");
	SND_SLIDE = new ResourceAudio("slide.au");
	SND_BREAK = new ResourceAudio("break.au");
	SND_BIGBREAK = new ResourceAudio("breakbig.au");
	SND_BOUNCE = new ResourceAudio("landhard.au");
	SND_CUBE_KICK = new ResourceAudio("cubekick.au");
	SND_SPIT_STAR = new ResourceAudio("starspit.au");
	SND_GET_ITEM = new ResourceAudio("getitem.au");
	SND_GET_ABILITY = new ResourceAudio("getability.au");
	SND_ENTER_DOOR = new ResourceAudio("enterdoor.au");
	SND_MINIBOSS_DEATH = new ResourceAudio("minibossboom.au");
	SND_BOSS_DEATH = new ResourceAudio("bossboom.au");
	SND_PUFF = new ResourceAudio("airpuff.au");
	SND_SWALLOW = new ResourceAudio("swallow.au");
	SND_INMOUTH = new ResourceAudio("putinmouth.au");
	SND_ICE = new ResourceAudio("ice.au");
	SND_FREEZE = new ResourceAudio("freeze.au");
	SND_BEAM = new ResourceAudio("beam.au");
	SND_FIRE = new ResourceAudio("fire.au");
	SND_FIREBALL = new ResourceAudio("fireball.au");
	SND_STARBREAK = new ResourceAudio("starbreak.au");
	// This sound is a MIDI file, unlike the others. handleInterrupts plays it on every DEAD
	// interrupt.
	SND_DEAD = new ResourceAudio("died.mid");

	SND_STD_HIT =
		new RegisteredAudio[]{SND_HIT};

	SND_ICE_CUBE =
		new RegisteredAudio[]{SND_HIT, SND_STARBREAK};
	}



	/**
	 * Button to disable and enable the music.
	 */
	private ToggleElement musicToggler;

	/**
	 * Applet width.
	 */
	private int appWidth;

	/**
	 * Applet height.
	 */
	private int appHeight;

	/**
	 * Game continuing.
	 */
	private boolean gameOn;

	/**
	 * Number of debugs.
	 */
	private int nDebug;

	/**
	 * Current game state, read by the run loop. changeScene writes it under the fx lock so that
	 * drawPlayers, which checks it under the same lock, sees a consistent value.
	 */
	protected GameState mode;

	/**
	 * Hades machine for displaying the scroller.
	 */
	protected Battlefield fx;

	/**
	 * Screen-fixed graphics such as the menu, the music toggle, the dialogue and the enemy
	 * tracker, drawn at screen coordinates after the field. The mouse handlers iterate it under
	 * its own lock while the game thread may be drawing it.
	 */
	private HellsWheel<Fixture> statGraph;

	/**
	 * The sprite for the player.
	 */
	protected GoodGuy sprite;

	/**
	 * Menu box.
	 */
	protected DreamLandMenu menu;

	/**
	 * The current stage the actor(s) are awaiting;
	 * change the fx's scene to switch.
	 */
	protected Level stage;

	/**
	 * Background images registered to the fx.
	 */
	protected RelativeImage[] bgimg;

	/**
	 * Enemy's HP tracker.
	 */
	private StatusDisplay enemyTracker;

	/**
	 * Current message.
	 */
	private DialogueBox dialogue;

	/**
	 * HUD picture for the enemy life meter.
	 */
	private Image enemyHUD;

	/**
	 * Queued animations, played until empty or skipped
	 * with a click/key.
	 */
	private LinkedList<Animation> animation;

	/**
	 * Scroll position.
	 */
	private int viewX, viewFarX, viewY, viewFarY, fieldLimitX, fieldLimitY;

	/**
	 * Last mouse position.
	 */
	private int lastMouseX,
	            lastMouseY;

	/**
	 * Pressed keys.
	 */
	private int keys;

	/**
	 * Last door passed through.
	 */
	private byte lastDoor;

	/**
	 * Background music, which may or may not be running.
	 */
	private RegisteredAudio bgMusic;
	/**
	 * True while bgMusic has been told to loop. playMIDI, stop and termination check it to decide
	 * whether a stop call is needed.
	 */
	private boolean bgPlaying;

	/**
	 * Reseting timer for the status display.
	 */
	private byte loaderWait;

	/**
	 * Vertical adjustment to the view port.
	 */
	private int verticalAdjust;

	/**
	 * Horizontal adjustment to the view port.
	 */
	private int horizontalFocus;

	/**
	 * Graphics for the current frame's back buffer. startpaint disposes the previous one and
	 * fetches a fresh one every frame.
	 */
	private Graphics buffer;

	/**
	 * Back buffer that every frame is drawn into before mypaint copies it to the screen. It is
	 * recreated when it becomes incompatible or loses its contents.
	 */
	private VolatileImage offscreen;

	/**
	 * Game-loop thread, started at the end of initialization. The sleep and yield calls made
	 * through it pause the calling thread, which is always this loop.
	 */
	private Thread runner;

	/**
	 * Frame timing in System.nanoTime units. nowTime is sampled around painting, and nextTick is
	 * the next frame's deadline, advanced by TICK = 1,000,000,000 / 30 = 33,333,333 ns.
	 */
	private long nowTime, nextTick;

	/**
	 * Holds either a sentinel (UNFIXED or UNFIXING) or the leftmost view origin allowed while the
	 * camera is fixed. The sentinels sit near Integer.MIN_VALUE, so no real coordinate equals
	 * them.
	 */
	private int fixedCameraX;
	/**
	 * Top of the fixed range. While fixedCameraX is UNFIXING it counts frames instead, and the
	 * camera stops panning and unfixes when the count reaches FPS*4 = 120.
	 */
	private int fixedCameraY;
	/**
	 * Rightmost and bottom view origins of the fixed range, so the view may lie anywhere from
	 * fixedCameraX to fixedCameraFarX. Equal values pin the camera in place.
	 */
	private int fixedCameraFarX;
	private int fixedCameraFarY;
	/**
	 * True once the view has panned inside the fixed range and fx.boxIn(true, ...) has been sent.
	 * Every later unfix calls unfixCamera first, so the box is released with the same bounds.
	 */
	private boolean boxed;

	/**
	 * Only resets fields. The applet size is not known until init, so the images, the battlefield
	 * and the thread are created there.
	 */
	public KirbyJ()
	{
		// Runs a full collection first. gc is used the same way around scene changes, game starts
		// and unpausing.
		gc();

		//Clear data.
		fx = null;
		runner = null;
		viewX = viewY = 0;
		appWidth = appHeight = 0;
		keys = 0;
		lastMouseX = lastMouseY = 0;
		lastDoor = 0;

		mode = GameState.GAME_OFF;
		gameOn = false;
		bgMusic = null;
		dialogue = null;
		menu = null;
		enemyTracker = null;
		animation = null;
		stage = null;
		bgPlaying = false;
	}

	/**
	 * Call destroy, manually.
	 */
	public void finalize()
	{
		// destroy acts only while gameOn is true, so a finalize that follows an earlier destroy
		// does nothing more.
		destroy();
	}

	public String getAppletInfo()
	{
		return "Kirbj Dream Land Game Applet, Copyright (C) 2005-2010 Dana Whitfield";
	}

	/**
	 * Returns the size cached by init rather than asking the component, so every layout and clamp
	 * in this class uses the same width. Before init it is 0.
	 */
	public final int getWidth()
	{
		return appWidth;
	}

	public final int getHeight()
	{
		return appHeight;
	}

	/**
	 * Rereads the real size up to five times with 50 ms sleeps, about 250 ms at most, and throws
	 * if either dimension is still zero. The image and audio loaders are pointed at this applet
	 * before initialization creates any images or sounds.
	 */
	public final void init()
	{
		//It turns out Java takes a while to get this info sometimes.
		for(int x = 0; x < 5; x++)
			{
			appWidth = super.getWidth();
			appHeight = super.getHeight();

			if(appWidth != 0 && appHeight != 0)
				{break;}
			try{Thread.sleep(50);}
			catch(InterruptedException e){}
			}
		if(appWidth == 0 || appHeight == 0)
			{throw new RuntimeException("Your Java plug-in is stupid and "
				+"failed to calculate the applet width and height; try"
				+" refreshing the page.");}

		// Only the game thread paints. AWT repaint requests are ignored here and in the empty
		// paint, update and repaint overrides.
		setIgnoreRepaint(true);
		RelativeImage.setLoader(this);
		RegisteredAudio.setLoader(this);
		initialization();
	}

	/**
	 * The game thread keeps running across stop, so there is nothing to restart here.
	 */
	public final void start()
	{
	}

	/**
	 * Turns the browser's stop into an in-game pause by raising a PAUSE interrupt for the battle
	 * loop to handle, and it silences the music.
	 */
	public final void stop()
	{
		if(mode == GameState.BATTLE_MODE)
			{fx.setInterrupt(
				Battlefield.Interrupt.PAUSE);}

		if(bgPlaying && bgMusic != null)
			{bgMusic.stop();}
	}

	public final void destroy()
	{
		if(gameOn) termination();
	}

	/**
	 * Order matters here. fx and statGraph exist before customInit, so a subclass can fill them.
	 * Listeners are added after customInit, so input cannot reach a half-built game. gameOn is set
	 * before the thread starts, because run loops only while it is true.
	 */
	protected final void initialization()
	{
		/* Personal initialization. */
		offscreen = createVolatileImage(getWidth(), getHeight());
		// This first Graphics is used only to hand the buffer to DialogueBox.setFRC, and it is
		// disposed at once. Frame drawing gets its own Graphics in startpaint.
		buffer = offscreen.createGraphics();

		DialogueBox.setFRC(buffer);
		buffer.dispose();

		dialogue = null;

		/* Load the enemy life meter image. */
		enemyHUD = preloadStandardImage("bossbar.png");

		/* Force the preloader to find some classes. */
		try
			{
			// Class.forName loads and initializes each class now rather than at first use in play.
			// A missing class only prints a message.
			Class.forName("com.tellevik.kirbj.Explosion");
			Class.forName("com.tellevik.kirbj.FallingMark");
			Class.forName("com.tellevik.kirbj.FieldGarbage");
			}
		catch(ClassNotFoundException e)
			{
			System.out.println("Could not preload class: "+e);
			}

		/* Sound initialization. */
		musicToggler =
			new ToggleElement(
				getWidth() - 32, 0, 32, 32,
				CC_MUSIC_TOGGLE,
				new RelativeImage[]
					{
					new ResourceImage("soundoff.png"),
					new ResourceImage("musicon.png"),
					new ResourceImage("soundon.png")
					},
				PLAY_MUSIC,
				PLAY_STATES
				);

		/* Initialize the battlefield. */
		fx = new Battlefield();
		statGraph = new HellsWheel<Fixture>();

		/* Register all images, method marks class preload. */
		registerImagery(true);

		customInit();

		/* Register the key listener. */
		addKeyListener(this);
		addFocusListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);

		// Asks for keyboard focus so key events can reach the applet without a click first.
		requestFocus();

		gameOn = true;
		// By default intro shows the menu, so mode is MENU_MODE when the loop makes its first
		// pass.
		intro();
		runner = new Thread(this);
		runner.start();
	}

	/**
	 * Called once from initialization, after the battlefield, the static wheel and the shared
	 * imagery exist.
	 */
	protected abstract void customInit();

	/**
	 * Clearing gameOn ends both while loops in run. runBattleMode leaves only on an interrupt, so
	 * the PAUSE raised here during battle lets the thread get back to run and exit.
	 */
	protected final void termination()
	{
		gameOn = false;

		if(mode == GameState.BATTLE_MODE)
			{fx.setInterrupt(Battlefield.Interrupt.PAUSE);}

		mode = GameState.GAME_OFF;


		if(bgPlaying && bgMusic != null)
			{bgMusic.stop();}

		/* Release all images and sounds. */
		registerImagery(false);

		System.out.println("Destroyed.");
	}

	/**
	 * Reports sound as on in both the music and the sound-only toggle states.
	 */
	public final boolean playSound()
	{
		return musicToggler.getState() != PLAY_NONE;
	}

	public final boolean playMusic()
	{
		return musicToggler.getState() == PLAY_MUSIC;
	}

	/**
	 * Resolves the name against KirbyJ.class rather than against the subclass, so standard images
	 * are looked up beside this class.
	 */
	protected Image readStandardImage(String name)
	{
		return RelativeImage.readImage(KirbyJ.class, name);
	}

	protected Image preloadStandardImage(String name)
	{
		return RelativeImage.preloadImage(KirbyJ.class, name);
	}

	/**
	 * Acts when the track changes, or when the same track is set but not playing. It stops the
	 * current track, records the new one and loops it only if playMusic allows; null just stops.
	 * The music toggle relies on this: playMIDI(bgMusic) restarts the stopped track because
	 * bgPlaying is false, and playMIDI(null) stops it and clears bgPlaying.
	 */
	protected void playMIDI(RegisteredAudio MIDI)
	{
		if(bgMusic != MIDI
			|| (MIDI != null && !bgPlaying))
			{
			if(bgMusic != null && bgPlaying)
				{bgMusic.stop();}
	
			if(MIDI != null)
				{
				bgMusic = MIDI;
				if(playMusic())
					{
					bgPlaying = true;
					bgMusic.loop();
					}
				}
			else
				{bgPlaying = false;}
			}
	}

	/**
	 * Hook for CUTSCENE interrupts. It receives the byte carried by the interrupt and does nothing
	 * unless overridden.
	 */
	protected void cutscene(byte MID)
	{}

	protected void intro()
	{
		showMenu();
	}

	/**
	 * Puts the music toggle on the static wheel, enters MENU_MODE and empties the key mask without
	 * sending keyUp to the sprite.
	 */
	protected void showMenu()
	{
		statGraph.doom(statGraph);

		addStaticGraphic(musicToggler);

		mode = GameState.MENU_MODE;
		keys = 0;
	}

	/**
	 * Resets the field and the wheel, stores (byte)0xFF, which is -1, in loaderWait, and sets the
	 * lives. sprite must already be set, since setLives is called on it.
	 */
	protected void startGame(byte livesRemaining)
	{
		fx.reset();
		statGraph.doom(statGraph);
		loaderWait = (byte)(0xFF);

		/* Set the lives. */
		sprite.setLives(livesRemaining);
		keys = 0;
		gc();
	}

	/**
	 * Starts the game with three lives.
	 */
	protected void startGame()
	{
		startGame((byte)3);
	}

	/**
	 * Only changes mode. The run loop then draws the dimmed scene every frame without stepping
	 * anything until unpauseGame.
	 */
	protected void pauseGame()
	{
		mode = GameState.PAUSED;
	}

	/**
	 * Sends keyUp for every key still marked held and empties the mask, then collects garbage
	 * before play resumes.
	 */
	protected void unpauseGame()
	{
		mode = GameState.BATTLE_MODE;
		releaseAllKeys();
		gc();
	}

	/**
	 * Called when the sprite dies with no lives left. By default it returns to the menu.
	 */
	protected void deathScreen()
	{
		showMenu();
	}

	/**
	 * Door 0 is used when no door was passed.
	 */
	protected final void changeScene(byte sceneNumber)
	{
		changeScene(sceneNumber, (byte)0);
	}

	/**
	 * Moves to another room. It lets go of what the sprite holds, has stage load the room into fx,
	 * places the sprite at the door's start point, runs it once so contacts register, and
	 * recentres the camera. Outside battle the mode passes through GAME_OFF to PRELOADER, so the
	 * loading bar shows until every registered resource is in. Inside battle the mode stays
	 * BATTLE_MODE.
	 */
	protected void changeScene(byte sceneNumber, byte doorPassed)
	{
		/* Set the dead door state. */
		lastDoor = doorPassed;

		// Outside battle nothing draws the field while the room and sprite are put in place; the
		// lock waits out a frame already drawing it, and drawPlayers checks the mode under it.
		synchronized(fx)
			{if(mode != GameState.BATTLE_MODE) {mode = GameState.GAME_OFF;}}

		// Every held object is let go first, and any DreamLander among them dies through fx
		// instead of coming along.
		Iterator iter = sprite.holdIter();
		while(iter.hasNext())
			{
			FieldMobile FO = (FieldMobile)iter.next();
			sprite.letGo(FO);
			if(FO instanceof DreamLander)
				{((DreamLander)FO).die(null, fx);}
			}

		sprite.holdCycle();
		sprite.stop();
		//Used in menu.
		sprite.unlock();

		/* Enter a scene and set the list of enemies. */
		stage.enterRoom(
			sceneNumber,
			fx);

		// Starts the room's music. playMIDI leaves the track alone when the same music is already
		// playing.
		playMIDI(stage.getBGMusic());
		// The start point depends on the door passed, which lastDoor also keeps for respawning.
		sprite.setMidX(stage.getStartX(doorPassed));
		sprite.setFarY(stage.getStartY(doorPassed));
		fx.rotate();
		sprite.addTo(fx);

		/* Spot check to see if anything touches the sprite,
		 * since _everything_ needs to be loaded first. */
		sprite.run(fx);

		// The dialogue and the enemy tracker belong to the old room, so both are dropped.
		dialogue = null;
		/* Clear the enemy tracker. */
		enemyTracker = null;

		/* Reset the scroller spot. */
		resetFocus();
		// resetFocus puts horizontalFocus on the sprite and zeroes the vertical adjustment before
		// the view is set.
		changeViewX(sprite.getMidX());
		changeViewY(sprite.getMidY());

		gc();

		/* Get ready and return to normal. */
		if(mode != GameState.BATTLE_MODE)
			{mode = GameState.PRELOADER;}
	}

	/**
	 * Calls stop on every field object. It is used when an interrupt without a case of its own
	 * switches to STORY_MODE.
	 */
	protected final void stopAll()
	{
		for(Fixture F : fx)
			{((FieldMobile)F).stop();}
	}

	/**
	 * Empty. Drawing happens only on the game thread through startpaint and mypaint, so AWT paint
	 * requests draw nothing.
	 */
	public final void update(Graphics GRAPHIC)
	{
		/* do nothing */
	}

	public final void repaint()
	{
		/* do nothing */
	}

	public final void paint(Graphics GRAPHIC)
	{
		/* do nothing */
	}

	/**
	 * Revalidates the back buffer against the current graphics configuration and recreates it if
	 * incompatible, then replaces buffer with a fresh Graphics. Every frame path calls this before
	 * drawing and calls mypaint afterwards.
	 */
	private final void startpaint()
	{
		int returnCode = offscreen.validate(getGraphicsConfiguration());

		if (returnCode == VolatileImage.IMAGE_INCOMPATIBLE)
			{
			// old vImg doesn't work with new GraphicsConfig; re-create it
			System.err.println("Offscreen invalidated!");
			offscreen.flush();
			offscreen = null;
			offscreen = createVolatileImage(getWidth(), getHeight());
			}

		// The previous frame's Graphics is disposed here rather than in mypaint, so buffer stays
		// usable between the two calls.
		if(buffer != null) buffer.dispose();
		buffer = offscreen.getGraphics();
	}

	/**
	 * If the volatile image lost its contents, the frame is dropped and the image rebuilt, so that
	 * frame never reaches the screen. Otherwise the back buffer is copied to the applet with one
	 * drawImage call.
	 */
	private final void mypaint()
	{
		if(offscreen.contentsLost())
			{
			// contents were lost; re-create it
			System.err.println(
				"Offscreen contents lost during rendering!");
			offscreen.flush();
			offscreen = null;
			offscreen = createVolatileImage(getWidth(), getHeight());
			}
		else
			{
			Graphics screen = getGraphics();
			screen.drawImage(offscreen, 0, 0, this);
			screen.dispose();
			screen = null;
			} 
	}

	/**
	 * Draw the players.
	 */
	private final void drawPlayers()
	{
		// Field objects receive the view origin to draw against, while static graphics receive 0,
		// 0 and stay at fixed screen positions.
		synchronized(fx)
		{
		/* Draw each of the pictures. */
		// A frame begun before changeScene took the field over draws none of it.
		if(mode != GameState.GAME_OFF && mode != GameState.PRELOADER)
		for(Fixture F : fx)
			{((FieldMobile)F).draw(
				buffer,
				this,
				viewX,
				viewY);}
		}

		// The statGraph lock keeps the mouse handlers on the event thread from walking the widgets
		// at the same time.
		synchronized(statGraph)
		{
		/* Draw each of the pictures. */
		for(Fixture FO : statGraph)
			{FO.draw(buffer, this, 0, 0);}
		}
	}

	/**
	 * Skips the scene until fx reports it loaded, for modes that can be shown before a room
	 * exists.
	 */
	private final void drawSceneSafe()
	{
		if(fx.isLoaded())
			{drawScene();}
	}

	/**
	 * Draws the background image scrolled in proportion to the view, or black when the room has
	 * none, then draws every scenery tile whose cell overlaps the view.
	 */
	private final void drawScene()
	{
		/* Draw the background first. */
		RelativeImage IMG;

		IMG = bgimg[fx.bgimg];
		if(IMG != null)
			{
			int x, y;

			// x starts as the field's horizontal scroll range, then becomes the view's share of
			// that range scaled to the image's extra width. With a 1280-pixel field, a 320-pixel
			// applet and a 480-pixel image, viewX 480 gives 480*(480-320)/960 = 80. A field no
			// wider than the applet centres the image instead.
			x = Level.BG_SIZE*fx.field[0].length-getWidth();
			try
				{
				if(x > 0)
					{x = viewX*(IMG.getWidth()-getWidth())/x;}
				else
					{x = (IMG.getWidth()-getWidth()) >> 1;}
				}
			catch(NullPointerException NPEX)
				{}
			// Same mapping vertically, using viewY and the field's height.
			y = Level.BG_SIZE*fx.field.length-getHeight();
			try
				{
				if(y > 0)
					{y = viewY*(IMG.getHeight()-getHeight())/y;}
				else
					{y = (IMG.getHeight()-getHeight()) >> 1;}
				}
			catch(NullPointerException NPEX)
				{}

			IMG.drawImage(
				buffer,
				0,
				0,
				x,
				y);
			}
		else
			{
			/* else, simple: Compute viewport x origin.  */
			buffer.setColor(Color.black);
			buffer.fillRect(
				0, 0,
				getWidth(), getHeight());
			}

		// Tile indices of the first and last visible cells, inclusive, because viewFarX and
		// viewFarY are the last visible pixel. The byte casts hold only while the indices stay at
		// or below 127.
		byte x1 = (byte)(viewX/Level.BG_SIZE);
		byte y1 = (byte)(viewY/Level.BG_SIZE);
		byte x2 = (byte)(viewFarX/Level.BG_SIZE);
		byte y2 = (byte)(viewFarY/Level.BG_SIZE);
		// Clamping runs only when the view origin is negative, which a fixed camera can produce.
		if(viewX < 0 || viewY < 0)
			{
			/* Fix the map to be partially addressed when
			 * moving with the camera fixed. */
			if(x1 < 0)
				{x1 = 0;}
			if(y1 < 0)
				{y1 = 0;}
			if(x2 >= fx.field[0].length)
				{x2 = (byte)(fx.field[0].length-1);}
			if(y2 >= fx.field.length)
				{y2 = (byte)(fx.field.length-1);}
			}

		/* Compute real origin. */
		/* The focal point's block is [y1][x1]. */
		int X, Y;
		int x, y;
		// Y and X step through tile indices while y and x track the field pixel of each tile's
		// corner, advancing by Level.BG_SIZE.
		for(Y = y1, y = y1*Level.BG_SIZE; Y <= y2; y += Level.BG_SIZE, Y++)
		for(X = x1, x = x1*Level.BG_SIZE; X <= x2; x += Level.BG_SIZE, X++)
			{
			// Scenery cells index into bgimg. A null entry draws nothing and leaves the background
			// showing.
			IMG = bgimg[fx.scenery[Y][X]];
			if(IMG != null)
				{IMG.drawImage(buffer, x, y, viewX, viewY);}
			}
	}

	/**
	 * Alpha 128 of 255 darkens everything drawn so far by about half. Callers draw field objects
	 * and widgets after it, so those stay at full brightness.
	 */
	protected final void drawDark()
	{
		buffer.setColor(BLACKOUT);
		buffer.fillRect(
			0, 0,
			getWidth(), getHeight());
	}

	/**
	 * The outer loop resamples nowTime and re-enters the inner loop, which runs one mode step per
	 * pass. BATTLE_MODE uses continue to skip the shared rotate and sleep below, because
	 * runBattleMode paces its own frames and returns only after an interrupt.
	 */
	public final void run()
	{
		int halfWidth;
		int halfHeight;

		halfWidth = getWidth() >> 1;
		halfHeight = getHeight() >> 1;

		nextTick = System.nanoTime()+TICK;
		// viewFarX and viewFarY are the last visible pixel, inclusive, so a 320-pixel applet at
		// viewX 0 has viewFarX 319.
		viewFarX = getWidth()+viewX-1;
		viewFarY = getHeight()+viewY-1;

		/* Start with the camera unfixed. */
		fixedCameraX = UNFIXED;
		fixedCameraY = UNFIXED;
		fixedCameraFarX = UNFIXED;
		fixedCameraFarY = UNFIXED;
		boxed = false;

		/* Main game loop. */
		while(gameOn)
			{
			//Save the time before painting.
			nowTime = System.nanoTime();
			while(gameOn)
				{
				switch(mode)
					{
					case BATTLE_MODE:
					runBattleMode();
					continue;

					case DISPLAY_ABILITY:
					runDisplayAbility();
					break;

					case DISPLAY_TAG:
					runDisplayTag();
					break;

					case DEATH_SEQUENCE:
					runDeathSequence();
					break;

					case PRELOADER:
					runPreloader();
					break;

					case PAUSED:
					startpaint();
					drawSceneSafe();
					drawDark();
					drawPlayers();
					mypaint();

					break;

					case MENU_MODE:
					startpaint();
					drawPlayers();
					mypaint();
					break;

					case STORY_MODE:
					startpaint();
					drawSceneSafe();
					drawDark();
					drawPlayers();
					mypaint();
					break;

					/* Animation and CutScene. */
					case ANIMATION:
					// animate returns true once the last queued animation finishes, and the menu
					// is shown in that same frame.
					if(animate())
						{showMenu();}
					startpaint();
					drawPlayers();
					mypaint();
					break;

					case STORYSCENE:
					if(animate())
						{showMenu();}
					startpaint();
					drawSceneSafe();
					drawPlayers();
					mypaint();
					break;

					case CUTSCENE:
					runCutScene();
					break;

					default:
					break;
					}
				// Turns the static wheel once per non-battle pass; runBattleMode turns it itself.
				statGraph.rotate();

				//Save the time after painting.
				nowTime = System.nanoTime();

				// Sleeps for the rest of the frame. Subtraction binds before the shift, and
				// shifting right by 20 divides the nanoseconds by 1,048,576, a little over a
				// millisecond, so 16,000,000 ns left gives a 15 ms sleep. After an overrun, the
				// deadline restarts from now instead of carrying the lost time.
				if(nowTime < nextTick)
					{
					try
						{
						runner.sleep(
							nextTick-nowTime >> 20);
						}
					catch(InterruptedException IEX)
						{IEX.printStackTrace();}

					nextTick += TICK;
					}
				else
					{nextTick = nowTime + TICK;}
				}
			}
		}

	/**
	 * Zeroes the vertical look-ahead and centres the horizontal dead zone on the sprite.
	 */
	private void resetFocus()
	{
		verticalAdjust = 0;
		horizontalFocus = sprite.getMidX();
	}

	/**
	 * Steps the whole field every tick but draws only when on schedule. nextTick advances by TICK
	 * per logic step, and while it is behind nowTime the camera, drawing and sleep are skipped, so
	 * logic steps run back to back until the loop catches up. Interrupts are checked only after a
	 * drawn frame; when one is found, the method handles it and returns to run.
	 */
	private void runBattleMode()
		{
		int halfWidth;
		int halfHeight;

		halfWidth = getWidth() >> 1;
		halfHeight = getHeight() >> 1;

		int deltaX;
		int max, targetX, targetY;
		// Ceiling for the upward look-ahead: 294 minus half the applet height, floored at 0. A
		// 400-pixel-tall applet gives 294 - 200 = 94.
		max = 294 - halfHeight;
		if(max < 0)
			{max = 0;}

		// The static wheel is rebuilt from current state on every entry: the menu, the music
		// toggle, and any open dialogue or enemy tracker.
		menu.load(sprite);
		statGraph.rotate();
		statGraph.clear();

		statGraph.add(menu);
		statGraph.add(musicToggler);

		if(dialogue != null)
			{statGraph.add(dialogue);}

		if(enemyTracker != null)
			{statGraph.add(enemyTracker);}

		fx.rotate();

		// fieldLimitX and fieldLimitY are the largest view origins that keep the view inside the
		// field. When the field is smaller than the applet they are not positive, the view is
		// centred on the field here, and changeViewX and changeViewY then ignore out-of-range
		// requests.
		fieldLimitX = fx.field[0].length*Level.BG_SIZE-getWidth();
		fieldLimitY = fx.field.length*Level.BG_SIZE-getHeight();

		if(fieldLimitX <= 0)
			{
			viewX = ((fx.field[0].length*Level.BG_SIZE)>>1)-halfWidth;
			viewFarX = viewX+getWidth()-1;
			}
		if(fieldLimitY <= 0)
			{
			// Subtraction binds before the shift, so this is (field height - applet height) / 2, a
			// negative origin that centres the field vertically.
			viewY = fx.field.length*Level.BG_SIZE-getHeight()>>1;
			viewFarY = viewY+getHeight()-1;
			}

		/* Save the time before painting. */
		nowTime = System.nanoTime();
		// The schedule starts now, so the first step is drawn.
		nextTick = nowTime;
		for(;/*go forever*/;)
			{
			//Execute main events.
			for(Fixture F : fx)
				{((FieldMobile)F).run(fx);}

			fx.rotate();

			for(Fixture F : fx)
				{((FieldMobile)F).slated();}

			nextTick += TICK;
			// Non-negative while the new deadline is not behind the last time sample, that is,
			// while the loop is not running late.
			if(nextTick - nowTime >= 0)
				{
				switch(fixedCameraX)
					{
					case UNFIXED:
					// Follow camera with a 75-pixel dead zone. horizontalFocus trails the sprite
					// by at most 75, and the view starts at 2*midX - focus - halfWidth. Moving
					// right with midX 500 and focus 425, the view starts at 575 - halfWidth, so
					// the sprite shows 75 pixels left of centre with more room ahead.
					if((deltaX = sprite.getMidX() - horizontalFocus) != 0)
						{
						if(deltaX > 75)
							{horizontalFocus += deltaX-75;}
						else if(deltaX < -75)
							{horizontalFocus += deltaX+75;}
						}
					changeViewX(
						(sprite.getMidX() << 1)
						- horizontalFocus
						- halfWidth);

					// A negative jump adds 4 per frame to verticalAdjust, up to max. Otherwise the
					// adjustment falls back by 4 while airborne, or by 8 on the ground, and snaps
					// to 0 from 8 or less.
					if(sprite.getJump() < 0)
						{
						if(verticalAdjust < max)
							{verticalAdjust += 4;}
						}
					else if(verticalAdjust > 0)
						{
						if(sprite.hasStatus(DreamLander.STATUS_AIRBORNE))
							{verticalAdjust -= 4;}
						else if(verticalAdjust > 8)
							{verticalAdjust -= 8;}
						else
							{verticalAdjust = 0;}
						}

					changeViewY(sprite.getMidY() - halfHeight + verticalAdjust);
					break;

					// Pans 8 pixels per frame toward centring the sprite. It returns to follow
					// mode on arrival or after 120 counted frames, with fixedCameraY as the
					// counter.
					case UNFIXING:
					targetX = sprite.getMidX()-halfWidth;
					targetY = sprite.getMidY()-halfHeight;

					panCameraToX(targetX, targetX, (byte)(16 >> 1));
					panCameraToY(targetY, targetY, (byte)(16 >> 1));

					if((viewX == targetX && viewY == targetY)
						|| ++fixedCameraY ==FPS*4)
						{fixedCameraX = UNFIXED;}
					break;

					// Any other fixedCameraX is a fixed range. Until boxed, the view pans 5 pixels
					// per frame into the range. Once the view is inside, the range is sent to
					// fx.boxIn, and from then on the view follows the sprite clamped to the range.
					default:
					if(boxed)
						{
						changeViewX(Math.min(
							Math.max(
								fixedCameraX,
								sprite.getMidX()-halfWidth),
							fixedCameraFarX));
						changeViewY(Math.min(
							Math.max(
								fixedCameraY,
								sprite.getMidY()-halfHeight),
							fixedCameraFarY));
						break;
						}
					else if(viewX >= fixedCameraX
						&& viewX <= fixedCameraFarX
						&& viewY >= fixedCameraY
						&& viewY <= fixedCameraFarY)
						{
						// The bounds sent to boxIn are field pixels that cover every view in the
						// range, so the far edges add the applet size minus one. unfixCamera sends
						// the same bounds.
						fx.boxIn(true,
							fixedCameraX,
							fixedCameraY,
							fixedCameraFarX+getWidth()-1,
							fixedCameraFarY+getHeight()-1);
						boxed = true;
						}
					// Pans 5 pixels per frame toward the range. The sprite is then kept inside the
					// view horizontally and at the top: it is shifted back by its overlap, with
					// its skid or jump zeroed.
					panCameraToX(fixedCameraX, fixedCameraFarX, (byte)(10 >> 1));
					panCameraToY(fixedCameraY, fixedCameraFarY, (byte)(10 >> 1));

					//If the position has been fixed.
					if(sprite.getX() < viewX)
						{
						sprite.plotX(viewX-sprite.getX());
						sprite.setSkid(0);
						}
					else if(sprite.getFarX() > viewFarX)
						{
						sprite.plotX(viewFarX-sprite.getFarX());
						sprite.setSkid(0);
						}
					if(sprite.getY() < viewY)
						{
						sprite.plotY(viewY-sprite.getY());
						sprite.setJump(0);
						}

					break;
					}

				// The spot check uses this frame's final view bounds.
				fx.spotCheck(viewX, viewY, viewFarX, viewFarY);

				startpaint();
				drawScene();
				drawPlayers();
				mypaint();

				/* Save the time after painting. */
				nowTime = System.nanoTime();
				// Sleeps the whole milliseconds that remain. With under 1 ms left it only yields,
				// so a late frame does not sleep.
				final long WAIT = nextTick - nowTime;
				if(WAIT >= 1000000L)
					{
					try
						{
						runner.sleep(WAIT/1000000L);
						}
					catch(InterruptedException IEX)
						{IEX.printStackTrace();}
					}
				else
					{runner.yield();}

				// After handling, run re-dispatches on the possibly changed mode. If that mode is
				// still BATTLE_MODE, run re-enters this method, which rebuilds the static wheel.
				if(fx.hasInterrupt())
					{
					handleInterrupts();
					return;
					}
				}
			}
		}

	/**
	 * Handles the battlefield's interrupts one at a time. Each case reads getInterrupt and
	 * getInterruptVar, the interrupt is cleared after its case, and the loop ends when
	 * hasInterrupt reports none left.
	 */
	private void handleInterrupts()
		{
		for(;;)
			{
			switch(fx.getInterrupt())
				{
				case DIALOGUE:
				// A non-null variable is the new DialogueBox to show; null closes the current one.
				if(fx.getInterruptVar() != null)
					{
					dialogue = (DialogueBox)fx.getInterruptVar();
					statGraph.ready(dialogue);
					}
				else
					{endDialogue();}
				break;

				case ENDDIALOGUE:
				// Closes the dialogue only if the request names the box being shown, so an end
				// request for an older box leaves the current one open.
				if(dialogue == fx.getInterruptVar())
					{endDialogue();}
				else
					{System.err.println("Bad end dialogue.");}
				break;

				case DOOR:
				SND_ENTER_DOOR.play();

				// A door releases any fixed camera, unboxing first so fx gets the same bounds
				// back, then changes scene to the portal's room and doorway.
				if(boxed)
					{
					unfixCamera();
					boxed = false;
					}
				fixedCameraX = UNFIXED;
				fixedCameraY = UNFIXED;
				Portal P;
				if((P = (Portal)fx.getInterruptVar()) != null)
					{changeScene(P.getScene(), P.getDoorway());}
				break;

				case GETABILITY:
				SND_GET_ABILITY.play();

				mode = GameState.DISPLAY_ABILITY;
				// 0x20 gives 32 frames of ability display before runDisplayAbility calls cease.
				loaderWait = (byte)(0x20);

				sprite.stop();
				sprite.setJump(0);
				sprite.setSkid(0);

				// The interrupt variable is a Byte passed to moveChangeAct. Directional abilities
				// also receive the sprite's facing.
				if(sprite.getAbility() instanceof DirControllable)
					{
					sprite.moveChangeAct(
						((Byte)(fx.getInterruptVar())).byteValue());
					((DirControllable)sprite.getAbility())
						.control(sprite.getFace());
					}
				else if(sprite.getAbility() instanceof Controllable)
					{
					sprite.moveChangeAct(
						((Byte)(fx.getInterruptVar())).byteValue());
					((Controllable)sprite.getAbility()).control();
					}
				break;

				case TAG:
				case STACK:
				// 0x14 is 20 frames of waiting before runDisplayTag checks the new sprite.
				tagOut((byte)(0x14), (GoodGuy)fx.getInterruptVar());
				break;

				case ADDTOLIFEBAR:
				// An ADDTOLIFEBAR that arrives while the tracker is not a MultipleDisplay is
				// posted again with a short of 5 instead of being dropped.
				if(enemyTracker instanceof MultipleDisplay)
					{((MultipleDisplay)enemyTracker)
						.add((DreamLander)fx.getInterruptVar());}
				else
					{fx.setInterrupt(
						Battlefield.Interrupt.ADDTOLIFEBAR,
						fx.getInterruptVar(),
						(short)5);}
				break;

				case LIFEBAR:
					{
					// Any old tracker is removed first. A Baddie gets a single EnemyDisplay and a
					// Baddie array gets a MultipleDisplay, both placed 160 pixels from the right
					// and 30 from the bottom. A null variable just removes the tracker.
					Object FO = fx.getInterruptVar();
					if(FO != null)
						{
						if(enemyTracker != null)
							{
							statGraph.doom(enemyTracker);
							enemyTracker = null;
							}

						if(FO instanceof Baddie)
							{
							enemyTracker = new EnemyDisplay(
									getWidth()-160,
									getHeight()-30,
									(Baddie)FO,
									enemyHUD);
							}
						else if(FO instanceof Baddie[])
							{
							enemyTracker = new MultipleDisplay(
									getWidth()-160,
									getHeight()-30,
									enemyHUD,
									(Baddie[])FO);
							}

						if(enemyTracker != null)
							{statGraph.ready(enemyTracker);}
						}
					else
						{
						statGraph.doom(enemyTracker);
						enemyTracker = null;
						}
					}
				break;

				case FIXCAMERA:
					{
					final int halfWidth = getWidth()>>1;
					final int halfHeight = getHeight()>>1;
					// The array's length picks the form. Four values are the left, top, right and
					// bottom edges in field pixels, and two are a point to centre on. Any other
					// length uses only x[0], which may be UNFIXED or UNFIXING.
					int x[] = (int[])fx.getInterruptVar();
					if(boxed)
						{
						unfixCamera();
						boxed = false;
						}
					fixedCameraX = x[0];
					if(x.length == 4)
						{
						fixedCameraY = x[1];
						// Edges become view origins. With a 320 by 240 applet, {0, 0, 639, 479}
						// allows X from 0 to 320 and Y from 0 to 240. A region smaller than the
						// applet collapses to the midpoint of its two origins.
						fixedCameraFarX = x[2]-getWidth()+1;
						fixedCameraFarY = x[3]-getHeight()+1;

						if(fixedCameraFarX < fixedCameraX)
							{fixedCameraX = fixedCameraFarX = (fixedCameraX+fixedCameraFarX) >> 1;}
						if(fixedCameraFarY < fixedCameraY)
							{fixedCameraY = fixedCameraFarY = (fixedCameraY+fixedCameraFarY) >> 1;}
						}
					else if(x.length == 2)
						{
						fixedCameraX -= halfWidth;
						fixedCameraY = x[1] - halfHeight;
						fixedCameraFarX = fixedCameraX;
						fixedCameraFarY = fixedCameraY;
						}
					// Sentinels skip the clamping. fixedCameraY = 0 starts the UNFIXING frame
					// counter read in runBattleMode.
					if(fixedCameraX == UNFIXED || fixedCameraX == UNFIXING)
						{
						fixedCameraY = 0;
						}
					else
						{
						/* Keep the fixed camera inside the field. */
						if(fixedCameraX < 0)
							{fixedCameraX = 0;}
						else if(fixedCameraX + getWidth() > fx.field[0].length*Level.BG_SIZE)
							{fixedCameraX = fx.field[0].length*Level.BG_SIZE-getWidth();}

						// The same clamp is applied to the far origin here and to both vertical
						// origins below, so every view in the range lies within the field.
						if(fixedCameraFarX < 0)
							{fixedCameraFarX = 0;}
						else if(fixedCameraFarX + getWidth() > fx.field[0].length*Level.BG_SIZE)
							{fixedCameraFarX = fx.field[0].length*Level.BG_SIZE-getWidth();}

						if(fixedCameraY < 0)
							{fixedCameraY = 0;}
						else if(fixedCameraY + getHeight() > fx.field.length*Level.BG_SIZE)
							{fixedCameraY = fx.field.length*Level.BG_SIZE-getHeight();}

						if(fixedCameraFarY < 0)
							{fixedCameraFarY = 0;}
						else if(fixedCameraFarY + getHeight() > fx.field.length*Level.BG_SIZE)
							{fixedCameraFarY = fx.field.length*Level.BG_SIZE-getHeight();}
						}
					}
				break;

				case PAUSE:
				pauseGame();
				break;

				case CUTSCENE:
				cutscene(((Byte)(fx.getInterruptVar())).byteValue());
				break;

				/* When the sprite dies,
				 * the deathscreen occurs with the
				 * player falling off the screen. */
				case DEAD:
				// Only the player's own death starts the fall, but the death sound plays for every
				// DEAD interrupt.
				if(fx.getInterruptVar() == sprite)
					{
					mode = GameState.DEATH_SEQUENCE;

					endDialogue();

					if(boxed)
						{
						unfixCamera();
						boxed = false;
						}
					fixedCameraX = UNFIXED;
					fixedCameraY = UNFIXED;

					/* Action is void now. */
					releaseAllKeys();

					/* Run once more to equalize. */
					for(Fixture F : fx)
						{((FieldMobile)F).run(fx);}

					// Any interrupts raised during that extra step are discarded, so the loop ends
					// after this case.
					fx.clearAllInterrupts();

					/* Bounce that boy. */
					sprite.setJump(-20);

					playMIDI(null);

					sprite.resetHurt();
					}
				SND_DEAD.play();

				break;

				default:
				// Any interrupt without a case of its own stops every field object and switches to
				// the dimmed STORY_MODE view.
				stopAll();
				mode = GameState.STORY_MODE;
				}

			fx.clearInterrupt();

			//Determine if another interrupt was initiated.
			//If not, finish.
			if(!fx.hasInterrupt())
				{break;}
			}
		}

	/**
	 * Holds the player and its opponents while the new ability plays. Only non-actors and the
	 * sprite's allies run, and the sprite runs only while using its ability. loaderWait counts
	 * down; at 1 a Ceasable ability is ceased and the case falls through to the decrement, and at
	 * 0 play resumes once the sprite stops using the ability.
	 */
	private void runDisplayAbility()
		{
		/* Run everything except the sprite and its enemies. */
		for(Fixture F : fx)
			{
			if(!(F instanceof FieldActor)
				|| (F != sprite
					&& ((FieldActor)F).sameSide(sprite)))
				{((FieldMobile)F).run(fx);}
			}

		if(sprite.isUsing())
			{sprite.run(fx);}
		// Shifts the sprite back by its slate values before the slated pass over every fixture.
		sprite.plotX(-sprite.getSlateX());
		sprite.plotY(-sprite.getSlateY());

		for(Fixture F : fx)
			{((FieldMobile)F).slated();}

		/* Get ready and return to normal. */
		startpaint();
		drawScene();
		drawDark();
		drawPlayers();
		mypaint();

		/* Perform interrupt control on the ability. */
		fx.rotate();

		// Starting from 0x20, this means 31 plain decrements, cease at 1, then waiting at 0.
		switch(loaderWait)
			{
			case 0:
			/* Reset the scroller spot. */
			if(!sprite.isUsing())
				{
				sprite.unlock();
				sprite.setJump(0);
				sprite.setSkid(0);
				mode = GameState.BATTLE_MODE;
				}

			break;

			case 1:
			if(sprite.getAbility() instanceof Ceasable)
				{((Ceasable)sprite.getAbility()).cease();}

			default:
			--loaderWait;
			}
		}

	/**
	 * Like the ability display, except that only non-actors run. After loaderWait reaches 0 it
	 * keeps decrementing into negatives while the new sprite is using, and it forces a return to
	 * battle at -0x7D. A tag from tagOut therefore waits at most 20 + 125 = 145 frames, about 4.8
	 * s at 30 fps.
	 */
	private void runDisplayTag()
		{
		/* Run everything that is not an actor. */
		for(Fixture F : fx)
			{
			if(!(F instanceof FieldActor))
				{((FieldMobile)F).run(fx);}
			}

		/* Needs more careful spot checking for contact. */
		for(Fixture F : fx)
			{((FieldMobile)F).slated();}

		/* Get ready and return to normal. */
		startpaint();
		drawScene();
		drawDark();
		drawPlayers();
		mypaint();

		/* Perform interrupt control on the ability. */
		fx.rotate();

		if(loaderWait > 0)
			{--loaderWait;}
		else if(!sprite.isUsing() || --loaderWait == -0x7D)
			{
			/* Reset the scroller spot. */
			sprite.unlock();
			sprite.setJump(0);
			sprite.setSkid(0);
			mode = GameState.BATTLE_MODE;
			}
		}

	/**
	 * Lets the sprite fall from the jump of -20 set on death, adding 1 to the jump every frame,
	 * until its y minus half its height passes the bottom of the view. It then pauses 1.5 s and
	 * respawns through playerDied, or calls deathScreen when no lives are left.
	 */
	private void runDeathSequence()
		{
		if(sprite.getY() - (sprite.getHeight() >> 1) < viewFarY)
			{
			if(sprite.getJump() < 20)
				{}
			sprite.setJump((byte)(sprite.getJump() + 1));
			sprite.setY(sprite.getY() + sprite.getJump());

			/* The player instance is made to bounce. */
			startpaint();
			drawScene();
			drawPlayers();
			mypaint();
			}
		else
			{
			/* Pause briefly. */
			try
				{runner.sleep(3000/2);}
			catch(InterruptedException EX)
				{EX.printStackTrace();}

			if(sprite.getLives() > 0)
				{playerDied();}
			else
				{deathScreen();}
			}
		}

	/**
	 * Draws a 143 by 16 bar at a quarter of the width and half the height, green for the loaded
	 * share and red for the rest, framed by enemyHUD. Battle starts once every registered image
	 * and sound is loaded. Each file counts equally, so 30 of 60 gives 0.5, 71 green pixels and 72
	 * red. With nothing registered, the division gives NaN, neither bar is drawn and battle starts
	 * at once.
	 */
	private void runPreloader()
		{
		int x = getWidth()>>2;
		int y = getHeight()>>1;
		final int WIDTH = 143;
		final int HEIGHT = 16;
		final int LEFT_MARGIN = 4;
		final int TOP_MARGIN = 4;

		/* Determine total items loading. */
		int audioTotal =
			RegisteredAudio.getTotalAmount();

		int imageTotal =
			RelativeImage.getTotalAmount();

		int loadedMusic =
			RegisteredAudio.getLoadedAmount();

		int loadedData =
			RelativeImage.getLoadedAmount();

		/* Determine percentage, where each audio file and each
		 * image file have equivalent, device independent size. */
		float percentage =
			(float)(loadedMusic+loadedData)
			/
			(float)(imageTotal+audioTotal);

		final int GREEN_WIDTH = (int)(WIDTH * percentage);

		//Perform painting.
		startpaint();

		/* Update count. */
		if(percentage > 0.0f)
			{
			buffer.setColor(Color.green);
			buffer.fillRect(
				x, y,
				GREEN_WIDTH, HEIGHT);
			}
		if(percentage < 1.0)
			{
			buffer.setColor(Color.red);
			buffer.fillRect(
				x + GREEN_WIDTH, y,
				WIDTH - GREEN_WIDTH, HEIGHT);
			}
		buffer.drawImage(
			enemyHUD,
			x-LEFT_MARGIN, y-TOP_MARGIN,
			this);

		buffer.setColor(Color.black);
		buffer.drawString(
			"Loading "+((int)Math.floor(percentage*100.0f))+"%",
			x+8,
			y+12);

		mypaint();

		/* Determine if the loading is complete. */
		if(loadedMusic >= audioTotal
			&& loadedData >= imageTotal)
			{mode = GameState.BATTLE_MODE;}
		}

	/**
	 * DreamLanders take their machinate step instead of run. A FOLLOWCAMERA interrupt pans 10
	 * pixels per frame to centre its DreamLander and is cleared once a pan no longer moves the
	 * view, at the target or at a field edge. Otherwise the animation queue advances, and battle
	 * resumes when the queue empties.
	 */
	private void runCutScene()
		{
		final int halfWidth = getWidth()>>1;
		final int halfHeight = getHeight()>>1;

		/* Run objects. */
		/* Execute main events. */
		for(Fixture F : fx)
			{
			if(F instanceof DreamLander)
				{((DreamLander)F).machinate(fx);}
			else
				{((FieldMobile)F).run(fx);}
			}

		for(Fixture F : fx)
			{((FieldMobile)F).slated();}

		/* Perform interrupt control on the cutscene. */
		fx.rotate();

		/* Handle cutscene specific interrupts. */
		switch(fx.getInterrupt())
			{
			case FOLLOWCAMERA:
				{
				DreamLander DL = (DreamLander)fx.getInterruptVar();
				int viewOriginalX = viewX, viewOriginalY = viewY;
				panCameraToX(DL.getMidX()-halfWidth, DL.getMidX()-halfWidth, (byte)10);
				panCameraToY(DL.getMidY()-halfHeight, DL.getMidY()-halfHeight, (byte)10);

				if(viewOriginalX == viewX && viewOriginalY == viewY)
					{fx.clearInterrupt();}
				}
			break;

			default:
			if(animate())
				{mode = GameState.BATTLE_MODE;}
			}

		/* Get ready and return. */
		startpaint();
		drawScene();
		drawPlayers();
		mypaint();
		}

	/**
	 * While the head animation reports done it is removed. When none remain, the queue is dropped
	 * and true is returned. The queue must exist and hold at least one animation, otherwise
	 * getFirst throws.
	 */
	private boolean animate()
		{
		while(animation.getFirst().animate(statGraph))
			{
			animation.remove(0);

			/* Is there no more dialogue left? */
			if(animation.isEmpty())
				{
				unanimate();
				return true;
				}
			}

		return false;
		}

	/**
	 * Appends to the queue, creating it if needed, so animations added while others play wait
	 * their turn. ANIMATION and STORYSCENE also close any open dialogue.
	 */
	protected void animate(GameState M, Animation... animations)
		{
		mode = M;

		switch(mode)
			{
			case ANIMATION:
			case STORYSCENE:
			/* Clear the last dialogue tag. */
			endDialogue();
			}

		if(animation == null)
			{animation = new LinkedList<Animation>();}

		for(int x = 0; x < animations.length; x++)
			{animation.add(animations[x]);}
		}

	/**
	 * In battle the animations play as a cutscene over the running field; otherwise they play as
	 * ANIMATION over the static graphics.
	 */
	protected void animate(Animation... animations)
		{
		animate(mode == GameState.BATTLE_MODE
			? GameState.CUTSCENE
			: GameState.ANIMATION,
			animations);
		}

	/**
	 * A null queue is how animationEvent tells that no animation is pending.
	 */
	protected void unanimate()
		{
		animation = null;
		}

	protected void endDialogue()
		{
		/* Remove the last dialogue tag. */
		if(dialogue != null)
			{
			statGraph.doom(dialogue);
			dialogue = null;
			}
		}

	/**
	 * Respawns in the current scene at the last door passed. mode is set to BATTLE_MODE first, so
	 * changeScene keeps it there instead of going through the preloader.
	 */
	protected void playerDied()
		{
		/* Upon death, simply
		 * throw player out of the door
		 * he was last using. */
		mode = GameState.BATTLE_MODE;
		sprite.loseLife();
		sprite.reset();
		changeScene(stage.getSceneNumber(), lastDoor);
		}

	/**
	 * Takes the old sprite out of fx and readies it back in through doomFrom and readyTo, then
	 * makes the replacement the controlled sprite. It centres the view on the new sprite, loads it
	 * into the menu, and shows DISPLAY_TAG for waitPeriod frames.
	 */
	protected void tagOut(byte waitPeriod, GoodGuy replacement)
		{
		SND_GET_ABILITY.play();

		mode = GameState.DISPLAY_TAG;
		loaderWait = waitPeriod;

		/* General properties reset to standard locks. */
		sprite.stop();

		sprite.doomFrom(fx);
		sprite.readyTo(fx);

		sprite = replacement;

		/* Reset the scroller spot. */
		changeViewX(sprite.getMidX()-(getWidth()>>1));
		changeViewY(sprite.getMidY()-(getHeight()>>1));

		menu.load(sprite);
		}

	/**
	 * Clamps the view origin to the range 0 to fieldLimitX and keeps viewFarX one applet width
	 * minus one beyond it. With fieldLimitX 960, newX -40 gives 0 and newX 1000 gives 960. When
	 * the field is no wider than the applet, out-of-range requests leave the centred view
	 * unchanged.
	 */
	private void changeViewX(int newX)
		{
		if(viewX != newX)
			{
			if(newX < 0)
				{
				if(fieldLimitX > 0)
					{
					viewX = 0;
					viewFarX = getWidth()-1;
					}
				}
			else if(newX > fieldLimitX)
				{
				if(fieldLimitX > 0)
					{
					viewX = fieldLimitX;
					viewFarX = getWidth()+fieldLimitX-1;
					}
				}
			else
				{
				viewX = newX;
				viewFarX = getWidth()+viewX-1;
				}
			}
		}

	/**
	 * Same clamp vertically, against fieldLimitY.
	 */
	private void changeViewY(int newY)
		{
		if(viewY != newY)
			{
			if(newY < 0)
				{
				if(fieldLimitY > 0)
					{
					viewY = 0;
					viewFarY = getHeight()-1;
					}
				}
			else if(newY > fieldLimitY)
				{
				if(fieldLimitY > 0)
					{
					viewY = fieldLimitY;
					viewFarY = getHeight()+fieldLimitY-1;
					}
				}
			else
				{
				viewY = newY;
				viewFarY = getHeight()+viewY-1;
				}
			}
		}

	/**
	 * Moves the view at most speed pixels toward the interval from determineLeft to
	 * determineRight, never past its near edge, and leaves a view already inside it alone. At
	 * viewX 100 with speed 5 and a range starting at 103, the view lands on 103.
	 */
	private void panCameraToX(int determineLeft, int determineRight, byte speed)
		{
		if(viewX < determineLeft)
			{changeViewX(viewX+speed > determineLeft ? determineLeft : viewX+speed);}
		else if(viewX > determineRight)
			{changeViewX(viewX-speed < determineRight ? determineRight : viewX-speed);}
		}

	private void panCameraToY(int determineUp, int determineDown, byte speed)
		{
		if(viewY < determineUp)
			{changeViewY(viewY+speed > determineUp ? determineUp : viewY+speed);}
		else if(viewY > determineDown)
			{changeViewY(viewY-speed < determineDown ? determineDown : viewY-speed);}
		}

	/**
	 * Releases the box with the same bounds boxIn received when the camera settled. For that
	 * reason callers run it before changing fixedCameraX or the far origins.
	 */
	private final void unfixCamera()
		{
		fx.boxIn(false,
			fixedCameraX,
			fixedCameraY,
			fixedCameraFarX+getWidth()-1,
			fixedCameraFarY+getHeight()-1);
		}

	/**
	 * Entry points for subclasses to put screen-fixed graphics on the static wheel, which is drawn
	 * over the field.
	 */
	protected final void addStaticGraphic(Fixture FO)
		{
		statGraph.ready(FO);
		}

	protected final void addBottomStaticGraphic(Fixture FO)
		{
		statGraph.preready(FO);
		}

	/**
	 * Lets a click or a key act on animations. An EventAnimation at the head has its handler run.
	 * Otherwise, an EventSkipAnimation at the tail has its handler run and becomes the only queued
	 * animation, which skips the rest. The tail is cast to EventAnimation, so an
	 * EventSkipAnimation must also be one.
	 */
	private void animationEvent()
		{
		if(animation != null)
			{
			if(animation.getFirst() instanceof EventAnimation)
				{((EventAnimation)animation.getFirst()).eventHandler();}
			else if(animation.getLast() instanceof EventSkipAnimation)
				{
				EventAnimation EA =
				((EventAnimation)animation.getLast());
				EA.eventHandler();
				animation = new LinkedList<Animation>();
				animation.add(EA);
				}
			}
		}

	/**
	 * Receives the click codes of widgets other than the music toggle, for clicks and for
	 * mouse-over and mouse-out changes.
	 */
	protected abstract void mouseInteract(byte ccode);

	public final void mouseEntered(MouseEvent ME)
		{
		}

	public final void mouseExited(MouseEvent ME)
		{
		}

	public final void mouseDragged(MouseEvent ME)
		{
		}

	public final void mousePressed(MouseEvent ME)
		{
		}

	public final void mouseClicked(MouseEvent ME)
		{
		}

	/**
	 * The first Mouseable under the pointer whose onClick accepts the click consumes it: the music
	 * toggle restarts or stops the music, and any other widget goes to mouseInteract. A release
	 * that no widget accepts goes to animationEvent, so a click anywhere else can skip animations.
	 */
	public final void mouseReleased(MouseEvent ME)
		{
		/* Test for buttons. */
		synchronized(statGraph)
		{
		for(Fixture FO : statGraph)
			{
			if(FO instanceof Mouseable && FO.collide(ME.getX(), ME.getY()))
				{
				Mouseable MO = (Mouseable)FO;
				if(MO.onClick(
					!ME.isPopupTrigger(),
					ME.getX(),
					ME.getY()))
					{
					switch(MO.getClickCode())
						{
						case CC_MUSIC_TOGGLE:
						// playMusic is read after onClick has handled the click, so playMIDI
						// receives either the remembered track or null.
						playMIDI(playMusic() ? bgMusic : null);
						break;

						default:
						mouseInteract(MO.getClickCode());
						}

					return;
					}
				}
			}
		}

		animationEvent();
		}

	/**
	 * Compares the previous and the current pointer position against each Mouseable to detect
	 * entry and exit. The first widget whose onMouseOver or onMouseOut returns true passes its
	 * code to mouseInteract, except the music toggle, and ends the scan. The last position is
	 * stored even when nothing changed.
	 */
	public final void mouseMoved(MouseEvent ME)
		{
		/* Test for mouse over and out events. */
		synchronized(statGraph)
		{
		for(Fixture FO : statGraph)
			{
			if(!(FO instanceof Mouseable))
				{continue;}

			Mouseable MO = (Mouseable)FO;

			boolean preOver = FO.collide(lastMouseX, lastMouseY);
			boolean postOver = FO.collide(ME.getX(), ME.getY());

			if(!preOver && postOver)
				{
				if(!MO.onMouseOver(ME.getX(), ME.getY()))
					{continue;}
				}
			else if(preOver && !postOver)
				{
				if(!MO.onMouseOut(ME.getX(), ME.getY()))
					{continue;}
				}
			else
				{continue;}

			switch(MO.getClickCode())
				{
				case CC_MUSIC_TOGGLE:
				break;

				default:
				mouseInteract(MO.getClickCode());
				}

			break;
			}
		}

		lastMouseX = ME.getX();
		lastMouseY = ME.getY();
		}

	/* Each held key is tracked as bit (1 << key index) in keys. */
	public final void keyPressed(KeyEvent KE)
		{
		// Outside battle, any key only drives animationEvent. In battle, each movement or action
		// key sends keyDown once and sets its bit, so auto-repeat sends nothing more until
		// keyReleased clears the bit. The bits are up 0x01, right 0x02, down 0x04, left 0x08,
		// action 0x10, base action 0x20 and copy action 0x40.
		if(mode == GameState.BATTLE_MODE)
			{
			switch(KE.getKeyCode())
			{
			case KeyEvent.VK_UP:
			case KeyEvent.VK_W:
			if((keys & 0x01) == 0)
				{
				sprite.keyDown(DreamLander.KEY_UP);
				keys |= 0x01;
				}
			break;

			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_A:
			if((keys & 0x08) == 0)
				{
				sprite.keyDown(DreamLander.KEY_LEFT);
				keys |= 0x08;
				}
			break;

			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_D:
			if((keys & 0x02) == 0)
				{
				sprite.keyDown(DreamLander.KEY_RIGHT);
				keys |= 0x02;
				}
			break;

			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_S:
			if((keys & 0x04) == 0)
				{
				sprite.keyDown(DreamLander.KEY_DOWN);
				keys |= 0x04;
				}
			break;

			case KeyEvent.VK_C:
			if((keys & 0x40) == 0)
				{
				sprite.keyDown(DreamLander.KEY_COPY_ACTION);
				keys |= 0x40;
				}
			break;

			case KeyEvent.VK_Z:
			case KeyEvent.VK_SPACE:
			if((keys & 0x10) == 0)
				{
				sprite.keyDown(DreamLander.KEY_ACTION);
				keys |= 0x10;
				}
			break;

			// Shift and Control cycle the ability forward and back and call menu.resetSpecial.
			// They set no bit, so every repeated press cycles again.
			case KeyEvent.VK_SHIFT:
			sprite.cycleAbility((byte)1);
			menu.resetSpecial();
			break;

			case KeyEvent.VK_CONTROL:
			sprite.cycleAbility((byte)-1);
			menu.resetSpecial();
			break;

			case KeyEvent.VK_M:
			case KeyEvent.VK_N:
			case KeyEvent.VK_B:
			case KeyEvent.VK_V:
			case KeyEvent.VK_X:
			case KeyEvent.VK_COMMA:
			case KeyEvent.VK_PERIOD:
			if((keys & 0x20) == 0)
				{
				sprite.keyDown(DreamLander.KEY_BASE_ACTION);
				keys |= 0x20;
				}
			break;

			// Enter completes a dialogue that is still in progress.
			case KeyEvent.VK_ENTER:
			if(dialogue != null && !dialogue.isFinished())
				{dialogue.goToEnd();}
			break;
			}
			}
		else
			{animationEvent();}
		}

	public final void keyReleased(KeyEvent KE)
		{
		// Bits are cleared in every mode, but keyUp reaches the sprite only in battle with a
		// sprite set.
		boolean check = sprite != null && mode == GameState.BATTLE_MODE;
		switch(KE.getKeyCode())
			{
			case KeyEvent.VK_UP:
			case KeyEvent.VK_W:
			if(check)
				{sprite.keyUp(DreamLander.KEY_UP);}
			keys &= ~0x01;
			break;

			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_A:
			if(check)
				{sprite.keyUp(DreamLander.KEY_LEFT);}
			keys &= ~0x08;
			break;

			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_D:
			if(check)
				{sprite.keyUp(DreamLander.KEY_RIGHT);}
			keys &= ~0x02;
			break;

			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_S:
			if(check)
				{sprite.keyUp(DreamLander.KEY_DOWN);}
			keys &= ~0x04;
			break;

			case KeyEvent.VK_C:
			if(check)
				{sprite.keyUp(DreamLander.KEY_COPY_ACTION);}
			keys &= ~0x40;
			break;

			case KeyEvent.VK_Z:
			case KeyEvent.VK_SPACE:
			if(check)
				{sprite.keyUp(DreamLander.KEY_ACTION);}
			keys &= ~0x10;
			break;

			case KeyEvent.VK_M:
			case KeyEvent.VK_N:
			case KeyEvent.VK_B:
			case KeyEvent.VK_V:
			case KeyEvent.VK_X:
			case KeyEvent.VK_COMMA:
			case KeyEvent.VK_PERIOD:
			if(check)
				{sprite.keyUp(DreamLander.KEY_BASE_ACTION);}
			keys &= ~0x20;
			break;

			/* Active RPG style pause or end pause. */
			case KeyEvent.VK_P:
			// P pauses on release rather than on press, and only during battle, through
			// presetInterrupt.
			if(mode == GameState.BATTLE_MODE)
				{fx.presetInterrupt(Battlefield.Interrupt.PAUSE);}
			break;
			}
		}

	public final void keyTyped(KeyEvent KE)
		{}

	/**
	 * Sends keyUp for each set bit below DreamLander.KEY_MAX, passing the bit index as the key
	 * value, then empties the mask.
	 */
	private final void releaseAllKeys()
		{
		for(byte x = 0; x < DreamLander.KEY_MAX; x++)
			{
			if((keys & (1 << x)) != 0)
				{sprite.keyUp(x);}
			}
		keys = 0;
		}

	public final void focusGained(FocusEvent FE)
		{
		}

	/**
	 * Losing focus during battle requests a pause, because key releases are not delivered to an
	 * unfocused applet.
	 */
	public final void focusLost(FocusEvent FE)
		{
		if(mode == GameState.BATTLE_MODE)
			{fx.presetInterrupt(Battlefield.Interrupt.PAUSE);}
		}

	/**
	 * Collects, runs pending finalizers, then collects again, so objects freed by finalizers are
	 * reclaimed as well.
	 */
	private final static void gc()
		{
		System.gc();
		System.runFinalization();
		System.gc();
		}

	/**
	 * Registers the shared images and the sounds listed here when load is true, and unregisters
	 * them when it is false. The other SND_ fields are not registered by this method.
	 */
	protected void registerImagery(boolean load)
		{
		for(byte index = 0; index < IMG_STAR.length; index++)
			{IMG_STAR[index].register(load);}

		for(byte index = 0; index < IMG_SMALLSTAR.length; index++)
			{IMG_SMALLSTAR[index].register(load);}

		/* General Images. */
		Portal.IMG_BLKRNDDOOR.register(load);

		/* Region for standard sound property groups. */
		SND_HIT.register(load);
		SND_BLIP.register(load);
		SND_SMALLBLIP.register(load);
		SND_BREAK.register(load);
		SND_BIGBREAK.register(load);
		SND_STARBREAK.register(load);
		SND_ENTER_DOOR.register(load);
		SND_GET_ITEM.register(load);
		SND_MINIBOSS_DEATH.register(load);
		SND_BOSS_DEATH.register(load);
		}
	}

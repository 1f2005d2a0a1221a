/*
 * Defines a playable fighter whose moves are built in the constructor as a table of Act objects
 * indexed by the ACT_ constants, covering walking, floating, four backdrop throws and optional
 * mace attacks. The mace moves take their spin data, size and images from the MaceKnight class
 * through loadOutsideGlobals, and the three mace slots are set to null when that lookup returns
 * null. At runtime, getControl gives the active move and getMoveDisplay its frame code, and
 * getDisplay, getSound and getEquipmentHandle each map that pair to an image, a sound or a hand
 * position. Catching an opposing BallAndChain with the dash grab switches to the German Suplex,
 * defeating a BallAndChain with that move grants the mace ability, and die removes it again.
 */
package com.tellevik.kirbj.charpack.bogg;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.GoodGuy;
import com.tellevik.kirbj.KirbyJ;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;
import com.tellevik.kirbj.ResourceImage;
import com.tellevik.kirbj.act.Act;
import com.tellevik.kirbj.act.AdjustAction;
import com.tellevik.kirbj.act.BackdropAction;
import com.tellevik.kirbj.act.BallAndChain;
import com.tellevik.kirbj.act.DashCaptureAction;
import com.tellevik.kirbj.act.EquipmentAction;
import com.tellevik.kirbj.act.EquipmentHandle;
import com.tellevik.kirbj.act.EquipmentSpin;
import com.tellevik.kirbj.act.HoldHub;
import com.tellevik.kirbj.act.MeleeAction;
import com.tellevik.kirbj.act.MeleeActionState;
import com.tellevik.kirbj.act.MeleeActionStep;
import com.tellevik.kirbj.act.MoveAction;
import com.tellevik.kirbj.act.ProjectShotAction;
import com.tellevik.kirbj.act.RamAction;
import com.tellevik.kirbj.act.RepeatingRequipAction;
import com.tellevik.kirbj.act.RequipShotAction;
import com.tellevik.kirbj.act.SizeAction;
import com.tellevik.kirbj.act.TetheredWeapon;

/**
 * Playable GoodGuy whose constructor fills the move slots and whose overrides react to
 * BallAndChain objects and pick images and sounds per move.
 */
public class SqueakyBogg extends GoodGuy
{
	public static final RelativeImage IMG_TALK = new ResourceImage(SqueakyBogg.class,
		"boggtalk.gif");
	
	/**
	 * Each pose comes as a left and a right image, and the two numbers passed with each file
	 * differ between the pair, so every facing carries its own values.
	 */
	public static final RelativeImage IMG_STAND_L = new ResourceImage(SqueakyBogg.class,
		"bogg_stand_l.gif", 8, 10);
	
	public static final RelativeImage IMG_STAND_R = new ResourceImage(SqueakyBogg.class,
		"bogg_stand_r.gif", 19, 10);
	
	public static final RelativeImage IMG_WALKU_L = new ResourceImage(SqueakyBogg.class,
		"bogg_walk1_l.gif", 3, 14);
	
	public static final RelativeImage IMG_WALKU_R = new ResourceImage(SqueakyBogg.class,
		"bogg_walk1_r.gif", 18, 14);
	
	public static final RelativeImage IMG_WALKD_L = new ResourceImage(SqueakyBogg.class,
		"bogg_walk2_l.gif", 15, 13);
	
	public static final RelativeImage IMG_WALKD_R = new ResourceImage(SqueakyBogg.class,
		"bogg_walk2_r.gif", 6, 13);
	
	public static final RelativeImage IMG_DUCK_L = new ResourceImage(SqueakyBogg.class,
		"bogg_duck_l.gif", 4, -16);
	
	public static final RelativeImage IMG_DUCK_R = new ResourceImage(SqueakyBogg.class,
		"bogg_duck_r.gif", 5, -16);
	
	public static final RelativeImage IMG_TAILD_L = new ResourceImage(SqueakyBogg.class,
		"bogg_tail_l.gif", 8, 14);
	
	public static final RelativeImage IMG_TAILD_R = new ResourceImage(SqueakyBogg.class,
		"bogg_tail_r.gif", 3, 14);
	
	public static final RelativeImage IMG_BACK_L = new ResourceImage(SqueakyBogg.class,
		"bogg_back_l.gif", 10, 7);
	
	public static final RelativeImage IMG_BACK_R = new ResourceImage(SqueakyBogg.class,
		"bogg_back_r.gif", 22, 7);
	
	public static final RelativeImage IMG_OPENM_L = new ResourceImage(SqueakyBogg.class,
		"bogg_openm_l.gif", 7, 20);
	
	public static final RelativeImage IMG_OPENM_R = new ResourceImage(SqueakyBogg.class,
		"bogg_openm_r.gif", 25, 20);
	
	public static final RelativeImage IMG_INFLATEU_L = new ResourceImage(SqueakyBogg.class,
		"bogg_inflateu_l.gif", 7, 15);
	
	public static final RelativeImage IMG_INFLATEU_R = new ResourceImage(SqueakyBogg.class,
		"bogg_inflateu_r.gif", 27, 15);
	
	public static final RelativeImage IMG_INFLATED_L = new ResourceImage(SqueakyBogg.class,
		"bogg_inflated_l.gif", 6, 14);
	
	public static final RelativeImage IMG_INFLATED_R = new ResourceImage(SqueakyBogg.class,
		"bogg_inflated_r.gif", 22, 14);
	
	public static final RelativeImage IMG_FALLBACK_L = new ResourceImage(SqueakyBogg.class,
		"bogg_fallback_l.gif", 6, 16);
	
	public static final RelativeImage IMG_FALLBACK_R = new ResourceImage(SqueakyBogg.class,
		"bogg_fallback_r.gif", 16, 16);
	
	public static final RelativeImage IMG_DIVE_L = new ResourceImage(SqueakyBogg.class,
		"bogg_dive_l.gif", 8, 27);
	
	public static final RelativeImage IMG_DIVE_R = new ResourceImage(SqueakyBogg.class,
		"bogg_dive_r.gif", 5, 27);
	
	/**
	 * Left image first, right image second; passed to the Vile Plume shot and registered one by
	 * one in registerImagery.
	 */
	public static final RelativeImage[] IMG_AIRPELLET = {
		new ResourceImage(SqueakyBogg.class, "vile_plume_l.gif", 0, 0),
		new ResourceImage(SqueakyBogg.class, "vile_plume_r.gif", 13, 0)
	};
	
	/**
	 * Hold codes are what getEquipmentHandle returns, an index into HANDLES.
	 */
	private static final byte HOLD_NORMAL = 0;
	private static final byte HOLD_FORWARD = 1;
	private static final byte HOLD_BACK = 2;
	private static final byte HOLD_DOWN = 3;
	
	/**
	 * Array order must match the HOLD_ codes, since getEquipmentHandle returns the index:
	 * HOLD_NORMAL picks entry 0, HOLD_DOWN entry 3. The array goes with MACE_SPIN into
	 * buildEquipmentHandles for the Wield Mace action.
	 */
	private static final EquipmentHandle[] HANDLES = {
		new EquipmentHandle(-10, -10, EQH_NE),
		new EquipmentHandle(0, -5, EQH_NE),
		new EquipmentHandle(-15, -8, EQH_N),
		new EquipmentHandle(-5, 25, EQH_SE)
	};
	
	/**
	 * Three entries with the middle one null, shared by Wield Mace, Mace Spit and Mace.
	 */
	public static final RegisteredAudio[] MACE_SND = {
		KirbyJ.SND_HIT, null, KirbyJ.SND_BREAK
	};
	
	/**
	 * Slot indices into moves, used by the constructor, the display, sound and handle switches and
	 * the die and defeat logic; ACT_MAX is one past the highest index and is what startMoves
	 * receives.
	 */
	private static final byte ACT_WALK = 0;
	private static final byte ACT_BDRP = 1;
	private static final byte ACT_PUFF = 2;
	private static final byte ACT_DUCK = 3;
	private static final byte ACT_TAIL = 4;
	private static final byte ACT_SPRG = 5;
	private static final byte ACT_FLOT = 6;
	private static final byte ACT_GSPX = 7;
	private static final byte ACT_BDDT = 8;
	private static final byte ACT_SSFL = 9;
	private static final byte ACT_BBRK = 10;
	private static final byte ACT_BDR2 = 11;
	private static final byte ACT_HDBT = 12;
	private static final byte ACT_MACE = 13;
	private static final byte ACT_MCSP = 14;
	private static final byte ACT_SPWK = 15;
	private static final byte ACT_MAX = 16;
	
	/**
	 * Dash grab used as the ability, base, action and copy move, extended so that an opposing ball
	 * and chain can also be caught.
	 */
	private static class CustomDashCaptureAction extends DashCaptureAction
	{
		public CustomDashCaptureAction(DreamLander owner)
		{
			super(owner, "Backdrop", (short)0, 16, RamAction.MOMENTUM, 4, 8, (byte)6,
				(byte)6, (byte)0, (byte)104, true, (byte)27, (byte)11);
		}
		
		@Override
		protected boolean capture(FieldMobile target, Battlefield field)
		{
			// The inherited capture is tried first, so the ball-and-chain case runs only when it
			// fails.
			if (super.capture(target, field))
			{
				return true;
			}
		
			// Catching an enemy ball and chain destroys it and turns into a German Suplex
			if (target instanceof BallAndChain && !owner.sameSide((BallAndChain)target) && hold(target, field))
			{
				((BallAndChain)target).kill();
				// Facing is flipped before control passes to ACT_GSPX, and true is returned so the
				// catch counts as a capture.
				owner.setFace(!owner.getFace());
				owner.moveChangeAct(ACT_GSPX);
				
				return true;
			}
			
			return false;
		}
	}
	
	/**
	 * Passed to the GoodGuy constructor; its only entry is ACT_MCSP, the same move die strips.
	 */
	private static final byte[] LOSE_LIST = {
		ACT_MCSP
	};
	
	/**
	 * Passes the name, position, a 64 by 64 size, maxLife and LOSE_LIST to GoodGuy, then registers
	 * moves between startMoves and endMoves.
	 */
	public SqueakyBogg(int nx, int ny, short maxLife)
	{
		super("Squeaky Bogg", nx, ny, 64, 64, maxLife, LOSE_LIST);
		
		buildAbility(DreamLander.COPY_POISON,
			new DreamLander.CopyAbility[] {DreamLander.CopyAbility.BACKDROP});
		
		startMoves(ACT_MAX);
		
		// Walking chains to the duck, float, headbutt and tail spring slots; the crash link to the
		// headbutt carries the extra value 30.
		addStartMove(ACT_WALK, new MoveAction(this, "Trot", (short)0, 4, 10)
			.buildDuckMove(ACT_DUCK).buildUpAirMove(ACT_FLOT)
			.buildCrashMove(ACT_HDBT, (byte)30).buildDownAirMove(ACT_SPRG));
		
		// addFlyMove pairs float with ACT_PUFF, addDuckMove pairs duck with ACT_TAIL, and further
		// down addPlummetDownMove pairs the headbutt with ACT_SPRG.
		addFlyMove(ACT_FLOT, new MoveAction(this, "Inflate", (short)0, 4, 4, -1, 3, MoveAction.SLOWFLIGHT,
			(byte)31), ACT_PUFF);
		addDuckMove(ACT_DUCK, new SizeAction(this, "Duck", (short)0), ACT_TAIL);
		addActionMove(ACT_TAIL, new MeleeAction(this, "Tail Sweep", (short)0, (short)60,
			(byte)2, (byte)8, (short)145, (byte)1,
			new MeleeActionState[] {
				new MeleeActionState(64, 48, 0, 10, (short)6, (short)6,
					null)
			}));
		addPlummetMove(ACT_SPRG, new RamAction(this, "Tail Spring", (short)0, (short)60,
			(byte)2, RamAction.MOMENTUM, 10, 4, 0, RamAction.MOMENTUM, 30, (byte)-16,
			(byte)-16, (byte)18, (byte)-114,
			(byte)67));
		addPlummetDownMove(ACT_HDBT, new RamAction(this, "Flying Headbutt", (short)0,
			(short)90, (byte)3, RamAction.MOMENTUM, 10, 5, 0, RamAction.MOMENTUM, 5,
			(byte)-16, (byte)-16, (byte)5, (byte)-120,
			(byte)67).buildElements(DreamLander.COPY_PURORESU), ACT_SPRG);
		
		// Shoots IMG_AIRPELLET with the poison element, matching the COPY_POISON passed to
		// buildAbility.
		addUpActMove(ACT_PUFF, new ProjectShotAction(this, "Vile Plume", (short)0, 35,
			29, (short)40, (byte)2, (byte)8, 12,
			0, (short)17, (short)1, (byte)1, 10, -8,
			IMG_AIRPELLET, KirbyJ.SND_STD_HIT).buildElements(DreamLander.COPY_POISON));
		
		// This single instance later fills the ability, base, action and copy roles through
		// addAbility and the three set calls.
		addActionMove(ACT_BDRP, new CustomDashCaptureAction(this).
			buildElements(DreamLander.CopyAbility.BACKDROP));
		// All four throws share the same leading arguments and sound and differ in their step
		// lists; each is tagged with the BACKDROP ability.
		addCompleteMove(ACT_SSFL,
			new BackdropAction(this, "Sunset Flip", (short)0, (short)60, (short)60, (byte)16,
				(byte)8, (byte)16, (byte)15, KirbyJ.SND_STD_HIT,
				new MeleeActionState[] {
					new MeleeActionStep(12, -11, 64, 64, 12, 0, (short)-16, (short)3, (byte)83,
						null),
					new MeleeActionStep(15, -10, 64, 64, 12, 16, (short)2, (short)5, (byte)67,
						null),
					new MeleeActionStep(64, 64, -48, 32, (short)-16, (short)10, (byte)67,
						null),
					new MeleeActionStep(15, 10, 64, 64, 0, -42, (short)4, (short)67,
						null),
					new MeleeActionStep(15, 20, 64, 64, 16, -32, (short)-14, (short)-16, (byte)67,
						null),
					new MeleeActionStep(0, 0, 64, 64, 21, 32, (short)5, (short)8, (byte)32,
						(byte)67, null),
					new MeleeActionStep(-8, -7, 64, 64, 32, 0, (short)1, null)
				}).buildElements(DreamLander.CopyAbility.BACKDROP));
		// Reached from the ball-and-chain catch in CustomDashCaptureAction as well as from the
		// Backdrop hub; defeat compares against this exact instance.
		addCompleteMove(ACT_GSPX,
			new BackdropAction(this, "German Suplex", (short)0, (short)60, (short)60, (byte)16,
				(byte)8, (byte)16, (byte)15, KirbyJ.SND_STD_HIT,
				new MeleeActionState[] {
					new MeleeActionStep(-18, -10, 64, 64, 16, -32, (short)-16, (short)7, (byte)1,
						(byte)83, null),
					new MeleeActionStep(-13, -268435456, 64, 64, 0, -42, (short)-16, (short)8, (byte)67,
						null),
					new MeleeActionStep(-13, -268435456, 64, 64, -96, -16, (short)-16, (short)2, (byte)67,
						null),
					new MeleeActionStep(-268435456, 25, 64, 64, -64, 32, (short)-14, (short)-16, (byte)67,
						null),
					new MeleeActionStep(0, 0, 64, 64, -64, 21, (short)3, (short)5, (byte)32,
						(byte)67, null),
					new MeleeActionStep(8, -7, 64, 64, -64, 16, (short)1, null)
				}).buildElements(DreamLander.CopyAbility.BACKDROP));
		addCompleteMove(ACT_BDDT,
			new BackdropAction(this, "DDT", (short)0, (short)60, (short)60, (byte)16,
				(byte)8, (byte)16, (byte)15, KirbyJ.SND_STD_HIT,
				new MeleeActionState[] {
					new MeleeActionStep(-1, -10, 64, 64, -42, -6, (short)-14, (short)3, (byte)67,
						null),
					new MeleeActionStep(0, -268435456, 64, 64, -48, -7, (short)-14, (short)5, (byte)67,
						null),
					new MeleeActionStep(0, 20, 64, 64, -51, 0, (short)-14, (short)-16, (byte)67,
						null),
					new MeleeActionStep(0, 0, 64, 64, -51, 8, (short)5, (short)7, (byte)32,
						(byte)67, null),
					new MeleeActionStep(10, 10, 64, 64, -64, 0, (short)1, null)
				}).buildElements(DreamLander.CopyAbility.BACKDROP));
		// The one throw that passes 7 where the other three pass 15 in the same argument position.
		addCompleteMove(ACT_BBRK,
			new BackdropAction(this, "Backbreaker", (short)0, (short)60, (short)60, (byte)16,
				(byte)8, (byte)16, (byte)7, KirbyJ.SND_STD_HIT,
				new MeleeActionState[] {
					new MeleeActionStep(0, -15, 64, 64, -32, -32, (short)-14, (short)8, (byte)3,
						null),
					new MeleeActionStep(0, -268435456, 64, 64, -32, -38, (short)5, (short)15, (byte)3,
						null),
					new MeleeActionStep(0, 30, 64, 64, -32, -32, (short)-14, (short)-16, (byte)3,
						null),
					new MeleeActionStep(0, 1, 64, 64, -32, -25, (short)7, (short)9, (byte)32,
						(byte)3, null),
					new MeleeActionStep(0, -4, 64, 64, -32, -64, (short)1, null)
				}).buildElements(DreamLander.CopyAbility.BACKDROP));
		// Hub move whose HoldHub is given ACT_BBRK, listed with the four throws in the order
		// addDirMove receives them.
		addDirMove(ACT_BDR2, new HoldHub(this, "Backdrop", ACT_BBRK),
			ACT_BBRK, ACT_SSFL, ACT_BDDT, ACT_GSPX);
		
		// The mace moves borrow Mace Knight's resources and are dropped when they can't be loaded
		Object[] maceGlobals = loadOutsideGlobals("com.tellevik.kirbj.charpack.mace.MaceKnight",
			new String[] {
				"MACE_SPIN", "MACE_SIZE", "IMG_BALLNCHAIN", "IMG_BALLNCHAINR"
			});
		
		// A null result sends control to the else branch, which empties the three mace slots.
		if (maceGlobals != null)
		{
			// The casts follow the order of the requested names, spin table, size, then two image
			// arrays, so a change to the name list must keep this order.
			EquipmentSpin[] MACE_SPIN = (EquipmentSpin[])maceGlobals[0];
			int MACE_SIZE = (Integer)maceGlobals[1];
			RelativeImage IMG_BALLNCHAIN[] = (RelativeImage[])maceGlobals[2];
			RelativeImage IMG_BALLNCHAINR[] = (RelativeImage[])maceGlobals[3];
			
			// The shift binds after the addition, so this halves (height + MACE_SIZE). With a
			// height of 64 and a MACE_SIZE of 60 that is 124 >> 1 = 62, which puts maceY at -88.
			int maceY = -150 + (getHeight() + MACE_SIZE >> 1);
			
			// One wield action instance is shared by Mace Spit and Mace, so both refer to the same
			// object.
			EquipmentAction wieldAction = (EquipmentAction)new EquipmentAction(this, "Wield Mace", (short)0,
				(short)60, (byte)8, (byte)8, (byte)0, MACE_SND, buildEquipmentHandles(
				HANDLES, MACE_SPIN)).buildElements(DreamLander.COPY_CRUSH | DreamLander.COPY_PIERCE | DreamLander.COPY_WEAPON);
			
			// Mace Spit is MACE_SIZE square, fires BallAndChain objects with IMG_BALLNCHAIN, and
			// carries the crush, pierce and weapon elements.
			addUpDownActMove(ACT_MACE, new RequipShotAction(this, "Mace Spit", (short)0,
				MACE_SIZE, MACE_SIZE, (short)60, (byte)8, (byte)8, 17,
				0, (short)2, (short)249, (byte)1, MACE_SIZE, 0,
				IMG_BALLNCHAIN, MACE_SND, BallAndChain.class, wieldAction).buildGuide(7).
				buildElements(DreamLander.COPY_CRUSH | DreamLander.COPY_PIERCE | DreamLander.COPY_WEAPON));
			
			// The swing frames differ only in x offset and all sit at maceY: the forward side runs
			// -30, -6, 18 with its strike at 30 and uses IMG_BALLNCHAIN, while the back side runs
			// -56, -78 with its strike at -90 and uses IMG_BALLNCHAINR.
			MeleeActionState ballRelax = new MeleeActionState(MACE_SIZE, MACE_SIZE, -30, maceY,
				(short)1, IMG_BALLNCHAIN);
			MeleeActionState ballMid = new MeleeActionState(MACE_SIZE, MACE_SIZE, -6, maceY,
				(short)1, IMG_BALLNCHAIN);
			MeleeActionState ballForward = new MeleeActionState(MACE_SIZE, MACE_SIZE, 18, maceY,
				(short)1, IMG_BALLNCHAIN);
			MeleeActionStep ballStrike = new MeleeActionStep(MACE_SIZE, MACE_SIZE, 30, maceY,
				(short)-16, (short)1, (byte)32, (byte)27, IMG_BALLNCHAIN);

			MeleeActionState ballBack = new MeleeActionState(MACE_SIZE, MACE_SIZE, -56, maceY,
				(short)1, IMG_BALLNCHAINR);
			MeleeActionState ballLeft = new MeleeActionState(MACE_SIZE, MACE_SIZE, -78, maceY,
				(short)1, IMG_BALLNCHAINR);
			MeleeActionStep ballLeftStrike = new MeleeActionStep(MACE_SIZE, MACE_SIZE, -90, maceY,
				(short)-16, (short)1, (byte)32, (byte)27, IMG_BALLNCHAINR);
			
			// The twelve frames swing out and back on one side, then on the other, with the
			// strikes fifth-from-start minus one and tenth, positions 4 and 10, reusing the same
			// state objects. The close attack range is MACE_SIZE << 1, so a size of 40 gives 80 by
			// 40.
			addAdjustableMove(ACT_MCSP, new RepeatingRequipAction(this, "Mace", (short)0,
				(short)60, (byte)8, (byte)8, (short)249, (byte)0,
				TetheredWeapon.class, wieldAction, MACE_SND,
				new MeleeActionState[] {
					ballRelax, ballMid, ballForward, ballStrike, ballForward, ballMid, ballRelax,
					ballBack, ballLeft, ballLeftStrike, ballLeft, ballBack
				}).buildReleaseMove(ACT_MACE).buildQuickMove(ACT_MACE, (byte)1).
				buildInitialMove(ACT_MACE).buildAerialAttack(ACT_MACE).
				buildCloseAttack(ACT_MACE, MACE_SIZE << 1, MACE_SIZE).buildElements(DreamLander.COPY_CRUSH | DreamLander.COPY_PIERCE | DreamLander.COPY_WEAPON), ACT_SPWK);
			
			// Spin Walk and Mace name each other: the adjustable move points to ACT_SPWK and the
			// adjusting move points back to ACT_MCSP.
			addAdjustingMove(ACT_SPWK, new AdjustAction(this, "Spin Walk", (short)0, 2, 10,
				ACT_MCSP), ACT_MCSP);
		}
		else
		{
			// Clears the three slots the mace branch would have filled.
			moves[ACT_MACE] = null;
			moves[ACT_MCSP] = null;
			moves[ACT_SPWK] = null;
		}
		
		// ACT_BDRP fills the ability, base, action and copy roles below, and ACT_WALK the walk
		// role.
		addAbility(ACT_BDRP);
		
		setWalkMove(ACT_WALK);
		setBaseMove(ACT_BDRP);
		setActionMove(ACT_BDRP);
		setCopyMove(ACT_BDRP);
		
		// Lists ACT_WALK and ACT_SPWK, then ACT_BDRP and ACT_MCSP, in matching positions.
		endMoves(new byte[] {ACT_WALK, ACT_SPWK}, new byte[] {ACT_BDRP, ACT_MCSP});		
	}
	
	/**
	 * Adds immunity to BallAndChain only while ACT_BDRP is in use, the same move whose capture can
	 * catch a ball and chain.
	 */
	@Override
	public boolean isRamImmune(FieldMobile target)
	{
		return super.isRamImmune(target) ||
			(isUsing(ACT_BDRP) && (target instanceof BallAndChain));
	}
	
	@Override
	protected boolean die(DreamLander killer, DreamLander.CopyAbility killingPower, int dam,
		Battlefield field)
	{
		// The ability changes run only when the inherited die reports true, and that result is
		// passed on unchanged.
		if (super.die(killer, killingPower, dam, field))
		{
			if (hasAbility(ACT_MCSP))
			{
				removeAbility(ACT_MCSP);
			}
			
			// Removing ACT_MCSP can leave actnMove naming an ability no longer held, and in that
			// case cycleAbility is called with -1.
			if (!hasAbility(this.actnMove))
			{
				cycleAbility((byte)-1);
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Grants ACT_MCSP only when the finishing act is the very instance stored in moves[ACT_GSPX]
	 * and the victim is a BallAndChain; any other defeat does nothing.
	 */
	public void defeat(FieldMobile victim, Act finishing, Battlefield field)
	{
		if (finishing == moves[ACT_GSPX] && (victim instanceof BallAndChain))
		{
			gainAbility(finishing, field, ACT_MCSP);
		}
	}
	
	/**
	 * Each id has a small table keyed by the current move, and any pair not listed breaks out to
	 * the null at the end. For example SND_HITGRND gives SND_BOUNCE during ACT_HDBT but null
	 * during ACT_FLOT, while SND_RUN gives SND_RUN for every move.
	 */
	public RegisteredAudio getSound(byte id)
	{
		byte control = getControl();
		
		switch (id)
		{
			case Act.SND_AIRBORNE:
				if (control == ACT_WALK)
				{
					return KirbyJ.SND_JUMP;
				}
				break;
			case Act.SND_HITGRND:
				switch(control)
				{
					case ACT_WALK:
						return KirbyJ.SND_LAND;
					case ACT_SPRG:
					case ACT_HDBT:
						return KirbyJ.SND_BOUNCE;
				}
				break;
			case Act.SND_RUN:
				return KirbyJ.SND_RUN;
			case Act.SND_START:
				switch (control)
				{
					case ACT_BDRP:
					case ACT_MACE:
						return KirbyJ.SND_INMOUTH;
					case ACT_PUFF:
						return KirbyJ.SND_PUFF;
					case ACT_TAIL:
						return KirbyJ.SND_HIT;
					case ACT_FLOT:
						return KirbyJ.SND_FLAP;
					case ACT_GSPX:
					case ACT_BDDT:
						return KirbyJ.SND_BLIP;
					case ACT_SSFL:
					case ACT_BBRK:
						return KirbyJ.SND_JUMP;					
				}
				break;
			case Act.SND_HITFOE:
				switch (control)
				{
					case ACT_TAIL:
					case ACT_GSPX:
					case ACT_BDDT:
					case ACT_SSFL:
					case ACT_BBRK:
					case ACT_BDR2:
						return KirbyJ.SND_HIT;
					case ACT_SPRG:
						return KirbyJ.SND_BOUNCE;
					case ACT_HDBT:
						return KirbyJ.SND_BREAK;
				}
				break;
			case Act.SND_EVENT:
				switch (control)
				{
					case ACT_GSPX:
					case ACT_BDDT:
					case ACT_SSFL:
						return KirbyJ.SND_BIGBREAK;
					case ACT_BBRK:
						return KirbyJ.SND_BREAK;
					case ACT_MCSP:
					case ACT_SPWK:
						return KirbyJ.SND_WING;
				}
				break;
			case Act.SND_JUMP1:
			case Act.SND_JUMP3:
			case Act.SND_FALL4:
				if (control == ACT_FLOT)
				{
					return KirbyJ.SND_FLAP;
				}
				break;
		}
		
		return null;
	}
	
	/**
	 * Returns -1 for the grab, duck and every throw, otherwise an index into HANDLES. For example
	 * walking on IMG_JUMP2 returns HOLD_BACK, which selects HANDLES[2].
	 */
	public byte getEquipmentHandle()
	{
		byte moveDisplay = getMoveDisplay();
		byte control = getControl();
		
		switch (control)
		{
			case ACT_BDRP:
			case ACT_DUCK:
			case ACT_GSPX:
			case ACT_BDDT:
			case ACT_SSFL:
			case ACT_BBRK:
			case ACT_BDR2:
				return -1;
			// These moveDisplay values must match the inflate-up frames in getDisplay's ACT_FLOT
			// case, or the held mace will not follow the pose.
			case ACT_FLOT:
				switch (moveDisplay)
				{
					case Act.IMG_WALK4:
					case Act.IMG_JUMP1:
					case Act.IMG_JUMP3:
					case Act.IMG_FALL4:
						return HOLD_FORWARD;
					default:
						return HOLD_NORMAL;
				}
			case ACT_HDBT:
				return HOLD_DOWN;
			default:
				// Being hurt is checked only in the default branch, so float and headbutt keep
				// their own handles while hurting.
				if (isHurting())
				{
					return HOLD_BACK;
				}
				if (control == ACT_WALK)
				{
					switch (moveDisplay)
					{
						case Act.IMG_WALK1:
						case Act.IMG_JUMP1:
						case Act.IMG_JUMP2:
						case Act.IMG_JUMP3:
						case Act.IMG_JUMP4:
							return HOLD_BACK;
					}
				}
				return HOLD_NORMAL;
		}
	}
	
	/**
	 * Zero life returns the fall-back pose before any move is looked at. Moves without their own
	 * case, walking and Spin Walk, and Vile Plume through its break, reach the hurt check and the
	 * shared frame table at the end.
	 */
	public RelativeImage getDisplay()
	{
		boolean left = !getFace();
		
		if (getLife() == 0)
		{
			return left ? IMG_FALLBACK_L : IMG_FALLBACK_R;
		}

		byte moveDisplay = getMoveDisplay();
		byte control = getControl();
		
		switch (control)
		{
			case ACT_BDRP:
				switch (moveDisplay)
				{
					case Act.IMG_WALK1:
					case Act.IMG_WALK2:
					case Act.IMG_WALK3:
					case Act.IMG_WALK4:
						return left ? IMG_OPENM_L : IMG_OPENM_R;
						
					default:
						return left ? IMG_WALKD_L : IMG_WALKD_R;
				}
				
			case ACT_PUFF:
				break;
				
			case ACT_DUCK:
				return left ? IMG_DUCK_L : IMG_DUCK_R;
			
			case ACT_TAIL:
				return left ? IMG_BACK_R : IMG_BACK_L;
			
			case ACT_SPRG:
				return left ? IMG_TAILD_L : IMG_TAILD_R;
			
			case ACT_FLOT:
				switch (moveDisplay)
				{
					case Act.IMG_WALK4:
					case Act.IMG_JUMP1:
					case Act.IMG_JUMP3:
					case Act.IMG_FALL4:
						return left ? IMG_INFLATEU_L : IMG_INFLATEU_R;
				}
				
				return left ? IMG_INFLATED_L : IMG_INFLATED_R;
				
			case ACT_GSPX:
				switch (moveDisplay)
				{
					case Act.IMG_NON:
						return left ? IMG_WALKU_L : IMG_WALKU_R;
					case Act.IMG_HIT_U:
						return left ? IMG_TAILD_L : IMG_TAILD_R;
					default:
						return left ? IMG_FALLBACK_L : IMG_FALLBACK_R;
				}
				
			case ACT_BDDT:
				switch (moveDisplay)
				{
					case Act.IMG_NON:
					case Act.IMG_HIT_U:
						return left ? IMG_WALKU_L : IMG_WALKU_R;
				}
				return left ? IMG_TAILD_L : IMG_TAILD_R;
			
			case ACT_SSFL:
				switch (moveDisplay)
				{
					case Act.IMG_STAT1:
					case Act.IMG_STAT2:
					case Act.IMG_STAT3:
					case Act.IMG_STAT4:
						// During the stat frames the flip pose depends on movement: skid must be
						// nonzero and negative exactly when facing left. Facing left with skid -3
						// and jump -2 gives IMG_DIVE_L, while facing right with skid -3 falls
						// through to the open-mouth pose.
						if (getSkid() != 0 && left == (getSkid() < 0))
						{
							if (getJump() < 0)
							{
								return left ? IMG_DIVE_L : IMG_DIVE_R;
							}
							
							return left ? IMG_FALLBACK_L : IMG_FALLBACK_R;
						}
						break;
						
					case Act.IMG_HIT_D:
						return left ? IMG_FALLBACK_L : IMG_FALLBACK_R;
				}
				
				return left ? IMG_OPENM_L : IMG_OPENM_R;
			
			case ACT_BBRK:
				if (moveDisplay == Act.IMG_NON)
				{
					return left ? IMG_WALKU_L : IMG_WALKU_R;
				}
				return left ? IMG_DUCK_L : IMG_DUCK_R;
			
			case ACT_BDR2:
			case ACT_MACE:
				return left ? IMG_OPENM_L : IMG_OPENM_R;
			
			case ACT_HDBT:
				return left ? IMG_DIVE_L : IMG_DIVE_R;
			
			case ACT_MCSP:
				return left ? IMG_WALKD_L : IMG_WALKD_R;
		}
		
		if (isHurting())
		{
			return left ? IMG_FALLBACK_L : IMG_FALLBACK_R;
		}
		
		// Shared frame table for the moves that did not return above.
		switch (moveDisplay)
		{
			case Act.IMG_WALK1:
			case Act.IMG_JUMP1:
			case Act.IMG_JUMP2:
			case Act.IMG_JUMP3:
			case Act.IMG_JUMP4:
				return left ? IMG_WALKU_L : IMG_WALKU_R;
			case Act.IMG_HIT_U:
			case Act.IMG_HIT_S:
			case Act.IMG_HIT_D:
			case Act.IMG_HOLD:
				return left ? IMG_OPENM_L : IMG_OPENM_R;
			case Act.IMG_WALK3:
			case Act.IMG_FALL1:
			case Act.IMG_FALL2:
			case Act.IMG_FALL3:
			case Act.IMG_FALL4:
				return left ? IMG_WALKD_L : IMG_WALKD_R;
			default:
				return left ? IMG_STAND_L : IMG_STAND_R;
		}
	}

	/**
	 * Instance hook that forwards to the static registerImagery with the same flag.
	 */
	protected void regimg(boolean load)
	{
		registerImagery(load);
	}
	
	/**
	 * Static, so the images and sounds can be registered or released without an instance. Both
	 * facings, the pellets, the sounds, CookiesItem imagery and MaceKnight imagery are all
	 * switched by the same flag.
	 */
	public static void registerImagery(boolean load)
	{
		IMG_TALK.register(load);
		
		IMG_STAND_R.register(load);
		
		IMG_WALKU_R.register(load);
		IMG_WALKD_R.register(load);
		IMG_INFLATEU_R.register(load);
		IMG_INFLATED_R.register(load);
		IMG_OPENM_R.register(load);
		IMG_DUCK_R.register(load);
		IMG_BACK_R.register(load);
		IMG_DIVE_R.register(load);
		IMG_TAILD_R.register(load);
		IMG_FALLBACK_R.register(load);
		
		IMG_STAND_L.register(load);
		
		IMG_WALKU_L.register(load);
		IMG_WALKD_L.register(load);
		IMG_INFLATEU_L.register(load);
		IMG_INFLATED_L.register(load);
		IMG_OPENM_L.register(load);
		IMG_DUCK_L.register(load);
		IMG_BACK_L.register(load);
		IMG_DIVE_L.register(load);
		IMG_TAILD_L.register(load);
		IMG_FALLBACK_L.register(load);
		
		for (byte c = 0; c < IMG_AIRPELLET.length; c++)
		{
			IMG_AIRPELLET[c].register(load);
		}
		
		KirbyJ.SND_PUFF.register(load);
		KirbyJ.SND_INMOUTH.register(load);
		KirbyJ.SND_GET_ABILITY.register(load);
		KirbyJ.SND_RUN.register(load);
		KirbyJ.SND_HIT.register(load);
		KirbyJ.SND_FLAP.register(load);
		KirbyJ.SND_LAND.register(load);
		KirbyJ.SND_JUMP.register(load);
		KirbyJ.SND_SLIDE.register(load);
		KirbyJ.SND_BOUNCE.register(load);
		KirbyJ.SND_BREAK.register(load);
		KirbyJ.SND_WING.register(load);
		
		CookiesItem.registerImagery(load);

		// MaceKnight imagery is handled here by class name, matching the constructor's mace
		// branch, which reuses that class's images.
		registerOutsideImagery("com.tellevik.kirbj.charpack.mace.MaceKnight", load);
	}
}

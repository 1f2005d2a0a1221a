/*
 * A swallowing character built on Glutton: the constructor fills a move table indexed by the ACT_
 * byte codes, and the game then reads the current control code (getControl) and display code
 * (getMoveDisplay) to choose a sound, an image and an equipment handle. Defeating a foe with the
 * swallow move grants a copy move through defeat. The sceptre move exists only when the
 * SceptreKnight pack can be loaded at construction. Static imagery and sounds must be registered
 * through registerImagery before use, and it also forwards to the sceptre pack.
 */
package com.tellevik.kirbj.charpack.gooey;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.BouncingStar;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.Glutton;
import com.tellevik.kirbj.KirbyJ;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;
import com.tellevik.kirbj.ResourceAudio;
import com.tellevik.kirbj.ResourceImage;
import com.tellevik.kirbj.act.Act;
import com.tellevik.kirbj.act.BeamAction;
import com.tellevik.kirbj.act.CubeKickAction;
import com.tellevik.kirbj.act.EquipmentAction;
import com.tellevik.kirbj.act.EquipmentHandle;
import com.tellevik.kirbj.act.EquipmentSpin;
import com.tellevik.kirbj.act.FreezeStreamAction;
import com.tellevik.kirbj.act.GravityShot;
import com.tellevik.kirbj.act.HarpoonAction;
import com.tellevik.kirbj.act.MeleeActionSplit;
import com.tellevik.kirbj.act.MeleeActionState;
import com.tellevik.kirbj.act.MoveAction;
import com.tellevik.kirbj.act.ProjectShotAction;
import com.tellevik.kirbj.act.RamAction;
import com.tellevik.kirbj.act.RequipMeleeAction;
import com.tellevik.kirbj.act.SizeAction;
import com.tellevik.kirbj.act.SwallowAction;
import com.tellevik.kirbj.act.ThrowAction;

public class Gooey extends Glutton {

	//  Images
	public static final RelativeImage IMG_TALK = new ResourceImage(Gooey.class, "gooeytalk.gif");
	/**
	 * Poses come in _R and _L pairs because getDisplay picks between them with the facing flag, so
	 * a new pose needs both constants and both register calls in registerImagery.
	 */
	public static final RelativeImage IMG_STAND_R = new ResourceImage(Gooey.class, "gooey_stand_r.gif", 8, 2);
	public static final RelativeImage IMG_STAND_L = new ResourceImage(Gooey.class, "gooey_stand_l.gif", 8, 2);
	public static final RelativeImage IMG_JUMPU_R = new ResourceImage(Gooey.class, "gooey_jumpu_r.gif", 10, 6);
	public static final RelativeImage IMG_JUMPU_L = new ResourceImage(Gooey.class, "gooey_jumpu_l.gif", 5, 6);
	public static final RelativeImage IMG_JUMPD_R = new ResourceImage(Gooey.class, "gooey_jumpd_r.gif", 6, 9);
	public static final RelativeImage IMG_JUMPD_L = new ResourceImage(Gooey.class, "gooey_jumpd_l.gif", 4, 9);
	public static final RelativeImage IMG_OPENM_R = new ResourceImage(Gooey.class, "gooey_openm_r.gif", 5, 3);
	public static final RelativeImage IMG_OPENM_L = new ResourceImage(Gooey.class, "gooey_openm_l.gif", 8, 3);
	public static final RelativeImage IMG_DUCK_R = new ResourceImage(Gooey.class, "gooey_duck_r.gif", 15, -35);
	public static final RelativeImage IMG_DUCK_L = new ResourceImage(Gooey.class, "gooey_duck_l.gif", 15, -35);
	public static final RelativeImage IMG_SLIDE_R = new ResourceImage(Gooey.class, "gooey_slide_r.gif", 3, -9);
	public static final RelativeImage IMG_SLIDE_L = new ResourceImage(Gooey.class, "gooey_slide_l.gif", 15, -9);
	public static final RelativeImage IMG_HURT_R = new ResourceImage(Gooey.class, "gooey_hurt_r.gif", 4, 5);
	public static final RelativeImage IMG_HURT_L = new ResourceImage(Gooey.class, "gooey_hurt_l.gif", 6, 5);
	public static final RelativeImage IMG_INFLATEU_R = new ResourceImage(Gooey.class, "gooey_inflateu_r.gif", 18, 18);
	public static final RelativeImage IMG_INFLATEU_L = new ResourceImage(Gooey.class, "gooey_inflateu_l.gif", 8, 18);
	public static final RelativeImage IMG_INFLATED_R = new ResourceImage(Gooey.class, "gooey_inflated_r.gif", 18, 18);
	public static final RelativeImage IMG_INFLATED_L = new ResourceImage(Gooey.class, "gooey_inflated_l.gif", 8, 18);
	public static final RelativeImage IMG_FULLS_R = new ResourceImage(Gooey.class, "gooey_fulls_r.gif", 15, 18);
	public static final RelativeImage IMG_FULLS_L = new ResourceImage(Gooey.class, "gooey_fulls_l.gif", 12, 18);
	public static final RelativeImage IMG_FULLJ_R = new ResourceImage(Gooey.class, "gooey_fullj_r.gif", 17, 21);
	public static final RelativeImage IMG_FULLJ_L = new ResourceImage(Gooey.class, "gooey_fullj_l.gif", 9, 21);
	public static final RelativeImage IMG_EATING_R = new ResourceImage(Gooey.class, "gooey_eating_r.gif", 11, 3);
	public static final RelativeImage IMG_EATING_L = new ResourceImage(Gooey.class, "gooey_eating_l.gif", 12, 3);
	public static final RelativeImage IMG_FIREBALLL_R = new ResourceImage(Gooey.class, "gooey_fireballl_r.gif", 47, 22);
	public static final RelativeImage IMG_FIREBALLL_L = new ResourceImage(Gooey.class, "gooey_fireballl_l.gif", 7, 22);
	public static final RelativeImage IMG_FIREBALLS_R = new ResourceImage(Gooey.class, "gooey_fireballs_r.gif", 31, 1);
	public static final RelativeImage IMG_FIREBALLS_L = new ResourceImage(Gooey.class, "gooey_fireballs_l.gif", 6, 1);
	/**
	 * HarpoonAction receives these three images for the tongue move, and registerImagery walks the
	 * whole array, so entries can be added without touching the loop.
	 */
	public static final RelativeImage[] IMG_TONGUE = new RelativeImage[] {
		new ResourceImage(Gooey.class, "gooey_tongue.gif", 0, 0), 
		new ResourceImage(Gooey.class, "gooey_tonguetip_l.gif", 1, 12), 
		new ResourceImage(Gooey.class, "gooey_tonguetip_r.gif", 0, 11)
	};
	/**
	 * These are the same array references that KirbyJ holds, so registering them here also
	 * registers KirbyJ's entries.
	 */
	public static final RelativeImage[] IMG_FREEZE = KirbyJ.IMG_FREEZE;
	public static final RelativeImage[] IMG_ICECUBE = KirbyJ.IMG_ICECUBE;
	public static final RelativeImage[] IMG_AIRPELLET = KirbyJ.IMG_AIRPELLET;
	public static final RelativeImage[] IMG_BEAM = KirbyJ.IMG_BEAMWHIP;
	
	//  Equipment Handles
	private static final byte HOLD_NORMAL = 0;
	/**
	 * getEquipmentHandle returns these codes as positions into HANDLES, so a code's value must
	 * match its slot there; -1 is returned separately while burning.
	 */
	private static final byte HOLD_FORWARD = 1;
	private static final byte HOLD_BACK = 2;
	private static final byte HOLD_DOWN = 3;
	private static final byte HOLD_LOW = 4;
	private static final byte HOLD_DUCK = 5;
	/**
	 * Six entries, one for each HOLD_ value from 0 to 5 that getEquipmentHandle returns.
	 */
	private static final EquipmentHandle[] HANDLES = new EquipmentHandle[] {
		new EquipmentHandle(5, -2, EQH_N), 
		new EquipmentHandle(0, 0, EQH_NE), 
		new EquipmentHandle(5, -15, EQH_NW), 
		new EquipmentHandle(3, 20, EQH_SE), 
		new EquipmentHandle(3, 18, EQH_E), 
		new EquipmentHandle(5, 10, EQH_N)
	};
	
	//  Sounds
	public static final RegisteredAudio SND_TONGUE = new ResourceAudio(Gooey.class, "tongue.au");
	public static final RegisteredAudio SND_ICE = KirbyJ.SND_ICE;
	public static final RegisteredAudio SND_FREEZE = KirbyJ.SND_FREEZE;
	/**
	 * Handed whole to FreezeStreamAction for the ice move; the second slot is null, and the third
	 * reuses SND_FREEZE.
	 */
	public static final RegisteredAudio[] SND_FREEZING = new RegisteredAudio[] {
		KirbyJ.SND_HIT, null, SND_FREEZE
	};
	
	//  Moves
	private static final byte ACT_WALK = 0;
	/**
	 * Each code is an index into the move table that startMoves sizes from ACT_MAX, so ACT_MAX
	 * must stay one above the highest code, currently 13 + 1 = 14.
	 */
	private static final byte ACT_TONG = 1;
	private static final byte ACT_PUFF = 2;
	private static final byte ACT_DUCK = 3;
	private static final byte ACT_SLID = 4;
	private static final byte ACT_PLMT = 5;
	private static final byte ACT_FLIT = 6;
	private static final byte ACT_FLMV = 7;
	private static final byte ACT_ICEX = 8;
	private static final byte ACT_SPIT = 9;
	private static final byte ACT_SWAL = 10;
	private static final byte ACT_BURN = 11;
	private static final byte ACT_BEAM = 12;
	private static final byte ACT_SCEP = 13;
	private static final byte ACT_MAX = 14;
	
	//  Move Loads
	private static final byte[] COPY_LIST = new byte[] {ACT_ICEX, ACT_BURN, ACT_BEAM};
	private static final byte[] LOSE_LIST = new byte[] {ACT_ICEX, ACT_BURN, ACT_BEAM, ACT_SCEP};

	/**
	 * Registration order matters: startMoves must come before any add call and endMoves last, and
	 * moves link to each other by code, so a code can be referred to before its move is added.
	 */
	public Gooey(int x, int y, short maxLife) {
		super("Gooey", x, y, 64, 60, maxLife, COPY_LIST, LOSE_LIST);
		buildAbility(new DreamLander.CopyAbility[] {DreamLander.CopyAbility.COPY});
		// Built before the moves but never added to the table itself; it is only handed to the ice
		// stream at ACT_ICEX.
		CubeKickAction iceCubeAction = (CubeKickAction)new CubeKickAction(this, "Ice Cube", 73, 65, (short)60, 
				(byte)8, (byte)4, (byte)4, 0, 0, 
				8, (short)512, (short)33, false, IMG_ICECUBE, KirbyJ.SND_ICE_CUBE).buildElements(DreamLander.COPY_ICE);
		startMoves(ACT_MAX);
		// Ducking, rising in the air and crashing lead to ACT_DUCK, ACT_FLIT and ACT_PLMT; the
		// crash link also takes the value 35.
		addStartMove(ACT_WALK, new MoveAction(this, "Trudge", (short)0, 4, 10)
				.buildDuckMove(ACT_DUCK).buildUpAirMove(ACT_FLIT).buildCrashMove(ACT_PLMT, (byte)35));
		// The full-mouth walk is the alternate start move, with ACT_SPIT as its partner; ducking
		// while full leads to ACT_SWAL, whose SwallowAction names ACT_FLMV as its follow-up.
		addAltStartMove(ACT_FLMV, new MoveAction(this, "Full", (short)0, 2, 8).buildDuckMove(ACT_SWAL), ACT_SPIT);
		addFlyMove(ACT_FLIT, new MoveAction(this, "Inflate", 
				(short)0, 4, 4, 6, 2, MoveAction.SLOWFLIGHT, (byte)31), ACT_PUFF);
		addDuckMove(ACT_DUCK, new SizeAction(this, "Duck", (short)0), ACT_SLID);
		addActionMove(ACT_SLID, new RamAction(this, "Slide", (short)0, (short)60, (byte)2, 15, 0, 0, 0, 8, 8,
				(byte)14, (byte)14, (byte)0, (byte)56, (byte)91));
		addPlummetMove(ACT_PLMT, new RamAction(this, "Plummet", (short)0, (short)60, (byte)2, 
				RamAction.MOMENTUM, 10, 5, 0, RamAction.MOMENTUM, 5, 
				(byte)-16, (byte)-16, (byte)5, (byte)-116, (byte)67));
		addCompleteMove(ACT_TONG, new HarpoonAction(this, "Tongue", (short)0, (byte)4, 13, 
				(byte)7, (byte)20, 26, 13, (short)15, 12, 6, IMG_TONGUE));
		addCompleteMove(ACT_SPIT, new ThrowAction(this, "Exhale", (short)0, 
				60, 60, (short)60, (short)60, (byte)64, (byte)4, 
				(byte)64, 17, 0, (short)80, (short)65, false, 0, 0,
				KirbyJ.IMG_STARSHOT, KirbyJ.SND_STD_HIT));
		addUpActMove(ACT_PUFF, new ProjectShotAction(this, "Air Pellet", (short)0, 54, 35, 
				(short)60, (byte)2, (byte)2, 7, 0, (short)17, (short)1, (byte)1, 20, 
				-3, IMG_AIRPELLET, KirbyJ.SND_STD_HIT));
		// The -1 argument and ACT_FLMV are passed as given; defeat compares the killing move
		// against this table slot to decide whether an ability is gained.
		addCompleteMove(ACT_SWAL, new SwallowAction(this, "Swallow", (short)0, (short)120, (byte)8, (byte)-1, ACT_FLMV));
		addActionMove(ACT_ICEX, new FreezeStreamAction(this, "Ice", (short)0, 150, 58, (short)60,
				(byte)4, (byte)0, 70, 0, IMG_FREEZE, SND_FREEZING, 37, 50, iceCubeAction).buildElements(DreamLander.CopyAbility.ICE));
		addActionMove(ACT_BURN, new RamAction(this, "Burning", (short)0, (short)60, (byte)8, 16, 0, 
				0, 0, 4, 10, (byte)16, (byte)24, (byte)3, (byte)97, (byte)91).buildCancelMove((byte)-2).buildElements(DreamLander.CopyAbility.BURNING));
		addActionMove(ACT_BEAM, new BeamAction(this, "Beam", (short)0, 24, 24, 
				(short)60, (byte)3, (byte)2, 18, 18, (short)24, 0, 0, (byte)5, IMG_BEAM).buildElements(DreamLander.CopyAbility.BEAM));
		//  The sceptre move is only available when the Sceptre Knight pack can be loaded
		Object[] sceptreGlobals = loadOutsideGlobals("com.tellevik.kirbj.charpack.sceptre.SceptreKnight", new String[] {"SCEPTRE_SPIN", "SCEPTRE_SL"});
		if (sceptreGlobals != null) {
			// spins is read at indexes 0 to 3 and 7 below, so the loaded array needs at least
			// eight entries or construction throws.
			EquipmentSpin[] spins = (EquipmentSpin[])sceptreGlobals[0];
			int shotLevel = ((Integer)sceptreGlobals[1]).intValue();
			EquipmentAction wieldAction = new EquipmentAction(this, "Wield Sceptre", (short)0, (short)60, (byte)4, (byte)4, (byte)0, KirbyJ.SND_STD_HIT, buildEquipmentHandles(HANDLES, spins));
			ProjectShotAction starShotAction = new ProjectShotAction(this, "Star Shot", (short)0, 30, 30, (short)60, (byte)3, 
					(byte)3, 8, -15, (short)45, (short)23, (byte)1, shotLevel, 1, KirbyJ.IMG_SMALLSTARSHOT, KirbyJ.SND_STD_HIT, GravityShot.class);
			// The melee runs through five states in array order; the third is a MeleeActionSplit
			// that also fires starShotAction.
			addActionMove(ACT_SCEP,	new RequipMeleeAction(this, "Sceptre", (short)0, (short)60, 
					(byte)8, (byte)4, (byte)0, wieldAction, KirbyJ.SND_STD_HIT, new MeleeActionState[] {
					new MeleeActionState(spins[7], 15, -23, (short)1), new MeleeActionState(spins[0], 15, -14, (short)1),
					new MeleeActionSplit(spins[1], 18, -13, (short)1, starShotAction),
					new MeleeActionState(spins[2], 26, 3, (short)2, (short)-13),
					new MeleeActionState(spins[3], 18, 16, (short)2)}).buildElements(DreamLander.CopyAbility.METAL, DreamLander.COPY_WEAPON));
		} else {
			// Leaves the slot empty on purpose while ACT_SCEP still appears in LOSE_LIST, the
			// endMoves list and defeat.
			moves[ACT_SCEP] = null;
		}
		// The tongue serves as base, action and copy move at once, so with no copied ability the
		// action input uses the tongue.
		addAbility(ACT_TONG);
		setWalkMove(ACT_WALK);
		setBaseMove(ACT_TONG);
		setActionMove(ACT_TONG);
		setCopyMove(ACT_TONG);
		// The first list holds the walk, full-walk and inflate codes, the second the tongue and
		// the copyable attack codes.
		endMoves(new byte[] {ACT_WALK, ACT_FLMV, ACT_FLIT}, new byte[] {ACT_TONG, ACT_ICEX, ACT_BURN, ACT_SCEP, ACT_BEAM});
	}
	
	/**
	 * Only kills made by the swallow move count. For a DreamLander the checks run in order and the
	 * first match wins: a helper with copy flag 1 and a BEAM ability gives ACT_ICEX, not ACT_BEAM.
	 * A BouncingStar gives whatever code it carries.
	 */
	public void defeat(FieldMobile entity, Act move, Battlefield battlefield) {
		if (move == moves[ACT_SWAL]) {
			if (entity instanceof DreamLander) {
				DreamLander helper = (DreamLander)entity;
				if (helper.hasCopyFlag(1)) {
					gainAbility(move, battlefield, ACT_ICEX);
				} else if (helper.hasCopyFlag(2)) {
					gainAbility(move, battlefield, ACT_BURN);
				} else if (helper.getCopyAbility() == DreamLander.CopyAbility.BEAM) {
					gainAbility(move, battlefield, ACT_BEAM);
				} else if (helper.getClass().getName().equals("com.tellevik.kirbj.charpack.sceptre.SceptreKnight")) {
					gainAbility(move, battlefield, ACT_SCEP);
				}
			} else if (entity instanceof BouncingStar) {
				gainAbility(move, battlefield, ((BouncingStar)entity).getAbility());
			}
		}
	}
	
	/**
	 * Chooses by event id first, then by the current control code; any pair not listed returns
	 * null, and SND_RUN ignores the control code.
	 */
	public RegisteredAudio getSound(byte id) {
		byte control = getControl();
		switch(id) {
		case Act.SND_JUMP1 :
		case Act.SND_JUMP3 :
		case Act.SND_FALL4 :
			// Flaps only while inflating. As display codes, 5, 7 and 12 are three of the four codes
			// that show the inflate-up image in getDisplay.
			if (control == ACT_FLIT) {
				return KirbyJ.SND_FLAP;
			}
			break;
		case Act.SND_END :
			switch(control) {
			case ACT_SWAL :
				return KirbyJ.SND_SWALLOW;
			}
			break;
		case Act.SND_HITFOE :
			switch(control) {
			case ACT_SLID :
			case ACT_PLMT :
				return KirbyJ.SND_HIT;
			}
			break;
		case Act.SND_HITGRND :
			switch(control) {
			case ACT_WALK :
			case ACT_FLMV :
				return KirbyJ.SND_LAND;
			case ACT_PLMT :
				return KirbyJ.SND_BOUNCE;
			}
			break;
		case Act.SND_AIRBORNE :
			switch(control) {
			case ACT_WALK :
			case ACT_FLMV :
				return KirbyJ.SND_JUMP;
			}
			break;
		case Act.SND_RUN :
				return KirbyJ.SND_RUN;
		case Act.SND_START :
			switch(control) {
			case ACT_TONG :
				return SND_TONGUE;
			case ACT_PUFF :
				return KirbyJ.SND_PUFF;
			case ACT_SLID :
				return KirbyJ.SND_SLIDE;
			case ACT_FLIT :
				return KirbyJ.SND_FLAP;
			case ACT_FLMV :
				return KirbyJ.SND_INMOUTH;
			case ACT_ICEX :
				return SND_ICE;
			case ACT_SPIT :
				return KirbyJ.SND_SPIT_STAR;
			case ACT_BURN :
				return KirbyJ.SND_FIREBALL;
			case ACT_BEAM :
				return KirbyJ.SND_BEAM;
			case ACT_SCEP :
				return KirbyJ.SND_WING;
			}
			break;
		}
		return null;
	}
	
	/**
	 * Control code decides first; ACT_SLID leaves the switch when its display is not a walk frame,
	 * and only then are hurting and the display code checked. Example: control ACT_FLIT with
	 * IMG_JUMP1 returns HOLD_FORWARD, which selects HANDLES[1].
	 */
	public byte getEquipmentHandle() {
		byte moveDisplay = getMoveDisplay();
		switch (getControl()) {
		case ACT_TONG :
		case ACT_ICEX :
			return HOLD_NORMAL;
		case ACT_DUCK :
			return HOLD_DUCK;
		case ACT_SLID :
			switch (moveDisplay) {
			case Act.IMG_WALK1 :
			case Act.IMG_WALK2 :
			case Act.IMG_WALK3 :
			case Act.IMG_WALK4 :
				return HOLD_LOW;
			}
			break;
		case ACT_PLMT :
			return HOLD_DOWN;
		case ACT_FLIT :
			switch (moveDisplay) {
			case Act.IMG_WALK4 :
			case Act.IMG_JUMP1 :
			case Act.IMG_JUMP3 :
			case Act.IMG_FALL4 :
				return HOLD_FORWARD;
			}
			return HOLD_NORMAL;
		case ACT_FLMV :
		case ACT_SWAL :
			switch (moveDisplay) {
			case Act.IMG_WALK2 :
			case Act.IMG_WALK3 :
			case Act.IMG_JUMP1 :
			case Act.IMG_JUMP2 :
			case Act.IMG_JUMP3 :
			case Act.IMG_JUMP4 :
			case Act.IMG_HIT_D :
				return HOLD_NORMAL;
			}
			return HOLD_FORWARD;
		case ACT_BURN :
			// The only result outside HANDLES, returned while burning.
			return -1;
		}
		// Checked after the control switch, so a hurt character in ACT_TONG or ACT_DUCK still gets
		// that move's handle.
		if (isHurting()) {
			return HOLD_BACK;
		}
		switch (moveDisplay) {
		case Act.IMG_WALK1 :
		case Act.IMG_JUMP1 :
		case Act.IMG_JUMP2 :
		case Act.IMG_JUMP3 :
		case Act.IMG_JUMP4 :
		case Act.IMG_HIT_U :
		case Act.IMG_HIT_S :
		case Act.IMG_HIT_D :
		case Act.IMG_HOLD :
			return HOLD_BACK;
		case Act.IMG_WALK3 :
			return HOLD_FORWARD;
		}
		return HOLD_NORMAL;
	}
	
	/**
	 * getFace false means facing left. Zero life overrides every move, then the control code
	 * chooses, and moves that leave the switch fall through to the hurting check and the generic
	 * jump, fall and hit poses.
	 */
	protected RelativeImage getDisplay() {
		boolean left = !getFace();
		if (getLife() == 0) {
			return left ? IMG_HURT_L : IMG_HURT_R;
		}
		byte moveDisplay = getMoveDisplay();
		switch (getControl()) {
		case ACT_TONG :
			return left ? IMG_EATING_L : IMG_EATING_R;
		case ACT_DUCK :
			return left ? IMG_DUCK_L : IMG_DUCK_R;
		// Only walk frames show the slide image; other frames fall through to the generic poses,
		// as getEquipmentHandle does for the same move.
		case ACT_SLID :
			switch (moveDisplay) {
			case Act.IMG_WALK1 :
			case Act.IMG_WALK2 :
			case Act.IMG_WALK3 :
			case Act.IMG_WALK4 :
				return left ? IMG_SLIDE_L : IMG_SLIDE_R;
			}
			break;
		case ACT_PLMT :
			return left ? IMG_SLIDE_L : IMG_SLIDE_R;
		// Same four frames that getEquipmentHandle maps to HOLD_FORWARD, so image and held item
		// stay in step.
		case ACT_FLIT :
			switch (moveDisplay) {
			case Act.IMG_WALK4 :
			case Act.IMG_JUMP1 :
			case Act.IMG_JUMP3 :
			case Act.IMG_FALL4 :
				return left ? IMG_INFLATEU_L : IMG_INFLATEU_R;
			}
			return left ? IMG_INFLATED_L : IMG_INFLATED_R;
		case ACT_FLMV :
		case ACT_SWAL :
			switch (moveDisplay) {
			case Act.IMG_WALK2 :
			case Act.IMG_WALK3 :
			case Act.IMG_JUMP1 :
			case Act.IMG_JUMP2 :
			case Act.IMG_JUMP3 :
			case Act.IMG_JUMP4 :
			case Act.IMG_HIT_D :
				return left ? IMG_FULLJ_L : IMG_FULLJ_R;
			}
			return left ? IMG_FULLS_L : IMG_FULLS_R;
		case ACT_ICEX :
			return left ? IMG_OPENM_L : IMG_OPENM_R;
		// Walk frames 1 and 3 use one fireball image and 2 and 4 the other; any other frame shows
		// the slide image unless status 8 is set, in which case it falls through to the generic
		// poses.
		case ACT_BURN :
			switch (moveDisplay) {
			case Act.IMG_WALK1 :
			case Act.IMG_WALK3 :
				return left ? IMG_FIREBALLS_L : IMG_FIREBALLS_R;
			case Act.IMG_WALK2 :
			case Act.IMG_WALK4 :
				return left ? IMG_FIREBALLL_L : IMG_FIREBALLL_R;
			default :
				if (!hasStatus(8)) {
					return left ? IMG_SLIDE_L : IMG_SLIDE_R;
				}
			}
			break;
		// Every sceptre frame shows the standing image, with HOLD_NORMAL from getEquipmentHandle.
		case ACT_SCEP :
			return left ? IMG_STAND_L : IMG_STAND_R;
		}
		if (isHurting()) {
			return left ? IMG_HURT_L : IMG_HURT_R;
		}
		// Example: IMG_WALK2 picks the jump-down image, IMG_HOLD the open-mouth image, and a code
		// not listed, such as IMG_WALK4, the standing image.
		switch (moveDisplay) {
		case Act.IMG_WALK1 :
		case Act.IMG_JUMP1 :
		case Act.IMG_JUMP2 :
		case Act.IMG_JUMP3 :
		case Act.IMG_JUMP4 :
			return left ? IMG_JUMPU_L : IMG_JUMPU_R;
		case Act.IMG_WALK2 :
		case Act.IMG_WALK3 :
		case Act.IMG_FALL1 :
		case Act.IMG_FALL2 :
		case Act.IMG_FALL3 :
		case Act.IMG_FALL4 :
			return left ? IMG_JUMPD_L : IMG_JUMPD_R;
		case Act.IMG_HIT_U :
		case Act.IMG_HIT_S :
		case Act.IMG_HIT_D :
		case Act.IMG_HOLD :
			return left ? IMG_OPENM_L : IMG_OPENM_R;
		}
		return left ? IMG_STAND_L : IMG_STAND_R;
	}

	/**
	 * The instance hook defers to the static method so the same set can also be registered without
	 * an instance.
	 */
	protected void regimg(boolean load) {
		registerImagery(load);
	}
	
	/**
	 * Every image, array and sound used by this class goes through the same load flag, so a
	 * resource added to a move must also be added here. The byte loop counters cap these arrays at
	 * 127 entries.
	 */
	public static void registerImagery(boolean load) {
		IMG_TALK.register(load);
		IMG_STAND_R.register(load);
		IMG_JUMPU_R.register(load);
		IMG_JUMPD_R.register(load);
		IMG_EATING_R.register(load);
		IMG_FULLS_R.register(load);
		IMG_FULLJ_R.register(load);
		IMG_INFLATEU_R.register(load);
		IMG_INFLATED_R.register(load);
		IMG_OPENM_R.register(load);
		IMG_DUCK_R.register(load);
		IMG_SLIDE_R.register(load);
		IMG_HURT_R.register(load);
		IMG_STAND_L.register(load);
		IMG_JUMPU_L.register(load);
		IMG_JUMPD_L.register(load);
		IMG_EATING_L.register(load);
		IMG_FULLS_L.register(load);
		IMG_FULLJ_L.register(load);
		IMG_INFLATEU_L.register(load);
		IMG_INFLATED_L.register(load);
		IMG_OPENM_L.register(load);
		IMG_DUCK_L.register(load);
		IMG_SLIDE_L.register(load);
		IMG_HURT_L.register(load);
		IMG_FIREBALLL_L.register(load);
		IMG_FIREBALLL_R.register(load);
		IMG_FIREBALLS_L.register(load);
		IMG_FIREBALLS_R.register(load);
		for (byte b = 0; b < IMG_TONGUE.length; b++) {
			IMG_TONGUE[b].register(load);
		}
		for (byte b = 0; b < IMG_ICECUBE.length; b++) {
			IMG_ICECUBE[b].register(load);
		}
		for (byte b = 0; b < IMG_FREEZE.length; b++) {
			IMG_FREEZE[b].register(load);
		}
		for (byte b = 0; b < IMG_AIRPELLET.length; b++) {
			IMG_AIRPELLET[b].register(load);
		}
		for (byte b = 0; b < IMG_BEAM.length; b++) {
			IMG_BEAM[b].register(load);
		}
		// Shared KirbyJ sounds used by getSound and by the constructor's moves are registered here
		// too, since this class plays them.
		SND_ICE.register(load);
		SND_TONGUE.register(load);
		SND_FREEZE.register(load);
		KirbyJ.SND_PUFF.register(load);
		KirbyJ.SND_SWALLOW.register(load);
		KirbyJ.SND_INMOUTH.register(load);
		KirbyJ.SND_GET_ABILITY.register(load);
		KirbyJ.SND_RUN.register(load);
		KirbyJ.SND_FLAP.register(load);
		KirbyJ.SND_LAND.register(load);
		KirbyJ.SND_JUMP.register(load);
		KirbyJ.SND_SLIDE.register(load);
		KirbyJ.SND_BOUNCE.register(load);
		KirbyJ.SND_CUBE_KICK.register(load);
		KirbyJ.SND_SPIT_STAR.register(load);
		KirbyJ.SND_BEAM.register(load);
		KirbyJ.SND_FIREBALL.register(load);
		KirbyJ.SND_WING.register(load);
		// Registers the sceptre pack's imagery by class name, for use when the sceptre move was
		// loaded in the constructor.
		registerOutsideImagery("com.tellevik.kirbj.charpack.sceptre.SceptreKnight", load);
	}
	
}

/*
 * Defines a mace-and-chain knight enemy. Static tables hold its sprites, hand positions, spin
 * offsets and a shared graph of AI controls built once in the static block. The constructor fills
 * numbered move slots, wiring the wield move into the toss and swing moves, and picks the starting
 * AI branch from the config bits. While the game runs, getSound, getEquipmentHandle and getDisplay
 * read the current control slot and move frame to choose a sound, a hand position and a body
 * sprite. registerImagery loads or releases every sprite and the wing sound as a group.
 */
package com.tellevik.kirbj.charpack.mace;

import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.KirbyJ;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;
import com.tellevik.kirbj.ResourceImage;
import com.tellevik.kirbj.act.Act;
import com.tellevik.kirbj.act.AdjustAction;
import com.tellevik.kirbj.act.BallAndChain;
import com.tellevik.kirbj.act.EquipmentAction;
import com.tellevik.kirbj.act.EquipmentHandle;
import com.tellevik.kirbj.act.EquipmentSpin;
import com.tellevik.kirbj.act.MeleeActionState;
import com.tellevik.kirbj.act.MeleeActionStep;
import com.tellevik.kirbj.act.MoveAction;
import com.tellevik.kirbj.act.RepeatingRequipAction;
import com.tellevik.kirbj.act.RequipShotAction;
import com.tellevik.kirbj.act.TetheredWeapon;
import com.tellevik.kirbj.complex.AllCond;
import com.tellevik.kirbj.complex.AnyCond;
import com.tellevik.kirbj.complex.ComplexBaddie;
import com.tellevik.kirbj.complex.Condition;
import com.tellevik.kirbj.complex.Control;
import com.tellevik.kirbj.complex.DecideControl;
import com.tellevik.kirbj.complex.DoneUsingCondition;
import com.tellevik.kirbj.complex.GridCondition;
import com.tellevik.kirbj.complex.Knight;
import com.tellevik.kirbj.complex.MoveControl;
import com.tellevik.kirbj.complex.SequenceControl;
import com.tellevik.kirbj.complex.WaitCondition;
import com.tellevik.kirbj.complex.WaitControl;

public class MaceKnight extends Knight
{
	/**
	 * Each body pose comes in a left and a right version. The chain arrays alternate a spike and a
	 * link, and the R array begins with the right spike so a swing behind the body draws its
	 * frames in mirrored order.
	 */
	public static final RelativeImage
		IMG_NORMAL_L = new ResourceImage(MaceKnight.class, "mace_stand_l.gif", 22,24),
		IMG_NORMAL_R = new ResourceImage(MaceKnight.class, "mace_stand_r.gif", 26,24),
		IMG_WALK_L = new ResourceImage(MaceKnight.class, "mace_walk_l.gif", 19,18),
		IMG_WALK_R = new ResourceImage(MaceKnight.class, "mace_walk_r.gif", 14,18),
		IMG_JUMP_L = new ResourceImage(MaceKnight.class, "mace_jump_l.gif", 29,26),
		IMG_JUMP_R = new ResourceImage(MaceKnight.class, "mace_jump_r.gif", 11,26),
		IMG_ATTACK_L = new ResourceImage(MaceKnight.class, "mace_attack_l.gif", 26,25),
		IMG_ATTACK_R = new ResourceImage(MaceKnight.class, "mace_attack_r.gif", 30,25),
		IMG_READY_L = new ResourceImage(MaceKnight.class, "mace_ready_l.gif", 25,25),
		IMG_READY_R = new ResourceImage(MaceKnight.class, "mace_ready_r.gif", 21,25),
		IMG_LINK = new ResourceImage(MaceKnight.class, "link.gif", 9,9),
		IMG_MACE_L = new ResourceImage(MaceKnight.class, "spike_l.gif", 4,5),
		IMG_MACE_R = new ResourceImage(MaceKnight.class, "spike_r.gif", 8,5),
		IMG_CHAIN[] = {MaceKnight.IMG_MACE_L,MaceKnight.IMG_MACE_R},
		IMG_BALLNCHAIN[] = { IMG_MACE_L, IMG_LINK, IMG_MACE_R, IMG_LINK },
		IMG_BALLNCHAINR[] = { IMG_MACE_R, IMG_LINK, IMG_MACE_L, IMG_LINK };
	/**
	 * The values 0 to 4 line up, in order, with the five HANDLES entries below, and
	 * getEquipmentHandle returns one of them for the current pose.
	 */
	private static final byte
		HOLD_NORMAL = 0,
		HOLD_WALK = 1,
		HOLD_JUMP = 2,
		HOLD_ATTACK = 3,
		HOLD_READY = 4;
	private static final EquipmentHandle HANDLES[] =
	{
		new EquipmentHandle(0, -5, EQH_NE),
		new EquipmentHandle(-10, -10, EQH_NE),
		new EquipmentHandle(-15, -8, EQH_N),
		new EquipmentHandle(-5, 10, EQH_SE),
		new EquipmentHandle(-14, -32, EQH_N)
	};
	public static final int MACE_SIZE = 60;
	/**
	 * Eight offsets at 45-degree steps around a circle of radius 15; the diagonal entries use 10,
	 * which is 15 divided by the square root of 2 (about 10.6), rounded down.
	 */
	public static final EquipmentSpin MACE_SPIN[] =
	{
		new EquipmentSpin(MACE_SIZE, MACE_SIZE, 0, 15, IMG_CHAIN),
		new EquipmentSpin(MACE_SIZE, MACE_SIZE, -10,10, IMG_CHAIN),
		new EquipmentSpin(MACE_SIZE, MACE_SIZE, -15,0, IMG_CHAIN),
		new EquipmentSpin(MACE_SIZE, MACE_SIZE, -10,-10, IMG_CHAIN),
		new EquipmentSpin(MACE_SIZE, MACE_SIZE, 0,-15, IMG_CHAIN),
		new EquipmentSpin(MACE_SIZE, MACE_SIZE, 10,-10, IMG_CHAIN),
		new EquipmentSpin(MACE_SIZE, MACE_SIZE, 15,0, IMG_CHAIN),
		new EquipmentSpin(MACE_SIZE, MACE_SIZE, 10,10, IMG_CHAIN)
	};
	public static final RegisteredAudio MACE_SND[] = { KirbyJ.SND_BREAK, null, KirbyJ.SND_BIGBREAK };
	/**
	 * Move slot numbers. ACT_MAX (5) is the slot count given to startMoves, and getSound and
	 * getDisplay compare getControl against these slots.
	 */
	private static final byte
		ACT_WALK = 0,
		ACT_MACE = 1,
		ACT_MCSP = 2,
		ACT_EQUP = 3,
		ACT_SPWK = 4,
		ACT_MAX = 5;
	/**
	 * Made empty here and given their sequences in the static block, because the controls refer to
	 * each other in a cycle and each object must exist before another sequence can name it.
	 */
	private static final SequenceControl AI_APPROACH = new SequenceControl();
	private static final SequenceControl AI_SWINGING = new SequenceControl();
	private static final Control AI_RUNIN[];
	static
	{
		final WaitCondition IDLE = new WaitCondition((short)35);
		final WaitCondition NEAR = new WaitCondition((short)45);
		final GridCondition TARGETGRIDPROX = new GridCondition(GridCondition.FRONT, 50);
		final AllCond TARGETLOCPROX = new AllCond(new Condition[] { IDLE, TARGETGRIDPROX });
		final WaitCondition STALLGONE = new WaitCondition((short)100);
		final MoveControl EQUIP = new MoveControl(ComplexBaddie.AIAction.EQUIP, ACT_EQUP);
		final MoveControl ADJUST = new MoveControl(ComplexBaddie.AIAction.ADJUST, ACT_SPWK);
		final MoveControl UNMOVE = new MoveControl(ComplexBaddie.AIAction.UNMOVE, ACT_SPWK);
		// Faces the target, then waits until NEAR passes or until both hold: target in front or
		// 100 elapsed, and the second grid check or 1000 elapsed. It then ceases, waits until the
		// weapon is done, and stalls 20.
		final SequenceControl EQUIP_MOVE_UNMOVE = new SequenceControl(new Control[] { Control.RESETCOUNT, Control.DIRCONTROL, new WaitControl(new Condition[] { new AnyCond(new Condition[] { NEAR, new AllCond(new Condition[] { new AnyCond(new Condition[] { TARGETGRIDPROX, new WaitCondition((short)100) } ), new AnyCond(new Condition[] { new GridCondition((byte)-7, 100, false), new WaitCondition((short)1000) } ) } ) } ) }), Control.CEASE, WaitControl.DONEUSING, Control.STALL((byte)20) });
		// These also start empty because each appears inside its own sequence, ATTACK through its
		// TARGETLOCPROX branch and SWINGSPIN through its TURN branch.
		final SequenceControl ATTACK = new SequenceControl();
		final SequenceControl SWINGSPIN = new SequenceControl();
		// After wielding and moving, a stall of 100, pushing a boundary or leaving the ground
		// hands over to ATTACK. An idle of 35 with the target within 50 in front runs the strike
		// sequence and starts the approach again.
		AI_APPROACH.sequence(new Control[] { EQUIP, Control.MOVE, new DecideControl().add(new AnyCond(new Condition[] { STALLGONE, Condition.PUSHINGBOUND, Condition.NOLONGERGROUNDED } ), new Control[] { ATTACK }).add(TARGETLOCPROX, new Control[] { EQUIP_MOVE_UNMOVE, AI_APPROACH } ), Control.UNMOVE });
		// ATTACK mirrors the approach while retreating. Hitting a boundary or an edge behind
		// returns to AI_APPROACH, so the knight shuttles between the two until the target comes
		// close.
		ATTACK.sequence(new Control[] { EQUIP, Control.RETREAT, new DecideControl().add(new AnyCond(new Condition[] { Condition.PUSHINGBOUNDR, Condition.NOLONGERGROUNDEDR } ), new Control[] { AI_APPROACH }).add(TARGETLOCPROX, new Control[] { EQUIP_MOVE_UNMOVE, ATTACK } ), Control.UNRETREAT });
		// Spin-walks for a stall of 5 at a time. A pushed boundary turns the knight and repeats
		// the spin, and finishing with ACT_SPWK restarts AI_SWINGING, which faces the target
		// again.
		SWINGSPIN.sequence(new Control[] { ADJUST, Control.STALL((byte)5), new DecideControl().add(Condition.PUSHINGBOUND, new Control[] { Control.TURN, SWINGSPIN } ).add(new DoneUsingCondition(ACT_SPWK), new Control[] { AI_SWINGING } ), UNMOVE });
		AI_SWINGING.sequence(new Control[] { EQUIP, Control.DIRCONTROL, SWINGSPIN });
		// Runs in until near or stopped, backs off until blocked behind or the target is close,
		// then drops into the normal approach loop.
		AI_RUNIN = new Control[] { Control.INIT, new SequenceControl(new Control[] { EQUIP, Control.RUN, new WaitControl(new Condition[] { new AnyCond(new Condition[] { NEAR, Condition.PUSHINGBOUND, Condition.NOLONGERGROUNDED } ) }), Control.UNMOVE, Control.RETREAT, new WaitControl(new Condition[] { new AnyCond(new Condition[] { Condition.PUSHINGBOUNDR, Condition.NOLONGERGROUNDEDR, TARGETLOCPROX } ) }), Control.UNRETREAT }), AI_APPROACH };
	}
	public MaceKnight(final int x, final int y, final int config)
	{
		super("Mace Knight", x,y, 70,70, config, (byte)4);
		buildAbility((byte)3, DreamLander.COPY_CRUSH | DreamLander.COPY_PIERCE | DreamLander.COPY_WEAPON, new DreamLander.CopyAbility[] { DreamLander.CopyAbility.YOYO });
		final DreamLander.CopyAbility element = DreamLander.CopyAbility.YOYO;
		// the swinging variant (config bits 0x300 == 0x200) patrols wider
		final int AIRANGE = (config & CF_SPD_MASK) == CF_SPD_FAST ? 8 : 2;
		// Slots must be opened before any add call.
		startMoves(ACT_MAX);
		// With AIRANGE 8 the patrol gets 8 and 32, and with AIRANGE 2 it gets 2 and 8.
		addStartMove(ACT_WALK, new MoveAction(this, "Patrol", (short)0, AIRANGE, 4*AIRANGE, 5,10).buildFixedFace());
		// ACT_EQUP has to be filled before the two moves below, since both read moves[ACT_EQUP]
		// and cast it to EquipmentAction.
		addLockedMove(ACT_EQUP, new EquipmentAction(this, "Wield Mace", (short)0, (short)60, (byte)8, (byte)8, (byte)0, MACE_SND, buildEquipmentHandles(HANDLES, MACE_SPIN)).buildElements(element, DreamLander.COPY_CRUSH | DreamLander.COPY_PIERCE | DreamLander.COPY_WEAPON));
		addUpDownActMove(ACT_MACE, new RequipShotAction(this, "Mace Toss", (short)0, MACE_SIZE,MACE_SIZE, (short)60, (byte)8, (byte)8, 17, 0, (short)8, (short)(240-24), (byte)1, 30, 0, IMG_BALLNCHAIN, MACE_SND, BallAndChain.class, (EquipmentAction)moves[ACT_EQUP]).buildElements(element, DreamLander.COPY_CRUSH | DreamLander.COPY_PIERCE | DreamLander.COPY_WEAPON));
		// Every swing state below shares this vertical offset, the negated body height.
		final int BOFF = -getHeight();
		final MeleeActionState FRONT0 = new MeleeActionState(MACE_SIZE,MACE_SIZE, -30,BOFF, (short)1, IMG_BALLNCHAIN);
		final MeleeActionState FRONT1 = new MeleeActionState(MACE_SIZE,MACE_SIZE, -6,BOFF, (short)1, IMG_BALLNCHAIN);
		final MeleeActionState FRONT2 = new MeleeActionState(MACE_SIZE,MACE_SIZE, 18,BOFF, (short)1, IMG_BALLNCHAIN);
		final MeleeActionState FRONT3 = new MeleeActionStep(MACE_SIZE,MACE_SIZE, 30,BOFF, (short)-16, (short)1, (byte)32, (byte)27, IMG_BALLNCHAIN);
		final MeleeActionState BACK0 = new MeleeActionState(MACE_SIZE,MACE_SIZE,  -56,BOFF, (short)1, IMG_BALLNCHAINR);
		final MeleeActionState BACK1 = new MeleeActionState(MACE_SIZE,MACE_SIZE,  -78,BOFF, (short)1, IMG_BALLNCHAINR);
		final MeleeActionState BACK2 = new MeleeActionStep(MACE_SIZE,MACE_SIZE,  -90,BOFF, (short)-16, (short)1, (byte)32, (byte)27, IMG_BALLNCHAINR);
		// Twelve states sweep the mace forward through x = -30, -6, 18 to 30 and back, then behind
		// through -56, -78 to -90 and back. The two end points are step states. The value 240-24
		// is 216.
		addAdjustableMove(ACT_MCSP, new RepeatingRequipAction(this, "Mace", (short)0, (short)60, (byte)8, (byte)8, (short)(240-24), (byte)0,
			TetheredWeapon.class, (EquipmentAction)moves[ACT_EQUP], MACE_SND, new MeleeActionState[] { FRONT0, FRONT1, FRONT2, FRONT3, FRONT2, FRONT1, FRONT0, BACK0, BACK1, BACK2, BACK1, BACK0 }
		).buildReleaseMove(ACT_MACE).buildBehind().buildAerialAttack(ACT_MACE).buildElements(element, DreamLander.COPY_CRUSH | DreamLander.COPY_PIERCE | DreamLander.COPY_WEAPON), ACT_SPWK);
		// ACT_MCSP and ACT_SPWK name each other, so the spin and the spin walk are registered as a
		// pair.
		addAdjustingMove(ACT_SPWK, new AdjustAction(this, "Spin Walk", (short)0, AIRANGE,AIRANGE, 5,10, ACT_MCSP), ACT_MCSP);
		setWalkMove(ACT_WALK);
		setBaseMove(ACT_MCSP);
		endMoves(new byte[] { ACT_WALK, ACT_SPWK });
		// The speed bits are tested first, so a fast config swings even if its init bits request a
		// run-in.
		if((config & CF_SPD_MASK) == CF_SPD_FAST)
			setStartState(new Control[] { AI_SWINGING });
		else if((config & CF_INIT_MASK) == CF_INIT_RUN)
			setStartState(AI_RUNIN);
		else setStartState(new Control[] { AI_APPROACH });
	}
	/**
	 * A run cue always gives the run sound. A start cue gives it only during the spin walk and
	 * otherwise breaks out to null. An event cue gives the wing sound during either spin slot.
	 */
	public RegisteredAudio getSound(final byte id)
	{
		final byte ctrl = getControl();
		switch(id)
		{
			case Act.SND_RUN:	return KirbyJ.SND_RUN;
			case Act.SND_START:	if(ctrl == ACT_SPWK)	return KirbyJ.SND_RUN; else break;
			case Act.SND_EVENT:		switch(ctrl)
			{
				case ACT_MCSP:	case ACT_SPWK:	return KirbyJ.SND_WING;
			} break;
		} return null;
	}
	/**
	 * A dead knight uses the jump hold. A mace toss picks its hold from its two static frames and
	 * uses the attack hold for the rest. Every other slot, spin slots included, maps walk, jump
	 * and fall frames, and any unmatched frame ends at HOLD_NORMAL.
	 */
	public byte getEquipmentHandle()
	{
		if(getLife() == 0)	return HOLD_JUMP;
		final byte display = getMoveDisplay();
		switch(getControl())
		{
			case ACT_MACE:	switch(display)
			{
				case Act.IMG_STAT2:	return HOLD_NORMAL;
				case Act.IMG_STAT1:	return HOLD_JUMP;
				default: return HOLD_ATTACK;
			}
			default: if(isHurting())	return HOLD_JUMP;
				else switch(display)
				{
					case Act.IMG_WALK1:
					case Act.IMG_WALK2:			return HOLD_WALK;
					case Act.IMG_JUMP1:	case Act.IMG_JUMP2:	case Act.IMG_JUMP3:	case Act.IMG_JUMP4:	return HOLD_JUMP;
					case Act.IMG_FALL1:
					case Act.IMG_FALL2:
					case Act.IMG_FALL3:
					case Act.IMG_FALL4:	return HOLD_READY;
				}
		}
		return HOLD_NORMAL;
	}
	protected RelativeImage getDisplay()
	{
		// getFace returning false means the knight faces left.
		final boolean LEFTFACE = !getFace();
		if(getLife() == 0)	return LEFTFACE ? IMG_JUMP_L : IMG_JUMP_R;
		final byte display = getMoveDisplay();
		switch(getControl())
		{
			case ACT_MACE:	switch(display)
			{
				case Act.IMG_STAT2:		return LEFTFACE ? IMG_NORMAL_L : IMG_NORMAL_R;
				case Act.IMG_STAT1:		return LEFTFACE ? IMG_JUMP_L : IMG_JUMP_R;
				default: return LEFTFACE ? IMG_ATTACK_L : IMG_ATTACK_R;
			}
			// Both spin slots show the ready pose whatever their frame is.
			case ACT_MCSP:case ACT_SPWK:
				return LEFTFACE ? IMG_READY_L : IMG_READY_R;
			default: if(isHurting())	return LEFTFACE ? IMG_JUMP_L : IMG_JUMP_R;
				else switch(display)
				{
					case Act.IMG_WALK1:
					case Act.IMG_WALK2:			return LEFTFACE ? IMG_WALK_L : IMG_WALK_R;
					case Act.IMG_JUMP1:	case Act.IMG_JUMP2:	case Act.IMG_JUMP3:	case Act.IMG_JUMP4:	return LEFTFACE ? IMG_JUMP_L : IMG_JUMP_R;
					case Act.IMG_FALL1:
					case Act.IMG_FALL2:
					case Act.IMG_FALL3:
					case Act.IMG_FALL4:	return LEFTFACE ? IMG_READY_L : IMG_READY_R;
					default: return LEFTFACE ? IMG_NORMAL_L : IMG_NORMAL_R;
				}
		}
	}
	/**
	 * Delegates to the static method so the instance hook and outside callers share one list.
	 */
	protected void regimg(final boolean registering)
	{
		registerImagery(registering);
	}
	/**
	 * Covers each ResourceImage declared above, since the arrays only reuse them, plus the wing
	 * sound that getSound returns.
	 */
	public static void registerImagery(final boolean registering)
	{
		IMG_NORMAL_L.register(registering);
		IMG_WALK_L.register(registering);
		IMG_JUMP_L.register(registering);
		IMG_ATTACK_L.register(registering);
		IMG_READY_L.register(registering);
		IMG_MACE_L.register(registering);
		IMG_NORMAL_R.register(registering);
		IMG_WALK_R.register(registering);
		IMG_JUMP_R.register(registering);
		IMG_ATTACK_R.register(registering);
		IMG_READY_R.register(registering);
		IMG_MACE_R.register(registering);
		IMG_LINK.register(registering);
		KirbyJ.SND_WING.register(registering);
	}
}

/*
 * Defines a sceptre-wielding knight enemy. Static sprite tables, sceptre spin frames and hand
 * offsets feed the moves built in the constructor. A static block wires shared AI sequences that
 * walk, retreat, swing the sceptre or raise a barrier, and the constructor picks one of them from
 * the flags. At draw time getDisplay and getEquipmentHandle run the same life, control and frame
 * checks to pick a body sprite and a matching HOLD_ value, so the two methods must change
 * together.
 */
package com.tellevik.kirbj.charpack.sceptre;

import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.KirbyJ;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;
import com.tellevik.kirbj.ResourceImage;
import com.tellevik.kirbj.act.Act;
import com.tellevik.kirbj.act.BarrierAction;
import com.tellevik.kirbj.act.EquipmentAction;
import com.tellevik.kirbj.act.EquipmentHandle;
import com.tellevik.kirbj.act.EquipmentSpin;
import com.tellevik.kirbj.act.GravityShot;
import com.tellevik.kirbj.act.MeleeActionSplit;
import com.tellevik.kirbj.act.MeleeActionState;
import com.tellevik.kirbj.act.MoveAction;
import com.tellevik.kirbj.act.ProjectShotAction;
import com.tellevik.kirbj.act.RequipMeleeAction;
import com.tellevik.kirbj.complex.AllCond;
import com.tellevik.kirbj.complex.AnyCond;
import com.tellevik.kirbj.complex.ComplexBaddie;
import com.tellevik.kirbj.complex.Condition;
import com.tellevik.kirbj.complex.Control;
import com.tellevik.kirbj.complex.DecideControl;
import com.tellevik.kirbj.complex.GridCondition;
import com.tellevik.kirbj.complex.Knight;
import com.tellevik.kirbj.complex.MoveControl;
import com.tellevik.kirbj.complex.SequenceControl;
import com.tellevik.kirbj.complex.TargettedCondition;
import com.tellevik.kirbj.complex.WaitCondition;
import com.tellevik.kirbj.complex.WaitControl;

public class SceptreKnight extends Knight {
	/**
	 * The four body poses per facing, NORMAL, WALKU, WALKD and ATTACK, appear in the same order as
	 * the HOLD_ constants below, and getDisplay returns the pose whose HOLD_ value
	 * getEquipmentHandle returns in the same case.
	 */
	public static final RelativeImage IMG_NORMAL_L =new ResourceImage(SceptreKnight.class,"sceptre_normal_l.gif", 13, 19);
	public static final RelativeImage IMG_WALKU_L =new ResourceImage(SceptreKnight.class,"sceptre_walku_l.gif", 19, 31);
	public static final RelativeImage IMG_WALKD_L =new ResourceImage(SceptreKnight.class,"sceptre_walkd_l.gif", 6, 28);
	public static final RelativeImage IMG_ATTACK_L =new ResourceImage(SceptreKnight.class,"sceptre_attack_l.gif", 20, 19);
	public static final RelativeImage IMG_NORMAL_R =new ResourceImage(SceptreKnight.class,"sceptre_normal_r.gif", 18, 19);
	public static final RelativeImage IMG_WALKU_R =new ResourceImage(SceptreKnight.class,"sceptre_walku_r.gif", 22, 31);
	public static final RelativeImage IMG_WALKD_R =new ResourceImage(SceptreKnight.class,"sceptre_walkd_r.gif", 9, 28);
	public static final RelativeImage IMG_ATTACK_R =new ResourceImage(SceptreKnight.class,"sceptre_attack_r.gif", 11, 19);
	
	/**
	 * These two arrays are shared with KirbyJ, so registerImagery also registers images that other
	 * code uses.
	 */
	public static final RelativeImage[] IMG_SHOT=KirbyJ.IMG_SMALLSTARSHOT;
	public static final RelativeImage[] IMG_SHIELD=KirbyJ.IMG_BEAMWHIP;
	
	public static final int SHOT_SIZE=30;
	public static final int SHIELD_SIZE=24;
	
	/**
	 * Eight sceptre sprites in compass order, so index i sits at i*45 degrees, matching the angle
	 * notes on SCEPTRE_SPIN.
	 */
	public static final RelativeImage[] IMG_SCEPTRE = {
		new ResourceImage(SceptreKnight.class,"sceptre_n.gif", 2, 1),
		new ResourceImage(SceptreKnight.class,"sceptre_ne.gif", 20, 1),
		new ResourceImage(SceptreKnight.class,"sceptre_e.gif", 8, 2),
		new ResourceImage(SceptreKnight.class,"sceptre_se.gif", 20, 20),
		new ResourceImage(SceptreKnight.class,"sceptre_s.gif", 2, 8),
		new ResourceImage(SceptreKnight.class,"sceptre_sw.gif", 1, 20),
		new ResourceImage(SceptreKnight.class,"sceptre_w.gif", 1, 2),
		new ResourceImage(SceptreKnight.class,"sceptre_nw.gif", 1, 1)
	};
	/**
	 * N and S hold one sprite each; the other direction lists hold the horizontal mirror first and
	 * the named direction second, e.g. NE is IMG_SCEPTRE[7] (nw) then [1] (ne).
	 */
	public static final RelativeImage[] IMG_SCEPTRE_N = {
		IMG_SCEPTRE[0]
	};
	public static final RelativeImage[] IMG_SCEPTRE_NE = {
		IMG_SCEPTRE[7],
		IMG_SCEPTRE[1]
	};
	public static final RelativeImage[] IMG_SCEPTRE_E = {
		IMG_SCEPTRE[6],
		IMG_SCEPTRE[2]
	};
	public static final RelativeImage[] IMG_SCEPTRE_SE = {
		IMG_SCEPTRE[5],
		IMG_SCEPTRE[3]
	};
	public static final RelativeImage[] IMG_SCEPTRE_S = {
		IMG_SCEPTRE[4]
	};
	public static final RelativeImage[] IMG_SCEPTRE_SW = {
		IMG_SCEPTRE[3],
		IMG_SCEPTRE[5]
	};
	public static final RelativeImage[] IMG_SCEPTRE_W = {
		IMG_SCEPTRE[2],
		IMG_SCEPTRE[6]
	};
	public static final RelativeImage[] IMG_SCEPTRE_NW = {
		IMG_SCEPTRE[1],
		IMG_SCEPTRE[7]
	};
	/**
	 * SCEPTRE_SW and SCEPTRE_SL swap places between the vertical spin entries (SW by SL) and the
	 * horizontal ones (SL by SW); SCEPTRE_DW and SCEPTRE_DL serve the four diagonals.
	 */
	public static final int SCEPTRE_SW=16;
	public static final int SCEPTRE_SL=58;
	public static final int SCEPTRE_DW=30;
	public static final int SCEPTRE_DL=30;
	
	/**
	 * Entry i is the sceptre at i*45 degrees. SCEPTRE_SL/2 = 29 and SCEPTRE_DW-3 = 27, so the
	 * third and fourth arguments are ±29 on straight entries and ±27 on diagonals, with signs
	 * flipping as the direction turns.
	 */
	public static final EquipmentSpin[] SCEPTRE_SPIN = {
		new EquipmentSpin(SCEPTRE_SW,SCEPTRE_SL,0,SCEPTRE_SL/2,IMG_SCEPTRE_N),//0
		new EquipmentSpin(SCEPTRE_DW,SCEPTRE_DL,-(SCEPTRE_DW-3),(SCEPTRE_DL-3),IMG_SCEPTRE_NE),//45
		new EquipmentSpin(SCEPTRE_SL,SCEPTRE_SW,-SCEPTRE_SL/2,0,IMG_SCEPTRE_E),//90
		new EquipmentSpin(SCEPTRE_DW,SCEPTRE_DL,-(SCEPTRE_DW-3),-(SCEPTRE_DL-3),IMG_SCEPTRE_SE),//135
		new EquipmentSpin(SCEPTRE_SW,SCEPTRE_SL,0,-(SCEPTRE_SL/2),IMG_SCEPTRE_S),//180
		new EquipmentSpin(SCEPTRE_DW,SCEPTRE_DL,(SCEPTRE_DW-3),-(SCEPTRE_DL-3),IMG_SCEPTRE_SW),//225
		new EquipmentSpin(SCEPTRE_SL,SCEPTRE_SW,SCEPTRE_SL/2,0,IMG_SCEPTRE_W),//270
		new EquipmentSpin(SCEPTRE_DW,SCEPTRE_DL,(SCEPTRE_DW-3),(SCEPTRE_DL-3),IMG_SCEPTRE_NW)//315
	};
	
	//extra display info
	private static final byte HOLD_NORMAL=0;
	/**
	 * HOLD_ values run 0 to 3 in the same order as the HANDLES entries and the body poses.
	 */
	private static final byte HOLD_WALKU=1;
	private static final byte HOLD_WALKD=2;
	private static final byte HOLD_ATTACK=3;
	
	/**
	 * The melee states use HANDLES[1], [0] and [3] in turn, the same pose order getDisplay shows
	 * for IMG_STAT1, IMG_STAT2 and later attack frames.
	 */
	private static final EquipmentHandle[] HANDLES = new EquipmentHandle[] {
		new EquipmentHandle(-6, 11, EQH_NE),
		new EquipmentHandle(0, -29, EQH_NW),
		new EquipmentHandle(-9, 13, EQH_N),
		new EquipmentHandle(3, 15, EQH_E)
	};
	
	//states
	private static final byte ACT_WALK=0;
	private static final byte ACT_SCEP=1;
	private static final byte ACT_EQUP=2;
	private static final byte ACT_SHLD=3;
	private static final byte ACT_SWNG=4;
	/**
	 * ACT_MAX sizes the move table passed to startMoves, so a new ACT_ index must stay below it.
	 */
	private static final byte ACT_MAX=5;
	
	//ai
	private static final SequenceControl AI_APPROACH;
	private static final SequenceControl AI_STAT;
	private static final SequenceControl AI_RUNIN;
	static {
		// Worked waits: 60*2+20 = 140, 60+15 = 75, 60+20 = 80, and 15.
		Condition approach_timeout=new WaitCondition((short)(60*2+20));
		Condition retarget_timeout=new WaitCondition((short)(60+15));
		Condition need_shg=new WaitCondition((short)(60+20));
		Condition near_need=new WaitCondition((short)15);
		// Attack when the approach wait has passed and the foe is far, or when the 80 wait has
		// passed and the grid check with 3 and 75 holds.
		AnyCond approachCond=new AnyCond(new Condition[] {
			new AllCond(new Condition[] {
				approach_timeout,
				Condition.FOEFAR
			}),
			new AllCond(new Condition[] {
				need_shg,
				new GridCondition((byte)3, 75)
			})
		});
		TargettedCondition foeTarget=new TargettedCondition(TargettedCondition.BOTH);
		// Retarget, leading to the barrier, only after the 75 wait and while the foe is targeting
		// this knight or is near.
		AllCond new_target=new AllCond(new Condition[] {
			retarget_timeout,
			new AnyCond(new Condition[] {
				foeTarget,
				Condition.FOENEAR
			})
		});
		MoveControl sceptreControl=new MoveControl(ComplexBaddie.AIAction.EQUIP,ACT_EQUP);
		MoveControl sceptreAttack=new MoveControl(ComplexBaddie.AIAction.DIRCONTROL,ACT_SCEP);
		MoveControl sceptreCease=new MoveControl(ComplexBaddie.AIAction.CEASE,ACT_SCEP);
		Control stall=Control.STALL((byte)25);
		// retreat, like AI_APPROACH below, is created empty and filled later because the two
		// sequences refer to each other and AI_APPROACH refers to itself.
		SequenceControl retreat=new SequenceControl();
		// One sceptre attack: start the move, wait until it finishes, reset the count, cease the
		// move, then stall for 25.
		SequenceControl sceptreGo=new SequenceControl(new Control[] {
			sceptreAttack,
			WaitControl.DONEUSING,
			Control.RESETCOUNT,
			sceptreCease,
			stall
		});
		// Raise the barrier and hold it until the listed wait conditions are met, then drop it,
		// cycle, reset the count and stall.
		SequenceControl new_targetShield=new SequenceControl(new Control[] {
			new MoveControl(ComplexBaddie.AIAction.DIRCONTROL,ACT_SHLD),
			Control.RESETCOUNT,
			new WaitControl(new Condition[] {
				new AnyCond(new Condition[] {
					new WaitCondition((short)60),
					foeTarget,
					Condition.FOENEAR
				}),
				approach_timeout
			}),
			new MoveControl(ComplexBaddie.AIAction.CEASE,ACT_SHLD),
			Control.CYCLE,
			Control.RESETCOUNT,
			stall
		});
		AI_APPROACH=new SequenceControl();
		// Equip, keep the count and walk forward. At a bound or an edge it switches to retreat.
		// Otherwise it branches to an attack or a barrier and then re-enters AI_APPROACH.
		AI_APPROACH.sequence(new Control[] {
			sceptreControl,
			Control.KEEPCOUNT,
			Control.MOVE,
			new DecideControl().add(
				new AnyCond(new Condition[] {
					Condition.PUSHINGBOUND,
					Condition.NOLONGERGROUNDED
				}),
				new Control[] {
					retreat
				}
			).add(
				approachCond,
				new Control[] {
					sceptreGo,
					AI_APPROACH
				}
			).add(
				new_target,
				new Control[] {
					new_targetShield,
					AI_APPROACH
				}
			),
			Control.UNMOVE
		});
		// Mirror of AI_APPROACH using the R variants of the bound and grounding checks, turning
		// back into AI_APPROACH at a bound or edge.
		retreat.sequence(new Control[] {
			sceptreControl,
			Control.KEEPCOUNT,
			Control.RETREAT,
			new DecideControl().add(
				new AnyCond(new Condition[] {
					Condition.PUSHINGBOUNDR,
					Condition.NOLONGERGROUNDEDR
				}),
				new Control[] {
					AI_APPROACH
				}
			).add(
				approachCond,
				new Control[] {
					sceptreGo,
					retreat
				}
			).add(
				new_target,
				new Control[] {
					new_targetShield,
					retreat
				}
			),
			Control.UNRETREAT
		});
		AI_STAT=new SequenceControl();
		// The stationary loop never moves: it raises the barrier on a retarget and swings after a
		// 100 wait.
		AI_STAT.sequence(new Control[] {
			sceptreControl,
			new DecideControl().add(
				new_target,
				new Control[] {
					new_targetShield
				}
			).add(
				new WaitCondition((short)100),
				new Control[] {
					sceptreGo
				}
			)
		
		});
		AI_RUNIN=new SequenceControl();
		// Runs in until near_need (15), a bound or a lost footing, then stops. The constructor
		// places this before the main loop when flags select CF_INIT_RUN.
		AI_RUNIN.sequence(new Control[] {
			sceptreControl,
			Control.RUN,
			new WaitControl(new Condition[] {
				new AnyCond(new Condition[] {
					near_need,
					Condition.PUSHINGBOUND,
					Condition.NOLONGERGROUNDED
				})
			}),
			Control.UNMOVE,
			Control.CYCLE	
		});
	}
	
	/**
	 * Only id 23 has a sound; every other id yields null.
	 */
	@Override
	public RegisteredAudio getSound(byte id) {
		switch (id) {
			case Act.SND_RUN :
				return KirbyJ.SND_RUN;
			default :
				return null;
		}
	}
	
	public SceptreKnight(int startx, int starty, int flags) {
		super("Sceptre Knight", startx, starty, 74, 66, flags, (byte)4);
		buildAbility((byte)3,DreamLander.COPY_WEAPON,new DreamLander.CopyAbility[] {
			DreamLander.CopyAbility.METAL
		});
		// Moves must be added between startMoves and endMoves. The equip move is added before the
		// two melee moves because they read moves[ACT_EQUP].
		startMoves(ACT_MAX);
		
		addStartMove(
			ACT_WALK,
			new MoveAction(this,"Patrol",(short)0,2,4,5,10).buildFixedFace()
		);
		
		addLockedMove(
			ACT_EQUP,
			new EquipmentAction(this,"Wield Sceptre",(short)0,(short)60,(byte)4,(byte)4,(byte)2,KirbyJ.SND_STD_HIT,buildEquipmentHandles(HANDLES,SCEPTRE_SPIN)).buildElements(DreamLander.CopyAbility.METAL,DreamLander.COPY_WEAPON)
		);
		
		// The shot is attached only to the middle state of the Sceptre move through
		// MeleeActionSplit.
		ProjectShotAction projectShot=new ProjectShotAction(this, "Star Shot", (short)0, SHOT_SIZE, SHOT_SIZE, (short)60, (byte)4, (byte)3, 8, -15, (short)(60*0.75), (short)1028, (byte)1, 58, 1, IMG_SHOT, KirbyJ.SND_STD_HIT, GravityShot.class);
		// Shared as the first state of both the Sceptre and Swing moves.
		MeleeActionState meleeState=new MeleeActionState(SCEPTRE_SPIN[0],HANDLES[1].x,HANDLES[1].y,(short)2);
		addActionMove(
			ACT_SCEP,
			new RequipMeleeAction(this,"Sceptre",(short)0,(short)60,(byte)(4*2),(byte)4,(byte)0,(EquipmentAction)moves[ACT_EQUP],KirbyJ.SND_STD_HIT,new MeleeActionState[] {
				meleeState,
				new MeleeActionSplit(SCEPTRE_SPIN[1],HANDLES[0].x+1,HANDLES[0].y,(short)2,projectShot),
				new MeleeActionState(SCEPTRE_SPIN[2],HANDLES[3].x+3,HANDLES[3].y,(short)4)
			}).buildBehind().buildElements(DreamLander.CopyAbility.METAL,DreamLander.COPY_WEAPON)
		);
		// Same frames as Sceptre, but without the shot, and the last state takes -13 in place of
		// 4.
		addActionMove(
			ACT_SWNG,
			new RequipMeleeAction(this,"Swing",(short)0,(short)60,(byte)(4*2),(byte)4,(byte)0,(EquipmentAction)moves[ACT_EQUP],KirbyJ.SND_STD_HIT,new MeleeActionState[] {
				meleeState,
				new MeleeActionState(SCEPTRE_SPIN[1],HANDLES[0].x+1,HANDLES[0].y,(short)2),
				new MeleeActionState(SCEPTRE_SPIN[2],HANDLES[3].x+3,HANDLES[3].y,(short)-13)
			}).buildBehind().buildElements(DreamLander.CopyAbility.METAL,DreamLander.COPY_WEAPON)
		);
		
		addActionMove(
			ACT_SHLD,
			new BarrierAction(this,"Sparkle Barrier",(short)0,SHIELD_SIZE,SHIELD_SIZE,(short)60,(byte)4,(byte)8,(short)-13,(short)64,(byte)10,85,70,KirbyJ.SND_STD_HIT,IMG_SHIELD)
		);
		
		// The walk, action and base slots point at different moves, so AI_APPROACH's DIRCONTROL on
		// ACT_SCEP fires the shot variant.
		setWalkMove(ACT_WALK);
		setActionMove(ACT_SCEP);
		setBaseMove(ACT_SWNG);
		
		// The CF_INIT_RUN bits add INIT and the run-in before the main loop; the CF_SPD_STAT bits
		// choose AI_STAT over AI_APPROACH in both branches.
		if ( (flags & CF_INIT_MASK) == CF_INIT_RUN) {
			setStartState(new Control[] {
				Control.INIT,
				AI_RUNIN,
				(flags & CF_SPD_MASK)==CF_SPD_STAT ? AI_STAT : AI_APPROACH
			});
		} else {
			setStartState(new Control[] {
				(flags & CF_SPD_MASK)==CF_SPD_STAT ? AI_STAT : AI_APPROACH
			});
		}
		endMoves();
	}
	
	@Override
	public byte getEquipmentHandle() {
		// A dead knight always holds the sceptre as in WALKU, matching the sprite getDisplay
		// returns at zero life.
		if (getLife()==0) { return HOLD_WALKU; }	
		byte moveDisplay=getMoveDisplay();
		// Sceptre and Swing map IMG_STAT1 to WALKU, IMG_STAT2 to NORMAL and any other frame to
		// ATTACK. The barrier uses WALKU. Other controls use WALKU only while hurting, and
		// otherwise fall through to the frame checks.
		switch (getControl()) {
			case ACT_SWNG:
			case ACT_SCEP:
				
				switch (moveDisplay) {
					case Act.IMG_STAT1:
						return HOLD_WALKU;
					case Act.IMG_STAT2:
						return HOLD_NORMAL;
					default:
						return HOLD_ATTACK;
				}
			case ACT_SHLD:
				//shield is IMG_BEAMWHIP
				return HOLD_WALKU;
			default:
				if (isHurting()) { return HOLD_WALKU; }
		}
		
		// Walk and fall frames lower the sceptre (WALKD), jump frames raise it (WALKU), and any
		// other frame holds NORMAL.
		switch (moveDisplay) {
			case Act.IMG_WALK1:
			case Act.IMG_WALK2:
			case Act.IMG_FALL1:
			case Act.IMG_FALL2:
			case Act.IMG_FALL3:
			case Act.IMG_FALL4:
				return HOLD_WALKD;
			case Act.IMG_JUMP1:
			case Act.IMG_JUMP2:
			case Act.IMG_JUMP3:
			case Act.IMG_JUMP4:
				return HOLD_WALKU;
		}
		return HOLD_NORMAL;
	}

	@Override
	protected RelativeImage getDisplay() {
		// getFace false means facing left, so each branch picks the _L sprite.
		boolean left=(!getFace());
		if (getLife()==0) {
			return left ? IMG_WALKU_L : IMG_WALKU_R;
		}
		byte moveDisplay=getMoveDisplay();
		switch (getControl()) {
			case ACT_SWNG:
			case ACT_SCEP:
				
				switch (moveDisplay) {
					case Act.IMG_STAT1:
						return left ? IMG_WALKU_L : IMG_WALKU_R;
					case Act.IMG_STAT2:
						return left ? IMG_NORMAL_L : IMG_NORMAL_R;
					default:
						return left ? IMG_ATTACK_L : IMG_ATTACK_R;
				}
			case ACT_SHLD:
				//shield is IMG_BEAMWHIP
				return left ? IMG_WALKU_L : IMG_WALKU_R;
			default:
				if (isHurting()) { return left ? IMG_WALKU_L : IMG_WALKU_R; }
		}
		
		switch (moveDisplay) {
			case Act.IMG_WALK1:
			case Act.IMG_WALK2:
			case Act.IMG_FALL1:
			case Act.IMG_FALL2:
			case Act.IMG_FALL3:
			case Act.IMG_FALL4:
				return left ? IMG_WALKD_L : IMG_WALKD_R;
			case Act.IMG_JUMP1:
			case Act.IMG_JUMP2:
			case Act.IMG_JUMP3:
			case Act.IMG_JUMP4:
				return left ? IMG_WALKU_L : IMG_WALKU_R;
		}
		return  left ? IMG_NORMAL_L : IMG_NORMAL_R;
	}

	@Override
	protected void regimg(boolean load) {
		registerImagery(load);
	}
	
	/**
	 * Static so the sprites can be loaded or unloaded without an instance. The loops cover every
	 * sceptre sprite plus the shared shot and shield arrays.
	 */
	public static void registerImagery(boolean load) {
		IMG_NORMAL_L.register(load);
		IMG_WALKU_L.register(load);
		IMG_WALKD_L.register(load);
		IMG_ATTACK_L.register(load);
		IMG_NORMAL_R.register(load);
		IMG_WALKU_R.register(load);
		IMG_WALKD_R.register(load);
		IMG_ATTACK_R.register(load);
		
		for (int i=0;i<IMG_SCEPTRE.length;i++) {
			IMG_SCEPTRE[i].register(load);
		}
		for (int i=0;i<IMG_SHOT.length;i++) {
			IMG_SHOT[i].register(load);
		}
		for (int i=0;i<IMG_SHIELD.length;i++) {
			IMG_SHIELD[i].register(load);
		}
	}
}

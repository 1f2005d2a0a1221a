/*
 * Builds a knight enemy with three moves: a fixed-facing jump set as its walk move, a ripsaw throw
 * set as its base move, and a rolling ram. The constructor registers these moves, builds the copy
 * ability from COPY_SLASH and CUTTER, and picks a starting AI control from the speed and init bits
 * of its flags. getSound and getDisplay both read the current control to choose audio and a
 * facing-dependent image. registerImagery registers or releases every static image together, and a
 * static block wires the AI controls into sequences and decisions that refer back to one another.
 */
package com.tellevik.kirbj.charpack.ripsaw;

import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.KirbyJ;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;
import com.tellevik.kirbj.ResourceImage;
import com.tellevik.kirbj.act.Act;
import com.tellevik.kirbj.act.MoveAction;
import com.tellevik.kirbj.act.ProjectShotAction;
import com.tellevik.kirbj.act.RamAction;
import com.tellevik.kirbj.complex.AnyCond;
import com.tellevik.kirbj.complex.ComplexBaddie;
import com.tellevik.kirbj.complex.Condition;
import com.tellevik.kirbj.complex.Control;
import com.tellevik.kirbj.complex.DecideControl;
import com.tellevik.kirbj.complex.GridCondition;
import com.tellevik.kirbj.complex.Knight;
import com.tellevik.kirbj.complex.MoveControl;
import com.tellevik.kirbj.complex.SequenceControl;
import com.tellevik.kirbj.complex.WaitControl;

public class RipsawKnight extends Knight 
{
	/**
	 * The speed test runs first, so flags whose speed bits equal CF_SPD_FAST start in AI_ROLLON
	 * even when their init bits equal CF_INIT_RUN; only otherwise can CF_INIT_RUN pick AI_RUNIN,
	 * and every remaining case falls back to AI_APPROACH.
	 */
	public RipsawKnight(int xpos, int ypos,int flags)
		{
		super("Ripsaw Knight",xpos,ypos,70,60,flags,(byte)4);
		
		//Copy ability
		this.buildAbility(DreamLander.COPY_SLASH, new DreamLander.CopyAbility[]{DreamLander.CopyAbility.CUTTER});

		//Intialize actual attack methods
		this.startMoves(ACT_MAX);
		//Defend (jumping)
		this.addStartMove(ACT_WALK,new MoveAction(this,"Jump",(short)0,2,8,5,5).buildFixedFace());
		//Shoot (ripsaw throw)
		this.addActionMove(ACT_SHOT,new ProjectShotAction(this,"Let-a-Ripsaw",(short)0,51,51,
				(short)60,(byte)4,(byte)3,10,0,
				(short)25,(short)128,(byte)2,25,0,
				IMG_SAWS,HIT_SND
				).buildDelay((byte)10).buildElements(DreamLander.CopyAbility.CUTTER,DreamLander.COPY_SLASH));
		//Rolling
		this.addActionMove(ACT_ROLL,new RamAction(this,"Ripsaw Roll",(short)0,
				(short)60,(byte)4,8,RamAction.MOMENTUM,
				0,0,10,
				10,(byte)3,
				(byte)-16,(byte)0,(byte)32,(byte)27
				).buildElements(DreamLander.CopyAbility.WHEEL,DreamLander.COPY_SLASH));
		//Specialized moves
		this.setWalkMove(ACT_WALK); //Defend
		this.setBaseMove(ACT_SHOT); //Shoot
		// startMoves opened ACT_MAX slots, so the indices 0 to 2 used above each fit; endMoves
		// comes only after the walk and base moves have been named.
		this.endMoves();
		
		//Set initial stance
		if ((flags & CF_SPD_MASK) == CF_SPD_FAST)
			this.setStartState(new Control[]{AI_ROLLON});
		else if ((flags & CF_INIT_MASK) == CF_INIT_RUN)
			this.setStartState(AI_RUNIN);
		else
			this.setStartState(new Control[]{AI_APPROACH});
		}
		
	// *** Sound code ***
	
	public RegisteredAudio getSound(byte id)
		{
		// The control is read once, and the inner switch compares it against the ACT_ indices of
		// the moves added in the constructor.
		byte c = this.getControl();
		//Rolling or shooting
		switch (id) {
		// Only id 24 can give a sound. Every other id returns null, as do controls other than
		// rolling and shooting.
		case Act.SND_START:
			switch (c) {
			case ACT_ROLL:
			case ACT_SHOT:
				return SAW_SND;
			default:
				return null;
			}
		default:
			return null;
		}
		}
	
	// *** Display code ***
	
	protected RelativeImage getDisplay()
		{
		// toleft is the negation of getFace, so every image pair below returns its left version
		// when getFace is false.
		boolean toleft = (!this.getFace());
		// Zero life is checked before the control, so a defeated knight shows the jump image even
		// while rolling or shooting.
		if (this.getLife() == 0)
			return toleft?IMG_JUMP_L:IMG_JUMP_R;
		byte display = this.getMoveDisplay();
		switch (this.getControl()) {
		case ACT_ROLL:
			return toleft?IMG_FLIPPED_L:IMG_FLIPPED_R;
		case ACT_SHOT:
			return toleft?IMG_ATTACK_L:IMG_ATTACK_R;
		default:
			// Hurting is checked only here, so a knight hurt while rolling or shooting keeps the
			// roll or attack image returned above.
			if (this.isHurting())
				return toleft?IMG_JUMP_L:IMG_JUMP_R;
			// Walking, jumping and falling frames all map to the single jump image; any other
			// frame shows the standing image.
			switch (display) {
			case Act.IMG_WALK1:
			case Act.IMG_WALK2:
			case Act.IMG_JUMP1:
			case Act.IMG_JUMP2:
			case Act.IMG_JUMP3:
			case Act.IMG_JUMP4:
			case Act.IMG_FALL1:
			case Act.IMG_FALL2:
			case Act.IMG_FALL3:
			case Act.IMG_FALL4:
				//in air or faded up
				return (toleft?IMG_JUMP_L:IMG_JUMP_R);
			default:
				return (toleft?IMG_NORMAL_L:IMG_NORMAL_R);
			}
		}
		}
	
	// *** Image code ***
	
	protected void regimg(boolean register)
		{
		// Instance hook that passes straight to the static method, so every RipsawKnight shares
		// one set of registrations.
		RipsawKnight.registerImagery(register);
		}
	/**
	 * The same flag goes to all eight stance images and to each saw frame, so they are always
	 * registered or released together.
	 */
	public static void registerImagery(boolean register)
		{
		IMG_NORMAL_L.register(register);
		IMG_JUMP_L.register(register);
		IMG_ATTACK_L.register(register);
		IMG_FLIPPED_L.register(register);
		
		IMG_NORMAL_R.register(register);
		IMG_JUMP_R.register(register);
		IMG_ATTACK_R.register(register);
		IMG_FLIPPED_R.register(register);
		
		for (byte i = 0; i < IMG_SAWS.length; i++)
			IMG_SAWS[i].register(register);
		}
	
	// *** Other constants ***
	
	//Images
		public static final RelativeImage IMG_NORMAL_L = new ResourceImage(
				RipsawKnight.class,"ripsaw_stand_l.gif",22,7);
		public static final RelativeImage IMG_NORMAL_R = new ResourceImage(
				RipsawKnight.class,"ripsaw_stand_r.gif",17,7);
		public static final RelativeImage IMG_JUMP_L = new ResourceImage(
				RipsawKnight.class,"ripsaw_jump_l.gif",22,8);
		public static final RelativeImage IMG_JUMP_R = new ResourceImage(
				RipsawKnight.class,"ripsaw_jump_r.gif",25,8);
		public static final RelativeImage IMG_ATTACK_L = new ResourceImage(
				RipsawKnight.class,"ripsaw_attack_l.gif",22,8);
		public static final RelativeImage IMG_ATTACK_R = new ResourceImage(
				RipsawKnight.class,"ripsaw_attack_r.gif",17,8);
		public static final RelativeImage IMG_FLIPPED_L = new ResourceImage(
				RipsawKnight.class,"ripsaw_usd_l.gif",21,7);
		public static final RelativeImage IMG_FLIPPED_R = new ResourceImage(
				RipsawKnight.class,"ripsaw_usd_r.gif",26,7);
		
		/**
		 * Two left-hand frames come first, then two right-hand frames; the whole array is handed
		 * to the ripsaw throw action.
		 */
		public static final RelativeImage[] IMG_SAWS = {new ResourceImage(RipsawKnight.class,
				"saw1_l.gif",6,6),new ResourceImage(RipsawKnight.class,
						"saw2_l.gif",6,6),new ResourceImage(RipsawKnight.class,
								"saw1_r.gif",6,6),new ResourceImage(RipsawKnight.class,
										"saw2_r.gif",6,6),};
		//Sound for striking
		public static final RegisteredAudio[] HIT_SND = KirbyJ.SND_STD_HIT;
		//Sound for slash
		public static final RegisteredAudio SAW_SND = KirbyJ.SND_RUN;
		
	//Controls
		//Intercept walking
		private static final byte ACT_WALK = 0;
		//Intercept rolling
		private static final byte ACT_ROLL = 1;
		//Intercept ripsaw shot
		private static final byte ACT_SHOT = 2;
		
		/**
		 * Number of controls, used as the slot count in startMoves; a new control would need an
		 * index below this value.
		 */
		private static final byte ACT_MAX = 3;
		
//	AI constants
		
		//Standard approach (default)
		private static final DecideControl AI_APPROACH = new DecideControl();
		//Start in a rolling position
		private static final SequenceControl AI_ROLLON = new SequenceControl();
		//Start offscreen moving toward the screen
		private static final Control[] AI_RUNIN;
		//Main work
		static { //Static block
			GridCondition GC_ONE = new GridCondition((byte) 1);
			GridCondition GC_TWOSCORE = new GridCondition((byte) 56);
			// Each pair starts a move under direction control or ceases it, chosen by its ACT_
			// index.
			MoveControl ROLL = new MoveControl(ComplexBaddie.AIAction.DIRCONTROL,ACT_ROLL);
			MoveControl CEASE_ROLL = new MoveControl(ComplexBaddie.AIAction.CEASE,ACT_ROLL);
			MoveControl SHOT = new MoveControl(ComplexBaddie.AIAction.DIRCONTROL,ACT_SHOT);
			MoveControl CEASE_SHOT = new MoveControl(ComplexBaddie.AIAction.CEASE,ACT_SHOT);
			Control PAUSE_DRIVE = Control.STALL((byte)10);
			Control PAUSE_ATK = Control.STALL((byte)30);
			// Both deciders are created empty so the sequences below can name them; their branches
			// are added further down.
			DecideControl AI_DRIVE = new DecideControl();
			DecideControl AI_DRIVE_LAND = new DecideControl();
			SequenceControl START_SHOT = new SequenceControl(new Control[]{
					SHOT,
					WaitControl.DONEUSING,
					CEASE_SHOT
				});
			// Rolls, waits to land, then waits until the roll is done, the ground ends, or
			// GC_TWOSCORE holds, then stops the roll and waits for it to finish before a 10-tick
			// stall.
			SequenceControl START_RUN = new SequenceControl(new Control[]{
					ROLL,
					WaitControl.GROUNDED,
					new WaitControl(new Condition[]{
							new AnyCond(new Condition[]{
									Condition.DONEUSING,
									Condition.NOLONGERGROUNDED,
									GC_TWOSCORE
								})
						}),
					CEASE_ROLL,
					WaitControl.DONEUSING,
					PAUSE_DRIVE
				});
			// The jump is held for 5 stalls and released, with 3 more stalls before the roll
			// begins.
			SequenceControl START_JUMP = new SequenceControl(new Control[]{
					Control.JUMP,
					Control.STALL((byte)5),
					Control.UNJUMP,
					Control.STALL((byte)3),
					START_RUN
				});
			// While retreating it jumps, then branches: pushing the right bound, or stepping off
			// ground on the right, leads to a roll before AI_DRIVE_LAND, while being entirely
			// grounded on the right goes straight to AI_DRIVE_LAND.
			SequenceControl START_RETREAT = new SequenceControl(new Control[]{
				Control.RETREAT,
				Control.JUMP,
				Control.STALL((byte)7),
				Control.UNJUMP,
				new DecideControl()
					.add(Condition.PUSHINGBOUNDR,new Control[]{
							WaitControl.GROUNDED,
							START_RUN,
							AI_DRIVE_LAND
						})
					.add(Condition.GROUNDED,new Control[]{
							new DecideControl()
								.add(Condition.NOLONGERGROUNDEDR,new Control[]{
										START_RUN,
										AI_DRIVE_LAND
									})
								.add(Condition.ENTIRELYGROUNDEDR, new Control[]{
										AI_DRIVE_LAND
									})
						}),
				Control.UNRETREAT
			});
			// The GC_ONE branch ends by naming AI_DRIVE again, so that path loops through CYCLE
			// and KEEPCOUNT; the two branches keyed by short values end in START_RETREAT, one of
			// them shooting first.
			AI_DRIVE.add((short)30, new Control[]{START_SHOT, PAUSE_ATK, START_RETREAT})
				.add(GC_ONE,new Control[]{
							Control.CYCLE,
							Control.KEEPCOUNT,
							AI_DRIVE
						})
				.add((short)1, new Control[]{
						PAUSE_ATK,
						START_RETREAT
					});
			// The GC_ONE branch passes control to AI_DRIVE, and the branch keyed by 30 retreats at
			// once.
			AI_DRIVE_LAND.add(GC_ONE, new Control[]{
					Control.KEEPCOUNT,
					AI_DRIVE
				}).add((short)30, new Control[]{
						START_RETREAT
					});
			// A knight entirely on the ground jumps and rolls before driving; one already off the
			// ground goes straight to AI_DRIVE_LAND.
			AI_APPROACH.add(Condition.ENTIRELYGROUNDED, new Control[]{
					START_JUMP,	AI_DRIVE_LAND})
					.add(Condition.NOLONGERGROUNDED, new Control[]{
							AI_DRIVE_LAND});
			// The sequence names itself last, so after TURN the roll, wait and cease steps start
			// again and repeat.
			AI_ROLLON.sequence(new Control[]{
					ROLL,
					PAUSE_DRIVE,
					new WaitControl(new Condition[]{
							new AnyCond(new Condition[]{
								Condition.PUSHINGBOUND,
								Condition.DONEUSING
							})
					}),
					CEASE_ROLL,
					WaitControl.DONEUSING,
					WaitControl.GROUNDED,
					Control.TURN,
					AI_ROLLON
				});
			// Starts with INIT, runs one roll and drive sequence, then ends in AI_APPROACH; the
			// constructor passes this array to setStartState as is.
			AI_RUNIN = new Control[]{Control.INIT,new SequenceControl(new Control[]{
					START_RUN,
					AI_DRIVE_LAND
				}),AI_APPROACH};
		}//Static block
	}

/*
 * A flying mini-boss with the ICE copy ability that hovers, rams, fires milk shots, breathes a
 * freeze stream and kicks ice cubes. The constructor fills the moves array indexed by the ACT_
 * constants, and the static BossControl sequences, grouped into PATTERNS and handed to the
 * superclass, choose which move runs. The current move index from getControl() drives both the
 * sounds from getSound and the sprite from getDisplay. collide tests a two-box hitbox that mirrors
 * with facing, and regimg forwards to registerImagery to load or unload every image and sound used
 * here.
 */
package com.tellevik.kirbj.charpack.moogong;

import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.KirbyJ;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;
import com.tellevik.kirbj.ResourceImage;
import com.tellevik.kirbj.act.Act;
import com.tellevik.kirbj.act.CubeKickAction;
import com.tellevik.kirbj.act.FreezeStreamAction;
import com.tellevik.kirbj.act.MoveAction;
import com.tellevik.kirbj.act.ProjectShotAction;
import com.tellevik.kirbj.act.RamAction;
import com.tellevik.kirbj.boss.ActBossControl;
import com.tellevik.kirbj.boss.BossControl;
import com.tellevik.kirbj.boss.ConditionBossControl;
import com.tellevik.kirbj.boss.MiniBoss;
import com.tellevik.kirbj.boss.SequenceBossControl;

public class Moogong extends MiniBoss {
	/**
	 * These ACT_ values index the moves array and are the act ids the controls below refer to;
	 * ACT_MAX is the array length, so a new move needs a constant below it and ACT_MAX raised by
	 * one.
	 */
	private static final byte ACT_FLY = 0;
	private static final byte ACT_RAM = 1;
	private static final byte ACT_MILK = 2;
	private static final byte ACT_ICE = 3;
	private static final byte ACT_CUBE = 4;
	private static final byte ACT_MAX = 5;
	
	/** images **/
	public static final RelativeImage IMG_NORMAL_R =
		new ResourceImage(Moogong.class, "moogong_normal_r.gif", 31, 6);
	public static final RelativeImage IMG_NORMAL_L =
		new ResourceImage(Moogong.class, "moogong_normal_l.gif", 8, 6);
	public static final RelativeImage IMG_RAMMING_R =
		new ResourceImage(Moogong.class, "moogong_ramming_r.gif", 31, 7);
	public static final RelativeImage IMG_RAMMING_L =
		new ResourceImage(Moogong.class, "moogong_ramming_l.gif", 26, 7);
	public static final RelativeImage IMG_OPENM_R =
		new ResourceImage(Moogong.class, "moogong_openm_r.gif", 31, 5);
	public static final RelativeImage IMG_OPENM_L =
		new ResourceImage(Moogong.class, "moogong_openm_l.gif", 1, 5);
	public static final RelativeImage IMG_HURT_R =
		new ResourceImage(Moogong.class, "moogong_hurt_r.gif", 31, 6);
	public static final RelativeImage IMG_HURT_L =
		new ResourceImage(Moogong.class, "moogong_hurt_l.gif", 8, 6);
	public static final RelativeImage IMG_MILKING_R =
		new ResourceImage(Moogong.class, "moogong_milking_r.gif", 31, 6);
	public static final RelativeImage IMG_MILKING_L =
		new ResourceImage(Moogong.class, "moogong_milking_l.gif", 8, 6);
	/**
	 * These are the same array objects as in KirbyJ, so registerImagery registers KirbyJ's freeze
	 * and cube images too.
	 */
	public static final RelativeImage[] IMG_FREEZE = KirbyJ.IMG_FREEZE;
	public static final RelativeImage[] IMG_ICECUBE = KirbyJ.IMG_ICECUBE;
	
	/** projectile images **/
	public static final RelativeImage[] IMG_SHOT = new RelativeImage[] {
			new ResourceImage(Moogong.class, "moogong_shot.gif", 2, 25)
	};
	
	/** sounds **/
	public static final RegisteredAudio SND_ICE = KirbyJ.SND_ICE;
	public static final RegisteredAudio SND_FREEZE = KirbyJ.SND_FREEZE;
	
	/** control unit cycles **/
	private static final BossControl ACT_RTG_CTRL = new SequenceBossControl(new BossControl[] {
			new ActBossControl(BossControl.Type.HOVER, ACT_FLY, (byte)0),
			new ActBossControl(BossControl.Type.WAIT, (byte)0, BossControl.Dir.FACE, (byte)5)
	});
	/**
	 * After the ram attack toward the facing side, the boss waits while falling and then reuses
	 * ACT_RTG_CTRL to hover and wait.
	 */
	private static final BossControl ACT_RAM_CTRL = new SequenceBossControl(new BossControl[] {
			new ActBossControl(BossControl.Type.ATTACK, ACT_RAM, BossControl.Dir.FACE, (byte)-3),
			CTRL_WAIT_FALLING, ACT_RTG_CTRL
	});
	/**
	 * After the freeze stream, the condition picks one of two branches: a short wait, a full ram
	 * cycle and a wait, or a cube kick followed by a long wait.
	 */
	private static final BossControl ACT_ICE_CTRL = new SequenceBossControl(new BossControl[] {
			new ActBossControl(BossControl.Type.ATTACK, ACT_ICE, BossControl.Dir.FACE, (byte)50),
			new ConditionBossControl((byte)-4, new BossControl[] {
					CTRL_WAIT_SHORT, ACT_RAM_CTRL, CTRL_WAIT
			}, new BossControl[] {
					new ActBossControl(BossControl.Type.ATTACK, ACT_CUBE, (byte)3),
					CTRL_WAIT_LONG
			})
	});
	/**
	 * The boss hovers and moves toward its facing side, then alternates three milk shots with fly
	 * moves.
	 */
	private static final BossControl ACT_MILK_CTRL = new SequenceBossControl(new BossControl[] {
			new ActBossControl(BossControl.Type.HOVER, ACT_FLY, BossControl.Dir.FACE, (byte)5),
			new ActBossControl(BossControl.Type.MOVE, ACT_FLY, BossControl.Dir.FACE, (byte)19),
			new ActBossControl(BossControl.Type.ATTACK, ACT_MILK, (byte)7),
			new ActBossControl(BossControl.Type.MOVE, ACT_FLY, (byte)18),
			new ActBossControl(BossControl.Type.ATTACK, ACT_MILK, (byte)7),
			new ActBossControl(BossControl.Type.MOVE, ACT_FLY, (byte)18),
			new ActBossControl(BossControl.Type.ATTACK, ACT_MILK, (byte)7),
			new ActBossControl(BossControl.Type.MOVE, ACT_FLY, (byte)9)
	});
	
	/** cycles to create **/
	private static final BossControl[][] PATTERNS = new BossControl[][] {
			new BossControl[] {
					ACT_RTG_CTRL, CTRL_WAIT, ACT_RAM_CTRL, new ConditionBossControl((byte)-7,
							new SequenceBossControl(new BossControl[] { ACT_MILK_CTRL, ACT_RTG_CTRL }))
					, CTRL_WAIT_FACE, ACT_ICE_CTRL, CTRL_WAIT_SHORT, ACT_MILK_CTRL
			},
			new BossControl[] {
					ACT_RTG_CTRL, CTRL_WAIT_FACE, ACT_MILK_CTRL, ACT_RTG_CTRL,
					CTRL_WAIT_FACE, ACT_ICE_CTRL, CTRL_WAIT_SHORT, ACT_RAM_CTRL,
					CTRL_WAIT_FACE, ACT_ICE_CTRL, CTRL_WAIT_SHORT, ACT_RAM_CTRL
			}
	};
	
	public Moogong(int x, int y, int unit) {
		super("Moogong", x, y, 160, 88, unit, (short)300, PATTERNS);
		
		buildAbility(new DreamLander.CopyAbility[] { DreamLander.CopyAbility.ICE });
		
		// cube projectile
		CubeKickAction sProjAct = (CubeKickAction) new CubeKickAction(this, "Cube Kick", 73, 65, (short)60, (byte)8, (byte)4, (byte)16,
				0, 0, 8, (short)0x100, (short)33, true, IMG_ICECUBE, KirbyJ.SND_ICE_CUBE).buildElements(DreamLander.COPY_ICE);
		
		// moves
		moves = new Act[ACT_MAX];
		// Built as MoveAction.SLOWHOVER; setWalkMove below names this act as the walk move.
		moves[ACT_FLY] = new MoveAction(this, "Soar", (short)0, 5, 10, 8, 7, MoveAction.SLOWHOVER);
		moves[ACT_RAM] = new RamAction(this, "Ram", (short)0, (short)60, (byte)4, 8, 0, 0, 0, 0,
				10, (byte)48, (byte)-16, (byte)3, (byte)0x60, (byte)65).buildElements(DreamLander.CopyAbility.ANIMAL);
		// The shot offset scales with the boss size; if getWidth() and getHeight() return the 160
		// and 88 passed to super, it is -120 and 66.
		moves[ACT_MILK] = new ProjectShotAction(this, "Milk Shot", (short)0, 32, 48, (short)60, (byte)4, (byte)4, 0, 8,
				(short)-16, (short)0x100, (byte)0, -getWidth() * 3 / 4, getHeight() * 3 / 4, IMG_SHOT,
				new RegisteredAudio[] { KirbyJ.SND_HIT, KirbyJ.SND_SMALLBLIP }).buildElements(DreamLander.CopyAbility.ANIMAL, DreamLander.COPY_AUTO | DreamLander.COPY_WATER);
		// The freeze stream is given the cube-kick action sProjAct, which is held only there and
		// not in moves.
		moves[ACT_ICE] = new FreezeStreamAction(this, "Ice", (short)0, 160, 65, (short)60, (byte)4, (byte)0, 80, 0, IMG_FREEZE,
				new RegisteredAudio[] { SND_FREEZE }, 37, 50, sProjAct).buildElements(DreamLander.CopyAbility.ICE);
		moves[ACT_CUBE] = new ProjectShotAction(this, "Ice Cube", (short)0, 73, 65, (short)60, (byte)4, (byte)4, 0, 8,
				(short)95, (short)0x310, (byte)0, +125, -15, IMG_ICECUBE, KirbyJ.SND_ICE_CUBE)
				.buildElements(DreamLander.COPY_ICE);
		
		setWalkMove(ACT_FLY);
		// reset() runs last, once every move and the walk move are in place.
		reset();
	}
	
	@Override
	public boolean collide(int hX, int hY, int hW, int hH) {
		// The body box spans the full width from y+28 to y+72. The head box runs the full height
		// but is inset unevenly, and the insets swap with facing: for x 0 and far x 160 it covers
		// 30..110 when getFace() is false and 50..130 when true.
		return collide(getX(), getY() + 28, getFarX(), getY() + 72, hX, hY, hW, hH)
				|| (!getFace() ? collide(getX() + 30, getY(), getFarX() - 50, getFarY(), hX, hY, hW, hH)
						: collide(getX() + 50, getY(), getFarX() - 30, getFarY(), hX, hY, hW, hH));
	}
	
	@Override
	public RegisteredAudio getSound(byte id) {
		// The control is read once, so every case tests the same move.
		byte control = getControl();
			
		// Ids 18 and 19 sound only during a ram. Id 24 has a sound for every action but
		// flying. Everything else returns null.
		switch (id) {
		case Act.SND_HITFOE:
			if (control == ACT_RAM) return KirbyJ.SND_HIT;
			break;
		case Act.SND_HITWALL:
			if (control == ACT_RAM) return KirbyJ.SND_BIGBREAK;
			break;
		// ACT_FLY has no case here, so it breaks out and returns null.
		case Act.SND_START:
			switch (control) {
			case ACT_RAM:
				return KirbyJ.SND_RUN;
			case ACT_MILK:
				return KirbyJ.SND_BLIP;
			case ACT_ICE:
				return SND_ICE;
			// The cube act starts with the freeze sound, while ACT_ICE starts with SND_ICE.
			case ACT_CUBE:
				return SND_FREEZE;
			}
			break;
		}
		
		return null;
	}

	@Override
	protected RelativeImage getDisplay() {
		// A false getFace() selects the _L images and a true one the _R images.
		boolean dir = !getFace();
		
		// At zero life the hurt image wins over every move.
		if (getLife() == 0)
			return dir ? IMG_HURT_L : IMG_HURT_R;
		
		byte moveStage = getMoveDisplay();
		
		switch (getControl()) {
		// The default covers ACT_FLY, ACT_CUBE and any other control value.
		default:
			// Only the top eighth of the invincibility window shows the hurt image; for
			// invincibleTime 64, 64 - (64 >> 3) = 56, so clock values above 56 do.
			if (getHurtClock() > (invincibleTime - (invincibleTime >> 3)))
				return dir ? IMG_HURT_L : IMG_HURT_R;
			
			// The jump stages show the milking image only while getJump() is negative; otherwise
			// they fall out of the switch to the normal image.
			switch (moveStage) {
			case Act.IMG_JUMP1:
			case Act.IMG_JUMP2:
			case Act.IMG_JUMP3:
			case Act.IMG_JUMP4:
				if (getJump() < 0)
					return dir ? IMG_MILKING_L : IMG_MILKING_R;
			}
			return dir ? IMG_NORMAL_L : IMG_NORMAL_R;
		case ACT_RAM:
			return dir ? IMG_RAMMING_L : IMG_RAMMING_R;
		case ACT_ICE:
			return dir ? IMG_OPENM_L : IMG_OPENM_R;
		case ACT_MILK:
			return dir ? IMG_MILKING_L : IMG_MILKING_R;
		}
	}

	@Override
	protected void regimg(boolean load) {
		registerImagery(load);
	}
	
	/**
	 * This is static, so imagery can be loaded or unloaded without an instance, and the load flag
	 * is passed to each register call.
	 */
	public static void registerImagery(boolean load) {
		IMG_NORMAL_L.register(load);
		IMG_RAMMING_L.register(load);
		IMG_HURT_L.register(load);
		IMG_OPENM_L.register(load);
		IMG_MILKING_L.register(load);
		IMG_NORMAL_R.register(load);
		IMG_RAMMING_R.register(load);
		IMG_HURT_R.register(load);
		IMG_OPENM_R.register(load);
		IMG_MILKING_R.register(load);
		IMG_SHOT[0].register(load);
		
		// The byte index holds these loops to arrays of at most 127 entries.
		for (byte i = 0; i < IMG_ICECUBE.length; i++)
			IMG_ICECUBE[i].register(load);
		for (byte i = 0; i < IMG_FREEZE.length; i++)
			IMG_FREEZE[i].register(load);
		
		SND_ICE.register(load);
		SND_FREEZE.register(load);
		
		// This registers the run sound that getSound returns when a ram starts.
		KirbyJ.SND_RUN.register(load);
	}
}

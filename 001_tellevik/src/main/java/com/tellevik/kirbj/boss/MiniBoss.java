/*
 * Drives a scripted boss. One pattern of script nodes is picked at random at construction and
 * cycled in order. artificialIntelligence runs each tick while the boss is alive. When the current
 * performed step ends, it makes sure a live target exists and starts the next step. startSequence
 * resolves branches and sequences until it reaches a performed step, and it turns that step's
 * facing and type into presses on the selected move. The deaths field also tracks a two-stage
 * defeat: alive (0), a corpse stage that can be grabbed or inhaled (1 to 16), and finally
 * defeated.
 */
package com.tellevik.kirbj.boss;

import com.tellevik.kirbj.Baddie;
import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.GoodGuy;
import com.tellevik.kirbj.KirbyJ;
import com.tellevik.kirbj.Level;
import com.tellevik.kirbj.act.Ceasable;
import com.tellevik.kirbj.act.DirControllable;
import com.tellevik.kirbj.act.MoveAction;

import java.util.LinkedList;

public abstract class MiniBoss extends Baddie {	
	protected static final BossControl CTRL_WAIT = new WaitBossControl((byte) 30);
	protected static final BossControl CTRL_WAIT_SHORT = new WaitBossControl((byte) 15);
	protected static final BossControl CTRL_WAIT_LONG = new WaitBossControl((byte) 60);
	
	protected static final BossControl CTRL_WAIT_FACE = new WaitBossControl(BossControl.Dir.FACE, (byte) 30);
	
	protected static final BossControl CTRL_WAIT_GROUNDED = new WaitBossControl(BossControl.COND_GROUNDED);
	protected static final BossControl CTRL_WAIT_FALLING = new WaitBossControl(BossControl.COND_FALLING);
	protected static final BossControl CTRL_WAIT_FINISHED = new WaitBossControl(BossControl.COND_FINISHED);
	
	/**
	 * Declaration order matters here. CTRL_WAIT_GROUNDED and CTRL_HOP must be initialised before
	 * the sequences that use them, or the sequences would hold null. The jump waits until the boss
	 * is airborne and then until it is grounded again.
	 */
	protected static final BossControl CTRL_HOP = new SequenceBossControl(
			new ActBossControl(BossControl.Type.JUMP, BossControl.COND_AIRBORNE),
			CTRL_WAIT_GROUNDED);
	protected static final BossControl CTRL_TRIPLE_HOP = new SequenceBossControl(CTRL_HOP, CTRL_HOP, CTRL_HOP);

	/**
	 * These are deaths states: values 1 to 15 count corpse ticks, 16 is the final corpse, and 17
	 * means fully defeated.
	 */
	private static final byte FINAL_DEATH = 16;
	private static final byte IS_DEFEATED = 17;
	
	/**
	 * Counts ticks since the current performed step started. Durations of 0 or more are compared
	 * against it.
	 */
	private byte aiCounter;
	protected PerformBossControl perform;
	protected LinkedList<BossControl> controlSequence;
	protected GoodGuy target;
	/**
	 * Starts at IS_DEFEATED and becomes 0 only in reset.
	 */
	private byte deaths;
	private byte aiState;
	private BossControl[] pattern;
	private byte immuneWt;
	
	protected MiniBoss(String name, int topX, int topY, int width, int height,
			int creationConfig, short health, byte weight, byte immuneWt,
			BossControl[][] patterns) {
		super(name, topX, topY, width, height, creationConfig, health, weight);
		ramDamage = 60;
		ramWeight = 8;
		this.immuneWt = immuneWt;
		this.invincibleTime = 96;
		deaths = IS_DEFEATED;
		controlSequence = new LinkedList<BossControl>();
		// patterns and the chosen row must be non-empty, or this line and getNextSequence would
		// index past the end.
		pattern = patterns[(int) (Math.random() * patterns.length)];
	}
	
	protected MiniBoss(String name, int topX, int topY, int width, int height,
			int creationConfig, short health, BossControl[][] patterns) {
		this(name, topX, topY, width, height, creationConfig, health, WT_MINIBOSS, (byte) 2, patterns);
	}
	
	public void buildAbility(int abFlags, DreamLander.CopyAbility... abilities) {
		buildAbility((byte) 16, abFlags, abilities);
	}
	
	public boolean isDefeated() {
		return super.isDefeated() && deaths == IS_DEFEATED;
	}
	
	/**
	 * The first death while alive leaves a corpse and returns false. A second death from any
	 * corpse stage marks the boss defeated and returns true.
	 */
	protected boolean die(DreamLander killer, DreamLander.CopyAbility ability, int cpFlags, Battlefield field) {
		super.die(killer, ability, cpFlags, field);
		if (deaths > 0) {
			deaths = IS_DEFEATED;
			return true;
		}
		deaths = 1;
		KirbyJ.SND_MINIBOSS_DEATH.play();
		leaveCorpse();
		return false;
	}
	
	protected void deathRemove(Battlefield field) {
		KirbyJ.SND_MINIBOSS_DEATH.play();
		super.deathRemove(field);
		deaths = IS_DEFEATED;
	}
	
	/**
	 * Unless flying back, each tick moves the corpse and advances deaths up to FINAL_DEATH, then
	 * clears STATUS_CANTHURT.
	 */
	protected void deathThroes(Battlefield field) {
		if (isFlyingBack()) {
			super.deathThroes(field);
		}
		else {
			stdMove(field);
			if (deaths < FINAL_DEATH) {
				deaths++;
				if (deaths == FINAL_DEATH) {
					System.out.println("Not a corpse");
				}
			}
			else if (hasStatus(STATUS_CANTHURT)) {
				unsetStatus(STATUS_CANTHURT);
			}
		}
	}
	
	protected final boolean isCorpse() {
		return deaths > 0 && deaths <= FINAL_DEATH;
	}
	
	public boolean isTransparent() {
		return super.isTransparent() && !isCorpse();
	}
	
	public boolean isInvincible() {
		return super.isInvincible() && !isCorpse();
	}

	public boolean canBeSwallowed(byte weight) {
		return deaths > 0;
	}
	
	/**
	 * Ramming works only while alive or as the final corpse.
	 */
	public boolean canRam(DreamLander mob) {
		return super.canRam(mob) && (deaths == 0 || deaths == FINAL_DEATH);
	}
	
	public boolean canBeInhaled(DreamLander inhaler) {
		return super.canBeInhaled(inhaler) || deaths > 0 && deaths < FINAL_DEATH;
	}
	
	public boolean canBeGrabbed(DreamLander grabber) {
		return super.canBeGrabbed(grabber) || deaths > 0 && deaths < FINAL_DEATH;
	}
	
	/**
	 * By operator precedence, any corpse stage or defeat can be knocked regardless of weight.
	 */
	public boolean canBeKnocked(byte wt) {
		return wt >= getWeight() && super.canBeKnocked(wt) || deaths > 0;
	}
	
	public boolean canBeHurt(byte weight) {
		// A live boss is hurt only by weights above immuneWt, which defaults to 2. The final corpse,
		// or any corpse with status 16, is always hurtable.
		return !isCorpse() && weight > immuneWt && super.canBeHurt(weight) ||
				deaths == FINAL_DEATH || deaths > 0 && hasStatus(STATUS_FROZEN);
	}
	
	/**
	 * Against a DreamLander, a corpse is not immune to rams, while a defeated boss is.
	 */
	public boolean isRamImmune(FieldMobile victim) {
		if (deaths > 0 && victim instanceof DreamLander) {
			return !isCorpse();
		}
		return super.isRamImmune(victim);
	}
	
	/**
	 * A corpse never runs the normal hit, and it rams only while the hurt clock is below 560.
	 */
	protected boolean hitFoe(DreamLander mob, int dx, int dy, Battlefield field) {
		if (deaths > 0) {
			if (getHurtClock() < 560) {
				ram(mob, field);
			}
			return false;
		}
		return super.hitFoe(mob, dx, dy, field);
	}
	
	public void reset() {
		super.reset();
		deaths = 0;
		aiCounter = 0;
		target = null;
		perform = null;
		controlSequence.clear();
		aiState = 0;
	}
	
	/**
	 * Recurses until it reaches a performed step. Both a false condition with no branch and a
	 * finished sequence expansion pull the next step. FACE and AWAY read target, so target must be
	 * set before this is called. LEAP falls through into JUMP, so it presses both direction and
	 * jump. WAIT and HOVER press nothing here. aiCounter is reset at the end.
	 */
	protected void startSequence(BossControl control) {
		if (control instanceof ConditionBossControl) {
			ConditionBossControl condition = (ConditionBossControl) control;
			BossControl result = condition.getChoice(controlCondition(condition.getCondition()));
			if (result != null) {
				startSequence(result);
			}
			else {
				startSequence(getNextSequence());
			}
		}
		else if (control instanceof SequenceBossControl) {
			((SequenceBossControl) control).fill(controlSequence);
			startSequence(getNextSequence());
		}
		else if (control instanceof PerformBossControl) {
			perform = (PerformBossControl) control;
			switch (perform.getDir()) {
			case LEFT:
				setFace(false);
				break;
			case RIGHT:
				setFace(true);
				break;
			case TURN:
				setFace(!getFace());
				break;
			case FACE:
				setFace(target.getMidX() >= getMidX());
				break;
			case AWAY:
				setFace(target.getMidX() <= getMidX());
				break;
			}
			if (perform.getControl() != -1) {
				moveChange(perform.getControl());
			}
			switch (perform.getType()) {
			case MOVE:
				((MoveAction) moves[getPerformMove()]).control(getFace());
				break;
			case DUCK:
				((MoveAction) moves[getPerformMove()]).duck(true);
				break;
			case LEAP:
				((MoveAction) moves[getPerformMove()]).control(getFace());
			case JUMP:
				((MoveAction) moves[getPerformMove()]).jump(true);
				break;
			case ATTACK:
				((DirControllable) moves[getPerformMove()]).control(getFace());
				break;
			}
			aiCounter = 0;
		}
	}
	
	/**
	 * The queue takes priority. Otherwise the pattern cycles: with 3 steps and aiState 3, the
	 * state wraps to 0, pattern[0] is returned, and aiState becomes 1.
	 */
	protected BossControl getNextSequence() {
		if (!controlSequence.isEmpty()) {
			return controlSequence.remove(0);
		}
		if (aiState >= pattern.length) {
			aiState = 0;
		}
		return pattern[aiState++];
	}
	
	/**
	 * Returns true when nothing is performing. HOVER never ends here; artificialIntelligence ends
	 * it on reaching its height. Other steps release what startSequence pressed once their
	 * duration condition holds, with LEAP again falling through to release jump. WAIT releases
	 * nothing.
	 */
	private boolean sequenceOver() {
		if (perform == null) {
			return true;
		}
		if (perform.getType() != BossControl.Type.HOVER &&
				controlCondition(perform.getDuration())) {
			switch (perform.getType()) {
			case MOVE:
				((MoveAction) moves[getPerformMove()]).cease(getFace());
				break;
			case DUCK:
				((MoveAction) moves[getPerformMove()]).duck(false);
				break;
			case LEAP:
				((MoveAction) moves[getPerformMove()]).cease(getFace());
			case JUMP:
				((MoveAction) moves[getPerformMove()]).jump(false);
				break;
			case ATTACK:
				((Ceasable) moves[getPerformMove()]).cease();
				break;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * A step without a control uses walkMove.
	 */
	private final byte getPerformMove() {
		return perform.getControl() == -1 ? walkMove : perform.getControl();
	}
	
	private final boolean controlCondition(byte condition) {
		if (condition >= 0) {
			return aiCounter >= condition;
		}
		switch (condition) {
		case BossControl.COND_FINISHED:
			return !isUsing();
		case BossControl.COND_HOLDING:
			return isHolding();
		case BossControl.COND_ATREST:
			return getSkid() == 0;
		case BossControl.COND_FROZEN:
			return target.hasStatus(STATUS_FROZEN);
		case BossControl.COND_GROUNDED:
			return !hasStatus(STATUS_AIRBORNE);
		case BossControl.COND_AIRBORNE:
			return hasStatus(STATUS_AIRBORNE);
		case BossControl.COND_FALLING:
			return getJump() >= 0;
		case BossControl.COND_FOEFLIES:
			return target.getFarY() < getY() - getHeight();
		}
		return false;
	}
	
	/**
	 * Always returns false. With no live player found, it returns early and aiCounter does not
	 * advance.
	 */
	protected boolean artificialIntelligence(Battlefield field) {
		if (deaths == 0) {
			if (sequenceOver()) {
				if (target == null || target.getLife() == 0) {
					target = findClosestPlayer(field);
					if (target == null || target.getLife() == 0) {
						return false;
					}
				}
				startSequence(getNextSequence());
			}
			else { 
				// Re-selects the step's move each tick in which nothing is in use.
				if (!isUsing()) {
					moveChange(getPerformMove());
				}
				if (perform.getType() == BossControl.Type.HOVER) {
					// Hover at a height given by the duration above the floor beneath
					int tarX = getMidX() / Level.BG_SIZE;
					int tarY = getMidY();
					int relY = tarY / Level.BG_SIZE;
					if (tarX < 0) {
						tarX = 0;
					}
					else if (tarX >= field.field[0].length) {
						tarX = field.field[0].length - 1;
					}
					if (relY < 0) {
						relY = -1;
					}
					else if (relY >= field.field.length) {
						relY = field.field.length;
					}
					else if ((field.field[relY][tarX] & Level.BG_TOP) != 0) {
						while (relY >= 0 && (field.field[relY][tarX] & 0xC) != 0) {
							relY--;
						}
					}
					else {
						while (relY < field.field.length && (field.field[relY][tarX] & Level.BG_TOP) == 0) {
							relY++;
						}
						relY--;
					}
					tarY = relY * Level.BG_SIZE - perform.getDuration() * 37;
					if (tarY < 0) {
						tarY = 0;
					}
					else if (tarY >= field.field.length * Level.BG_SIZE) {
						tarY = field.field.length * Level.BG_SIZE - 1;
					}
					// Within an eighth of the height (8 for height 64), it snaps to the target,
					// releases jump and duck, and starts the next step. Otherwise it presses jump
					// to rise toward a smaller Y, or duck to sink.
					if (Math.abs(tarY - getMidY()) < getHeight() >> 3) {
						setMidY(tarY);
						setJump(0);
						((MoveAction) moves[getPerformMove()]).jump(false);
						((MoveAction) moves[getPerformMove()]).duck(false);
						perform = null;
						startSequence(getNextSequence());
					}
					else {
						boolean up = tarY < getMidY();
						((MoveAction) moves[getPerformMove()]).jump(up);
						((MoveAction) moves[getPerformMove()]).duck(!up);
					}
				}
			}
			aiCounter++;
		}
		return false;
	}
}

/*
 * Defines a branch node. MiniBoss evaluates the condition code once, when the node starts, and
 * then starts the pass node or the fail node. The array forms wrap each branch in a
 * SequenceBossControl.
 */
package com.tellevik.kirbj.boss;

public class ConditionBossControl extends BossControl {
	private BossControl pass;
	private BossControl fail;
	private byte condition;
	
	public ConditionBossControl(byte condition, BossControl pass, BossControl fail) {
		this.condition = condition;
		this.pass = pass;
		this.fail = fail;
	}
	
	public ConditionBossControl(byte condition, BossControl pass) {
		// A null fail makes MiniBoss skip straight to the next queued or pattern step when the
		// condition is false.
		this(condition, pass, (BossControl) null);
	}
	
	public ConditionBossControl(byte condition, BossControl[] pass) {
		this(condition, new SequenceBossControl(pass));
	}
	
	public ConditionBossControl(byte condition, BossControl[] pass, BossControl[] fail) {
		this(condition, new SequenceBossControl(pass), new SequenceBossControl(fail));
	}
	
	public ConditionBossControl(byte condition, BossControl[] pass, BossControl fail) {
		this(condition, new SequenceBossControl(pass), fail);
	}
	
	public ConditionBossControl(byte condition, BossControl pass, BossControl[] fail) {
		this(condition, pass, new SequenceBossControl(fail));
	}
	
	public final byte getCondition() {
		return condition;
	}
	
	/**
	 * May return null. Only the two-argument constructor leaves fail null, and a null pass
	 * argument does too.
	 */
	public final BossControl getChoice(boolean choice) {
		return choice ? pass : fail;
	}
}

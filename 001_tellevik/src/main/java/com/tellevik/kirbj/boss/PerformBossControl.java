/*
 * Base for leaf boss steps that carry a facing direction and a duration. MiniBoss reads a duration
 * of 0 or more as a tick count and a negative duration as a BossControl condition code. Subclasses
 * supply the step type and the move control.
 */
package com.tellevik.kirbj.boss;

public abstract class PerformBossControl extends BossControl {
	private final byte duration;
	private final Dir dir;
	
	public PerformBossControl(Dir dir, byte duration) {
		this.duration = duration;
		this.dir = dir;
	}
	
	public abstract Type getType();
	
	public abstract byte getControl();
	
	public final Dir getDir() {
		return dir;
	}
	
	public final byte getDuration() {
		return duration;
	}
}

/*
 * Defines an idle step that presses no move, ending after its duration in ticks or when its
 * condition code holds, optionally turning first.
 */
package com.tellevik.kirbj.boss;

public class WaitBossControl extends PerformBossControl {

	public WaitBossControl(Dir dir, byte duration) {
		super(dir, duration);
	}
	
	public WaitBossControl(byte duration) {
		this(Dir.SAME, duration);
	}
	
	public Type getType() {
		return Type.WAIT;
	}
	
	public byte getControl() {
		return -1;
	}
}

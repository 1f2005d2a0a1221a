/*
 * Defines a boss script step that presses a move of a given type, with an optional move index in
 * control, where -1 means none. The type and control are fixed at construction. An ATTACK step is
 * rejected with a RuntimeException unless a control is given, because MiniBoss casts that move to
 * DirControllable.
 */
package com.tellevik.kirbj.boss;

public class ActBossControl extends PerformBossControl {
	private final byte control;
	private final Type type;
	
	public ActBossControl(Type type, byte control, Dir dir, byte duration) {
		super(dir, duration);
		this.type = type;
		this.control = control;
		switch (this.type) {
		case ATTACK:
			if (this.control == -1) {
				throw new RuntimeException("Attack ActControl without a control set");
			}
			break;
		}
	}
	
	public ActBossControl(Type type, byte control, byte duration) {
		this(type, control, Dir.SAME, duration);
	}
	
	/**
	 * This form leaves control at -1 and direction at SAME, so it suits any type except ATTACK.
	 */
	public ActBossControl(Type type, byte duration) {
		this(type, (byte) -1, Dir.SAME, duration);
	}
	
	public Type getType() {
		return type;
	}
	
	public byte getControl() {
		return control;
	}
}

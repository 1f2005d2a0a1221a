/*
 * Root type for boss script nodes: the step types, facing directions and negative condition codes
 * that MiniBoss interprets.
 */
package com.tellevik.kirbj.boss;

public abstract class BossControl {
	public static enum Type {
		WAIT, ATTACK, MOVE, JUMP, LEAP, HOVER, DUCK;
	}
	
	public static enum Dir {
		LEFT, RIGHT, SAME, TURN, FACE, AWAY;
	}
	
	/**
	 * The codes are negative so they never collide with tick counts, which MiniBoss reads from
	 * values 0 and up.
	 */
	public static final byte COND_FINISHED = -1;
	public static final byte COND_HOLDING = -2;
	public static final byte COND_ATREST = -3;
	public static final byte COND_FROZEN = -4;
	public static final byte COND_GROUNDED = -5;
	public static final byte COND_AIRBORNE = -6;
	public static final byte COND_FOEFLIES = -7;
	public static final byte COND_FALLING = -8;
	
	protected BossControl() {
		
	}
}

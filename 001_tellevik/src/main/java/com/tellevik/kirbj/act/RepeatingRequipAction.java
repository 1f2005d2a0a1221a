/*
 * Runs a melee attack tied to an equipment action, and keeps restarting the attack cycle for as
 * long as the input is held. load sets charging. While charging stays set, each killWield resets
 * phase to 0 and calls loadup, so the attack starts over instead of ending. After nohold clears
 * charging, the next killWield ends the attack through the superclass, which re-equips, and then
 * switches to releaseMove if one is set. A release before any repeat, at a phase no higher than
 * quickWait, re-equips at once and jumps to quickMove.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.RegisteredAudio;

public class RepeatingRequipAction extends RequipMeleeAction {

	/**
	 * charging lasts from load until the input is released; cycling is set once the cycle has
	 * repeated, and it blocks the quick move.
	 */
	private boolean charging, cycling;
	/**
	 * A value of -1 means unset for this and for the quick-move fields; buildQuickMove(byte) sets
	 * quickWait to 0, so only a release at phase 0 or lower takes the quick move.
	 */
	private byte releaseMove;
	private byte quickMove, quickWait;

	public RepeatingRequipAction(DreamLander lander, String name, short baseX, short y,
			byte frameDelay, byte frames, short reach, byte force, Class<?> weaponClass,
			EquipmentAction action, RegisteredAudio[] audios, MeleeActionState ... atkCycle) {
		super(lander, name, baseX, y, frameDelay, frames, reach, force, weaponClass, action, audios,
				atkCycle);
		this.releaseMove = -1;
		this.quickMove = -1;
		this.quickWait = -1;
		this.charging = false;
		this.cycling = false;
	}

	public RepeatingRequipAction(DreamLander lander, String name, short baseX, short y,
			byte frameDelay, byte frames, byte force,
			EquipmentAction action, MeleeActionState ... atkCycle) {
		// This constructor fills in reach 209, the Weapon class and no audio.
		this(lander, name, baseX, y, frameDelay, frames, (short) 209, force,
				Weapon.class, action, null, atkCycle);
	}

	public final RepeatingRequipAction buildReleaseMove(byte moveIndex) {
		releaseMove = moveIndex;
		return this;
	}

	public final RepeatingRequipAction buildQuickMove(byte moveIndex, byte quickEnd) {
		quickMove = moveIndex;
		quickWait = quickEnd;
		return this;
	}

	public final RepeatingRequipAction buildQuickMove(byte moveIndex) {
		return buildQuickMove(moveIndex, (byte) 0);
	}

	@Override
	public boolean stop() {
		if (super.stop()) {
			// Both flags are cleared only when the superclass accepts the stop.
			charging = cycling = false;
			return true;
		}
		return false;
	}

	@Override
	protected boolean load(int x, int y, Battlefield field) {
		charging = true;
		cycling = false;
		return super.load(x, y, field);
	}

	@Override
	protected void killWield(Extendor wield, Battlefield field) {
		// The input is still held, so the cycle restarts from phase 0 rather than tearing down the
		// wield.
		if (charging) {
			phase = 0;
			cycling = true;
			loadup(field);
		} else {
			super.killWield(wield, field);
			if (releaseMove != -1)
				owner.moveChangeAct(releaseMove);
		}
	}

	@Override
	protected boolean nohold(Battlefield field) {
		charging = false;
		// Example: quickWait 2, released at phase 1 with no repeat yet, quickMove 5: equip runs
		// and the owner moves to act 5; at phase 3 this is skipped.
		if (! cycling && phase <= quickWait && quickMove != -1) {
			equipAction.equip(field);
			owner.moveChangeAct(quickMove);
		}
		return super.nohold(field);
	}

}

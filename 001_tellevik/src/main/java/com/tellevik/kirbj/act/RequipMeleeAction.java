/*
 * Serves as the base for melee actions bound to an EquipmentAction. The action is usable only
 * while that equipment action reports itself available. A successful load hands control to it
 * through takeOver, and killWield calls equip before the normal wield teardown, so the equipment
 * comes back when the swing ends. When an initial move is set and the equipment is not equipped,
 * alternateAttack switches the owner to that move. The shorter constructors chain to the full one
 * and fill in no audio, the Weapon class and reach 209.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.RegisteredAudio;

public class RequipMeleeAction extends MeleeAction {

	/**
	 * This field is protected so that subclasses can equip directly; RepeatingRequipAction does so
	 * in nohold.
	 */
	protected final EquipmentAction equipAction;
	/**
	 * A value of -1 means no initial move is set.
	 */
	private byte initialMove;

	public RequipMeleeAction(DreamLander lander, String name, short baseX, short y,
			byte frameDelay, byte frames, short reach, byte force, Class<?> weaponClass,
			EquipmentAction action, RegisteredAudio[] audios,
			MeleeActionState ... atkCycle) {
		super(lander, name, baseX, y, frameDelay, frames, reach, force, weaponClass, audios, atkCycle);
		this.equipAction = action;
		this.initialMove = -1;
	}

	public RequipMeleeAction(DreamLander lander, String name, short baseX, short y,
			byte frameDelay, byte frames, short reach, byte force, Class<?> weaponClass,
			EquipmentAction action, MeleeActionState ... atkCycle) {
		this(lander, name, baseX, y, frameDelay, frames, reach, force, weaponClass, action, null, atkCycle);
	}

	public RequipMeleeAction(DreamLander lander, String name, short baseX, short y,
			byte frameDelay, byte frames, short reach, byte force,
			EquipmentAction action, RegisteredAudio[] audios, MeleeActionState ... atkCycle) {
		this(lander, name, baseX, y, frameDelay, frames, reach, force, Weapon.class, action, audios, atkCycle);
	}

	public RequipMeleeAction(DreamLander lander, String name, short baseX, short y,
			byte frameDelay, byte frames, byte force,
			EquipmentAction action, RegisteredAudio[] audios, MeleeActionState ... atkCycle) {
		this(lander, name, baseX, y, frameDelay, frames, (short) 209, force, action, audios, atkCycle);
	}

	public RequipMeleeAction(DreamLander lander, String name, short baseX, short y,
			byte frameDelay, byte frames, short reach, byte force,
			EquipmentAction action, MeleeActionState ... atkCycle) {
		this(lander, name, baseX, y, frameDelay, frames, reach, force, action, null, atkCycle);
	}

	public RequipMeleeAction(DreamLander lander, String name, short baseX, short y,
			byte frameDelay, byte frames, byte force,
			EquipmentAction action, MeleeActionState ... atkCycle) {
		this(lander, name, baseX, y, frameDelay, frames, (short) 209, force, action, atkCycle);
	}

	/**
	 * Returns this so that builder calls can be chained after construction.
	 */
	public final RequipMeleeAction buildInitialMove(byte moveIndex) {
		initialMove = moveIndex;
		return this;
	}

	@Override
	public boolean canBeUsed() {
		return super.canBeUsed() && equipAction.isAvailable();
	}

	@Override
	protected boolean load(int x, int y, Battlefield field) {
		// takeOver runs only after the superclass load succeeds, so a failed load leaves the
		// equipment as it was.
		if (super.load(x, y, field)) {
			equipAction.takeOver(field);
			return true;
		}
		return false;
	}

	@Override
	protected void killWield(Extendor wield, Battlefield field) {
		// equip runs before the superclass teardown.
		equipAction.equip(field);
		super.killWield(wield, field);
	}

	@Override
	protected boolean alternateAttack(Battlefield field) {
		// Example: initialMove 4 while the equipment is not equipped switches the owner to move 4
		// and returns true; at -1 the superclass decides.
		if (initialMove != -1 && ! equipAction.isEquipped()) {
			owner.moveChangeAct(initialMove);
			return true;
		}
		return super.alternateAttack(field);
	}

}

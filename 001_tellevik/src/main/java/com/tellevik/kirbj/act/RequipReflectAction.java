/*
 * Runs a melee action tied to equipment whose wield sends blockable or damageable projectiles
 * back. It hands them to a CubeKickAction instead of treating them as a normal shot hit. Every
 * other victim takes the default path. The short constructor uses reach 208.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;

public class RequipReflectAction extends RequipMeleeAction {

	/**
	 * This CubeKickAction receives each projectile the wield reflects.
	 */
	private CubeKickAction rebound;

	public RequipReflectAction(DreamLander lander, String name, short baseX,
			short y, byte frameDelay, byte frames, byte force,
			EquipmentAction action, CubeKickAction rebound,
			MeleeActionState ... atkCycle) {
		super(lander, name, baseX, y, frameDelay, frames, (short) 208, force, action,
				atkCycle);
		this.rebound = rebound;
	}

	public RequipReflectAction(DreamLander lander, String name, short baseX,
			short y, byte frameDelay, byte frames, short reach, byte force,
			EquipmentAction action, CubeKickAction rebound,
			MeleeActionState ... atkCycle) {
		super(lander, name, baseX, y, frameDelay, frames, reach, force, action,
				atkCycle);
		this.rebound = rebound;
	}

	@Override
	protected boolean hitShot(Extendor victim, Battlefield field) {
		// A matching projectile is loaded into the rebound action and plays the hit-shot sound,
		// and the method returns false without calling the superclass.
		if (victim instanceof Projectile
				&& (victim.canBeBlocked() || victim.canBeDamaged())) {
			rebound.load(victim, field);
			play(SND_HITSHOT);
			return false;
		}
		return super.hitShot(victim, field);
	}

}

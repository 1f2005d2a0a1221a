/*
 * Runs a melee action tied to an equipment action that grabs DreamLander targets instead of
 * striking them. hit checks that the target is not transparent, can be grabbed and can be knocked
 * by this force. It then freezes the target, removes its equipment, resets its hurt state and
 * passes it to hold, which attaches it to the owner. While the grab lasts, loadup moves every held
 * mobile to the wield's midpoint on each attack state, and end switches the owner to releaseAct
 * instead of finishing normally. Victims that are not DreamLanders go through the ordinary melee
 * hit.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.RegisteredAudio;

import java.util.Iterator;

public class RequipGrabAction extends RequipMeleeAction {

	/**
	 * The move index given to moveChangeAct when the action ends while the owner still holds
	 * something.
	 */
	final byte releaseAct;

	public RequipGrabAction(DreamLander lander, String name, short baseX,
			byte frames, short reach, byte force, Class<?> weaponClass,
			EquipmentAction action, RegisteredAudio[] audios, byte releaseAct,
			MeleeActionState ... atkCycle) {
		// y is fixed at 0, and frames serves as both the frame delay and the frame count.
		super(lander, name, baseX, (short) 0, frames, frames, reach, force,
				weaponClass, action, audios, atkCycle);
		this.releaseAct = releaseAct;
	}

	public RequipGrabAction(DreamLander lander, String name, short baseX,
			byte frames, short reach, byte force, Class<?> weaponClass,
			EquipmentAction action, byte releaseAct, MeleeActionState ... atkCycle) {
		this(lander, name, baseX, frames, reach, force, weaponClass, action, null, releaseAct, atkCycle);
	}

	public RequipGrabAction(DreamLander lander, String name, short baseX,
			byte frames, short reach, byte force,
			EquipmentAction action, RegisteredAudio[] audios, byte releaseAct,
			MeleeActionState ... atkCycle) {
		this(lander, name, baseX, frames, reach, force, Weapon.class, action, audios, releaseAct, atkCycle);
	}

	public RequipGrabAction(DreamLander lander, String name, short baseX,
			byte frames, byte force,
			EquipmentAction action, RegisteredAudio[] audios, byte releaseAct,
			MeleeActionState ... atkCycle) {
		this(lander, name, baseX, frames, (short) 209, force, action, audios, releaseAct, atkCycle);
	}

	public RequipGrabAction(DreamLander lander, String name, short baseX,
			byte frames, short reach, byte force,
			EquipmentAction action, byte releaseAct, MeleeActionState ... atkCycle) {
		this(lander, name, baseX, frames, reach, force, action, null, releaseAct, atkCycle);
	}

	public RequipGrabAction(DreamLander lander, String name, short baseX,
			byte frames, byte force,
			EquipmentAction action, byte releaseAct, MeleeActionState ... atkCycle) {
		this(lander, name, baseX, frames, (short) 209, force, action, releaseAct, atkCycle);
	}

	@Override
	public byte hit(FieldMobile victim, int atkX, int atkY,
			int width, int height, Battlefield field) {
		// Returns 2 when the grab takes hold, and 0 for any other DreamLander, so a DreamLander
		// never gets the ordinary melee hit from this action.
		if (victim instanceof DreamLander) {
			DreamLander target = (DreamLander) victim;
			if (! target.isTransparent() && target.canBeGrabbed(owner)
					&& target.canBeKnocked(getForce())) {
				// These effects are applied before hold is tried, so they happen even if hold
				// returns false because the owner already holds something.
				target.freeze();
				if (target.isEquipped())
					target.unequip(field);
				target.resetHurt();
				if (hold(victim, field))
					return 2;
			}
			return 0;
		}
		return super.hit(victim, atkX, atkY, width, height, field);
	}

	@Override
	protected void loadup(MeleeActionState state, int x, int y,
			Battlefield field) {
		super.loadup(state, x, y, field);
		// Moves each held mobile to the wield's centre, so grabbed targets follow the wield
		// through every attack state.
		for (Iterator<FieldMobile> iter = owner.holdIter();
				iter.hasNext();) {
			FieldMobile held = iter.next();
			held.setMidX(wield.getMidX());
			held.setMidY(wield.getMidY());
		}
	}

	@Override
	protected boolean end(Battlefield field) {
		// While holding, this clears ram immunity and hands control to the release act; it returns
		// true without running the superclass end.
		if (owner.isHolding()) {
			owner.clearRamImmune();
			owner.moveChangeAct(releaseAct);
			return true;
		}
		return super.end(field);
	}

	/**
	 * Only one grab is taken: if the owner is already holding, nothing changes and the method
	 * returns false.
	 */
	protected boolean hold(FieldMobile victim, Battlefield field) {
		if (! owner.isHolding()) {
			owner.hold(victim);
			field.doom(victim);
			owner.setStatus(DreamLander.STATUS_SHOWHOLD);
			victim.setMidX(wield.getMidX());
			victim.setMidY(wield.getMidY());
			owner.setStatus(DreamLander.STATUS_INVINCIBLE);
			// If the victim was itself showing a hold, dumpHold makes it give up what it holds.
			if (victim instanceof DreamLander
					&& ((DreamLander) victim).hasStatus(DreamLander.STATUS_SHOWHOLD))
				((DreamLander) victim).dumpHold(field);
			return true;
		}
		return false;
	}

}

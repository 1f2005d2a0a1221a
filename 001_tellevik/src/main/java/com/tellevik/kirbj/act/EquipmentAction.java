/*
 * Melee action whose weapon is an EquipWeapon carried by the owner. The weapon's ballistic calls
 * brandish every tick; brandish reads the owner's equipment handle index and loads the matching
 * step, or unequips when the index becomes -1. equipped marks the action as in use even when the
 * owner does not hold this weapon, the state takeOver leaves. stop clears it together with
 * lastPos.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.RegisteredAudio;

public class EquipmentAction extends MeleeAction {
	/**
	 * Flags set through buildEquipFlags that let the weapon hurt or bust even when the owner is
	 * not hitting.
	 */
	public static final byte ALWAYS_HURT = 0x2;
	public static final byte ALWAYS_BUST = 0x4;
	
	private byte eqFlags = 0;
	/**
	 * Handle index brandish last acted on; -1 means none.
	 */
	private byte lastPos = -1;
	private boolean equipped = false;
	
	public EquipmentAction(DreamLander owner, String name,
			short cost, short power, byte weight, byte force,
			byte affOr, RegisteredAudio[] sounds, MeleeActionState... steps) {
		super(owner, name, cost, power, weight,
				force, (short)209, affOr, EquipWeapon.class, sounds, steps);
	}
	
	public EquipmentAction(DreamLander owner, String name,
			short cost, short power, byte weight, byte force,
			byte affOr, MeleeActionState... steps) {
		this(owner, name, cost, power, weight,
				force, affOr, null, steps);
	}
	
	public final EquipmentAction buildEquipFlags(byte flags) {
		this.eqFlags = flags;
		return this;
	}
	
	/**
	 * Usable when the owner holds this weapon, or when it is not marked in use.
	 */
	public boolean isAvailable() {
		return this.isEquipped() || !this.equipped;
	}
	
	public boolean isUsing() {
		return this.isEquipped() || this.equipped;
	}
	
	public boolean isEquipped() {
		return this.owner.isEquipped((EquipWeapon)this.wield);
	}
	
	public boolean canBust() {
		return (this.eqFlags&EquipmentAction.ALWAYS_BUST) != 0 || this.owner.isHitting();
	}
	
	public boolean canHurt() {
		return (this.eqFlags&EquipmentAction.ALWAYS_HURT) != 0 || this.owner.isHitting();
	}
	
	@Override
	public boolean stop() {
		if(super.stop()) {
			this.lastPos = -1;
			this.equipped = false;
			return true;
		} else
			return false;
	}
	
	public void brandish(Battlefield battle) {
		final byte index = this.owner.getEquipmentHandle();
		// Work happens only on a change. Example: 0 then 0 does nothing, 0 then 2 loads steps[2],
		// 2 then -1 unequips.
		if(index != this.lastPos) {
			if(index == -1)
				this.unequip();
			else
				this.loadup(this.steps[index], battle);
			this.lastPos = index;
		}
	}
	
	public void equip(Battlefield battle) {
		// If the owner accepts the weapon, it is positioned at once and readied; otherwise the
		// in-use mark is cleared.
		if(this.owner.equip((EquipWeapon)this.wield)) {
			((EquipWeapon)this.wield).ballistic(battle);
			this.equipped = true;
			this.wield.readyTo(battle);
		} else
			this.unequip();
	}

	public void unequip() {
		if(this.isEquipped()) {
			this.stop();
			this.owner.unequip();
		} else if(this.equipped)
			this.equipped = false;
	}
	
	/**
	 * Takes the weapon off the owner if it is held, yet leaves the action marked in use.
	 */
	public void takeOver(Battlefield battle) {
		if(this.isEquipped()) {
			this.stop();
			this.owner.unequip(battle);
		}
		this.equipped = true;
	}
}

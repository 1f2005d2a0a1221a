/*
 * Weapon that stays attached to its owner instead of flying. Each tick it lets its EquipmentAction
 * controller pick the current step, then re-places itself at a stored offset from the owner's
 * middle, mirrored by facing. Hurting and busting are allowed only when the controller permits, so
 * the controller must be an EquipmentAction.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;

public class EquipWeapon extends Weapon {
	public EquipWeapon(int width, int height, short duration, short affectFlags,
			ShotAction controller, RelativeImage[] pics, RegisteredAudio[] snds) {
		this(0, 0, width, height, duration, affectFlags, controller, pics, snds);
	}

	public EquipWeapon(int ox, int oy, int width, int height, short duration, short affectFlags,
			ShotAction controller, RelativeImage[] pics, RegisteredAudio[] snds) {
		super(ox, oy, width, height,
				duration, affectFlags, controller, pics, snds);
		// Sits one z layer below its owner; controller and owner must already be set by super.
		this.z = (byte)(this.controller.owner.getZ()-1);
	}
	
	public void equip() { }
	
	public void unequip() {
		((EquipmentAction)this.controller).unequip();
	}
	
	@Override
	public boolean hit(FieldMobile objc, int amtx, int amty, Battlefield battle) {
		if(((EquipmentAction)this.controller).canHurt())
			return super.hit(objc, amtx, amty, battle);
		else
			return false;
	}
	
	@Override
	protected boolean bust(Battlefield battle) {
		if(((EquipmentAction)this.controller).canBust())
			return super.bust(battle);
		else
			return false;
	}

	@Override
	protected void ballistic(Battlefield battle) {
		((EquipmentAction)this.controller).brandish(battle);
		this.setMidX(this.controller.owner.getMidX()+(this.controller.owner.getFace()
				? this.relX : -this.relX));
		this.setMidY(this.controller.owner.getMidY()+this.relY);
		this.ownerAdjust();
	}
	
	@Override
	protected void setRelative() {
		// relX is stored as a distance in the facing direction, so flipping the owner mirrors the
		// weapon. Example: with the owner's midX at 100 and getFace() true, a weapon at midX 120
		// gives relX 20; with getFace() false it is later placed at 80.
		if(this.controller.owner.getFace())
			this.relX = this.getMidX()-this.controller.owner.getMidX();
		else
			this.relX = this.controller.owner.getMidX()-this.getMidX();
		this.relY = this.getMidY()-this.controller.owner.getMidY();
	}
	
	/**
	 * Reapplies only the horizontal offset, for the owner's current facing.
	 */
	public final void faceCorrection() {
		this.setMidX(this.controller.owner.getMidX()+(this.controller.owner.getFace()
				? this.relX : -this.relX));
	}
}

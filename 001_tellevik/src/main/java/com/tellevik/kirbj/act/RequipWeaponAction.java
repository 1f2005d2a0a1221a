/*
 * Runs a weapon action tied to equipment and uses a single Weapon instance. The constructor builds
 * that instance by reflection from weaponClass, and every load reuses it. load adds the weapon to
 * the field and to proj, and only when proj accepts it does it place the weapon at the owner's
 * facing edge and call takeOver. kill equips again once proj is empty. When a key-up act is set,
 * nohold ends the weapon early.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;

/**
 * For weapon actions that are only possible with certain {@link EquipmentAction}s.
 * Also useful as the weapon equivalent of {@link RequipMeleeAction}.
 */
public class RequipWeaponAction extends WeaponAction {

	private EquipmentAction equipAction;
	/**
	 * This one weapon is created in the constructor and reused on every load.
	 */
	private Weapon wield;
	/**
	 * A value of -3 leaves key-up to the superclass, -1 kills the weapon without a move change,
	 * and any other value is a move index.
	 */
	private byte keyupAct;

	public RequipWeaponAction(DreamLander lander, String name, short baseX,
			int x, int y, short framesWait, byte power, byte frames, int marginH, int marginV,
			short framesTotal, int midWieldX, int midWieldY,
			RelativeImage[] images, RegisteredAudio[] audios,
			Class<?> weaponClass, EquipmentAction action) {
		super(lander, name, baseX, x, y, framesWait, power, frames, marginH, marginV,
				framesTotal, midWieldX, midWieldY);
		try {
			// weaponClass must have a constructor (int, int, short, short, ShotAction,
			// RelativeImage[], RegisteredAudio[]) and yield a Weapon; a missing constructor, a
			// failure inside it or a failed cast is rethrown as a RuntimeException.
			this.wield = (Weapon) weaponClass.getConstructor(
					int.class, int.class, short.class, short.class, ShotAction.class,
					RelativeImage[].class, RegisteredAudio[].class).newInstance(
							x, y, framesTotal, (short) 168,
							this, images, audios);
		} catch (Exception e) {
			throw new RuntimeException("Bad constructor used");
		}
		this.equipAction = action;
		keyupAct = -3;
	}

	public RequipWeaponAction(DreamLander lander, String name, short baseX,
			int x, int y, short framesWait, byte power, byte frames, int marginH, int marginV,
			short framesTotal, RelativeImage[] images, Class<?> weaponClass,
			EquipmentAction action) {
		this(lander, name, baseX, x, y, framesWait, power, frames, marginH, marginV,
				framesTotal, 0, 0, images, null, weaponClass, action);
	}

	public final RequipWeaponAction buildBehind() {
		// The weapon's z is set one below the owner's z at the time of this call.
		wield.setZ((byte) (owner.getZ() - 1));
		return this;
	}

	public final RequipWeaponAction buildKeyUp(byte keyupAct) {
		this.keyupAct = keyupAct;
		return this;
	}

	@Override
	public boolean canBeUsed() {
		return super.canBeUsed() && equipAction.isAvailable();
	}

	@Override
	protected boolean load(int x, int y, Battlefield field) {
		// The weapon is added to the field before proj.add, so this step runs even when proj
		// refuses it.
		add(field, wield);
		if (proj.add(wield)) {
			// Example: getX 100, getFarX 140, startPointX 10 puts the weapon at 90 when getFace is
			// false and at 150 when it is true; y is getMidY plus startPointY.
			wield.load(! owner.getFace() ? owner.getX() - startPointX
					: owner.getFarX() + startPointX, owner.getMidY() + startPointY,
					x, y, field);
			equipAction.takeOver(field);
			return true;
		}
		return false;
	}

	@Override
	public void kill(Extendor weapon, Battlefield field) {
		super.kill(weapon, field);
		if (proj.isEmpty())
			equipAction.equip(field);
	}

	@Override
	protected boolean nohold(Battlefield field) {
		if (keyupAct != -3) {
			// kill runs first, so the equipment can come back through kill before any move change.
			kill(wield, field);
			if (keyupAct != -1)
				owner.moveChangeAct(keyupAct);
			return true;
		}
		return super.nohold(field);
	}

}

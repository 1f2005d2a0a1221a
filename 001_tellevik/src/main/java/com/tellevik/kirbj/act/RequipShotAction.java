/*
 * Applies the RequipMeleeAction pattern to projectile shots. The action can be used only while the
 * equipment action is available, a successful load calls takeOver, and an initial move replaces
 * the alternate attack while the equipment is not equipped. Equipment comes back in kill only when
 * proj holds no shots after the superclass has handled the kill, so several shots in flight keep
 * it taken over until none remain.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;

/**
 * For shot actions that are only possible with certain {@link EquipmentAction}s.
 * Also useful as the shot equivalent of {@link RequipMeleeAction}.
 */
public class RequipShotAction extends ProjectShotAction {

	/**
	 * The equipment action that gates this shot, is taken over on load and is equipped again once
	 * proj is empty.
	 */
	private EquipmentAction equipAction;
	/**
	 * A value of -1 means no initial move is set.
	 */
	private byte initialMove;

	public RequipShotAction(DreamLander lander, String name, short baseX,
			int x, int y, short framesWait, byte power, byte frames, int marginH, int marginV,
			short framesReloadTotal, short shotForce, byte shotKnockValue,
			int midShotX, int midShotY, RelativeImage[] images,
			RegisteredAudio[] audios, Class<?> shotType,
			EquipmentAction action) {
		super(lander, name, baseX, x, y, framesWait, power, frames, marginH, marginV,
				framesReloadTotal, shotForce, shotKnockValue, midShotX, midShotY, images,
				audios, shotType);
		this.equipAction = action;
		initialMove = -1;
	}

	public RequipShotAction(DreamLander lander, String name, short baseX,
			int x, int y, short framesWait, byte power, byte frames, int marginH, int marginV,
			short framesReloadTotal, short shotForce, byte shotKnockValue,
			int midShotX, int midShotY, RelativeImage[] images,
			RegisteredAudio[] audios, EquipmentAction action) {
		// The default shot type is Projectile.
		this(lander, name, baseX, x, y, framesWait, power, frames, marginH, marginV, framesReloadTotal, shotForce,
				shotKnockValue, midShotX, midShotY, images, audios, Projectile.class, action);
	}

	public RequipShotAction buildInitialMove(byte moveIndex) {
		initialMove = moveIndex;
		return this;
	}

	@Override
	public boolean canBeUsed() {
		return super.canBeUsed() && equipAction.isAvailable();
	}

	@Override
	protected boolean load(int x, int y, Battlefield field) {
		if (super.load(x, y, field)) {
			equipAction.takeOver(field);
			return true;
		}
		return false;
	}

	@Override
	public void kill(Extendor shot, Battlefield field) {
		// The superclass kill runs first, and the empty check then sees proj as the superclass
		// leaves it.
		super.kill(shot, field);
		if (proj.isEmpty())
			equipAction.equip(field);
	}

	@Override
	protected boolean alternateAttack(Battlefield field) {
		// A configured initial move takes priority while the equipment is not equipped.
		if (initialMove != -1 && ! equipAction.isEquipped()) {
			owner.moveChangeAct(initialMove);
			return true;
		}
		return super.alternateAttack(field);
	}

}

/*
 * Moves everything its owner holds into a container projectile and throws it, with damage and
 * knock weight applied when the thrown load hits something. A successful load empties the owner's
 * grip into the newest projectile, and getDisplay switches from the hold frame to the hit frame
 * once a projectile exists. While the button stays unpressed, nopress counts ticks and at 120
 * fires automatically in the owner's facing direction. The action can only be used while the owner
 * holds something.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;

import java.util.Iterator;

public class ThrowAction extends ProjectShotAction implements ContainerController {
	private short throwdmg;
	private byte throwweight;
	private boolean uninvincible;
	/**
	 * Idle tick count: nopress raises it, and load and stop reset it to 0.
	 */
	private byte timeOut;
	
	public ThrowAction(DreamLander owner, String name, short maxped, int x, int y,
			short weight, short throwdmg, byte power, byte limit, byte throwweight,
			int width, int height, short lifespan, short ped, boolean uninvincible,
			int rmod, int cmod, RelativeImage[] paint, RegisteredAudio[] audio,
			Class moving) {
		super(owner, name, maxped, x, y, weight, power, limit, width, height, lifespan,
				ped, NOLIMIT, rmod, cmod, paint, audio, moving);
		this.throwdmg = throwdmg;
		this.throwweight = throwweight;
		this.uninvincible = uninvincible;
		timeOut = 0;
	}
	
	public ThrowAction(DreamLander owner, String name, short maxped, int x, int y,
			short weight, short throwdmg, byte power, byte limit, byte throwweight,
			int width, int height, short lifespan, short ped, boolean uninvincible,
			int rmod, int cmod, RelativeImage[] paint, RegisteredAudio[] audio) {
		this(owner, name, maxped, x, y, weight, throwdmg, power, limit, throwweight,
				width, height, lifespan, ped, uninvincible, rmod, cmod, paint, audio, ContainerProjectile.class);
	}
	
	public ThrowAction(DreamLander owner, String name, short maxped, int x, int y,
			short weight, short throwdmg, byte power, byte limit, byte throwweight,
			int width, int height, short lifespan, short ped, boolean uninvincible,
			RelativeImage[] paint, RegisteredAudio[] audio) {
		this(owner, name, maxped, x, y, weight, throwdmg, power, limit, throwweight,
				width, height, lifespan, ped, uninvincible, 0, 0, paint, audio);
	}
	
	/**
	 * This is the shortest form. It places the action at 64,64, sets uninvincible, passes null
	 * images and sounds and zero rmod and cmod, and uses ContainerProjectile as the moving class.
	 */
	public ThrowAction(DreamLander owner, String name, short maxped, short weight,
			short throwdmg, byte power, byte limit, byte throwweight, int width,
			int height, short lifespan, short ped) {
		this(owner, name, maxped, 64, 64, weight, throwdmg, power, limit,
				throwweight, width, height, lifespan, ped, true, null, null);
	}
	
	public boolean stop() {
		if (super.stop()) {
			timeOut = 0;
			// Status 6 on the owner is cleared here only for actions built with uninvincible set.
			// This class never sets it.
			if (uninvincible) {
				owner.unsetStatus(6);
			}
			return true;
		}
		return false;
	}
	
	protected boolean load(int dx, int dy, Battlefield field) {
		if (super.load(dx, dy, field)) {
			// The cast needs whatever super.load leaves last in proj to be a ContainerProjectile,
			// so a moving class given to the first constructor must produce one.
			ContainerProjectile container = (ContainerProjectile) proj.getLast();
			// Each held mobile is added to the container, then released from the owner's grip and
			// ram immunity, before holdCycle runs on the emptied hold.
			for (Iterator iter = owner.holdIter(); iter.hasNext();) {
				FieldMobile holding = (FieldMobile) iter.next();
				container.add(holding, field);
				owner.letGo(holding);
				owner.unRamImmune(holding);
			}
			owner.holdCycle();
			owner.unsetStatus(DreamLander.STATUS_SHOWHOLD);
			timeOut = 0;
			return true;
		}
		return false;
	}
	
	public byte getDisplay() {
		if (proj.isEmpty()) {
			return IMG_HOLD;
		}
		return IMG_HIT_S;
	}
	
	protected boolean nopress(Battlefield field) {
		timeOut++;
		// This fires once when the byte reaches 120. Because it wraps past 127, it reaches 120
		// again every 256 calls if nothing resets it.
		if (timeOut == 120) {
			control(owner.getFace());
		}
		return true;
	}
	
	public boolean canBeUsed() {
		return super.canBeUsed() && owner.isHolding();
	}
	
	/**
	 * Knocks the target with throwweight before hurting it for throwdmg at a fixed 64, and returns
	 * hurt's result.
	 */
	public byte throwHurt(DreamLander target, int x, int y, int w, int h, Battlefield field) {
		knock(target, throwweight, x, y, w, h);
		return hurt(target, throwdmg, (byte) 64, field);
	}
}

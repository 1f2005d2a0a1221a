/*
 * Adds to ShotAction only a stop that kills the action's remaining projectiles.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.DreamLander;

public abstract class WeaponAction extends ShotAction {
	public WeaponAction(DreamLander owner, String name, short maxped, int x, int y,
			short weight, byte power, byte limit, int width, int height,
			short lifespan, int rmod, int cmod) {
		super(owner, name, maxped, x, y, weight, power, limit, width, height, lifespan, rmod, cmod);
	}
	
	public WeaponAction(DreamLander owner, String name, short maxped, int x, int y,
			short weight, byte power, byte limit, int width, int height,
			short lifespan) {
		this(owner, name, maxped, x, y, weight, power, limit, width, height, lifespan, 0, 0);
	}
	
	/**
	 * On a successful stop every Extendor still in proj is killed. A refused stop leaves them
	 * alive.
	 */
	public boolean stop() {
		if (super.stop()) {
			for (Extendor proj : this.proj) {
				proj.kill();
			}
			return true;
		}
		return false;
	}
}

/*
 * Stream action whose hits can also start a cube kick. After the normal hit is resolved, the
 * linked CubeKickAction receives objc whenever it accepts that hit result, and the stream's own
 * hit result is returned unchanged.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;

public class FreezeStreamAction extends StreamAction {
	private CubeKickAction kick;
	
	public FreezeStreamAction(DreamLander owner, String name,
			short cost, int wd, int hg, short power,
			byte weight, byte force, int startPointX, int startPointY,
			RelativeImage[] pics, RegisteredAudio[] snds,
			int partX, int partY, CubeKickAction kick) {
		super(owner, name, cost, wd, hg, power,
				weight, force, startPointX, startPointY,
				pics, snds, partX, partY);
		this.kick = kick;
	}
	
	@Override
	public byte hit(FieldMobile objc, int x, int y, int previousx, int previousy, Battlefield battle) {
		final byte hit = super.hit(objc, x, y, previousx, previousy, battle);
		if(this.kick.canAffect(objc, hit))
			this.kick.load(objc, battle);
		return hit;
	}
}

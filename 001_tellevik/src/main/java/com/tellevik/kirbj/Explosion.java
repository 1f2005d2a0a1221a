/*
 * Short star burst, centered on a point or on a mobile's midpoint, that plays its four frames once
 * at three runs per frame and then removes itself.
 */
package com.tellevik.kirbj;

import java.awt.Graphics;
import java.awt.image.ImageObserver;

/** Star burst shown for an explosion. */
public class Explosion extends FieldMark {
	private static RelativeImage[] EX_IMG = new RelativeImage[] {
		KirbyJ.IMG_STAR[0], KirbyJ.IMG_SMALLSTAR[1],
		KirbyJ.IMG_SMALLSTAR[2], KirbyJ.IMG_SMALLSTAR[3]
	};
	
	public Explosion(int X, int Y) {
		super(X, Y, 60, 60, (byte)3, (byte)1, EX_IMG);
	}
	
	public Explosion(FieldMobile M) {
		this(M.getMidX(), M.getMidY());
	}
	
	public void draw(Graphics Painter, ImageObserver Receiver,
	int X, int Y) {
		// Frames after the first pass coordinates shifted by -15 on both axes.
		int offset = (state < 1) ? 0 : -15;
		super.draw(Painter, Receiver, X+offset, Y+offset);
	}
}

package com.tellevik.kirbj;

import java.awt.Graphics;
import java.awt.image.ImageObserver;

/** "Garbage" ephemera to fade out. Effectively nothing. */
public class FieldGarbage extends FieldMobile implements Killable {
	protected final RelativeImage[] pics;
	private short duration;
	
	/** Constructs garbage centered at X,Y with width W, height H. */
	public FieldGarbage(int X, int Y, int W, int H, short life,
	RelativeImage[] pics) {
		// X,Y is the centre; the box is placed by its top-left corner.
		super(X-W/2, Y-H/2, W, H, Z_MARK);
		this.pics = pics;
		duration = life;
	}
	
	public FieldGarbage(int X, int Y, int W, int H, short life) {
		this(X, Y, W, H, life, KirbyJ.IMG_STAR);
	}
	
	public FieldGarbage(int X, int Y, int W, int H) {
		this(X, Y, W, H, (short)50);
	}
	
	/** Ends the duration; removed on the next run. */
	public void kill() {
		// Only a positive duration is cut; a negative one stays as it is.
		if (duration > 0)
			duration = 0;
	}
	
	/** Removes from the battlefield now. */
	public void kill(Battlefield F) {
		kill();
		F.doom(this);
	}
	
	protected boolean isKilled() {
		return duration == 0;
	}
	
	/** Whether the duration counts down this run. Return false to stop duration-based death. */
	protected boolean spin(Battlefield F) {
		// Counts only while slateX and slateY are both zero.
		return slateX == 0 && slateY == 0;
	}
	
	/** Counts down the duration while spin allows; dies at zero. */
	@Override
	public void run(Battlefield F) {
		// A negative duration never counts down, so the object stays until killed. At 0 it is
		// doomed once, then drops to -1; life 50 takes 51 counted runs.
		if (spin(F) && duration >= 0) {
			if (duration == 0)
				kill(F);
			
			--duration;
		}
	}
	
	@Override
	public void draw(Graphics Painter, ImageObserver Receiver, int x, int y) {
		if (pics != null) {
			pics[Math.abs(duration>>2)%pics.length].drawImage(Painter, Receiver,
				getX(), getY(), x, y);
			return;
		}
		
		super.draw(Painter, Receiver, x, y);
	}
}

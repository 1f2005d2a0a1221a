package com.tellevik.kirbj;

import java.awt.Graphics;
import java.awt.image.ImageObserver;

/** Animated effect on battlefield. */
public class FieldMark extends FieldMobile {
	/** Counts up; points to current frame. */
	protected byte state;
	
	private byte counter, iterations;
	
	/** Time between frames. */
	private final byte timeout;
	
	/** Series of pictures to animate. */
	protected final RelativeImage[] pics;
	
	/**
	 * Creates stamp centered at X,Y with given W,H; fade, and die.
	 */
	public FieldMark(int X, int Y, int W, int H, byte fadeTime,
	byte animCycles, RelativeImage[] newPics) {
		// X,Y is the centre; the box is stored by its top-left corner.
		super(X-(W>>1), Y-(H>>1), W, H,	Z_MARK);
		timeout = fadeTime;
		iterations = animCycles;
		pics = newPics;
		
		counter = 0;
		state = 0;
	}
	
	@Override
	public void run(Battlefield F) {
		// A timeout of 1 or less advances a frame on every run.
		if (++counter >= timeout)
			tick(F);
	}
	
	protected void tick(Battlefield F) {
		counter = 0;
		++state;
		// Past the last frame, the next cycle starts or the mark dies.
		if (state >= pics.length)
			rotate(F);
	}
	
	protected void rotate(Battlefield F) {
		--iterations;
		// Even with animCycles of 0 or less, one full cycle plays.
		if (iterations <= 0) {
			kill(F);
			// After doom, state steps back so draw still indexes a valid frame until removal.
			--state;	// Stay on the last frame
		} else
			state = 0;
	}
	
	protected void kill(Battlefield F) {
		F.doom(this);
	}
	
	@Override
	public void draw(Graphics Painter, ImageObserver Receiver, int x, int y) {
		pics[state].drawImage(Painter, Receiver, getX(), getY(), x, y);
	}
}

package com.tellevik.kirbj;

import java.awt.Graphics;
import java.awt.image.ImageObserver;

/** Particle that falls and bounces, then self-destructs. */
public class FallingMark extends FieldMark {
	private int speedX, speedY;
	
	/** Counts for frame of image. */
	private short imgTick;
	
	/**
	 * Creates particle at X,Y with given W,H; speed, and fade.
	 * @param fadeTime Time before next fading stage.
	 * @param animCycles Cycles before disappearing completely.
	 * @param pics Series of pictures for stages of fade.
	 */
	public FallingMark(int X, int Y, int W, int H, int spdX, int spdY,
	byte fadeTime, byte animCycles, RelativeImage[] pics) {
		super(X, Y, W, H, fadeTime, animCycles, pics);
		speedX = spdX;
		speedY = spdY;
		// The frame counter starts at 16383 and is reset there when the short overflows negative.
		imgTick = 16383;
	}
	
	public FallingMark(int X, int Y, int spdX, int spdY) {
		this(X, Y, 30, 30, spdX, spdY, (byte)1,
			(byte)(8+Math.random()*Math.random()*4), KirbyJ.IMG_SMALLSTAR);
	}
	
	public void run(Battlefield F) {
		super.run(F);
		
		// Bounce off walls
		int i = travel(speedX, speedY, BOUND_STD, F);
		// Bits 1 or 8 of the travel result reverse the vertical speed, bits 2 or 4 the horizontal.
		if ((i & (ON_GROUND+ON_CEILING)) != 0)
			speedY = 1-speedY;		// Reverse and damp speed
		else if (speedY < 10)
			++speedY;
		if ((i & (ON_LEFTWALL+ON_RIGHTWALL)) != 0)
			speedX = -speedX;
		else {
			if (speedX < 0)
				imgTick += speedX-Math.abs(speedY);
			else
				imgTick += speedX+Math.abs(speedY);
			if (imgTick < 0)
				imgTick = 16383;
		}
	}
	
	public void draw(Graphics Painter, ImageObserver Receiver,
	int x, int y) {
		// A new frame every 16 ticks of imgTick.
		pics[(imgTick>>4)%pics.length].drawImage(Painter, Receiver,
			getX(), getY(), x, y);
	}
	
	/** Bursts small stars out of M, pushed along xM,yM. */
	public final static void explode(FieldMobile M, int xM, int yM, Battlefield F) {
		int	X=M.getMidX(), Y=M.getMidY(), startX, startY, startDestX, startDestY;
		// The burst starts on the edge M was hit from: a downward push (yM > 0) starts at the top
		// edge.
		if (xM == 0) {
			startDestX = X;
			startDestY = yM > 0 ? M.getY() : M.getFarY();
		} else if (yM == 0) {
			startDestX = xM > 0 ? M.getX() : M.getFarX();
			startDestY = Y;
		} else {
			// Find side of impact
			float ratioX = (float)xM/M.getWidth();
			float ratioY = (float)yM/M.getHeight();
			if (Math.abs(ratioX) >= Math.abs(ratioY)) {
				startDestX = xM > 0 ? M.getX() : M.getFarX();
				startDestY = (int)(Y+ratioY*(M.getWidth()>>1));
			} else {
				startDestX = (int)(X+ratioX*(M.getHeight()>>1));
				startDestY = yM > 0 ? M.getY() : M.getFarY();
			}
		}
		
		// Double division, so a vertical line gives infinity rather than throwing.
		double slope = (double)(Y-startDestY)/(X-startDestX);
		int step = M.getWidth()>>2;
		startX = M.getX()+step;
		int endX = M.getX()+(step*3);
		startY = Y;
		int endY = Y;
		
		// startY equals endY, so this is one row: with width 60 the step is 15 and stars start at
		// x+15, x+30, x+45.
		for (int pY = startY; pY <= endY; pY += step) {
			for (int pX = startX; pX <= endX; pX += step) {
				double pSlope = (double)(pY-startDestY)/(pX-startDestX);
				
				// Each star's speed is the push turned by its slope difference and halved.
				F.ready(new FallingMark(pX, pY,
					((int)(Math.cos(pSlope-slope)*xM+
					Math.sin(pSlope-slope)*yM))>>1,
					((int)(Math.sin(pSlope-slope)*xM+
					Math.cos(pSlope-slope)*yM))>>1));
			}
		}
	}
}

/*
 * Draws a weapon as a chain of part-sized pieces between its ends, with a tip image at the end it
 * extends toward. load adds minRun to counter. ballistic sets counter back to a reset value once
 * it equals the part count. canEnd holds while counter is at or below the value set at
 * construction. Bits of counter choose the image, row and highlighted piece.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;

import java.awt.Graphics;
import java.awt.image.ImageObserver;

public class StreamWeapon extends Weapon
{
	private int partWidth, partHeight;
	private boolean dir;//true if extending right
	private short minRun;
	
	public StreamWeapon(int width, int height, short minRun, ShotAction action, RelativeImage[] pics, RegisteredAudio[] audio, int partWidth,
		int partHeight)
	{
		super(width, height, minRun, (short)145, action,pics,audio);
		this.partWidth = partWidth;this.partHeight = partHeight;
		this.minRun=minRun;
		maxCounter=resetCounterAmt();
	}
	
	@Override
	public void load(int x, int y, int dirX, int dirY, Battlefield field)
	{
		super.load(x,y,dirX,dirY,field);
		counter += minRun;
		dir = dirX >= 0;
	}
	private byte getNumSmallParticles()
	{
		// Whole parts that fit in the width, minus one: a width of 64 with a partWidth of 16 gives
		// 3.
		return (byte)((super.getWidth()/partWidth)-1);
	}
	private short resetCounterAmt()
	{
		// The part count times 16: 3 parts give 48.
		return (short)(getNumSmallParticles()<<4);
	}
	public boolean canEnd()
	{
		return counter <= maxCounter;
	}
	
	@Override
	protected void ballistic(Battlefield f)
	{
		super.ballistic(f);
		if(counter==getNumSmallParticles())counter=resetCounterAmt();
	}
	@Override
	public void draw(Graphics g, ImageObserver img, int xShift, int yShift)
	{
		if (pics != null)
		{
			int y = getY();
			int y2 = y + (getHeight() - partHeight);
			// Bit 1 of counter makes pic 0 or 1. Because pic grows by one per piece, the pieces
			// alternate between rows y and y2.
			byte pic = (byte) ((counter & 2) != 0 ? 1 : 0);
			// With a counter of 20 and 3 parts, 20/4 mod 3 is 2, minus 1 plus pic 0 gives 1, so
			// the second piece uses pics[1].
			byte highlight = (byte) ((counter >> 2) % getNumSmallParticles() - 1 + pic);
			if (!dir)//left
			{
				int farX = getFarX() - partWidth;
				// When the stream extends left, the tip piece sits at the left edge.
				pics[1].drawImage(g, getX(), (pic & 1) == 0 ? y : y2, xShift, yShift);
				int x = getX() + partWidth;
				while (x < farX) {
					pics[pic == highlight ? 1 : 0].drawImage(g, x, (pic & 1) != 0 ? y : y2, xShift, yShift);
					x += partWidth;
					pic++;
				}
			}
			else//right
			{
				int farX = getFarX() - partWidth;
				// When it extends right, the tip sits at the far edge, one part width in.
				pics[1].drawImage(g, farX, (pic & 1) == 0 ? y : y2, xShift, yShift);
				int x = farX - partWidth;
				while (x > getX()) {
					pics[pic == highlight ? 1 : 0].drawImage(g, x, (pic & 1) != 0 ? y : y2, xShift, yShift);
					x -= partWidth;
					pic++;
				}
			}
		}
		else
		{
			super.draw(g, img, xShift, yShift);
		}
	}
}

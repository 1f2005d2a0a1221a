/*
 * Draws a weapon as two images: its own at its top-left, and a second at the midpoint between its
 * bottom-centre and a point on the owner's top edge a quarter width toward the side the owner
 * faces.
 */
package com.tellevik.kirbj.act;

import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;

import java.awt.Graphics;
import java.awt.image.ImageObserver;

public class TetheredWeapon extends Weapon
{
	public TetheredWeapon(int xInit, int yInit, int width, int height, short lifespan, short walling, ShotAction controller, RelativeImage[] pics, RegisteredAudio[] audio)
	{
		super(xInit, yInit, width, height,lifespan,walling,controller,pics,audio);
	}
	public TetheredWeapon(int width, int height, short lifespan, short walling, ShotAction controller, RelativeImage[] pics, RegisteredAudio[] audio)
	{
		this(0,0,width,height,lifespan,walling,controller,pics,audio);
	}
	
	@Override
	public void draw(Graphics g, ImageObserver img, int xShift, int yShift)
	{
		int dx, dy;
		{
			int midX = getMidX(), farY = getFarY();
			// With owner midX 100, width 40 and facing right, the target is 110. A weapon midX of
			// 150 gives dx of -20, so the piece is drawn at x 130. Facing left, -width>>2 rounds
			// toward negative infinity.
			dx = controller.owner.getMidX() + (controller.owner.getFace()?controller.owner.getWidth()>>2:-controller.owner.getWidth()>>2) - midX;dx>>=1;
			dy = controller.owner.getY() - farY;dy>>=1;
			
			int ray;
			// Facing right uses pics[2] and pics[3], otherwise pics[0] and pics[1], so four images
			// are needed.
			if(controller.owner.getFace()){ray = 2;}
			else {ray = 0;}
			pics[ray+1].drawImage(g, dx + midX, dy + farY, xShift, yShift);
			pics[ray].drawImage(g, getX(), getY(), xShift, yShift);
		}
	}
}

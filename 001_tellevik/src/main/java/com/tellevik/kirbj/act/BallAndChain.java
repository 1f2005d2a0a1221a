package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;

import java.awt.Graphics;
import java.awt.image.ImageObserver;

//	A boomerang-like weapon that stays tied to its owner by a chain.
public class BallAndChain extends Boomerang
{
	private static final short MAXTIMEOUT = 200;
	private short timeOut = 0;

	public BallAndChain (int x, int y, int wide, int high, short duration,
		int slideX, int slideY, short affectFlags, byte bounce, ShotAction shot,
		RelativeImage[] anim, RegisteredAudio[] sound)
	{
		super (x, y, wide, high, duration, slideX, slideY, affectFlags,
			bounce, shot, anim, sound);
	}

	public BallAndChain (int wide, int high, short duration, short affectFlags,
		ShotAction shot, RelativeImage[] anim, RegisteredAudio[] sound)
	{
		this (0, 0, wide, high, duration, 0, 0, affectFlags,
			(byte) 67,
			shot, anim, sound);
	}

	public void load (int startX, int startY, int slideX, int slideY,
		Battlefield stadium)
	{
		// Reset before super.load. timeOut stays at MAXTIMEOUT for the whole outward boomerang
		// phase, and the first decrement ends it.
		timeOut = MAXTIMEOUT;
		super.load (startX, startY, slideX, slideY, stadium);
		// The owner's skid and jump speeds are added to the launch speed.
		speedX += controller.owner.getSkid();
		speedY += controller.owner.getJump();
	}

//	Shoot like a boomerang while the timer is full; afterwards just travel.
	protected void shooting (int endX, int endY, Battlefield stadium)
	{
		// After the outward phase, travel keeps only the 0x40 bit of bounding.
		if (timeOut == MAXTIMEOUT)
			super.shooting (endX, endY, stadium);
		else
			travel (endX, endY, (byte) (bounding & BOUND_BREAK),
				stadium);
	}

//	While still on the way out, damp the speed after hitting walls,
//	floors or ceilings.
	protected void bouncing (int endX, int endY, short blocking,
		Battlefield stadium)
	{
		super.bouncing (endX, endY, blocking, stadium);
		if (timeOut == MAXTIMEOUT && counter > 0)
		{
			// A side hit (bits 2 or 4) clamps speedX to between -1 and 1.
			if ((blocking & 6) != 0)
			{
				if (speedX > 1)
					speedX = 1;
				else if (speedX < -1)
					speedX = -1;
				else
					speedX = 0;
			}
			// A hit on bit 1 or 8 slows speedX by 1 toward zero (5 becomes 4) and toggles speedY
			// between 0 and ±1.
			if ((blocking & ON_GROUND) != 0)
			{
				if (speedX > 1)
					speedX--;
				else if (speedX < -1)
					speedX++;
				speedY = speedY == 1 ? 0 : 1;
			}
			else if ((blocking & ON_CEILING) != 0)
			{
				if (speedX > 1)
					speedX--;
				else if (speedX < -1)
					speedX++;
				speedY = speedY == -1 ? 0 : -1;
			}
		}
	}

//	Steer the ball back toward the owner's leading side; it is killed
//	if the owner can no longer equip it.
	protected void returnToSender (Battlefield stadium)
	{
		// kill does not end this method, so the steering below still runs.
		if (!controller.owner.canEquip())
			kill (stadium);
		int aimX =
			(!controller.owner.getFace() ?
			controller.owner.getX() :
			controller.owner.getFarX()) - getMidX();
		int aimY = controller.owner.getMidY() - getMidY();
		if (timeOut == MAXTIMEOUT)
		{
			// The vertical term is padded by twice the ball height, making vertical gaps count as
			// longer.
			double distance = Math.sqrt
				(aimX * aimX +
				Math.abs (aimY) * (Math.abs (aimY) + (getHeight() << 1)));
			int thrust = Math.abs (baseSpeed);
			super.returnToSender (stadium);
			// The return starts when horizontal speed is gone or the ball is far enough out. For
			// example, with thrust 4 and maxCounter 20 the limit is 4 * (20 + (5 >> 1)) = 88.
			if (speedX == 0 || distance >= thrust * (maxCounter + (thrust + 1 >> 1)))
			{
				speedX = 0;
				speedY = -guidanceY;
				timeOut--;
			}
			else if (speedY > aimY)
				speedY--;
		}
		else
		{
			double distance = Math.sqrt (aimX * aimX + aimY * aimY);
			// Returns at double speed, aimed straight at the owner's leading edge. For example,
			// with thrust 6 and aim (30, 40), the distance is 50, giving speed (3, 4) after
			// truncation.
			int thrust = Math.abs (baseSpeed) << 1;
			if (distance != 0)
			{
				speedX =
					(int) (thrust * aimX / distance);
				speedY =
					(int) (thrust * aimY / distance);
				guidanceY = 0;
			}
			// Keeps at least 1 pixel of movement where truncation gave 0, so the ball cannot stall
			// short of the owner.
			if (aimX != 0 && speedX == 0)
				speedX = aimX > 0 ? 1 : -1;
			if (aimY != 0 && speedY == 0)
				speedY = aimY > 0 ? 1 : -1;
			// Post-decrement: counter advances while timeOut was still positive before this step.
			if (timeOut-- > 0)
				counter++;
		}
	}

//	Draw two chain links between the owner and the ball, then the ball.
	public void draw (Graphics ink, ImageObserver peeper, int width,
		int height)
	{
		int ballX = getMidX();
		int ballY = getMidY();
		// offX holds the horizontal gap and offY the vertical gap to the owner's leading edge.
		int offY = controller.owner.getMidY() - ballY;
		int offX;
		int link;
		int ball;
		if (!controller.owner.getFace())
		{
			offX = controller.owner.getX() - ballX;
			link = 1;
			ball = 0;
		}
		else
		{
			offX = controller.owner.getFarX() - ballX;
			link = 3;
			ball = 2;
		}
		// Links sit 5/8 and 3/8 of the way from the ball to the owner. For example, a gap of 80
		// puts them at 50 and 30. pics needs at least four entries: 1 and 3 are used for links, 0
		// and 2 for the ball.
		for (int eighths = 5; eighths >= 3; eighths -= 2)
			pics[link].drawImage (ink, ballX + (offX * eighths >> 3),
				ballY + (offY * eighths >> 3), width, height);
		pics[ball].drawImage (ink, getX(), getY(), width, height);
	}
}

/*
 * A base class for pickups drawn from cycling images, anchored by their bottom-centre point. Each
 * tick the item advances its animation, is doomed if it falls below the field, is held inside the
 * side edges, and falls with gravity when its motion is FALL. Touching a GoodGuy calls get, which
 * applies the subclass's getEffect once and removes the item.
 */
package com.tellevik.kirbj;

import com.tellevik.kirbj.act.Extendor;

import java.awt.Graphics;
import java.awt.image.ImageObserver;

public abstract class Item extends FieldMobile implements FieldActor
{
	public enum Motion {STATIC, FALL, SPIN, BOB}
	
	public Item(int x, int y, int w, int h, RelativeImage[] im, Motion m, byte crl)
	{
		// The given x,y is the bottom centre, so the box's top-left is shifted by half the width
		// and the full height.
		super(x-w/2, y-h, w, h, Z_ITEM);
		imgs = im;
		maxSpeed = 5;
		cyclingTime = crl;
		counter = cyclingTime;
		movement = m;
		phase = 0;
		gotten = false;
		speedY = 0;
		regimg(true);
	}
	public Item(int x, int y, int w, int h, RelativeImage[] im, Motion m)
	{this(x, y, w, h, im, m, (byte)1);}
	public Item(int x, int y, int w, int h, RelativeImage[] im)
	{this(x, y, w, h, im, Motion.FALL);}
	public Item(int x, int y, int w, int h, RelativeImage im, Motion m)
	{this(x, y, w, h, new RelativeImage[] {im}, m);}
	public Item(int x, int y, int w, int h, RelativeImage im)
	{this(x, y, w, h, im, Motion.FALL);}
	public void finalize()
	{
		try {super.finalize();}
		catch(Throwable t){}
		// Pairs with the regimg(true) in the constructor, so subclass imagery stays registered for
		// the item's lifetime.
		regimg(false);
	}
	
	public boolean sameSide(Extendor e)
	{return false;}
	public boolean sameSide(DreamLander lander)
	{return lander instanceof GoodGuy;}
	public boolean canBeInhaled(DreamLander lander)
	{return sameSide(lander);}
	public boolean canBeGrabbed(DreamLander lander)
	{return sameSide(lander);}
	public boolean hasBeenGotten()
	{return gotten;}
	
	public void run(Battlefield b)
	{
		if(imgs != null && imgs.length > 1)
		{
			// The frame changes every cyclingTime ticks; with three images and a cycle of 2,
			// frames go 0,0,1,1,2,2,0.
			counter--;
			if(counter <= 0)
			{
				counter = cyclingTime;
				phase++;
				if(phase >= imgs.length)
					phase = 0;
			}
		}
		if(getY() > b.field.length*Level.BG_SIZE)
			b.doom(this);
		else if(getX() < 0)
			setX(0);
		else if(getFarX() >= b.field[0].length*Level.BG_SIZE)
			setX(b.field[0].length*Level.BG_SIZE-getWidth());
		else
		{
			switch(movement)
			{
			case STATIC:
			case BOB:
			case SPIN: break;
			// Only FALL accelerates, by 1 per tick up to maxSpeed 5; the other motions keep
			// speedY, which is 0 unless a fall left it set.
			case FALL: if(speedY < maxSpeed) speedY++; break;
			}
		}
		// When travel reports any flag in the 0x31 mask, vertical speed is reset so the item comes
		// to rest.
		if((travel(0, speedY, BOUND_STD, b)&0x31) != 0)
			speedY = 0;
	}
	public boolean hit(FieldMobile f, int x, int y, Battlefield b)
	{
		if(f instanceof DreamLander)
		{
			DreamLander g = (DreamLander)f;
			if(sameSide(g))
				get(g, b);
		}
		return false;
	}
	public void draw(Graphics g, ImageObserver obs, int x, int y)
	{
		if(imgs != null) imgs[phase].drawImage(g, getX(), getY(), x, y);
		else super.draw(g, obs, x, y);
	}
	
	public void get(DreamLander g, Battlefield b)
	{
		// The gotten flag keeps the effect and sound from repeating if more contacts arrive before
		// the doom takes effect.
		if(!hasBeenGotten())
		{
			getEffect(g, b);
			KirbyJ.SND_GET_ITEM.play();
			b.doom(this);
			gotten = true;
		}
	}
	protected abstract void getEffect(DreamLander g, Battlefield b);
	protected void regimg(boolean set) {}
	
	private RelativeImage[] imgs;
	private byte counter, phase, cyclingTime;
	private boolean gotten;
	private Motion movement;
	private int speedY;
	private final int maxSpeed;
}

/*
 * A field mark that drifts by a fixed speed on each tick after the base class's run. The short
 * constructor uses a 30x30 small-star image.
 */
package com.tellevik.kirbj;

public class MovingMark extends FieldMark
{
	public MovingMark(int x, int y, int w, int h, int sx, int sy, byte sprite, byte qty, RelativeImage[] f)
	{
		super(x, y, w, h, sprite, qty, f);
		speedX = sx;
		speedY = sy;
	}
	public MovingMark(int x, int y, int sx, int sy, byte sprite, byte qty)
	{this(x, y, 30, 30, sx, sy, sprite, qty, KirbyJ.IMG_SMALLSTAR);}
	
	public void run(Battlefield b)
	{
		super.run(b);
		shiftX(speedX);
		shiftY(speedY);
	}
	
	private final int speedX, speedY;
}

package com.tellevik.graphical;

import java.awt.Graphics;
import java.awt.image.ImageObserver;

/**
 * Fixture class defines box-shaped collision objects that can exist within the world.
 * Fixtures provide basic collision-detection and math to move and verify location.
 *
 */
public class Fixture {
	/**
	 * X position
	 */
	protected int x;
	
	/**
	 * Y position
	 */
	protected int y;
	
	/**
	 * Object width
	 */
	protected int width;
	
	/**
	 * Object height
	 */
	protected int height;
	
	public Fixture(int x, int y, int width, int height) {
		this.x= x;
		this.y= y;
		this.width= width;
		this.height= height;
	}
	
	public Fixture() {
		// A 1x1 box at the origin, whose far corner equals its origin.
		this(0, 0, 1, 1);
	}
	
	/**
	 * Returns whether two rectangles collide.
	 * @param left1		leftmost x-coordinate of first rectangle
	 * @param top1		uppermost y-coordinate of first rectangle
	 * @param right1	rightmost x-coordinate of first rectangle
	 * @param bottom1	bottommost y-coordinate of first rectangle
	 * @param left2		leftmost x-coordinate of second rectangle
	 * @param top2		uppermost y-coordinate of second rectangle
	 * @param right2	rightmost x-coordinate of second rectangle
	 * @param bottom2	bottommost y-coordinate of second rectangle
	 * @return			True if the rectangles collide.
	 */
	public static boolean collide(int left1, int top1, int right1, int bottom1, int left2, int top2, int right2, int bottom2) {
		// Edges are inclusive. On each axis the ranges overlap when an edge of the second lies
		// inside the first or the second spans the first. For example, x-ranges 0..9 and 9..12
		// collide because they share column 9.
		return ((((left2 >= left1 && left2 <= right1) || (right2 >= left1 && right2 <= right1) ||
				(left2 <= left1 && right2 >= right1)) &&
				((top2 >= top1 && top2 <= bottom1) || (bottom2 >= top1 && bottom2 <= bottom1) ||
				(top2 <= top1 && bottom2 >= bottom1))));
	}
	
	/**
	 * Returns whether this Fixture collides with another rectangle.
	 * @param left		leftmost x-coordinate of other rectangle
	 * @param top		uppermost y-coordinate of other rectangle
	 * @param right		rightmost x-coordinate of other rectangle
	 * @param bottom	bottommost y-coordinate of other rectangle
	 * @return			True if this Fixture collides with the rectangle.
	 */
	public boolean collide(int left, int top, int right, int bottom) {
		return collide(getX(), getY(), getFarX(), getFarY(), left, top, right, bottom);
	}
	
	/**
	 * Returns whether this Fixture contains a point.
	 * @param x		x-coordinate of point
	 * @param y		y-coordinate of point
	 * @return		True if this Fixture contains the point.
	 */
	public boolean collide(int x, int y) {
		// Inclusive on all sides, so a 1x1 fixture contains exactly its own origin point.
		return (getX() <= x && getFarX() >= x && getY() <= y && getFarY() >= y);
	}
	
	/**
	 * Returns whether this rectangle collides with another Fixture.
	 * @param other		Another Fixture.
	 * @return	True if this Fixture collides with the Fixture.
	 */
	public boolean collide(Fixture other) {
		return collide(other.getX(), other.getY(), other.getFarX(), other.getFarY());
	}
	
	/**
	 * Shrinks a change in position by boundaries.
	 * This allows an object to move without needing to
	 * use a slow pixel-by-pixel approach, but still stop
	 * it from passing by its destination.
	 * @param change	Change in position from starting value.
	 * @param start		Start position.
	 * @param end		End position.
	 * @return			Capped change in position.
	 */
	public static int narrowCoord(int change, int start, int end) {
		// Change is taken as a distance toward end and capped so it never passes end. With start
		// 10, end 15 and change 8 the result is 5. With start 10, end 4 and change 8 the result is
		// -6.
		if (start < end) {
			if (start + change > end)
				return end - start;
			else
				return change;
		} else if (start > end) {
			if (start - change < end)
				return end - start;
			else
				return -change;
		} else {
			// Already at the destination, so there is no movement whatever change is.
			return 0;
		}
	}
	
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
	public int getWidth() {
		return width;
	}
	public int getHeight() {
		return height;
	}
	public int getFarX() {
		// The far edge is the last occupied pixel, which matches the inclusive collision tests.
		// With x 10 and width 5 it is 14.
		return getX() + getWidth() - 1;
	}
	public int getFarY() {
		return getY() + getHeight() - 1;
	}
	public int getMidX() {
		// Integer division rounds down. With x 10 and width 5 the midpoint is 12.
		return getX() + (getWidth() / 2);
	}
	public int getMidY() {
		return getY() + (getHeight() / 2);
	}
	public void setX(int x) {
		this.x= x;
	}
	public void setY(int y) {
		this.y= y;
	}
	public void setMidX(int x) {
		// Inverse of getMidX, so setMidX(getMidX()) leaves x unchanged.
		this.x= x - getWidth() / 2;
	}
	public void setMidY(int y) {
		this.y= y - getHeight() / 2;
	}
	public void setFarX(int x) {
		// Inverse of getFarX, so setFarX(getFarX()) leaves x unchanged.
		this.x= x - getWidth() + 1;
	}
	public void setFarY(int y) {
		this.y= y - getHeight() + 1;
	}
	public void shiftX(int dx) {
		this.x+= dx;
	}
	public void shiftY(int dy) {
		this.y+= dy;
	}
	public void setWidth(int width) {
		this.width= width;
	}
	public void setHeight(int height) {
		this.height= height;
	}
	
	/**
	 * Draws this Fixture.
	 * @param graphics		Graphical context.
	 * @param observer		ImageObserver.
	 * @param offx			X-coordinate offset.
	 * @param offy			Y-coordinate offset.
	 */
	public void draw(Graphics graphics, ImageObserver observer, int offx, int offy) {
		// The offsets are subtracted from the position. The box is filled with the context's
		// current color.
		graphics.fillRect(getX() - offx, getY() - offy, getWidth(), getHeight());
	}
}

package com.tellevik.graphical;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;

/**
 * ManagedImage wraps a BufferedImage and asks for it to be hardware accelerated.
 *
 */
public final class ManagedImage {
	/**
	 * VolatileImage reference to hardware accelerated image (always null).
	 */
	private final transient VolatileImage acceleratedImg;
	
	/**
	 * Reference to normal BufferedImage
	 */
	private transient BufferedImage originalImg;
	
	/**
	 * Creates a ManagedImage from a BufferedImage object.
	 * The original image is given a high acceleration priority
	 * and is used for all drawing.
	 * @param img	BufferedImage to base ManagedImage on.
	 */
	public ManagedImage(BufferedImage img) {
		// img must not be null, because it is used on the next line.
		originalImg= img;
		// Acceleration priority ranges from 0 to 1. It is only a hint, and the platform may ignore
		// it.
		originalImg.setAccelerationPriority(0.95f);
		acceleratedImg= null;
	}

	/**
	 * Draw the contents of the ManagedImage.
	 * @param graphics		Graphics context.
	 * @param x				Destination x-coordinate.
	 * @param y				Destination y-coordinate.
	 */
	public final void draw(Graphics graphics, int x, int y) {
		// A BufferedImage is already in memory, so no observer is passed.
		graphics.drawImage(originalImg, x, y, null);
	}
}

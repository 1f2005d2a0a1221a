package com.tellevik.kirbj.act;

import com.tellevik.kirbj.RelativeImage;

/**
 * One orientation of a held piece of equipment: its size, the grip point inside it and its images.
 */
public class EquipmentSpin {
	public final int width;
	public final int height;
	public final int x;
	public final int y;
	public final RelativeImage[] img;

	public EquipmentSpin(int width, int height, int x, int y, RelativeImage[] img) {
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
		this.img = img;
	}
}

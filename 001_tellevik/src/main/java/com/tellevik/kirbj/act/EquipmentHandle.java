/*
 * Immutable equipment anchor: an x, y position and an orientation byte.
 */
package com.tellevik.kirbj.act;

public class EquipmentHandle {
	public final int x;
	public final int y;
	public final byte orient;
	
	public EquipmentHandle(int x, int y, byte orient) {
		this.x = x;
		this.y = y;
		this.orient = orient;
	}
}

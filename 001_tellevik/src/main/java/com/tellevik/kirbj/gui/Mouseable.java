/*
 * Mouse callbacks that take absolute coordinates and return a boolean, plus the element's click
 * code.
 */
package com.tellevik.kirbj.gui;

public interface Mouseable
{
	public boolean onMouseOver(int xAbs, int yAbs);
	public boolean onMouseOut(int xAbs, int yAbs);
	public boolean onClick(boolean main, int xAbs, int yAbs);
	
	public byte getClickCode();
}

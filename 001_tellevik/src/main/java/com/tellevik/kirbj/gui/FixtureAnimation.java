/*
 * Base for animations that act on one Fixture, kept in the protected element field.
 */
package com.tellevik.kirbj.gui;

import com.tellevik.graphical.Fixture;

public abstract class FixtureAnimation extends Animation
{
	protected final Fixture element;
	
	public FixtureAnimation(Fixture element)
	{
		this.element = element;
	}
}

/*
 * Animation that can also be told of an outside event through eventHandler.
 */
package com.tellevik.kirbj.gui;

public abstract class EventAnimation extends Animation {
	public EventAnimation() { }

	public abstract void eventHandler();
}

package com.tellevik.kirbj;

import com.tellevik.kirbj.act.Extendor;

/**
 * Acting creatures on the field.
 * Note: inhale and grab are not the same thing.
 */
public interface FieldActor {
	/** Returns true if on the same side as L. */
	public boolean sameSide(DreamLander L);
	
	/** Returns true if on the same side as E. */
	public boolean sameSide(Extendor E);
	
	/** Whether L can inhale this. */
	public boolean canBeInhaled(DreamLander L);
	
	/** Whether L can grab this. */
	public boolean canBeGrabbed(DreamLander L);
}

package com.tellevik.kirbj.act;

/**
 * Implemented by actions that react to a held direction key.
 */
public interface DirControllable {
	/**
	 * @param on Is the ControlActionAnimation controlled by a press of the appropriate key
	 */
	public void control(boolean on);
}

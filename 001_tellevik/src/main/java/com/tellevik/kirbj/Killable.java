/*
 * Lets an object be killed, with or without a battlefield.
 */
package com.tellevik.kirbj;

public interface Killable
{
	public void kill();
	public void kill(Battlefield b);
}

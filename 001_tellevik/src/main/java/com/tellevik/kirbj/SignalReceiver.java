/*
 * Lets an object receive any signal object together with its Battlefield.
 */
package com.tellevik.kirbj;

public interface SignalReceiver {
   public void signal(Object signal, Battlefield arena);
}

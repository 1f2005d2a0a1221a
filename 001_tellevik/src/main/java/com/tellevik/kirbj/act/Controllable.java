/*
 * Interface with a single no-argument control method.
 */
package com.tellevik.kirbj.act;

public interface Controllable {
  public void control();
}

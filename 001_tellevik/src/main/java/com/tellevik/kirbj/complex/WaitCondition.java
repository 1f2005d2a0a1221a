/*
 * Passes once the baddie's waiter count reaches the stored wait; with wait 30 it passes at a
 * waiter of 30 or more.
 */
package com.tellevik.kirbj.complex;

import com.tellevik.kirbj.Battlefield;

public class WaitCondition extends Condition {
  private final short wait;

  public WaitCondition(short waitTime) {
    wait = waitTime;
  }

  @Override
  public boolean passesOn(ComplexBaddie test, Battlefield field) {
    return test.getWaiter() >= wait;
  }
}

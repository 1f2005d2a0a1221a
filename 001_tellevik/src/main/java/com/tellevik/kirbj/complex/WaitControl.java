/*
 * A WAIT control that ends when its Condition passes. Shared static instances wrap each common
 * Condition constant. The constructors also accept several conditions, combined through AllCond,
 * or a plain wait time that becomes a WaitCondition. isOver is what callers poll to learn whether
 * the wait has ended.
 */
package com.tellevik.kirbj.complex;

import com.tellevik.kirbj.Battlefield;

public class WaitControl extends Control {
  /**
   * Each of these reuses the matching Condition constant, and one instance is shared by every
   * user.
   */
  public static final Control DONEUSING = new WaitControl(Condition.DONEUSING);
  public static final Control PUSHINGWALL = new WaitControl(Condition.PUSHINGWALL);
  public static final Control PUSHINGBOUND = new WaitControl(Condition.PUSHINGBOUND);
  public static final Control PUSHINGBOUNDR = new WaitControl(Condition.PUSHINGBOUNDR);
  public static final Control AIRBORNE = new WaitControl(Condition.AIRBORNE);
  public static final Control GROUNDED = new WaitControl(Condition.GROUNDED);
  public static final Control ENTIRELYGROUNDED = new WaitControl(Condition.ENTIRELYGROUNDED);
  public static final Control NOLONGERGROUNDED = new WaitControl(Condition.NOLONGERGROUNDED);
  public static final Control ENTIRELYGROUNDEDR = new WaitControl(Condition.ENTIRELYGROUNDEDR);
  public static final Control NOLONGERGROUNDEDR = new WaitControl(Condition.NOLONGERGROUNDEDR);
  public static final Control OVERGROUND = new WaitControl(Condition.OVERGROUND);
  public static final Control OVERGROUNDR = new WaitControl(Condition.OVERGROUNDR);
  public static final Control NOTOVERGROUND = new WaitControl(Condition.NOTOVERGROUND);
  public static final Control NOTOVERGROUNDR = new WaitControl(Condition.NOTOVERGROUNDR);

  private Condition when;

  public WaitControl(Condition... when) {
    super(ComplexBaddie.AIAction.WAIT);
    // A single condition is used as it is; any other count is wrapped in AllCond.
    this.when = when.length == 1 ? when[0] : new AllCond(when);
  }

  public WaitControl(short waitTime) {
    // Waits until the baddie's waiter count reaches waitTime.
    this(new WaitCondition(waitTime));
  }

  public boolean isOver(ComplexBaddie test, Battlefield loc) {
    // True means the wait is over.
    return when.passesOn(test, loc);
  }
}

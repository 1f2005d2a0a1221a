/*
 * A Control of action SEQUENCE whose child controls are set only once, either through the varargs
 * constructor or a later sequence call.
 */
package com.tellevik.kirbj.complex;

public class SequenceControl extends Control {
  private Control[] controls = null;

  public SequenceControl() {
    super(ComplexBaddie.AIAction.SEQUENCE);
  }

  public SequenceControl(Control... cts) {
    this();
    sequence(cts);
  }

  public void sequence(Control... cts) {
    // Null is rejected, and so is any second call, so the array cannot be replaced once it is set.
    if(cts == null) throw new RuntimeException("Cannot erase Control Sequence!");
    if(controls != null) throw new RuntimeException("Setting Control Sequence for a sequence that has already been initiated!");
    controls = cts;
  }

  /**
   * Null until sequence has been called.
   */
  public Control[] getNext() { return controls; }
}

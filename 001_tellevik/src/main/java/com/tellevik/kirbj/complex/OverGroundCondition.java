/*
 * Condition that scans the tile rows below one bottom corner of a baddie for ground, down to a
 * depth given in pixels. It passes or fails depending on whether the caller asked for ground to be
 * present or absent.
 */
package com.tellevik.kirbj.complex;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.Level;

public class OverGroundCondition extends Condition {
  private final boolean chkWithin;
  private final boolean facing;
  private final int distance;

  public OverGroundCondition(boolean checkWhenWithin, int deep, boolean conditionForward) {
    // false ^ x equals x, so facing is just a copy of conditionForward.
    facing = false ^ conditionForward;
    chkWithin = checkWhenWithin;
    distance = deep;
  }

  public OverGroundCondition(boolean checkWhenWithin, int deep) {
    this(checkWhenWithin, deep, false);
  }

  public OverGroundCondition(boolean checkWhenWithin, boolean conditionForward) {
    this(checkWhenWithin, 75, conditionForward);
  }

  public OverGroundCondition(int deep) {
    this(true, deep);
  }

  public OverGroundCondition() {
    this(75);
  }

  @Override
  public boolean passesOn(ComplexBaddie test, Battlefield field) {
    // Starts one row below the row holding the bottom edge; with a BG_SIZE of 25 and getFarY 99, Y
    // is 3 + 1 = 4.
    int Y = (test.getFarY() / Level.BG_SIZE) + 1;
    // When the baddie's face equals facing, the left edge column is scanned, otherwise the right
    // edge column.
    int X = (test.getFace() == facing ? test.getX() : test.getFarX()) / Level.BG_SIZE;
    if(Y >= 0 && Y < field.field.length && X >= 0 && X < field.field[Y].length) {
      // Last row to scan, clamped to the final row of the field.
      int max = Math.min((test.getFarY() + distance) / Level.BG_SIZE, field.field.length - 1);
      // a tile with any of these flag bits set counts as ground
      while(Y <= max)
        if((field.field[Y++][X] & 0xf4) != 0) return chkWithin;
    }
    // A start row or column outside the field, or a scan that finds no ground, gives the opposite
    // of chkWithin.
    return !chkWithin;
  }
}

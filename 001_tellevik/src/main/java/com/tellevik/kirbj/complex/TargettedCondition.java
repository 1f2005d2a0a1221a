/*
 * Condition that passes when an opposing projectile is inside a box around the baddie, widened by
 * range on the chosen sides, and is moving toward the baddie's centre.
 */
package com.tellevik.kirbj.complex;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.act.Projectile;

public class TargettedCondition extends Condition {
  public static final byte FRONT = 1;
  public static final byte BEHIND = 1 << 1;
  /**
   * Side bit flags; BOTH is 3, checking both sides.
   */
  public static final byte BOTH = FRONT | BEHIND;

  private final byte check;
  private final int range;
  /**
   * When false, only projectiles that can be blocked or damaged count.
   */
  private final boolean allShots;

  public TargettedCondition(byte sides, int distance, boolean allShots) {
    check = sides;
    range = distance;
    this.allShots = allShots;
  }

  public TargettedCondition(byte sides, int distance) {
    this(sides, distance, true);
  }

  public TargettedCondition(byte sides) {
    // Default range is 150.
    this(sides, 50 + 100);
  }

  public TargettedCondition(int distance) {
    this(FRONT, distance);
  }

  public TargettedCondition() {
    this(FRONT);
  }

  @Override
  public boolean passesOn(ComplexBaddie test, Battlefield field) {
    // The box is the baddie's bounds padded by 37 above and below. The left edge is pushed out by
    // range for FRONT while getFace is false or BEHIND while it is true; the right edge is the
    // mirror case. The final test accepts a projectile left of centre only with positive speed and
    // one right of centre only with negative speed. The first match returns true.
    for(FieldMobile o : field)
      if(o instanceof Projectile && !test.sameSide((Projectile)o) && (allShots || ((Projectile)o).canBeBlocked() || ((Projectile)o).canBeDamaged()) &&
        o.collide(test.getX() - ((check & FRONT) != 0 && !test.getFace() || (check & BEHIND) != 0 && test.getFace() ? range : 0),
                  test.getY() - 37, test.getFarX() + ((check & FRONT) != 0 && test.getFace() || (check & BEHIND) != 0 && !test.getFace() ? range : 0),
                  test.getFarY() + 37) && (o.getMidX() < test.getMidX()) == (((Projectile)o).getSpeed() > 0)) return true;
    // An empty field or no matching projectile fails.
    return false;
  }
}

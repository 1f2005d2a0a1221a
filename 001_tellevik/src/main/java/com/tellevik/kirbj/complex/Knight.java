package com.tellevik.kirbj.complex;

import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.FieldMobile;

/**
 * A knight shrugs off any DreamLander ram and any knock of force 2 or less by default.
 */
public abstract class Knight extends ComplexBaddie {
  protected byte knockImmunity = 2;

  public Knight(String name, int x, int y, int z, int h, int startLife, short speed, byte startMove) {
    super(name, x, y, z, h, startLife, speed, startMove);
  }

  public Knight(String name, int x, int y, int z, int h, int startLife, short speed) {
    super(name, x, y, z, h, startLife, speed);
  }

  public Knight(String name, int x, int y, int z, int h, int startLife, byte startMove) {
    super(name, x, y, z, h, startLife, startMove);
  }

  public Knight(String name, int x, int y, int z, int h, int startLife) {
    super(name, x, y, z, h, startLife);
  }

  @Override
  public boolean canBeKnocked(byte force) {
    // The force must exceed knockImmunity, and the base class must also allow the knock.
    return force > knockImmunity && super.canBeKnocked(force);
  }

  @Override
  public boolean isRamImmune(FieldMobile obj) {
    return (obj instanceof DreamLander) || super.isRamImmune(obj);
  }
}

/*
 * Abstract base for baddies that resist knockback and ramming. A knock lands only when its force
 * is above a per-instance threshold, and any DreamLander is ignored for ramming. Every other case
 * is left to ComplexBaddie. The constructors only forward their arguments.
 */
package com.tellevik.kirbj.complex;

import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.FieldMobile;

public abstract class Knight extends ComplexBaddie {
  /**
   * Default threshold is 2, so a force of 2 or less never knocks; subclasses may change it.
   */
  protected byte knockImmunity = 2;

  public Knight(String name, int x, int y, int width, int height, int creationConfig, short health, byte weight) {
    super(name, x, y, width, height, creationConfig, health, weight);
  }

  public Knight(String name, int x, int y, int width, int height, int creationConfig, short health) {
    super(name, x, y, width, height, creationConfig, health);
  }

  public Knight(String name, int x, int y, int width, int height, int creationConfig, byte weight) {
    super(name, x, y, width, height, creationConfig, weight);
  }

  public Knight(String name, int x, int y, int width, int height, int creationConfig) {
    super(name, x, y, width, height, creationConfig);
  }

  @Override
  public boolean canBeKnocked(byte force) {
    // The threshold check runs first, so the parent's rule is consulted only for a force above
    // knockImmunity, for example 3 with the default.
    return force > knockImmunity && super.canBeKnocked(force);
  }

  @Override
  public boolean isRamImmune(FieldMobile obj) {
    return (obj instanceof DreamLander) || super.isRamImmune(obj);
  }
}

/*
 * Base for animations: animate is given the fixture container and returns true once the animation
 * is done.
 */
package com.tellevik.kirbj.gui;

import com.tellevik.graphical.Fixture;
import com.tellevik.hades.HellsWheel;

public abstract class Animation {
  protected Animation() {
  }

  public abstract boolean animate(HellsWheel<Fixture> container);
}

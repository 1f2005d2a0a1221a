/*
 * Animation that dooms its fixture in the container on its first call and reports itself finished
 * at once.
 */
package com.tellevik.kirbj.gui;

import com.tellevik.graphical.Fixture;
import com.tellevik.hades.HellsWheel;

public class DoomAnimation extends FixtureAnimation {
  public DoomAnimation(Fixture animate) {
    super(animate);
  }

  @Override
  public boolean animate(HellsWheel<Fixture> container) {
    container.doom(element);
    return true;
  }
}

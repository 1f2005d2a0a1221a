/*
 * Animation that readies its fixture in the container on its first call and reports itself
 * finished at once.
 */
package com.tellevik.kirbj.gui;

import com.tellevik.graphical.Fixture;
import com.tellevik.hades.HellsWheel;

public class AddAnimation extends FixtureAnimation {
  public AddAnimation(Fixture animate) {
    super(animate);
  }

  @Override
  public boolean animate(HellsWheel<Fixture> container) {
    container.ready(element);
    return true;
  }
}

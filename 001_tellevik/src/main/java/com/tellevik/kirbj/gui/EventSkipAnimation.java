/*
 * Event animation that ignores events and is finished on its first animate call.
 */
package com.tellevik.kirbj.gui;

import com.tellevik.graphical.Fixture;
import com.tellevik.hades.HellsWheel;

public class EventSkipAnimation extends EventAnimation {
  public EventSkipAnimation() { }

  @Override
  public void eventHandler() { }

  @Override
  public boolean animate(HellsWheel<Fixture> container) { return true; }
}

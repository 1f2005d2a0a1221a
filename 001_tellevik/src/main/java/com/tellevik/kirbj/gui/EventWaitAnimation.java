/*
 * Event animation that stays unfinished until eventHandler is called; after that every animate
 * call returns true.
 */
package com.tellevik.kirbj.gui;

import com.tellevik.graphical.Fixture;
import com.tellevik.hades.HellsWheel;

public class EventWaitAnimation extends EventAnimation {
  private boolean finished;

  public EventWaitAnimation() {
    finished = false;
  }

  @Override
  public void eventHandler() {
    finished = true;
  }

  @Override
  public boolean animate(HellsWheel<Fixture> container) { return finished; }
}

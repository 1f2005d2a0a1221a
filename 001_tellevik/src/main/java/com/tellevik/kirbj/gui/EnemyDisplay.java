/*
 * SingleDisplay for one DreamLander: it supplies the target's name as the label, and its life and
 * maximum life as the current and maximum values, read on each call.
 */
package com.tellevik.kirbj.gui;

import com.tellevik.kirbj.DreamLander;

import java.awt.Image;

public class EnemyDisplay extends SingleDisplay {
  private final DreamLander watch;

  public EnemyDisplay(int X, int Y, DreamLander target, Image icon) {
    super(X, Y, icon);
    watch = target;
  }

  @Override
  protected String getLabel() { return watch.getName(); }

  @Override
  protected int getCurrent() { return watch.getLife(); }

  @Override
  protected int getMaximum() { return watch.getMaxLife(); }
}

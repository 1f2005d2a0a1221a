/*
 * Fade that readies a fixture and an overlay over its bounds on the first step. Unless lock has
 * been called, animate finishes right after that step, with the overlay left at its start color.
 * After lock, the full fade runs. Neither the fixture nor the overlay is removed at the end.
 */
package com.tellevik.kirbj.gui;

import com.tellevik.graphical.Fixture;
import com.tellevik.hades.HellsWheel;

import java.awt.Color;

public class FadeInFixtureAnimation extends FadeAnimation {
  private Fixture obscure;
  protected boolean stallTillEnd = false;

  public FadeInFixtureAnimation(Fixture blank, Color startColor, Color endColor, short msLength) {
    super(blank, startColor, endColor, msLength);
    obscure = blank;
  }

  public FadeInFixtureAnimation(Fixture blank, Color startColor, short msLength) {
    super(blank, startColor, msLength);
    obscure = blank;
  }

  public FadeInFixtureAnimation(Fixture blank, short brightness, short length) {
    super(blank, brightness, length);
    obscure = blank;
  }

  /**
   * Returns this for chaining; it takes effect only if called before the first animate.
   */
  public final FadeInFixtureAnimation lock() {
    stallTillEnd = true;
    return this;
  }

  @Override
  public boolean onFirstStep(HellsWheel<Fixture> container) {
    // The fixture is readied before the overlay.
    container.ready(obscure);
    super.onFirstStep(container);
    return !stallTillEnd;
  }
}

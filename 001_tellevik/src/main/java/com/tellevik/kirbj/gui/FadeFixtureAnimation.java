/*
 * Fade that, when done, dooms both the faded fixture and the overlay placed over its bounds, so
 * the fixture leaves the container together with the fade.
 */
package com.tellevik.kirbj.gui;

import com.tellevik.graphical.Fixture;
import com.tellevik.hades.HellsWheel;

import java.awt.Color;

public class FadeFixtureAnimation extends FadeAnimation {
  private Fixture obscure;

  public FadeFixtureAnimation(Fixture animate, Color startColor, Color endColor, short msLength) {
    super(animate, startColor, endColor, msLength);
    obscure = animate;
  }

  public FadeFixtureAnimation(Fixture animate, Color startColor, short msLength) {
    super(animate, startColor, msLength);
    obscure = animate;
  }

  public FadeFixtureAnimation(Fixture animate, short brightness, short length) {
    super(animate, brightness, length);
    obscure = animate;
  }

  @Override
  protected void onLastStep(HellsWheel<Fixture> container) {
    // Runs once the step count is used up, as the last call.
    container.doom(obscure);
    container.doom(screen);
  }
}

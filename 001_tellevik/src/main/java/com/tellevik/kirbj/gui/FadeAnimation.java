/*
 * Fades a solid overlay rectangle from a start color to an end color over a number of animate
 * calls. The first call adds the rectangle through onFirstStep. Each later call moves every
 * channel a share of the remaining distance, so the end color is reached on the last step. When
 * the step count is used up, onLastStep runs and the animation reports done. Subclasses hook these
 * two steps to add or remove other fixtures.
 */
package com.tellevik.kirbj.gui;

import com.tellevik.graphical.Fixture;
import com.tellevik.hades.HellsWheel;

import java.awt.Color;

public class FadeAnimation extends Animation {
  /**
   * Preset colors: half-transparent and fully transparent black and white.
   */
  public static final Color HALFBLACK = new Color(0, 0, 0, 128);
  public static final Color CLEARBLACK = new Color(0, 0, 0, 0);
  public static final Color HALFWHITE = new Color(255, 255, 255, 128);
  public static final Color CLEARWHITE = new Color(255, 255, 255, 0);

  /**
   * The overlay rectangle that is faded; subclasses may remove it when done.
   */
  protected FixedRect screen;

  /**
   * steps is the number of animate calls the fade takes; counter counts the calls made so far.
   */
  private short steps, counter;
  private Color lastColor;

  public FadeAnimation(int screenX, int screenY, int width, int height, Color startColor, Color endColor, short msLength) {
    screen = new FixedRect(screenX, screenY, width, height, startColor);
    lastColor = endColor;
    // A negative length is made positive. A length of zero ends on the first call, and the overlay
    // is never added.
    steps = (short)(msLength < 0 ? -msLength : msLength);
    counter = 0;
  }

  public FadeAnimation(int width, int height, Color startColor, Color endColor, short msLength) {
    this(0, 0, width, height, startColor, endColor, msLength);
  }

  public FadeAnimation(Fixture dimensions, Color startColor, Color endColor, short msLength) {
    this(dimensions.getX(), dimensions.getY(), dimensions.getWidth(), dimensions.getHeight(), startColor, endColor, msLength);
  }

  public FadeAnimation(int screenX, int screenY, int width, int height, Color startColor, short msLength) {
    // The end color is the start color made opaque for a positive length and transparent
    // otherwise, so the sign decides whether the overlay ends solid or clear.
    this(screenX, screenY, width, height, startColor, new Color(startColor.getRed(), startColor.getGreen(), startColor.getBlue(), msLength > 0 ? 255 : 0),
         (short)(msLength < 0 ? -msLength : msLength));
  }

  public FadeAnimation(int width, int height, Color startColor, short msLength) {
    this(0, 0, width, height, startColor, msLength);
  }

  public FadeAnimation(Fixture dimensions, Color startColor, short msLength) {
    this(dimensions.getX(), dimensions.getY(), dimensions.getWidth(), dimensions.getHeight(), startColor, msLength);
  }

  public FadeAnimation(int screenX, int screenY, int width, int height, short brightness, short length) {
    // Gray of the given brightness that starts clear for a positive length and opaque for a
    // negative one. The constructor above then fades it to the other extreme.
    this(screenX, screenY, width, height, new Color(brightness, brightness, brightness, length < 0 ? 255 : 0), length);
  }

  public FadeAnimation(int width, int height, short brightness, short length) {
    this(0, 0, width, height, brightness, length);
  }

  public FadeAnimation(Fixture dimensions, short brightness, short length) {
    this(dimensions.getX(), dimensions.getY(), dimensions.getWidth(), dimensions.getHeight(), brightness, length);
  }

  /**
   * Moves a toward b by the remaining gap divided by the remaining steps. With steps 4 going from
   * 0 toward 255, counter 1 gives 85, counter 2 gives 170 and counter 3 gives 255. The divisor is
   * never below 1 here.
   */
  private int closeColor(int a, int b) { return a + (b - a) / (steps - counter); }

  /**
   * Returning true ends the whole animation right after this first step.
   */
  protected boolean onFirstStep(HellsWheel<Fixture> container) {
    container.ready(screen);
    return false;
  }

  protected void onLastStep(HellsWheel<Fixture> container) { }

  @Override
  public boolean animate(HellsWheel<Fixture> container) {
    // Done: let subclasses clean up.
    if(counter >= steps) {
      onLastStep(container);
      return true;
    }
    // The first call only readies the overlay. Colors change on calls 1 to steps - 1, and call
    // steps finishes.
    if(counter == 0) {
      if(onFirstStep(container)) {
        ++counter;
        return true;
      }
    }
    else
      screen.setColor(closeColor(screen.getColor().getRed(), lastColor.getRed()), closeColor(screen.getColor().getGreen(), lastColor.getGreen()),
                      closeColor(screen.getColor().getBlue(), lastColor.getBlue()), closeColor(screen.getColor().getAlpha(), lastColor.getAlpha()));
    ++counter;
    return false;
  }
}

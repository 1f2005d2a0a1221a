/*
 * Fixture that fills its bounds with one color. The color can be set directly or by channel
 * values, and FadeAnimation sets it by channel on each step.
 */
package com.tellevik.kirbj.gui;

import com.tellevik.graphical.Fixture;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.ImageObserver;

public class FixedRect extends Fixture {
  private Color col;

  public FixedRect(int x, int y, int w, int h, Color c) {
    super(x, y, w, h);
    col = c;
  }

  public FixedRect(int x, int y, int w, int h, int red, int green, int blue, int alpha) {
    this(x, y, w, h, new Color(red, green, blue, alpha));
  }

  public FixedRect(int x, int y, int w, int h, int red, int green, int blue) {
    this(x, y, w, h, new Color(red, green, blue));
  }

  public Color getColor() { return col; }

  public void setColor(Color newC) { col = newC; }

  /**
   * Opaque form: builds a new Color only when the stored one differs in any channel or is not
   * fully opaque, so repeating the same values keeps the same object.
   */
  public void setColor(int red, int green, int blue) {
    if(col.getAlpha() != 255 || red != col.getRed() || green != col.getGreen() || blue != col.getBlue())
      setColor(new Color(red, green, blue));
  }

  /**
   * Same check with alpha included.
   */
  public void setColor(int red, int green, int blue, int alpha) {
    if(alpha != col.getAlpha() || red != col.getRed() || green != col.getGreen() || blue != col.getBlue())
      setColor(new Color(red, green, blue, alpha));
  }

  @Override
  public void draw(Graphics g, ImageObserver o, int xOffset, int yOffset) {
    g.setColor(col);
    // Ignores the offsets, unlike FixedImage, so the rectangle stays at its own coordinates.
    g.fillRect(getX(), getY(), getWidth(), getHeight());
  }
}

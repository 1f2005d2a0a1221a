/*
 * Fixture that draws a RelativeImage at its position plus the given offsets, preparing the image
 * once at construction when one is given.
 */
package com.tellevik.kirbj.gui;

import com.tellevik.graphical.Fixture;
import com.tellevik.kirbj.RelativeImage;

import java.awt.Graphics;
import java.awt.image.ImageObserver;

public class FixedImage extends Fixture {
  protected RelativeImage img;

  public FixedImage(int x, int y, int w, int h, RelativeImage bkgr) {
    super(x, y, w, h);
    img = bkgr;
    if(img != null)
      img.prepImage();
  }

  @Override
  public void draw(Graphics g, ImageObserver o, int xOffset, int yOffset) {
    img.drawImage(g, x, y, xOffset, yOffset);
  }
}

/*
 * Image fixture that reports a fixed click code. Mouse-over and mouse-out return false, while
 * onClick returns true for every click, whatever the position.
 */
package com.tellevik.kirbj.gui;

import com.tellevik.kirbj.RelativeImage;

public class ClickableElement extends FixedImage implements Mouseable {
  private byte clickCode;

  public ClickableElement(int x, int y, int w, int h, byte code, RelativeImage img) {
    super(x, y, w, h, img);
    clickCode = code;
  }

  @Override
  public byte getClickCode() {
    return clickCode;
  }

  @Override
  public boolean onMouseOver(int x, int y) { return false; }

  @Override
  public boolean onMouseOut(int x, int y) { return false; }

  @Override
  public boolean onClick(boolean click, int x, int y) { return true; }
}

/*
 * Base of area-triggered watchers. spotCheck calls generate when the camera first overlaps the
 * area and reports the appearance code. A subclass can opt into a far check, run against a camera
 * box enlarged on every side, that re-arms the trigger.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.graphical.Fixture;
import com.tellevik.kirbj.Battlefield;

public abstract class Generator extends Watcher {
  private boolean inIt;
  protected final int left, top, right, bottom;
  protected boolean regenerateClose;

  public Generator(byte appearance, int left, int top, int right, int bottom) {
    super(appearance);
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    inIt = false;
    regenerateClose = true;
  }

  /**
   * Centres a 300-by-300 area on the point.
   */
  public Generator(byte appearance, int x, int y) {
    this(appearance, x - 150, y - 150, x + 150, y + 150);
  }

  public final boolean isInIt() {
    return inIt;
  }

  public byte spotCheck(int cameraX, int cameraY, int cameraFarX, int cameraFarY,
          Battlefield stage) {
    if (Fixture.collide(left, top, right, bottom,  cameraX, cameraY, cameraFarX, cameraFarY)) {
      if (!inIt) {
        inIt = true;
        generate(stage);
        return appearanceCode();
      }
    } else {
      // With regenerateClose, leaving the view re-arms the trigger so the next entry generates
      // again.
      if (inIt && regenerateClose) inIt = false;
      if (needFarCheck()) {
        int extraX = cameraFarX - cameraX;
        int extraY = cameraFarY - cameraY;
        // The box is widened by the camera's own size on each side, e.g. a camera spanning 0..320
        // gives -320..640.
        if (farCheck(cameraX - extraX, cameraY - extraY,  cameraFarX + extraX, cameraFarY + extraY, stage)) {
          if (inIt) inIt = false;
        }
      }
    }
    return NOOP;
  }

  protected boolean needFarCheck() {
    return false;
  }

  protected boolean farCheck(int cx, int cy, int cfx, int cfy, Battlefield stage) {
    return !Fixture.collide(left, top, right, bottom, cx, cy, cfx, cfy);
  }

  protected abstract boolean generate(Battlefield stage);
}

/*
 * Spawns and respawns one baddie. generate resets it to its start spot only when it is dead,
 * unfrozen and off the stage. The far check either removes it once it strays far from the camera,
 * or lets the generator fire again once its area is far away. Leaving view alone never re-arms it,
 * since regenerateClose is false; only a far check that returns true does.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Baddie;
import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.InvincibleBaddie;

public class EnemyGenerator extends Generator {
  protected final Baddie watch;
  private final int startX, startY;
  private boolean dieOffscreen;
  private boolean generated;

  public EnemyGenerator(Baddie foe, byte appearance, int left, int top, int right, int bottom, boolean dieOffscreen) {
    super(appearance, left, top, right, bottom);
    watch = foe;
    // The start spot is the middle x and bottom y, restored through setMidX and setFarY on each
    // generation.
    startX = watch.getMidX();
    startY = watch.getFarY();
    // Life is drained to zero so the first generate sees a dead baddie and spawns it.
    watch.reduceLife(watch.getLife());
    this.dieOffscreen = dieOffscreen;
    generated = false;
    regenerateClose = false;
  }

  public EnemyGenerator(Baddie foe, byte appearance, int left, int top, int right, int bottom) {
    this(foe, appearance, left, top, right, bottom, true);
  }

  public EnemyGenerator(Baddie foe, int left, int top, int right, int bottom) {
    this(foe, (foe instanceof InvincibleBaddie) ? ONCEPERVISIT : ALWAYS, left, top, right, bottom);
  }

  public EnemyGenerator(Baddie foe, byte appearance) {
    this(foe, appearance, foe.getMidX() - 75, foe.getMidY() - 75, foe.getMidX() + 75, foe.getMidY() + 75);
  }

  public EnemyGenerator(Baddie foe) {
    this(foe, (foe instanceof InvincibleBaddie) ? ONCEPERVISIT : ALWAYS);
  }

  protected boolean isDefeated() {
    return generated && isEnemyGone();
  }

  private boolean isEnemyGone() {
    return watch.isDefeated() && !watch.hasStatus(Baddie.STATUS_FROZEN);
  }

  protected boolean generate(Battlefield stage) {
    if ((watch.getLife() == 0) && !watch.hasStatus(Baddie.STATUS_FROZEN) && !stage.contains(watch)) {
      watch.reset();
      watch.setMidX(startX);
      watch.setFarY(startY);
      watch.setFace(stage);
      readyTo(stage);
      generated = true;
      return true;
    }
    return false;
  }

  protected void readyTo(Battlefield stage) {
    watch.readyTo(stage);
  }

  /**
   * While the baddie lives, the far check runs only if dieOffscreen is set; once dead, it runs
   * only while the generator is marked as triggered.
   */
  protected boolean needFarCheck() {
    if (watch.getLife() > 0) {
      return dieOffscreen;
    }
    return isInIt();
  }

  protected boolean farCheck(int cameraX, int cameraY, int cameraFarX, int cameraFarY, Battlefield stage) {
    if (watch.getLife() > 0) {
      if (!watch.collide(cameraX, cameraY, cameraFarX, cameraFarY)) {
        watch.reduceLife(watch.getLife()); //technically, they "killed" it....
        watch.stop();
        watch.removeFrom(stage);
        System.out.println("Died offscreen.");
        return true;
      }
      return false;
    }
    return super.farCheck(cameraX, cameraY, cameraFarX, cameraFarY, stage);
  }
}

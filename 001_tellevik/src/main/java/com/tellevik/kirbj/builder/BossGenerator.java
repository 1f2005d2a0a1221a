/*
 * Spawns a boss enemy and turns its fight into a locked-camera battle. When the trigger area meets
 * the camera and the parent generator succeeds, generate fixes the camera to the fix rectangle and
 * shows the boss's lifebar. Later, reward clears the lifebar, releases the camera and hands out
 * the prizes through the parent. All the constructors funnel into the first one, filling in
 * defaults: a once-per-play appearance, a fix rectangle collapsed to one point, or the boss's own
 * midpoint.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Baddie;
import com.tellevik.kirbj.Battlefield;

import java.util.ArrayList;

class BossGenerator extends PrizingEnemyGenerator {
  /**
   * Camera rectangle held while the boss fight runs; the point-based constructors pass the same x
   * and y twice, so it can collapse to a single point.
   */
  private int fixX, fixY, fixFarX, fixFarY;

  public BossGenerator(Baddie bad, int fixX, int fixY, int fixFarX, int fixFarY,
          byte appearance, int left, int top, int right, int bottom,
          ArrayList<Creator> prize) {
    super(bad, appearance, (byte)0, left, top, right, bottom, prize, true);
    this.fixX = fixX;
    this.fixY = fixY;
    this.fixFarX = fixFarX;
    this.fixFarY = fixFarY;
  }

  public BossGenerator(Baddie bad, int fixX, int fixY, int fixFarX, int fixFarY,
          int left, int top, int right, int bottom, ArrayList<Creator> prize) {
    this(bad, fixX, fixY, fixFarX, fixFarY, ONCEPERPLAY, left, top, right, bottom, prize);
  }

  public BossGenerator(Baddie bad, int fixX, int fixY, int fixFarX, int fixFarY,
          byte appearance, ArrayList<Creator> prize) {
    // The trigger area is the union of the boss box and the fix rectangle, padded by 75 on each
    // side; for a boss at x 100 with fixX 50, left becomes 50 - 75 = -25.
    this(bad, fixX, fixY, fixFarX, fixFarY, appearance, //setup for the battle
            Math.min(bad.getX(), fixX) - 75, Math.min(bad.getY(), fixY) - 75, //set-up for regenerate ring
            Math.max(bad.getFarX(), fixFarX) + 75, Math.max(bad.getFarY(), fixFarY) + 75,
            prize);
  }

  public BossGenerator(Baddie bad, int fixX, int fixY, int fixFarX, int fixFarY,
          ArrayList<Creator> prize) {
    this(bad, fixX, fixY, fixFarX, fixFarY, ONCEPERPLAY, prize);
  }

  public BossGenerator(Baddie bad, int fixX, int fixY, byte appearance, ArrayList<Creator> prize) {
    this(bad, fixX, fixY, fixX, fixY, appearance, prize);
  }

  public BossGenerator(Baddie bad, int fixX, int fixY, ArrayList<Creator> prize) {
    this(bad, fixX, fixY, ONCEPERPLAY, prize);
  }

  public BossGenerator(Baddie bad, byte appearance, ArrayList<Creator> prize) {
    this(bad, bad.getMidX(), bad.getMidY(), appearance, prize);
  }

  public BossGenerator(Baddie bad, ArrayList<Creator> prize) {
    this(bad, ONCEPERPLAY, prize);
  }

  /**
   * The lifebar and fixed camera are released, with 15 passed along for the unfix, before the
   * parent's reward runs.
   */
  protected void reward(Battlefield stage) {
    stage.setInterrupt(Battlefield.Interrupt.LIFEBAR, null);
    stage.setInterrupt(Battlefield.Interrupt.FIXCAMERA, Battlefield.UNFIXCAMERA, (short)15);
    super.reward(stage);
  }

  /* * Generates the boss and, if that succeeded, fixes the camera and shows its lifebar.
   *
   * @return true if the enemy has been created (added to the stage), false otherwise.
   */
  protected boolean generate(Battlefield stage) {
    if (super.generate(stage)) {
      stage.setInterrupt(Battlefield.Interrupt.FIXCAMERA, new int[] { fixX, fixY, fixFarX, fixFarY });
      stage.setInterrupt(Battlefield.Interrupt.LIFEBAR, watch);
      return true;
    }
    return false;
  }
}

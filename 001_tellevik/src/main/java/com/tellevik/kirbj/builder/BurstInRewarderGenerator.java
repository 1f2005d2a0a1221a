/*
 * A prize-giving enemy generator whose foe enters through a BurstIn with a wait instead of being
 * placed directly. The shorter constructors fill in the wait, time-out and appearance before
 * chaining to the first one.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Baddie;
import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.BurstIn;

import java.util.ArrayList;

class BurstInRewarderGenerator extends PrizingEnemyGenerator {
  private byte wait;
  
  public BurstInRewarderGenerator(Baddie watch, byte appearanceCode, byte timeOut, byte wait, ArrayList<Creator> prize) {
    super(watch, appearanceCode, timeOut, prize);
    this.wait = wait;
  }

  public BurstInRewarderGenerator(Baddie watch, byte timeOut, byte wait, ArrayList<Creator> prize) {
    // Defaults fill in as appearance code -2, time-out 0 and wait 20.
    this(watch, ONCEPERVISIT, timeOut, wait, prize);
  }

  public BurstInRewarderGenerator(Baddie watch, byte wait, ArrayList<Creator> prize) {
    this(watch, (byte)0, wait, prize);
  }
  
  public BurstInRewarderGenerator(Baddie watch, ArrayList<Creator> prize) {
    this(watch, (byte)20, prize);
  }
  
  /**
   * Overrides the enemy generator's placement step, so the watched baddie is wrapped in a new
   * BurstIn each time it is generated.
   */
  protected void readyTo(Battlefield stage) {
    (new BurstIn(watch, wait)).readyTo(stage);
  }
}

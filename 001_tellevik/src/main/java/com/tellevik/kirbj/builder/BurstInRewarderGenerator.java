package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Baddie;
import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.BurstIn;

import java.util.ArrayList;

class BurstInRewarderGenerator extends PrizingEnemyGenerator {
  private byte wait;
  
  public BurstInRewarderGenerator(Baddie watch, byte exitCode, byte entryCode, byte wait, ArrayList<Creator> list) {
    super(watch, exitCode, entryCode, list);
    this.wait = wait;
  }

  public BurstInRewarderGenerator(Baddie watch, byte entryCode, byte wait, ArrayList<Creator> list) {
    // Defaults fill in as exit code -2, entry code 0 and wait 20.
    this(watch, ONCEPERVISIT, entryCode, wait, list);
  }

  public BurstInRewarderGenerator(Baddie watch, byte wait, ArrayList<Creator> list) {
    this(watch, (byte)0, wait, list);
  }
  
  public BurstInRewarderGenerator(Baddie watch, ArrayList<Creator> list) {
    this(watch, (byte)20, list);
  }
  
  /**
   * Replaces the direct readyTo so the enemy enters through a BurstIn delay of wait.
   */
  protected void readyTo(Battlefield stage) {
    (new BurstIn(watch, wait)).readyTo(stage);
  }
}

/*
 * Prize watcher whose condition holds only when the stage's watcher list contains no
 * ButchGenerator or PrizingEnemyGenerator.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Battlefield;

import java.util.ArrayList;

class DeathWatcher extends PrizeWatcher {
  public DeathWatcher(byte appearance, ArrayList<Creator> prize) {
    super(appearance, prize);
  }

  public DeathWatcher(ArrayList<Creator> prize) {
    this(ONCEPERVISIT, prize);
  }

  protected boolean conditionCheck(Battlefield stage) {
    for (Watcher gen : stage.gen) {
      if ((gen instanceof ButchGenerator)
           || (gen instanceof PrizingEnemyGenerator)) return false;
    }
    return true;
  }
}

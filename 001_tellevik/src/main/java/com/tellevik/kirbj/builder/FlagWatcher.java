/*
 * Prize watcher whose condition holds whenever the given stage flag is set; the constructor throws
 * on a negative flag number.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Battlefield;

import java.util.ArrayList;

class FlagWatcher extends PrizeWatcher {
  private final byte flag;
  
  public FlagWatcher(byte appearance, byte flag, ArrayList<Creator> prize) {
    super(appearance, prize);
    if (flag < 0) throw new RuntimeException("Negative value used in FlagWatcher");
    this.flag = flag;
  }

  public FlagWatcher(byte flag, ArrayList<Creator> prize) {
    // The default appearance is -2.
    this(ONCEPERVISIT, flag, prize);
  }

  protected boolean conditionCheck(Battlefield stage) {
    return stage.isFlagSet(flag);
  }
}

/*
 * Counts a delay down on each condition check and passes once it reaches zero.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Battlefield;

import java.util.ArrayList;

/**
 * Watches counter
 */
class WaitWatcher extends PrizeWatcher {
  
  private short delay;
  
  public WaitWatcher(byte appearance, short d, ArrayList<Creator> c){
    super(appearance, c);
    delay = d;
  }
  public WaitWatcher(short d, ArrayList<Creator> c){
    this(Watcher.ONCEPERVISIT, d, c);
  }
  
  @Override
  protected boolean conditionCheck(Battlefield stage){
    // Decrements first, so with delay 3 the checks return false, false, then true.
    return --delay <= 0;
  }

}

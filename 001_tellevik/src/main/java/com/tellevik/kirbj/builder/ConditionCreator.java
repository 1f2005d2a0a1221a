/*
 * Holds a list of prize creators and makes all of them only when the subclass's condition result
 * equals passOn; passOn defaults to true, and false inverts the test.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Battlefield;

import java.util.ArrayList;

public abstract class ConditionCreator extends Creator implements PrizeCreator {
  protected ArrayList<Creator> prize;
  private final boolean passOn;

  public ConditionCreator(boolean passOn) {
    this.passOn = passOn;
    prize = new ArrayList<Creator>(1);
  }
  
  public ConditionCreator() {
    this(true);
  }

  protected abstract boolean conditionPasses(Battlefield stage);

  public final void addPrize(Creator creator) {
    prize.add(creator);
  }

  protected final void make(Battlefield stage) throws Exception {
    if (conditionPasses(stage) == passOn) {
      for (Creator cre : prize) {
        cre.make(stage);
      }
    }
  }
}

/*
 * Builds its object reflectively through the parent and adds it to the stage wrapped in a BurstIn
 * with the stored wait, rather than adding it directly.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.BurstIn;
import com.tellevik.kirbj.FieldMobile;

class BurstCreator extends GenericCreator {
  private final byte wait;

  public BurstCreator(Class<?> burst, byte wait, Object[] genParam) {
    super(burst, genParam);
    this.wait = wait;
  }

  protected void make(Battlefield stage) throws Exception {
    stage.add(new BurstIn((FieldMobile)makeObject(), wait));
  }
}

/*
 * Makes one of two classes with the same constructor arguments: the second when the stage flag is
 * set and the first otherwise. The result is added to the stage.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.FieldMobile;

class DualCreator extends GenericCreator {
  private final byte flag;
  private final Class<?> flagType;

  public DualCreator(Class<?> ifFalse, Class<?> ifTrue, byte flag, Object[] genParam) {
    super(ifFalse, genParam);
    this.flag = flag;
    this.flagType = ifTrue;
  }

  protected void make(Battlefield stage) throws Exception {
    stage.add((FieldMobile)makeObject(stage.isFlagSet(flag) ? flagType : type));
  }
}

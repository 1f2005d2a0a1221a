/*
 * Base of the level-building creators: create gates the subclass's make on two stage flags and
 * logs any failure. classListerize turns constructor arguments into the parameter types reflection
 * needs to find a matching constructor.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.RelativeImage;

public abstract class Creator {
  // -1 means no flag is checked
  private byte killswitch, needswitch;

  public Creator() {
    killswitch = -1;
    needswitch = -1;
  }

  public final Creator setKillBit(byte bit) { killswitch = bit; return this; }
  public final Creator setNeedBit(byte bit) { needswitch = bit; return this; }

  protected abstract void make(Battlefield stage) throws Exception;

  /**
   * Runs make only when no need flag is set or it is set on the stage; a set kill flag instead
   * tells the stage to stop using this creator. Exceptions from make are printed, not rethrown.
   */
  public final void create(Battlefield stage) {
    if ((needswitch == -1) || stage.isFlagSet(needswitch)) {
      if ((killswitch != -1) && stage.isFlagSet(killswitch)) {
        stage.ceaseCreating(this);
      } else try {
        make(stage);
      } catch (Exception e) {
        System.err.println("Bad make for " + this.getClass().getName());
        e.printStackTrace();
      }
    }
  }

  /**
   * Boxed Integer, Short, Byte and Boolean become primitive types, null becomes Object, and
   * RelativeImage or FieldMobile subclasses become those base types; e.g. {5, null, "a"} gives
   * {int, Object, String}.
   */
  public static final Class[] classListerize(Object[] params) {
    Class[] types = new Class[params.length];
    for (int i = 0; i < params.length; i++) {
      if (params[i] == null) {
        types[i] = Object.class;
      } else {
        Class cls = params[i].getClass();
        if (cls == Integer.class) types[i] = int.class;
        else if (cls == Short.class) types[i] = short.class;
        else if (cls == Byte.class) types[i] = byte.class;
        else if (cls == Boolean.class) types[i] = boolean.class;
        else if (RelativeImage.class.isAssignableFrom(cls)) {
          types[i] = RelativeImage.class;
        }
        else if (FieldMobile.class.isAssignableFrom(cls)) types[i] = FieldMobile.class;
        else types[i] = cls;
      }
    }
    return types;
  }
}

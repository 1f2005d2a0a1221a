/*
 * Builds its object through the parent, puts it first among the watcher arguments, and
 * reflectively constructs and registers a watcher of genType.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Battlefield;

class GeneratorCreator extends GenericCreator {
  private Object[] genParam;
  private Class<?> genType;

  public GeneratorCreator(Class<?> type, Object[] makeParam, Class<?> genType, Object... genParam) {
    super(type, makeParam);
    this.genType = genType;
    this.genParam = genParam;
  }

  protected void make(Battlefield stage) throws Exception {
    Object[] newParam = new Object[genParam.length + 1];
    System.arraycopy(genParam, 0, newParam, 1, genParam.length);
    newParam[0] = makeObject();
    Class[] genPlist = GenericCreator.classListerize(newParam);
    // The first parameter type is taken from the first public constructor genType reports, since
    // the built object's own class may not match it.
    genPlist[0] = genType.getConstructors()[0].getParameterTypes()[0];
    stage.add(this, (Watcher)genType.getConstructor(genPlist).newInstance(newParam));
  }
}

/*
 * Base for creators that keep a class to instantiate later.
 */
package com.tellevik.kirbj.builder;

abstract class TypeCreator extends Creator {
  protected final Class<?> type;
  public TypeCreator(Class<?> t){
    this.type = t;
  }
}

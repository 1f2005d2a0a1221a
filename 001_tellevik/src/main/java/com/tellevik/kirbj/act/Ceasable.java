/*
 * Interface with a single no-argument cease method.
 */
package com.tellevik.kirbj.act;

public interface Ceasable {
  public void cease();
}

/*
 * Collects creators for a group fight and, when made, registers a ButchGenerator whose trigger
 * area is the fix rectangle and whose watch array has one slot per increase call.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Battlefield;

import java.util.ArrayList;

public class ButchCreator extends Creator {
  protected final ArrayList<Creator> starting;
  private final byte code;
  private final int fixX, fixY, fixFarX, fixFarY;
  private int count;

  public ButchCreator(byte code, int fixX, int fixY, int fixFarX, int fixFarY) {
    starting = new ArrayList<Creator>(1);
    this.code = code;
    this.fixX = fixX;
    this.fixY = fixY;
    this.fixFarX = fixFarX;
    this.fixFarY = fixFarY;
    count = 0;
  }

  public final void add(Creator creator) {
    starting.add(creator);
  }

  public final void increase() { count++; }

  protected void make(Battlefield stage) throws Exception {
    // The starting list is handed over by reference, so creators added after this still run when
    // that generator fires; count is read only now.
    stage.add(this, new ButchGenerator(starting, count, code, fixX, fixY, fixFarX, fixFarY));
  }
}

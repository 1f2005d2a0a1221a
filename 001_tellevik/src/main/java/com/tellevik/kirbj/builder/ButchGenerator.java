/*
 * Runs a group fight. On entry, generate fixes the camera to the area, points the lifebar at the
 * watch array and makes every starting creator. spotCheck then waits until every watch slot holds
 * a defeated baddie. The first time that holds, it clears the lifebar, unfixes the camera and
 * returns the appearance code once; later checks return NOOP.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Baddie;
import com.tellevik.kirbj.Battlefield;

import java.util.ArrayList;

class ButchGenerator extends Generator {
  private boolean givenOut;
  private Baddie[] watch;
  private ArrayList<Creator> starting;

  public ButchGenerator(ArrayList<Creator> starting, int count, byte code,
          int left, int top, int right, int bottom) {
    super(code, left, top, right, bottom);
    this.starting = starting;
    watch = new Baddie[count];
    for (int i = 0; i < watch.length; i++) watch[i] = null;
    givenOut = false;
  }

  public byte spotCheck(int cameraX, int cameraY, int cameraFarX, int cameraFarY,
          Battlefield stage) {
    super.spotCheck(cameraX, cameraY, cameraFarX, cameraFarY, stage);
    for (int i = 0; i < watch.length; i++) {
      // An empty slot counts as not yet defeated; with a count of zero the loop never runs and the
      // reward fires on the first check.
      if (watch[i] == null || !watch[i].isDefeated()) return NOOP;
    }
    if (!givenOut) {
      givenOut = true;
      stage.setInterrupt(Battlefield.Interrupt.LIFEBAR, null);
      for (int i = 0; i < watch.length; i++) watch[i] = null; //just to make sure
      stage.setInterrupt(Battlefield.Interrupt.FIXCAMERA, Battlefield.UNFIXCAMERA, (short)15);
      return appearanceCode();
    }
    return NOOP;
  }

  protected boolean generate(Battlefield stage) {
    stage.setInterrupt(Battlefield.Interrupt.FIXCAMERA, new int[] { left, top, right, bottom });
    stage.setInterrupt(Battlefield.Interrupt.LIFEBAR, watch);
    try {
      for (Creator cre : starting) {
        cre.make(stage);
      }
      return true;
    } catch (Exception e) {
      throw new RuntimeException("Problem with Butch Gen");
    }
  }
}

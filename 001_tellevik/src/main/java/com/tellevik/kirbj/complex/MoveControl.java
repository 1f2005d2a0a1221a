/*
 * A Control that carries one movement byte, fixed at construction and returned unchanged by
 * getMove.
 */
package com.tellevik.kirbj.complex;

public class MoveControl extends Control {
  private final byte move;

  public MoveControl(ComplexBaddie.AIAction action, byte movement) {
    super(action);
    move = movement;
  }

  @Override
  public byte getMove() {
    return move;
  }
}

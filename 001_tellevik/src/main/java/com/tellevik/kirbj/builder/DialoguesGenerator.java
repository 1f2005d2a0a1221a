/*
 * Plays a chain of dialogue boxes one after another through the dialogue interrupt: generate shows
 * the box at counter, and each spotCheck that finds it finished moves counter on and shows the
 * next.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DialogueBox;

class DialoguesGenerator extends Generator {
  private DialogueBox[] msgBox;
  private byte counter;

  public DialoguesGenerator(DialogueBox[] msgBox, int left, int top, int right, int bottom) {
    super(ALWAYS, left, top, right, bottom);
    this.msgBox = msgBox;
    counter = 0;
  }

  public byte spotCheck(int cameraX, int cameraY, int cameraFarX, int cameraFarY,
          Battlefield stage) {
    byte code = super.spotCheck(cameraX, cameraY, cameraFarX, cameraFarY, stage);
    if (code == -1) {
      if (msgBox[counter].isFinished()) {
        // With three boxes, finishing box 2 makes counter 3, so the interrupt is cleared and the
        // generator asks to be removed.
        if (++counter >= msgBox.length) {
          stage.setInterrupt(Battlefield.Interrupt.DIALOGUE, null);
          return REMOVE;
        }
        stage.setInterrupt(Battlefield.Interrupt.DIALOGUE, msgBox[counter]);
      }
    }
    return code;
  }

  protected boolean generate(Battlefield stage) {
    stage.setInterrupt(Battlefield.Interrupt.DIALOGUE, msgBox[counter]);
    return true;
  }
}

/*
 * Shows one dialogue box through the stage's dialogue interrupt when its area meets the camera,
 * with an optional wait that defaults to zero.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DialogueBox;

public class DialogueGenerator extends InterruptGenerator {
  public DialogueGenerator(DialogueBox msgBox, short wait, int left, int top, int right, int bottom) {
    super(Battlefield.Interrupt.DIALOGUE, msgBox, wait, left, top, right, bottom);
  }

  public DialogueGenerator(DialogueBox msgBox, int left, int top, int right, int bottom) {
    this(msgBox, (short)0, left, top, right, bottom);
  }

  public byte spotCheck(int cameraX, int cameraY, int cameraFarX, int cameraFarY,
          Battlefield stage) {
    byte code = super.spotCheck(cameraX, cameraY, cameraFarX, cameraFarY, stage);
    // Only when the parent reports -1 is the box checked; once it is finished, the end-dialogue
    // interrupt is preset with the box and the generator asks to be removed.
    if (code == -1) {
      if (((DialogueBox)value).isFinished()) {
        stage.presetInterrupt(Battlefield.Interrupt.ENDDIALOGUE, value);
        return REMOVE;
      }
    }
    return code;
  }
}

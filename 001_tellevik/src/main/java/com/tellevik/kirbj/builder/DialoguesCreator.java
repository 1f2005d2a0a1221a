/*
 * Pairs message strings with icons and, when made, builds a DialogueBox per pair. It then
 * registers a DialoguesGenerator whose area spans the whole int range, so it meets any camera.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DialogueBox;
import com.tellevik.kirbj.RelativeImage;

class DialoguesCreator extends Creator {
  private String[] msgs;
  private RelativeImage[] icons;
  private int width;

  public DialoguesCreator(int width, Object... constructs) {
    this.width = width;
    // Arguments are read as string, icon pairs; a trailing unpaired element is dropped, e.g. five
    // arguments give two boxes.
    int l = constructs.length/2;
    msgs = new String[l];
    icons = new RelativeImage[l];
    for (int i = 0; i < l; i++) {
      msgs[i] = (String)constructs[2*i];
      icons[i] = (RelativeImage)constructs[2*i + 1];
    }
  }

  protected void make(Battlefield stage) throws Exception {
    DialogueBox[] msgBox = new DialogueBox[icons.length];
    for (int i = 0; i < msgBox.length; i++) {
      // The last argument is true for odd-indexed boxes, so it alternates between consecutive
      // boxes.
      msgBox[i] = new DialogueBox(msgs[i], width, icons[i], (i&1) != 0);
    }
    stage.add(this, new DialoguesGenerator(msgBox,
            Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE));
  }
}

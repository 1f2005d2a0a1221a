/*
 * Animation that only waits: it finishes when its fixture reports isFinished, and that fixture
 * must be a DialogueBox or the cast throws.
 */
package com.tellevik.kirbj.gui;

import com.tellevik.graphical.Fixture;
import com.tellevik.hades.HellsWheel;
import com.tellevik.kirbj.DialogueBox;

public class DialogAnimation extends FixtureAnimation {
  public DialogAnimation(Fixture animate) {
    super(animate);
  }

  @Override
  public boolean animate(HellsWheel<Fixture> container) {
    return ((DialogueBox)element).isFinished();
  }
}

/*
 * Gives Baddie subclasses an AI run on a wait counter. Each artificialIntelligence call either
 * counts the wait down by one or, once it is zero and the baddie isn't hurting, runs simpleAction
 * and waits the number of calls it returns. The helpers cast the entry in moves to the interface
 * they need, so a move of the wrong type throws ClassCastException. reset zeroes the wait so the
 * next call acts at once.
 */
package com.tellevik.kirbj;

import com.tellevik.kirbj.act.Ceasable;
import com.tellevik.kirbj.act.Controllable;
import com.tellevik.kirbj.act.DirControllable;
import com.tellevik.kirbj.act.MoveAction;

public abstract class SimpleBaddie extends Baddie {
   /**
    * A zero or negative value means the next call runs simpleAction.
    */
   private short aiWaiter;
   
   public SimpleBaddie(String tag, int x, int y, int width, int height, int creationFlags, short health, byte weight) {
      super(tag,x,y,width,height,creationFlags,health,weight);
   }
   
   public SimpleBaddie(String tag, int x, int y, int width, int height, int creationFlags, short health) {
      super(tag,x,y,width,height,creationFlags,health);
   }
   
   public SimpleBaddie(String tag, int x, int y, int width, int height, int creationFlags, byte weight) {
      super(tag,x,y,width,height,creationFlags,weight);
   }
   
   public SimpleBaddie(String tag, int x, int y, int width, int height, int creationFlags) {
      super(tag,x,y,width,height,creationFlags);
   }
   
   /**
    * Counts down the wait, then runs the next simple action unless hurting.
    * 
    * @return   always false
    */
   protected boolean artificialIntelligence(Battlefield arena) {
      // Example: simpleAction returning 3 leaves the next three calls counting down, and the
      // fourth call acts again.
      if (aiWaiter > 0) aiWaiter--;
      else if (!isHurting()) aiWaiter = simpleAction(arena);
      return false;
   }
   
   protected abstract byte simpleAction(Battlefield arena);
   
   protected final void control(byte move) {
      moveChange(move);
      ((Controllable)moves[move]).control();
   }
   
   protected final void control(byte move, boolean forward) {
      moveChange(move);
      ((DirControllable)moves[move]).control(forward);
   }
   
   /**
    * cease and stop halt a move without calling moveChange, unlike the other helpers.
    */
   protected final void cease(byte move) { ((Ceasable)moves[move]).cease(); }
   
   protected final void move(byte move, boolean right) {
      moveChange(move);
      ((MoveAction)moves[move]).control(right);
   }
   
   protected final void stop(byte move, boolean right) { ((MoveAction)moves[move]).cease(right); }
   
   protected final void jump(byte move, boolean right) {
      moveChange(move);
      ((MoveAction)moves[move]).jump(right);
   }
   
   protected final void duck(byte move, boolean right) {
      moveChange(move);
      ((MoveAction)moves[move]).duck(right);
   }
   
   public void reset() {
      super.reset();
      aiWaiter = 0;
   }
}

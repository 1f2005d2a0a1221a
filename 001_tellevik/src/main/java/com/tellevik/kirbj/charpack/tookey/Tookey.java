/*
 * A bird enemy that sits until something comes within range, then takes off and flies the way it
 * faces. When it dies it may leave a turkey leg healing item. Each step, simpleAction picks the
 * move from the current control. The drop field links die and deathRemove: die rolls once for a
 * drop, and deathRemove then places the item in place of the normal removal. getDisplay picks a
 * sprite from the facing, the hurt state and the flight frame.
 */
package com.tellevik.kirbj.charpack.tookey;

import com.tellevik.kirbj.Baddie;
import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;
import com.tellevik.kirbj.ResourceImage;
import com.tellevik.kirbj.SimpleBaddie;
import com.tellevik.kirbj.act.Act;
import com.tellevik.kirbj.act.MoveAction;

public class Tookey extends SimpleBaddie {

  public static final RelativeImage IMG_NORMAL_L = new ResourceImage(Tookey.class, "tookey_normal_l.gif", 6, 14);
  public static final RelativeImage IMG_NORMAL_R = new ResourceImage(Tookey.class, "tookey_normal_r.gif", 10, 14);
  public static final RelativeImage IMG_WINGU_L = new ResourceImage(Tookey.class, "tookey_wingu_l.gif", 12, 14);
  public static final RelativeImage IMG_WINGU_R = new ResourceImage(Tookey.class, "tookey_wingu_r.gif", 13, 14);
  public static final RelativeImage IMG_WINGD_L = new ResourceImage(Tookey.class, "tookey_wingd_l.gif", 11, 14);
  public static final RelativeImage IMG_WINGD_R = new ResourceImage(Tookey.class, "tookey_wingd_r.gif", 13, 14);
  public static final RelativeImage IMG_HURT_L = new ResourceImage(Tookey.class, "tookey_hurt_l.gif", 6, 14);
  public static final RelativeImage IMG_HURT_R = new ResourceImage(Tookey.class, "tookey_hurt_r.gif", 13, 14);

  private static final byte ACT_SIT = 0;
  private static final byte ACT_FLY = 1;
  private static final byte ACT_MAX = 2;
  
  /**
   * Goes from NO to YES when the roll in die succeeds, then to ALREADY once deathRemove has placed
   * the item, so later deaths never roll again.
   */
  private Baddie.Dropped drop;

  public Tookey(int x, int y, int config) {
    super("Tookey", x, y, 64, 60, config);

    buildAbility((byte)2, new DreamLander.CopyAbility[] { DreamLander.CopyAbility.BIRD });

    // Indexed by the ACT_ constants, and ACT_MAX gives the array length.
    moves = new Act[ACT_MAX];

    moves[ACT_SIT] = new MoveAction(this, "Sit", (short) 0, 0, 0, 0, 10);
    moves[ACT_FLY] = new MoveAction(this, "Fly", (short) 0, 8, 12, 4, 0, MoveAction.SLOWFLIGHT, (byte) 0);

    // The bird starts out sitting.
    setWalkMove(ACT_SIT);
    
    drop = Baddie.Dropped.NO;
    
  }

  protected byte simpleAction(Battlefield field) {
    switch (getControl()) {
      case ACT_SIT:
        // take off once something comes within 15 units
        if (isWithinDistance(15*15, field)) {
          // The distance check takes a squared value (15*15 = 225), so no square root is needed.
          jump(ACT_FLY, true);
          return 7;
        } else {
          return 5;
        }

      case ACT_FLY:
        // While getJump() is zero, it keeps moving in its facing direction and reaches the final
        // return 100. Otherwise it carries on the current jump, passing false instead of the true
        // used at take-off.
        if (getJump() == 0) {
          move(ACT_FLY, getFace());
          break;
        } else {
          jump(ACT_FLY, false);
          return 2;
        }
    }

    return 100;
  }

  @Override
  protected boolean die(DreamLander killer, DreamLander.CopyAbility ability, int damage, Battlefield field) {
    if (super.die(killer, ability, damage, field)) {
      if (drop != Dropped.ALREADY) {
        // The roll depends on bit 2 of damage: if it is clear there is a 10% chance, and if it is
        // set there is a 50% chance. For example, damage 3 sets bit 2 and gives 50%, while damage
        // 1 gives 10%.
        if 
          (
          (((damage & 2) == 0) && (Math.random() < .1)) 
          || 
          (((damage & 2) != 0) && (Math.random() < .5))
        ) {
          drop = Dropped.YES;
        }
      }
      return true;
    } else {
      return false;
    }
  }

  @Override
  protected void deathRemove(Battlefield field) {
    // The item appears at the bird's horizontal middle and getFarY, and super.deathRemove is
    // skipped for this call. Setting ALREADY sends any later call to the normal removal.
    if (drop == Dropped.YES) {
      field.ready(new TurkeyLegItem(getMidX(), getFarY()));
      drop = Dropped.ALREADY;
    } else {
      super.deathRemove(field);
    }
  }

  /**
   * The bird has no sounds, so this returns null for every id.
   */
  public RegisteredAudio getSound(byte id) {
    return null;
  }

  protected RelativeImage getDisplay() {
    // getFace() being true means facing right, so left is its negation.
    boolean left = !getFace();
      
      if (isHurting()) {
        return (left) ? IMG_HURT_L : IMG_HURT_R;
      } else {
          switch(getControl()) {
              case ACT_FLY:
                  // In flight, frames 1–2 of walk, jump and fall show the wings up, frames 3–4
                  // show them down, and any other value shows the resting pose.
                  switch(getMoveDisplay()) {
                      case Act.IMG_NON: default:
                          return (left) ? IMG_NORMAL_L : IMG_NORMAL_R;
                      case Act.IMG_WALK1:
                      case Act.IMG_WALK2:
                      case Act.IMG_JUMP1:
                      case Act.IMG_JUMP2:
                      case Act.IMG_FALL1:
                      case Act.IMG_FALL2:
                          return (left) ? IMG_WINGU_L : IMG_WINGU_R;
                      case Act.IMG_WALK3:
                      case Act.IMG_WALK4:
                      case Act.IMG_JUMP3:
                      case Act.IMG_JUMP4:
                      case Act.IMG_FALL3:
                      case Act.IMG_FALL4:
                          return (left) ? IMG_WINGD_L : IMG_WINGD_R;
                  }
                  
              // Every branch of the inner switch returns, so the flying state never falls through
              // to here.
              default:
              case ACT_SIT:
                  return (left) ? IMG_NORMAL_L : IMG_NORMAL_R;
          }
      }
  }

  protected void regimg(boolean load) {
    registerImagery(load);
  }

  /**
   * Registers all eight bird images and the turkey leg's image, because the bird can spawn that
   * item.
   */
  public static void registerImagery(boolean load) {
    IMG_NORMAL_L.register(load);
    IMG_WINGD_L.register(load);
    IMG_WINGU_L.register(load);
    IMG_HURT_L.register(load);

    IMG_NORMAL_R.register(load);
    IMG_WINGD_R.register(load);
    IMG_WINGU_R.register(load);
    IMG_HURT_R.register(load);

    TurkeyLegItem.registerImagery(load);
  }
}

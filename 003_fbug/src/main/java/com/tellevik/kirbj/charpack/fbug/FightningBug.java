/*
 * Defines a playable fighting character built from a table of moves indexed by the ACT_ control
 * constants. The constructor fills the table and links the moves: walking leads to flying, ducking
 * and a plummet grab, ducking leads to a kick, and the Backdrop dash grab leads into a directional
 * hub that picks one of four throws. While the game runs, the active move index from getControl()
 * steers getSound and getDisplay, which turn engine sound ids and frame ids into shared audio and
 * into a sprite for the current facing. registerImagery passes one flag to all of these sprites
 * and to a set of shared sounds.
 */
package com.tellevik.kirbj.charpack.fbug;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.GoodGuy;
import com.tellevik.kirbj.KirbyJ;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;
import com.tellevik.kirbj.ResourceImage;
import com.tellevik.kirbj.act.Act;
import com.tellevik.kirbj.act.BackdropAction;
import com.tellevik.kirbj.act.DashCaptureAction;
import com.tellevik.kirbj.act.HoldHub;
import com.tellevik.kirbj.act.MeleeAction;
import com.tellevik.kirbj.act.MeleeActionState;
import com.tellevik.kirbj.act.MeleeActionStep;
import com.tellevik.kirbj.act.MoveAction;
import com.tellevik.kirbj.act.RamAction;
import com.tellevik.kirbj.act.SizeAction;

public class FightningBug extends GoodGuy {

  // Control constants
  private static final byte ACT_WALK = 0;
  private static final byte ACT_BDRP = 1;
  private static final byte ACT_DUCK = 2;
  private static final byte ACT_LIGR = 3;
  private static final byte ACT_BTOB = 4;
  private static final byte ACT_PDRV = 5;
  private static final byte ACT_SSPB = 6;
  private static final byte ACT_SKIC = 7;
  private static final byte ACT_BDR2 = 8;
  private static final byte ACT_FLIT = 9;
  private static final byte ACT_HURC = 10;
  private static final byte ACT_HUR2 = 11;
  /**
   * One past the highest move index, 11. It is what startMoves receives, so a new move needs a new
   * index below it and this value raised.
   */
  private static final byte ACT_MAX = 12;

  // Image constants
  public static final RelativeImage IMG_TALK = new ResourceImage(
      FightningBug.class, "fbug_talker.gif");
 
  /**
   * Each pose is a pair of _L and _R images, and getDisplay picks one from getFace(). The two
   * numbers after each file name differ between the two sides of a pose, for example 19 and 7 for
   * standing, so an edited pose needs both files and both number pairs checked.
   */
  public static final RelativeImage IMG_STAND_L = new ResourceImage(
      FightningBug.class, "bug_stand_l.gif", 19, 5);
  public static final RelativeImage IMG_STAND_R = new ResourceImage(
      FightningBug.class, "bug_stand_r.gif", 7, 5);
  public static final RelativeImage IMG_WALKU_L = new ResourceImage(
      FightningBug.class, "bug_walku_l.gif", 35, 7);
  public static final RelativeImage IMG_WALKU_R = new ResourceImage(
      FightningBug.class, "bug_walku_r.gif", 9, 7);
  public static final RelativeImage IMG_WALKD_L = new ResourceImage(
      FightningBug.class, "bug_walkd_l.gif", 4, 7);
  public static final RelativeImage IMG_WALKD_R = new ResourceImage(
      FightningBug.class, "bug_walkd_r.gif", 20, 7);
  public static final RelativeImage IMG_DUCK_L = new ResourceImage(
      FightningBug.class, "bug_duck_l.gif", 11, -11);
  public static final RelativeImage IMG_DUCK_R = new ResourceImage(
      FightningBug.class, "bug_duck_r.gif", 11, -11);
  public static final RelativeImage IMG_FLY_L = new ResourceImage(
      FightningBug.class, "bug_fly_l.gif", 8, 27);
  public static final RelativeImage IMG_FLY_R = new ResourceImage(
      FightningBug.class, "bug_fly_r.gif", 16, 27);
  public static final RelativeImage IMG_FLAP_L = new ResourceImage(
      FightningBug.class, "bug_flap_l.gif", 8, 27);
  public static final RelativeImage IMG_FLAP_R = new ResourceImage(
      FightningBug.class, "bug_flap_r.gif", 26, 27);
  public static final RelativeImage IMG_BACKU_L = new ResourceImage(
      FightningBug.class, "bug_backu_l.gif", 1, 27);
  public static final RelativeImage IMG_BACKU_R = new ResourceImage(
      FightningBug.class, "bug_backu_r.gif", 20, 27);
  public static final RelativeImage IMG_BACKD_L = new ResourceImage(
      FightningBug.class, "bug_backd_l.gif", 1, 4);
  public static final RelativeImage IMG_BACKD_R = new ResourceImage(
      FightningBug.class, "bug_backd_r.gif", 20, 4);
  public static final RelativeImage IMG_GRAB_L =  new ResourceImage(
      FightningBug.class, "bug_grab_l.gif", 26, 33);
  public static final RelativeImage IMG_GRAB_R =  new ResourceImage(
      FightningBug.class, "bug_grab_r.gif", 4, 33);
  public static final RelativeImage IMG_KICK_L =  new ResourceImage(
      FightningBug.class, "bug_kick_l.gif", 31, 19);
  public static final RelativeImage IMG_KICK_R =  new ResourceImage(
      FightningBug.class, "bug_kick_r.gif", 7, 19);
  public static final RelativeImage IMG_LIGER_L =  new ResourceImage(
      FightningBug.class, "bug_liger_l.gif", 28, 8);
  public static final RelativeImage IMG_LIGER_R =  new ResourceImage(
      FightningBug.class, "bug_liger_r.gif", 10, 8);
  public static final RelativeImage IMG_HURT_L =  new ResourceImage(
      FightningBug.class, "bug_hurt_l.gif", 35, 7);
  public static final RelativeImage IMG_HURT_R =  new ResourceImage(
      FightningBug.class, "bug_hurt_r.gif", 9, 7);
 
  public FightningBug(int x, int y, short leftRight) {
    // Passes the display name, the spawn position, a 58 by 58 size and the starting side to the
    // superclass.
    super("Fightning Bug", x, y, 58, 58, leftRight);

    //////////////
    // Build Ability
    buildAbility(DreamLander.COPY_PURORESU, new DreamLander.CopyAbility[] { DreamLander.CopyAbility.BACKDROP });

    // All of the add and set move calls below sit between this call and endMoves, in the slots 0
    // to ACT_MAX-1.
    startMoves(ACT_MAX);

    //////////////
    // Build Walking Move
    addStartMove(ACT_WALK,
      new MoveAction(this, "Gait", (short) 0, 4, 10)
      .buildUpAirMove(ACT_FLIT)
      .buildDuckMove(ACT_DUCK)
      .buildDownAirMove(ACT_HURC)
      .buildCrashMove(ACT_HURC, (byte) 40) );
    
    //////////////
    // Build Flying Move
    addStartMove(ACT_FLIT,
      new MoveAction(this, "Buzz", (short) 0, 6, 12, 6, 6, MoveAction.SLOWHOVER)
      .buildDuckMove(ACT_DUCK)
      .buildCanBeKnocked());

    //////////////
    // Build Duck Moves
    addDuckMove(ACT_DUCK, 
        new SizeAction(this, "Duck", (short) 0), ACT_LIGR);
    // ACT_LIGR is the follow-up handed to addDuckMove just above, so this kick is entered from a
    // duck. Its three steps produce the frames that getDisplay maps under ACT_LIGR. Unlike the
    // grab moves, it is tagged with the COPY_PURORESU element rather than a CopyAbility.
    addActionMove(ACT_LIGR, 
        new MeleeAction(this, "Liger Kick", (short) 0, 
            (short) 60, (byte) 2, (byte) 4, (short) 145, (byte) 65, KirbyJ.SND_STD_HIT, 
            new MeleeActionState[] {
              new MeleeActionStep(10, -4, 64, 0, 0, -8, (short) 3, (short) 3, null),
              new MeleeActionStep(10, -268435456, 64, 0, 0, 0, (short) 2, (short) 4, null),
              new MeleeActionStep(-268435456, -268435456, 64, 64, 0, 8, (short) 1, (short) 10, 
                (byte) 67, null)})
      .buildElements(DreamLander.COPY_PURORESU));

    //////////////
    // Build Plummet Moves
    addPlummetMove(ACT_HURC, 
        new DashCaptureAction(this, "Head Scissors", (short) 0, (short) 0, (byte) 3, RamAction.MOMENTUM, 10, 4, 0, 4, 2, (byte) -16, (byte) -16, (byte) 6, (byte) -120, false, (byte) 27, ACT_HUR2)
      .buildElements(DreamLander.CopyAbility.BACKDROP));

    //////////////
    // Build Complete Moves
    addCompleteMove(ACT_HUR2, 
        new BackdropAction(this, "Hurrancarana", (short) 0, (short) 60, (short) 60, (byte) 16, (byte) 8, (byte) 16, (byte) 15, KirbyJ.SND_STD_HIT, 
          new MeleeActionState[] {
                   new MeleeActionStep(-5, -2, 64, 64, 10, 10, (short) -16, (short) 2, (byte) 83, null),
                   new MeleeActionStep(-8, -1, 64, 64, 5, 5, (short) 2, (short) 3, (byte) 67, null),
                   new MeleeActionStep(64, 64, 0, -32, (short) 2, (short) 3, (byte) 67, null),
                   new MeleeActionStep(64, 64, -35, -64, (short) -16, (short) 3, (byte) 67, null),
                   new MeleeActionStep(-268435456, 10, 64, 64, -20, 42, (short) 3, (short) 67, null),
                   new MeleeActionStep(64, 64, -22, 48, (short) -14, (short) -16, (byte) 67, null),
                   new MeleeActionStep(0, 1, 64, 64, -25, 64, (short) 5, (short) 7, (byte) 32, (byte) 67, null),
                   new MeleeActionStep(-8, -7, 64, 64, 32, 0, (short) 1, null)
           })
      .buildElements(DreamLander.CopyAbility.BACKDROP));

    // The dash grab that ends in ACT_BDR2, the directional hub. buildShow uses integer division,
    // so a height of 58 gives 58 / 4 = 14.
    addActionMove(ACT_BDRP, 
        new DashCaptureAction(this, "Backdrop", (short) 0, 16, 0, 4, 8, (byte) 10, (byte) 10, (byte) 0, (byte) 104, true, (byte) 27, ACT_BDR2)
      .buildShow(10, getHeight() / 4)
      .buildElements(DreamLander.CopyAbility.BACKDROP));

    // Like the other three throws below, this one is entered only through the ACT_BDR2 hub, since
    // nothing else in the constructor names ACT_SSPB.
    addCompleteMove(ACT_SSPB,
       new BackdropAction(this, "Somersault Powerbomb", (short) 0, (short) 60, (short) 60, (byte) 16, (byte) 8, (byte) 16, (byte) 15, KirbyJ.SND_STD_HIT,
               new MeleeActionState[] {
                   new MeleeActionStep(12, -12, 64, 64, -20, 64, (short) -16, (short) 4, (byte) 83, null),
                   new MeleeActionStep(15, -11, 64, 64, -25, 48, (short) 3, (short) 7, (byte) 67, null),
                   new MeleeActionStep(64, 64, -35, -48, (short) 3, (short) 7, (byte) 67, null),
                   new MeleeActionStep(64, 64, 10, 0, (short) -16, (short) 7, (byte) 67, null),
                   new MeleeActionStep(15, 11, 64, 64, -20, 42, (short) 6, (short) 67, null),
                   new MeleeActionStep(15, 21, 64, 64, -22, 48, (short) -14, (short) -16, (byte) 67, null),
                   new MeleeActionStep(0, 1, 64, 64, -25, 51, (short) 7, (short) 10, (byte) 32, (byte) 67, null),
                   new MeleeActionStep(-8, -7, 64, 64, 32, 0, (short) 1, null)
           })
       .buildElements(DreamLander.CopyAbility.BACKDROP));
    
    // Its first step carries one more byte argument than the first steps of the other throws, and
    // two later steps use the recurring -268435456 value. Copy the steps exactly when adding
    // variants.
    addCompleteMove(ACT_BTOB,
        new BackdropAction(this, "C4 Exploder", (short) 0, (short) 60, (short) 60, (byte) 16, (byte) 8, (byte) 16, (byte) 15, KirbyJ.SND_STD_HIT,
                new MeleeActionState[] {
                  new MeleeActionStep(-16, -9, 64, 64, -20, 64, (short) -16, (short) 9, (byte) 1, (byte) 83, null),
                  new MeleeActionStep(-13, -268435456, 64, 64, 21, 32, (short) -16, (short) 10, (byte) 67, null),
                  new MeleeActionStep(-268435456, 20, 64, 64, -32, -32, (short) -14, (short) 3, (byte) 67, null),
                  new MeleeActionStep(-268435456, 25, 64, 64, -96, -21, (short) -14, (short) -16, (byte) 67, null),
                  new MeleeActionStep(0, 1, 64, 64, -106, 16, (short) 3, (short) 5, (byte) 32, (byte) 67, null),
                  new MeleeActionStep(8, -7, 64, 64, -128, 0, (short) 1, null)
                })
            .buildElements(DreamLander.CopyAbility.BACKDROP));

    // Unlike the other BackdropActions, it passes 120 as the third short and 8, 8, 4 as the first
    // three bytes, where the others use 60 and 16, 8, 16.
    addCompleteMove(ACT_PDRV,
        new BackdropAction(this, "Pile Driver", (short) 0, (short) 60, (short) 120, (byte) 8, (byte) 8, (byte) 4, (byte) 15, KirbyJ.SND_STD_HIT,
                new MeleeActionState[] {
                  new MeleeActionStep(0, -10, 64, 64, -25, 48, (short) 5, (short) 7, (byte) 67, null),
                  new MeleeActionStep(0, -268435456, 64, 64, -26, 64, (short) 4, (short) 6, (byte) 67, null),
                  new MeleeActionStep(0, 20, 64, 64, -28, 64, (short) 3, (short) -15, (byte) 67, null),
                  new MeleeActionStep(0, 0, 64, 64, -29, 42, (short) 7, (short) 9, (byte) 32, (byte) 67, null),
                  new MeleeActionStep(-6, -8, 64, 64, -32, 0, (short) 1, null)
                })
            .buildElements(DreamLander.CopyAbility.BACKDROP));

    // The only throw tagged FIGHTING instead of BACKDROP. Its four strike steps each use the same
    // 64, 64 pair and then end with a single-short step.
    addCompleteMove(ACT_SKIC,
        new BackdropAction(this, "Dragon Whip", (short) 0, (short) 60, (short) 60, (byte) 16, (byte) 8, (byte) 32, (byte) 7, KirbyJ.SND_STD_HIT,
           new MeleeActionState[] {
               new MeleeActionStep(0, 0, 64, 64, 48, 0, (short) 2, (short) 2, (byte) 3, null),
               new MeleeActionStep(0, 0, 64, 64, 48, 0, (short) 2, (short) 2, (byte) 3, null),
               new MeleeActionStep(0, 0, 64, 64, 48, 0, (short) 1, (short) 1, (byte) 3, null),
               new MeleeActionStep(0, 0, 64, 64, 53, -1, (short) 4, (short) 4, (byte) 32, (byte) 3, null),
              new MeleeActionStep(0, 0, 64, 64, 64, -2, (short) 1, null)}
        ).buildElements(DreamLander.CopyAbility.FIGHTING));
    
    // ACT_SKIC is given to the HoldHub and also listed as the first of the four throw targets, so
    // editing one without the other changes what Dragon Whip is reached from.
    addDirMove(ACT_BDR2, new HoldHub(this, "Backdrop", ACT_SKIC), ACT_SKIC, ACT_SSPB, ACT_PDRV, ACT_BTOB);

    // Backdrop serves as the ability, the base move, the action move and the copy move, so
    // replacing it means changing all four calls.
    addAbility(ACT_BDRP);

    setWalkMove(ACT_WALK);
    setBaseMove(ACT_BDRP);
    setActionMove(ACT_BDRP);
    setCopyMove(ACT_BDRP);

    // Closes the move table opened by startMoves. Every ACT_ slot from 0 to 11 has been filled
    // above.
    endMoves();
  }
  
  /**
   * Maps a sound event id and the current move to a shared sound. Any combination not listed
   * returns null.
   */
  public RegisteredAudio getSound(byte id) {
    // The move index is read once, so every case below tests the same move.
    byte control = getControl();
    switch (id) {
    case Act.SND_WALK2:
    case Act.SND_WALK4:
    case Act.SND_JUMP2:
    case Act.SND_JUMP4:
    case Act.SND_FALL2:
    case Act.SND_FALL4:
      // Frames 2 and 4 of walking, jumping and falling beat the wings only while flying. The same
      // frames on foot fall through to null.
      if (control == ACT_FLIT)
        return KirbyJ.SND_WING;
      break;
    case Act.SND_WALK3:
      // A skid beyond 4 either way, such as -5 or 5, plays wings on walk frame 3. Values from -4
      // to 4 stay silent, matching the skid test in getDisplay.
      if (control == ACT_WALK && (getSkid() < -4 || getSkid() > 4))
        return KirbyJ.SND_WING;
      break;
    case Act.SND_HITFOE:
      // ACT_BDRP, ACT_HURC and ACT_HUR2 are missing here, so a hit during those moves returns
      // null.
      switch (control) {
      case ACT_LIGR:
      case ACT_BTOB:
      case ACT_PDRV:
      case ACT_SSPB:
      case ACT_SKIC:
      case ACT_BDR2:
        return KirbyJ.SND_HIT;
      }
      break;
    case Act.SND_HITGRND:
      switch (control) {
      case ACT_WALK:
      case ACT_HURC:
        return KirbyJ.SND_LAND;
      }
      break;
    case Act.SND_AIRBORNE:
      if (control == ACT_WALK)
        return KirbyJ.SND_JUMP;
      break;
    case Act.SND_RUN:
      // Returned for every move, with no test on control.
      return KirbyJ.SND_RUN;
    case Act.SND_START:
      // Chooses the sound heard as each move starts. ACT_WALK and ACT_DUCK have no entry and
      // return null.
      switch (control) {
      case ACT_BDRP:
        return KirbyJ.SND_RUN;
      case ACT_LIGR:
      case ACT_BTOB:
      case ACT_HUR2:
        return KirbyJ.SND_BLIP;
      case ACT_PDRV:
      case ACT_SSPB:
        return KirbyJ.SND_JUMP;
      case ACT_FLIT:
        return KirbyJ.SND_WING;
      }
      break;
    case Act.SND_EVENT:
      // The large break sound belongs to the three throws that have a 32 byte in their landing
      // step. The C4 Exploder and the Dragon Whip get the smaller sound.
      switch (control) {
      case ACT_BTOB:
      case ACT_SKIC:
        return KirbyJ.SND_BREAK;
      case ACT_PDRV:
      case ACT_SSPB:
      case ACT_HUR2:
        return KirbyJ.SND_BIGBREAK;
      }
      break;
    }
    return null;
  }

  public RelativeImage getDisplay() {
    // getFace() true means facing right, so left is its negation.
    boolean left = !getFace();
    // A life of 0 shows the hurt sprite before any move frame is considered.
    if (getLife() == 0)
      return left ? IMG_HURT_L : IMG_HURT_R;
    byte moveDisplay = getMoveDisplay();
    switch (getControl()) {
    case ACT_LIGR:
      switch (moveDisplay) {
        case Act.IMG_NON: return (left) ? IMG_DUCK_L : IMG_DUCK_R;
        // Several cases deliberately return the opposite side's sprite, for example BACKD_R when
        // facing left. The same happens at 327, 341 and 355, so keep these swaps when editing.
        case Act.IMG_HIT_U: return (left) ? IMG_BACKD_R: IMG_BACKD_L;
      }
      return (left) ? IMG_LIGER_L : IMG_LIGER_R;
    case ACT_DUCK:
      return (left) ? IMG_DUCK_L : IMG_DUCK_R;
    // The C4 Exploder shows a different pose for IMG_HIT_U and IMG_HIT_D. Every other frame falls
    // back to the liger pose.
    case ACT_BTOB:
      switch (moveDisplay) {
      case Act.IMG_NON: return (left) ? IMG_FLY_L : IMG_FLY_R;
      case Act.IMG_HIT_U: return (left) ? IMG_GRAB_L : IMG_GRAB_R;
      case Act.IMG_HIT_D: return (left) ? IMG_BACKD_L : IMG_BACKD_R;
      }

      return (left) ? IMG_LIGER_L : IMG_LIGER_R;
    case ACT_FLIT:
      // Flaps on frames 1 and 3 and glides on 2 and 4, so the wings alternate through a jump or
      // fall cycle.
      switch (moveDisplay) {
      case Act.IMG_JUMP1:
      case Act.IMG_JUMP3:
      case Act.IMG_FALL1:
      case Act.IMG_FALL3: return (left) ? IMG_FLAP_L : IMG_FLAP_R;
      default: return (left) ? IMG_FLY_L : IMG_FLY_R;
      }
    case ACT_BDRP:
      // The dash shows the glide sprite on IMG_NON and IMG_WALK2 and the flap sprite on everything
      // else.
      switch (moveDisplay) {
      case Act.IMG_NON:
      case Act.IMG_WALK2: return (left) ? IMG_FLY_L : IMG_FLY_R;
      default: return (left) ? IMG_FLAP_L : IMG_FLAP_R;
      }
    case ACT_SSPB: 
      switch (moveDisplay) {
      case Act.IMG_NON: return (left) ? IMG_FLY_L : IMG_FLY_R;
      case Act.IMG_STAT1: case Act.IMG_STAT2: case Act.IMG_STAT3: return (left) ? IMG_BACKD_R : IMG_BACKD_L; 
      case Act.IMG_STAT4: return (left) ? IMG_LIGER_L : IMG_LIGER_R; 
      default: return (left) ? IMG_GRAB_L : IMG_GRAB_R; 
      }
    case ACT_HURC: 
      return (left) ? IMG_FLY_L : IMG_FLY_R;
    case ACT_HUR2:
      switch (moveDisplay) {
       case Act.IMG_NON:
         return (left) ? IMG_FLY_L : IMG_FLY_R;
       case Act.IMG_HIT_U:
         return (left) ? IMG_LIGER_L : IMG_LIGER_R; 
       case Act.IMG_STAT3:
       case Act.IMG_STAT4:
         return (left) ? IMG_BACKD_R : IMG_BACKD_L;
       default:  
         return (left) ? IMG_GRAB_L : IMG_GRAB_R; 
      }
    // The directional hub always shows the liger pose, whatever the frame.
    case ACT_BDR2:
      return (left) ? IMG_LIGER_L : IMG_LIGER_R; 
    case ACT_PDRV:
      // IMG_NON shows the glide pose. Any other frame shows the grab pose.
      return (moveDisplay == Act.IMG_NON) ? ((left) ? IMG_FLY_L : IMG_FLY_R) : ((left) ? IMG_GRAB_L : IMG_GRAB_R);
    case ACT_SKIC:
      switch (moveDisplay) {
        // Frames 1 and 3 reuse the walking pose and frame 2 the mirrored back-up pose, so the whip
        // spins before the kick frames.
        case Act.IMG_STAT1:
        case Act.IMG_STAT3:
          return (left) ? IMG_WALKU_L : IMG_WALKU_R; 
        case Act.IMG_STAT2:
          return (left) ? IMG_BACKU_R : IMG_BACKU_L;
        default:
          return (left) ? IMG_KICK_L : IMG_KICK_R; 
      }
    }
    // Every move index except ACT_WALK returns inside the switch above. Only walking, or an
    // unknown index, reaches the hurt, skid and walk-cycle logic below, so an active move's frames
    // override hurting.
    if (isHurting())
      return left ? IMG_HURT_L : IMG_HURT_R;
    // Skidding shows the wings
    if (getSkid() < -4 || getSkid() > 4) {
      // With a skid of 6, for example, WALK1 and WALK2 glide and WALK3 and WALK4 flap. Other
      // frames fall through to the normal walk poses.
      switch (moveDisplay) {
      case Act.IMG_WALK1:
      case Act.IMG_WALK2:
        return (left) ? IMG_FLY_L : IMG_FLY_R;
      case Act.IMG_WALK3:
      case Act.IMG_WALK4:
        return (left) ? IMG_FLAP_L : IMG_FLAP_R;
      }
    }
    // WALK2 and WALK4 are not listed, so a normal walk cycles up, stand, down, stand. Jump frames
    // use the up pose and fall frames the down pose.
    switch (moveDisplay) {
    case Act.IMG_WALK1:
    case Act.IMG_JUMP1:
    case Act.IMG_JUMP2:
    case Act.IMG_JUMP3:
    case Act.IMG_JUMP4:
      return (left) ? IMG_WALKU_L : IMG_WALKU_R;
    case Act.IMG_WALK3:
    case Act.IMG_FALL1:
    case Act.IMG_FALL2:
    case Act.IMG_FALL3:
    case Act.IMG_FALL4:
      return (left) ? IMG_WALKD_L : IMG_WALKD_R;
    }
    return (left) ? IMG_STAND_L : IMG_STAND_R;
  }
  
  /**
   * The body is empty, so the fighter, act and battlefield arguments are ignored.
   */
  public void defeat(FieldMobile m, Act a, Battlefield battle) {
  }
  
  protected void regimg(boolean reg) {
    // Forwards to the static method, so the same registration can also be done without an
    // instance.
    FightningBug.registerImagery(reg);    
  }

  /**
   * Passes one flag to the 24 sprites of the twelve pose pairs. IMG_TALK is not among them.
   */
  public static void registerImagery(boolean reg) {
    IMG_STAND_L.register(reg);
    IMG_STAND_R.register(reg);
    IMG_WALKU_L.register(reg);
    IMG_WALKU_R.register(reg);
    IMG_WALKD_L.register(reg);
    IMG_WALKD_R.register(reg);
    IMG_DUCK_L.register(reg);
    IMG_DUCK_R.register(reg);
    IMG_FLY_L.register(reg);
    IMG_FLY_R.register(reg);
    IMG_FLAP_L.register(reg);
    IMG_FLAP_R.register(reg);
    IMG_BACKU_L.register(reg);
    IMG_BACKU_R.register(reg);
    IMG_BACKD_L.register(reg);
    IMG_BACKD_R.register(reg);
    IMG_GRAB_L.register(reg);
    IMG_GRAB_R.register(reg);
    IMG_KICK_L.register(reg);
    IMG_KICK_R.register(reg);
    IMG_LIGER_L.register(reg);
    IMG_LIGER_R.register(reg);
    IMG_HURT_L.register(reg);
    IMG_HURT_R.register(reg);
    
    // Shared sounds from KirbyJ, seven in all, are registered with the same flag straight after
    // the sprites.
    KirbyJ.SND_RUN.register(reg);
    KirbyJ.SND_HIT.register(reg);
    KirbyJ.SND_LAND.register(reg);
    KirbyJ.SND_SLIDE.register(reg);
    KirbyJ.SND_WING.register(reg);
    KirbyJ.SND_BOUNCE.register(reg);
    KirbyJ.SND_BREAK.register(reg);
 }
}

package com.tellevik.kirbj.charpack.shield;

import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.KirbyJ;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;
import com.tellevik.kirbj.ResourceImage;
import com.tellevik.kirbj.act.Act;
import com.tellevik.kirbj.act.CubeKickAction;
import com.tellevik.kirbj.act.EquipmentAction;
import com.tellevik.kirbj.act.EquipmentHandle;
import com.tellevik.kirbj.act.EquipmentSpin;
import com.tellevik.kirbj.act.MeleeActionState;
import com.tellevik.kirbj.act.MeleeActionStep;
import com.tellevik.kirbj.act.MoveAction;
import com.tellevik.kirbj.act.RequipReflectAction;
import com.tellevik.kirbj.complex.AnyCond;
import com.tellevik.kirbj.complex.ComplexBaddie;
import com.tellevik.kirbj.complex.Condition;
import com.tellevik.kirbj.complex.Control;
import com.tellevik.kirbj.complex.DecideControl;
import com.tellevik.kirbj.complex.GridCondition;
import com.tellevik.kirbj.complex.HoverCondition;
import com.tellevik.kirbj.complex.Knight;
import com.tellevik.kirbj.complex.MoveControl;
import com.tellevik.kirbj.complex.SequenceControl;
import com.tellevik.kirbj.complex.TargettedCondition;
import com.tellevik.kirbj.complex.WaitCondition;
import com.tellevik.kirbj.complex.WaitControl;

/**
 * Implement the Shield Knight.
 */
public class ShieldKnight extends Knight {
  /**
   * Each sprite has separate left and right resources with their own offset values; getDisplay
   * picks one of the four by facing and by the current move.
   */
  public static final RelativeImage IMG_NORMAL_L =
      new ResourceImage(ShieldKnight.class, "sk_normal_l.gif", 16, 14);
  public static final RelativeImage IMG_NORMAL_R =
      new ResourceImage(ShieldKnight.class, "sk_normal_r.gif", 15, 14);
  public static final RelativeImage IMG_JUMP_L =
      new ResourceImage(ShieldKnight.class, "sk_jump_l.gif", 19, 9);
  public static final RelativeImage IMG_JUMP_R =
      new ResourceImage(ShieldKnight.class, "sk_jump_r.gif", 12, 9);

  public static final RelativeImage IMG_SHIELDB_L =
      new ResourceImage(ShieldKnight.class, "shield_back_l.gif", 10, 6);
  public static final RelativeImage IMG_SHIELDB_R =
      new ResourceImage(ShieldKnight.class, "shield_back_r.gif", 5, 6);
  /**
   * Ordered left then right; the spin frames in SHIELD_SPIN use this pair directly, or swapped in
   * IMG_SHIELDBREV, so the back image can flip during the spin.
   */
  public static final RelativeImage IMG_SHIELDB[] = { IMG_SHIELDB_L, IMG_SHIELDB_R };
  /**
   * Holds the same two image objects as IMG_SHIELDB in swapped order, so registerImagery only
   * needs to register IMG_SHIELDB.
   */
  public static final RelativeImage IMG_SHIELDBREV[] = { IMG_SHIELDB_R, IMG_SHIELDB_L };

  public static final RelativeImage IMG_SHIELD[] = {
      new ResourceImage(ShieldKnight.class, "shield_front_l.gif", 10, 7),
      new ResourceImage(ShieldKnight.class, "shield_front_r.gif", 10, 7) };

  /**
   * These shield box dimensions are shared by the spin frames, both equipment handles and both
   * melee states of the block and barge moves, so changing them moves all of these together.
   */
  public static final int SHIELDWIDTH = 35;
  public static final int SHIELDHEIGHT = 75;

  /**
   * Assigned in the static block below, which runs after the image constants above it have been
   * built.
   */
  public static final EquipmentSpin SHIELD_SPIN[];

  static {
    // The down and up frames differ only in the sign of the third argument and in the image order
    // passed.
    EquipmentSpin down = new EquipmentSpin(ShieldKnight.SHIELDWIDTH, ShieldKnight.SHIELDHEIGHT,
        10, 0, ShieldKnight.IMG_SHIELDB);
    EquipmentSpin up = new EquipmentSpin(ShieldKnight.SHIELDWIDTH, ShieldKnight.SHIELDHEIGHT,
        -10, 0, ShieldKnight.IMG_SHIELDBREV);

    // Five frames spinning one way, three frames back the other way
    SHIELD_SPIN = new EquipmentSpin[] { down, down, down, down, down, up, up, up };

  }

  /**
   * Indices into HANDLES, returned by getEquipmentHandle.
   */
  private static final byte HOLD_NORMAL = 0;
  private static final byte HOLD_JUMP = 1;
  /**
   * With the integer division, entry 0 works out to (35/2+8, 75-65-7) = (25, 3) and entry 1 to
   * (17+13, 6) = (30, 6).
   */
  private static final EquipmentHandle HANDLES[] = {
      new EquipmentHandle(ShieldKnight.SHIELDWIDTH / 2 + 8, ShieldKnight.SHIELDHEIGHT - 13 * 5 - 7,
          (byte) 2),
      new EquipmentHandle(ShieldKnight.SHIELDWIDTH / 2 + 13, 2 * 3, (byte) 3) };

  /**
   * This is the same object as KirbyJ.SND_SPIT_STAR, and registerImagery registers it.
   */
  public static final RegisteredAudio REFLECT_SND = KirbyJ.SND_SPIT_STAR;

  public ShieldKnight(int x, int y, int config) {
    super("Shield Knight", x, y, 64, 64, config, (byte) 4);

    buildAbility(DreamLander.COPY_WEAPON, new DreamLander.CopyAbility[] { DreamLander.CopyAbility.METAL });
    // Reserves ACT_MAX slots (four), indexed by ACT_FLOT through ACT_BARG. ACT_EQUP must be added
    // before ACT_BLOK and ACT_BARG, because both read moves[ACT_EQUP] and cast it to
    // EquipmentAction.
    startMoves(ACT_MAX);

    // 0:FLOAT
    addStartMove(ACT_FLOT,
        new MoveAction(this, "Float", (short) 0, 4, 8, 5, 5, MoveAction.SLOWHOVER, (byte) 1).buildFixedFace());

    // 1:EQUIP
    addLockedMove(ACT_EQUP, new EquipmentAction(this, "Wield Shield", (short) 0, (short) 60, (byte) 4,
        (byte) 4, (byte) 2, KirbyJ.SND_STD_HIT, buildEquipmentHandles(HANDLES, SHIELD_SPIN)).buildElements(
        DreamLander.CopyAbility.METAL, 256));

    // A:CUBE KICK
    CubeKickAction cube =
        new CubeKickAction(this, "Reflect", 60, 60, (short) 60, (byte) 4, (byte) 4, (byte) 4, 12, -8, 0,
            (short) 45, (short) 128, (byte) 3, true, KirbyJ.IMG_STARSHOT, KirbyJ.SND_STD_HIT);

    // 2:BLOCK / REFLECT SHIELD
    addActionMove(ACT_BLOK, new RequipReflectAction(this, "Block", (short) 0, (short) 60, (byte) 4,
        (byte) 8, (short) 208, (byte) 2, (EquipmentAction) moves[ACT_EQUP], cube,
        new MeleeActionState[] { new MeleeActionState(SHIELDWIDTH, SHIELDHEIGHT, 21, 0, (short) 1,
            (short) 10, IMG_SHIELD),
            new MeleeActionStep(0, 0, SHIELDWIDTH, SHIELDHEIGHT, 20, 0, (short) 3, (short) -13,
                IMG_SHIELD), }).buildElements(DreamLander.CopyAbility.METAL, DreamLander.COPY_WEAPON));

    // 3:BARGE
    addActionMove(ACT_BARG, new RequipReflectAction(this, "Barge", (short) 0, (short) 60, (byte) 4,
        (byte) 8, (short) 208, (byte) 4, (EquipmentAction) moves[ACT_EQUP], cube,
        new MeleeActionState[] { new MeleeActionStep(10, -1, SHIELDWIDTH, SHIELDHEIGHT, 20, 0,
            (short) 8, (short) -13, (byte) 1, IMG_SHIELD), }).buildElements(
        DreamLander.CopyAbility.METAL, 256));

    // The walk and base moves are chosen from the already added slots before endMoves closes the
    // move list.
    setWalkMove(ACT_FLOT);
    setBaseMove(ACT_BLOK);
    endMoves();

    // AI: chosen from the placement flags
    if ((config & CF_ORIENT_MASK) == CF_ORIENT_VERT) {
      // The 0x30 test wins over the 0xC00 test, so config 0x410 starts vertical, not with a
      // run-in.
      setStartState(new Control[] { AI_VERTICAL });
    } else {
      // Reached only when the orientation bits are not vertical; any config without the run-in
      // bits gets the horizontal patrol.
      if ((config & CF_INIT_MASK) == CF_INIT_RUN) {
        setStartState(AI_RUNIN);
      } else {
        setStartState(new Control[] { AI_HORIZONTAL });
      }
    }
  }

  /**
   * Makes the same choice as getDisplay, condition for condition: it returns HOLD_JUMP exactly
   * when getDisplay returns a jump sprite. This keeps the shield handle in step with the body
   * frame, so a change to one method has to be copied into the other.
   */
  public byte getEquipmentHandle() {
    if (getLife() == 0)
      return HOLD_NORMAL;

    // Derive animation from latest /main/ move
    getMoveDisplay();
    switch (getControl()) {
    case ACT_BLOK:
    case ACT_BARG:
      return HOLD_JUMP;
    default:
      if (isHurting())
        return HOLD_NORMAL;
      // Airborne, transition from rise / fall
      if (getSkid() == 0) {
        // A negative jump value falls through to HOLD_JUMP.
        if (getJump() >= 0) {
          return HOLD_NORMAL;
        }
      } else {
        // Skidding, transition when correctly facing
        if ((!getFace()) == (getSkid() > 0)) {
          return HOLD_NORMAL;
        }
      }
      return HOLD_JUMP;
    }
  }

  /**
   * Only two cases yield a sound. A hit-shot event during the block move gives the reflect sound,
   * and a start event during the barge move gives the run sound; every other id and move pair
   * returns null.
   */
  public RegisteredAudio getSound(byte id) {
    byte act = getControl();
    switch (id) {
    case Act.SND_HITSHOT:
      switch (act) {
      case ACT_BLOK:
        return REFLECT_SND;
      default:
        return null;
      }
    case Act.SND_START:
      if (act == ACT_BARG)
        return KirbyJ.SND_RUN;
      break;
    default:
      break;
    }
    return null;
  }

  /**
   * With zero life it always shows the normal sprite, before the current move is looked at.
   */
  protected RelativeImage getDisplay() {
    boolean left = !getFace();
    if (getLife() == 0)
      return left ? IMG_NORMAL_L : IMG_NORMAL_R;
    // Derive animation from latest /main/ move
    getMoveDisplay();
    // Block and barge always use the jump sprite. Other moves use it only while the knight is
    // airborne with a negative jump value, or while skidding toward the side it faces; for
    // example, facing left with a positive skid gives the normal sprite.
    switch (getControl()) {
    case ACT_BLOK:
    case ACT_BARG:
      return left ? IMG_JUMP_L : IMG_JUMP_R;
    default:
      if (isHurting())
        return left ? IMG_NORMAL_L : IMG_NORMAL_R;
      // Airborne, transition from rise / fall
      if (getSkid() == 0) {
        if (getJump() >= 0) {
          return left ? IMG_NORMAL_L : IMG_NORMAL_R;
        }
      } else {
        // Skidding, transition when correctly facing
        if (left == (getSkid() > 0)) {
          return left ? IMG_NORMAL_L : IMG_NORMAL_R;
        }
      }
      return left ? IMG_JUMP_L : IMG_JUMP_R;
    }
  }

  /**
   * Instance hook that forwards to the static registration, so every Shield Knight shares one set
   * of registered resources.
   */
  protected void regimg(boolean on) {
    registerImagery(on);
  }

  /**
   * Registers or releases all four body sprites, both front and back shield images, and the
   * reflect sound. IMG_SHIELDBREV needs no loop because it holds the same objects as IMG_SHIELDB.
   */
  public static void registerImagery(boolean on) {
    IMG_NORMAL_L.register(on);
    IMG_JUMP_L.register(on);
    IMG_NORMAL_R.register(on);
    IMG_JUMP_R.register(on);
    for (int i = 0; i < IMG_SHIELD.length; i++) {
      IMG_SHIELD[i].register(on);
    }
    for (int i = 0; i < IMG_SHIELDB.length; i++) {
      IMG_SHIELDB[i].register(on);
    }
    REFLECT_SND.register(on);
  }

  /*********************************************************************************************
   * AI instructions
   ********************************************************************************************/

  private static final byte ACT_FLOT = 0;
  /**
   * Slot numbers for the moves array and the MoveControl entries below; ACT_MAX is the slot count.
   */
  private static final byte ACT_EQUP = 1;
  private static final byte ACT_BLOK = 2;
  private static final byte ACT_BARG = 3;
  private static final byte ACT_MAX = 4;

  private static final SequenceControl AI_VERTICAL = new SequenceControl();
  private static final SequenceControl AI_HORIZONTAL = new SequenceControl();
  /**
   * Unlike the two patrols, this start state is a bare Control array, which the constructor passes
   * to setStartState without wrapping.
   */
  private static final Control[] AI_RUNIN;
  static {
    // The three patrol sequences are created empty and filled in later with sequence(), because
    // they refer to each other, and AI_BOUND and AI_DUCK refer to AI_M, before all of them exist.
    SequenceControl AI_L = new SequenceControl();
    SequenceControl AI_R = new SequenceControl();
    SequenceControl AI_M = new SequenceControl();
    // Every routine below starts with this, so the shield is equipped again whenever a branch
    // re-enters a routine.
    MoveControl HOLD_SHIELD = new MoveControl(ComplexBaddie.AIAction.EQUIP, ACT_EQUP);

    GridCondition GAP = new GridCondition((byte) 56, true);
    TargettedCondition ENGAGE = new TargettedCondition(100);
    // Ends a leftward walk when either listed condition holds; AI_R uses the right-side variants
    // instead.
    AnyCond BLOCK =
        new AnyCond(new Condition[] { Condition.PUSHINGBOUND, Condition.NOTOVERGROUND });

    // Holds the current routine until the engage condition is met.
    WaitControl WAIT = new WaitControl(new Condition[] { ENGAGE });
    MoveControl TURN = new MoveControl(ComplexBaddie.AIAction.DIRCONTROL, ACT_BLOK);
    MoveControl STOP = new MoveControl(ComplexBaddie.AIAction.CEASE, ACT_BLOK);
    Control STILL = Control.STALL((byte) 5);

    // Opening hop: jump, hover, then duck back down
    SequenceControl AI_ENTER =
        new SequenceControl(new Control[] { HOLD_SHIELD, Control.JUMP,
            new WaitControl(new Condition[] { new HoverCondition(false, 25) }), Control.UNJUMP,
            Control.DUCK, new WaitControl(new Condition[] { new HoverCondition(true, 22) }),
            Control.UNDUCK });

    // Turns with the block move, waits for engagement, stalls 30, stops blocking, then stalls
    // another 5 before the caller's next control runs.
    SequenceControl ATTACK =
        new SequenceControl(new Control[] { TURN, WAIT, Control.STALL((byte) 30), STOP, STILL });

    // A jump routine; whichever branch the decision takes, it ends in AI_M.
    SequenceControl AI_BOUND =
        new SequenceControl(new Control[] { HOLD_SHIELD, Control.JUMP,
            new DecideControl().add(ENGAGE, new Control[] { ATTACK, AI_M }).add(GAP,
                new Control[] { Control.TURN, AI_M }).add(new GridCondition((byte) -63),
                new Control[] { AI_M }),
            Control.UNJUMP });
    // The ducking counterpart of AI_BOUND, with a different grid test for returning to AI_M.
    SequenceControl AI_DUCK =
        new SequenceControl(new Control[] { HOLD_SHIELD, Control.DUCK,
            new DecideControl().add(ENGAGE, new Control[] { ATTACK, AI_M }).add(GAP,
                new Control[] { Control.TURN, AI_M }).add(new GridCondition((byte) 7),
                new Control[] { AI_M }), Control.UNDUCK });

    // Walks left. Engagement attacks and then resumes AI_L, a gap turns and switches to AI_R, and
    // a blocking condition switches to AI_R without turning.
    AI_L.sequence(new Control[] { HOLD_SHIELD, Control.MOVE,
        new DecideControl().add(ENGAGE, new Control[] { ATTACK, AI_L }).add(GAP,
            new Control[] { Control.TURN, AI_R }).add(BLOCK, new Control[] { AI_R }),
        Control.UNMOVE });
    // Mirror of AI_L using retreat; it hands control back to AI_L.
    AI_R.sequence(new Control[] { HOLD_SHIELD, Control.RETREAT,
        new DecideControl().add(ENGAGE, new Control[] { ATTACK, AI_R }).add(GAP,
            new Control[] { Control.TURN, AI_L }).add(
            new AnyCond(new Condition[] { Condition.PUSHINGBOUNDR, Condition.NOTOVERGROUNDR }),
            new Control[] { AI_L }),
        Control.UNRETREAT });
    // Issues no movement of its own. Besides engagement and gaps, two grid tests choose between
    // the jump routine and the duck routine.
    AI_M.sequence(new Control[] { HOLD_SHIELD,
        new DecideControl().add(ENGAGE, new Control[] { ATTACK, AI_M }).add(GAP,
            new Control[] { Control.TURN, AI_M }).add(
            new GridCondition((byte) 6), new Control[] { AI_BOUND }).add(
            new GridCondition((byte) -64), new Control[] { AI_DUCK }) });
    // Both patrols begin with the same opening hop and then differ only in which routine follows
    // it.
    AI_HORIZONTAL.sequence(new Control[] { AI_ENTER, AI_L });
    AI_VERTICAL.sequence(new Control[] { AI_ENTER, AI_M });
    // After INIT, charges with the barge move until 25 has been waited or BLOCK holds, stops the
    // barge, then continues as the horizontal patrol.
    AI_RUNIN = new Control[] { Control.INIT, new SequenceControl(new Control[] { HOLD_SHIELD,
        new MoveControl(ComplexBaddie.AIAction.DIRCONTROL, ACT_BARG),
        new WaitControl(new Condition[] { new AnyCond(new Condition[] { new WaitCondition((short) 25),
            BLOCK }), }), new MoveControl(ComplexBaddie.AIAction.CEASE, ACT_BARG), }), AI_HORIZONTAL };

  }

}

/*
 * Abstract base for creatures on the battlefield that carries their life, weight, status bits,
 * held objects, equipped weapon and a key-driven move state machine. Subclasses build the state
 * machine by calling startMoves, then one of the addMove variants for each move slot, setting the
 * walk and base moves, and finally endMoves, which turns the per-state key table into a
 * reachability table. At runtime keyDown and keyUp translate keys through getControlKey into a
 * move slot, and each tick run advances hurt timers and then runs the current move, knockback
 * physics or dying physics. Blows enter through damage, which scales by weightAdvantage, sets
 * hurtClock and may call die; timeoutHurt removes a dead lander once hurtClock runs out.
 */
package com.tellevik.kirbj;

import com.tellevik.hades.HellsWheel;
import com.tellevik.kirbj.act.Act;
import com.tellevik.kirbj.act.AttackAct;
import com.tellevik.kirbj.act.EquipWeapon;
import com.tellevik.kirbj.act.EquipmentHandle;
import com.tellevik.kirbj.act.EquipmentSpin;
import com.tellevik.kirbj.act.Extendor;
import com.tellevik.kirbj.act.MeleeActionState;
import com.tellevik.kirbj.act.RamAction;

import java.awt.Graphics;
import java.awt.image.ImageObserver;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.Vector;

public abstract class DreamLander extends FieldMobile implements FieldActor
{
  // Physical Data Constants
  public static final int BODY_SIZE = 0x40; // Standard size (for squares) of most lander bodies

  // Movement Constants
  public static final int AVG_WALK = 4;
  public static final int AVG_JUMP = 10;

  // Additional Data Constants
  public static final int ICECUBE_WIDTH = 73;
  public static final int ICECUBE_HEIGHT = 65;

  // Miscellaneous Constants
  public static final int BEAM_SIZE = 24;
  public static final int STAR_SIZE = 60;
  public static final int SMALLSTAR_SIZE = 30;

  // Life Constants
  public static final short LIFE_NONE = 0*STAR_SIZE;
  public static final short LIFE_CHUNK = 1*STAR_SIZE;
  public static final short LIFE_WEAK = 40;
  public static final short LIFE_HALF = 30;
  public static final short LIFE_AVERAGE = 60; // =1*STAR_SIZE
  public static final short LIFE_STRONG = 90; // =3/2*STAR_SIZE
  public static final short LIFE_DOUBLE = 2*LIFE_AVERAGE; // =2*STAR_SIZE
  public static final short LIFE_TRIPLE = 3*LIFE_AVERAGE; // =3*STAR_SIZE

  // Weight Constants (don't forget to fix WT_NONE if changed)
  public static final byte WT_NONE = 0x00;
  public static final byte WT_WEIGHTLESS = WT_NONE;
  public static final byte WT_SMALL = 0x01;
  public static final byte WT_LIGHT = 0x02;
  public static final byte WT_SLIGHT = 0x03;
  public static final byte WT_MEDIUM = 0x04;
  public static final byte WT_AVERAGE = WT_MEDIUM;
  public static final byte WT_HEAVY = 0x08;
  public static final byte WT_LARGE = 0x10;
  public static final byte WT_MINIBOSS = WT_LARGE;
  public static final byte WT_BOSS = 0x20;
  public static final byte WT_MAINBOSS = 0x40;
  public static final byte WT_FULL = WT_MAINBOSS;

  // Hit Return Constants
  public static final byte HIT_MISS = 0;
  public static final byte HIT_BLOCK = 1;
  public static final byte HIT_DAMAGE = 2;
  public static final byte HIT_DEATH = 3;
  public static final byte HIT_OVERKILL = 4;

  // Control Constants
    // In-Move Control References
  public static final byte KEY_UP = 0x0;
  public static final byte KEY_RIGHT = 0x1;
  public static final byte KEY_DOWN = 0x2;
  public static final byte KEY_LEFT = 0x3;
  public static final byte KEY_ACTION = 0x4;
  public static final byte KEY_BASE_ACTION = 0x5;
  public static final byte KEY_COPY_ACTION = 0x6;
  public static final byte KEY_MAX = 0x7;
    // Move References
  public static final byte ACT_ANONE  = (byte) 0xFF; // -1
  public static final byte ACT_AWALK  = (byte) 0xFE; // -2
  public static final byte ACT_AACTN  = (byte) 0xFD; // -3
  public static final byte ACT_ACOPY  = (byte) 0xFC; // -4
  public static final byte ACT_ABASE  = (byte) 0xFB; // -5

  // Status Flags
  public static final int STATUS_SIZING = 0x0001;
  public static final int STATUS_INVINCIBLE = 0x0002;
  public static final int STATUS_RAMPROOF = 0x0004;
  public static final int STATUS_AIRBORNE = 0x0008;
  public static final int STATUS_FROZEN = 0x0010; //meaningless to draw this
  public static final int STATUS_SHOWHOLD = 0x0020;
  public static final int STATUS_CANTHURT = 0x0040;
  public static final int STATUS_PUSHWALL = 0x0080;
  public static final int STATUS_WEIGHING = 0x0100;

  // Copy Ability Reference Constants
  public enum CopyAbility
  {
    NONE, ICE, FREEZE, FIRE, BURNING, BEAM, SPARK, STONE, NEEDLE, CLEAN,
    MISSILE, SWORD, HAMMER, PARASOL, BALL, LASER, LIGHT, TORNADO,
    SLEEP, COOK, CRASH, MIKE, COPY, BACKDROP, FIGHTING, NINJA, BIRD, ANIMAL, GHOST,
    UFO, MAGIC, PAINT, METAL, CUTTER, HIJUMP, BUBBLE, WATER, DARK, HEART, BOMB, WHEEL, YOYO,
  }
  /**
   * Shared empty array so the flag-only buildAbility overloads can reach the varargs version
   * without allocating.
   */
  private static final CopyAbility[] NO_ABILITIES = new CopyAbility[0];
  /**
   * Copy flags form a bitmask; COPY_AUTO uses the sign bit and tells buildAbility to add the
   * elements derived from each ability.
   */
  public static final int COPY_NONE = 0;
  public static final int COPY_ICE = 1 << 0;
  public static final int COPY_FIRE = 1 << 1;
  public static final int COPY_SPARK = 1 << 2;
  public static final int COPY_EARTH = 1 << 3;
  public static final int COPY_WATER = 1 << 4;
  public static final int COPY_DARK = 1 << 5;
  public static final int COPY_LIGHT = 1 << 6;
  public static final int COPY_WIND = 1 << 7;
  public static final int COPY_WEAPON = 1 << 8;
  public static final int COPY_COMBAT = 1 << 9;
  public static final int COPY_PURORESU = 1 << 10;
  public static final int COPY_POISON = 1 << 11;
  public static final int COPY_PIERCE = 1 << 12;
  public static final int COPY_CRUSH = 1 << 13;
  public static final int COPY_SLASH = 1 << 14;
  public static final int COPY_AUTO = 1 << 31;

  // Facing Direction References
  public static final boolean LEFT = false;
  public static final boolean RIGHT = true;

  // Death Correction Constants
  public static final short INVINCIBLE_TIME = 0x0010;
  public static final short CORPSE_TIME = 0x0280;
  public static final short CORPSE_DETONATE = CORPSE_TIME - 5*INVINCIBLE_TIME;
  public static final short CORPSE_UNBLINK = 5*INVINCIBLE_TIME;

  // Equipment Handle References
  public static final byte EQH_N = 0x0;
  public static final byte EQH_NE = 0x1;
  public static final byte EQH_E = 0x2;
  public static final byte EQH_SE = 0x3;
  public static final byte EQH_S = 0x4;
  public static final byte EQH_SW = 0x5;
  public static final byte EQH_W = 0x6;
  public static final byte EQH_NW = 0x7;

  // Life Data
  private String name;
  protected Act[] moves;
  /**
   * curLife stays within 0..maxLife because reduceLife and increaseLife clamp.
   */
  private short curLife, maxLife;
  private int termVel;
  /**
   * jumping is vertical speed (positive moves down, since falling increments it) and skidding is
   * horizontal speed.
   */
  private int jumping, skidding;
  private int status;
  /**
   * Extra margins applied only while STATUS_SIZING is set: altWidth widens both sides and
   * altHeight extends the top.
   */
  private int altWidth, altHeight;

  // Interaction Data
  private HellsWheel<FieldMobile> holding;
  /**
   * Mobiles this lander's ram cannot hit, on top of the STATUS_RAMPROOF rule in isRamImmune.
   */
  private Vector<FieldMobile> ramImmune;

  // Equipment Data
  private EquipWeapon equipment;
  protected boolean facing;

  // Attack Data
  protected short ramDamage;
  protected byte ramWeight;

  // Copy Ability Data
  protected int cpabFlags;
  protected CopyAbility copyAbility;
  protected byte cpStrength;

  // Control Data
  protected byte walkMove, actnMove, baseMove, copyMove;
  /**
   * altWeight replaces weight in getWeight while STATUS_WEIGHING is set.
   */
  private byte weight, altWeight;
  /**
   * Counts down once per tick in timeoutHurt; while positive the lander is invincible, transparent
   * to blows, and blinks when drawn.
   */
  private short hurtClock;
  /**
   * Knockback ticks: while positive, run applies stdMove physics instead of the walk move.
   */
  private byte flyback;
  protected byte invincibleTime;
  /**
   * ctrlMap[state][key] names the slot that key leads to from that state; ctrlLink is built from
   * it in endMoves and stays null until then.
   */
  private byte[][] ctrlMap;
  private byte ctrlState;
  /**
   * Bitmask of held keys, bit n for key index n, replayed into a new move by transferMove.
   */
  private byte ctrlMem;
  private boolean[][] ctrlLink;

  // Constructors and Destructors
  public DreamLander (String _name, int x, int y, int w, int h, short life, byte weight, byte sectors)
  {
    // Convert the center-x and bottom-y position into a corner-based one.
    super(x-w/2, y-h+1, w, h, sectors);
    name = _name;
    // Leave the walk, action, copy, and base moves uninitialized. By default, they are -1.
    maxLife = life; curLife = maxLife;
    // With a 64-pixel body the fall speed caps at 16 per tick in falling().
    termVel = getHeight()/4; // Terminal velocity is a quarter of the height.
    jumping = 0; skidding = 0;
    this.weight = weight; ramWeight = weight;
    invincibleTime = INVINCIBLE_TIME;
    hurtClock = 0; flyback = 0;
    ramImmune = new Vector<FieldMobile>();
    holding = new HellsWheel<FieldMobile>();
    status = 0;
    copyAbility = CopyAbility.NONE; cpabFlags = COPY_NONE; cpStrength = 0x00;
    // Move slots start at -1, the same value as ACT_ANONE, until a subclass sets them.
    ctrlMem = 0; ctrlState = 0; walkMove = -1; baseMove = -1; actnMove = -1; copyMove = -1;
    equipment = null;
    // Called after every field is set, so a subclass override sees initialized state.
    regimg(true); // register images, if applicable
  }
  public void finalize ()
  {
    try { super.finalize(); } catch (Throwable t) {}
    // Runs after super.finalize, and its exception is swallowed so unregistering still happens.
    regimg(false); // unregister images, if applicable
  }

  // Ability Handling
  public final static int autoElements (CopyAbility ability)
  {
    // Maps an ability to its element and damage-type flags; abilities without a case give
    // COPY_NONE.
    switch (ability)
    {
      case ICE:
      case FREEZE:
        return COPY_ICE;
      case FIRE:
      case BURNING:
        return COPY_FIRE;
      case SPARK:
      case BEAM:
      case LASER:
        return COPY_SPARK;
      case STONE:
        return COPY_EARTH | COPY_CRUSH;
      case TORNADO:
        return COPY_WIND;
      case BUBBLE:
      case WATER:
        return COPY_WATER;
      case DARK:
        return COPY_DARK;
      case LIGHT:
        return COPY_LIGHT;
      case NEEDLE:
        return COPY_PIERCE;
      case HAMMER:
        return COPY_CRUSH | COPY_WEAPON;
      case SWORD:
      case CUTTER:
        return COPY_SLASH | COPY_WEAPON;
      case FIGHTING:
        return COPY_COMBAT;
      case BACKDROP:
        return COPY_PURORESU;
    }
    return COPY_NONE;
  }
  public final void buildAbility (byte strength, int abFlags, CopyAbility... allAbilities) // will throw null pointer error if abilities are null
  {
    // The first listed ability becomes the primary one, and the later ones only add flags.
    // Example: buildAbility(SWORD) becomes strength 4 with flags COPY_AUTO | COPY_AUTO-derived
    // COPY_SLASH | COPY_WEAPON, and COPY_AUTO itself stays in cpabFlags.
    copyAbility = allAbilities.length > 0 ? allAbilities[0] : CopyAbility.NONE;
    cpabFlags = abFlags;
    // Without COPY_AUTO the given flags are used as is, and abilities contribute nothing to them.
    if ((abFlags & COPY_AUTO) != 0)
    {
      for (int i = 0; i < allAbilities.length; i++)
      { cpabFlags |= autoElements(allAbilities[i]); }
    } 
    cpStrength = strength;
  }
  /**
   * Default strength is 4 when none is given.
   */
  public void buildAbility (int abFlags, CopyAbility... allAbilities)
  { buildAbility((byte)0x04, abFlags, allAbilities); }
  public final void buildAbility (byte strength, CopyAbility... allAbilities)
  { buildAbility(strength, COPY_AUTO, allAbilities); }
  public final void buildAbility (CopyAbility... allAbilities)
  { buildAbility(COPY_AUTO, allAbilities); }
  public final void buildAbility (byte strength, int abFlags)
  { buildAbility(strength, abFlags, NO_ABILITIES); }
  public final void buildAbility (int abFlags)
  { buildAbility(abFlags, NO_ABILITIES); }

  // Deployment
  public final String getName () { return name; }
  public final String toString () { return getName(); }
  /**
   * Restores full life, clears combat statuses, halts movement and moves, then sets hurtClock to
   * 16/4 - 1 = 3 so the lander is briefly invincible. slated runs first so any shown held items
   * shift with it.
   */
  public void reset () { slated(); increaseLife(getMaxLife()); unsetStatus(STATUS_CANTHURT | STATUS_FROZEN | STATUS_AIRBORNE | STATUS_RAMPROOF); stop(); hurtClock = INVINCIBLE_TIME/4 - 1; }
  /**
   * The equipped weapon follows the lander into and out of lists and wheels, so both always share
   * membership.
   */
  public void addTo (AbstractList<FieldMobile> landerList) { super.addTo(landerList); if (isEquipped()) equipment.addTo(landerList); }
  public void removeFrom (AbstractList<FieldMobile> landerList) { super.removeFrom(landerList); if (isEquipped()) equipment.removeFrom(landerList); }
  public void readyTo (HellsWheel<FieldMobile> wheel) { super.readyTo(wheel); if (isEquipped()) equipment.readyTo(wheel); }
  public void doomFrom (HellsWheel<FieldMobile> wheel) { super.doomFrom(wheel); if (isEquipped()) equipment.doomFrom(wheel); }

  // Status Check Methods
  public boolean sameSide (DreamLander un)
  { return (this instanceof GoodGuy) == (un instanceof GoodGuy); }
  public boolean sameSide (Extendor un)
  { return un.sameSide(this); }
  public boolean canBeInhaled (DreamLander inhaler)
  { return !isInvincible() && !isHolding() && !sameSide(inhaler); }
  public boolean canBeGrabbed (DreamLander grabber)
  { return !isInvincible() && !isHolding() && !sameSide(grabber); }
  public boolean isInvincible ()
  { return hurtClock > 0 || hasStatus(STATUS_INVINCIBLE); }
  public boolean isTransparent ()
  { return hurtClock > 0; }
  public boolean isStacked ()
  { return false; }
  protected final byte getWeight ()
  { return hasStatus(STATUS_WEIGHING) ? altWeight : weight; }
  protected final short getHurtClock ()
  { return hurtClock; }
  public void resetHurt ()
  { hurtClock = 0; }
  public void timeoutHurt (Battlefield b)
  {
    // Decrements first and then checks, so a dead lander is removed on the tick its clock reaches
    // zero, taking its equipment along.
    if (hurtClock > 0)
    {
      hurtClock--;
      if (hurtClock == 0 && curLife == 0)
      { deathRemove(b); doomFrom(b); if (isEquipped()) unequip(); }
    }
  }
  protected void deathRemove (Battlefield b)
  {
    // Without a hard landing, meaning under 4 pixels per tick on either axis, off the grid, or
    // over a nonzero tile, the body becomes a plain explosion at its center. Otherwise FallingMark
    // receives the full velocity.
    int gridX = getMidX()/Level.BG_SIZE, gridY = getMidY()/Level.BG_SIZE;
    if ((getSkid() > -4 && getSkid() < 4) || (getJump() > -4 && getJump() < 4) || // If moving too slow to slam into the ground
        gridX < 0 || gridY < 0 || gridX >= b.field[0].length || gridY >= b.field.length || // or not on the field
        b.field[gridY][gridX] != 0) // or not over an empty space
    { b.ready(new Explosion(getMidX(), getMidY())); }
    else
    { FallingMark.explode(this, getSkid(), getJump(), b); }
  }
  public boolean isDefeated ()
  { return getLife() == 0; }
  public void freeze (boolean _f) { if (_f) { setStatus(STATUS_FROZEN); stopMoves(); } else unsetStatus(STATUS_FROZEN); stop(); }
  public void freeze () { freeze(true); }
  public final boolean hasStatus (int st) { return (status & st) != 0; }
  public final void setStatus (int st) { status |= st; }
  public final void unsetStatus (int st) { status &=~st; }
  /**
   * Halving w gives the margin added to each side, so resize(64, 32) widens the box by 32 on both
   * sides and raises its top by 32.
   */
  public void resize (int w, int h) { altWidth = w/2; altHeight = h; setStatus(STATUS_SIZING); }
  public void reweigh (byte wt) { altWeight = wt; setStatus(STATUS_WEIGHING); }
  public int getAltX () { return getX() - altWidth; }
  public int getAltY () { return getY() - altHeight; }
  public int getAltFarX () { return getFarX() + altWidth; }
  public int getAltFarY () { return getFarY(); }
  public short getLife () { return curLife; }
  public short getMaxLife () { return maxLife; }
  /**
   * Clamps at zero: at 60 life, reduceLife(100) leaves 0 rather than a negative value.
   */
  public void reduceLife (short amt) { if (curLife < amt) curLife = 0; else curLife -= amt; }
  public void increaseLife (short amt) { if (curLife + amt > maxLife) curLife = maxLife; else curLife += amt; }
  public boolean getFace () { return facing; }
  /**
   * The weapon is told about every facing change so it can flip with its holder.
   */
  public void setFace (boolean _f) { facing = _f; if (isEquipped()) equipment.faceCorrection(); }
  public int getJump () { return jumping; }
  public int getSkid () { return skidding; }
  public void setJump (int dy) { jumping = dy; }
  public void setSkid (int dx) { skidding = dx; }
  /**
   * Gravity adds 1 per tick until termVel; the overload uses a caller-given cap instead.
   */
  public void falling () { if (jumping < termVel) jumping++; }
  public void falling (int maxVel) { if (jumping < maxVel) jumping++; }
  /**
   * Friction moves horizontal speed 1 toward zero each tick.
   */
  public void slowing () { if (skidding > 0) { skidding--; } else if (skidding < 0) { skidding++; } }
  public int getDescent (Battlefield f)
  {
    // Grounded landers walking along a slope report a descent as well: while not jumping or
    // airborne, the slope tile under the center, or under the center shifted by skid, turns
    // horizontal speed into downward speed. Example: skid +3 over a BG_SLPUL tile returns 3.
    if (getJump() != 0 || hasStatus(STATUS_AIRBORNE)) return getJump();
    int midBelowY = (getY()+getHeight())/Level.BG_SIZE;
    if (midBelowY >= f.field.length) return getJump();
    int col = getMidX()/Level.BG_SIZE;
    if (col < 0 || col >= f.field[0].length) return getJump();
    if ((f.field[midBelowY][col] & Level.BG_SLPUL) != 0 && getSkid() > 0) return getSkid();
    if ((f.field[midBelowY][col] & Level.BG_SLPUR) != 0 && getSkid() < 0) return -getSkid();
    col = (getMidX()+getSkid())/Level.BG_SIZE;
    if (!(col < 0 || col >= f.field[0].length))
    {
      if ((f.field[midBelowY][col] & Level.BG_SLPUL) != 0 && getSkid() > 0) return getSkid();
      if ((f.field[midBelowY][col] & Level.BG_SLPUR) != 0 && getSkid() < 0) return -getSkid();
    }
    return getJump();
  }

  // Copy Ability Handling
  public final int getCopyFlags () { return cpabFlags; }
  /**
   * Every bit of flag must be present, so hasCopyFlag(COPY_SLASH | COPY_WEAPON) is false for a
   * lander holding only COPY_SLASH.
   */
  public final boolean hasCopyFlag (int flag) { return (getCopyFlags()&flag) == flag; }
  public final CopyAbility getCopyAbility ()
  { return copyAbility; }
  public final byte getCopyStrength ()
  { return cpStrength; }

  // Health Handling
  public void defeat (FieldMobile ko, Act defAct, Battlefield b)
  {} // do nothing
  public byte damage (short amt, DreamLander inflictor, Battlefield b)
  { return damage(amt, WT_FULL, inflictor, b); }
  public byte damage (short amt, byte wt, DreamLander inflictor, Battlefield b)
  { return damage(amt, wt, inflictor, CopyAbility.NONE, COPY_NONE, b); }
  public byte damage (short amt, byte attackWeight, DreamLander inflictor, CopyAbility inflictorAbility, int cpFlags, Battlefield b)
  {
    // Checked before canBeHurt, so any positive hurtClock makes the blow miss, even if a subclass
    // overrides canBeHurt.
    if (isTransparent()) return HIT_MISS; // miss attacks if the corpse is blinking, no matter what
    if (canBeHurt(attackWeight))
    {
      // Example: a medium attacker (4) against a heavy target (8) gives 0.5, so a 60-point blow
      // removes 30 and hurtClock becomes 16 * 0.5 = 8.
      float weightAdvantage = weightAdvantage(attackWeight, getWeight());
      hurtClock = (byte)(invincibleTime*weightAdvantage);
      // A target already at zero life still gets hurtClock set and die called again, and the
      // caller learns it was overkill.
      if (isDefeated()) // If the target was killed before it got hurt, return overkill.
      { die(inflictor, inflictorAbility, cpFlags, b); return HIT_OVERKILL; }
      reduceLife((short)(amt*weightAdvantage)); // Depletes a fractional extra of health depending on how great the weight advantage is
      // HIT_DEATH is returned only on the blow that brings life to zero and only when die reports
      // true; subclass overrides of die can return false to fall through to HIT_DAMAGE.
      if (getLife() == 0 && die(inflictor, inflictorAbility, cpFlags, b)) return HIT_DEATH; // Return death on the blow that kills the enemy
      return HIT_DAMAGE;
    }
    else return HIT_BLOCK;
  }
  protected boolean die (DreamLander killer, Battlefield b)
  { return die(killer, CopyAbility.NONE, COPY_NONE, b); }
  protected boolean die (DreamLander killer, CopyAbility inflictorAbility, int cpFlags, Battlefield b)
  {
    reduceLife(getLife()); // die
    stopMoves(); // stop all moves
    // Clean change clears ctrlMem, so keys held at death are not replayed into the walk move.
    moveChangeClean(walkMove); // head out of a locked move
    if (isHolding()) // process and drop all held items
    {
      // Each held item is released into the battlefield before the wheel is rotated.
      for (Iterator<FieldMobile> i = holdIter(); i.hasNext(); ) { FieldMobile hold = i.next(); letGo(hold); hold.readyTo(b); }
      holdCycle();
    } // ensure nothing's held
    setStatus(STATUS_CANTHURT); // can no longer hurt anything
    unequip(b); // drop equipment
    // Dying halves the remaining knockback and doubles velocity, then keeps at least one tick of
    // flyback. hurtClock is capped to it, so flyback 10 becomes 5 and a hurtClock of 8 or 0
    // becomes 5. When that hits zero, timeoutHurt removes the body.
    flyback /= 2; setSkid(getSkid()*2); setJump(getJump()*2);
    if (flyback < 1) flyback = 1; // get some last breaths in any dying kirby
    if (hurtClock > flyback || hurtClock == 0) hurtClock = flyback;
    return true;
  }
  protected void leaveCorpse ()
  { hurtClock = CORPSE_TIME; }
  protected void deathThroes (Battlefield b)
  {
    // The dying lander keeps moving under plain physics while flyback counts down.
    stdMove(b);
    if (flyback > 0) flyback--;
  }

  // Hurt Handling
  public boolean knock (byte cause, int dx, int dy)
  {
    // Returns whether the knock took effect, so callers can tell a blocked knock apart.
    if (canBeKnocked(cause))
    {
      pushback(cause, dx, dy);
      return true;
    }
    return false;
  }
  public void pushback (byte weight, int dx, int dy)
  {
    float weightAdvantage = weightAdvantage(weight, getWeight());
    // Each axis is scaled by weight advantage and clamped to ±32. With full advantage, dx 40
    // becomes 32.
    int _dy = (int)(dy*weightAdvantage);
      if (_dy < -1 << 5) _dy = -1 << 5; if (_dy > 1 << 5) _dy = 1 << 5;
    setJump(_dy);
    int _dx = (int)(dx*weightAdvantage);
      if (_dx < -1 << 5) _dx = -1 << 5; if (_dx > 1 << 5) _dx = 1 << 5;
    setSkid(_dx);
    // Ten ticks of flyback at full advantage, capped at 127 to fit a byte; an advantage of 0.05
    // gives 0, which is raised to 1.
    flyback = (byte)Math.min(0x7F, 10*weightAdvantage);
    if (flyback < 1) flyback = 1;
    // The current move is interrupted and control returns to the walk move only if that move
    // allows it and nothing is held.
    if (moves[ctrlState].canBeKnockedOut() && !isHolding()) moveChange(walkMove);
  }
  public boolean canBeHurt (byte weight)
  { return !isInvincible(); }
  public boolean canBeKnocked (byte weight)
  { return !isInvincible(); }
  /**
   * Only an inhaler at least as heavy as this lander can swallow it.
   */
  public boolean canBeSwallowed (byte weight)
  { return weight >= getWeight(); }
  protected boolean isFlyingBack ()
  { return flyback > 0; }
  /**
   * Frozen landers count as hurting even with no knockback left.
   */
  protected boolean isHurting ()
  { return flyback > 0 || hasStatus(STATUS_FROZEN); }

  // Equipment Handling
  public boolean isEquipped ()
  { return equipment != null; }
  public boolean isEquipped (EquipWeapon weapon)
  { return equipment == weapon; }
  public boolean canEquip ()
  { return getLife() > 0 && !hasStatus(STATUS_FROZEN); }
  public boolean equip (EquipWeapon weapon)
  { if (canEquip()) { equipment = weapon; equipment.equip(); return true; } else return false; }
  public EquipWeapon unequip (Battlefield b)
  { if (isEquipped()) { EquipWeapon weapon = unequip(); b.doom(weapon); return weapon; } else return null; }
  public EquipWeapon unequip ()
  {
    // Clears the field before notifying the weapon, so isEquipped is already false during
    // weapon.unequip().
    EquipWeapon weapon = equipment;
    equipment = null;
    // Inform the equipment it's being unequipped.
    weapon.unequip();
    return weapon;
  }

  // Hold Handling
  public boolean isHolding ()
  { return !holding.isEmpty(); }
  public boolean isHolding (FieldMobile hold)
  { return holding.contains(hold); }
  public void hold (FieldMobile _hold) { holding.add(_hold); }
  public void letGo (FieldMobile _hold) { holding.doom(_hold); }
  public void holdCycle () { holding.rotate(); }
  public Iterator<FieldMobile> holdIter ()
  { return holding.iterator(); }
  public void dumpHold (Battlefield b)
  { for (FieldMobile prop : holding) { if (prop instanceof DreamLander) ((DreamLander)prop).freeze(false); b.ready(prop); letGo(prop); } unsetStatus(STATUS_SHOWHOLD); holdCycle(); }
  public int widestHold ()
  {
    int widest = 0;
    // Returns 0 when nothing is held.
    for (FieldMobile prop : holding) if (prop.getWidth() > widest) widest = prop.getWidth();
    return widest;
  }
  public int tallestHold ()
  {
    int tallest = 0;
    for (FieldMobile prop : holding) if (prop.getHeight() > tallest) tallest = prop.getHeight();
    return tallest;
  }

  // Behavior Handling
  public void machinate (Battlefield b)
  { run(b); }
  /**
   * Order per tick: hurt timer, then falling off the bottom of the field (instant death), then
   * dying physics. After that comes a non-walk move, whose false result or frozen status only lets
   * flyback count down, then knockback physics, and otherwise the walk move. A non-walk move that
   * returns true still lets the walk move or knockback run on the same tick.
   */
  public void run (Battlefield b)
  {
    timeoutHurt(b);
    if (getY() > b.field.length*Level.BG_SIZE) { die(null, b); }
    else if (getLife() == 0) deathThroes(b);
    else if (ctrlState != walkMove && !moves[ctrlState].run(b) || hasStatus(STATUS_FROZEN)) { if (flyback > 0) flyback--; }
    else if (flyback > 0) { stdMove(b); flyback--; }
    else if (!isDefeated()) { moves[walkMove].run(b); }
  }
  public void slated ()
  {
    // Shown held items get the same slate offset before super.slated applies it to the lander, so
    // they move together.
    if (isHolding() && hasStatus(STATUS_SHOWHOLD))
      for (Iterator<FieldMobile> i = holdIter(); i.hasNext(); ) { FieldMobile prop = i.next(); prop.shiftX(slateX); prop.shiftY(slateY); }
    super.slated();
  }

  // Interaction Methods
  public boolean hit (FieldMobile un, int dx, int dy, Battlefield b)
  {
    if (un instanceof DreamLander)
    {
      DreamLander lander = (DreamLander)un;
      // Friends and foes go to separate subclass handlers; a non-lander is never hit.
      return sameSide(lander) ? hitFriend(lander, dx, dy, b) : hitFoe(lander, dx, dy, b);
    }
    return false;
  }
  public boolean canRam (DreamLander un)
  {
    // A ram needs a target not immune to this lander, some damage or weight behind it, and a
    // lander that can still hurt.
    return !un.isRamImmune(this) && (ramDamage > 0 || ramWeight > 0) && !hasStatus(STATUS_CANTHURT);
  }
  protected byte ram (DreamLander un, int dx, int dy, Battlefield b)
  {
    // Knocks vertically only (dx 0), pushing away from this lander's center, before applying
    // damage with the ram weight.
    AttackAct.knock(un, ramWeight, 0, dy, getMidX(), getMidY());
    return un.damage(ramDamage, ramWeight, this, b);
  }
  protected abstract boolean hitFriend (DreamLander un, int dx, int dy, Battlefield b);
  protected abstract boolean hitFoe (DreamLander un, int dx, int dy, Battlefield b);
  public void stop ()
  {
    unsetStatus(STATUS_PUSHWALL|STATUS_AIRBORNE);
    // The current non-walk move is stopped as well as the walk move, then control is forced back
    // to the walk move with held keys cleared.
    moves[walkMove].stop(); if (ctrlState != walkMove) moves[ctrlState].stop(); moveChangeClean(walkMove);
    setJump(0); setSkid(0);
    flyback = 0;
    ctrlMem = 0;
  }
  protected final void stopMoves ()
  {
    // Skips empty slots, since startMoves leaves every slot null until addMove fills it.
    for (byte x = 0; x < moves.length; x++)
      if (moves[x] != null) moves[x].stop();
  }

  // Miscellaneous Methods
  public static final float weightAdvantage (byte attacker, byte defender)
  {
    // Heavier or equal attackers get full effect (1). Lighter ones get their weight ratio, so 2
    // against 8 gives 0.25, and a weightless attacker gives 0.
    return attacker >= defender ? 1 : (float)attacker/(float)defender;
  }
  public boolean isRamImmune (FieldMobile un)
  {
    // While STATUS_RAMPROOF is set, landers and any Extendor that reports it can be damaged or
    // grabbed are blocked. Everything else is blocked only if it is in the ramImmune list.
    return
      (hasStatus(STATUS_RAMPROOF) &&
        ((un instanceof DreamLander) ||
         // allow extendors that can be injured to bypass this status
         (un instanceof Extendor && (((Extendor)un).canBeDamaged() ||
                                     ((Extendor)un).canBeGrabbed(this)))
        )
      )
      || ramImmune.contains(un);
  }
  public final void addRamImmune (FieldMobile un)
  { if (!ramImmune.contains(un)) ramImmune.add(un); }
  public final void unRamImmune (FieldMobile un)
  { ramImmune.remove(un); }
  public final void clearRamImmune ()
  { ramImmune.clear(); }
  public boolean collide (int x, int y, int sx, int sy)
  {
    // While resized, collisions use the enlarged box from the getAlt methods instead of the body.
    if (hasStatus(STATUS_SIZING))
      return collide(getAltX(), getAltY(), getAltFarX(), getAltFarY(), x, y, sx, sy);
    return super.collide(x, y, sx, sy);
  }
  public void stdMove (Battlefield b)
  {
    // Any of the 0x31 bits from travel, or the bottom passing the field's height, stops vertical
    // motion; otherwise gravity applies. At the left or right edge horizontal speed is zeroed;
    // otherwise friction applies.
    if ((travel(getSkid(), getJump(), BOUND_STD, b) & 0x31) != 0) setJump(0);
    else if (getFarY() > b.field.length*Level.BG_SIZE) setJump(0);
    else falling();
    if (getX() < 0 || getFarX() > b.field[0].length*Level.BG_SIZE) setSkid(0);
    else slowing();
  }

  // Control Scheme Configuration and Activation
  protected final void startMoves (byte wordSize)
  { moves = new Act[wordSize]; ctrlMap = new byte[wordSize][KEY_MAX]; ctrlLink = null; }
  protected final void addMove (byte word, Act move, byte up, byte right, byte down, byte left, byte action, byte baseAction, byte copyAction)
  {
    if (ctrlLink != null) throw new RuntimeException("addMove not within startMoves and endMoves");
    moves[word] = move;
    ctrlMap[word][KEY_UP        ] = up;
    ctrlMap[word][KEY_RIGHT     ] = right;
    ctrlMap[word][KEY_DOWN      ] = down;
    ctrlMap[word][KEY_LEFT      ] = left;
    ctrlMap[word][KEY_ACTION    ] = action;
    ctrlMap[word][KEY_BASE_ACTION] = baseAction;
    ctrlMap[word][KEY_COPY_ACTION ] = copyAction;
  }
  protected final void addMove (byte word, Act move, byte up, byte right, byte down, byte left, byte action, byte baseAction)
  { addMove(word, move, up, right, down, left, action, baseAction, ACT_ACOPY); }
  protected final void addStartMove (byte word, Act move)
  { addMove(word, move, word, word, word, word, ACT_AACTN, ACT_ABASE, ACT_ACOPY); }
  protected final void addAltStartMove (byte word, Act move, byte alt)
  { addMove(word, move, word, word, word, word, alt, alt, alt); }
  protected final void addDirMove (byte word, Act move, byte up, byte right, byte down, byte left)
  { addMove(word, move, up, right, down, left, ACT_ANONE, ACT_ANONE, ACT_ANONE); }
  protected final void addDirActMove (byte word, Act move, byte up, byte right, byte down, byte left)
  { addMove(word, move, up, right, down, left, word, word, word); }
  protected final void addDirStdMove (byte word, Act move, byte up, byte right, byte down, byte left)
  { addMove(word, move, up, right, down, left, ACT_AACTN, ACT_ABASE, ACT_ACOPY); }
  protected final void addFlyMove (byte word, Act move, byte alt)
  { addMove(word, move, word, word, ACT_AWALK, word, alt, alt, alt); }
  protected final void addDuckMove (byte word, Act move, byte action)
  { addMove(word, move, ACT_ANONE, ACT_ANONE, word, ACT_ANONE, action, ACT_ABASE, ACT_ACOPY); }
  protected final void addPlummetMove (byte word, Act move)
  { addMove(word, move, ACT_AWALK, word, word, word, ACT_AACTN, ACT_ABASE, ACT_ACOPY); }
  protected final void addPlummetDownMove (byte word, Act move, byte action)
  { addMove(word, move, ACT_AWALK, word, action, word, ACT_AACTN, ACT_ABASE, ACT_ACOPY); }
  protected final void addCompleteMove (byte word, Act move)
  { addMove(word, move, word, word, word, word, word, word, word); }
  protected final void addLockedMove (byte word, Act move)
  { addMove(word, move, ACT_ANONE, ACT_ANONE, ACT_ANONE, ACT_ANONE, ACT_ANONE, ACT_ANONE, ACT_ANONE); }
  protected final void addActionMove (byte word, Act move)
  { addMove(word, move, ACT_ANONE, ACT_ANONE, ACT_ANONE, ACT_ANONE, word, word, word); }
  protected final void addSideMove (byte word, Act move)
  { addMove(word, move, ACT_ANONE, word, ACT_ANONE, word, ACT_ANONE, ACT_ANONE, ACT_ANONE); }
  protected final void addSideActMove (byte word, Act move)
  { addMove(word, move, ACT_ANONE, word, ACT_ANONE, word, word, word, word); }
  protected final void addUpDownMove (byte word, Act move)
  { addMove(word, move, word, ACT_ANONE, word, ACT_ANONE, ACT_ANONE, ACT_ANONE, ACT_ANONE); }
  protected final void addUpActMove (byte word, Act move)
  { addMove(word, move, word, ACT_ANONE, ACT_ANONE, ACT_ANONE, word, word, word); }
  protected final void addUpDownActMove (byte word, Act move)
  { addMove(word, move, word, ACT_ANONE, word, ACT_ANONE, word, word, word); }
  protected final void addAdjustableMove (byte word, Act move, byte adjuster)
  { addMove(word, move, ACT_ANONE, adjuster, ACT_ANONE, adjuster, word, word, word); }
  protected final void addAdjustingMove (byte word, Act move, byte adjuster)
  { addMove(word, move, ACT_ANONE, word, ACT_ANONE, word, adjuster, adjuster, adjuster); }
  protected final void endMoves () { endMoves(null); }
  protected final void endMoves (byte[] action) { endMoves(null, action); }
  protected final void endMoves (byte[] base, byte[] action) { endMoves(base, action, null); }
  protected final void endMoves (byte[] base, byte[] action, byte[] copy)
  {
    // A base move stands in for unset action and copy moves before the links are computed.
    if (baseMove != -1) { if (actnMove == -1) actnMove = baseMove; if (copyMove == -1) copyMove = baseMove; }
    // ctrlLink[x][y] becomes true when some key in state x leads to slot y, either directly or
    // through a placeholder. Placeholders count as: ACT_ABASE for the base move; ACT_ACOPY for the
    // copy move or slots in copy; ACT_AACTN for the action or base move or slots in action;
    // ACT_AWALK for the walk move or slots in the first array.
    ctrlLink = new boolean[ctrlMap.length][];
    for (byte x = 0; x < ctrlMap.length; x++)
    {
      ctrlLink[x] = new boolean[ctrlMap.length];
      for (byte y = 0; y < ctrlMap.length; y++) ctrlLink[x][y] = false;
    }
    for (byte x = 0; x < ctrlMap.length; x++)
    {
      for (byte y = 0; y < ctrlMap.length; y++)
      {
        for (byte z = 0; z < ctrlMap[x].length; z++)
        {
          if (ctrlMap[x][z] == y) { ctrlLink[x][y] = true; continue; } else
          {
            switch (ctrlMap[x][z])
            {
              case ACT_ABASE:
                if (y == baseMove) ctrlLink[x][y] = true;
                break;
              case ACT_ACOPY:
                if (y == copyMove) ctrlLink[x][y] = true; else if (copy != null)
                {
                  for (byte q = 0; q < copy.length; q++) if (copy[q] == y) { ctrlLink[x][y] = true; break; }
                }
                break;
              case ACT_AACTN:
                if (y == actnMove || y == baseMove) ctrlLink[x][y] = true; else if (action != null)
                {
                  for (byte q = 0; q < action.length; q++) if (action[q] == y) { ctrlLink[x][y] = true; break; }
                }
                break;
              case ACT_AWALK:
                if (y == walkMove) ctrlLink[x][y] = true; else if (base != null)
                {
                  for (byte q = 0; q < base.length; q++) if (base[q] == y) { ctrlLink[x][y] = true; break; }
                }
                break;
              default: break;
            }
          }
        }
      }
    }
  }
  public final void setWalkMove (byte id) { walkMove = id; }
  /**
   * The copy move follows the base move only while it was still equal to it.
   */
  public final void setBaseMove (byte id) { if (copyMove == baseMove) setCopyMove(id); baseMove = id; }
  public final void setCopyMove (byte id) { copyMove = id; }
  public final void setActionMove (byte id) { actnMove = id; }
  /**
   * Holding something counts as using a move even in the walk state.
   */
  public final boolean isUsing () { return ctrlState != walkMove || isHolding(); }
  public final boolean isUsing (byte move) { return ctrlState == move; }
  public final boolean isUsing (Act base) { return moves[ctrlState] == base; }
  public boolean isHitting ()
  { return moves[ctrlState] instanceof RamAction; }
  public final byte getControl () { return ctrlState; }
  /**
   * The switch happens only if the current move agrees to stop; held keys are then replayed into
   * the new move.
   */
  public final void moveChange (byte move) { if (move != ctrlState && moves[ctrlState].stop()) transferMove(move); }
  /**
   * Sets bit 4, the KEY_ACTION bit, so transferMove replays an action press into the new move.
   */
  public final void moveChangeAct (byte move) { if (move != ctrlState && moves[ctrlState].stop()) { ctrlMem |= 0x10; transferMove(move); } }
  /**
   * Switches without replaying held keys, clearing ctrlMem.
   */
  public final void moveChangeClean (byte move) { if (move != ctrlState && moves[ctrlState].stop()) { ctrlState = move; ctrlMem = 0; } }
  /**
   * Switches without asking the current move to stop.
   */
  protected final void moveChangeSimul (byte move) { if (move != ctrlState) transferMove(move); }
  public final void unlock () { if (ctrlState != walkMove) transferMove(walkMove); }
  protected final void transferMove (byte move)
  {
    ctrlState = move;
    // For each remembered key whose column in the new state points back at the new move, and only
    // if that move can be used, keyDown is replayed on it. Frozen landers replay nothing.
    if (!hasStatus(STATUS_FROZEN) && ctrlMem != 0x00)
    {
      for (byte x = 0; x < KEY_MAX; x++)
      {
        if ((ctrlMem & (1 << x)) != 0)
        {
          if (ctrlMap[move][x] == move && moves[move].canBeUsed()) moves[move].keyDown(x);
        }
      }
    }
  }
  public final void keyDown (int index)
  {
    // Placeholders are already resolved here, so key is a slot number or ACT_ANONE.
    byte key = getControlKey(index);
    if (key == ACT_ANONE) ctrlMem |= 1 << index; else
    {
      if (!hasStatus(STATUS_FROZEN))
      {
        // The current move is stopped unless the target state has a key leading back to it.
        if (!ctrlLink[key][ctrlState]) moves[ctrlState].stop();
        if (moves[key].canBeUsed())
        {
          // The key stays remembered only if the move accepted it. A move that cannot be used
          // keeps the key remembered and leaves the state unchanged.
          if (moves[key].keyDown(index)) ctrlMem |= 1 << index; else ctrlMem &= ~(1 << index);
        } else { ctrlMem |= 1 << index; return; }
      }
      // Frozen landers skip the move calls but still change state.
      if (ctrlState != key) transferMove(key); else ctrlMem |= 1 << index;
    }
  }
  public final void keyUp (int index)
  {
    byte key = getControlKey(index);
    // The release is always recorded, but only a mapped move is told about it.
    ctrlMem &= ~(1 << index);
    if (key != ACT_ANONE) moves[key].keyUp(index);
  }
  private final byte getControlKey (int key)
  {
    int actKey;
    switch (key)
    {
      // Map columns are relative to facing: facing LEFT swaps the left and right keys, so the
      // KEY_RIGHT column always means the facing direction.
      case KEY_LEFT:
        actKey = getFace()?KEY_LEFT:KEY_RIGHT; break;
      case KEY_RIGHT:
        actKey = getFace()?KEY_RIGHT:KEY_LEFT; break;
      default:
        actKey = key;
    }
    // Placeholders resolve to the current slots at press time, so changing walk, base, action or
    // copy moves changes mapping without editing ctrlMap.
    switch (ctrlMap[ctrlState][actKey])
    {
      case ACT_ABASE:
        return baseMove;
      case ACT_ACOPY:
        return copyMove;
      case ACT_AACTN:
        return actnMove;
      case ACT_AWALK:
        return walkMove;
    }
    return ctrlMap[ctrlState][actKey];
  }

  // Graphics Methods
  public void draw (Graphics g, ImageObserver io, int sX, int sY)
  {
    // Skips every fourth tick while hurtClock is positive to blink, except for a corpse between 80
    // and 560 ticks, which is drawn steadily. When hurtClock is 0 the lander is always drawn.
    if ((hurtClock&0x03) != 0x03 || (getLife() == 0 && hurtClock < CORPSE_DETONATE && hurtClock > CORPSE_UNBLINK))
    {
      RelativeImage img = getDisplay();
      if (img != null) img.drawImage(g, getX(), getY(), sX, sY);
    }
    // Shown held items are drawn after the lander, on top of it.
    if (isHolding() && hasStatus(STATUS_SHOWHOLD))
      for (Iterator<FieldMobile> i = holdIter(); i.hasNext(); ) i.next().draw(g, io, sX, sY);
  }
  protected abstract RelativeImage getDisplay ();
  protected void regimg (boolean load) {} // register or unregister images, if applicable
  public RegisteredAudio getSound (byte id)
  { return null; }
  public byte getMoveDisplay ()
  {
    byte disp = moves[getControl()].getDisplay();
    // A move whose display is 0 falls back to slot 0's display.
    return disp == 0x00 ? moves[0x00].getDisplay() : disp;
  }
  public byte getEquipmentHandle ()
  { return -1; } // no handle by default
  protected final MeleeActionState[] buildEquipmentHandles (EquipmentHandle[] handle, EquipmentSpin[] spin)
  {
    // Each handle picks its spin frame by orient and is offset by the frame's origin; handle and
    // spin entries must line up, with orient a valid spin index.
    MeleeActionState[] msa = new MeleeActionState[handle.length];
    for (byte x = 0; x < msa.length; x++)
      msa[x] = new MeleeActionState(spin[handle[x].orient].width, spin[handle[x].orient].height,
          handle[x].x-spin[handle[x].orient].x, handle[x].y-spin[handle[x].orient].y, spin[handle[x].orient].img);
    return msa;
  }

  // Attack Method
  public abstract boolean spend (short sp, Act move); // a move uses a given amount of energy to cause an effect
}

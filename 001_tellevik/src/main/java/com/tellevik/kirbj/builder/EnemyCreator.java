/*
 * Describes one enemy for level building. Chained direction, speed, orientation and start options
 * build a flag word. make reflectively constructs the enemy from its (x, y, flags) constructor,
 * then builds a watcher of genType with the enemy as first argument and registers it on the stage.
 * Slot 0 of genParam is reserved for the enemy and refilled on every make.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Baddie;
import com.tellevik.kirbj.Battlefield;

public class EnemyCreator extends TypeCreator {
  protected Object[] genParam;
  private int flags;
  private final int x, y;
  protected final Class<?> genType;
  protected final Class<?> makeType;

  /**
   * genParam is copied one slot to the right; with paramLen above 1 the trailing slots stay null
   * and are typed as Object by classListerize.
   */
  protected EnemyCreator(Class<?> makeType, Class<?> enemy, int startX, int baseY, Class<?> genType, int paramLen, Object... genParam) {
    super(enemy);
    flags = 0;
    x = startX;
    y = baseY;
    this.makeType = makeType;
    this.genType = genType;
    this.genParam = new Object[genParam.length + paramLen];
    System.arraycopy(genParam, 0, this.genParam, 1, genParam.length);
    this.genParam[0] = null;
  }

  protected EnemyCreator(Class<?> enemy, int startX, int baseY, Class<?> genType, int paramLen, Object... genParam) {
    this(Baddie.class, enemy, startX, baseY, genType, paramLen, genParam);
  }

  public EnemyCreator(Class<?> foe, int startX, int baseY, Class<?> genType, Object... genParam) {
    this(foe, startX, baseY, genType, 1, genParam);
  }

  public final EnemyCreator left() {  return force(Baddie.CF_DIR_LEFT, Baddie.CF_DIR_MASK); }
  public final EnemyCreator right() { return force(Baddie.CF_DIR_RIGHT, Baddie.CF_DIR_MASK); }
  public final EnemyCreator away() {  return force(Baddie.CF_DIR_AWAY, Baddie.CF_DIR_MASK); }

  public final EnemyCreator up() {   return force(Baddie.CF_VDIR_UP, Baddie.CF_VDIR_MASK); }
  public final EnemyCreator down() { return force(Baddie.CF_VDIR_DOWN, Baddie.CF_VDIR_MASK); }

  public final EnemyCreator slow() {  return force(Baddie.CF_SPD_SLOW, Baddie.CF_SPD_MASK); }
  public final EnemyCreator fast() {  return force(Baddie.CF_SPD_FAST, Baddie.CF_SPD_MASK); }
  public final EnemyCreator stationary() { return force(Baddie.CF_SPD_STAT, Baddie.CF_SPD_MASK); }

  public final EnemyCreator horizontal() { return force(Baddie.CF_ORIENT_HOR, Baddie.CF_ORIENT_MASK); }
  public final EnemyCreator vertical() {   return force(Baddie.CF_ORIENT_VERT, Baddie.CF_ORIENT_MASK); }

  public final EnemyCreator run() {  return force(Baddie.CF_INIT_RUN, Baddie.CF_INIT_MASK); }

  private final EnemyCreator flag(int set) {
    flags |= set;
    return this;
  }

  /**
   * Clears the masked bits, then sets only those bits of set that fall inside the mask, so each
   * option group holds one choice; e.g. flags 0b0110, mask 0b0011, set 0b0001 gives 0b0101.
   */
  private final EnemyCreator force(int set, int mask) {
    flags = (flags & ~mask) | (set & mask);
    return this;
  }

  protected Baddie makeFoe() throws Exception {
    return makeFoe(type);
  }

  protected Baddie makeFoe(Class<?> foe) throws Exception {
    return (Baddie)foe.getConstructor(Integer.TYPE, Integer.TYPE, Integer.TYPE).newInstance(x, y, flags);
  }

  protected void make(Battlefield stage) throws Exception {
    genParam[0] = makeFoe();
    Class[] genPlist = GenericCreator.classListerize(genParam);
    // The first parameter type is forced to makeType, so genType's constructor must declare that
    // type, not the enemy's concrete class.
    genPlist[0] = makeType;
    stage.add(this, (Watcher)genType.getConstructor(genPlist).newInstance(genParam));
    // Clearing slot 0 means the creator keeps no reference to the enemy between makes.
    genParam[0] = null;
  }
}

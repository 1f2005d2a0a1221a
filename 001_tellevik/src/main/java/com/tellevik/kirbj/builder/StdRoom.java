/*
 * StdRoom collects a room's creators through chained add calls and runs them when the stage enters
 * the room. Static builder flags set by prize(), chain() and butch() change where the next
 * addCreator call puts its creator: into the last PrizeCreator, into that holder with the new
 * creator becoming the next holder, or into the current ButchCreator. The flags and the last prize
 * and butch holders are static, so every room shares them, and each constructor resets them
 * through cleanUp. Tile coordinates are scaled to pixels with Level.BG_SIZE. enter creates each
 * listed creator the stage allows, and leave hands the refused ones to the stage in one batch.
 */
package com.tellevik.kirbj.builder;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.ChainedBag;
import com.tellevik.kirbj.Changexplosion;
import com.tellevik.kirbj.DialogueBox;
import com.tellevik.kirbj.GoodGuy;
import com.tellevik.kirbj.Item;
import com.tellevik.kirbj.Level;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.Room;
import com.tellevik.kirbj.portal.Portal;
import com.tellevik.kirbj.portal.StarDoor;

import java.util.Iterator;
import java.util.LinkedList;

public class StdRoom extends Room {
  
  /**
   * Bit set of pending builder modes: BUILDER_PRIZE, BUILDER_CHAIN and BUILDER_BUTCH each stay set
   * until addCreator consumes them.
   */
  private static int BUILDER = 0;
  private static final int BUILDER_PRIZE = 0b01;
  private static final int BUILDER_CHAIN = 0b10;
  private static final int BUILDER_BUTCH = 0b100;
  // Tracks last created instance of PrizeCreator interface
  private static PrizeCreator PRIZER = null;
  // Tracks last created ButchCreator
  private static ButchCreator BUTCH = null;
  
  // Creation lists
  private LinkedList<Creator> inhab = new LinkedList<Creator>();
  
  public StdRoom(byte[][] structure, short[] terrmap, short panorama, RegisteredAudio audio, short[][] coords){
    super(structure, terrmap, panorama, audio, coords);
    // Clears flags and holders left over from building an earlier room, so a prize() or butch()
    // from that room cannot redirect this room's first creator.
    cleanUp();
  }
  public StdRoom(byte[][] structure, short[] terrmap, short panorama, RegisteredAudio audio, int x, int y){
    this(structure, terrmap, panorama, audio, new short[][]{{(short)x, (short)y}});
  }
  public StdRoom(byte[][] structure, short[] terrmap, short panorama, RegisteredAudio audio, int x, int y, Creator[] creators){
    this(structure, terrmap, panorama, audio, new short[][]{{(short)x, (short)y}}, creators);
  }
  public StdRoom(byte[][] structure, short[] terrmap, short panorama, RegisteredAudio audio, short[][] coords, Creator[] creators){
    this(structure, terrmap, panorama, audio, coords);
    
    // Creators are added in array order, so any PrizeCreator among them becomes the holder for
    // later prize() or chain() calls.
    for(int i=0; i<creators.length; i++)
      addCreator(creators[i]);
  }
  
  ////////////////////
  // Builder Pattern
  ///////////////////
  public static final void cleanUp(){
    BUILDER = 0;
    BUTCH = null;
    PRIZER = null;
  }
  
  //////////////////////
  // Dialogue utilities
  /////////////////////
  public final void addDialogue(Object... txts){
    addDialogue((short)0, txts);
  }
  
  public final void addDialogue(short wait, Object... txts){
    addDialogue(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, wait, txts);
  }
  
  public final void addDialogue(int x, int y, Object... txts){
    // Expands the point to a 3x3 tile region with (x, y) at its centre.
    addDialogue(x-1, y-1, x+1, y+1, (short)0, txts);
  }
  
  public final void addDialogue(int x1, int y1, int x2, int y2, short wait, Object... txts){
    // Tiles become inclusive pixel bounds: with tile size S, a box from tile 2 to tile 2 spans
    // pixels 2S to 3S-1, which covers the whole last tile.
    addGenerator(DialogueBox.class, txts
      , DialogueGenerator.class, wait
      , x1*Level.BG_SIZE, y1*Level.BG_SIZE
      , (x2+1)*Level.BG_SIZE-1, (y2+1)*Level.BG_SIZE-1
      );
  }
  
  public final void addDialogueSequence(int width, Object... dialogues){
    addCreator(new DialoguesCreator(width, dialogues));
  }
  
  ////////////////////////////
  // Interrupt utilities
  ///////////////////////////
  /** Instant interrupts */
  public final void addInterruptCreator(Battlefield.Interrupt i){
    addInterruptCreator(i, null);
  }
  
  public final void addInterruptCreator(Battlefield.Interrupt i, short wait){
    addInterruptCreator(i, null, wait);
  }
  
  public final void addInterruptCreator(Battlefield.Interrupt i, Object args){
    addInterruptCreator(i, args, (short)0);
  }
  
  public final void addInterruptCreator(Battlefield.Interrupt i, Object arg, short wait){
    addCreator(new InterruptCreator(i, arg, wait));
  }
  
  /** Persistent interrupts */
  public final void addInterrupt(int x, int y, Battlefield.Interrupt i){
    addInterrupt(x, y, i, null);
  }
  
  public final void addInterrupt(int x, int y, Battlefield.Interrupt i, short wait){
    addInterrupt(x, y, i, null, wait);
  }
  
  public final void addInterrupt(int x, int y, Battlefield.Interrupt i, Object arg){
    addInterrupt(x, y, i, arg, (short)0);
  }
  
  public final void addInterrupt(int x, int y, Battlefield.Interrupt i, Object arg, short wait){
    addInterrupt(x-1, y-1, x+1, y+1, i, arg, wait);
  }
  
  public final void addInterrupt(int x1, int y1, int x2, int y2, Battlefield.Interrupt i, Object arg, short wait){
    // Uses the same inclusive conversion as addDialogue: the end is (x2+1)*S-1, so the right and
    // bottom tiles are fully covered.
    addCreator(new InterruptGeneratorCreator(i, arg, wait, x1*Level.BG_SIZE, y1*Level.BG_SIZE, (x2+1)*Level.BG_SIZE-1, (y2+1)*Level.BG_SIZE-1));
  }
  
  public final void addFixCameraInterrupt(int x, int y){
    addFixCameraInterrupt(x, y, x, y);
  }
  
  public final void addFixCameraInterrupt(int x1, int y1, int x2, int y2){
    // The trigger is the 3x3 tiles around (x1, y1), while the camera bounds use (x2+1)*S with no
    // -1, so those ends point one pixel past the last tile.
    addInterrupt(x1, y1, Battlefield.Interrupt.FIXCAMERA, new int[]{x1*Level.BG_SIZE, y1*Level.BG_SIZE, (x2+1)*Level.BG_SIZE, (y2+1)*Level.BG_SIZE});
  }
  
  public final void addUnfixCameraInterrupt(){
    // Sends the FIXCAMERA interrupt with Battlefield.UNFIXCAMERA as its argument instead of a
    // bounds array.
    addInterruptCreator(Battlefield.Interrupt.FIXCAMERA, Battlefield.UNFIXCAMERA);
  }
  
  public final void addEndDialogueInterrupt(){
    addEndDialogueInterrupt((short)0);
  }
  
  public final void addEndDialogueInterrupt(short wait){
    addInterruptCreator(Battlefield.Interrupt.DIALOGUE, wait);
  }
  
  public final void addCutSceneInterrupt(byte cutscene, short wait){
    addInterruptCreator(Battlefield.Interrupt.CUTSCENE, new Byte(cutscene), wait);
  }
  
  public final void addCutSceneInterrupt(byte cutscene){
    addCutSceneInterrupt(cutscene, (short)0);
  }
  
  //////////////////////
  // Inhabitant methods
  //////////////////////
  protected final Creator addCreator(Creator creator){
    // The chain flag is checked before the prize flag, so if both are set, only chain is used and
    // cleared, and prize carries over to the next call.
    if((BUILDER & BUILDER_CHAIN) != 0){
      BUILDER &= ~BUILDER_CHAIN;
      if(PRIZER != null){
        // The creator joins the holder's prizes before its type is checked, so a rejected chain
        // creator is already attached when the exception is thrown.
        PRIZER.addPrize(creator);
        if(creator instanceof PrizeCreator){
          // Each chained creator becomes the new holder, so prize() then chain() calls build a
          // nested series of rewards.
          PRIZER = (PrizeCreator) creator;
        }else{
          throw new RuntimeException("Attempting to chain an unprizable creator!");
        }
      }else{
        throw new RuntimeException("Adding prize to unprizable creator!");
      }
    }else if((BUILDER & BUILDER_PRIZE) != 0){
      BUILDER &= ~BUILDER_PRIZE;
      if(PRIZER != null){
        // The holder stays the same here, so repeated prize() calls attach several prizes to one
        // holder.
        PRIZER.addPrize(creator);
      }else{
        throw new RuntimeException("Adding prize to unprizable creator!");
      }
    }else{
      if((BUILDER & BUILDER_BUTCH) != 0){
        BUTCH.add(creator);
      }else{
        // Only this branch adds to inhab, so prizes and butch members are reached only through
        // their holders and never directly by enter or leave.
        inhab.add(creator);
      }
      if(creator instanceof PrizeCreator){
        // In the plain branch, any PrizeCreator, including one added under butch, becomes the
        // target of later prize() and chain() calls.
        PRIZER = (PrizeCreator) creator;
      }
    }
    
    // Butch is cleared after every branch, so a single butch() affects exactly one addCreator
    // call.
    if((BUILDER & BUILDER_BUTCH) != 0){
      BUILDER &= ~BUILDER_BUTCH;
    }
    return creator;
  }
  
  /////////
  // Prize
  ////////
  public final StdRoom prize(){
    // Returns this so the flag can be set inline, as in prize().addCreator(...).
    BUILDER |= BUILDER_PRIZE;
    return this;
  }
  
  ///////
  // Chain
  ////////
  public final StdRoom chain(){
    BUILDER |= BUILDER_CHAIN;
    return this;
  }
  
  ////////
  // Butch
  ///////
  public final StdRoom butch(){
    BUILDER |= BUILDER_BUTCH;
    return this;
  }
  
  private static final Object[] prependCoords(int x, int y, Object... add){
    // Places a thing at 37 pixels into tile x and on the bottom pixel row of tile y: with tile
    // size S, tile (2, 3) becomes (2S+37, 4S-1).
    return prependAnyCoords((x*Level.BG_SIZE)+37, Level.BG_SIZE-1+(y*Level.BG_SIZE), add);
  }
  
  private static final Object[] prependAnyCoords(int x, int y, Object... add){
    // The result is the two coordinates followed by the add array: (10, 20, {a, b}) gives {10, 20,
    // a, b}.
    Object[] ret = new Object[add.length+2];
    ret[0] = x;
    ret[1] = y;
    System.arraycopy(add, 0, ret, 2, add.length);
    return ret;
  }
  
  public final EnemyCreator addEnemy(Class<?> enemyType, int x, int y, Object... params){
    return addEnemy(enemyType, EnemyCreator.class
      , EnemyGenerator.class, x, y, params);
  }
  
  public final EnemyCreator addEnemy(Class<?> enemyType, Class<?> creatorType, Class<?> generatorType, int x, int y, Object... params){
    EnemyCreator c;
    try{
      // Looks up a constructor taking (Class, int, int, Class, Object[]); the extra parameters go
      // in as one array, and position uses the same offset as prependCoords.
      c = (EnemyCreator) (creatorType
        .getConstructor(new Class[]{Class.class, int.class, int.class, Class.class, Object[].class})
        .newInstance(new Object[]{
          enemyType, (x*Level.BG_SIZE)+37, Level.BG_SIZE-1+(y*Level.BG_SIZE), generatorType, params}));
    }catch(Exception e){
      // Any lookup or construction failure is printed, and the method returns null without adding
      // anything or changing the builder flags.
      System.err.println("addEnemy had bad type.");
      e.printStackTrace();
      return null;
    }
    
    if((BUILDER & BUILDER_BUTCH) != 0){
      // Butching needs a prior addButch, which sets BUTCH; increase() is called before addCreator
      // puts the enemy into BUTCH.
      if(BUTCH == null) throw new RuntimeException("Butching without a butch creator!");
      BUTCH.increase();
      
      // Butched prizing enemies get a null prize, added directly rather than through the prize
      // flag.
      if(c instanceof PrizeCreator)
        ((PrizeCreator)c).addPrize(null);
    }
    
    addCreator(c);
    return c;
  }
  
  public final EnemyCreator addDelayedRewarder(Class<?> enemyType, int x, int y){
    return addDelayedRewarder(enemyType, x, y, (byte)0x50);
  }
  
  /**
   * The time-out byte is passed as the enemy's only parameter.
   */
  public final EnemyCreator addDelayedRewarder(Class<?> enemyType, int x, int y, byte timeOut){
    return addRewardingEnemy(enemyType, x, y, timeOut);
  }
  
  public final EnemyCreator addRewardingEnemy(Class<?> enemyType, int x, int y, Object... parms){
    return addEnemy(enemyType, PrizingEnemyCreator.class
      , PrizingEnemyGenerator.class, x, y, parms);  
  }
  
  public final EnemyCreator addBurstInRewarder(Class<?> enemyType, int x, int y, Object... parms){
    return addEnemy(enemyType, PrizingEnemyCreator.class
      , BurstInRewarderGenerator.class, x, y, parms);  
  }
  
  public final EnemyCreator addBoss(Class<?> enemyType, int x, int y, Object... parms){
    return addEnemy(enemyType, PrizingEnemyCreator.class
      , BossGenerator.class, x, y, parms);
  }
  
  public final EnemyCreator addBoss(Class<?> enemyType, int bossx1, int bossy1, int bossx2, int bossy2, Object... parms){
    // The switch tile is the bottom-right tile of the boss area, (bossx2, bossy2).
    return addBoss(enemyType, bossx2, bossy2, bossx1, bossy1, bossx2, bossy2, parms);
  }
  
  public final EnemyCreator addBoss(Class<?> enemyType, int switchx, int switchy, int bossx1, int bossy1, int bossx2, int bossy2, Object... parms){
    // Nesting the two prepends makes the parameters {x1*S, y1*S, (x2+1)*S-1, (y2+1)*S-1,
    // parms...}, which is the boss area in inclusive pixels ahead of the caller's values.
    return addEnemy(enemyType, PrizingEnemyCreator.class, BossGenerator.class, switchx, switchy
      , prependAnyCoords((bossx1*Level.BG_SIZE), (bossy1*Level.BG_SIZE)
      , prependAnyCoords((bossx2+1)*Level.BG_SIZE-1, (bossy2+1)*Level.BG_SIZE-1 
        , parms)));
  }
  
  public final Creator addButch(int x, int y){
    return addButch(x, y, x, y);
  }
  
  public final Creator addButch(int x1, int y1, int x2, int y2){
    return addButch(x1, y1, x2, y2, Watcher.ONCEPERVISIT);
  }
  
  public final Creator addButch(int x1, int y1, int x2, int y2, byte reward){
    // The new ButchCreator becomes the static target for later butch() adds and is added like any
    // other creator.
    BUTCH = new ButchCreator(reward, x1*Level.BG_SIZE, y1*Level.BG_SIZE, (x2+1)*Level.BG_SIZE-1, (y2+1)*Level.BG_SIZE-1);
    return addCreator(BUTCH);
  }
  
  public final Creator addBag(int x, int y, Object... items){
    // The bag sits at the left edge of the tile right of x and the top of tile y, not at the
    // offset prependCoords uses.
    return addCreator(new InstantCreator(ChainedBag.class, prependAnyCoords((x+1)*Level.BG_SIZE, y*Level.BG_SIZE, items)));
  }
  
  public final Creator addSignal(Object sig){
    return addCreator(new SignalCreator(sig));
  }
  
  public final Creator addPlayer(GoodGuy good, int x, int y, boolean facingLeft){
    return addCreator(new PlayerCreator(good, (x*Level.BG_SIZE)+37, Level.BG_SIZE-1+(y*Level.BG_SIZE), facingLeft));
  }
  
  public final Creator addWait(short timeToWait){
    return addWatch(WaitWatcher.class, timeToWait);
  }
  
  public final Creator addDeathWatch(){
    return addWatch(DeathWatcher.class);
  }
  
  public final Creator addFlagWatch(byte flag){
    return addWatch(FlagWatcher.class, flag);
  }
  
  public final Creator ifCondition(ConditionCreator condition){
    return addCreator(condition);
  }
  
  public final Creator addItem(int x, int y, Object... params){
    return addItem(Item.class, x, y, params);
  }
  
  public final Creator addItem(Class type, int x, int y, Object... params){
    // Items are generated with Watcher.ONCEPERPLAY as the generation parameter.
    return addGenerator(type, prependCoords(x, y, params), ItemGenerator.class, Watcher.ONCEPERPLAY);
  }
  
  public final Creator addReward(int x, int y, Object... params){
    return addReward(Item.class, x, y, params);
  }
  
  public final Creator addReward(Class type, int x, int y, Object... params){
    return addReward(type, (byte)6, x, y, params);
  }
  
  public final Creator addReward(Class type, byte wait, int x, int y, Object... params){
    // Sets the prize flag itself, so the reward always goes to the last PrizeCreator and throws if
    // there is none; the short form uses a wait of 6.
    return prize().addCreator(new BurstCreator(type, wait, prependCoords(x, y, params)));
  }
  
  //////////////////////////
  // Doorway/Portal methods
  //////////////////////////
  public final Creator addDoor(int x, int y, Object... params){
    return addDoor(Portal.class, x, y, params);
  }
  
  public final Creator addDoor(Class type, int x, int y, Object... params){
    // If the prize flag is pending, the door becomes a reward of the current holder; addReward
    // sets and uses up that flag itself.
    return (BUILDER & BUILDER_PRIZE) == 0
      ? addInstant(type, prependCoords(x, y, params))
      : addReward(type, x, y, params);
  }
  
  public final Creator addDoor(byte flag, int x, int y, Object... params){
    return addDoor(flag, StarDoor.class, Portal.class, x, y, params);
  }
  
  public final Creator addDoor(byte flag, Class prize, int x, int y, Object... params){
    return addDoor(flag, prize, Portal.class, x, y, params);
  }
  
  public final Creator addDoor(byte flag, Class prize, Class door, int x, int y, Object... params){
    return addDual(prize, door, flag, x, y, params);
  }
  
  public final Creator addMapChange(int x1, int y1, int x2, int y2, byte[][] structure){
    // Pairs the new structure with the room's existing terrmap.
    return addMapChange(x1, y1, x2, y2, new Object[]{structure, terrmap});
  }
  
  public final Creator addMapChange(int x1, int y1, int x2, int y2, Object... tilemaps){
    return addMapChange(Changexplosion.class, x1, y1, x2, y2, tilemaps);
  }
  
  public final Creator addMapChange(Class animation, int x1, int y1, int x2, int y2, Object... tilemaps){
    // Both corners pass through prependCoords, so the parameters are {x1*S+37, (y1+1)*S-1,
    // x2*S+37, (y2+1)*S-1, tilemaps...}.
    return addInstant(animation, prependCoords(x1, y1, prependCoords(x2, y2, tilemaps)));
  }
  
  public final Creator addDual(Class first, Class second, byte flag, int x, int y, Object... params){
    return addDual(first, second, flag, prependCoords(x, y, params));
  }
  
  public final Creator addDual(Class first, Class second, byte flag, Object... params){
    return addCreator(new DualCreator(first, second, flag, params));
  }
  
  //////////////////////////////////////
  // Base Creator methods
  /////////////////////////////////////
  public final Creator addInstant(Class thing, int x, int y, Object... params){
    return addInstant(thing, prependCoords(x, y, params));
  }
  
  public final Creator addInstant(Class thing, Object... params){
    return addCreator(new InstantCreator(thing, params));
  }
  
  public final Creator addGenerator(Class type, Object[] paramsAtCreation, Class generatorType, Object... paramsAtGeneration){
    return addCreator(new GeneratorCreator(type, paramsAtCreation, generatorType, paramsAtGeneration));
  }
  
  public final Creator addWatch(Class watchType, Object... params){
    return addCreator(new WatchCreator(watchType, params));
  }
  
  // On entry
  @Override
  public void enter(Battlefield stage){
    Creator c;
    // Walks only inhab, and the stage decides per creator whether it may create now.
    Iterator<Creator> iter = inhab.iterator();
    while(iter.hasNext()){
      c = iter.next();
      if(stage.canCreate(c)){
        c.create(stage);
      }
    }
    // Called once, after every listed creator has been offered.
    stage.gen.rotate();
  }
  
  // On Leave
  @Override
  public void leave(Battlefield stage){
    Creator c;
    LinkedList<Creator> gone;
    Iterator<Creator> iter;
    
    gone = new LinkedList<Creator>();
    // Collects the creators the stage now refuses, so ceaseCreating gets them in a single call and
    // is skipped when there are none.
    iter = inhab.iterator();
    while(iter.hasNext()){
      c = iter.next();
      if(!stage.canCreate(c)){
        gone.add(c);
      }
    }
    
    if(!gone.isEmpty()){
      stage.ceaseCreating(gone);
    }
  }
  
  // On registration of room
  @Override
  public void register(boolean reward){
  }
}

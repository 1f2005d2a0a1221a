/*
 * Sets up a complete game on top of StdKirbyJ: the title and menu setup, one extra menu button, a
 * seven-room level, an opening animation, a closing credits scene and the list of images to
 * register. startGame and the MENU_EASY branch of mouseInteract both end in startGameAs, each with
 * a different player character. startGameAs stores that character in sprite, rebuilds bgimg and
 * stage from scratch, and only then calls super.startGame and changeScene. cutscene later reads
 * sprite back to put the chosen character's name into the credits. registerImagery passes one load
 * flag to each character class used here and to each image constant, with super.registerImagery
 * called first.
 */
package com.tellevik.kirbj.gamepack.savetday;

import com.tellevik.kirbj.DialogueBox;
import com.tellevik.kirbj.FilePathImage;
import com.tellevik.kirbj.GoodGuy;
import com.tellevik.kirbj.KirbyJ;
import com.tellevik.kirbj.Level;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;
import com.tellevik.kirbj.ResourceAudio;
import com.tellevik.kirbj.ResourceImage;
import com.tellevik.kirbj.StdKirbyJ;
import com.tellevik.kirbj.charpack.bogg.CookiesItem;
import com.tellevik.kirbj.charpack.bogg.SqueakyBogg;
import com.tellevik.kirbj.charpack.galbo.Galbo;
import com.tellevik.kirbj.charpack.gooey.Gooey;
import com.tellevik.kirbj.charpack.gordo.Gordo;
import com.tellevik.kirbj.charpack.moogong.Moogong;
import com.tellevik.kirbj.charpack.mrpumpkin.MrPUmpkin;
import com.tellevik.kirbj.charpack.tookey.Tookey;
import com.tellevik.kirbj.charpack.wizzer.Wizzer;
import com.tellevik.kirbj.gui.AddAnimation;
import com.tellevik.kirbj.gui.Animation;
import com.tellevik.kirbj.gui.DialogAnimation;
import com.tellevik.kirbj.gui.DoomAnimation;
import com.tellevik.kirbj.gui.EventSkipAnimation;
import com.tellevik.kirbj.gui.EventWaitAnimation;
import com.tellevik.kirbj.gui.FadeAnimation;
import com.tellevik.kirbj.gui.FadeFixtureAnimation;
import com.tellevik.kirbj.gui.FadeInFixtureAnimation;
import com.tellevik.kirbj.gui.FixedImage;
import com.tellevik.kirbj.gui.FixedRect;
import com.tellevik.kirbj.gui.GroupAnimation;
import com.tellevik.kirbj.gui.MenuElement;

import java.awt.Color;

/**
 * Apart from titleMusic, the per-game state this class writes (sprite, bgimg, stage) lives in
 * fields that are not declared in this class, so startGameAs assigns them without declaring them.
 */
public class SaveTday extends StdKirbyJ {
  
  /**
   * Button id shared by the MenuElement added in showMenu and the test in mouseInteract, and both
   * must use this one value. Any id equal to it is handled by this class and never reaches
   * super.mouseInteract.
   */
  private static final byte MENU_EASY =  1; //Cheating Selection
  
   /**
    * These constants are static, so they are built once when the class loads and shared by every
    * game started from it. Each one is used in bgimg or a dialogue call and also registered in
    * registerImagery, so removing or renaming one means editing both places.
    */
   public static final RelativeImage BGIMG_SKY =             new FilePathImage("bg/ice/panorama.gif");
   /**
    * BGIMG_SKY and this image are the last two entries of bgimg, after all the tile images.
    */
   public static final RelativeImage BGIMG_CAVE =            new FilePathImage("bg/grass/cavebg.jpg");
   /**
    * Appears twice in a row near the end of bgimg, so two neighbouring positions in that array
    * hold this same object.
    */
   public static final RelativeImage IMG_TTOPPED =           new FilePathImage("bg/ice/topped.gif");
   public static final RelativeImage IMG_TTOPONLY =          new FilePathImage("bg/ice/floatingledge.gif");
   public static final RelativeImage IMG_TPILLAR =           new FilePathImage("bg/ice/pillar.gif");
   /**
    * The sixteen grass block pieces from here down to IMG_TGBLOCKSING take only a path. In bgimg
    * each of them is followed by IMG_TBLOCK.
    */
   public static final RelativeImage IMG_TGBLOCKT =          new FilePathImage("bg/grass/block_top.gif");
   public static final RelativeImage IMG_TGBLOCKL =          new FilePathImage("bg/grass/block_left.gif");
   public static final RelativeImage IMG_TGBLOCKR =          new FilePathImage("bg/grass/block_right.gif");
   public static final RelativeImage IMG_TGBLOCKB =          new FilePathImage("bg/grass/block_bottom.gif");
   public static final RelativeImage IMG_TGBLOCKM =          new FilePathImage("bg/grass/block_middle.gif");
   public static final RelativeImage IMG_TGBLOCKLT =         new FilePathImage("bg/grass/block_corner_tl.gif");
   public static final RelativeImage IMG_TGBLOCKLB =         new FilePathImage("bg/grass/block_corner_bl.gif");
   public static final RelativeImage IMG_TGBLOCKRT =         new FilePathImage("bg/grass/block_corner_tr.gif");
   public static final RelativeImage IMG_TGBLOCKRB =         new FilePathImage("bg/grass/block_corner_br.gif");
   public static final RelativeImage IMG_TGBLOCKSQL =        new FilePathImage("bg/grass/block_short_l.gif");
   public static final RelativeImage IMG_TGBLOCKSQM =        new FilePathImage("bg/grass/block_short_m.gif");
   public static final RelativeImage IMG_TGBLOCKSQR =        new FilePathImage("bg/grass/block_short_r.gif");
   public static final RelativeImage IMG_TGBLOCKTHT =        new FilePathImage("bg/grass/block_thin_t.gif");
   public static final RelativeImage IMG_TGBLOCKTHM =        new FilePathImage("bg/grass/block_thin_m.gif");
   public static final RelativeImage IMG_TGBLOCKTHB =        new FilePathImage("bg/grass/block_thin_b.gif");
   public static final RelativeImage IMG_TGBLOCKSING =       new FilePathImage("bg/grass/block_single.gif");
   /**
    * The three ledge pieces appear early in bgimg. Only IMG_TGLEDGEM and IMG_TGLEDGER are followed
    * there by IMG_TBLOCK; IMG_TGLEDGEL is not.
    */
   public static final RelativeImage IMG_TGLEDGEL =          new FilePathImage("bg/grass/grass_ledge_l.gif");
   public static final RelativeImage IMG_TGLEDGEM =          new FilePathImage("bg/grass/grass_ledge_m.gif");
   public static final RelativeImage IMG_TGLEDGER =          new FilePathImage("bg/grass/grass_ledge_r.gif");
   /**
    * In bgimg the pillar pieces sit in the order left, middle, right, each followed by IMG_TBLOCK.
    * registerImagery lists them as left, right, middle, and that order makes no difference there.
    */
   public static final RelativeImage IMG_TGPILLARL =         new FilePathImage("bg/grass/grass_pillar_l.gif");
   public static final RelativeImage IMG_TGPILLARM =         new FilePathImage("bg/grass/grass_pillar_m.gif");
   public static final RelativeImage IMG_TGPILLARR =         new FilePathImage("bg/grass/grass_pillar_r.gif");
   /**
    * Along with IMG_TGGRASS on the next line, this is the only constant built with two extra int
    * arguments (-20,-48 here and -40,-55 for the grass). All the other images use the one-argument
    * path constructor.
    */
   public static final RelativeImage IMG_TGFLOWER =          new FilePathImage("bg/grass/flower.gif",-20,-48);
   public static final RelativeImage IMG_TGGRASS =           new FilePathImage("bg/grass/grass.gif",-40,-55);
   /**
    * The five talk images from here on are not tiles and never appear in bgimg. They are handed to
    * DialogueBox constructors in intro and to addDialogueSequence in the last room as the picture
    * drawn with a line of text.
    */
   public static final RelativeImage IMG_CHEFTALK =          new FilePathImage("cheftalk.gif"); // = \"Kawasaki\" sprite.
   public static final RelativeImage IMG_DARKTALK =          new FilePathImage("darktalk.gif"); // = The Dark Matter Blob.
   public static final RelativeImage IMG_DEDEDETALK =        new FilePathImage("dededetalk.gif"); // = King Dedede sprite.
   public static final RelativeImage IMG_OMETONTALK =        new FilePathImage("ometontalk.gif"); // = Beta Ometon Sprite.
   public static final RelativeImage IMG_MKTALK =            new FilePathImage("noodletalk.gif"); // = EDGY. Meta-Knight Sprite.
    
  //-- Sounds
   private RegisteredAudio titleMusic = new RegisteredAudio("music/walkingintheair.mid");
  
    /** Required. */
    protected void customInit() {
      // One positional call: three title/menu images, four ints, the pause image with two ints,
      // the game-over image with two ints, titleMusic, a second audio, and two colors. Because
      // several arguments share a type, swapping two ints still compiles but moves things on
      // screen. titleMusic is the same object that intro later passes to playMIDI.
      setControls(new ResourceImage(SaveTday.class, "title.gif"),
                  new ResourceImage(SaveTday.class, "boggunselect.gif", -25,-5),
                  new ResourceImage(SaveTday.class, "boggselect.gif",    -20,-10),
                  200,
                  250,
                  30,
                  75,
                  new FilePathImage("stdpause.gif"),
                  300,
                  217,
                  new FilePathImage("stdgameover.gif"),
                  250,
                  186,
                  titleMusic,
                  new ResourceAudio(SaveTday.class, "ukraniancarol.mid"),
                  Color.blue,
                  Color.red);
    } //end customInit method
  
    /**
     * The extra element's x is getWidth()-230 and its width is 200, so its right side ends 30
     * pixels from the right border. On an 800-wide window it spans x 570 to 770, at y 75 with
     * height 250. Its two ResourceImages, unselected and selected, carry different offsets.
     */
    protected void showMenu(){
      // The inherited menu is built first, so the MenuElement below is added only after
      // super.showMenu returns.
      super.showMenu();
    //Add cheat goo selection.
      addStaticGraphic(new MenuElement(getWidth()-230, 75, 200, 250, MENU_EASY, new ResourceImage(SaveTday.class, "gooeyunselect.gif",-8,-10), new ResourceImage(SaveTday.class, "gooeyselect.gif",40,-45)));
    }


    /** Required. */
    protected void startGame() {
      // Default character, built with 0, 0 and 360. The MENU_EASY branch in mouseInteract uses the
      // same three values with Gooey, so the two characters start from identical constructor
      // arguments.
      startGameAs(new SqueakyBogg(0,0, (short) 360));
    } 
    
    /**
     * Builds the whole level for one run, in this order: player, background table, seven rooms
     * with their contents, then the inherited start and the first scene change. It creates a new
     * Level and a new bgimg array on every call, so nothing from an earlier call's rooms is
     * carried over in those fields.
     */
    private void startGameAs(GoodGuy sprite) {
      // Assigned first and never changed later in this method. cutscene reads this value through
      // sprite.getName(), so the credits name whichever character the last call received.
      this.sprite = sprite;
      
      //-Init Music
      RegisteredAudio levelMusic   = new RegisteredAudio("music/gourmet.mid");
      
      // One 55-entry table shared by all seven rooms. Its length is also passed to addRoom as a
      // short, so adding or removing entries here changes that count for every room at once.
      short[] blockFlags = new short[] {0, 2048, 0, 4, 4, 2052, 4, 2052, 15, 2063, 15, 2063, 0, 2048, 0, 2048, 0, 2048,
                                        15, 2063, 15, 2063, 0, 2048, 15, 2063, 15, 2063, 15, 2063, 15, 2063, 15, 2063,
                                        15, 2063, 15, 2063, 15, 2063, 15, 2063, 15, 2063, 15, 2063, 15, 2063, 0, 2048,
                                        8196, 10244, 8196, 8207, 10255};
      
      // 63 entries starting with null. From IMG_TGLEDGEM through IMG_TTOPONLY each tile image is
      // followed by IMG_TBLOCK. The list then ends with IMG_TTOPPED twice, IMG_TBLOCK and the two
      // backgrounds. Entries are found by position, so inserting one shifts the index of every
      // later entry.
      bgimg = new RelativeImage[] {
                     null,           IMG_TBLOCK,
         IMG_TGFLOWER,       IMG_TGLEDGEL,     IMG_TGLEDGEM,      IMG_TBLOCK,     IMG_TGLEDGER,        IMG_TBLOCK,
             IMG_TGBLOCKLT,       IMG_TBLOCK,   IMG_TGBLOCKRT,        IMG_TBLOCK,    IMG_TGPILLARL,        IMG_TBLOCK,  IMG_TGPILLARM,        IMG_TBLOCK,   IMG_TGPILLARR,        IMG_TBLOCK,     IMG_TGBLOCKL,        IMG_TBLOCK,
          IMG_TGBLOCKR,        IMG_TBLOCK,     IMG_TGGRASS,        IMG_TBLOCK,   IMG_TGBLOCKTHT,         IMG_TBLOCK,   IMG_TGBLOCKTHM,        IMG_TBLOCK,  IMG_TGBLOCKTHB,        IMG_TBLOCK,   IMG_TGBLOCKLB,        IMG_TBLOCK,   IMG_TGBLOCKRB,        IMG_TBLOCK,     IMG_TGBLOCKSING,        IMG_TBLOCK,
          IMG_TGBLOCKT,         IMG_TBLOCK,   IMG_TGBLOCKM,        IMG_TBLOCK,   IMG_TGBLOCKB,        IMG_TBLOCK,  IMG_TGBLOCKSQL,         IMG_TBLOCK,   IMG_TGBLOCKSQM,        IMG_TBLOCK,    IMG_TGBLOCKSQR,        IMG_TBLOCK,      IMG_TPILLAR,        IMG_TBLOCK,  IMG_TTOPONLY,        IMG_TBLOCK,
                   IMG_TTOPPED,         IMG_TTOPPED,         IMG_TBLOCK,
                   BGIMG_SKY,          BGIMG_CAVE};
      //----------BUILD THE LEVELS.
      stage = new Level();
         // First room: 16 rows of 64 bytes each, passed with the shared flags, their count,
         // levelMusic and a two-pair short array. For the spawns that follow, every x value is
         // below 64 and every y value below 16. The cookies item at 63,0 has the largest x.
         stage.addRoom(new byte[][] {{0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0},
                                     {0, 3, 4, 4, 4, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 9, 11},
                                     {0, 12, 14, 14, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 19, 21},
                                     {0, 12, 14, 14, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 22, 0, 0, 0, 0, 25, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 19, 21},
                                     {0, 12, 14, 14, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 4, 6, 0, 0, 0, 0, 27, 9, 11, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 19, 21},
                                     {0, 12, 14, 14, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 13, 15, 17, 1, 0, 0, 0, 29, 31, 33, 35, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 11, 1, 1, 1, 19, 21},
                                     {0, 12, 14, 14, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 12, 14, 16, 0, 0, 0, 0, 9, 37, 37, 37, 11, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 19, 21, 1, 1, 1, 19, 21},
                                     {0, 12, 14, 14, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 12, 14, 16, 3, 4, 4, 6, 19, 39, 39, 39, 21, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 31, 33, 1, 1, 1, 19, 21},
                                     {0, 12, 14, 14, 14, 16, 0, 0, 0, 0, 0, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 12, 14, 16, 12, 14, 14, 16, 19, 39, 39, 39, 21, 3, 4, 4, 6, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 8, 10, 8, 36, 36, 37, 11, 1, 1, 1, 19, 21},
                                     {0, 12, 14, 14, 14, 16, 0, 0, 0, 0, 8, 10, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 12, 14, 16, 12, 14, 14, 16, 19, 39, 39, 39, 21, 12, 14, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 18, 20, 18, 38, 38, 39, 21, 1, 1, 1, 19, 21},
                                     {0, 12, 14, 14, 14, 16, 0, 0, 8, 10, 18, 20, 0, 0, 0, 8, 36, 36, 36, 36, 36, 36, 36, 36, 10, 12, 14, 14, 16, 19, 39, 39, 39, 21, 12, 14, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 18, 20, 30, 40, 40, 41, 33, 1, 1, 1, 19, 21},
                                     {8, 36, 36, 36, 36, 36, 36, 10, 18, 20, 18, 20, 0, 0, 0, 18, 38, 38, 38, 38, 38, 38, 38, 38, 20, 12, 14, 14, 16, 31, 41, 41, 41, 33, 12, 14, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, 10, 18, 20, 0, 0, 0, 1, 1, 1, 1, 1, 19, 21},
                                     {18, 38, 38, 38, 38, 38, 38, 20, 18, 20, 18, 20, 0, 0, 0, 18, 38, 38, 38, 38, 38, 38, 38, 38, 20, 12, 14, 14, 16, 1, 1, 1, 1, 1, 12, 14, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 18, 20, 18, 20, 0, 0, 0, 1, 1, 1, 0, 1, 19, 21},
                                     {18, 38, 38, 38, 38, 38, 38, 20, 18, 20, 18, 20, 0, 0, 0, 18, 38, 38, 38, 38, 38, 38, 38, 38, 20, 12, 14, 14, 16, 1, 1, 1, 1, 1, 12, 14, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 18, 20, 18, 20, 0, 0, 0, 23, 1, 1, 1, 1, 19, 21},
                                     {18, 38, 38, 38, 38, 38, 38, 20, 18, 20, 18, 20, 0, 0, 0, 30, 40, 40, 40, 40, 40, 40, 40, 40, 32, 12, 14, 14, 16, 1, 1, 1, 23, 1, 12, 14, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 18, 20, 18, 20, 8, 36, 36, 37, 37, 37, 37, 11, 19, 21},
                                     {18, 38, 38, 38, 38, 38, 38, 20, 18, 20, 18, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 12, 14, 16, 12, 14, 14, 16, 9, 37, 37, 37, 11, 12, 14, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 6, 18, 20, 18, 20, 18, 38, 38, 39, 39, 39, 39, 21, 19, 21}},
                                         blockFlags,
                                         (short) blockFlags.length,
                                         levelMusic, 
                                         new short[][] {{4,10},{56,13}});
                        // addEnemy returns an object, and some spawns chain left(), right(),
                        // vertical() or horizontal() onto it while others, like the next line,
                        // chain nothing. Every addEnemy and addItem call in this class passes an
                        // empty Object[] as its last argument.
                        stage.room().addEnemy(Galbo.class,      23,9, new Object[0]).left();
                        stage.room().addEnemy(Tookey.class,     17,9, new Object[0]);
                        stage.room().addEnemy(Tookey.class,     9,9, new Object[0]).left();
                        // Three vertical Gordo spawns share y 7 and step x by 3 (40, 43, 46). The
                        // three Wizzer spawns further down reuse those same x values at y 2.
                        stage.room().addEnemy(Gordo.class,      40,7, new Object[0]).vertical();
                        stage.room().addEnemy(Gordo.class,      43,7, new Object[0]).vertical();
                        stage.room().addEnemy(Gordo.class,      46,7, new Object[0]).vertical();
                        // The only Gordo in this room chained with horizontal(). The other four
                        // use vertical().
                        stage.room().addEnemy(Gordo.class,      60,12, new Object[0]).horizontal();
                        // The only door in this room. Its argument is cast to byte because a bare
                        // 1 in an Object[] would be boxed as an Integer, not a Byte.
                        stage.room().addDoor(55, 13, new Object[] {(byte) 1}); 
                        // The spawns are not grouped by type or position. Tookey and Wizzer calls
                        // are spread through the block, and that affects only the order of the
                        // calls.
                        stage.room().addEnemy(Tookey.class,     11,8, new Object[0]);
                        stage.room().addEnemy(Wizzer.class,     40,2, new Object[0]);
                        stage.room().addEnemy(Wizzer.class,     43,2, new Object[0]);
                        stage.room().addEnemy(Wizzer.class,     46,2, new Object[0]);
                        stage.room().addEnemy(Gordo.class,      31,2, new Object[0]).vertical();
                        stage.room().addEnemy(Tookey.class,     54,7, new Object[0]); 
                        // The only item in this room; the third room adds two more and no other
                        // room has any.
                        stage.room().addItem(CookiesItem.class,  63,0, new Object[0]);
                        stage.room().addEnemy(Wizzer.class,     19,4, new Object[0]); 
                        stage.room().addEnemy(Galbo.class,      23,3, new Object[0]); 

         // Second room: 25 rows of 11 bytes each. Each x used by the spawns and doors below is
         // under 11, and each y is under 25; the doors at y 23 have the largest y.
         stage.addRoom(new byte[][] {{40,40,40,40,40,40,40,40,40,40,40},
                                         {10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8},
                                         {20, 0, 0, 0, 3,24, 6, 0, 0, 3,18},
                                         {20, 6, 0, 0,12,26,16, 0, 0,12,18},
                                         {20,16, 0, 0,12,26,16, 0, 0,12,18},
                                         {20, 6, 0, 0,12,26,16, 0, 0, 3,18},
                                         {20,16, 0, 0, 3,26, 6, 0, 0,12,18},
                                         {20,16, 0, 0,12,26,16, 0, 0,12,18},
                                         {20,16, 0, 0,12,26,16, 0, 0,12,18},
                                         {20, 6, 0, 0, 3,26, 6, 0, 0, 3,18},
                                         {20,16, 0, 0,12,26,16, 0, 0,12,18},
                                         {20,16, 0, 0,12,26,16, 0, 0,12,18},
                                         {20, 6, 0, 0, 3,26, 6, 0, 0, 3,18},
                                         {20,16, 0, 0,12,26,16, 0, 0,12,18},
                                         {20,16, 0, 0,12,26,16, 0, 0,12,18},
                                         {20, 6, 0, 0, 3,26, 6, 0, 0, 3,18},
                                         {20,16, 0, 0,12,26,16, 0, 0,12,18},
                                         {20,16, 0, 0,12,26,16, 0, 0,12,18},
                                         {20, 6, 0, 0, 3,26, 6, 0, 0, 3,18},
                                         {20,16, 0, 0,12,26,16, 0, 0,12,18},
                                         {20,16, 0, 0,12,26,16, 0, 0,12,18},
                                         {20, 6, 0, 0, 3,26, 6, 0, 0, 3,18},
                                         {20,16, 0, 0,12,26,16, 0, 0,12,18},
                                         {20,16, 0, 0,12,28,16, 0, 0,12,18},
                                         {36,36,36,36,36,36,36,36,36,36,36}}, 
                                         blockFlags,
                                         (short) (blockFlags.length+1),
                                         levelMusic, 
                                         new short[][] {{3,23},{7,23}});
                        // The Wizzers form two columns. At x 4 they face left at y 5, 11 and 17;
                        // at x 6 they face right at y 8, 14 and 20. The two sets are offset by
                        // three rows.
                        stage.room().addEnemy(Wizzer.class, 4,5,  new Object[0]).left();
                        stage.room().addEnemy(Wizzer.class, 4,11, new Object[0]).left();
                        stage.room().addEnemy(Wizzer.class, 4,17, new Object[0]).left();
                        stage.room().addEnemy(Wizzer.class, 6,8,  new Object[0]).right();
                        stage.room().addEnemy(Wizzer.class, 6,14, new Object[0]).right();
                        stage.room().addEnemy(Wizzer.class, 6,20, new Object[0]).right();
                        // The Tookeys also form two columns. At x 9 they face left at y 4, 11 and
                        // 17; at x 1 they face right at y 20, 14, 8 and 2, listed from bottom to
                        // top.
                        stage.room().addEnemy(Tookey.class, 9,4, new Object[0]).left();
                        stage.room().addEnemy(Tookey.class, 9,11, new Object[0]).left();
                        stage.room().addEnemy(Tookey.class, 9,17, new Object[0]).left();
                        stage.room().addEnemy(Tookey.class, 1,20, new Object[0]).right();
                        stage.room().addEnemy(Tookey.class, 1,14, new Object[0]).right();
                        stage.room().addEnemy(Tookey.class, 1,8, new Object[0]).right();
                        stage.room().addEnemy(Tookey.class, 1,2, new Object[0]).right();
                        // Single horizontal Gordo at 5,1, near the top row, away from the two
                        // Tookey columns.
                        stage.room().addEnemy(Gordo.class,  5,1, new Object[0]).horizontal();
                        // Two doors side by side on y 23, at x 4 and x 6. The first carries two
                        // bytes (0 and 1) and the second carries one (2), each boxed as Byte by
                        // its cast.
                        stage.room().addDoor(4, 23, new Object[] {(byte) 0, (byte) 1});
                        stage.room().addDoor(6, 23, new Object[] {(byte) 2});
         // Third room, and the largest: 35 rows of 42 bytes each. Every spawn, item and door below
         // stays within those bounds; for example the door at 17,32 sits near the bottom.
         stage.addRoom(new byte[][] {{32, 30, 40, 40, 40, 40, 40, 40, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 33, 31},
                                     {10, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 25, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 9},
                                     {20, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 27, 1, 25, 43, 45, 45, 47, 25, 1, 1, 1, 19},
                                     {20, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 43, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 47, 25, 1, 1, 1, 27, 1, 27, 0, 1, 1, 1, 27, 1, 1, 1, 19},
                                     {21, 43, 45, 45, 45, 45, 45, 45, 45, 45, 45, 47, 25, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 1, 27, 1, 1, 1, 27, 1, 29, 43, 47, 1, 1, 27, 1, 1, 1, 19},
                                     {21, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 27, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 27, 1, 1, 1, 27, 1, 1, 1, 1, 1, 1, 27, 1, 1, 1, 19},
                                     {21, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 27, 1, 1, 43, 45, 45, 45, 45, 45, 45, 45, 47, 1, 1, 27, 1, 1, 1, 29, 43, 45, 45, 45, 45, 47, 29, 1, 1, 1, 19},
                                     {21, 0, 1, 43, 45, 45, 45, 45, 47, 25, 1, 1, 29, 1, 1, 25, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 29, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 19},
                                     {21, 1, 1, 25, 1, 1, 1, 1, 1, 27, 1, 1, 1, 1, 1, 27, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 1, 19},
                                     {21, 1, 1, 27, 1, 1, 1, 1, 1, 27, 1, 1, 1, 1, 1, 27, 43, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 19},
                                     {21, 1, 1, 27, 1, 1, 1, 1, 1, 29, 1, 1, 1, 1, 1, 27, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 19},
                                     {21, 1, 1, 27, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 27, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 19},
                                     {21, 1, 1, 27, 1, 43, 45, 45, 45, 45, 45, 45, 45, 45, 47, 27, 1, 1, 1, 1, 1, 1, 43, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 47, 25, 1, 1, 1, 1, 19},
                                     {21, 1, 1, 27, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 27, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 27, 1, 1, 1, 1, 19},
                                     {21, 1, 1, 29, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 27, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 29, 1, 1, 1, 1, 19},
                                     {21, 1, 1, 43, 45, 45, 45, 45, 45, 45, 45, 47, 25, 1, 1, 27, 1, 1, 1, 43, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 47, 1, 43, 47, 19},
                                     {21, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 27, 1, 1, 27, 1, 1, 1, 25, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 19},
                                     {21, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 27, 1, 0, 27, 1, 1, 1, 27, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 19},
                                     {21, 43, 45, 45, 45, 45, 45, 45, 45, 47, 1, 1, 27, 1, 1, 27, 1, 1, 1, 27, 1, 1, 1, 25, 43, 45, 45, 45, 47, 25, 1, 1, 1, 1, 1, 1, 25, 1, 1, 1, 1, 19},
                                     {21, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 29, 1, 1, 27, 1, 1, 1, 27, 1, 1, 1, 27, 1, 1, 1, 1, 1, 27, 1, 1, 1, 1, 1, 1, 29, 1, 1, 1, 1, 19},
                                     {21, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 43, 45, 47, 27, 1, 1, 1, 27, 1, 1, 1, 27, 1, 1, 1, 1, 1, 27, 1, 1, 43, 45, 45, 45, 47, 1, 1, 1, 1, 19},
                                     {21, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 27, 1, 1, 1, 27, 1, 1, 1, 27, 1, 1, 1, 1, 1, 29, 1, 1, 25, 1, 1, 1, 43, 45, 45, 45, 47, 19},
                                     {21, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 27, 1, 1, 1, 27, 1, 1, 1, 27, 1, 1, 1, 1, 1, 1, 1, 1, 27, 1, 1, 1, 1, 1, 1, 1, 1, 19},
                                     {21, 1, 1, 1, 25, 43, 45, 45, 45, 45, 45, 45, 45, 45, 47, 29, 1, 1, 1, 27, 1, 1, 1, 27, 0, 1, 1, 1, 1, 1, 1, 1, 29, 1, 1, 1, 1, 1, 1, 1, 1, 19},
                                     {21, 0, 1, 1, 27, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 27, 1, 1, 1, 29, 43, 45, 45, 45, 45, 45, 45, 45, 47, 1, 1, 1, 25, 1, 1, 1, 1, 19},
                                     {21, 1, 1, 1, 27, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 27, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 27, 1, 1, 0, 1, 19},
                                     {21, 1, 1, 1, 29, 43, 45, 45, 45, 47, 25, 1, 1, 1, 1, 1, 1, 1, 1, 29, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 29, 1, 1, 35, 1, 19},
                                     {21, 1, 1, 1, 1, 1, 1, 1, 1, 1, 27, 1, 1, 1, 1, 1, 1, 43, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 47, 1, 1, 1, 1, 19},
                                     {21, 1, 1, 1, 1, 1, 1, 1, 1, 1, 27, 1, 1, 1, 1, 1, 1, 25, 1, 1, 1, 1, 1, 1, 35, 1, 1, 1, 1, 35, 1, 1, 1, 1, 1, 1, 25, 1, 1, 1, 1, 19},
                                     {21, 1, 1, 1, 1, 1, 1, 1, 1, 1, 27, 1, 1, 1, 1, 1, 0, 29, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 29, 1, 1, 1, 1, 19},
                                     {21, 43, 45, 45, 45, 45, 47, 1, 1, 1, 27, 1, 1, 1, 1, 43, 45, 47, 1, 1, 1, 1, 35, 1, 1, 1, 1, 0, 1, 1, 1, 35, 1, 1, 1, 1, 1, 1, 1, 35, 1, 19},
                                     {21, 1, 1, 1, 1, 1, 1, 1, 1, 1, 29, 1, 1, 1, 1, 25, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 9, 11, 1, 1, 1, 1, 1, 1, 1, 1, 25, 1, 1, 1, 1, 19},
                                     {33, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 29, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 31, 33, 1, 1, 1, 1, 1, 1, 1, 1, 29, 1, 1, 1, 1, 31},
                                     {11, 9, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 11, 45}},
                                         blockFlags,
                                         (short) (blockFlags.length+1),
                                         levelMusic, 
                                         new short[][] {{2,3},{20,32}});
                        // In this room the doors are added before any enemy, unlike the first two
                        // rooms. That changes only the order of the calls.
                        stage.room().addDoor(17,32, new Object[] {(byte)3});
                        stage.room().addDoor(1,3, new Object[] {(byte)1,(byte)1});
                        // Four Gordo spawns mix the two chained directions: two use vertical() (at
                        // 17,25 and 1,7) and two use horizontal() (at 28,8 and 21,26).
                        stage.room().addEnemy(Gordo.class,   17,25, new Object[0]).vertical();
                        stage.room().addEnemy(Gordo.class,   28,8, new Object[0]).horizontal();
                        stage.room().addEnemy(Gordo.class,   21,26, new Object[0]).horizontal(); 
                        stage.room().addEnemy(Gordo.class,   1,7,  new Object[0]).vertical();
                        // Galbo spawns appear with and without chained calls. The ones at 24,23
                        // and 16,29 get right() and left(); the others chain nothing.
                        stage.room().addEnemy(Galbo.class,   6,3, new Object[0]);
                        stage.room().addEnemy(Wizzer.class,  1,24, new Object[0]).right();
                        stage.room().addEnemy(Galbo.class,   10,11, new Object[0]);
                        stage.room().addEnemy(Galbo.class,   38,8, new Object[0]);
                        stage.room().addEnemy(Wizzer.class,  32,13, new Object[0]);
                        stage.room().addEnemy(Wizzer.class,  39,25, new Object[0]);
                        stage.room().addEnemy(Galbo.class,   24,23, new Object[0]).right();
                        stage.room().addEnemy(Galbo.class,   16,29, new Object[0]).left();
                        stage.room().addEnemy(Galbo.class,   27,30, new Object[0]);
                        
                        // Though set off by a blank line, this Wizzer and the two items still
                        // follow the same addRoom call as the rest of this block.
                        stage.room().addEnemy(Wizzer.class,  19,4, new Object[0]);
                        // Two cookies items in this room, at 14,17 and 33,3.
                        stage.room().addItem(CookiesItem.class, 14,17, new Object[0]);
                        stage.room().addItem(CookiesItem.class, 33,3, new Object[0]);
         // Fourth room: 13 rows of 36 bytes each. The largest x used below is 30 and the largest y
         // is 8.
         stage.addRoom(new byte[][] {{12, 14, 14, 14, 14, 14, 16, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 43, 45, 45, 45, 47, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                                     {12, 14, 14, 14, 14, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                                     {12, 14, 14, 14, 14, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                                     {12, 14, 14, 14, 14, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                                     {12, 14, 14, 14, 14, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                                     {12, 14, 14, 14, 14, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, 0},
                                     {12, 14, 14, 14, 14, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, 0},
                                     {3, 4, 4, 5, 5, 5, 7, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, 0},
                                     {12, 14, 14, 14, 14, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                                     {12, 14, 14, 14, 14, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0},
                                     {12, 14, 14, 14, 14, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                                     {12, 14, 14, 14, 14, 14, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0},
                                     {12, 14, 14, 14, 14, 14, 16, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}},
                                         blockFlags,
                                         (short) (blockFlags.length),
                                         levelMusic, 
                                         new short[][] {{4,6},{30,4}});
                        // Three vertical Gordos along y 1 at x 19, 21 and 23, two apart. A fourth
                        // vertical Gordo at 13,1 is added further down.
                        stage.room().addEnemy(Gordo.class,  19,1,  new Object[0]).vertical();
                        stage.room().addEnemy(Gordo.class,  21,1,  new Object[0]).vertical();
                        stage.room().addEnemy(Gordo.class,  23,1,  new Object[0]).vertical();
                        // Door pair for this room: 30,6 carries the single byte 4, and 3,6 below
                        // carries the two bytes 2 and 1.
                        stage.room().addDoor(30,6, new Object[] {(byte)4});
                        stage.room().addDoor(3,6, new Object[] {(byte)2,(byte)1});
                        // Four Tookeys along y 6. The one at x 0 faces right; the others at x 6,
                        // 10 and 14, spaced four apart, chain no direction.
                        stage.room().addEnemy(Tookey.class,  0,6,  new Object[0]).right();
                        stage.room().addEnemy(Tookey.class,  6,6,  new Object[0]);
                        stage.room().addEnemy(Tookey.class,  10,6, new Object[0]);
                        stage.room().addEnemy(Tookey.class,  14,6, new Object[0]);
                        stage.room().addEnemy(Gordo.class,  13,1,  new Object[0]).vertical();
                        stage.room().addEnemy(Wizzer.class,  27,8, new Object[0]);
                        stage.room().addEnemy(Galbo.class,  22,7, new Object[0]);
                        stage.room().addEnemy(Galbo.class,  18,7, new Object[0]);
        // Fifth room: 14 rows of 25 bytes each. Here the two-pair short array is written on the
        // same line as levelMusic, but it is the same argument as in the rooms above.
        stage.addRoom(new byte[][] {{0,0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,0},         
                                  {0,0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,0},     
                                  {0,0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,0},   
                                  {0,0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,0},    
                                  {0,0,50,50,52,50,50,50,52, 50,50,50,52,50,50,50,52,50,50,50,52,50,50,50,50}, 
                                  {0,0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,0},     
                                  {0,0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,0},         
                                  {50,50,50,50,52, 50,50,50,52, 50,50,50,52, 50,50,50,52, 50,50,50,52, 50,50,0,0},
                                  {0,0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,0},
                                  {0,0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,0},
                                  {0,0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,0},
                                  {0,0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,53,53,53,53,53,53},
                                  {0,0,0,0,48, 0,0,0,48, 0,0,0,48, 0,0,53,53,53,53,48,48,48,48,48,48},
                                  {53,53,53,53,53,53,53,53,53,53,53,53,53,53,53,48,48,48,48,48,48,48,48,48,48}},
                    blockFlags,
                    (short) (blockFlags.length),
                    levelMusic, new short[][] {{22,3},{2,12}});
                    // Door at 23,3 with the two bytes 3 and 1. This room's second door, at 1,12,
                    // is added after the MrPUmpkin spawns.
                    stage.room().addDoor(23,3, new Object[] {(byte)3,(byte)1});
                    stage.room().addEnemy(Wizzer.class,  0,6,      new Object[0]).right(); 
                    stage.room().addEnemy(Wizzer.class,  24,10,    new Object[0]).left();
                    // Seven MrPUmpkin spawns: x 8 and 16 at y 4, x 20, 12 and 4 at y 1, and x 12
                    // and 20 at y 7. None chains a direction.
                    stage.room().addEnemy(MrPUmpkin.class,  8,4,     new Object[0]);
                    stage.room().addEnemy(MrPUmpkin.class,  16,4,     new Object[0]);
                    stage.room().addEnemy(MrPUmpkin.class,  20,1,    new Object[0]);
                    stage.room().addEnemy(MrPUmpkin.class,  12,1,    new Object[0]);
                    stage.room().addEnemy(MrPUmpkin.class,  4,1,    new Object[0]);
                    stage.room().addEnemy(MrPUmpkin.class,  12,7,    new Object[0]);
                    stage.room().addEnemy(MrPUmpkin.class,  20,7,    new Object[0]);
                    stage.room().addDoor(1, 12, new Object[] {(byte)5});
                    // The only addBoss call in the class. It takes four ints (8,12,10,12) where
                    // addEnemy takes two, and its result also offers right(). It is the last call
                    // for this room.
                    stage.room().addBoss(Moogong.class, 8,12, 10,12, new Object[0]).right();
        // Sixth room: 8 rows of 27 bytes each. It ends with two ints, 1 and 6, instead of a
        // short[][], so Java resolves this to a different addRoom overload from the argument
        // types. The two forms cannot be swapped without changing those types.
        stage.addRoom(new byte[][] {{52,0,0,0,0,48,0,0,0,48,0,0,0,49,0,0,0,48,0,0,0,48,0,0,0,0,52},   
                  {48,0,0,0,0,48,0,0,0,48,0,0,0,48,0,0,0,48,0,0,0,48,0,0,0,0,48},    
                  {48,0,0,0,0,49,0,0,0,48,0,0,0,48,0,0,0,48,0,0,0,49,0,0,0,0,48},   
                  {48,0,0,0,50,52,50,0,0,48,0,0,0,48,0,0,0,48,0,0,50,52,50,0,0,0,48},    
                  {48,0,0,0,0,48,0,0,0,48,0,0,0,48,0,0,0,48,0,0,0,48,0,0,0,0,48},
                  {48,0,0,0,0,48,0,0,0,48,0,0,0,48,0,0,0,48,0,0,0,48,0,0,0,0,48},   
                  {48,0,0,0,0,48,0,0,54,54,54,1,1,49,1,1,54,54,54,1,0,48,0,0,0,0,48},   
                  {53,53,53,53,53,53,53,53,48,48,48,53,53,53,53,53,48,48,48,53,53,53,53,53,53,53,53}},
                    blockFlags,
                    (short) (blockFlags.length),
                    levelMusic, 1, 6);
                    // The only Gordo in this room, set vertical at 13,3.
                    stage.room().addEnemy(Gordo.class,    13,3,       new Object[0]).vertical();
                    // The MrPUmpkin spawns sit on x 9 and 17 at y 1 and 4, plus one at 26,5. Two
                    // more at 5,4 and 21,4 follow after the doors.
                    stage.room().addEnemy(MrPUmpkin.class,  9,1,  new Object[0]);
                    stage.room().addEnemy(MrPUmpkin.class,  9,4,  new Object[0]);
                    stage.room().addEnemy(MrPUmpkin.class,  17,1,  new Object[0]);
                    stage.room().addEnemy(MrPUmpkin.class,  17,4,  new Object[0]);
                    stage.room().addEnemy(MrPUmpkin.class,  26,5,  new Object[0]);
                    // Door at 26,6 with the single byte 6. The door at 0,5 on the next line
                    // carries 4 and 1.
                    stage.room().addDoor(26,6, new Object[] {(byte)6});
                    stage.room().addDoor(0,5, new Object[] {(byte)4,(byte)1});
                    // Three Wizzers in this room, at 6,6, 14,5 and 23,6, none with a chained
                    // direction.
                    stage.room().addEnemy(Wizzer.class,  6,6,  new Object[0]);
                    stage.room().addEnemy(MrPUmpkin.class,  5,4,  new Object[0]);
                    stage.room().addEnemy(MrPUmpkin.class,  21,4,  new Object[0]);
                    stage.room().addEnemy(Wizzer.class,  14,5,  new Object[0]);
                    stage.room().addEnemy(Wizzer.class,  23,6,  new Object[0]);
        // Last room: 12 rows of 28 bytes each, ending with the two-int form (26 and 1) like the
        // sixth room. No addEnemy, addDoor or addItem call follows; only the dialogue sequence and
        // one rewarding enemy are added.
        stage.addRoom(new byte[][] {{1,0,0,1,48, 1,1,1,48, 1,1,0,48, 1,0,0,48, 1,1,1,48, 1,1,1,1,0,0,0},            
                  {1,1,1,0,48, 0,1,0,48, 1,0,1,48, 1,1,0,48, 0,0,1,48, 1,1,1,1,0,0,0},           
                  {1,0,1,0,48, 0,1,0,48, 1,1,0,48, 1,0,1,48, 1,0,1,48, 1,1,1,1,0,0,0},                
                  {1,0,0,1,48, 1,1,1,48, 1,0,1,48, 1,1,0,48, 0,1,1,48, 1,1,1,1,0,0,0},               
                  {0,0,0,50,52,50,50,50,52, 50,50,50,52,50,50,50,52,50,50,50,52,51,51,51,51,51,51,51},           
                  {0,0,0,0,48, 0,1,0,48, 0,1,0,48, 0,1,0,48, 0,1,0,48, 0,1,0,0,0,0,0},         
                  {0,0,0,0,49, 0,1,0,49, 0,1,0,49, 0,1,0,49, 0,1,0,49, 0,1,0,0,0,0,0},          
                  {0,0,0,0,49, 0,1,0,49, 0,1,0,49, 0,1,0,49, 0,1,0,49, 0,1,0,0,0,0,0},           
                  {0,0,0,0,49, 0,1,0,49, 0,1,0,49, 0,1,0,49, 0,1,0,49, 0,1,0,0,0,0,0},           
                  {0,0,0,0,49, 0,1,0,49, 0,1,0,49, 0,1,0,49, 0,1,0,49, 0,1,0,0,53,53,0},           
                  {0,0,0,0,54, 0,0,0,54, 0,0,0,54, 0,0,0,54, 0,0,0,54, 0,0,0,53,48,48,53}, 
                  {53,53,53,53,48, 53,53,53,48, 53,53,53,48, 53,53,53,48, 53,53,53,48, 53,53,53,48,48,48,48}},
                  blockFlags,
                  (short) (blockFlags.length),
                  levelMusic, 26,1);
                  
                  // Six pairs, each a string followed by its picture. The pairs alternate between
                  // IMG_DEDEDETALK and IMG_OMETONTALK, starting with IMG_DEDEDETALK. The texts use
                  // the same three-space indent and \n breaks as the DialogueBox strings in intro.
                  stage.room().addDialogueSequence(getWidth(), new Object[] {"   You may have made it this far, but you shall not defeat my ultimate monster!\n   Behold!   \n   ... Wait, what are you? How did you get in there?",
                                           IMG_DEDEDETALK,
                                           "   Hey, everybody!\n   There was a room full of candy over here!",
                                           IMG_OMETONTALK,
                                           "   Candy? What? No!\n\n   That was my ultimate minion!",
                                           IMG_DEDEDETALK,
                                           "   Well, if you didn't want it to be eaten, you shouldn't have made him out of candy.",
                                           IMG_OMETONTALK,
                                           "   He was made out of corpses and fear!\n\n   Bah! You may have saved the day this time, but I shall have my revenge yet!",
                                           IMG_DEDEDETALK,
                                           "   I guess that's the end of this adventure then.\n\n   All's well that ends well, right?",
                                           IMG_OMETONTALK});
                  
                  // The only addRewardingEnemy call in the class, at 26,8. That is inside this
                  // room's 28-by-12 grid. The two interrupts on the next lines are chained on
                  // stage.room().prize() right after it.
                  stage.room().addRewardingEnemy(OmetonDud.class, 26,8, new Object[0]);
                  stage.room().prize().addEndDialogueInterrupt();
                  // cutscene in this class never reads its scene argument, so changing the byte 0
                  // here does not change what that method plays.
                  stage.room().prize().addCutSceneInterrupt((byte) 0, (short) 127);
        
                  // Called only after sprite, bgimg and all seven rooms are in place, so the
                  // inherited start sees the finished level.
                  super.startGame();
                  // Scene 0 is requested last, after the inherited start has run.
                  changeScene((byte) 0);
    } 
    
    /** Opening cutscene. */
    protected void intro() {
      // Seven boxes using two constructors. The short form passes getWidth() and a picture. The
      // long form places a getWidth()-by-100 box at x 0 and y getHeight()-100 (y 500 on a 600-high
      // window), so the box's lower edge meets the bottom of the window. Boxes 1 and 5 use the
      // long form. The trailing flags do not simply alternate.
      DialogueBox[] boggtalk = new DialogueBox[] {new DialogueBox("   Well, Doc, how is he?",
                                                                  getWidth(), SqueakyBogg.IMG_TALK,false),
                                                  new DialogueBox("   For the last time, I'm not a doctor!\n   That's why I tried to stew Kirby when you first brought him in.", 0, getHeight()-100, getWidth(), 100, IMG_CHEFTALK,true),
                                                  new DialogueBox("   It's happened to the best of us.",
                                                                  getWidth(), SqueakyBogg.IMG_TALK,true),
                                                  new DialogueBox("   Well, as far as these fancy ear binoculars can tell, Kirby has suffered incredible injury during his last adventure.", 0, getHeight()-100, getWidth(), 100, IMG_CHEFTALK,false),
                                                  new DialogueBox("   I know nothing.",
                                                                  getWidth(), Gooey.IMG_TALK,false),
                                                  new DialogueBox("   But we have to save him, Not-Doc Kawasaki!\n   Kirby owes me five bucks!\n\n   Isn't there anything we can do?... to get me my money?",
                                                                  0, getHeight()-100, getWidth(), 100, SqueakyBogg.IMG_TALK,true),
                                                  new DialogueBox("   Well, if stewing him is off the table...\n   With a vitality loss this severe, Kirby would require a great amount of Pep Brews.\n   Luckily, a grand festivity will soon be upon us, overflowing with green-dyed, er, \"Pep Brews\"!\n   Kirby is saved!",
                                                                  getWidth(), IMG_CHEFTALK,true)  
                                                  };
      // Five boxes, all in the short form, shown one at a time in the second part of the animation
      // list.
      DialogueBox[] dedededialog = new DialogueBox[] {new DialogueBox("   Not if I can stop you!",
                                                                  getWidth(), IMG_DEDEDETALK,false),
                                                  new DialogueBox("   King Dedede!\n\n   What is that around your waist?!",
                                                                  getWidth(), SqueakyBogg.IMG_TALK,true),
                                                  new DialogueBox("   I... I am a belt.",
                                                                  getWidth(), IMG_DARKTALK,false),
                                                  new DialogueBox("   Foolish mortals!\n\n   I shall steal your precious holiday, there will be no Brews of Pep, and then Kirby will be defeated once and for all!\n\n   And now I shall leave, even though Kirby is in a weakened state and could easily be destroyed right now!\n\n   That's how we Big Bads roll!",
                                                                  getWidth(), IMG_DEDEDETALK,true),
                                                  
                                                  new DialogueBox("   Oh my! Kirby is doomed!\n\n   If only we had a hero who could come and save the day...",
                                                                  getWidth(), IMG_CHEFTALK,false) };
      // Six boxes. Only box 1 uses the long bottom-strip form. The last three all use IMG_CHEFTALK
      // and are the ones given their own fades in the animation list.
      DialogueBox[] finaldialog = new DialogueBox[] {new DialogueBox("   LOL HEY GAIS IM MK AND IM HER 2 SAV TH DAYZ!!!11\n\n   LOL BRB GOTTA TXT FRM A MSYPACEFREIND\n\n\n   LOL GOOD CHARLETTE IZ IN TOWN I GOTTA BAI SUM NEW 2 TIGHT JEENS\n\n   LTR LOL KTHNKBAI!!!11!",
                                                                  getWidth(), IMG_MKTALK,false),
                                                  new DialogueBox("\n   Jeans? Why would Meta-Knight need pants?\n\n   Did he grow a pair of noodle legs, too?", 0, getHeight()-100, getWidth(), 100, SqueakyBogg.IMG_TALK,true),
                                                  new DialogueBox("   ...\n   We should have expected as much from a guy who grew arms so he could have wrists to slit.\n\n   I guess this means Kirby is doomed. We have no hope...",
                                                  getWidth(), IMG_CHEFTALK,false),
                                                  new DialogueBox("   Yup, no hope...",
                                                  getWidth(), IMG_CHEFTALK,true),
                                                  new DialogueBox("   Still no hope...",
                                                  getWidth(), IMG_CHEFTALK,false),
                                                  new DialogueBox("   Wait!\n   Maybe, just maybe...\n   If we get together three never-say-die spirits, they can fight together and SAVE THE DAY!\n\n\n   Or maybe just two heroes, and the third can go get some snacks.\n\n\n   Dibs.",
                                                  getWidth(), IMG_CHEFTALK,true)
                                                  };
      // Centred in both directions: x is getWidth()/2 minus half the width 400, and y is
      // getHeight()/2 minus half the height 268. On an 800-by-600 window it starts at 200,166.
      FixedImage kirby = new FixedImage(getWidth()/2-200, getHeight()/2-134, 400, 268, new ResourceImage(this.getClass(), "kirby.jpg"));
      // Centred horizontally, since 179 is half of 358. Its height of 400 at y getHeight()-400
      // puts its lower edge on the bottom of the window; on a 600-high window y is 200.
      FixedImage dedede = new FixedImage(getWidth()/2-179, getHeight()-400, 358, 400, new ResourceImage(this.getClass(), "dedede.jpg"));
      // With height 284 at y getHeight()-325, the image ends 41 pixels above the bottom; on an
      // 800-by-600 window it spans y 275 to 559 and starts at x 208.
      FixedImage meta = new FixedImage(getWidth()/2-192, getHeight()-325, 386, 284, new ResourceImage(this.getClass(), "metaknight.jpg"));
      // Full-window image of titleGraphic, which is not declared in this class. It is used only
      // through the fade below.
      FixedImage gtitle = new FixedImage(0,0,getWidth(),getHeight(),titleGraphic);
      // Plays the same titleMusic object given to setControls, started before any animation step
      // is queued.
      playMIDI(titleMusic);
      // Kept in a variable because the same object is listed twice in the animation list: once
      // alone, and once inside the GroupAnimation with the last box. It fades gtitle from BLACK to
      // CLEARBLACK over 550.
      FadeInFixtureAnimation fade = new FadeInFixtureAnimation(gtitle, Color.BLACK, FadeAnimation.CLEARBLACK, (short) 550);
      // Steps run in list order. In the first block, box i is doomed only after box i+1 has been
      // added and shown: for example Doom of boggtalk[0] comes after the dialog of boggtalk[1], so
      // two boxes overlap for a while. The dedede block dooms each box right after its own dialog.
      // A full-window fade to black over 48 separates finaldialog[2] from the last three boxes.
      // The list ends with EventSkipAnimation.
      animate(KirbyJ.GameState.ANIMATION, new Animation[] {new AddAnimation(new FixedRect(0,0,getWidth(),getHeight(),Color.black)),
                                                    new AddAnimation(kirby),
                                                    new FadeAnimation(0,0,getWidth(),getHeight(),Color.black, FadeAnimation.CLEARBLACK, (short) 100),
                                                    new AddAnimation(boggtalk[0]),
                                                    new DialogAnimation(boggtalk[0]),
                                                    new AddAnimation(boggtalk[1]),
                                                    new DialogAnimation(boggtalk[1]),
                                                    new DoomAnimation(boggtalk[0]),
                                                    new AddAnimation(boggtalk[2]),
                                                    new DialogAnimation(boggtalk[2]),
                                                    new DoomAnimation(boggtalk[1]),
                                                    new AddAnimation(boggtalk[3]),
                                                    new DialogAnimation(boggtalk[3]),
                                                    new DoomAnimation(boggtalk[2]),
                                                    new AddAnimation(boggtalk[4]),
                                                    new DialogAnimation(boggtalk[4]),
                                                    new DoomAnimation(boggtalk[3]),
                                                    new AddAnimation(boggtalk[5]),
                                                    new DialogAnimation(boggtalk[5]),
                                                    new DoomAnimation(boggtalk[4]),
                                                    new AddAnimation(boggtalk[6]),
                                                    new DialogAnimation(boggtalk[6]),
                                                    new DoomAnimation(boggtalk[5]),
                                                    new DoomAnimation(boggtalk[6]),
                                                    new DoomAnimation(kirby),
                                                    new AddAnimation(dedede),
                                                    new AddAnimation(dedededialog[0]),
                                                    new DialogAnimation(dedededialog[0]),
                                                    new DoomAnimation(dedededialog[0]),
                                                    new AddAnimation(dedededialog[1]),
                                                    new DialogAnimation(dedededialog[1]),
                                                    new DoomAnimation(dedededialog[1]),
                                                    new AddAnimation(dedededialog[2]),
                                                    new DialogAnimation(dedededialog[2]),
                                                    new DoomAnimation(dedededialog[2]),
                                                    new AddAnimation(dedededialog[3]),
                                                    new DialogAnimation(dedededialog[3]),
                                                    new DoomAnimation(dedededialog[3]),
                                                    new AddAnimation(dedededialog[4]),
                                                    new DialogAnimation(dedededialog[4]),
                                                    new DoomAnimation(dedededialog[4]),
                                                    new DoomAnimation(dedede),
                                                    new AddAnimation(meta),
                                                    new AddAnimation(finaldialog[0]),
                                                    new DialogAnimation(finaldialog[0]),
                                                    new AddAnimation(finaldialog[1]),
                                                    new DialogAnimation(finaldialog[1]),
                                                    new DoomAnimation(finaldialog[0]),
                                                    new DoomAnimation(meta),
                                                    new AddAnimation(finaldialog[2]),
                                                    new DialogAnimation(finaldialog[2]),
                                                    new FadeAnimation(0,0,getWidth(),getHeight(),FadeAnimation.CLEARBLACK, Color.BLACK, (short) 48),
                                                    new DoomAnimation(finaldialog[1]),
                                                    new DoomAnimation(finaldialog[2]),
                                                    new AddAnimation(finaldialog[3]),
                                                    new DialogAnimation(finaldialog[3]),
                                                    new FadeFixtureAnimation(finaldialog[3], FadeAnimation.CLEARBLACK, Color.BLACK, (short) 32),
                                                    new AddAnimation(finaldialog[4]),
                                                    new DialogAnimation(finaldialog[4]),
                                                    new FadeFixtureAnimation(finaldialog[4], FadeAnimation.CLEARBLACK, Color.BLACK, (short) 32),
                                                    fade,
                                                    new AddAnimation(finaldialog[5]),
                                                    new GroupAnimation(new Animation[]{fade, new DialogAnimation(finaldialog[5])}),
                                                    new EventSkipAnimation()
                                                    });
    }
    
    /**
     * Ignores scene and always plays closingSong, a field not declared here, then shows the
     * credits. The credits text joins sprite.getName() into the opening sentence, so it relies on
     * startGameAs having set sprite. The box sits at 75,10 with size getWidth()-150 by
     * getHeight()-225, which is 650 by 375 on an 800-by-600 window. It is the only DialogueBox in
     * the class built with a null picture.
     */
    protected void cutscene(byte scene) {
      //-Victory!!
      playMIDI(closingSong);
    //-Run Credits
      DialogueBox credits = new DialogueBox("   And so, "+sprite.getName()+" saved the day!\n   And killed the Ometon. That wasn't really necessary, sure, but dude probably had it coming, right?\n   Well, at least it was fun.\n   And with the day and frothy Pep Brews secure, Kirby returned to a fighting fit. And then a bit of a stupor 'cause he had a bit too much \"pep.\"\n   Oh, that Kirby~!\n\nOpening Theme:\n     Walking in the Air - Nightwish\n\nClosing Theme:\n     Ukrainian Carol\n\n\n\n\n\nProgramming, Artwork, and Gooey's Voice:\n     Sam \"Pepper Pal\" Example\n\nSqueaky Bogg Created, Designed, and Owned by:\n     Quibbleworth\n\nKirby and Dream Land characters are\n   (C) 1992-2009 HAL Laboratory Inc. / Nintendo \n\n\n\n\n             Thanks for playing!\n\n     Copyright (C) 2005-2009 Example Studios\n\n             Just say NO to drugs!",
                                    75, 10, getWidth() - 150, getHeight() - 225, null);
      
      // Uses a FadeAnimation constructor without x and y. It fades from CLEARBLACK to a green
      // Color whose alpha of 128 out of 255 leaves it about half transparent, over 32. The image
      // spans 495 by 150 from x getWidth()/2-248, ending 50 pixels above the bottom. The list ends
      // with EventWaitAnimation instead of the EventSkipAnimation used in intro.
      animate(KirbyJ.GameState.STORYSCENE, new Animation[] {new FadeAnimation(getWidth(), getHeight(), FadeAnimation.CLEARBLACK, new Color(32, 160, 64, 128), (short) 32),
                                                     new AddAnimation(credits),
                                                     new AddAnimation(new FixedImage(getWidth()/2-248, getHeight()-200, 495, 150, new ResourceImage(this.getClass(), "pepbrews.gif"))),
                                                     new DialogAnimation(credits),
                                                     new EventWaitAnimation()
                                                     });
    }
    
    /**
     * Only the MENU_EASY id is taken here. Every other id goes to the superclass unchanged.
     */
    protected void mouseInteract(byte buttonId) {
      if(buttonId==MENU_EASY) {
        // Same constructor arguments as startGame's SqueakyBogg, so the two start paths differ
        // only in the character class.
        startGameAs(new Gooey(0,0, (short) 360));
      } else {
        // Forwarding the remaining ids keeps the inherited menu buttons working, including the one
        // that leads to startGame.
        super.mouseInteract(buttonId);
      }
    }
    
    /**
     * The load flag is passed unchanged to super, to nine character classes and to 35 image
     * constants. The order of these calls does not follow the order in which the constants are
     * declared.
     */
    protected void registerImagery(boolean load) {
      super.registerImagery(load);
      
      // Registered whichever character the game starts with, since this method does not look at
      // sprite. Both selectable characters are handled with the same flag.
      Gooey.registerImagery(load);
      Moogong.registerImagery(load);
      Galbo.registerImagery(load);
      Gordo.registerImagery(load);
      Tookey.registerImagery(load);
      Wizzer.registerImagery(load);
      MrPUmpkin.registerImagery(load);
      SqueakyBogg.registerImagery(load);
      // OmetonDud is used only in the last room, through addRewardingEnemy.
      OmetonDud.registerImagery(load);
      
      //-Chef Kawasaki.
      IMG_CHEFTALK.register(load);
      // The remaining talk images, used only as dialogue pictures, are registered alongside the
      // one for IMG_CHEFTALK above.
      IMG_DARKTALK.register(load);
      IMG_DEDEDETALK.register(load);
      IMG_OMETONTALK.register(load);
      IMG_MKTALK.register(load);
      // The two backgrounds that close bgimg are registered before the tiles.
      BGIMG_SKY.register(load);
      BGIMG_CAVE.register(load);
      IMG_TTOPPED.register(load); 
      // IMG_TBLOCK is not declared in this class, yet it is registered here because bgimg holds it
      // in many positions.
      IMG_TBLOCK.register(load);
      IMG_TTOPONLY.register(load);
      IMG_TPILLAR.register(load);
      // From here down come the sixteen grass block pieces, then the pillar, ledge, flower and
      // grass images. Together with the lines above, this covers all 34 constants declared in this
      // class.
      IMG_TGBLOCKT.register(load);
      IMG_TGBLOCKM.register(load);
      IMG_TGBLOCKL.register(load);
      IMG_TGBLOCKR.register(load);
      IMG_TGBLOCKB.register(load);
      IMG_TGBLOCKLT.register(load);
      IMG_TGBLOCKLB.register(load);
      IMG_TGBLOCKRT.register(load);
      IMG_TGBLOCKRB.register(load);
      IMG_TGBLOCKSQL.register(load);
      IMG_TGBLOCKSQM.register(load);
      IMG_TGBLOCKSQR.register(load);
      IMG_TGBLOCKTHT.register(load);
      IMG_TGBLOCKTHM.register(load);
      IMG_TGBLOCKTHB.register(load);
      IMG_TGBLOCKSING.register(load);
      IMG_TGPILLARL.register(load);
      IMG_TGPILLARR.register(load);
      IMG_TGPILLARM.register(load);
      IMG_TGLEDGER.register(load); 
      IMG_TGLEDGEM.register(load);
      IMG_TGLEDGEL.register(load);
      // The flower and grass images, the two built with extra int arguments, are registered last,
      // in the same way as the rest.
      IMG_TGFLOWER.register(load); 
      IMG_TGGRASS.register(load); 
    }
}

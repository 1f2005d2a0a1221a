/*
 * Defines a stationary enemy with a beam copy ability that, each time its sit move is the active
 * control, alternates between closing its shell and firing a beam in the direction it faces.
 * simpleAction picks the next move from the current control, and the cycle flag carries the
 * alternation between calls until reset clears it. getDisplay and getSound read the same control
 * and facing to choose images and audio. registerImagery registers or unregisters every image and
 * the beam sound together by a single flag.
 */
package com.tellevik.kirbj.charpack.wizzer;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.KirbyJ;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;
import com.tellevik.kirbj.ResourceImage;
import com.tellevik.kirbj.SimpleBaddie;
import com.tellevik.kirbj.act.Act;
import com.tellevik.kirbj.act.BeamAction;
import com.tellevik.kirbj.act.MoveAction;
import com.tellevik.kirbj.act.SizeAction;

public class Wizzer extends SimpleBaddie
{
   public static final RelativeImage IMG_OPEN_L	= new ResourceImage(Wizzer.class, "wizzer_open_l.gif", 1, 7);
   public static final RelativeImage IMG_OPEN_R	= new ResourceImage(Wizzer.class, "wizzer_open_r.gif", 15, 7);
   public static final RelativeImage IMG_GLOW_L	= new ResourceImage(Wizzer.class, "wizzer_glow_l.gif", 1, 8);
   public static final RelativeImage IMG_GLOW_R	= new ResourceImage(Wizzer.class, "wizzer_glow_r.gif", 15, 8);
   public static final RelativeImage IMG_SHUT_L	= new ResourceImage(Wizzer.class, "wizzer_shut_l.gif", 7, -9);
   public static final RelativeImage IMG_SHUT_R	= new ResourceImage(Wizzer.class, "wizzer_shut_r.gif", 15, -9);
   public static final RelativeImage[] IMG_BEAM	= KirbyJ.IMG_BEAMWHIP;
   
   private static final byte ACT_SIT	= 0;
   private static final byte ACT_SHUT	= 1;
   private static final byte ACT_BEAM	= 2;
   private static final byte ACT_MAX	= 3;
   
   /**
    * Alternation flag: false means the next sit ends in a shell close, true means it ends in a
    * beam.
    */
   private boolean cycle;
   
   public Wizzer(int x, int y, int config)
   {
      super("Wizzer", x, y, 74, 64, config);
      
      buildAbility((byte)0, new DreamLander.CopyAbility[]{DreamLander.CopyAbility.BEAM});
      moves= new Act[ACT_MAX];
      moves[ACT_SIT]		= new MoveAction(this, "Sit", (short)0, 0, 0, 0, 20);
      moves[ACT_SHUT]		= new SizeAction(this, "Shell", (short)0, -getHeight()/4);
      // The beam move is built with the beam copy ability elements and the shared beam whip
      // images, so this enemy's beam looks like the player's.
      moves[ACT_BEAM]		= new BeamAction(this, "Beam", (short)0, 24, 24, (short)60, (byte)4, (byte)2, 18, 18, (short)20, (short)128, -24, 0, (byte)5, IMG_BEAM).buildElements(DreamLander.CopyAbility.BEAM);
      
      setWalkMove(ACT_SIT);
   }
   protected byte simpleAction(Battlefield arena)
   {
      switch(getControl())
      {
         case ACT_SIT :
            // Alternate between beaming and shutting the shell
            if(cycle)
               control(ACT_BEAM, getFace());
            else
               control(ACT_SHUT);
            // Flipped after choosing, so from a reset the sequence runs shut, beam, shut, beam.
            cycle= !cycle;
            
            return 25;
            
         case ACT_SHUT :
            // Each finished move is ceased here, and each case hands back a different byte to the
            // superclass.
            cease(ACT_SHUT);
            return 50;
            
         case ACT_BEAM:
            cease(ACT_BEAM);
            return 5;
            
         default :
            return 0;
      }
   }
   @Override public void reset()
   {
      super.reset();
      // Clearing the flag after the superclass reset makes every fresh start begin with the shell
      // closing.
      cycle= false;
   }
   public RegisteredAudio getSound(byte id)
   {
      // The beam sound plays only on id 24 of the beam, and every other move is silent.
      return (id == Act.SND_START && getControl() == ACT_BEAM)?KirbyJ.SND_BEAM:null;
   }
   protected RelativeImage getDisplay()
   {
      // getFace() being true means facing right, so the left images are used only when it is
      // false.
      boolean left= !getFace();
      
      switch(getMoveDisplay())
      {
         case Act.IMG_HIT_U :
         case Act.IMG_HIT_S :
         case Act.IMG_HIT_D :
            return (left)?IMG_GLOW_L:IMG_GLOW_R;
               
         case Act.IMG_STAT1 :
         case Act.IMG_STAT2 :
         case Act.IMG_STAT3 :
         case Act.IMG_STAT4 :
            // When the control is not the shell move, this case falls through to the open images
            // below.
            if(getControl() == ACT_SHUT)
               return (left)?IMG_SHUT_L:IMG_SHUT_R;
         
         default :
            return (left)?IMG_OPEN_L:IMG_OPEN_R;
      }
   }
   protected void regimg(boolean registering)
   {
      // Delegates to the static method so instance and class registration cover the same set of
      // resources.
      registerImagery(registering);
   }
   public static void registerImagery(boolean registering)
   {
      // The same list handles both registration and removal, keeping the two directions symmetric.
      IMG_OPEN_L.register(registering);
      IMG_SHUT_L.register(registering);
      IMG_GLOW_L.register(registering);
      
      IMG_OPEN_R.register(registering);
      IMG_SHUT_R.register(registering);
      IMG_GLOW_R.register(registering);
      
      for(byte index= 0; index < IMG_BEAM.length; ++index)
         IMG_BEAM[index].register(registering);
      
      KirbyJ.SND_BEAM.register(registering);
   }
}

/*
 * Builds an enemy knight that fights with a staff: static image tables, staff angles and hand
 * positions, and an AI control graph wired once in a static block and shared by every instance.
 * The constructor fills the move table in ACT_ slot order and starts each knight in the wandering
 * loop. Each tick, artificialIntelligence ages the target that getTarget picked and cached, then
 * defers to the superclass. getDisplay and getEquipmentHandle choose the body image and the staff
 * hand position from the same priority of life, current move, hurt state and animation frame, and
 * registerImagery switches every image and sound on or off together.
 */
package com.tellevik.kirbj.charpack.wood;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.FieldMobile;
import com.tellevik.kirbj.GoodGuy;
import com.tellevik.kirbj.KirbyJ;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;
import com.tellevik.kirbj.ResourceImage;
import com.tellevik.kirbj.act.Act;
import com.tellevik.kirbj.act.EquipWeapon;
import com.tellevik.kirbj.act.EquipmentAction;
import com.tellevik.kirbj.act.EquipmentHandle;
import com.tellevik.kirbj.act.EquipmentSpin;
import com.tellevik.kirbj.act.Extendor;
import com.tellevik.kirbj.act.Harpoon;
import com.tellevik.kirbj.act.MeleeActionState;
import com.tellevik.kirbj.act.MoveAction;
import com.tellevik.kirbj.act.RequipGrabAction;
import com.tellevik.kirbj.act.RequipMeleeAction;
import com.tellevik.kirbj.act.RequipWeaponAction;
import com.tellevik.kirbj.act.ThrowAction;
import com.tellevik.kirbj.complex.AllCond;
import com.tellevik.kirbj.complex.ComplexBaddie;
import com.tellevik.kirbj.complex.Condition;
import com.tellevik.kirbj.complex.Control;
import com.tellevik.kirbj.complex.DecideControl;
import com.tellevik.kirbj.complex.DistanceCondition;
import com.tellevik.kirbj.complex.GridCondition;
import com.tellevik.kirbj.complex.Knight;
import com.tellevik.kirbj.complex.MoveControl;
import com.tellevik.kirbj.complex.SequenceControl;
import com.tellevik.kirbj.complex.TargettedCondition;
import com.tellevik.kirbj.complex.WaitCondition;
import com.tellevik.kirbj.complex.WaitControl;

import java.util.Iterator;

public class WoodKnight extends Knight
{    
    public static final RelativeImage IMG_IDLE=new ResourceImage(WoodKnight.class,"wood_idle.gif",15,28);
    
    /**
     * Body images come in left/right pairs, and getDisplay picks one by facing.
     */
    public static final RelativeImage IMG_NORMAL_L=new ResourceImage(WoodKnight.class,"wood_normal_l.gif",21,20);
    public static final RelativeImage IMG_NORMAL_R=new ResourceImage(WoodKnight.class,"wood_normal_r.gif",28,20);
    public static final RelativeImage IMG_ATTACK_L=new ResourceImage(WoodKnight.class,"wood_attack_l.gif",33,25);
    public static final RelativeImage IMG_ATTACK_R=new ResourceImage(WoodKnight.class,"wood_attack_r.gif",26,25);
    public static final RelativeImage IMG_UPWARD_L=new ResourceImage(WoodKnight.class,"wood_up_l.gif",26,20);
    public static final RelativeImage IMG_UPWARD_R=new ResourceImage(WoodKnight.class,"wood_up_r.gif",31,20);
    
    /**
     * Staff pieces for the extending staff: one segment and a head for each side. They are passed
     * to the Extend-o-Staff move and registered by the loop in registerImagery.
     */
    public static final RelativeImage[] IMG_STAFF=
    {
        new ResourceImage(WoodKnight.class,"staff_segment_l.gif",0,0),
        new ResourceImage(WoodKnight.class,"staff_head_l.gif",0,3),
        new ResourceImage(WoodKnight.class,"staff_head_r.gif",22,3)
    };
    /**
     * Each direction array holds the left-facing image at index 0 and the right-facing one at
     * index 1.
     */
    public static final RelativeImage[] IMG_STAFF_N=
    {
        new ResourceImage(WoodKnight.class,"staff_n_l.gif",18,11),
        new ResourceImage(WoodKnight.class,"staff_n_r.gif",7,11)
    };
    public static final RelativeImage[] IMG_STAFF_NE=
    {
        new ResourceImage(WoodKnight.class,"staff_ne_l.gif",2,12),
        new ResourceImage(WoodKnight.class,"staff_ne_r.gif",35,12)
    };
    public static final RelativeImage[] IMG_STAFF_E=
    {
        new ResourceImage(WoodKnight.class,"staff_e_l.gif",11,4),
        new ResourceImage(WoodKnight.class,"staff_e_r.gif",2,4)
    };
    public static final RelativeImage[] IMG_STAFF_SE=
    {
        new ResourceImage(WoodKnight.class,"staff_se_l.gif",12,35),
        new ResourceImage(WoodKnight.class,"staff_se_r.gif",38,35)
    };
    public static final RelativeImage[] IMG_STAFF_S=
    {
        new ResourceImage(WoodKnight.class,"staff_s_l.gif",7,2),
        new ResourceImage(WoodKnight.class,"staff_s_r.gif",18,2)
    };
    public static final RelativeImage[] IMG_STAFF_SW=
    {
        new ResourceImage(WoodKnight.class,"staff_sw_l.gif",35,38),
        new ResourceImage(WoodKnight.class,"staff_sw_r.gif",2,38)
    };
    public static final RelativeImage[] IMG_STAFF_W=
    {
        new ResourceImage(WoodKnight.class,"staff_w_l.gif",2,4),
        new ResourceImage(WoodKnight.class,"staff_w_r.gif",11,4)
    };
    public static final RelativeImage[] IMG_STAFF_NW=
    {
        new ResourceImage(WoodKnight.class,"staff_nw_l.gif",38,2),
        new ResourceImage(WoodKnight.class,"staff_nw_r.gif",12,2)
    };
    
    /**
     * The straight entries in STAFF_SPIN use this pair, swapped between the vertical (N, S) and
     * horizontal (E, W) entries; the diagonals use the D pair below.
     */
    public static final int STAFF_SW=12;
    public static final int STAFF_SL=100;
    
    public static final int STAFF_DW=43;
    public static final int STAFF_DL=37;
    
    /**
     * The eight orientations run clockwise from N to NW, and melee states pick them by index. For
     * example, Deflect walks 3, 2, 1, 0 (SE, E, NE, N). Entries for opposite sides mirror their
     * offsets: NE is (-28,26) and NW is (28,26).
     */
    public static final EquipmentSpin[] STAFF_SPIN=
    {
        new EquipmentSpin(STAFF_SW,STAFF_SL,0,5,IMG_STAFF_N),
        new EquipmentSpin(STAFF_DW,STAFF_DL,-28,26,IMG_STAFF_NE),
        new EquipmentSpin(STAFF_SL,STAFF_SW,-24,0,IMG_STAFF_E),
        new EquipmentSpin(STAFF_DW,STAFF_DL,-28,-26,IMG_STAFF_SE),
        new EquipmentSpin(STAFF_SW,STAFF_SL,0,-5,IMG_STAFF_S),
        new EquipmentSpin(STAFF_DW,STAFF_DL,28,-26,IMG_STAFF_SW),
        new EquipmentSpin(STAFF_SL,STAFF_SW,24,0,IMG_STAFF_W),
        new EquipmentSpin(STAFF_DW,STAFF_DL,28,26,IMG_STAFF_NW)
    };
    
    /**
     * These values index HANDLES and are what getEquipmentHandle returns, so their order must
     * match the HANDLES array.
     */
    private static final byte HOLD_NORMAL=0;
    private static final byte HOLD_ATTACK=1;
    private static final byte HOLD_UPWARD=2;
    private static final byte HOLD_BEHIND=3;
    private static final byte HOLD_FORWARD=4;
    
    /**
     * The HOLD_ENGAGED order is normal, attack, upward, behind, forward. Entries 1, 2 and 4 are
     * also reused as staff positions by the constructor's melee states, so moving one shifts those
     * moves too.
     */
    private static final EquipmentHandle[] HANDLES=
    {
        new EquipmentHandle(11,-2,EQH_N),
        new EquipmentHandle(24,0,EQH_N),
        new EquipmentHandle(15,-30,EQH_NW),
        new EquipmentHandle(-100,0,EQH_NW),
        new EquipmentHandle(25,0,EQH_E)
    };
    
    /**
     * Move slot numbers. ACT_MAX sizes the table through startMoves, and getControl is compared
     * against these values to pick sounds, images and handles.
     */
    private static final byte ACT_WALK=0;
    private static final byte ACT_EXTN=1;
    private static final byte ACT_EQUP=2;
    private static final byte ACT_DEFL=3;
    private static final byte ACT_GRAB=4;
    private static final byte ACT_PNCH=5;
    
    private static final byte ACT_MAX=6;
    
    /**
     * Created before the static block because aiDecide branches to it and it loops back through
     * aiDecide. The cycle only works if the sequence is filled in after both exist.
     */
    private static final SequenceControl AI_WANDERER=new SequenceControl();
    static
    {
        // Both controls start empty so the branches below can refer to them before they are
        // filled.
        SequenceControl mainControl=new SequenceControl();
        DecideControl aiDecide=new DecideControl();
        
        TargettedCondition targetCondition=new TargettedCondition(TargettedCondition.BOTH);
        // farCondition and nearCondition each group three sub-conditions through AllCond. They are
        // tested as branches of the DecideControls below.
        AllCond farCondition=new AllCond
            (new Condition[] { new WaitCondition((short)25), new DistanceCondition(300), new GridCondition((byte)17,75) });
        AllCond nearCondition=new AllCond
            (new Condition[] { new WaitCondition((short)10), new GridCondition(GridCondition.ABOVEFRONT), new GridCondition(GridCondition.FRONT,75) });
        
        MoveControl equipControl=new MoveControl(ComplexBaddie.AIAction.EQUIP,ACT_EQUP);
        
        Control stallLong=Control.STALL((byte)25);
        Control stallShort=Control.STALL((byte)5);
        
        // Attack run: face the target, equip, drive the Deflect move by direction, stall briefly,
        // wait until done using, cease Deflect, then restart mainControl.
        SequenceControl attackSequence=new SequenceControl
            (new Control[] { Control.FACE, equipControl, new MoveControl(ComplexBaddie.AIAction.DIRCONTROL,ACT_DEFL),
                stallShort, WaitControl.DONEUSING, new MoveControl(ComplexBaddie.AIAction.CEASE,ACT_DEFL), mainControl });
        
        // Main loop: reset the count, stall, equip, face and run, then branch. A targeted foe
        // triggers the attack; no target re-equips, stalls and hands off to aiDecide. farCondition
        // steers by direction until done using or near. The numeric entry just restarts the loop.
        mainControl.sequence
        (
            new Control[]
            {
                Control.RESETCOUNT,
                Control.STALL((byte)3),
                equipControl,
                Control.FACE,
                Control.RUN,
                new DecideControl()
                    .add(targetCondition,new Control[] { attackSequence })
                    .add(Condition.NOTARGET,new Control[] { equipControl, stallLong, aiDecide })
                    .add(farCondition,new Control[]
                    {
                        equipControl,
                        Control.FACE,
                        Control.DIRCONTROL,
                        new DecideControl()
                            .add(Condition.DONEUSING,new Control[] { stallShort, mainControl })
                            .add(nearCondition,new Control[] { WaitControl.DONEUSING, Control.STALL((byte)100) }),
                        Control.CEASE
                    })
                    .add((short)30,new Control[] { mainControl }),
                Control.UNMOVE
            }
        );
        
        // Filled after mainControl so its branches can reach attackSequence, mainControl and
        // AI_WANDERER. The numeric entry turns around and goes back to wandering.
        aiDecide
            .add(targetCondition,new Control[] { attackSequence })
            .add(Condition.HASTARGET,new Control[] { equipControl, mainControl })
            .add((short)40,new Control[] { Control.TURN, AI_WANDERER });
        
        // Wandering loop: equip, stall, move, then let aiDecide choose whether to keep wandering
        // or switch to the main loop.
        AI_WANDERER.sequence(new Control[] { equipControl, stallShort, Control.MOVE, aiDecide, Control.UNMOVE });
    }
    
    /**
     * Cached foe returned by getTarget until artificialIntelligence drops it. sightCounter counts
     * the ticks left before the distance to that foe is checked again.
     */
    private GoodGuy target;
    private short sightCounter;

    public WoodKnight(int x,int y,int config)
    {
        super("Wood Knight",x,y,75,80,config,(byte)2);
        
        buildAbility((byte)3,DreamLander.COPY_WEAPON,new DreamLander.CopyAbility[] { DreamLander.CopyAbility.STONE });
        
        // Moves are registered between startMoves and endMoves, each into its ACT_ slot.
        startMoves(ACT_MAX);

        addStartMove(ACT_WALK,new MoveAction(this,"Patrol",(short)0,1,4,2,10));
        // The Deflect, Extend-o-Staff and Horse-Head Hook moves below read moves[ACT_EQUP] and
        // cast it to EquipmentAction, so the equip move must be added before them.
        addLockedMove(ACT_EQUP,new EquipmentAction(this,"Wield Staff",(short)0,(short)60,(byte)4,(byte)4,(byte)0,KirbyJ.SND_STD_HIT,buildEquipmentHandles(HANDLES,STAFF_SPIN)).buildElements(DreamLander.COPY_WEAPON));
        // Deflect sweeps the staff from SE through E and NE to N. The first two steps are held at
        // HANDLES[1] (24,0), the last two at HANDLES[2] (15,-30).
        addActionMove(ACT_DEFL,new RequipMeleeAction(this,"Deflect",(short)0,(short)60,(byte)8,(byte)32,(byte)0,(EquipmentAction)moves[ACT_EQUP],KirbyJ.SND_STD_HIT,
            new MeleeActionState[]
            {
                new MeleeActionState(STAFF_SPIN[3],HANDLES[1].x,HANDLES[1].y,(short)1),
                new MeleeActionState(STAFF_SPIN[2],HANDLES[1].x,HANDLES[1].y,(short)2),
                new MeleeActionState(STAFF_SPIN[1],HANDLES[2].x,HANDLES[2].y,(short)2),
                new MeleeActionState(STAFF_SPIN[0],HANDLES[2].x,HANDLES[2].y,(short)2,(short)6)
            }).buildBehind().buildElements(DreamLander.COPY_WEAPON));
        // The staff is held at HANDLES[1].x-21 = 3, y 0. buildKeyUp(ACT_GRAB) ties the hook move
        // to this one.
        addActionMove(ACT_EXTN,new RequipWeaponAction(this,"Extend-o-Staff",(short)0,21,11,(short)60,(byte)8,(byte)32,14,0,(short)36,HANDLES[1].x-21,HANDLES[1].y,
            IMG_STAFF,KirbyJ.SND_STD_HIT,Harpoon.class,(EquipmentAction)moves[ACT_EQUP]).buildBehind().buildKeyUp(ACT_GRAB).buildElements(DreamLander.COPY_WEAPON));
        // Hook path: E at (49,0), NE at (44,-20), NE at (35,-50), then E at HANDLES[4] (25,0).
        // ACT_PNCH is passed as the move slot this grab uses next.
        addActionMove(ACT_GRAB,new RequipGrabAction(this,"Horse-Head Hook",(short)0,(byte)4,(byte)0,(EquipmentAction)moves[ACT_EQUP],ACT_PNCH,
            new MeleeActionState[]
            {
                new MeleeActionState(STAFF_SPIN[2],HANDLES[1].x+25,HANDLES[1].y,(short)4),
                new MeleeActionState(STAFF_SPIN[1],HANDLES[1].x+20,HANDLES[1].y-20,(short)2),
                new MeleeActionState(STAFF_SPIN[1],HANDLES[2].x+20,HANDLES[2].y-20,(short)2),
                new MeleeActionState(STAFF_SPIN[2],HANDLES[4].x,HANDLES[4].y,(short)6)
            }).buildBehind().buildElements(DreamLander.COPY_WEAPON));
        addActionMove(ACT_PNCH,new ThrowAction(this,"Punch",(short)0,64,64,(short)60,(short)60,(byte)32,(byte)4,(byte)8,10,0,(short)10,(short)0,true,null,KirbyJ.SND_STD_HIT));
        
        setWalkMove(ACT_WALK);
        setActionMove(ACT_EXTN);
        
        // Deflect is the base move; AI_WANDERER is the first control every new knight runs.
        setBaseMove(ACT_DEFL);
        setStartState(new Control[] { AI_WANDERER });
        endMoves();
        
        target=null;
        knockImmunity=3;
        
        sightCounter=0;
        return;
    }

    @Override
    public boolean artificialIntelligence(Battlefield theSet)
    {
        // Ages the cached target. When sightCounter reaches 0 and the foe is still within 150, the
        // knight keeps it for another 100 ticks; otherwise the target is cleared so getTarget
        // searches again. Example: a foe acquired at 150 and 120 away on the check is kept; at 200
        // away it is dropped.
        if (target!=null)
        {
            if (sightCounter>0)
            {
                --sightCounter;
            }
            else if (distanceFrom(target)<150)
                sightCounter=100;
            else
                target=null;
        }

        return super.artificialIntelligence(theSet);
    }

    /**
     * Returns the cached target if there is one. Otherwise it scans the battlefield in one pass
     * and caches what it finds.
     */
    public GoodGuy getTarget(Battlefield theSet)
    {
        if (target!=null)
        {
            return target;
        }
        
        // Starting at Integer.MAX_VALUE makes the first GoodGuy always set a new minimum.
        int masterDistance=Integer.MAX_VALUE;
        int distance;
        
        GoodGuy nearestTarget=null;
        GoodGuy usingTarget=null;
        boolean extendorNear=false;
                
        Iterator itr=theSet.iterator();
        FieldMobile next;
        
        while (itr.hasNext())
        {
            next=(FieldMobile)itr.next();
            
            if (next instanceof GoodGuy)
            {
                distance=distanceFrom(next);
            
                // A guy is only considered when closer than every GoodGuy iterated before it, and
                // the minimum drops even for a still, non-using guy. So order matters: a moving
                // guy at 100 seen first stays chosen after a still guy at 50, but a moving guy at
                // 100 seen after that still guy is skipped.
                if (distance<masterDistance)
                {
                    masterDistance=distance;
                    
                    GoodGuy nextGuy=(GoodGuy)next;
                    
                    // A moving guy is always a target; a still one only while using something near a hostile extendor
                    if (Math.abs(nextGuy.getSkid())>4 || Math.abs(nextGuy.getJump())>4)
                    {
                        nearestTarget=nextGuy;
                    }
                    else if (nextGuy.isUsing())
                    {
                        usingTarget=nextGuy;
                    }
                }
            }
            else if (!extendorNear && next instanceof Extendor && !(next instanceof EquipWeapon) && !((Extendor)next).sameSide(this) && distanceFrom(next)<=300)
            {
                extendorNear=true;
            }
        }

        // A moving foe wins over a using one. Either choice is cached with 150 ticks before
        // artificialIntelligence first rechecks its distance.
        if (nearestTarget!=null)
        {
            sightCounter=150;
            target=nearestTarget;
            return nearestTarget;
        }
        
        // A still foe who is using something is chosen only if a hostile extendor was seen nearby
        // in the same scan.
        if (usingTarget!=null && extendorNear)
        {
            sightCounter=150;
            target=usingTarget;
            return usingTarget;
        }
        
        // No qualifying foe means no target, and the scan repeats on the next call.
        return null;
    }
    
    /**
     * Only the start sound varies, and only for the four attack moves. Walking, equipping and
     * every other sound id return null.
     */
    @Override
    public RegisteredAudio getSound(byte id)
    {
        byte control=getControl();
        
        switch (id)
        {
            case Act.SND_START:
                switch (control)
                {
                    case ACT_EXTN:
                        return KirbyJ.SND_RUN;

                    case ACT_DEFL:
                        return KirbyJ.SND_FLAP;

                    case ACT_GRAB:
                        return KirbyJ.SND_JUMP;

                    case ACT_PNCH:
                        return KirbyJ.SND_BREAK;

                    default:
                        return null;
                }
        }

        return null;
    }
    
    /**
     * Priority: dead, then the current attack move, then hurt, then the walk or jump frame, else
     * normal. The result indexes HANDLES.
     */
    @Override
    public byte getEquipmentHandle()
    {
        if (getLife()==0)
        {
            return HOLD_UPWARD;
        }
        
        byte moveDisplay=getMoveDisplay();
        
        switch (getControl())
        {
            case ACT_EXTN:
                return HOLD_FORWARD;
                
            case ACT_DEFL:
            case ACT_GRAB:
                return HOLD_UPWARD;
                
            case ACT_PNCH:
                return HOLD_BEHIND;
        }
        
        if (isHurting())
        {
            return HOLD_UPWARD;
        }
        
        switch (moveDisplay)
        {
            case Act.IMG_WALK1:
            case Act.IMG_WALK2:
                return HOLD_ATTACK;
                
            case Act.IMG_JUMP1:
            case Act.IMG_JUMP2:
            case Act.IMG_JUMP3:
            case Act.IMG_JUMP4:
                return HOLD_UPWARD;
        }
        
        return HOLD_NORMAL;
    }
    
    /**
     * Uses the same priority as getEquipmentHandle so the body image matches the staff hand
     * position. A false getFace selects the left image.
     */
    @Override
    protected RelativeImage getDisplay()
    {
        boolean left=!getFace();
        
        if (getLife()==0)
            return (left?IMG_UPWARD_L:IMG_UPWARD_R);
        
        byte moveDisplay=getMoveDisplay();
        
        switch (getControl())
        {
            case ACT_EXTN:
            case ACT_PNCH:
                return (left?IMG_ATTACK_L:IMG_ATTACK_R);
                
            case ACT_DEFL:
                // Deflect shows the attack pose only on its first two still frames and the upward
                // pose for the rest of the sweep.
                switch (moveDisplay)
                {
                    case Act.IMG_STAT1:
                    case Act.IMG_STAT2:
                        return (left?IMG_ATTACK_L:IMG_ATTACK_R);
                }
                
                return (left?IMG_UPWARD_L:IMG_UPWARD_R);
                
            case ACT_GRAB:
                // The hook shows the upward pose only on its third still frame, matching the step
                // where the staff is held at HANDLES[2].
                switch (moveDisplay)
                {
                    case Act.IMG_STAT3:
                        return (left?IMG_UPWARD_L:IMG_UPWARD_R);
                }
                
                return (left?IMG_ATTACK_L:IMG_ATTACK_R);
        }
        
        if (isHurting())
            return (left?IMG_UPWARD_L:IMG_UPWARD_R);
        
        switch (moveDisplay)
        {
            case Act.IMG_WALK1:
            case Act.IMG_WALK2:
                return (left?IMG_ATTACK_L:IMG_ATTACK_R);
                
            case Act.IMG_JUMP1:
            case Act.IMG_JUMP2:
            case Act.IMG_JUMP3:
            case Act.IMG_JUMP4:
                return (left?IMG_UPWARD_L:IMG_UPWARD_R);
        }
        
        return (left?IMG_NORMAL_L:IMG_NORMAL_R);
    }
    
    /**
     * Delegates to the static method because the images and sounds are shared by all instances.
     */
    @Override
    protected void regimg(boolean on)
    {
        registerImagery(on);
    }
    
    /**
     * Switches on or off every body and staff image plus the four sounds getSound can return. A
     * new image or start sound must be added here or it will not be registered.
     */
    public static void registerImagery(boolean on)
    {        
        IMG_IDLE.register(on);
        
        IMG_NORMAL_L.register(on);
        IMG_ATTACK_L.register(on);
        IMG_UPWARD_L.register(on);
        IMG_NORMAL_R.register(on);
        IMG_ATTACK_R.register(on);
        IMG_UPWARD_R.register(on);
        
        IMG_STAFF_N[0].register(on);
        IMG_STAFF_N[1].register(on);
        IMG_STAFF_NE[0].register(on);
        IMG_STAFF_NE[1].register(on);
        IMG_STAFF_E[0].register(on);
        IMG_STAFF_E[1].register(on);
        IMG_STAFF_SE[0].register(on);
        IMG_STAFF_SE[1].register(on);
        IMG_STAFF_S[0].register(on);
        IMG_STAFF_S[1].register(on);
        IMG_STAFF_SW[0].register(on);
        IMG_STAFF_SW[1].register(on);
        IMG_STAFF_W[0].register(on);
        IMG_STAFF_W[1].register(on);
        IMG_STAFF_NW[0].register(on);
        IMG_STAFF_NW[1].register(on);
        
        for (int i=0; i<IMG_STAFF.length; ++i)
            IMG_STAFF[i].register(on);
        
        KirbyJ.SND_BREAK.register(on);
        KirbyJ.SND_FLAP.register(on);
        KirbyJ.SND_RUN.register(on);
        KirbyJ.SND_JUMP.register(on);
        
        return;
    }
}

package com.tellevik.kirbj.complex;

import java.util.ArrayList;

/**
 * Many controls need to know what opposite action to take to undo an action,
 * and of course many need to know if they have a coordinate (like MoveControl)
 * so this is why I have a hierarchy for controls.  Not all are extended though,
 * as many controls are just flags, so I don't have classes for those.
 */
public class Control {
        
    /**
     * genAutoCease compares these by identity. Controls built separately with the same action go
     * through its switch instead.
     */
    public static final Control
        FACE = new Control(ComplexBaddie.AIAction.FACE),
        TURN = new Control(ComplexBaddie.AIAction.TURN),
        AWAY = new Control(ComplexBaddie.AIAction.AWAY),
        KEEPCOUNT = new Control(ComplexBaddie.AIAction.KEEPCOUNT),
        RESETCOUNT = new Control(ComplexBaddie.AIAction.RESETCOUNT),
        MOVE = new Control(ComplexBaddie.AIAction.MOVE),
        RUN = new Control(ComplexBaddie.AIAction.RUN),
        ADJUST = new Control(ComplexBaddie.AIAction.ADJUST),
        UNMOVE = new Control(ComplexBaddie.AIAction.UNMOVE),
        RETREAT = new Control(ComplexBaddie.AIAction.RETREAT),
        UNRETREAT = new Control(ComplexBaddie.AIAction.UNRETREAT),
        JUMP = new Control(ComplexBaddie.AIAction.JUMP),
        UNJUMP = new Control(ComplexBaddie.AIAction.UNJUMP),
        DUCK = new Control(ComplexBaddie.AIAction.DUCK),
        UNDUCK = new Control(ComplexBaddie.AIAction.UNDUCK),
        CONTROL = new Control(ComplexBaddie.AIAction.CONTROL),
        DIRCONTROL = new Control(ComplexBaddie.AIAction.DIRCONTROL),
        CEASE = new Control(ComplexBaddie.AIAction.CEASE),
        CYCLE = new Control(ComplexBaddie.AIAction.CYCLE),
        INIT = new Control(ComplexBaddie.AIAction.INIT);
    
    /**
     * The tick count is stored as the move, so a stall lasts at most 127 ticks.
     */
    public static final Control STALL(byte theTicks) {
        return new MoveControl(ComplexBaddie.AIAction.STALL, theTicks);
    }
    
    private final ComplexBaddie.AIAction action;
    
    public Control(ComplexBaddie.AIAction action) {
        this.action = action;
    }
    
    public ComplexBaddie.AIAction getAction() {
        return action;
    }
    
    /**
     * If it comes out as -1, the default move given by the caller is used.
     */
    public byte getMove() { return -1;}
    /**
     * Without it then it uses the default value.
     */
    public final byte getMove(byte def) {
        byte move = getMove();
        // Since -1 means "use the default", no control can name a move of -1 explicitly.
        return move == -1 ? def : move;
    }
    
    /**
     * Builds the controls that undo the given ones, or null if there are none.
     */
    protected static final Control[] genAutoCease(Control[] controls) {
        // Null in gives null out.
        if (controls == null) {
            return null;
        }
        // Initial capacity is half the input length plus one; six controls give 4. The list grows
        // if more are needed.
        ArrayList<Control> theControls = new ArrayList<Control>(1 + (controls.length >> 1));
        // Controls with no undo (FACE, WAIT and the like) are skipped. The output keeps the input
        // order.
        for (Control control : controls) {
            // the shared constants carry no move, so their plain undo is enough;
            // other controls keep their move value on the undo
            if (control == RETREAT) {
                theControls.add(UNRETREAT);
            } else if (control == MOVE) {
                theControls.add(UNMOVE);
            } else if (control == JUMP) {
                theControls.add(UNJUMP);
            } else if (control == DUCK) {
                theControls.add(UNDUCK);
            } else if (control == CONTROL || control == DIRCONTROL) {
                theControls.add(CEASE);
            } else {
                ComplexBaddie.AIAction newAction = null;
                // Reached by instances other than the shared constants, matched on their action so
                // a carried move survives.
                switch (control.getAction()) {
                    case RETREAT:
                        newAction = ComplexBaddie.AIAction.UNRETREAT;
                        break;
                    case MOVE:
                        newAction = ComplexBaddie.AIAction.UNMOVE;
                        break;
                    case JUMP:
                        newAction = ComplexBaddie.AIAction.UNJUMP;
                        break;
                    case DUCK:
                        newAction = ComplexBaddie.AIAction.UNDUCK;
                        break;
                    case CONTROL:
                    case DIRCONTROL:
                        newAction = ComplexBaddie.AIAction.CEASE;
                        break;
                }
                if (newAction != null) {
                    theControls.add(control.getMove() != -1 ?
                        new MoveControl(newAction, control.getMove()): new Control(newAction));
                }
            }
        }
        // An empty result becomes null rather than an empty array.
        return theControls.size() > 0 ? theControls.toArray(new Control[theControls.size()]) : null;
    }
    
}

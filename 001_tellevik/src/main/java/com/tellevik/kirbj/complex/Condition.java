/*
 * Base for the tests that DecideControl and the composite conditions run against a ComplexBaddie
 * and the Battlefield each time passesOn is called. The shared constants are built from private
 * subclasses. Most of them derive from TestCond, which compares a tester result with a fixed
 * expected value, so one tester yields both a condition and its negation. These constants hold
 * only final fields, so one instance can be shared by every baddie.
 */
package com.tellevik.kirbj.complex;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.Level;

public abstract class Condition {
    
    /**
     * FOENEAR and FOEFAR use DistanceCondition's default range of 150; the R variants pass true as
     * their second argument.
     */
    public static final Condition DONEUSING = new DoneUsingCond(),
            PUSHINGWALL = new PushingWallCond(true),
            // in case the AI is _pushing_ an invisible bound
            PUSHINGBOUND = new PushingBoundCond(true, false),
            PUSHINGBOUNDR = new PushingBoundCond(true, true),
            AIRBORNE = new AirborneCond(true),
            GROUNDED = new AirborneCond(false),
            ENTIRELYGROUNDED = new EntirelyGroundedCond(true, false),
            NOLONGERGROUNDED = new EntirelyGroundedCond(false, false),
            ENTIRELYGROUNDEDR = new EntirelyGroundedCond(true, true),
            NOLONGERGROUNDEDR = new EntirelyGroundedCond(false, true),
            HASTARGET = new HasTargetCond(true),
            NOTARGET = new HasTargetCond(false),
            OVERGROUND = new OverGroundCondition(true, false),
            OVERGROUNDR = new OverGroundCondition(true, true),
            NOTOVERGROUND = new OverGroundCondition(false, false),
            NOTOVERGROUNDR = new OverGroundCondition(false, true),
            FOENEAR = new DistanceCondition(true),
            FOEFAR = new DistanceCondition(false);
    
    private static class DoneUsingCond extends Condition {

        /**
         * Asks about any move in use, unlike DoneUsingCondition, which names one move.
         */
        public boolean passesOn(ComplexBaddie cmplx, Battlefield field) {
            return !cmplx.isUsing();
        }
        
    }
    
    private static abstract class TestCond extends Condition {
        
        private final boolean test;
        
        protected TestCond(boolean test) {
            this.test = test;
        }
        
        protected abstract boolean tester(ComplexBaddie cmplx, Battlefield field);
        
        /**
         * Final so subclasses only supply tester; for example GROUNDED wraps AirborneCond(false)
         * and passes when the airborne status is absent.
         */
        public final boolean passesOn(ComplexBaddie cmplx, Battlefield field) {
            return test == tester(cmplx, field);
        }
    }
    
    private static class HasTargetCond extends TestCond {
        
        public HasTargetCond(boolean test) {
            super(test);
        }
        
        protected boolean tester(ComplexBaddie cmplx, Battlefield field) {
            // Goes through getTarget, so a subclass overriding it changes what counts as a target
            // here.
            return cmplx.getTarget(field) != null;
        }
    }
    
    private static class AirborneCond extends TestCond {
        
        public AirborneCond(boolean test) {
            super(test);
        }
        
        protected boolean tester(ComplexBaddie cmplx, Battlefield field) {
            // airborne status flag
            return cmplx.hasStatus(DreamLander.STATUS_AIRBORNE);
        }
    }
    
    private static class PushingWallCond extends TestCond {
    
        public PushingWallCond(boolean test) {
            super(test);
        }

        protected boolean tester(ComplexBaddie cmplx, Battlefield field) {
            // pushing-wall status flag
            return cmplx.hasStatus(DreamLander.STATUS_PUSHWALL);
        }
        
    }
    
    private static class PushingBoundCond extends TestCond {
        
        private final boolean faceR;
        
        public PushingBoundCond(boolean test, boolean faceR) {
            super(test);
            this.faceR = false ^ faceR;
        }
        
        protected boolean tester(ComplexBaddie cmplx, Battlefield field) {
            // Passes when the wall status is set. Otherwise, when the facing equals faceR it
            // checks whether the left edge is below zero, else whether the right edge reaches the
            // field width, its column count times Level.BG_SIZE.
            return cmplx.hasStatus(DreamLander.STATUS_PUSHWALL) ||
                    (cmplx.getFace() == faceR ? cmplx.getX() < 0
                    : cmplx.getX() + cmplx.getWidth() >= field.field[0].length * Level.BG_SIZE);
        }
        
    }
    
    private static class EntirelyGroundedCond extends TestCond {
        
        private final boolean faceR;
        
        public EntirelyGroundedCond(boolean test, boolean faceR) {
            super(test);
            this.faceR = false ^ faceR;
        }
        
        protected boolean tester(ComplexBaddie cmplx, Battlefield field) {
            // Row holding the bottom edge; outside the grid the tester returns false, so the
            // negated constants such as NOLONGERGROUNDED pass there.
            int goodRow = (cmplx.getY() + cmplx.getHeight()) / Level.BG_SIZE;
            if (goodRow < 0 || goodRow >= field.field.length) {
                return false;
            }
            // Picks the left edge when the facing equals faceR, else the far edge; a column off
            // either side is clamped to the nearest edge column, and each case is tested with its
            // own mask.
            int lastCol = (cmplx.getFace() == faceR ? cmplx.getX() : cmplx.getFarX()) / Level.BG_SIZE;
            // masks select the block flags that count as ground on each side
            if (lastCol < 0) {
                return (field.field[goodRow][0] & 0x25) != 0;
            } else if (lastCol >= field.field[0].length) {
                return (field.field[goodRow][field.field[0].length-1] & 0x16) != 0;
            } else {
                return (field.field[goodRow][lastCol] & 0x34) != 0;
            }
        }
        
    }
        
    protected Condition() {
    }
    
    public abstract boolean passesOn(ComplexBaddie cmplx, Battlefield field);
    
}

/*
 * Tests whether the baddie's target lies within a range of the baddie's middle.
 */
package com.tellevik.kirbj.complex;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.GoodGuy;

public class DistanceCondition extends Condition {
    
    private final boolean chkWithin;
    private final int distance;
    
    public DistanceCondition(boolean chkWithin, int range) {
        this.chkWithin = chkWithin;
        // Stored squared so passesOn can compare squared distances without a square root; the
        // default 150 becomes 22500.
        distance = range * range;
    }
    
    /**
     * Test for being within the given distance.
     */
    public DistanceCondition(int range) {
        this(true, range);
    }
    
    public DistanceCondition(boolean foeClose) {
        this(foeClose, 150);
    }
    
    public boolean passesOn(ComplexBaddie cmplx, Battlefield field) {
        GoodGuy head = cmplx.getTarget(field);
        if (head == null) {
            // Without a target, only the far test passes.
            return !chkWithin;
        }
        int dx = cmplx.getMidX() - head.getMidX(),
            dy = cmplx.getMidY() - head.getMidY();
        // For example dx 90 and dy 120 give exactly 22500, which counts as within.
        return (chkWithin == (dx*dx + dy*dy <= distance));
    }
    
}

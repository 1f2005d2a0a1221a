/*
 * Scans the grid rows under the baddie's bottom edge, across its width, for blocks matching a
 * mask. It passes on a find or on the absence of one, as chkWithin selects.
 */
package com.tellevik.kirbj.complex;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.Level;

/**
 * Checks whether ground lies within a distance below the baddie.
 */
public class HoverCondition extends Condition {
    
    private final boolean chkWithin;
    private final int distance;
    
    public HoverCondition(boolean chkWithin, int range) {
        this.chkWithin = chkWithin;
        distance = range;
    }
    
    public HoverCondition(int range) {
        // With a range only, passes when no ground is found.
        this(false, range);
    }
    
    public HoverCondition() {
        this(true, 75);
    }
    
    public boolean passesOn(ComplexBaddie cmplx, Battlefield field) {
        int row0 = cmplx.getFarY() / Level.BG_SIZE + 1;
        if (row0 < 0 || row0 >= field.field.length) {
            return !chkWithin;
        }
        // Clamps the scan to the grid; if the baddie lies wholly past the right edge, col0 exceeds
        // col1 and the scan finds nothing.
        int row1 = Math.min((cmplx.getFarY()+distance) / Level.BG_SIZE, field.field.length-1),
            col0 = Math.max(cmplx.getX() / Level.BG_SIZE, 0),
            col1 = Math.min(cmplx.getFarX() / Level.BG_SIZE, field.field[row0].length-1);
        for (int row = row0; row <= row1; row++) {
            for (int col = col0; col <= col1; col++) {
                // block flags that count as ground
                if ((field.field[row][col] & 0xf4) != 0) {
                    return chkWithin;
                }
            }
        }
        return !chkWithin;
    }
    
}

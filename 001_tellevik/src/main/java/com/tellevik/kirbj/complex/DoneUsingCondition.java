/*
 * Passes once the baddie is no longer using the one move given by its index.
 */
package com.tellevik.kirbj.complex;

import com.tellevik.kirbj.Battlefield;

public class DoneUsingCondition extends Condition {
    
    private final byte move;
    
    public DoneUsingCondition(byte move) {
        this.move = move;
    }
    
    public boolean passesOn(ComplexBaddie cmplx, Battlefield field) {
        return !cmplx.isUsing(move);
    }
    
}

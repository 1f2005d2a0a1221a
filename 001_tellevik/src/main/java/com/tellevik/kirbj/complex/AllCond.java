/*
 * Passes only when every wrapped condition passes on the same baddie and field.
 */
package com.tellevik.kirbj.complex;

import com.tellevik.kirbj.Battlefield;

public class AllCond extends Condition {
    
    private final Condition[] passAll;
    
    public AllCond(Condition... passAll) {
        this.passAll = passAll;
    }
    
    public boolean passesOn(ComplexBaddie cmplx, Battlefield field) {
        // Stops at the first failing condition, so later ones are not evaluated; an empty array
        // passes.
        for (Condition cond : passAll) {
            if (!cond.passesOn(cmplx, field)) {
                return false;
            }
        }
        return true;
    }
    
}

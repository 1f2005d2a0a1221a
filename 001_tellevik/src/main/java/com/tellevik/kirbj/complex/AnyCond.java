/*
 * Passes when at least one wrapped condition passes on the same baddie and field.
 */
package com.tellevik.kirbj.complex;

import com.tellevik.kirbj.Battlefield;

public class AnyCond extends Condition {
    
    private final Condition[] passAny;
    
    public AnyCond(Condition... passAny) {
        this.passAny = passAny;
    }
    
    public boolean passesOn(ComplexBaddie cmplx, Battlefield field) {
        // Returns at the first pass and skips the rest; an empty array never passes.
        for (Condition cond : passAny) {
            if (cond.passesOn(cmplx, field)) {
                return true;
            }
        }
        return false;
    }
}

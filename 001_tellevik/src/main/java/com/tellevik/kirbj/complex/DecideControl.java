/*
 * Holds ordered condition and control-list pairs and, when asked, hands back the controls of the
 * first condition that passes.
 */
package com.tellevik.kirbj.complex;

import com.tellevik.kirbj.Battlefield;

public class DecideControl extends Control {
    
    private Control[][] next;
    private Condition[] when;
    
    public DecideControl() {
        super(ComplexBaddie.AIAction.DECIDE);
        next = new Control[0][];
        when = new Condition[0];
    }
    
    /**
     * Grows both parallel arrays by one so that when[i] stays paired with next[i]; earlier
     * additions take priority, and returning this allows chained calls.
     */
    public DecideControl add(Condition cond, Control... thoseNext) {
        Condition[] newCond = new Condition[when.length+1];
        Control[][] newNext = new Control[next.length+1][];
        System.arraycopy(when, 0, newCond, 0, when.length);
        System.arraycopy(next, 0, newNext, 0, next.length);
        newCond[when.length] = cond;
        newNext[next.length] = thoseNext;
        when = newCond;
        next = newNext;
        return this;
    }
    
    public DecideControl add(short ticks, Control... thoseNext) {
        return add(new WaitCondition(ticks), thoseNext);
    }
    
    /**
     * Wraps the conditions in an AllCond, so with none given this branch always passes.
     */
    public DecideControl add(Control[] thoseNext, Condition... conds) {
        return add(new AllCond(conds), thoseNext);
    }
    
    public Control[] getNext(ComplexBaddie cmplx, Battlefield field) {
        for (int i = 0; i < next.length; i++) {
            if (when[i].passesOn(cmplx, field)) {
                return next[i];
            }
        }
        // Null when nothing passes; executeControls then returns without removing the DECIDE
        // control, so it is retried on the next tick.
        return null;
    }
    
}

/*
 * Tests where the baddie's target lies relative to the baddie's middle, with front and behind
 * taken from its facing. The quadrant argument is a bit set of the constants; checkQuad tests a
 * single bit directly and, given several, recurses into each set bit until one matches. Padding
 * shifts the boundaries of each region, and failOnContact makes a touching target fail.
 */
package com.tellevik.kirbj.complex;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.GoodGuy;

/**
 * Checks in which quadrants around the baddie's middle the target lies.
 */
public class GridCondition extends Condition {
    
    /**
     * Directly forwards.
     */
    public static final byte FRONT = 1;
    public static final byte ABOVEFRONT = 2;
    public static final byte ABOVE = 4;
    public static final byte ABOVEBEHIND = 8;
    public static final byte BEHIND = 16;
    public static final byte BELOWBEHIND = 32;
    public static final byte BELOW = 64;
    public static final byte BELOWFRONT = (byte) 128;
    
    private final byte quads;
    private final int padding;
    private final boolean failOnContact;
    
    public GridCondition(byte quadrants, int padding, boolean failOnContact) {
        this.quads = quadrants;
        this.padding = padding;
        this.failOnContact = failOnContact;
    }
    
    public GridCondition(byte quadrants, boolean failOnContact) {
        this(quadrants, 0, failOnContact);
    }
    
    public GridCondition(byte quadrants, int padding) {
        this(quadrants, padding, false);
    }
    
    public GridCondition(byte quadrants) {
        this(quadrants, 0);
    }
    
    public boolean passesOn(ComplexBaddie cmplx, Battlefield field) {
        GoodGuy head = cmplx.getTarget(field);
        if (head == null) {
            return false;
        }
        // Checked before position, so contact overrides any region match.
        if (failOnContact && cmplx.collide(head)) {
            return false;
        }
        return checkQuad(quads, cmplx, head);
    }
    
    private final boolean checkQuad(byte quad, ComplexBaddie cmplx, GoodGuy head) {
        // behind quadrants mirror their front counterparts
        boolean behind = false;
        switch (quad) {
            case BELOWFRONT:
                break;
            default: // multiple quads
                // Shifting a byte left past 128 wraps it to -128 and then to 0, so the loop visits
                // exactly the eight single bits.
                for (byte b = 1; b != 0; b <<= 1) {
                    if ((b & quad) != 0 && checkQuad(b, cmplx, head)) {
                        return true;
                    }
                }
            // Reached by fall-through after no bit matched, and directly for an empty set.
            case 0:
                return false;
            // BEHIND sets the flag and falls into FRONT, where the comparison against getFace()
            // then flips the test to the other side.
            case BEHIND: // cascade
                behind = true;
            case FRONT:
                // Front needs the target to overlap the baddie's middle vertically, widened by
                // padding, and to reach past the middle on the facing side.
                return head.getY() < cmplx.getMidY()+padding &&
                        (head.getFarY() >= cmplx.getMidY()-padding) ?
                        (cmplx.getFace() == behind ? head.getX() < cmplx.getMidX() : head.getFarX() > cmplx.getMidX()) : false;
            case ABOVEBEHIND: // cascade
                behind = true;
            case ABOVEFRONT:
                return head.getFarY() > cmplx.getMidY()-padding ?
                        false : (cmplx.getFace() == behind ?
                        head.getFarX() < cmplx.getMidX()-padding : head.getX() >= cmplx.getMidX()+padding);
            // ABOVE and BELOW use padding only horizontally; their vertical test is against the
            // exact middle.
            case ABOVE:
                return head.getFarY() <= cmplx.getMidY() &&
                        head.getX() < cmplx.getMidX()+padding &&
                        head.getFarX() >= cmplx.getMidX()-padding;
            // Leaves the switch so it shares the below test at the end with BELOWFRONT.
            case BELOWBEHIND:
                behind = true;
                break;
            case BELOW:
                return head.getY() >= cmplx.getMidY() &&
                        head.getX() < cmplx.getMidX()+padding &&
                        head.getFarX() >= cmplx.getMidX()-padding;
        }
        // below front and below behind
        return head.getY() < cmplx.getMidY()+padding ?
                false : (cmplx.getFace() == behind ?
                head.getFarX() < cmplx.getMidX()-padding : head.getX() >= cmplx.getMidX()+padding);
    }
}

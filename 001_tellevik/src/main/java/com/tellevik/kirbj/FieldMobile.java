/*
 * Moves a rectangular fixture through a tile grid and reports what it touched as a bit set.
 * Horizontal motion is resolved against walls, slopes and the grid edges, then vertical motion,
 * and the contacts are returned as ON_ bits. fieldMove never shifts the body itself: it plots the
 * corrected offsets into slateX and slateY, so the code adds dx or dy to edge positions by hand,
 * and slated() later applies the plotted offsets and clears them. travel runs fieldMove and then
 * passes the move to each overlapping mobile through hit. The BOUND_ bits passed in choose which
 * checks run and how slopes, blocks and the grid edge are treated.
 */
package com.tellevik.kirbj;

import com.tellevik.graphical.Fixture;
import com.tellevik.hades.HellsWheel;

import java.util.AbstractList;

public abstract class FieldMobile extends Fixture {
    /**
     * Bits of the bounds argument to fieldMove; some of them are also used as masks against tile
     * values inside fieldMove.
     */
    public static final byte BOUND_HWALL   = 1;
    public static final byte BOUND_VWALL   = 2;
    public static final byte BOUND_UPCEL   = 4;
    public static final byte BOUND_DOCEL   = 8;
    public static final byte BOUND_UPSLP   = 16;
    public static final byte BOUND_DOSLP   = 32;
    public static final byte BOUND_BREAK   = 64;
    /**
     * 0x80 does not fit a signed byte, so the cast stores -128; when bounds and this constant are
     * promoted to int for the & tests, sign extension keeps the bit set, so the tests still work.
     */
    public static final byte BOUND_OUTSIDE = (byte)0x80;

    /**
     * Worked value: 1|2|8|16 = 27, so both wall checks, BOUND_DOCEL and BOUND_UPSLP are on, and
     * BOUND_UPCEL, BOUND_DOSLP, BOUND_BREAK and BOUND_OUTSIDE are off.
     */
    public static final byte BOUND_STD = BOUND_HWALL | BOUND_VWALL | BOUND_DOCEL | BOUND_UPSLP;

    /**
     * Contact bits that fieldMove ORs into its result; several can be set at once, such as a slope
     * bit together with ON_GROUND or a wall bit.
     */
    public static final short ON_GROUND        = 0x0001;
    public static final short ON_LEFTWALL      = 0x0002;
    public static final short ON_RIGHTWALL     = 0x0004;
    public static final short ON_CEILING       = 0x0008;
    public static final short ON_SLOPEUR       = 0x0010;
    public static final short ON_SLOPEUL       = 0x0020;
    public static final short ON_SLOPEDR       = 0x0040;
    public static final short ON_SLOPEDL       = 0x0080;

    /**
     * Set alongside a contact when the touched tile carries Level.BG_SLIPPERY.
     */
    public static final short ON_SLIPPERY      = 0x0100;

    /**
     * Layer values built as offsets from the layer below, so their order is fixed: 0, 10, 64, 80,
     * 100, 110, 120 and Z_TOP at 127, which is the largest value a byte can hold.
     */
    public static final byte Z_BOTTOM = 0;
    public static final byte Z_DOOR   = Z_BOTTOM+10;
    public static final byte Z_ENEMY  = Z_DOOR+54;
    public static final byte Z_PLAYER = Z_ENEMY+16;
    public static final byte Z_MARK   = Z_PLAYER+20;
    public static final byte Z_SHOT   = Z_MARK+10;
    public static final byte Z_ITEM   = Z_SHOT+10;
    public static final byte Z_TOP    = Z_ITEM+7;

    /**
     * Private hints recorded while slopes are resolved; the pass near the end of fieldMove
     * re-checks the horizontal offset for HINT_SLOPEH, or the walls met by a vertical move turned
     * into a slide for HINT_SLOPEV.
     */
    private static final byte HINT_SLOPEH = 0x01;
    private static final byte HINT_SLOPEV = 0x02;

    /**
     * Layer value of this mobile; the four-argument constructor sets it to Z_BOTTOM.
     */
    protected byte z;

    /**
     * Pending offsets: plotX and plotY add to them, and slated() shifts the fixture by them and
     * resets them to zero, so several plots before a commit sum up.
     */
    protected int slateX = 0;
    protected int slateY = 0;

    public FieldMobile(int x , int y , int w , int h , byte z) {
        super(x , y , w , h);
        this.z = z;
    }

    public FieldMobile(int x , int y , int w , int h) { this(x , y , w , h , Z_BOTTOM); }

    public byte getZ() {
        return z;
    }

    public void setZ(byte z) {
        this.z = z;
    }

    /**
     * addTo, readyTo, removeFrom and doomFrom let the mobile put itself into a container or take
     * itself out of one, so a subclass can override how it is registered.
     */
    public void addTo(AbstractList<FieldMobile> list) {
        list.add(this);
    }

    public void readyTo(HellsWheel<FieldMobile> readyList) {
        readyList.ready(this);
    }

    public void removeFrom(AbstractList<FieldMobile> list) {
        // remove(this) selects the remove(Object) overload, which takes out the first element
        // equal to this mobile rather than an index.
        list.remove(this);
    }

    public void doomFrom(HellsWheel<FieldMobile> readyList) {
        readyList.doom(this);
    }

    /**
     * Empty defaults for subclasses to override.
     */
    public void run(Battlefield info) { }

    public void stop() { }

    /**
     * travel calls this on each other mobile that overlaps the mover; returning true stops travel
     * from notifying the rest. The default does nothing and returns false.
     */
    public boolean hit(FieldMobile f , int dx , int dy , Battlefield info) {
        return false;
    }

    /**
     * Takes the requested offset (dx, dy), cuts or redirects it against info.field, plots the
     * result and returns the ON_ bits. Horizontal motion is resolved first, then vertical motion
     * on the already corrected dx, then the slope hints, and last a probe of the pixel row under
     * the feet when no ground was found. Several branches return early after plotting the
     * remaining offsets unchanged, for example when the body lies above or below the grid.
     */
    public short fieldMove(int dx , int dy , byte bounds , Battlefield info) {
        short flags = 0;
        byte hints = 0;

        // Rows index the first dimension and columns the second; field[0].length is taken as the
        // width of every row.
        short[][] field = info.field;

        // Center of the body before the move; the slope tests for sideways motion follow this
        // point, while flat walls use the leading edge.
        int cx = getMidX() , cy = getMidY();

        //check X
        hcheck: {
            // Skipped when there is no horizontal motion or BOUND_HWALL is off; the block can also
            // be left early through break hcheck.
            if(dx != 0 && (bounds & BOUND_HWALL) != 0) {
                int sy = getY() , fy = getFarY();
                int fx , dh , dv , ph;
                // The leading edge is the right edge with ph BOUND_HWALL when moving right, and
                // the left edge with ph BOUND_VWALL when moving left; dh and dv are the slope
                // masks to look for in that direction.
                if(dx >= 0) {
                    fx = getFarX();
                    dh = BOUND_UPSLP;
                    dv = Level.BG_SLPDR;
                    ph = BOUND_HWALL;
                } else {
                    fx = getX();
                    dh = BOUND_DOSLP;
                    dv = Level.BG_SLPDL;
                    ph = BOUND_VWALL;
                }

                int mx = cx + dx;
                int nfx = fx + dx;

                // Columns of the leading edge before and after the move and of the moved center,
                // then the rows of the top, middle and bottom edges. Java division truncates
                // toward zero, so a pixel from -1 to -(BG_SIZE-1) still maps to column 0; the left
                // edge is therefore tested on the pixel nfx, not on its column.
                int oc = fx / Level.BG_SIZE , mc = mx / Level.BG_SIZE , fc = nfx / Level.BG_SIZE;
                int sr = sy / Level.BG_SIZE , mr = cy / Level.BG_SIZE , fr = fy / Level.BG_SIZE;

                // If any of the three rows lies outside the grid, no tile can be read, so the move
                // is plotted as requested and the flags, still zero here, are returned.
                if(sr < 0 || mr < 0 || fr < 0 || sr >= field.length || mr >= field.length || fr >= field.length) {
                    plotX(dx);
                    plotY(dy);
                    return flags;
                } else if(nfx < 0) {
                    if((bounds & BOUND_OUTSIDE) == 0) {
                        dx = -getX();
                        mx = cx + dx;

                        mc = mx / Level.BG_SIZE;
                        fc = (fx + dx) / Level.BG_SIZE;

                        flags |= ON_LEFTWALL;
                    } else {
                        plotX(dx);
                        plotY(dy);
                        return 0;
                    }
                } else if(fc >= field[0].length) {
                    if((bounds & BOUND_OUTSIDE) == 0) {
                        // Cut dx so the far edge lands on the last pixel of the grid; with 20
                        // columns of 16 pixels and getFarX() at 310, dx becomes 320 - 310 - 1 = 9.
                        dx = field[0].length * Level.BG_SIZE - getFarX() - 1;
                        mx = cx + dx;

                        mc = mx / Level.BG_SIZE;
                        fc = (fx + dx) / Level.BG_SIZE;

                        flags |= ON_RIGHTWALL;
                    } else {
                        plotX(dx);
                        // standing exactly on a floor tile at the right edge
                        if(dy >= 0 && fr + 1 < field.length && (fy + 1) % Level.BG_SIZE == 0 && (field[fr + 1][field[0].length - 1] & Level.BG_TOP) != 0) {
                            return ON_GROUND;
                        }
                        plotY(dy);
                        return 0;
                    }
                }

                row_last: {
                    // Walk every row the body spans, from its top row to its bottom row. When sr
                    // equals fr the step is -1, and the loop still runs once for that single row.
                    for(int r = (sr < fr ? 1 : -1) , t = sr ; t != fr + r ; t += r) {
                        // A flat wall counts only when the leading edge changes column; a block
                        // counts as a wall unless BOUND_BREAK is set.
                        if(oc != fc && ((field[t][fc] & ph) != 0 || ((field[t][fc] & Level.BG_BLOCK) != 0 && (bounds & BOUND_BREAK) == 0))) {
                            if(dx > 0) {
                                // Moving right, the body stops one pixel before the wall tile;
                                // moving left, it stops on the first pixel past it. With 16-pixel
                                // tiles, fx at 30 and fc at 2 give dx = 32 - 31 = 1.
                                dx = fc * Level.BG_SIZE - (fx + 1);
                                flags |= ON_RIGHTWALL;
                            } else {
                                dx = (fc + 1) * Level.BG_SIZE - fx;
                                flags |= ON_LEFTWALL;
                            }

                            mx = cx + dx;

                            break row_last;
                        } else if((t != fr && (field[t][fc] & (dh | Level.BG_BOTTOM)) == (dh | Level.BG_BOTTOM) && ((dx > 0 && inSlopeLBRT(mx , fc , fy , t) && mx > fc * Level.BG_SIZE) || (dx < 0 && inSlopeLTRB(mx , fc , fy , t) && mx < (fc + 1) * Level.BG_SIZE)))
                                || (t != sr && (field[t][fc] & (dv | Level.BG_TOP)) == (dv | Level.BG_TOP) && ((dx > 0 && !inSlopeLTRB(mx , fc , sy , t) && mx > fc * Level.BG_SIZE) || (dx < 0 && !inSlopeLBRT(mx , fc , sy , t) && mx < (fc + 1) * Level.BG_SIZE)))) {
                            // A slope that blocks from above or below in a row the body passes
                            // through, but not its own bottom or top row, acts as a wall for the
                            // center, so dx is cut to bring the center to the tile's edge. The
                            // loop does not break here, so later rows can cut dx again.
                            if(dx > 0) {
                                dx = fc * Level.BG_SIZE - cx;
                                flags |= ON_RIGHTWALL;
                            } else {
                                dx = (fc + 1) * Level.BG_SIZE - cx;
                                flags |= ON_LEFTWALL;
                            }

                            mx = cx + dx;
                        }
                    }
                }

                // Upward slope under the feet: the bottom row is tested at the moved center's
                // column and then at the center's old column, looking for a center that enters the
                // slope side it was not in before. tx is the column that matched.
                upslope: {
                    int tx;
                    if(mc >= 0 && mc < field[0].length && ((field[fr][mc] & dh) != 0 && ((dx > 0 && inSlopeLBRT(mx , mc , fy , fr) && !inSlopeLBRT(cx , mc , fy , fr)) || (dx < 0 && inSlopeLTRB(mx , mc , fy , fr) && !inSlopeLTRB(cx , mc , fy , fr))))) {
                        tx = mc;
                    } else if((tx = cx / Level.BG_SIZE) != mc && tx >= 0 && tx < field[0].length && ((field[fr][tx] & dh) != 0 && ((dx > 0 && inSlopeLBRT(mx , tx , fy , fr) && !inSlopeLBRT(cx , tx , fy , fr)) || (dx < 0 && inSlopeLTRB(mx , tx , fy , fr) && !inSlopeLTRB(cx , tx , fy , fr))))) {

                    } else {
                        break upslope;
                    }

                    // With BOUND_UPSLP the body climbs, and ty is the dy that leaves the feet one
                    // pixel above the slope at the new center. Without it the slope is a wall, and
                    // dx is shortened by the slope depth instead.
                    if(dx > 0) {
                        if((bounds & BOUND_UPSLP) != 0) {
                            // With 16-pixel tiles, tile column 2, row 3, mx 40 and fy 60 give
                            // getSlopeLBRT = 64 - 60 - 1 - 8 = -5. So ty = -6 and the feet end at
                            // y 54, one pixel above the surface pixel at 55.
                            int ty = getSlopeLBRT(mx , tx , fy , fr) - 1;
                            if(ty < dy) {
                                // ty < dy means the slope needs more rise than was requested. When
                                // the center is crossing from the slope column into the next one,
                                // the next tile sets the rise. A slope above it or the grid edge
                                // keeps ty and sets a hint; a falling slope gives its own height;
                                // anything else puts the feet one pixel above row fr.
                                if(tx != mc && tx == cx / Level.BG_SIZE) {
                                    tx = tx + 1;
                                    if(fr < 1 || tx >= field[0].length || (field[fr - 1][tx] & dh) != 0) {
                                        hints |= HINT_SLOPEH;
                                    } else if((field[fr][tx] & BOUND_DOSLP) != 0) {
                                        ty = getSlopeLTRB(mx , tx , fr * Level.BG_SIZE , fr);
                                    } else {
                                        ty = fr * Level.BG_SIZE - 1 - fy;
                                    }
                                } else {
                                    hints |= HINT_SLOPEH;
                                }
                                dy = ty;
                            } else {
                                // A requested rise at least as large as the slope's is kept, and
                                // only the hint is set.
                                hints |= HINT_SLOPEH;
                            }
                            flags |= ON_SLOPEUR;
                        } else {
                            dx = dx + (getSlopeLBRT(mx , tx , fy , fr) - 1);
                            dy = 0;
                            flags |= ON_SLOPEUR | ON_RIGHTWALL;
                        }
                    } else {
                        // Mirror of the right-hand case for moving left: it uses the LTRB diagonal
                        // and steps one column to the left.
                        if((bounds & BOUND_UPSLP) != 0) {
                            int ty = getSlopeLTRB(mx , tx , fy , fr) - 1;
                            if(ty < dy) {
                                if(tx != mc && tx == cx / Level.BG_SIZE) {
                                    tx = tx - 1;
                                    if(fr < 1 || tx < 0 || (field[fr - 1][tx] & dh) != 0) {
                                        hints |= HINT_SLOPEH;
                                    } else if((field[fr][tx] & BOUND_UPSLP) != 0) {
                                        ty = getSlopeLBRT(mx , tx , fr * Level.BG_SIZE , fr);
                                    } else {
                                        ty = fr * Level.BG_SIZE - 1 - fy;
                                    }
                                } else {
                                    hints |= HINT_SLOPEH;
                                }
                                dy = ty;
                            } else {
                                hints |= HINT_SLOPEH;
                            }
                            flags |= ON_SLOPEUL;
                        } else {
                            dx = dx - (getSlopeLTRB(mx , tx , fy , fr) - 1);
                            dy = 0;
                            flags |= ON_SLOPEUL | ON_LEFTWALL;
                        }
                    }
                    // Slippery is read from the moved center's column in the bottom row.
                    if((field[fr][mc] & Level.BG_SLIPPERY) != 0) {
                        flags |= ON_SLIPPERY;
                    }
                }

                int tx;
                // Ceiling slope in the top row: the top edge at the moved center leaves the side
                // of the slope it was in before. If neither column matches, the horizontal check
                // ends here.
                if(mc >= 0 && mc < field[0].length && ((field[sr][mc] & dv) != 0 && ((dx < 0 && !inSlopeLBRT(mx , mc , sy , sr) && inSlopeLBRT(cx , mc , sy , sr)) || (dx > 0 && !inSlopeLTRB(mx , mc , sy , sr) && inSlopeLTRB(cx , mc , sy , sr))))) {
                    tx = mc;
                } else if((tx = cx / Level.BG_SIZE) != mc && tx >= 0 && tx < field[0].length && ((field[sr][tx] & dv) != 0 && ((dx < 0 && !inSlopeLBRT(mx , tx , sy , sr) && inSlopeLBRT(cx , tx , sy , sr)) || (dx > 0 && !inSlopeLTRB(mx , tx , sy , sr) && inSlopeLTRB(cx , tx , sy , sr))))) {

                } else {
                    break hcheck;
                }

                // With BOUND_DOCEL the body is pushed down by the slope value when that exceeds
                // dy, and a hint is set. Without it the slope acts as a wall, and dx is cut by the
                // same value.
                if(dx < 0) {
                    if((bounds & BOUND_DOCEL) != 0) {
                        int ty = getSlopeLBRT(mx , tx , sy , sr);
                        if(ty > dy) {
                            dy = ty;
                        }
                        flags |= ON_SLOPEDL;
                        hints |= HINT_SLOPEH;
                    } else {
                        dx = dx + getSlopeLBRT(mx , tx , sy , sr);
                        flags |= ON_SLOPEDL | ON_LEFTWALL;
                    }
                } else {
                    if((bounds & BOUND_DOCEL) != 0) {
                        int ty = getSlopeLTRB(mx , tx , sy , sr);
                        if(ty > dy) {
                            dy = ty;
                        }
                        flags |= ON_SLOPEDR;
                        hints |= HINT_SLOPEH;
                    } else {
                        dx = dx - getSlopeLTRB(mx , tx , sy , sr);
                        flags |= ON_SLOPEDR | ON_RIGHTWALL;
                    }
                }
            }
        }

        //check Y
        if((bounds & BOUND_VWALL) != 0) {
            // Only vertical motion is resolved in this block; the dx from the horizontal check is
            // plotted after it.
            if(dy != 0) {
                // Horizontal extents after the corrected dx, since the body has not been shifted
                // yet.
                int sx = getX() + dx , mx = cx + dx , fx = getFarX() + dx;

                int fy , dh , dv , ph;
                // The leading edge is the bottom when moving down and the top when moving up. ph
                // is the tile side that blocks, and dh and dv are the masks for the two diagonals.
                if(dy >= 0) {
                    fy = getFarY();
                    dh = BOUND_UPSLP;
                    dv = BOUND_DOSLP;
                    ph = Level.BG_TOP;
                } else {
                    fy = getY();
                    dh = Level.BG_SLPDL;
                    dv = Level.BG_SLPDR;
                    ph = Level.BG_BOTTOM;
                }

                int nfy = fy + dy;

                // Rows of the leading edge before and after the move.
                int orow = fy / Level.BG_SIZE , fr = nfy / Level.BG_SIZE;
                int sc = sx / Level.BG_SIZE , mc = mx / Level.BG_SIZE , fc = fx / Level.BG_SIZE;

                // Columns off the grid are clamped to the nearest edge column, so a body partly
                // beside the grid is tested against the edge tiles and the lookups below stay in
                // range.
                if(sc < 0 || mc < 0 || fc < 0
                        || sc >= field[0].length || mc >= field[0].length || fc >= field[0].length) {
                    if(sc < 0) {
                        sc = 0;
                    } else if(sc >= field[0].length) {
                        sc = field[0].length - 1;
                    }

                    if(mc < 0) {
                        mc = 0;
                    } else if(mc >= field[0].length) {
                        mc = field[0].length - 1;
                    }

                    if(fc < 0) {
                        fc = 0;
                    } else if(fc >= field[0].length) {
                        fc = field[0].length - 1;
                    }
                }

                // Above the grid, dy is cut so the top lands on pixel 0 and ON_CEILING is set,
                // unless BOUND_OUTSIDE lets the body go on.
                if(nfy < 0) {
                    if((bounds & BOUND_OUTSIDE) == 0) {
                        dy = -getY();
                        nfy = fy + dy;

                        fr = nfy / Level.BG_SIZE;

                        flags |= ON_CEILING;
                    } else {
                        plotX(dx);
                        plotY(dy);
                        return flags;
                    }
                } else if(fr >= field.length) {
                    plotX(dx);
                    plotY(dy);
                    return flags;
                }

                // Masks for the tests in the column walk, chosen by direction; a tile matches only
                // when every bit of the mask is set.
                int ra , rb;
                if(dy < 0) {
                    ra = 129;
                    rb = 66;
                } else {
                    ra = 33;
                    rb = 18;
                }

                column_last: {
                    // Walk every column the body spans; the first blocking tile ends the walk.
                    for(int c = (sc < fc ? 1 : -1) , t = sc ; t != fc + c ; t += c) {
                        // Without a change of row, no new tile is entered, so there is nothing
                        // flat to hit.
                        if(orow == fr) { break column_last; }

                        // A tile blocks when it has the ph side or is an unbreakable block, and
                        // either none of the 0x300 bits is set or its BG_HALFR or BG_HALFL side
                        // lies under the center. It also blocks when it matches rb or ra with the
                        // center past the tile on the matching side.
                        if((((field[fr][t] & ph) != 0 || ((field[fr][t] & Level.BG_BLOCK) != 0 && (bounds & BOUND_BREAK) == 0)) && ((field[fr][t] & 0x300) == 0 || ((field[fr][t] & Level.BG_HALFR) != 0 && mx >= t * Level.BG_SIZE) || ((field[fr][t] & Level.BG_HALFL) != 0 && mx < (t + 1) * Level.BG_SIZE)))
                                || ((field[fr][t] & rb) == rb && mx >= (t + 1) * Level.BG_SIZE) || ((field[fr][t] & ra) == ra && mx < t * Level.BG_SIZE)) {
                            if(dy > 0) {
                                // Landing stops the feet one pixel above row fr: with 16-pixel
                                // tiles, fy 44 and dy 5 give fr 3 and dy = 48 - 45 = 3, so the
                                // bottom ends on pixel 47. Moving up, the top stops on the first
                                // pixel below row fr.
                                dy = fr * Level.BG_SIZE - (fy + 1);
                                flags |= ON_GROUND;
                            } else {
                                dy = (fr + 1) * Level.BG_SIZE - fy;
                                flags |= ON_CEILING;
                            }

                            if((field[fr][t] & Level.BG_SLIPPERY) != 0) {
                                flags |= ON_SLIPPERY;
                            }

                            break column_last;
                        }
                    }
                }

                lbrt: {
                    int tc;
                    // LBRT slope at the moved center: the leading edge crosses the diagonal in the
                    // target row, or else in the row it started in. tc is the row that matched.
                    if((field[fr][mc] & dh) != 0 && ((dy > 0 && inSlopeLBRT(mx , mc , nfy , fr) && !inSlopeLBRT(mx , mc , fy , fr)) || (dy < 0 && !inSlopeLBRT(mx , mc , nfy , fr) && inSlopeLBRT(mx , mc , fy , fr)))) {
                        tc = fr;
                    } else if((tc = fy / Level.BG_SIZE) != fr && ((field[tc][mc] & dh) != 0 && ((dy > 0 && inSlopeLBRT(mx , mc , nfy , tc) && !inSlopeLBRT(mx , mc , fy , tc)) || (dy < 0 && !inSlopeLBRT(mx , mc , nfy , tc) && inSlopeLBRT(mx , mc , fy , tc))))) {

                    } else {
                        break lbrt;
                    }

                    // Falling onto the slope with BOUND_DOSLP turns the fall into a sideways slide
                    // by the depth and sets HINT_SLOPEV; otherwise dy is shortened so the feet
                    // rest one pixel above the slope. Moving up, BOUND_UPCEL makes the same choice
                    // between a slide and a stop against the ceiling slope.
                    if(dy > 0) {
                        if((bounds & BOUND_DOSLP) != 0) {
                            dx = dx + (getSlopeLBRT(mx , mc , nfy , tc) - 1);
                            flags |= ON_SLOPEUR;
                            hints |= HINT_SLOPEV;
                        } else {
                            dy = dy + (getSlopeLBRT(mx , mc , nfy , tc) - 1);
                            flags |= ON_SLOPEUR | ON_GROUND;
                        }
                    } else {
                        if((bounds & BOUND_UPCEL) != 0) {
                            dx = dx + getSlopeLBRT(mx , mc , nfy , tc);
                            flags |= ON_SLOPEDL;
                            hints |= HINT_SLOPEV;
                        } else {
                            dy = dy + getSlopeLBRT(mx , mc , nfy , tc);
                            flags |= ON_SLOPEDL | ON_CEILING;
                        }
                    }
                    if((field[tc][mc] & Level.BG_SLIPPERY) != 0) {
                        flags |= ON_SLIPPERY;
                    }
                }

                ltrb: {
                    int tc;
                    if((field[fr][mc] & dv) != 0 && ((dy > 0 && inSlopeLTRB(mx , mc , nfy , fr) && !inSlopeLTRB(mx , mc , fy , fr)) || (dy < 0 && !inSlopeLTRB(mx , mc , nfy , fr) && inSlopeLTRB(mx , mc , fy , fr)))) {
                        tc = fr;
                    } else if((tc = fy / Level.BG_SIZE) != fr && ((field[tc][mc] & dv) != 0 && ((dy > 0 && inSlopeLTRB(mx , mc , nfy , tc) && !inSlopeLTRB(mx , mc , fy , tc)) || (dy < 0 && !inSlopeLTRB(mx , mc , nfy , tc) && inSlopeLTRB(mx , mc , fy , tc))))) {

                    } else {
                        break ltrb;
                    }

                    // Mirror of the LBRT case for the other diagonal, with the slide going the
                    // opposite way in x.
                    if(dy > 0) {
                        if((bounds & BOUND_DOSLP) != 0) {
                            dx = dx - (getSlopeLTRB(mx , mc , nfy , tc) - 1);
                            flags |= ON_SLOPEUL;
                            hints |= HINT_SLOPEV;
                        } else {
                            dy = dy + (getSlopeLTRB(mx , mc , nfy , tc) - 1);
                            flags |= ON_SLOPEUL | ON_GROUND;
                        }
                    } else {
                        if((bounds & BOUND_UPCEL) != 0) {
                            dx = dx - getSlopeLTRB(mx , mc , nfy , tc);
                            flags |= ON_SLOPEDR;
                            hints |= HINT_SLOPEV;
                        } else {
                            dy = dy + getSlopeLTRB(mx , mc , nfy , tc);
                            flags |= ON_SLOPEDR | ON_CEILING;
                        }
                    }
                    if((field[tc][mc] & Level.BG_SLIPPERY) != 0) {
                        flags |= ON_SLIPPERY;
                    }
                }

                if(hints != 0) {
                    // After a sideways slope move that also landed flat, dx is moved by the slope
                    // value at the final position. The value is read from the bottom edge for
                    // rising slopes and from the top edge for ceiling slopes.
                    if((hints & HINT_SLOPEH) != 0 && dx != 0 && (flags & (ON_GROUND | ON_CEILING)) != 0 && (flags & (ON_SLOPEUR | ON_SLOPEUL | ON_SLOPEDR | ON_SLOPEDL)) != 0) {
                        int hx = cx + dx , hc = hx / Level.BG_SIZE;
                        int hy = getY() + dy , hr = hy / Level.BG_SIZE;
                        int hfy = getFarY() + dy , hfr = hfy / Level.BG_SIZE;
                        if((flags & ON_SLOPEUR) != 0) {
                            dx = dx + (getSlopeLBRT(hx , hc , hfy , hfr) - 1);
                        } else if((flags & ON_SLOPEUL) != 0) {
                            dx = dx - (getSlopeLTRB(hx , hc , hfy , hfr) - 1);
                        } else if((flags & ON_SLOPEDR) != 0) {
                            dx = dx - getSlopeLTRB(hx , hc , hy , hr);
                        } else if((flags & ON_SLOPEDL) != 0) {
                            dx = dx + getSlopeLBRT(hx , hc , hy , hr);
                        }
                    }
                    // A fall or rise turned into a slide may carry the body into a new column.
                    // Each row it spans there is checked for a wall on the entered side, and dx is
                    // cut to stop before any wall found.
                    if((hints & HINT_SLOPEV) != 0 && dx != 0) {
                        int hy = getY() + dy , hr = hy / Level.BG_SIZE , hfr = (getFarY() + dy) / Level.BG_SIZE;
                        if(dx > 0) {
                            int ofx = getFarX() , oc = ofx / Level.BG_SIZE , nfx = ofx + dx , nc = nfx / Level.BG_SIZE;
                            if(oc != nc) {
                                if(nfx < field[0].length * Level.BG_SIZE) {
                                    for(int r = hr ; r <= hfr ; r++) {
                                        if((field[r][nc] & Level.BG_LEFT) != 0 || ((field[r][nc] & Level.BG_BLOCK) != 0 && (bounds & BOUND_BREAK) == 0)) {
                                            dx = dx + (nc * Level.BG_SIZE - (nfx + 1));
                                            int hx = getMidX() + dx;
                                            if((flags & ON_SLOPEDL) != 0) {
                                                dy = dy + getSlopeLBRT(hx , hx / Level.BG_SIZE , hy , hr);
                                            } else {
                                                System.err.println("Unimplemented: Slope (FieldMobile.java)");
                                            }
                                            break;
                                        }
                                    }
                                } else {
                                    // Past the right edge of the grid, over is negative and is
                                    // added to dx, and dy moves by the same amount so the body
                                    // keeps to the slope's diagonal. With a 320-pixel grid and nfx
                                    // 325, over is -6.
                                    int over = field[0].length * Level.BG_SIZE - (nfx + 1);
                                    dx = dx + over;
                                    dy = dy + ((flags & (ON_SLOPEUL | ON_SLOPEDR)) != 0 ? over : -over);
                                }
                            }
                        } else {
                            int osx = getX() , oc = osx / Level.BG_SIZE , nsx = osx + dx , nc = nsx / Level.BG_SIZE;
                            // Past the left edge, dx grows by -nsx so the left edge lands on 0,
                            // and dy moves by the same amount along the diagonal.
                            if(nsx < 0) {
                                dx = dx - nsx;
                                dy = dy + ((flags & (ON_SLOPEUL | ON_SLOPEDR)) != 0 ? -nsx : nsx);
                            } else if(oc != nc) {
                                for(int r = hr ; r <= hfr ; r++) {
                                    if((field[r][nc] & Level.BG_RIGHT) != 0 || ((field[r][nc] & Level.BG_BLOCK) != 0 && (bounds & BOUND_BREAK) == 0)) {
                                        dx = dx + ((nc + 1) * Level.BG_SIZE - nsx);
                                        int hx = getMidX() + dx;
                                        if((flags & ON_SLOPEDR) != 0) {
                                            dy = dy + getSlopeLTRB(hx , hx / Level.BG_SIZE , hy , hr);
                                        } else {
                                            System.err.println("Unimplemented: Slope (FieldMobile.java)");
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // Plotted only; the body moves when slated() runs.
                plotY(dy);
            }

            // dx is plotted even when dy was zero, so a purely sideways move with BOUND_VWALL
            // still takes effect.
            if(dx != 0) {
                plotX(dx);
            }

            //check what lies right under the feet
            if((flags & (ON_GROUND | ON_SLOPEUR | ON_SLOPEUL)) == 0) {
                // No floor was found, so the code probes the pixel row just under the feet at the
                // moved position. getFarY() still gives the old bottom, so dy is added by hand.
                int by = getFarY() + dy + 1;
                int br = by / Level.BG_SIZE;

                if(br < field.length) {
                    int sx = getX() + dx , mx = getMidX() + dx , fx = getFarX() + dx;
                    int sc = sx / Level.BG_SIZE , mc = mx / Level.BG_SIZE , fc = fx / Level.BG_SIZE;

                    // For a body reaching beyond the grid sideways, a GoodGuy takes back its
                    // sideways plot and returns at once; other bodies are tested against clamped
                    // edge columns.
                    if(sx < 0 || fc >= field[0].length) {
                        if(this instanceof GoodGuy) {
                            plotX(-dx);
                            return flags;
                        }

                        if(sc < 0) {
                            sc = 0;
                        } else if(sc >= field[0].length) {
                            sc = field[0].length - 1;
                        }

                        if(mc < 0) {
                            mc = 0;
                        } else if(mc >= field[0].length) {
                            mc = field[0].length - 1;
                        }

                        if(fc < 0) {
                            fc = 0;
                        } else if(fc >= field[0].length) {
                            fc = field[0].length - 1;
                        }
                    }

                    // This runs only when the body is not moving up and the probe row lies below
                    // the row of the old bottom edge. Each spanned column with a solid top sets
                    // ON_GROUND, tested nearly as in the downward column walk with the same masks
                    // as rb and ra there. Any slippery tile sets ON_SLIPPERY.
                    if(dy >= 0 && br != getFarY() / Level.BG_SIZE) {
                        for(int t = sc ; t <= fc ; t++) {
                            if((field[br][t] & Level.BG_SLIPPERY) != 0) {
                                flags |= ON_SLIPPERY;
                            }
                            if((flags & ON_GROUND) == 0 && ((((field[br][t] & Level.BG_TOP) != 0 || ((field[br][t] & Level.BG_BLOCK) != 0 && (bounds & BOUND_BREAK) == 0)) && ((field[br][t] & 0x300) == 0 || ((field[br][t] & Level.BG_HALFR) != 0 && mx >= t * Level.BG_SIZE) || ((field[br][t] & Level.BG_HALFL) != 0 && mx < (t + 1) * Level.BG_SIZE)))
                                    || ((field[br][t] & 0x12) == 18 && mx >= (t + 1) * Level.BG_SIZE) || ((field[br][t] & 0x21) == 33 && mx <= t * Level.BG_SIZE))) {
                                flags |= ON_GROUND;
                            }
                        }
                    }

                    // If there is still nothing under the feet, a rising slope at the center whose
                    // surface is exactly the probe pixel counts as ground (inside at by but not at
                    // by - 1). With BOUND_DOSLP set it gives only the slope bit.
                    if((flags & (ON_GROUND | ON_SLOPEUR | ON_SLOPEUL)) == 0) {
                        if((field[br][mc] & Level.BG_SLPUR) != 0 && inSlopeLBRT(mx , mc , by , br) && !inSlopeLBRT(mx , mc , by - 1 , br)) {
                            flags |= (bounds & BOUND_DOSLP) != 0 ? ON_SLOPEUR : ON_SLOPEUR | ON_GROUND;
                            if((field[br][mc] & Level.BG_SLIPPERY) != 0) {
                                flags |= ON_SLIPPERY;
                            }
                        } else if((field[br][mc] & Level.BG_SLPUL) != 0 && inSlopeLTRB(mx , mc , by , br) && !inSlopeLTRB(mx , mc , by - 1 , br)) {
                            flags |= (bounds & BOUND_DOSLP) != 0 ? ON_SLOPEUL : ON_SLOPEUL | ON_GROUND;
                            if((field[br][mc] & Level.BG_SLIPPERY) != 0) {
                                flags |= ON_SLIPPERY;
                            }
                        }
                    }
                }
            }
        } else {
            // Without BOUND_VWALL the vertical move is plotted unchecked.
            plotY(dy);
            if(dx != 0) {
                plotX(dx);
            }
        }
        return flags;
    }

    /**
     * In tile-local coordinates lx = x - c*BG_SIZE and ly = y - r*BG_SIZE, getSlopeLBRT is BG_SIZE
     * - 1 - ly - lx. It is zero on the diagonal from the left-bottom to the right-top pixel and
     * negative past it toward larger x and y; inSlopeLBRT is true on or past that line.
     */
    public static boolean inSlopeLBRT(int x , int c , int y , int r) { return getSlopeLBRT(x , c , y , r) <= 0; }
    public static int getSlopeLBRT(int x , int c , int y , int r) { return (r + 1) * Level.BG_SIZE - y - 1 - (x - c * Level.BG_SIZE); }
    /**
     * getSlopeLTRB is lx - ly, which is zero on the left-top to right-bottom diagonal and negative
     * toward smaller x and larger y; lx 3 and ly 10 give -7, inside. Neither function checks that
     * (x, y) lies in tile (c, r).
     */
    public static boolean inSlopeLTRB(int x , int c , int y , int r) { return getSlopeLTRB(x , c , y , r) <= 0; }
    public static int getSlopeLTRB(int x , int c , int y , int r) { return x - c * Level.BG_SIZE - (y - r * Level.BG_SIZE); }

    /**
     * Moves through the grid, then calls hit on each other mobile in info that overlaps this one,
     * stopping at the first that returns true; the flags from fieldMove are returned in every
     * case. fieldMove only plots the move, so the overlap test runs before slated() shifts the
     * body, and hit gets the requested dx and dy, not the corrected ones.
     */
    public short travel(int dx , int dy , byte bounds , Battlefield info) {
        short flags = fieldMove(dx , dy , bounds , info);
        for(FieldMobile f : info) {
            if(f != this && collide(f) && f.hit(this , dx , dy , info)) {
                return flags;
            }
        }
        return flags;
    }

    /**
     * Commits the plotted offsets and zeroes them, so a second call without new plots moves
     * nothing.
     */
    public void slated() {
        if(slateX != 0) {
            shiftX(slateX);
            slateX = 0;
        }
        if(slateY != 0) {
            shiftY(slateY);
            slateY = 0;
        }
    }

    /**
     * These add to the pending offsets without moving the body; getSlateX and getSlateY report
     * what is still to be applied.
     */
    public void plotX(int slate) { slateX += slate; }
    public void plotY(int slate) { slateY += slate; }
    public int getSlateX() { return slateX; }
    public int getSlateY() { return slateY; }

    /**
     * A DreamLander with STATUS_SIZING is tested using its alternate bounds from getAltX, getAltY,
     * getAltFarX and getAltFarY; any other fixture uses the inherited test.
     */
    @Override public boolean collide(Fixture f) {
        if(f instanceof DreamLander) {
            DreamLander lander = (DreamLander)f;
            if(lander.hasStatus(DreamLander.STATUS_SIZING)) {
                return collide(lander.getAltX() , lander.getAltY() , lander.getAltFarX() , lander.getAltFarY());
            }
        }
        return super.collide(f);
    }
}

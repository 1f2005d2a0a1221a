package com.tellevik.kirbj.complex;

import com.tellevik.kirbj.Baddie;
import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.GoodGuy;
import com.tellevik.kirbj.act.Ceasable;
import com.tellevik.kirbj.act.Controllable;
import com.tellevik.kirbj.act.DirControllable;
import com.tellevik.kirbj.act.EquipmentAction;
import com.tellevik.kirbj.act.MoveAction;

import java.util.LinkedList;

/**
 * Runs a queue of controls each AI tick. Flag controls run and the loop continues in the same
 * tick. One-shot actions, waits, stalls and CYCLE end the tick's round.
 */
public abstract class ComplexBaddie extends Baddie {
    
    public static enum AIAction {
        /**
         * If used, when a control is completed, the counter will not be reset.
         * This prevents a stall from being canceled if a baddie does some smaller action
         * partway through a long wait.
         */
        KEEPCOUNT,
        /**
         * Resets the counter manually.
         */
        RESETCOUNT,
        /**
         * Inserts a sequence of controls right after itself.
         */
        SEQUENCE,
        /**
         * Appends the controls of the first passing condition, or waits if none passes.
         */
        DECIDE,
        /**
         * For a certain period of time it does nothing.
         */
        WAIT,
        /**
         * Similar to wait, but based on a shared counter basis.
         */
        STALL,
        /**
         * Orients towards the player.  Note that this is a one shot, therefore it's generally
         * expected that every few frames you would "face."
         */
        FACE,
        /**
         * Turns away from the player.
         */
        AWAY,
        /**
         * Reverses the direction the baddie is currently facing.
         */
        TURN,
        /**
         * Only used on EquipmentAction extensions.  Equips the action if it isn't
         * already in use.
         */
        EQUIP,
        /**
         * A base action to change the movement to a new move.
         */
        CHANGE,
        /**
         * Walks in a direction.  Note that this is a one shot, therefore it's generally
         * expected that every few frames you would "move."
         */
        MOVE,
        /**
         * Cease walking in a direction.
         */
        UNMOVE,
        /**
         * Runs in the direction it's positioned.  Note that this is a one shot, therefore it's generally
         * expected that every few frames you would "move."
         */
        RUN,
        /**
         * Changes the movement simultaneously and walks in the direction faced.
         */
        ADJUST,
        /**
         * Begins to retreat by pushing back by walking in the opposite direction.
         */
        RETREAT,
        /**
         * Ceases a retreat.
         */
        UNRETREAT,
        /**
         * Jumps.  Note that this is a one shot, therefore it's generally
         * expected that every few frames you would "jump."
         */
        JUMP,
        /**
         * Cease a jump.
         */
        UNJUMP,
        /**
         * Ducks.  Note that this is a one shot, therefore it's generally
         * expected that every few frames you would "duck."
         */
        DUCK,
        /**
         * Cease a duck.
         */
        UNDUCK,
        /**
         * Begins base level controls for the movement, meaning Controllable.control.
         */
        CONTROL,
        /**
         * Directed controls for the movement, meaning DirControllable.control.
         */
        DIRCONTROL,
        /**
         * Ends controls for the movement, meaning Ceasable.cease, with the control.
         */
        CEASE,
        /**
         * Removes itself and ends the current round of controls.
         */
        CYCLE,
        /**
         * If used, during reset and startup in general this control will be executed if it's
         * directly after the initial state.
         * @see Control#INIT
         */
        INIT;
    }
        
    private LinkedList<Control> intelligence = new LinkedList<Control>();
    /**
     * executeControls and reset both read this, so setStartState has to be called before either
     * runs.
     */
    private Control[] startingState = null;
    /**
     * Where any wait, stall, etc keeps its current state.
     */
    private short aiWaiter;
    
    public ComplexBaddie(String name, int x, int y, int width,
            int height, int creationConfig, short health, byte weight) {
        super(name, x, y, width, height, creationConfig, health, weight);
    }

    public ComplexBaddie(String name, int x, int y, int width,
            int height, int creationConfig, short health) {
        super(name, x, y, width, height, creationConfig, health);
    }

    public ComplexBaddie(String name, int x, int y, int width,
            int height, int creationConfig, byte weight) {
        super(name, x, y, width, height, creationConfig, weight);
    }

    public ComplexBaddie(String name, int x, int y, int width,
            int height, int creationConfig) {
        super(name, x, y, width, height, creationConfig);
    }

    /**
     * The array is stored as given. Each refill of the queue reads from it.
     */
    protected void setStartState(Control... intelligence) {
        startingState = intelligence;
    }
    
    final short getWaiter() {
        return aiWaiter;
    }
    
    public GoodGuy getTarget(Battlefield field) {
        return findClosestPlayer(field);
    }
    
    /**
     * Returns true when the shared counter should be zeroed: a one-shot ran with no KEEPCOUNT
     * before it, or the queue drained. Returns false when the round stopped on a wait, stall,
     * undecided DECIDE or CYCLE, or when the baddie is hurt with an empty queue.
     */
    protected final boolean executeControls(Battlefield field) {
        boolean away = false,
                reset = true;
        // Refill only when empty, and never while hurt.
        if (intelligence.isEmpty()) {
            if (isHurting()) {
                return false;
            }
            for (Control control : startingState) {
                intelligence.add(control);
            }
        }
        Control control;
        do {
            control = intelligence.getFirst();
            switch (control.getAction()) {
                // One-shot actions remove themselves and end the round. Their move defaults to
                // walkMove, and moves[move] has to be a MoveAction or the cast fails.
                case JUMP: {
                    byte move = control.getMove(walkMove);
                    moveChange(move);
                    ((MoveAction) moves[move]).jump(true);
                    intelligence.removeFirst();
                    return reset;
                }
                case UNJUMP: {
                    ((MoveAction) moves[control.getMove(walkMove)]).jump(false);
                    break;
                }
                case DUCK: {
                    byte move = control.getMove(walkMove);
                    moveChange(move);
                    ((MoveAction) moves[move]).duck(true);
                    intelligence.removeFirst();
                    return reset;
                }
                case UNDUCK: {
                    ((MoveAction) moves[control.getMove(walkMove)]).duck(false);
                    break;
                }
                case ADJUST: {
                    byte move = control.getMove(walkMove);
                    moveChangeSimul(move);
                    ((MoveAction) moves[move]).control(getFace());
                    intelligence.removeFirst();
                    return reset;
                }
                case RETREAT: {
                    byte move = control.getMove(walkMove);
                    moveChange(move);
                    ((MoveAction) moves[move]).control(!getFace());
                    intelligence.removeFirst();
                    return reset;
                }
                case UNRETREAT: {
                    ((MoveAction) moves[control.getMove(walkMove)]).cease(!getFace());
                    break;
                }
                case RUN: {
                    byte move = control.getMove(walkMove);
                    moveChange(move);
                    ((MoveAction) moves[move]).control(getFace());
                    ((MoveAction) moves[move]).run();
                    intelligence.removeFirst();
                    return reset;
                }
                case MOVE: {
                    byte move = control.getMove(walkMove);
                    moveChange(move);
                    ((MoveAction) moves[move]).control(getFace());
                    intelligence.removeFirst();
                    return reset;
                }
                case UNMOVE: {
                    ((MoveAction) moves[control.getMove(walkMove)]).cease(getFace());
                    break;
                }
                case CHANGE: {
                    moveChange(control.getMove(walkMove));
                    break;
                }
                case CONTROL: {
                    // CONTROL, DIRCONTROL and CEASE default to actnMove rather than walkMove.
                    byte move = control.getMove(actnMove);
                    moveChange(move);
                    ((Controllable) moves[move]).control();
                    intelligence.removeFirst();
                    return reset;
                }
                case DIRCONTROL: {
                    byte move = control.getMove(actnMove);
                    moveChange(move);
                    ((DirControllable) moves[move]).control(getFace());
                    intelligence.removeFirst();
                    return reset;
                }
                case CEASE: {
                    ((Ceasable) moves[control.getMove(actnMove)]).cease();
                    break;
                }
                case CYCLE: {
                    intelligence.removeFirst();
                    return false;
                }
                case EQUIP: {
                    // EQUIP has no default move, so its control must carry its own index.
                    EquipmentAction equip = (EquipmentAction) moves[control.getMove()];
                    if (!equip.isUsing()) {
                        equip.equip(field);
                    }
                    break;
                }
                case TURN: {
                    setFace(!getFace());
                    break;
                }
                // Falls into FACE with away set. Precedence makes this away ^ (target mid >= own
                // mid), so AWAY gives the opposite facing. With no target, the facing is
                // unchanged.
                case AWAY:
                    away = true;
                case FACE: {
                    GoodGuy target = getTarget(field);
                    if (target != null) {
                        setFace(away ^ target.getMidX() >= getMidX());
                    }
                    away = false;
                    break;
                }
                case SEQUENCE: {
                    Control[] sequence = ((SequenceControl) control).getNext();
                    // Inserting backwards at index 1 keeps the sequence's order right after the
                    // SEQUENCE control, which the bottom removeFirst then drops. For example,
                    // [SEQ, X] with {A, B} becomes [A, B, X].
                    for (int i = sequence.length - 1; i >= 0; i--) {
                        intelligence.add(1, sequence[i]);
                    }
                    // Only a warning; the queue is not trimmed.
                    if (intelligence.size() > 30) {
                        System.err.println("Way too much intelligence for " + getName());
                    }
                    break;
                }
                // With no passing branch, DECIDE stays at the head and is retried next tick while
                // the counter grows. A match is appended at the end of the queue, not after
                // itself.
                case DECIDE: {
                    Control[] decision = ((DecideControl) control).getNext(this, field);
                    if (decision == null) {
                        return false;
                    }
                    for (Control next : decision) {
                        intelligence.add(next);
                    }
                    break;
                }
                case WAIT: {
                    // The WAIT stays at the head until it is over.
                    if (!((WaitControl) control).isOver(this, field)) {
                        return false;
                    }
                    break;
                }
                case STALL: {
                    // The tick count rides in getMove. aiWaiter rises by one for each tick this
                    // method returns false, so STALL(10) passes on the tick after ten such ticks.
                    if (aiWaiter < control.getMove()) {
                        return false;
                    }
                    aiWaiter = 0;
                    break;
                }
                case KEEPCOUNT: {
                    // Stays false for the rest of this call, so later one-shots return false and
                    // the counter keeps counting.
                    reset = false;
                    break;
                }
                case RESETCOUNT: {
                    reset = true;
                    aiWaiter = 0;
                    break;
                }
                case INIT: {
                    // When something follows INIT, both INIT and the control after it are removed
                    // (here and at the bottom). During a normal refill that control is skipped;
                    // only reset queues it.
                    if (intelligence.size() >= 2) {
                        intelligence.removeFirst();
                    }
                    break;
                }
                default: { // should never happen
                    break;
                }
            }
            // Drops the flag control just handled before moving to the next one.
            intelligence.removeFirst();
        } while (!intelligence.isEmpty());
        // The queue drained without a one-shot, so the next tick refills from the starting state.
        return reset;
    }
    
    protected boolean artificialIntelligence(Battlefield field) {
        // Being hurt clears the queue and zeroes the counter every tick. Controls resume from a
        // fresh refill afterwards.
        if (isHurting()) {
            aiReset();
            // just make sure that they really do stop from complicated stuff
            moves[walkMove].stop();
        } else if (executeControls(field)) {
            aiWaiter = 0;
        } else {
            aiWaiter++;
        }
        return false;
    }
    
    @Override
    public void stop() {
        super.stop();
        aiReset();
    }
    
    @Override
    public void reset() {
        super.reset();
        aiReset();
        // Queues only the control after INIT, so it runs on the next tick. Once it drains, the
        // normal refill skips it because of the INIT case.
        if (startingState.length >= 2 && startingState[0] == Control.INIT) {
            intelligence.add(startingState[1]);
        }
    }
    
    /**
     * Drops every queued control, including one paused mid-wait, and zeroes the shared counter.
     */
    protected void aiReset() {
        intelligence.clear();
        aiWaiter = 0;
    }
    
}

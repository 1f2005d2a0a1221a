/*
 * The player-side fighter adds a shared life counter, a list of held abilities each with a
 * special-use budget, and bounce or tag handling when touching a teammate. Abilities are held as
 * act-index/budget pairs; gainAbility, spend and cycleAbility add, drain and rotate through them,
 * and a budget of zero drops the entry. On death, moves in the lose list are stripped and the
 * current move is forced back to one still held. Two static helpers use reflection to read fields
 * or register imagery from classes that may be absent at runtime.
 */
package com.tellevik.kirbj;

import com.tellevik.kirbj.act.Act;

import java.util.LinkedList;

public abstract class GoodGuy extends DreamLander
{
	protected static final byte STACK_RIDE     = 0x01,
	                            STACK_CARRY    = 0x02,
	                            STACK_INTERNAL = 0x04,
	                            STACK_WORN     = 0x08;
	/**
	 * Pairs an index into moves with its remaining budget; SPEC_INFINITE marks a budget that spend
	 * and increaseSpecial never touch.
	 */
	protected static class ActSpec
	{
		public byte act;
		public short spec;
		public ActSpec(byte a, short s) {act = a; spec = s;}
	}
	/**
	 * SPEC_INFINITE is -1<<12, i.e. -4096, a negative value that a normal budget between 0 and
	 * SPECIAL_MAX never reaches.
	 */
	public static final short SPECIAL_MAX = 300,
	                          SPEC_INFINITE = -1<<12;
	
	public final void setLives(byte l) {lives = l;}
	public final byte getLives() {return lives;}
	public final void loseLife() {lives--;}
	public final void gainLife() {lives++;}
	
	public GoodGuy(String nm, int x, int y, int w, int h, short mhp, byte[] ll)
	{
		super(nm, x, y, w, h, mhp, WT_LIGHT, Z_PLAYER);
		setFace(true);
		abilities = new LinkedList<ActSpec>();
		// Ram damage 4*15 = 60 and invincibility 8*8 = 64, in whatever units the base class counts
		// them.
		ramDamage   = 4*15;
		ramWeight   = 2;
		invincibleTime = 8*8;
		loseList   = ll;
	}
	public GoodGuy(String nm, int x, int y, int w, int h, short mhp)
	{this(nm, x, y, w, h, mhp, new byte[0]);}
	
	public boolean isTransparent()
	{return getLife() == 0 || super.isTransparent();}
	
	public void run(Battlefield b)
	{super.run(b);}
	protected boolean hitFriend(DreamLander l, int dx, int dy, Battlefield b)
	{
		// Only reacts when this fighter moved, is neither skidding nor jumping, and did not
		// already overlap the friend's box shifted back by the move.
		if(dx != 0 || dy != 0)
		{
			if(getSkid() == 0 && getJump() == 0 &&
			   !collide(l.getX() - dx, l.getY() - dy, l.getFarX() - dx, l.getFarY() - dy))
			{
				if(!l.isUsing())
					b.presetInterrupt(Battlefield.Interrupt.TAG, this);
				else if(dy > 0 && l.getMidY() <= getY())
				{
					KirbyJ.SND_BLIP.play();
					// Bounces the friend by a quarter of its height capped at 75: a height of 60
					// gives a jump of -15, and a height of 100 gives -18.
					l.setJump(-((l.getHeight()<75 ? l.getHeight() : 75)>>2));
				}
			}
		}
		return false;
	}
	protected boolean hitFoe(DreamLander l, int dx, int dy, Battlefield b)
	{return false;}
	public boolean canRam(DreamLander l)
	{return super.canRam(l) && !isRamImmune(l);}
	protected boolean die(DreamLander l, CopyAbility ca, int d, Battlefield b)
	{
		if(super.die(l, ca, d, b))
		{
			b.clearAllInterrupts();
			b.presetInterrupt(Battlefield.Interrupt.DEAD, this);
			// A fighter that fell below the last row is pulled back so its middle sits on the
			// field's bottom edge.
			if(getY() >= b.field.length*Level.BG_SIZE)
				setMidY(b.field.length*Level.BG_SIZE);
			for(int i = 0; i < loseList.length; i++)
			{
				if(hasAbility(loseList[i]))
					removeAbility(loseList[i]);
			}
			// If the current move was lost, cycleAbility(-1) finds no index (-1), steps to -2 and
			// wraps to the list's last entry, so this settles on the most recently added ability.
			while(!hasAbility(actnMove))
				cycleAbility((byte)-1);
			return true;
		}
		return false;
	}
	protected boolean gainAbility(Act a, Battlefield b, byte addend)
	{return gainAbility(a, b, addend, SPEC_INFINITE);}
	protected boolean gainAbility(Act a, Battlefield b, byte addend, short spec)
	{
		ActSpec as = findAbility(addend);
		if(as == null)
		{
			addSpecial(addend, spec);
			if(isUsing(a))
			{
				setActionMove(addend);
				b.setInterrupt(Battlefield.Interrupt.GETABILITY, new Byte(addend));
			}
			return true;
		}
		else
		{//increase time if ability already known
			// A finite grant tops up the budget. An infinite one removes the old entry and re-adds
			// it, which makes the budget infinite and moves the entry to the list's end.
			if(spec != SPEC_INFINITE)
				increaseSpecial(as, spec);
			else
			{
				removeAbility(as);
				addSpecial(addend, spec);
			}
			return false;
		}
	}
	public final Act getAbility()
	{return moves[actnMove];}
	public final void addAbility(byte addend, short spec)
	{
		if(hasAbility(addend)) return;
		abilities.add(new ActSpec(addend, spec));
	}
	public final void addAbility(byte addend)
	{addAbility(addend, SPEC_INFINITE);}
	public final void removeAbility(ActSpec as)
	{abilities.remove(as);}
	public final void removeAbility(byte rem)
	{
		ActSpec as = findAbility(rem);
		if(as != null) removeAbility(as);
	}
	public final void removeAbility()
	{removeAbility(actnMove);}
	/**
	 * Steps dir places from the current move with wraparound, deleting any zero-budget entry it
	 * lands on. For [A current, B at 0, C] with dir 1, B is removed, and the retry at the same
	 * index picks C.
	 */
	public final void cycleAbility(byte dir)
	{
		int n = abilities.indexOf(findAbility(actnMove));
		ActSpec as;
		do
		{
			int i = n + dir;
			if(i < 0) i = abilities.size()-1;
			else if(i >= abilities.size())
				i = 0;
			as = abilities.get(i);
			if(as.spec == 0)
			{//drop used-up abilities while cycling
				abilities.remove(as);
				// Removing an entry below n shifts the current move down one slot, so n follows
				// it.
				if(i < n)
					n--;
				as = null;
			}
		} while(as == null);
		if(as.act != actnMove)
			setActionMove(as.act);
	}
	
	public boolean spend(short by, Act a)
	{
		// A zero cost always succeeds, even for an act this fighter does not hold.
		if(by == 0) return true;
		byte ai = 0;
		for(; ai < moves.length; ai++)
		{if(moves[ai] == a) break;}
		if(ai >= moves.length) return false;
		ActSpec as = findAbility(ai);
		// A finite budget must cover the whole cost; partial spending is refused and leaves the
		// budget unchanged.
		if(as != null && (as.spec >= by || as.spec == SPEC_INFINITE))
		{
			if(as.spec != SPEC_INFINITE)
			{
				as.spec -= by;
				if(as.spec == 0)
					removeAbility(getControl());
			}
			return true;
		}
		return false;
	}
	
	protected final ActSpec findAbility(byte test)
	{
		for(ActSpec as : abilities)
		{
			if(as.act == test)
				return as;
		}
		return null;
	}
	protected final boolean hasAbility(byte test)
	{return findAbility(test) != null;}
	
	public void addSpecial(byte act, short spec)
	{
		ActSpec as = findAbility(act);
		if(as == null) addAbility(act, spec);
		else increaseSpecial(as, spec);
	}
	public void increaseSpecial(byte act, short spec)
	{increaseSpecial(findAbility(act), spec);}
	public void increaseSpecial(ActSpec as, short spec)
	{
		// Caps at SPECIAL_MAX. With 250 held, adding 80 gives 300, not 330; infinite or
		// already-full budgets stay as they are.
		if(as == null || as.spec == SPEC_INFINITE || as.spec >= SPECIAL_MAX)
			return;
		if(as.spec + spec >= SPECIAL_MAX)
			as.spec = SPECIAL_MAX;
		else
			as.spec += spec;
	}
	public short getSpecial()
	{
		ActSpec as = findAbility(actnMove);
		// No entry for the current move is reported as infinite, not as zero.
		if(as == null)
			return SPEC_INFINITE;
		return as.spec;
	}
	public short getMaxSpecial()
	{return SPECIAL_MAX;}
	
	/**
	 * Static, so every GoodGuy instance reads and changes the same count.
	 */
	private static byte lives;
	private LinkedList<ActSpec> abilities;
	private byte[] loseList;
	
	/**
	 * Reads each named static field of the class at path. Returns null with no message if the
	 * class is missing, or with a message if any field lookup or read fails.
	 */
	protected static final Object[] loadOutsideGlobals(String path, String... fields)
	{
		try
		{
			Class pull = Class.forName(path);
			Object[] glob = new Object[fields.length];
			for(int i = 0; i < glob.length; i++)
				glob[i] = pull.getDeclaredField(fields[i]).get(null);
			return glob;
		}
		catch(ClassNotFoundException cnfe){}
		catch(Exception e)
		{System.err.println("Bad field dynamically loaded for "+path);}
		return null;
	}
	/**
	 * Calls the class's static registerImagery(boolean) and returns true only if the call
	 * completed.
	 */
	protected static final boolean registerOutsideImagery(String path, boolean up)
	{
		try
		{
			Class.forName(path).getDeclaredMethod("registerImagery", Boolean.TYPE).invoke(null, up);
			return true;
		}
		catch(ClassNotFoundException cnfe){}
		catch(Exception e)
		{System.err.println("Problem registering "+path);}
		return false;
	}
}

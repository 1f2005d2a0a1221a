package com.tellevik.kirbj;

import com.tellevik.kirbj.act.Act;

/** Role class: inhales foes to gain Copy Abilities. */
public abstract class Glutton extends GoodGuy {
	/** Array of possible abilities. */
	private final byte[] copyList;
	
	/**
	 * If more abilities than this are in copyList (which is possible),
	 * when one is gained another is dropped. Defaults to 1 without constructor info.
	 */
	private final byte maxCopy;
	
	/**
	 * @param copyables List of ability indices that can be copied.
	 * @param abilities Ability list to grant regardless of
	 * how many <b>copyables</b> are used.
	 */
	protected Glutton(String title, int X, int Y, int W, int H,
	short maxLife, byte maxCopyables, byte[] copyables, byte[] abilities) {
		super(title, X, Y, W, H, maxLife, abilities);
		copyList = copyables;
		maxCopy = maxCopyables;
	}
	
	protected Glutton(String title, int X, int Y, int W, int H, short maxLife,
	byte maxCopyables, byte[] copyables) {
		this(title, X, Y, W, H, maxLife, maxCopyables, copyables, new byte[0]);
	}
	
	protected Glutton(String title, int X, int Y, int W, int H, short maxLife,
	byte[] copyables, byte[] abilities) {
		// Without a count, only one copy ability is kept.
		this(title, X, Y, W, H, maxLife, (byte)1, copyables, abilities);
	}
	
	/**
	 * @param copyables List of ability indices that can be copied.
	 */
	protected Glutton(String title, int X, int Y, int W, int H, short maxLife, byte[] copyables) {
		this(title, X, Y, W, H, maxLife, copyables, new byte[0]);
	}
	
	@Override
	public byte damage(short d, byte dir, DreamLander attacker,
	DreamLander.CopyAbility dmgType, int pow, Battlefield F) {
		byte dmg = super.damage(d, dir, attacker, dmgType, pow, F);
		
		// Drop the current copy ability as a bouncing star
		if (dmg >= 2 && getLife() > 0)
			for (byte i = 0; i < copyList.length; ++i)
				if (copyList[i] == actnMove) {
					// Selection moves off the ability before it is removed.
					cycleAbility((byte)-1);
					removeAbility(copyList[i]);
					// The dropped ability is released as a star carrying its move.
					F.ready(new BouncingStar(this, moves[copyList[i]]));
					break;
				}
		
		return dmg;
	}
	
	protected boolean gainAbility(Act actor, Battlefield F, Act a) {
		// Maps an Act back to its copyList index by identity; false when it is not copyable.
		for (byte i = 0; i < copyList.length; ++i)
			if (moves[copyList[i]] == a)
				return gainAbility(actor, F, copyList[i]);
		
		return false;
	}
	
	/** Removes another copied ability if maxCopy is reached. */
	@Override
	protected boolean gainAbility(Act actor, Battlefield F, byte a, short ln) {
		if (super.gainAbility(actor, F, a, ln)) {
			// Uh-oh. Too many copy abilities?
			boolean found = false;
			// last ends up holding the last held ability in copyList order.
			ActSpec last = null, A;
			int held = 0;
			
			// Counts copy abilities held besides the one just gained.
			for (byte i = 0; i < copyList.length; ++i)
				if (copyList[i] == a)
					found = true;
				else if ((A = findAbility(copyList[i])) != null) {
					last = A;
					++held;
				}
			
			// With maxCopy 1, holding one copy ability and gaining another gives held = 1, so the
			// old one is removed.
			if (held >= maxCopy && last != null)
				removeAbility(last);
			
			return true;
		}
		return false;
	}
}

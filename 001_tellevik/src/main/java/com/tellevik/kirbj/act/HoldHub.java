package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;

/**
 * The move a holder waits in with its catch. Added with addDirMove, so each direction key leads to
 * its own throw; with no key for WAIT turns the hub falls back to its default move, and with
 * nothing held it returns to walking.
 */
public class HoldHub extends Act
{
	public static final byte WAIT = 30;

	private final byte defaultMove;
	private byte waited;

	public HoldHub(DreamLander owner, String name, byte defaultMove)
	{
		super(owner, name, COST_NONE);
		this.defaultMove = defaultMove;
		waited = 0;
	}

	@Override
	public boolean stop()
	{
		waited = 0;
		return true;
	}

	@Override
	public boolean run(Battlefield field)
	{
		if (!owner.isHolding())
			owner.unlock();
		else if (++waited >= WAIT)
			owner.moveChangeAct(defaultMove);
		return true;
	}

	@Override
	public boolean keyDown(int key)
	{
		return false;
	}

	@Override
	public void keyUp(int key) {}

	@Override
	public byte getDisplay()
	{
		return IMG_HOLD;
	}
}

package com.tellevik.kirbj.act;

import com.tellevik.kirbj.Battlefield;
import com.tellevik.kirbj.DreamLander;
import com.tellevik.kirbj.RegisteredAudio;
import com.tellevik.kirbj.RelativeImage;

/**
 * A close-range attack made of MeleeActionState steps. Each step shapes the wield and places it at
 * the step's handle, mirrored by facing, and may set the owner's speed; the owner then travels
 * within the step's bound. When the wield's time runs out the next step loads, and after the last
 * one the wield is killed. A negative step time is one of the PERMANENT_ codes, which this action
 * ends itself: PERMANENT_PRESSED on release, PERMANENT_X once a wall stops the owner, PERMANENT_Y
 * and PERMANENT once the floor or ceiling does.
 */
public class MeleeAction extends ShotAction
{
	protected final MeleeActionState[] steps;
	protected byte phase;
	protected Weapon wield;
//	Flags that every step carries besides its own.
	private final byte affOr;

	public MeleeAction(DreamLander owner, String name, short cost, short power, byte weight,
		byte force, short walling, byte affOr, Class<?> weapon, RegisteredAudio[] sounds,
		MeleeActionState... steps)
	{
		super(owner, name, cost, steps[0].getWidth(), steps[0].getHeight(), power, weight, force,
			0, 0, steps[0].getMaxTime(), 0, 0);
		this.steps = steps;
		this.affOr = affOr;
		phase = 0;
		// weapon needs the constructor every Weapon has, as in RequipWeaponAction.
		try
		{
			wield = (Weapon) weapon.getConstructor(int.class, int.class, short.class, short.class,
				ShotAction.class, RelativeImage[].class, RegisteredAudio[].class).newInstance(
				steps[0].getWidth(), steps[0].getHeight(), steps[0].getMaxTime(), walling, this,
				steps[0].getImages(), sounds);
		}
		catch (Exception e)
		{
			throw new RuntimeException("Bad constructor used");
		}
	}

	public MeleeAction(DreamLander owner, String name, short cost, short power, byte weight,
		byte force, short walling, byte affOr, RegisteredAudio[] sounds, MeleeActionState... steps)
	{
		this(owner, name, cost, power, weight, force, walling, affOr, Weapon.class, sounds, steps);
	}

	public MeleeAction(DreamLander owner, String name, short cost, short power, byte weight,
		byte force, short walling, byte affOr, MeleeActionState... steps)
	{
		this(owner, name, cost, power, weight, force, walling, affOr, (RegisteredAudio[]) null, steps);
	}

	public final MeleeAction buildBehind()
	{
		wield.setZ((byte) (owner.getZ() - 1));
		return this;
	}

//	True while steps remain after the current one.
	public boolean inPhase()
	{
		return phase < steps.length - 1;
	}

	@Override
	public boolean stop()
	{
		if (super.stop())
		{
			// An interrupted attack skips to its last step, so the wield ends as it would.
			if (proj.contains(wield))
			{
				phase = (byte) (steps.length - 1);
				wield.kill();
			}
			return true;
		}
		return false;
	}

	@Override
	protected boolean load(int x, int y, Battlefield field)
	{
		phase = 0;
		add(field, wield);
		if (proj.add(wield))
		{
			loadup(field);
			return true;
		}
		return false;
	}

	public void loadup(Battlefield field)
	{
		loadup(steps[phase], field);
	}

	public void loadup(MeleeActionState state, Battlefield field)
	{
		final boolean right = owner.getFace() != hasFlag(state, MeleeActionState.TURNAROUND);
		loadup(state, owner.getMidX() + (right ? state.getHandleX() : -state.getHandleX()),
			owner.getMidY() + state.getHandleY(), field);
	}

	protected void loadup(MeleeActionState state, int x, int y, Battlefield field)
	{
		wield.morph(state.getWidth(), state.getHeight(), state.getMinTime(), state.getMaxTime(),
			state.getImages());
		wield.load(x, y, 0, 0, field);
		if (state.getMoveX() != Integer.MIN_VALUE >> 3)
			owner.setSkid(owner.getFace() ? state.getMoveX() : -state.getMoveX());
		if (state.getMoveY() != Integer.MIN_VALUE >> 3)
			owner.setJump(state.getMoveY());
		if (state.getShot() != null)
			state.getShot().startShot(field);
	}

	protected final boolean hasFlag(MeleeActionState state, byte flag)
	{
		return (affOr & flag) != 0 || state.hasFlag(flag);
	}

	@Override
	public void kill(Extendor s, Battlefield field)
	{
		if (s == wield && inPhase())
		{
			++phase;
			loadup(field);
		}
		else
			killWield(s, field);
	}

	protected void killWield(Extendor s, Battlefield field)
	{
		super.kill(s, field);
	}

	@Override
	protected boolean shoot(int guideY, Battlefield field)
	{
		final short time = steps[phase].getMaxTime();
		final short contact = owner.travel(owner.getSkid(), owner.getJump(),
			steps[phase].getBound(), field);
		if ((contact & 0x31) != 0)
			owner.setJump(0);
		else
			owner.falling();
		if ((contact & 6) != 0)
			owner.setSkid(0);
		else
			owner.slowing();
		if (((time == PERMANENT || time == PERMANENT_Y) && (contact & 0x39) != 0)
			|| (time == PERMANENT_X && (contact & 6) != 0))
			wield.kill();
		// The owner has moved, so the walk move is not run this turn.
		return false;
	}

	@Override
	protected boolean nohold(Battlefield field)
	{
		if (steps[phase].getMaxTime() == PERMANENT_PRESSED)
			wield.kill();
		return false;
	}
}

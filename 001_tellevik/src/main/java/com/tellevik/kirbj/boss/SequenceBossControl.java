/*
 * Groups boss script nodes that MiniBoss expands into its queue when the group starts.
 */
package com.tellevik.kirbj.boss;

import java.util.LinkedList;

public class SequenceBossControl extends BossControl {
	private BossControl[] acts;
	
	public SequenceBossControl(BossControl... acts) {
		this.acts = acts;
	}
	
	public void fill(LinkedList<BossControl> list) {
		// Inserting from the end at index 0 keeps the original order ahead of existing entries.
		// For example, acts [A,B] and list [C] give [A,B,C]. The byte index limits acts to 128
		// entries.
		for (byte i = (byte) (acts.length - 1); i >= 0; i--) {
			list.add(0, acts[i]);
		}
	}
}

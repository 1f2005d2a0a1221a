/*
 * An enemy creator that gathers prize creators into one list and stores that list as the last
 * generator parameter.
 */
package com.tellevik.kirbj.builder;

import java.util.ArrayList;

class PrizingEnemyCreator extends EnemyCreator implements PrizeCreator {

	protected ArrayList<Creator> prize;
	
	public PrizingEnemyCreator(
			Class<?> type, 
			int x,
			int y,
			Class<?> genType, 
			Object ... prm) {
		super(type, x, y, genType, 2, prm);
		prize = new ArrayList<Creator>(0);
		// The list is stored by reference, so prizes added later through addPrize are still seen
		// there.
		genParam[genParam.length - 1] = prize;
	}

	@Override
	public void addPrize(Creator prize) {
		this.prize.add(prize);
	}

}

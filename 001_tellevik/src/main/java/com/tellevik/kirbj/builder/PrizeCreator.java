package com.tellevik.kirbj.builder;

// Facade for the object that keeps track of prizes.
public interface PrizeCreator {
	/**
	 * PrizingEnemyCreator appends each prize to its list in call order.
	 */
	public void addPrize(Creator prize);
}

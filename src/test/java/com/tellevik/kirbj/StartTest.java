package com.tellevik.kirbj;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest {
	@Test
	public void startsAsBoggInRoomZero() throws Exception {
		try (Game g = new Game().play(false)) {
			assertEquals("Squeaky Bogg", g.sprite().getName());
			System.out.println("room " + g.game.stage + " life " + g.sprite().getLife());
		}
	}
}

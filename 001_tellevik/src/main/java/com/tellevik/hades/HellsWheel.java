package com.tellevik.hades;

import java.util.LinkedList;

/**
 * The Hell's Wheel class works like a linked list, but additions and removals
 * are queued and only applied to the list when it is rotated.
 *
 */
public class HellsWheel<G> extends LinkedList<G> {
	protected LinkedList<G> doomed= new LinkedList<G>();
	protected LinkedList<G> incoming= new LinkedList<G>();
	private boolean modified= false;
	
	/**
	 * Creates an empty wheel.
	 */
	public HellsWheel() {
	}
	
	/**
	 * Create it with a set capacity (unused).
	 * @param ignore	ignored
	 */
	public HellsWheel(int ignore) {
	}
	
	/**
	 * Manages the real list, clearing and adding entries.
	 */
	public void rotate() {
		// Removals run before additions. An object both doomed and readied since the last rotate
		// therefore ends up in the list.
		if (modified) {
			if (!doomed.isEmpty()) {
				removeAll(doomed);
				doomed.clear();
			}
			
			if (!incoming.isEmpty()) {
				// Queued objects are appended after existing entries, in queue order.
				for (G object : incoming)
					add(object);
				incoming.clear();
			}
		}
	}
	
	public void doom(G object) {
		modified= true;
		doomed.add(object);
	}
	
	public void ready(G object) {
		modified= true;
		incoming.add(object);
	}
	
	public void preready(G object) {
		modified= true;
		// Goes to the front of the queue, ahead of objects already readied, but still after
		// existing list entries.
		incoming.add(0, object);
	}
	
	public void doom(LinkedList<G> objects) {
		modified= true;
		// The elements are copied into the queue, so later changes to objects do not affect it.
		doomed.addAll(objects);
	}
	
	public void ready(LinkedList<G> objects) {
		modified= true;
		incoming.addAll(objects);
	}
}

/*
 * One animated step: the source cell to copy, the target slot, an offset per grid step, and a
 * delay that, when positive, marks a spawned cell.
 */
package com.obbevel.common;

import com.obbevel.common.ui.Cell;

public class Move {

	Cell from;
	Cell to;

	int speed;
	int delay;
	
	public Move(Cell from, Cell to, int speed, int delay) {
		
		this.from = from;
		this.to = to;

		this.speed = speed;
		this.delay = delay;

	}

	public Cell getFrom() {
		return from;
	}

	public Cell getTo() {
		return to;
	}

	public int getSpeed() {
		return speed;
	}
	
	public int getDelay() {
		return delay;
	}

	@Override
	public String toString() {

		return to + "  " + from;

	}

}

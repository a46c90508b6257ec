package com.obbevel.common.counter;

/**
 * A plain count, such as the moves made in a game.
 */
public class Counter {

    int count = 0;

    public int getCount() {
        return count;
    }

    public void increment() {
        // No bound and no reset. The count wraps to negative past Integer.MAX_VALUE.
        count++;
    }

}

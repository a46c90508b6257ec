package com.obbevel.common.activity;

import com.obbevel.common.AppResources.ArrayIds;
import com.obbevel.common.ObbevelActivity;

/**
 * Holds the activity now shown.
 */
public class ActivityHolder {

    static ActivityHolder instance = null;

    /**
     * Keeps a strong reference to the last activity set. Nothing here ever clears it.
     */
    ObbevelActivity current;

    public static ActivityHolder getInstance() {
        if (instance == null) {
            instance = new ActivityHolder();
        }
        return instance;
    }

    public ObbevelActivity getCurrent() {
        return current;
    }

    public void setCurrent(ObbevelActivity current) {
        this.current = current;
    }

    /**
     * The world-rank table the app ships: "lowest score,rank" a line, best first.
     */
    public String[] getRankData() {
        // Needs setCurrent to have run first. With no current activity this throws a
        // NullPointerException.
        return current.getResources().getStringArray(ArrayIds.world_ranks);
    }

}

/*
 * Gives shared code fixed names for the app's generated resource ids, grouped by resource kind
 * into nested holders, so code outside the app package can look up layouts, strings, views,
 * animations, XML, drawables and arrays without importing the app's R class. Each field copies one
 * R id.
 */
package com.obbevel.common;

import com.obbevel.monix.deluxe.R;

/**
 * The app's resource ids, under the names the shared code uses.
 */
public class AppResources {

    /**
     * Layout ids, such as the one for the high-score screen.
     */
    public static class LayoutIds {
        public static final int highscores = R.layout.highscores;
    }

    /**
     * String ids used by shared high-score, rank and push code; each one copies the matching
     * R.string id.
     */
    public static class StringIds {
        public static final int app_name = R.string.app_name;
        public static final int wait_for_service_reply = R.string.wait_for_service_reply;
        public static final int could_not_retrieve_scores = R.string.could_not_retrieve_scores;
        public static final int no_records_yet = R.string.no_records_yet;
        public static final int score2 = R.string.score2;
        public static final int worlds_top = R.string.worlds_top;
        public static final int worlds_no = R.string.worlds_no;
        public static final int push_text = R.string.push_text;
        public static final int push_record_text = R.string.push_record_text;
    }

    /**
     * Ids of child views found inside inflated layouts.
     */
    public static class ViewIds {
        public static final int name = R.id.name;
        public static final int record = R.id.record;
    }

    public static class AnimIds {
        public static final int push_up_in = R.anim.push_up_in;
        public static final int push_up_out = R.anim.push_up_out;
    }

    public static class XmlIds {
        public static final int app_tracker = R.xml.app_tracker;
        public static final int global_tracker = R.xml.global_tracker;
    }

    public static class Drawables {
        public static final int push_icon = R.drawable.push_icon;
    }

    public static class ArrayIds {
        /**
         * Read by ActivityHolder.getRankData, which returns the array's lines for WorldRanks.init
         * to parse as lowest score,rank pairs.
         */
        public static final int world_ranks = R.array.world_ranks;
    }

}

/*
 * Checks under Robolectric that a menu click, a typed event and a raw event each produce one log
 * line under the "Analytics" tag, in call order, with their action, category, label and value.
 */
package com.obbevel.common.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obbevel.common.tracking.EventTracker.EventAction;
import com.obbevel.common.tracking.EventTracker.EventCategory;
import com.obbevel.common.tracking.EventTracker.EventLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    @Test
    public void eachSendReachesTheTracker() {
        EventTracker.init(RuntimeEnvironment.getApplication());
        EventTracker tracker = EventTracker.getInstance();
        // Cleared after init so that any log lines from init do not count toward the three
        // expected here.
        ShadowLog.clear();
        tracker.sendMenuClick("High scores");
        tracker.sendEvent(EventCategory.GAMEPLAY, EventAction.FINISH, EventLabel.GAME, 12);
        tracker.sendRawEvent("Error", "NullPointerException", "ItemCell", 0);

        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Analytics");
        assertEquals(3, hits.size());
        assertTrue(hits.get(0).msg, hits.get(0).msg.contains("action=Click, category=Menu, label=High scores"));
        assertTrue(hits.get(1).msg, hits.get(1).msg.contains("action=Finish, category=Gameplay, label=Game, value=12"));
        // sendRawEvent takes category, action and label in that order, as the logged
        // action=NullPointerException and category=Error show.
        assertTrue(hits.get(2).msg, hits.get(2).msg.contains("action=NullPointerException, category=Error, label=ItemCell"));
    }

}

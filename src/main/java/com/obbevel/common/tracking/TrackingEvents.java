/*
 * Shortcut that records a push event under the given label with category PUSH, action SENT and
 * value 0.
 */
package com.obbevel.common.tracking;

import com.obbevel.common.tracking.EventTracker.EventAction;
import com.obbevel.common.tracking.EventTracker.EventCategory;
import com.obbevel.common.tracking.EventTracker.EventLabel;

public class TrackingEvents {

    public static void send(EventLabel label) {
        EventTracker.getInstance().sendEvent(EventCategory.PUSH, EventAction.SENT, label, 0);
    }

}

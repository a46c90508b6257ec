/*
 * Wraps Google Analytics trackers behind a single instance that sends event hits. init must be
 * called once before getInstance, which otherwise throws. Trackers are created lazily for each
 * TrackerType from XML configs and cached in a map, with the app tracker created at construction.
 * All send methods use the app tracker.
 */
package com.obbevel.common.tracking;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obbevel.common.AppResources.XmlIds;

import java.util.HashMap;

public class EventTracker {

	/**
	 * Set by the first init call; later init calls keep the first context.
	 */
	static EventTracker instance = null;

	HashMap<TrackerType, Tracker> trackers =
			new HashMap<TrackerType, Tracker>();

	Context context;

	/**
	 * Each constant's label is the category string sent to Analytics; toString returns it too.
	 */
	public enum EventCategory {
		GAMEPLAY("Gameplay"),
		FEATURE("Feature"),
		MENU("Menu"),
		TUTORIAL("Tutorial"),
		MONETIZATION("Monetization"),
		PUSH("Push");

		private String label;

		EventCategory(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}

		public String getLabel() {
			return label;
		}
	}

	public enum EventAction {
		FINISH("Finish"),
		START("Start"),
		REFER("Refer"),
		RATE("Rate"),
		NOAD("NoAdOffer"),
		CLICK("Click"),
		FIRST_FINISH("FirstFinish"),
		REWARDED_VIDEO("RewardedVideo"),
		FIRST_START("FirstStart"),
		OPEN("Open"),
		SENT("Sent"),
		UPDATE("Update");

		private String label;

		EventAction(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}

		public String getLabel() {
			return label;
		}
	}

	public enum EventLabel {
		GAME("Game"),
		OFFER("Offer"),
		ACCEPT("Accept"),
		REJECT("Reject"),
		DONE("Done"),
		SHOW("Show"),
		DENY("Deny"),
		RECORD("Record"),
		INFO("Info");

		private String label;

		EventLabel(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}

		public String getLabel() {
			return label;
		}
	}

	public enum TrackerType {
		APP_TRACKER,
		GLOBAL_TRACKER,
	}

	private EventTracker(Context context)
	{
		this.context = context;
		// Creates the app tracker at once so it exists before the first event is sent.
		getAppTracker();
	}

	public static void init(Context context)
	{
		if (instance == null) {
			instance = new EventTracker(context);
		}
	}

	public static EventTracker getInstance() {
		if (instance == null) {
			throw new IllegalStateException(
					"EventTracker not instanciated. Call init from your main activity.");
		}
		return instance;
	}

	synchronized Tracker getAppTracker() {
		return getTracker(TrackerType.APP_TRACKER);
	}

	/**
	 * Synchronized so that concurrent first calls create and cache only one tracker per type;
	 * APP_TRACKER uses the app_tracker config and every other type uses global_tracker.
	 */
	synchronized Tracker getTracker(TrackerType trackerId) {
		if (!trackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
			Tracker t;
			if (trackerId == TrackerType.APP_TRACKER) {
				t = analytics.newTracker(XmlIds.app_tracker);
			} else {
				t = analytics.newTracker(XmlIds.global_tracker);
			}
			t.c(true);
			t.b(false);
			t.a(true);
			trackers.put(trackerId, t);
		}
		return trackers.get(trackerId);
	}

	/**
	 * Sends a Menu/Click event with the given id as its label and no value.
	 */
	public void sendMenuClick(String id) {
		Tracker t = getAppTracker();
		t.a(null);
		t.send(new HitBuilders.EventBuilder()
				.setCategory(EventCategory.MENU.getLabel())
				.setAction(EventAction.CLICK.getLabel())
				.setLabel(id)
				.build());
	}

	public void sendEvent(EventCategory category, EventAction action, EventLabel label, long value) {
		getAppTracker().send(new HitBuilders.EventBuilder()
						.setCategory(category.getLabel())
						.setAction(action.getLabel())
						.setLabel(label.getLabel())
						.setValue(value)
						.build()
		);
	}

	/**
	 * Takes plain strings, so callers can send categories, actions or labels that the enums do not
	 * list.
	 */
	public void sendRawEvent(String category, String action, String label, long value) {
		getAppTracker().send(new HitBuilders.EventBuilder()
						.setCategory(category)
						.setAction(action)
						.setLabel(label)
						.setValue(value)
						.build()
		);
	}

}

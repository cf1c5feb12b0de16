package com.dorravik.newvideotwo.util;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus registration that tolerates repeated calls (BaseFragment registers in every onStart).
 */
public class EventUtil {

    /**
     * EventBus throws when a subscriber registers twice, so the check lets repeated onStart calls
     * pass.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * Unregistering a subscriber that is not registered is skipped instead of reaching EventBus.
     */
    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}

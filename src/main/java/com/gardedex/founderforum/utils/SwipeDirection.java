package com.gardedex.founderforum.utils;

public enum SwipeDirection {
    /**
     * Default for both swipe-limited pagers.
     */
    all,            // All direction swipe enabled. This is the default
    left,           // Swipe left enabled
    right,          // Swipe right enabled
    none            // Swipe totally disabled
}

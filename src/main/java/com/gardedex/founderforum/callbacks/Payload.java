package com.gardedex.founderforum.callbacks;

/**
 * Marker for what a presenter hands to its screen.
 */
public interface Payload {
}

// Stand-in for Facebook Audience Network (not served here): no ad network, called members only.
package com.facebook.ads;

/** Handed to onError when an ad could not be loaded. */
public class AdError {
}

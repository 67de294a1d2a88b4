// Stand-in for Facebook Audience Network (not served here): no ad network, called members only.
package com.facebook.ads;

/** An ad, as handed to the listener's callbacks. */
public interface Ad {
}

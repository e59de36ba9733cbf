// Stand-in for the ad network's AdError: the real service is not rebuilt.
package com.google.android.gms.ads;

/**
 * Empty, unlike the real one's code, message and domain.
 */
public class AdError {
}

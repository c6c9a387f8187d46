// Stand-in for the ad service: it serves no ads and makes no network calls.
package com.facebook.ads;

public interface Ad {
}

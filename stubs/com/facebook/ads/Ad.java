// Stand-in for the ad SDK's Ad, which the game brings: only what AdManager calls.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}

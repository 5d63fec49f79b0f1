/*
 * Stand-in for the ad SDK's Ad type (com.facebook.ads), which no reachable registry serves.
 * An ad service is not rebuilt here: this only lets the editor's code compile and run.
 */
package com.facebook.ads;

public interface Ad {
}

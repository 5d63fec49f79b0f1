/*
 * Stand-in for the ad SDK's AdError (com.facebook.ads): only a parameter type of the
 * listener callbacks. No ad is ever served, so none is ever made.
 */
package com.facebook.ads;

public class AdError {
}

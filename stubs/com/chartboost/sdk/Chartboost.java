package com.chartboost.sdk;

import android.app.Activity;

/**
 * Stand-in for the Chartboost ad library, with only the members that Menu calls. It makes no
 * network calls and never puts an ad on screen.
 */
public class Chartboost {
  private static final Chartboost shared = new Chartboost();

  public static Chartboost sharedChartboost() {
    return shared;
  }

  public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {}

  public void onStart(Activity activity) {}

  public void showInterstitial() {}

  public void onStop(Activity activity) {}

  public void onDestroy(Activity activity) {}

  /** No interstitial is ever shown, so there is none for the back key to close. */
  public boolean onBackPressed() {
    // Always false; the real one is true after closing an ad.
    return false;
  }
}

package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for the StartApp ad, with only the members that Menu calls. It loads nothing and shows
 * no ad.
 */
public class StartAppAd {
  public StartAppAd(Context context) {}

  public void loadAd() {}

  public void showAd() {}
}

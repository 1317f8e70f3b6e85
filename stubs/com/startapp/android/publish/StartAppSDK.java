package com.startapp.android.publish;

import android.content.Context;

/** Stand-in for the StartApp ad library's set-up call, which Menu makes. It does nothing. */
public class StartAppSDK {
  public static void init(Context context, String developerId, String appId, boolean returnAds) {}
}

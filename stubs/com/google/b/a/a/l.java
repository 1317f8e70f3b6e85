package com.google.b.a.a;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the analytics library's activity tracker, with only the members that Menu calls:
 * a(Context) gives the tracker and a(Activity) reports the activity. Nothing is sent anywhere.
 */
public class l {
  private static l tracker;

  public static l a(Context context) {
    if (tracker == null) {
      tracker = new l();
    }
    return tracker;
  }

  public void a(Activity activity) {}
}

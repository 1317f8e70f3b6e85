/*
 * Robolectric tests of the Info help screen, opened from the launcher's Menu through its INFO
 * intent. They check the two-page flip by view visibility: next shows the second page's image and
 * the back control and hides itself, and back undoes all three. They then check that the exit
 * button and the back key each finish the screen.
 */
package com.torvera.piratesgold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

  static Info openFromMenu() throws Exception {
    Activity menu = MenuTest.launch();
    menu.findViewById(R.id.button_info).performClick();
    Intent intent = shadowOf(menu).getNextStartedActivity();
    return Robolectric.buildActivity(Info.class, intent).setup().get();
  }

  @Test
  public void nextShowsPageTwoAndBackReturns() throws Exception {
    Info info = openFromMenu();
    View page2 = info.findViewById(R.id.image_next);
    View next = info.findViewById(R.id.button_next_Info);
    View back = info.findViewById(R.id.prew);
    // Page two and the back control start hidden, so the first page is what the screen opens on.
    assertEquals(View.INVISIBLE, page2.getVisibility());
    assertEquals(View.INVISIBLE, back.getVisibility());

    next.performClick();
    assertEquals(View.VISIBLE, page2.getVisibility());
    assertEquals(View.VISIBLE, back.getVisibility());
    assertEquals(View.INVISIBLE, next.getVisibility());

    back.performClick();
    assertEquals(View.INVISIBLE, page2.getVisibility());
    assertEquals(View.INVISIBLE, back.getVisibility());
    assertEquals(View.VISIBLE, next.getVisibility());
  }

  @Test
  public void exitButtonAndBackKeyClose() throws Exception {
    Info info = openFromMenu();
    info.findViewById(R.id.button_exi).performClick();
    assertTrue(info.isFinishing());

    // A fresh screen is opened because the first one is already finishing.
    info = openFromMenu();
    info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertTrue(info.isFinishing());
  }
}

/*
 * Robolectric tests of Menu, the screen the launcher starts; launch is shared with the other test
 * classes so that every screen is reached the way a user reaches it. They check that the buttons
 * exist, that PLAY and INFO start Game and Info and PLAY plays the click sound, and that exit and
 * back reset "visit" in "total_scores" and close. They also check that back only closes an ad when
 * the ad library reports one. Private fields are reached by reflection, so renaming them breaks
 * these tests at run time.
 */
package com.torvera.piratesgold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.view.KeyEvent;
import com.chartboost.sdk.Chartboost;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
  SharedPreferences prefs;

  @Before
  public void setUp() {
    prefs = RuntimeEnvironment.getApplication().getSharedPreferences("total_scores", Context.MODE_PRIVATE);
  }

  /** Starts the app the way the launcher does: the package manager's launch intent. */
  static Activity launch() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // The class to start comes from the manifest's launcher entry rather than being named here, so
    // launcherOpensMenuWithItsButtons checks that entry.
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> type =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  @Test
  public void launcherOpensMenuWithItsButtons() throws Exception {
    Activity menu = launch();
    assertTrue(menu instanceof Menu);
    assertNotNull(menu.findViewById(R.id.button_play));
    assertNotNull(menu.findViewById(R.id.button_info));
    assertNotNull(menu.findViewById(R.id.button_exi));
  }

  @Test
  public void playOpensGameAndInfoOpensHelpWithAClick() throws Exception {
    Menu menu = (Menu) launch();
    menu.findViewById(R.id.button_play).performClick();
    assertEquals(Game.class.getName(),
        shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    // soundPool is private; its shadow records which resource ids were played.
    Field pool = Menu.class.getDeclaredField("soundPool");
    pool.setAccessible(true);
    assertTrue(shadowOf((SoundPool) pool.get(menu)).wasResourcePlayed(R.raw.s_menu_ckick));

    menu.findViewById(R.id.button_info).performClick();
    assertEquals(Info.class.getName(),
        shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void exitButtonAndBackKeyResetVisitsAndClose() throws Exception {
    // A nonzero visit count shows that each exit path writes 0 rather than leaving the value
    // alone.
    prefs.edit().putInt("visit", 7).commit();
    Menu menu = (Menu) launch();
    menu.findViewById(R.id.button_exi).performClick();
    assertEquals(0, prefs.getInt("visit", -1));
    assertTrue(menu.isFinishing());

    prefs.edit().putInt("visit", 7).commit();
    menu = (Menu) launch();
    menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals(0, prefs.getInt("visit", -1));
    assertTrue(menu.isFinishing());
  }

  @Test
  public void backKeyOnlyClosesAnInterstitialThatIsShown() throws Exception {
    prefs.edit().putInt("visit", 7).commit();
    Menu menu = (Menu) launch();
    Field ads = Menu.class.getDeclaredField("chartboost");
    ads.setAccessible(true);
    // Replaces the shared instance with one whose onBackPressed reports that a shown interstitial
    // was closed.
    ads.set(menu, new Chartboost() {
      @Override
      public boolean onBackPressed() {
        return true; // an interstitial was on screen and is now closed
      }
    });
    menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    // Both key events are sent, so the test holds whether Menu acts on the down event or the up
    // event.
    menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertFalse(menu.isFinishing());
    // The count stays 7: a back press taken by the ad skips the reset.
    assertEquals(7, prefs.getInt("visit", -1));
  }
}

/*
 * Robolectric tests of Bonusgame, opened as Game would open it: setUp stores a bet of 20 in
 * "bet_scores" and lets MediaPlayer.create succeed under the shadow. The chest test clicks one
 * chest, reads its multiplier from the background art through multiplierShown, and advances the
 * main looper's clock to check the delayed save and close. The other tests check that BACK writes
 * zero over an old win, and that the music is released on stop and plays again on return, reaching
 * the private player field by reflection.
 */
package com.torvera.piratesgold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class BonusgameTest {
  SharedPreferences bonusPrefs;

  @Before
  public void setUp() {
    // The host's part: it knows the media, so MediaPlayer.create gives a player.
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
    Context app = RuntimeEnvironment.getApplication();
    // A bet of 20 differs from Game's default of 10, so every expected win is checked against a
    // bet that was actually stored.
    app.getSharedPreferences("bet_scores", Context.MODE_PRIVATE).edit().putInt("bet", 20).commit();
    bonusPrefs = app.getSharedPreferences("bonus_scores", Context.MODE_PRIVATE);
  }

  /** The multiplier that a chest's art stands for. */
  static int multiplierShown(TextView chest) {
    // Resource id that the background drawable was created from; a chest that is still shut
    // matches none of the listed arts.
    int art = shadowOf(chest.getBackground()).getCreatedFromResId();
    int[] arts = {R.drawable.bonus_x2, R.drawable.bonus_x5, R.drawable.bonus_x10,
        R.drawable.bonus_x50, R.drawable.bonus_x100};
    int[] multipliers = {2, 5, 10, 50, 100};
    for (int i = 0; i < arts.length; i++) {
      if (arts[i] == art) {
        return multipliers[i];
      }
    }
    // 0 means no multiplier art, which the test reads as a chest that stayed shut.
    return 0;
  }

  static MediaPlayer music(Bonusgame bonus) throws Exception {
    // Found by name, so renaming Bonusgame's player field breaks this helper at run time rather
    // than at compile time.
    Field player = Bonusgame.class.getDeclaredField("player");
    player.setAccessible(true);
    return (MediaPlayer) player.get(bonus);
  }

  @Test
  public void firstChestPaysMultiplierTimesBetSavesAt300msAndClosesAt2s() {
    Bonusgame bonus = Robolectric.buildActivity(Bonusgame.class).setup().get();
    TextView win = bonus.findViewById(R.id.win_bonus_text);
    TextView third = bonus.findViewById(R.id.sunduk_3);
    TextView fifth = bonus.findViewById(R.id.sunduk_5);
    assertEquals("0", win.getText().toString());

    third.performClick();
    int multiplier = multiplierShown(third);
    assertNotEquals(0, multiplier);
    // The expected text uses the screen's locale formatter, so 100 × 20 = 2000 matches with or
    // without a grouping separator.
    String shown = NumberFormat.getIntegerInstance().format(multiplier * 20);
    assertEquals(shown, win.getText().toString());

    // Once one chest is open, clicks on another chest or the same chest must change neither the
    // win nor the other chest's art.
    fifth.performClick();
    third.performClick();
    assertEquals(shown, win.getText().toString());
    assertEquals(0, multiplierShown(fifth));

    // The clock moves in steps: at 299 ms nothing is saved (-1 marks an absent key), at 300 ms the
    // win is saved, and finishing starts only at 2000 ms in all.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
    assertEquals(-1, bonusPrefs.getInt("bonus", -1));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    assertEquals(multiplier * 20, bonusPrefs.getInt("bonus", -1));
    assertFalse(bonus.isFinishing());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
    assertTrue(bonus.isFinishing());
  }

  @Test
  public void backKeyBeforeAnyChestSavesZeroAndCloses() {
    // A stale 55 shows that the back key writes 0 rather than leaving an old win for Game to
    // collect.
    bonusPrefs.edit().putInt("bonus", 55).commit();
    Bonusgame bonus = Robolectric.buildActivity(Bonusgame.class).setup().get();
    bonus.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals(0, bonusPrefs.getInt("bonus", -1));
    assertTrue(bonus.isFinishing());
  }

  @Test
  public void musicLoopsWhileShownIsReleasedOnLeavingAndStartsAgainOnReturn() throws Exception {
    ActivityController<Bonusgame> controller = Robolectric.buildActivity(Bonusgame.class).setup();
    MediaPlayer player = music(controller.get());
    assertTrue(player.isLooping());
    assertTrue(player.isPlaying());
    // END in the shadow means the player was released, not just paused.
    controller.pause().stop();
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    // The player is read again because the released one can no longer play.
    controller.restart().resume();
    assertTrue(music(controller.get()).isPlaying());
  }
}

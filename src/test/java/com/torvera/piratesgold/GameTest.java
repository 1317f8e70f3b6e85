/*
 * Robolectric tests of Game reached the way a user reaches it, through the launcher's Menu and its
 * PLAY intent. They seed or read the three preference files directly and compare screen text using
 * the same integer formatter that Game uses. The spin test replays Game's rules itself on the
 * reels it reads back through symbolOf, over many random spins. The bonus test drives a full round
 * trip through Bonusgame and back to check that the win is collected exactly once.
 */
package com.torvera.piratesgold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
  /**
   * Must list the same drawables in the same order as Game's symbols, since symbolOf returns the
   * index and index 4 is taken as the chest.
   */
  static final int[] SYMBOLS = {R.drawable.symbol_1, R.drawable.symbol_2, R.drawable.symbol_3,
      R.drawable.symbol_4, R.drawable.symbol_chest};
  SharedPreferences totalPrefs;
  SharedPreferences betPrefs;
  SharedPreferences bonusPrefs;

  @Before
  public void setUp() {
    Context app = RuntimeEnvironment.getApplication();
    totalPrefs = app.getSharedPreferences("total_scores", Context.MODE_PRIVATE);
    betPrefs = app.getSharedPreferences("bet_scores", Context.MODE_PRIVATE);
    bonusPrefs = app.getSharedPreferences("bonus_scores", Context.MODE_PRIVATE);
  }

  /** Menu's PLAY, from the app's launcher start, and the Game screen that it opens. */
  static ActivityController<Game> playFromMenu() throws Exception {
    // Going through MenuTest.launch also covers the manifest's launcher entry and the intent that
    // Menu's PLAY sends.
    Activity menu = MenuTest.launch();
    menu.findViewById(R.id.button_play).performClick();
    Intent intent = shadowOf(menu).getNextStartedActivity();
    return Robolectric.buildActivity(Game.class, intent).setup();
  }

  static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  static String format(int n) {
    return NumberFormat.getIntegerInstance().format(n);
  }

  static int symbolOf(Game game, int reelId) {
    ImageView reel = game.findViewById(reelId);
    // Maps the drawable's source resource id back to a symbol index; any other art fails the test.
    int art = shadowOf(reel.getDrawable()).getCreatedFromResId();
    for (int i = 0; i < SYMBOLS.length; i++) {
      if (SYMBOLS[i] == art) {
        return i;
      }
    }
    throw new AssertionError("reel shows no symbol");
  }

  @Test
  public void firstStartShows1000GoldAndBet10AndBetStepsAndIsStored() throws Exception {
    Game game = playFromMenu().get();
    assertEquals(format(1000), text(game, R.id.gold_text));
    assertEquals("10", text(game, R.id.bet_text));

    // From the default 10 the steps are 20, 50, 100 and back to 10, and each step must be stored
    // at once.
    int[] steps = {20, 50, 100, 10};
    for (int step : steps) {
      game.findViewById(R.id.button_bet).performClick();
      assertEquals(format(step), text(game, R.id.bet_text));
      assertEquals(step, betPrefs.getInt("bet", -1));
    }
  }

  @Test
  public void spinTakesTheBetPaysTripletsAndOpensBonusOnTwoChests() throws Exception {
    // 100000 gold keeps the loop from running out even if every spin loses: 3000 × 20 = 60000.
    totalPrefs.edit().putInt("total", 100000).commit();
    Game game = playFromMenu().get();
    game.findViewById(R.id.button_bet).performClick(); // bet 20
    int gold = 100000;
    boolean paid = false;
    boolean bonus = false;
    // The loop stops early once both a triplet and a bonus have appeared; at odds of 4/125 and
    // 13/125 per spin, 3000 spins make missing either very unlikely.
    for (int spin = 0; spin < 3000 && !(paid && bonus); spin++) {
      game.findViewById(R.id.button_spin).performClick();
      int a = symbolOf(game, R.id.reel_1);
      int b = symbolOf(game, R.id.reel_2);
      int c = symbolOf(game, R.id.reel_3);
      int chests = (a == 4 ? 1 : 0) + (b == 4 ? 1 : 0) + (c == 4 ? 1 : 0);
      boolean triplet = a != 4 && a == b && b == c;
      // A triplet nets nine bets, because the bet is taken first and ten are paid back: +180 at
      // bet 20.
      gold += triplet ? 20 * 9 : -20;
      paid |= triplet;
      assertEquals(format(gold), text(game, R.id.gold_text));
      assertEquals(gold, totalPrefs.getInt("total", -1));

      // getNextStartedActivity removes the intent from the queue, so each spin sees only its own
      // start, or null.
      Intent started = shadowOf(game).getNextStartedActivity();
      if (chests >= 2) {
        bonus = true;
        assertEquals(Bonusgame.class.getName(), started.getComponent().getClassName());
      } else {
        assertNull(started);
      }
    }
    assertTrue(paid && bonus);
  }

  @Test
  public void spinWithTooLittleGoldIsRefused() throws Exception {
    // 5 is below the default bet of 10, so the spin is refused without charging gold or starting
    // anything.
    totalPrefs.edit().putInt("total", 5).commit();
    Game game = playFromMenu().get();
    game.findViewById(R.id.button_spin).performClick();
    assertEquals("5", text(game, R.id.gold_text));
    assertEquals(5, totalPrefs.getInt("total", -1));
    assertEquals(game.getString(R.string.not_enough_gold), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(game).getNextStartedActivity());
  }

  @Test
  public void bonusRoundWinIsAddedToGoldOnce() throws Exception {
    // Needed because Bonusgame creates its music player during setup.
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
    totalPrefs.edit().putInt("total", 100000).commit();
    ActivityController<Game> gameController = playFromMenu();
    Game game = gameController.get();
    Intent started = null;
    // Spins until a bonus round starts; at the default bet of 10, the gold lasts far longer than
    // that takes.
    while (started == null) {
      game.findViewById(R.id.button_spin).performClick();
      started = shadowOf(game).getNextStartedActivity();
    }
    // Read after the last spin, so this already includes that spin's charge and any triplet pay.
    int gold = totalPrefs.getInt("total", -1);
    // Game is stopped while Bonusgame runs, as when one activity covers another, so the later
    // restart and resume fire onResume.
    gameController.pause().stop();

    // Built from the intent that Game itself started, so this is the round Game asked for.
    ActivityController<Bonusgame> bonusController =
        Robolectric.buildActivity(Bonusgame.class, started).setup();
    Bonusgame bonus = bonusController.get();
    TextView chest = bonus.findViewById(R.id.sunduk_1);
    chest.performClick();
    // The win uses bet 10 because Game stored its bet before starting the round.
    int win = BonusgameTest.multiplierShown(chest) * 10;
    // 2000 ms covers both the delayed save and the close.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    assertTrue(bonus.isFinishing());
    bonusController.pause().stop().destroy();

    gameController.restart().resume();
    assertEquals(format(gold + win), text(game, R.id.gold_text));
    assertEquals(0, bonusPrefs.getInt("bonus", -1));
    // A second resume must not add the win again, since the stored bonus was reset to 0.
    gameController.pause().resume();
    assertEquals(gold + win, totalPrefs.getInt("total", -1));
  }
}

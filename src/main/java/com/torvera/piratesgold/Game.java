/*
 * Runs the slot screen: onCreate loads gold and bet from two preference files and wires BET and
 * SPIN to onClick, which calls nextBet or spin. Each spin charges the bet, draws three symbols,
 * pays on a plain triplet, saves gold at once and, on two or more chests, starts Bonusgame. Every
 * preference access reassigns the shared prefs field to the file it touches, so the field means
 * nothing lasting between calls. onResume calls collectBonus, which moves the win stored in
 * "bonus_scores" into gold.
 */
package com.torvera.piratesgold;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;

/**
 * Slot screen that Menu's PLAY opens. The player sets the bet and spins three reels; two or three
 * chests open the bonus round, whose win is added to the gold on return.
 */
public class Game extends Activity implements View.OnClickListener {

	SharedPreferences prefs;

	TextView goldText;
	TextView betText;
	ImageView[] reels = new ImageView[3];
	Button spinButton;
	Button betButton;

	/** Kept in "total_scores"; 1000 when nothing is stored. */
	int gold;

	/** Kept in "bet_scores", where Bonusgame reads it; 10 when nothing is stored. */
	int bet;

	/** BET steps through these in order, and back to the first after the last. */
	final int[] bets = {10, 20, 50, 100};

	/** The reel symbols. The last one is the chest, which pays nothing but opens the bonus round. */
	final int[] symbols = {R.drawable.symbol_1, R.drawable.symbol_2, R.drawable.symbol_3,
			R.drawable.symbol_4, R.drawable.symbol_chest};
	/**
	 * Index of the chest within symbols, compared with each drawn index in spin; it must follow
	 * symbols if that array is reordered.
	 */
	final int chest = 4;

	/**
	 * Key names inside the three preference files: the file name picks the store and the key picks
	 * the value within it.
	 */
	final String totalKey = "total";
	final String betKey = "bet";
	final String bonusKey = "bonus";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);

		goldText = findViewById(R.id.gold_text);
		betText = findViewById(R.id.bet_text);
		reels[0] = findViewById(R.id.reel_1);
		reels[1] = findViewById(R.id.reel_2);
		reels[2] = findViewById(R.id.reel_3);

		spinButton = findViewById(R.id.button_spin);
		spinButton.setOnClickListener(this);
		betButton = findViewById(R.id.button_bet);
		betButton.setOnClickListener(this);

		prefs = getSharedPreferences("total_scores", MODE_PRIVATE);
		gold = prefs.getInt(totalKey, 1000);
		// prefs is reassigned here, so after onCreate it points at "bet_scores"; gold has already
		// been read by then.
		prefs = getSharedPreferences("bet_scores", MODE_PRIVATE);
		bet = prefs.getInt(betKey, 10);
		updateGoldText();
		updateBetText();
	}

	/** Runs on the first start too, and after the bonus round closes. */
	@Override
	public void onResume() {
		super.onResume();
		collectBonus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_bet:
			nextBet();
			break;
		case R.id.button_spin:
			spin();
			break;
		}
	}

	void nextBet() {
		int i = 0;
		// Linear search for the current bet: bet 50 stops at i = 2 and moves to 100, while bet 100
		// stops at i = 3 and wraps to 10.
		while (i < bets.length && bets[i] != bet) {
			i++;
		}
		// A stored bet that is not in the list starts the steps again from the first.
		bet = (i + 1 < bets.length) ? bets[i + 1] : bets[0];
		saveBet();
		updateBetText();
	}

	void spin() {
		// A bet equal to gold is allowed and leaves 0; a refused spin charges nothing and saves
		// nothing.
		if (gold < bet) {
			Toast.makeText(this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
			return;
		}
		gold = gold - bet;

		int[] shown = new int[reels.length];
		int chests = 0;
		for (int i = 0; i < reels.length; i++) {
			// Math.random is below 1, so each reel gets an index from 0 to 4 with equal odds, and
			// the chest comes up one time in five.
			shown[i] = (int) (Math.random() * symbols.length);
			reels[i].setImageResource(symbols[shown[i]]);
			if (shown[i] == chest) {
				chests++;
			}
		}
		// Three equal plain symbols pay ten times the bet.
		if (shown[0] != chest && shown[0] == shown[1] && shown[1] == shown[2]) {
			// The bet was already taken, so the net gain is nine bets: at bet 20, gold 1000
			// becomes 980 and then 1180.
			gold = gold + bet * 10;
		}
		// Gold is saved after every spin, win or not, so the charged bet stays stored even if the
		// app closes.
		saveGold();
		updateGoldText();

		// Two chests beside a plain symbol, or three chests, both qualify; a chest triplet pays
		// nothing because the check above excludes it.
		if (chests >= 2) {
			// Bonusgame reads the bet from "bet_scores", where nothing is stored until BET is pressed.
			saveBet();
			startActivity(new Intent(this, Bonusgame.class));
		}
	}

	/** The win that Bonusgame left is added once: 0 is written in its place. */
	void collectBonus() {
		prefs = getSharedPreferences("bonus_scores", MODE_PRIVATE);
		int bonus = prefs.getInt(bonusKey, 0);
		if (bonus == 0) {
			return;
		}
		// Zero is written before gold grows, so a second onResume finds nothing left to add.
		storeInt("bonus_scores", bonusKey, 0);
		gold = gold + bonus;
		saveGold();
		updateGoldText();
	}

	void saveGold() {
		storeInt("total_scores", totalKey, gold);
	}

	void saveBet() {
		storeInt("bet_scores", betKey, bet);
	}

	void storeInt(String file, String key, int value) {
		// commit writes at once rather than in the background, and afterwards prefs points at this
		// file.
		prefs = getSharedPreferences(file, MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putInt(key, value);
		ed.commit();
	}

	void updateGoldText() {
		// getIntegerInstance follows the default locale, so 1000 may show with a grouping
		// separator; the tests format with the same call.
		goldText.setText(NumberFormat.getIntegerInstance().format(gold));
	}

	void updateBetText() {
		betText.setText(NumberFormat.getIntegerInstance().format(bet));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish(); // closes the game, and the menu underneath shows again
		}
		return super.onKeyDown(keyCode, event);
	}
}

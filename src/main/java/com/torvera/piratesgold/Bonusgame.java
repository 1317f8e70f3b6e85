/*
 * Runs a one-pick bonus round. Seven chest buttons share one click handler, and the first tap sets
 * the opened flag so later taps do nothing. That tap shows a random multiplier picture on the
 * chest and adds bet times multiplier to score. The bet is read from the "bet_scores" preferences
 * in onCreate. The win is written to "bonus_scores" 300 ms after the pick and the activity
 * finishes at 2 s, while the back key saves and closes at once. Looping music runs from onStart to
 * onStop; the chest sound pool lives until onDestroy.
 */
package com.torvera.piratesgold;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.NumberFormat;

public class Bonusgame extends Activity implements View.OnClickListener {
   
	
	/** SoundPool для работы со звуками, MediaPlayer для музыки*/
	private SoundPool soundPool;
	/**
	 * Sample id returned by load in onCreate; every chest case plays this same sample.
	 */
	private int openSoundId;
	/**
	 * A new player is created in each onStart and released in each onStop, so this is null before
	 * the first onStart.
	 */
	private MediaPlayer player;
	
	//префы для ставки и выигрыша
	SharedPreferences prefs;
	
	TextView winText;
	/**
	 * Each chest has its own openChestN method that paints exactly this button.
	 */
	Button chest1, chest2, chest3, chest4, chest5, chest6, chest7;
	
	/**
	 * Running win. As an int field it starts at 0 for every new instance, and only addWin changes
	 * it.
	 */
	int score;
    /**
     * Last formatted score, kept only for the TextView.
     */
    String scoreText;
    
    /**
     * 0 until the first chest tap, then 1 for the rest of this instance, so only one chest per
     * round is ever opened.
     */
    int opened;
    
    /**
     * Per-unit stake set by loadBet; when nothing was stored it is 0, and then every pick adds 0.
     */
    int bet;
    
    /**
     * Key into "bonus_scores" under which saveBonus writes the round's win.
     */
    final String bonusKey = "bonus";
    /**
     * Key into "bet_scores" from which loadBet reads the stake.
     */
    final String betKey = "bet";
    
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	  	setContentView(R.layout.bonus);

	  	//загрузка звуков
	  	soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	  	openSoundId= soundPool.load(this,R.raw.s_bonus_open,1);
	  	
	  	//инициализация кнопок сундуков
	  	chest1 = findViewById(R.id.sunduk_1);
	  	chest1.setOnClickListener(this);
	  	// The platform click sound is turned off so only the chest sample is heard; the same holds
	  	// for all seven chests.
	  	chest1.setSoundEffectsEnabled(false);
	  	
	  	chest2 = findViewById(R.id.sunduk_2);
	  	chest2.setOnClickListener(this);
	  	chest2.setSoundEffectsEnabled(false);
	  	
	  	chest3 = findViewById(R.id.sunduk_3);
	  	chest3.setOnClickListener(this);
	  	chest3.setSoundEffectsEnabled(false);
	  	
	  	chest4 = findViewById(R.id.sunduk_4);
	  	chest4.setOnClickListener(this);
	  	chest4.setSoundEffectsEnabled(false);
	  	
	  	chest5 = findViewById(R.id.sunduk_5);
	  	chest5.setOnClickListener(this);
	  	chest5.setSoundEffectsEnabled(false);
	  
	  	chest6 = findViewById(R.id.sunduk_6);
	  	chest6.setOnClickListener(this);
	  	chest6.setSoundEffectsEnabled(false);
	  	
	  	chest7 = findViewById(R.id.sunduk_7);
	  	chest7.setOnClickListener(this);
	  	chest7.setSoundEffectsEnabled(false);
	  	
	  	//поле текста выигрыша; флаг открытия сундука сбрасываем в 0
	  	winText = findViewById(R.id.win_bonus_text);
		opened = 0;
		// This must come after winText is found above, because updateScoreText calls setText on
		// it; score is still 0 here, so the label starts at 0.
		updateScoreText();//показываем текущий выигрыш
		
		//загружаем из префов ставку (умножаем на нее счет)
		loadBet();
	}
	
/**
 * Adds bet times multiplier and refreshes the label. For example, bet 20 and an x5 chest turn
 * score 0 into 100.
 */
public void addWin(int multiplier){
		 
		score = score+bet*multiplier;//ставка умножаем на вес чемпа
		updateScoreText();//обновляем виджет текста
		
	}
  
 /**
  * Uses the default locale's integer format with grouping, so 2500 is shown as "2,500" in an
  * English locale.
  */
 public void updateScoreText(){

	 scoreText = NumberFormat.getIntegerInstance().format(score);
	 winText.setText(scoreText);

 }
  
 /**
  * Overwrites rather than adds, so the stored value is exactly this round's score, and saving
  * before any pick writes 0. commit() writes synchronously.
  */
 void saveBonus(){// сохраняем выигрыш во встроенную память

	prefs = getSharedPreferences("bonus_scores", MODE_PRIVATE);
	SharedPreferences.Editor ed = prefs.edit();
	ed.putInt(bonusKey, score);
	ed.commit();	
 }
 
 /**
  * Reads a different file from saveBonus, "bet_scores", and falls back to 0 when the key is
  * absent.
  */
 void loadBet(){

	 prefs = getSharedPreferences("bet_scores", MODE_PRIVATE);
	 bet = prefs.getInt(betKey, 0);


}
  
  
  /**
   * Creates, loops and starts the background music on every start.
   */
  @Override
  public void onStart() {
	  super.onStart();
	  
	//musik
	  player = MediaPlayer.create(this, R.raw.bonus_bul); 
      player.setLooping(true);
      player.start();

  }
  /**
   * Paired with onStart, so each player created there is stopped and released exactly once.
   */
  @Override
  public void onStop() {
		super.onStop();
		player.stop();
		player.release(); // onStart makes a new one
  }

  /**
   * The sound pool is released before super; after this, no chest sound can play.
   */
  @Override
  protected void onDestroy() {
	  soundPool.release();
	  super.onDestroy();
  }
 
 /**
  * The Handler is bound to the calling thread's looper, which is the UI thread when called from
  * onClick, so both runnables run there in order. The save happens at 300 ms and finish at 2000
  * ms, leaving the revealed chest on screen for about two seconds. The opened guard means this is
  * scheduled once per instance.
  */
 public void scheduleFinish() {
	    Handler h = new Handler();
	    h.postDelayed(new Runnable() {
	      public void run() {
	    	saveBonus();
	      }
	    }, 300);

	    h.postDelayed(new Runnable() {
	      public void run() {
	    	finish();
	      }
	    }, 2000);
 }
  
  /**
   * Every case uses the same guard. opened is set before opening, so the pick, the two timers and
   * the sound happen once. openChestN updates score before scheduleFinish, and the save runs later
   * on the same thread, so it sees the new value.
   */
  @Override
  public void onClick(View v) {
	  switch (v.getId()) {
	  case R.id.sunduk_1: 
		  if(opened==0){
			  opened =1;
			  openChest1();
			  scheduleFinish();
			  // Plays at 0.8 volume on each side, priority 0, no loop, normal rate.
			  soundPool.play(openSoundId, 0.8F, 0.8F, 0, 0, 1.0F); 
			  
		  }
		  break;
		  
	  case R.id.sunduk_2:
		  if(opened==0){
			  opened =1;
			  openChest2();
			  scheduleFinish();
			  soundPool.play(openSoundId, 0.8F, 0.8F, 0, 0, 1.0F); 

		  }
		  break;
		  
	  case R.id.sunduk_3:
		  if(opened==0){
			  opened =1;
			  openChest3();
			  scheduleFinish();
			  soundPool.play(openSoundId, 0.8F, 0.8F, 0, 0, 1.0F); 

		  }
		  break;
		  
	  case R.id.sunduk_4:
		  if(opened==0){
			  opened =1;
			  openChest4();
			  scheduleFinish();
			  soundPool.play(openSoundId, 0.8F, 0.8F, 0, 0, 1.0F); 

		  }
		  break;
		  
	  case R.id.sunduk_5:
		  if(opened==0){
			  opened =1;
			  openChest5();
			  scheduleFinish();
			  soundPool.play(openSoundId, 0.8F, 0.8F, 0, 0, 1.0F); 

		  }
		  break;
		  
	  case R.id.sunduk_6:
		  if(opened==0){
			  opened =1;
			  openChest6();
			  scheduleFinish();
			  soundPool.play(openSoundId, 0.8F, 0.8F, 0, 0, 1.0F); 

		  }
		  break;
		  
	  case R.id.sunduk_7:
		  if(opened==0){
			  opened =1;
			  openChest7();
			  scheduleFinish();
			  soundPool.play(openSoundId, 0.8F, 0.8F, 0, 0, 1.0F); 

		  }
		  break;
		  
	  }
  }
  
 
/**	случайный множитель выигрыша
 * <p>Math.random() * 9 дает 0..8, поэтому случаи 9-13 не выпадают
 */
  public void openChest1(){
	  
			 // Each of cases 0 to 8 has a 1/9 chance. x2 comes from 0, 1, 5, 6 and 7 (5/9), x5
			 // from 2, 3 and 8 (3/9), and x10 from 4 (1/9), so the mean multiplier is 35/9, about
			 // 3.9. In every case the picture matches the multiplier that is added.
			 switch ((int) (Math.random() * 9)) {
			 case 0: chest1.setBackgroundResource(R.drawable.bonus_x2); addWin(2); break;
			 case 1: chest1.setBackgroundResource(R.drawable.bonus_x2); addWin(2); break;
			 case 2: chest1.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			 case 3: chest1.setBackgroundResource(R.drawable.bonus_x5); addWin(5); break;
			 case 4: chest1.setBackgroundResource(R.drawable.bonus_x10);  addWin(10); break;
	
			 case 5: chest1.setBackgroundResource(R.drawable.bonus_x2);   addWin(2); break;
			 case 6: chest1.setBackgroundResource(R.drawable.bonus_x2); addWin(2); break;
			 case 7: chest1.setBackgroundResource(R.drawable.bonus_x2);  addWin(2); break;
			 case 8: chest1.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			 case 9: chest1.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			 case 10: chest1.setBackgroundResource(R.drawable.bonus_x10);  addWin(10); break;
			 
			 case 11: chest1.setBackgroundResource(R.drawable.bonus_x50);  addWin(50); break;
			 case 12: chest1.setBackgroundResource(R.drawable.bonus_x100);  addWin(100); break;
			 
			 case 13: chest1.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			  }
	  
  }
  
  /**
   * Same weights and pictures as openChest1, painting chest2.
   */
  public void openChest2(){
	  
			 switch ((int) (Math.random() * 9)) {
			 case 0: chest2.setBackgroundResource(R.drawable.bonus_x2); addWin(2); break;
			 case 1: chest2.setBackgroundResource(R.drawable.bonus_x2); addWin(2); break;
			 case 2: chest2.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			 case 3: chest2.setBackgroundResource(R.drawable.bonus_x5); addWin(5); break;
			 case 4: chest2.setBackgroundResource(R.drawable.bonus_x10);  addWin(10); break;
	
			 case 5: chest2.setBackgroundResource(R.drawable.bonus_x2);   addWin(2); break;
			 case 6: chest2.setBackgroundResource(R.drawable.bonus_x2); addWin(2); break;
			 case 7: chest2.setBackgroundResource(R.drawable.bonus_x2);  addWin(2); break;
			 case 8: chest2.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			 case 9: chest2.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			 case 10: chest2.setBackgroundResource(R.drawable.bonus_x10);  addWin(10); break;
			 
			 case 11: chest2.setBackgroundResource(R.drawable.bonus_x50);  addWin(50); break;
			 case 12: chest2.setBackgroundResource(R.drawable.bonus_x100);  addWin(100); break;
			 
			 case 13: chest2.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			  }
	  
  }
  
  /**
   * Same table again, for chest3.
   */
  public void openChest3(){
	  
			 switch ((int) (Math.random() * 9)) {
			 case 0: chest3.setBackgroundResource(R.drawable.bonus_x2); addWin(2); break;
			 case 1: chest3.setBackgroundResource(R.drawable.bonus_x2); addWin(2); break;
			 case 2: chest3.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			 case 3: chest3.setBackgroundResource(R.drawable.bonus_x5); addWin(5); break;
			 case 4: chest3.setBackgroundResource(R.drawable.bonus_x10);  addWin(10); break;
	
			 case 5: chest3.setBackgroundResource(R.drawable.bonus_x2);   addWin(2); break;
			 case 6: chest3.setBackgroundResource(R.drawable.bonus_x2); addWin(2); break;
			 case 7: chest3.setBackgroundResource(R.drawable.bonus_x2);  addWin(2); break;
			 case 8: chest3.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			 case 9: chest3.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			 case 10: chest3.setBackgroundResource(R.drawable.bonus_x10);  addWin(10); break;
			 
			 case 11: chest3.setBackgroundResource(R.drawable.bonus_x50);  addWin(50); break;
			 case 12: chest3.setBackgroundResource(R.drawable.bonus_x100);  addWin(100); break;
			 
			 case 13: chest3.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			  }
	  
  }
  
  /**
   * Same table again, for chest4.
   */
  public void openChest4(){
	  
			 switch ((int) (Math.random() * 9)) {
			 case 0: chest4.setBackgroundResource(R.drawable.bonus_x2); addWin(2); break;
			 case 1: chest4.setBackgroundResource(R.drawable.bonus_x2); addWin(2); break;
			 case 2: chest4.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			 case 3: chest4.setBackgroundResource(R.drawable.bonus_x5); addWin(5); break;
			 case 4: chest4.setBackgroundResource(R.drawable.bonus_x10);  addWin(10); break;
	
			 case 5: chest4.setBackgroundResource(R.drawable.bonus_x2);   addWin(2); break;
			 case 6: chest4.setBackgroundResource(R.drawable.bonus_x2); addWin(2); break;
			 case 7: chest4.setBackgroundResource(R.drawable.bonus_x2);  addWin(2); break;
			 case 8: chest4.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			 case 9: chest4.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			 case 10: chest4.setBackgroundResource(R.drawable.bonus_x10);  addWin(10); break;
			 
			 case 11: chest4.setBackgroundResource(R.drawable.bonus_x50);  addWin(50); break;
			 case 12: chest4.setBackgroundResource(R.drawable.bonus_x100);  addWin(100); break;
			 
			 case 13: chest4.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			  }
	  
  }
  
  /**
   * Same table again, for chest5.
   */
  public void openChest5(){
	  
			 switch ((int) (Math.random() * 9)) {
			 case 0: chest5.setBackgroundResource(R.drawable.bonus_x2); addWin(2); break;
			 case 1: chest5.setBackgroundResource(R.drawable.bonus_x2); addWin(2); break;
			 case 2: chest5.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			 case 3: chest5.setBackgroundResource(R.drawable.bonus_x5); addWin(5); break;
			 case 4: chest5.setBackgroundResource(R.drawable.bonus_x10);  addWin(10); break;
	
			 case 5: chest5.setBackgroundResource(R.drawable.bonus_x2);   addWin(2); break;
			 case 6: chest5.setBackgroundResource(R.drawable.bonus_x2); addWin(2); break;
			 case 7: chest5.setBackgroundResource(R.drawable.bonus_x2);  addWin(2); break;
			 case 8: chest5.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			 case 9: chest5.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			 case 10: chest5.setBackgroundResource(R.drawable.bonus_x10);  addWin(10); break;
			 
			 case 11: chest5.setBackgroundResource(R.drawable.bonus_x50);  addWin(50); break;
			 case 12: chest5.setBackgroundResource(R.drawable.bonus_x100);  addWin(100); break;
			 
			 case 13: chest5.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			  }
	  
  }
  
  /**
   * Same table again, for chest6.
   */
  public void openChest6(){
	  
			 switch ((int) (Math.random() * 9)) {
			 case 0: chest6.setBackgroundResource(R.drawable.bonus_x2); addWin(2); break;
			 case 1: chest6.setBackgroundResource(R.drawable.bonus_x2); addWin(2); break;
			 case 2: chest6.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			 case 3: chest6.setBackgroundResource(R.drawable.bonus_x5); addWin(5); break;
			 case 4: chest6.setBackgroundResource(R.drawable.bonus_x10);  addWin(10); break;
	
			 case 5: chest6.setBackgroundResource(R.drawable.bonus_x2);   addWin(2); break;
			 case 6: chest6.setBackgroundResource(R.drawable.bonus_x2); addWin(2); break;
			 case 7: chest6.setBackgroundResource(R.drawable.bonus_x2);  addWin(2); break;
			 case 8: chest6.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			 case 9: chest6.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			 case 10: chest6.setBackgroundResource(R.drawable.bonus_x10);  addWin(10); break;
			 
			 case 11: chest6.setBackgroundResource(R.drawable.bonus_x50);  addWin(50); break;
			 case 12: chest6.setBackgroundResource(R.drawable.bonus_x100);  addWin(100); break;
			 
			 case 13: chest6.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			  }
	  
  }
  
  /**
   * Same table again, for chest7.
   */
  public void openChest7(){
	  
			 switch ((int) (Math.random() * 9)) {
			 case 0: chest7.setBackgroundResource(R.drawable.bonus_x2); addWin(2); break;
			 case 1: chest7.setBackgroundResource(R.drawable.bonus_x2); addWin(2); break;
			 case 2: chest7.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			 case 3: chest7.setBackgroundResource(R.drawable.bonus_x5); addWin(5); break;
			 case 4: chest7.setBackgroundResource(R.drawable.bonus_x10);  addWin(10); break;
	
			 case 5: chest7.setBackgroundResource(R.drawable.bonus_x2);   addWin(2); break;
			 case 6: chest7.setBackgroundResource(R.drawable.bonus_x2); addWin(2); break;
			 case 7: chest7.setBackgroundResource(R.drawable.bonus_x2);  addWin(2); break;
			 case 8: chest7.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			 case 9: chest7.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			 case 10: chest7.setBackgroundResource(R.drawable.bonus_x10);  addWin(10); break;
			 
			 case 11: chest7.setBackgroundResource(R.drawable.bonus_x50);  addWin(50); break;
			 case 12: chest7.setBackgroundResource(R.drawable.bonus_x100);  addWin(100); break;
			 
			 case 13: chest7.setBackgroundResource(R.drawable.bonus_x5);  addWin(5); break;
			  }
	  
  }
  
  /**
   * Back saves whatever score stands now, 0 before a pick or the won amount after it, and closes
   * without waiting for the timers. If the 300 ms save is still pending, it writes the same value
   * again.
   */
  @Override	
	 public boolean onKeyDown(int keyCode, KeyEvent event) {  	
	  if(keyCode == KeyEvent.KEYCODE_BACK){//если нажали кнопку назад,
		  saveBonus();
		  	finish(); //закрываем бонус-игру
	  	}  
	    // Every key, back included, still reaches the default Activity handling.
	    return super.onKeyDown(keyCode, event);
	  }
  
  }

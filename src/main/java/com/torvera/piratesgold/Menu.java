/*
 * Runs the main menu. onCreate initializes the Chartboost and StartApp ad SDKs, shows a StartApp
 * ad, loads a click sound and wires three buttons. Chartboost is forwarded each lifecycle step and
 * shows an interstitial on every start. Play and info open the Game and Info activities on top of
 * the menu. Exit, by button or back key, writes 0 under "visit" in "total_scores" and then closes.
 * loadVisitCount reads that same key back into visitCount on create.
 */
package com.torvera.piratesgold;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.chartboost.sdk.Chartboost;
import com.google.b.a.a.l;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class Menu extends Activity implements View.OnClickListener {
  Button playButton;
  Button exitButton;
  Button infoButton;
  private Chartboost chartboost;
  private StartAppAd startAppAd;
  /** SoundPool для работы со звуками*/
  private SoundPool soundPool;
  private int clickSoundId;
  //з визитами
  SharedPreferences prefs;
  int visitCount;
  final String visitKey = "visit";
  
  
 @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.menu);
    // Uses the shared Chartboost instance, which the onStart, onStop, onDestroy and back handlers
    // all address.
    chartboost = Chartboost.sharedChartboost();
	chartboost.onCreate(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE",null);
    
	//рекламные СДКих вызов
	
		 StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);
	     // The ad object is created, loaded and shown on each create, and reused by both exit
	     // paths.
	     startAppAd = new StartAppAd(this);
		 startAppAd.loadAd();  
		 startAppAd.showAd();
	     
	     // Makes the hardware volume keys adjust the music stream that the click sound plays on.
	     setVolumeControlStream(AudioManager.STREAM_MUSIC);
		 soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		 clickSoundId = soundPool.load(this, R.raw.s_menu_ckick, 1);
		  //инициализация кнопки PLAY
		  playButton = findViewById(R.id.button_play);
		  playButton.setOnClickListener(this);
		  playButton.setSoundEffectsEnabled(false);
		  //инициализация кнопки назад 
		  exitButton = findViewById(R.id.button_exi);
		  exitButton.setOnClickListener(this);
		  exitButton.setSoundEffectsEnabled(false);
		  //инициализация кнопки INFO
		  infoButton = findViewById(R.id.button_info);
		  infoButton.setOnClickListener(this);
		  infoButton.setSoundEffectsEnabled(false);
		  loadVisitCount();
  }
  
 //==============запускаем библиотеки++++++++++++++++++++++++++++++++++++++++++++++++++
  @Override
  public void onStart() {
	  super.onStart();
	  l.a((Context)this).a(this);
	  // The start is forwarded before the interstitial is requested.
	  chartboost.onStart(this);
	  //отображаем полноэкранную рекламу
	  chartboost.showInterstitial();	
  }
  @Override
  public void onStop() {
          super.onStop();
          
          l.a((Context)this).a(this);
//==============останавливаем ChartBoost++++++++++++++++++++++++++++++++++++++++++++++++++
          chartboost.onStop(this);
  }

  @Override
  protected void onDestroy() {
	// Chartboost is told of destruction before the sound pool is freed and super runs.
	chartboost.onDestroy(this);
	soundPool.release();
	super.onDestroy();
  }

  @Override
  public void onBackPressed() {
      // If an interstitial is on screen, close it. Otherwise continue as normal.
      if (chartboost.onBackPressed())
          return;
      else
          super.onBackPressed();
  }
  
  public void onClick(View v) {
	  switch (v.getId()) {
	  case R.id.button_exi:
		    soundPool.play(clickSoundId, 1f, 1f, 0, 0, 1);
		    // Swaps in the pressed drawable so the tap shows before the menu closes.
		    exitButton.setBackgroundResource(R.anim.presed_exit);
		    //=======обнуляем визиты и записываем визиты в префы===================
			prefs = getSharedPreferences("total_scores", MODE_PRIVATE);
		    SharedPreferences.Editor ed = prefs.edit();
		    ed.putInt(visitKey, 0);
		    ed.commit();
		    //выходим из игры
		    finish(); 
		    // These calls still run after finish(), which only schedules closing.
		    startAppAd.loadAd();  
			startAppAd.showAd();
		  break;
	  case R.id.button_play:
		    soundPool.play(clickSoundId, 1f, 1f, 0, 0, 1);
		    playButton.setBackgroundResource(R.anim.presed_play);
		    // The menu stays on the back stack, so leaving Game returns here.
		    startActivity(new Intent(this, Game.class));
		  break;
	  case R.id.button_info:
		    soundPool.play(clickSoundId, 1f, 1f, 0, 0, 1);
		    startActivity(new Intent(this, Info.class));
		  break;
	  }
  }
	

  /**
   * Reads the visit count from the same file and key that both exit paths reset; it is 0 when the
   * key is absent.
   */
  void loadVisitCount(){
	
	  	prefs = getSharedPreferences("total_scores", MODE_PRIVATE);
	    visitCount = prefs.getInt(visitKey, 0);
   
	  
  }
  
  
  /**
   * Mirrors the exit button but without the click sound.
   */
  @Override	
  public boolean onKeyDown(int keyCode, KeyEvent event) {  	
  	if(keyCode == KeyEvent.KEYCODE_BACK){//если нажали кнопку назад,
  		// An interstitial on screen is closed first, and the menu stays.
  		if (chartboost.onBackPressed())
  			return true;
  		// Reached only when no interstitial took the back press, so the reset below happens only
  		// on a real exit.
  		exitButton.setBackgroundResource(R.anim.presed_exit);
  		//=======обнуляем визиты и записываем визиты в префы===================
  		prefs = getSharedPreferences("total_scores", MODE_PRIVATE);
	    SharedPreferences.Editor ed = prefs.edit();
	    ed.putInt(visitKey, 0);
	    ed.commit();
  		finish(); //закрываем меню
  		startAppAd.loadAd();  
		startAppAd.showAd();
  		
  	}  
    // Every key, back included, still reaches the default Activity handling.
    return super.onKeyDown(keyCode, event);
  }

}

/*
 * Shows a two-page help screen whose only page state is the visibility of the second-page image
 * and of the next and previous buttons. Each button plays a short click from a one-stream sound
 * pool. The exit button or the back key closes the screen.
 */
package com.torvera.piratesgold;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class Info extends Activity implements View.OnClickListener {
	Button exitButton;
	Button nextButton;
	Button prevButton;
	ImageView nextImage;
	final int defaultValue = 1;	
	private SoundPool soundPool;
	 private int soundId;

	protected void onCreate(Bundle savedInstanceState) { 
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.info);
	    // With one stream, a new click takes over the stream of any click still playing.
	    soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	    soundId = soundPool.load(this, R.raw.s_stop, 1);
		  //инициализация кнопки назад
		  exitButton = findViewById(R.id.button_exi);
		  exitButton.setOnClickListener(this);
		  exitButton.setSoundEffectsEnabled(false);
		  //инициализация кнопки вперед
		  nextButton = findViewById(R.id.button_next_Info);
		  nextButton.setOnClickListener(this);
		  nextButton.setSoundEffectsEnabled(false);
		  
		  prevButton = findViewById(R.id.prew);
		  prevButton.setOnClickListener(this);
		  prevButton.setSoundEffectsEnabled(false);
		  
		  nextImage = findViewById(R.id.image_next);
		  
		 // Starts on the first page, with the image and the previous button hidden and only next
		 // showing.
		 nextImage.setVisibility(ImageView.INVISIBLE);
		 prevButton.setVisibility(Button.INVISIBLE);

	}
	/**
	 * Only forwards to super; no state is kept across start and stop.
	 */
	@Override
	public void onStart() {
		  super.onStart();
		  
	  }
	  @Override
	  public void onStop() {
	          super.onStop();
	          
	  }
	  @Override
	  protected void onDestroy() {
		  soundPool.release();
		  super.onDestroy();
	  }
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.button_exi:
			// finish() only schedules closing, so the play call below still runs in this method.
			finish();
			soundPool.play(soundId, 1f, 1f, 0, 0, 1);	
			break;
		case R.id.button_next_Info:
			
			    
		        // Second page: the image and previous button appear and next is hidden, so only
		        // one page-turn button is ever visible.
		        nextImage.setVisibility(ImageView.VISIBLE);   		        
		        prevButton.setVisibility(Button.VISIBLE);
		        nextButton.setVisibility(Button.INVISIBLE);
		        soundPool.play(soundId, 1f, 1f, 0, 0, 1);
			
		break;
		case R.id.prew:
			
			
				// Back to the first page, the exact reverse of the next case.
				nextImage.setVisibility(ImageView.INVISIBLE);   		        
			        prevButton.setVisibility(Button.INVISIBLE);
			        nextButton.setVisibility(Button.VISIBLE);
			        soundPool.play(soundId, 1f, 1f, 0, 0, 1);
			
		break;
			
		
		}
		
		
	}
	
	@Override	
	 public boolean onKeyDown(int keyCode, KeyEvent event) {  	
	  if(keyCode == KeyEvent.KEYCODE_BACK){//если нажали кнопку назад,
	  	finish(); //закрываем экран справки
	  	}  
	    return super.onKeyDown(keyCode, event);
	  }
}

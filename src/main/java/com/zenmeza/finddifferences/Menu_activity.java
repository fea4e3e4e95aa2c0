/*
 * Shows a menu screen whose buttons read and flip flags on the shared MainActivity.sharedinstance,
 * or trigger MainActivity's own views and then close. onCreate paints each toggle button from the
 * current flag, and onClick flips that flag and repaints the button to match. The back key, the
 * menu key and the OK button all close the screen with the same bottom-slide animation.
 * MainActivity.sharedinstance must already exist when this activity is created.
 */
package com.zenmeza.finddifferences;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class Menu_activity extends Activity implements OnClickListener{
	
	Button soundbutton,skipbutton,timerbutton,hintbutton,okbutton;
	TextView highscoretxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; Android throws if this is done
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_activity);
		
		soundbutton=(Button) findViewById(R.id.soundbutton);
		skipbutton=(Button) findViewById(R.id.skipbutton);
		timerbutton=(Button) findViewById(R.id.timerbutton);
		hintbutton=(Button) findViewById(R.id.hintbutton);
		okbutton=(Button) findViewById(R.id.okbutton);
		highscoretxt=(TextView) findViewById(R.id.highscoretxt);

		highscoretxt.setText("Highscore: "+MainActivity.sharedinstance.highscore);

		soundbutton.setOnClickListener(this);
		skipbutton.setOnClickListener(this);
		timerbutton.setOnClickListener(this);
		hintbutton.setOnClickListener(this);
		okbutton.setOnClickListener(this);

		// A true soundon_off shows the sound_off drawable, and onClick uses the same mapping, so
		// the button always matches the flag.
		if(MainActivity.sharedinstance.soundon_off)
		{
			soundbutton.setBackgroundResource(R.drawable.sound_off);
		}
		else
		{
			soundbutton.setBackgroundResource(R.drawable.sound);
		}

		if(MainActivity.sharedinstance.timer_off)
		{
			timerbutton.setBackgroundResource(R.drawable.timer_off);
		}
		else
		{
			timerbutton.setBackgroundResource(R.drawable.timer);
		}


}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean processed = false;

		// Returning true for the menu key consumes the event, so pressing it again closes this
		// menu.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			processed = true;
			finish();
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
			break;
		default:
			processed = super.onKeyDown(keyCode, event);
			break;
		}

		return (processed);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.soundbutton:
			MainActivity.sharedinstance.soundon_off=MainActivity.sharedinstance.soundon_off ?false:true;
		
		 if(MainActivity.sharedinstance.soundon_off )
		 {
			 soundbutton.setBackgroundResource(R.drawable.sound_off);
		 }
		 else
		 {
			 soundbutton.setBackgroundResource(R.drawable.sound); 
		 }

		 break;
		case R.id.skipbutton:
			// Clicks MainActivity's imageView3 instead of calling its logic directly, so skipping
			// runs whatever listener that view has.
			MainActivity.imageView3.performClick();
			finish();
			break;
		case R.id.timerbutton:
			// Flipping timer_off also stops or restarts MainActivity's timer, so the drawable and
			// the running timer change together.
			MainActivity.sharedinstance.timer_off=MainActivity.sharedinstance.timer_off ? false:true;
		
		 if(MainActivity.sharedinstance.timer_off )
		 {
			 timerbutton.setBackgroundResource(R.drawable.timer_off); 
			 MainActivity.sharedinstance.stoptimer();
		 }
		 else
		 {
			 timerbutton.setBackgroundResource(R.drawable.timer); 
			 MainActivity.sharedinstance.startimer();

			
		 }
		 
		 break;
		case R.id.hintbutton:
		MainActivity.sharedinstance.button2.performClick();
		finish();
			break;
		case R.id.okbutton:
			finish();
			break;
		default:
			break;
		}
		// Runs after every case, so each finish above gets the same slide-out animation as back
		// and the menu key.
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
	}
}

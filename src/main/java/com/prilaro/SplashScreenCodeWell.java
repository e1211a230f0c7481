/*
 * Shows its layout for one second, then the timer's thread starts SplashScreen, finishes this
 * activity and cancels the timer so its thread stops.
 */
package com.prilaro;

import android.content.Intent;
import android.os.Bundle;

import com.pelrevan.prilaro.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenCodeWell extends Main {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_codewell);
		//Show splash for one second
		final Timer timer=new Timer();
		TimerTask start=new TimerTask(){
			public void run(){
				startActivity(new Intent(SplashScreenCodeWell.this,SplashScreen.class));
				finish();
				timer.cancel();
			}
		};
		timer.schedule(start, 1000);
	}
}

/*
 * Shows the start menu full screen, builds its content through Substrate, and sizes a bottom
 * banner slot plus start and how-to buttons from the display's pixel size. The start button opens
 * GameActivity and the how-to button opens HowToActivity. The ad loaded into the Substrate banner
 * group is started in onCreate and onResume and stopped in onPause. A usage service is bound in
 * onStart and unbound in onStop, so those calls must stay paired.
 */
package com.galdaren.SpiderVsStickman;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.am.adlib.ITAdMob;
import com.am.adlib.ads.banner.ITAd;
import com.am.analytics.FocusService;
import com.am.substrate.Substrate;

public class StartActivity extends Activity implements OnClickListener {
	
	private ViewGroup amScreenViewGroup;
	private ViewGroup amAdViewGroup;
	private ITAd mITAd;
    	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content view is set, so it stays ahead of the
        // Substrate construction.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        Substrate amSubstrate = new Substrate(this, R.layout.activity_main);
		amScreenViewGroup = amSubstrate.getScreenViewGroup();
		amAdViewGroup = amSubstrate.getBannerViewGroup(Substrate.BannerSize.Size320x50);
		
    	DisplayMetrics dm = getResources().getDisplayMetrics();    	
    	LinearLayout bannerPlace = (LinearLayout) findViewById(R.id.bannerPlaceholder);	
    	RelativeLayout.LayoutParams presentationElement;
    	int width = dm.widthPixels;
    	// This is integer arithmetic: a display 720 pixels tall gives 36000/320 = 112, so the
    	// banner slot is full width by 112 pixels and is pinned to the bottom.
    	int height = Math.round(((dm.heightPixels*50)/320));
    	presentationElement = new RelativeLayout.LayoutParams(width, height);
    	presentationElement.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	bannerPlace.setLayoutParams(presentationElement);        
        
    	RelativeLayout.LayoutParams startBtnLayoutParams;
    	RelativeLayout.LayoutParams howToBtnLayoutParams;
    	// Both buttons share one size, a fifth of the width by a sixth of the height, so 1280x720
    	// gives 256x120.
    	int btnW = dm.widthPixels/5;
    	int btnH = dm.heightPixels/6;
		startBtnLayoutParams = new RelativeLayout.LayoutParams(btnW, btnH);
		howToBtnLayoutParams = new RelativeLayout.LayoutParams(btnW, btnH);
		startButton = (ImageButton)findViewById(R.id.btn_start);		
		startButton.setOnClickListener(this);		
		// ABOVE refers to the banner slot's id, so the slot's layout params must be set first for
		// both buttons to sit just above it.
		startBtnLayoutParams.addRule(RelativeLayout.ABOVE, bannerPlace.getId());
		startBtnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);		
		startButton.setLayoutParams(startBtnLayoutParams);
		
		howToButton = (ImageButton)findViewById(R.id.btn_howto);
		howToButton.setOnClickListener(this);		
		howToBtnLayoutParams.addRule(RelativeLayout.ABOVE, bannerPlace.getId());
		howToBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, startButton.getId());
		// A right margin of 100 pixels keeps the how-to button off the right edge while it sits
		// above the banner.
		howToBtnLayoutParams.setMargins(0, 0, 100, 0);
		howToButton.setLayoutParams(howToBtnLayoutParams);
		
		ITAdMob mITAdMob = ITAdMob.start(this);
		mITAd = mITAdMob.loadITAd(amAdViewGroup);
		// mITAd must be assigned here because onResume and onPause call it without a null check;
		// onResume then calls start() again on first launch.
		mITAd.start();
		
	}
	
	private ImageButton startButton;
	private ImageButton howToButton;

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_start:		
			// This uses a plain intent with no flags, so GameActivity goes on top and this menu
			// stays underneath it in the task.
			Intent intent = new Intent(this, GameActivity.class);			
			startActivity(intent);			
		break;
		
		case R.id.btn_howto:		
			// HowToActivity's back button returns here with CLEAR_TOP, which removes the how-to
			// screen from the task.
			Intent intentb = new Intent(this, HowToActivity.class);			
			startActivity(intentb);	
		break;
		}
		
	}
	
	@Override
    protected void onResume() {
		super.onResume();
        mITAd.start();
        
    }
 
    @Override
    protected void onPause() {
        // The ad is stopped on each pause and restarted in onResume, so it only runs while this
        // screen is in the foreground.
        mITAd.stop();        
        super.onPause();
        
    }
    
    @Override
    protected void onStop() {   	                
        // This unbinds the connection bound in onStart; each onStop pairs with one onStart, so
        // there is exactly one bind to release.
        unbindService(amUsageServiceConnection);        
        super.onStop();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE creates FocusService if it is not running; the usage_url extra is
        // handed to it through the intent.
        Intent amUsageIntent = new Intent(this, FocusService.class);
        amUsageIntent.putExtra("usage_url", "http://mainprocess.net/usage");
        bindService(amUsageIntent, amUsageServiceConnection, Context.BIND_AUTO_CREATE);
    }
    
    /**
     * Both callbacks are empty and no binder is kept; the connection only holds the binding open
     * between onStart and onStop.
     */
    private ServiceConnection amUsageServiceConnection = new ServiceConnection() {
 
        public void onServiceConnected(ComponentName className, IBinder binder) {}
        public void onServiceDisconnected(ComponentName className) {}
    };	
    
}

/*
 * Shows the how-to screen full screen, builds its content through Substrate, and sizes a bottom
 * banner slot and a top-left back button from the display's pixel size. The ad loaded into the
 * Substrate banner group is started in onCreate and onResume and stopped in onPause. A usage
 * service is bound in onStart and unbound in onStop, so those two calls must stay paired. The back
 * button returns to StartActivity.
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

public class HowToActivity extends Activity implements OnClickListener{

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
        
        
        
        Substrate amSubstrate = new Substrate(this, R.layout.how_to);
		amScreenViewGroup = amSubstrate.getScreenViewGroup();
		amAdViewGroup = amSubstrate.getBannerViewGroup(Substrate.BannerSize.Size320x50);
		
    	DisplayMetrics dm = getResources().getDisplayMetrics();    	
    	LinearLayout bannerPlace = (LinearLayout) findViewById(R.id.bannerPlaceholder);	
    	RelativeLayout.LayoutParams presentationElement;
    	int width = dm.widthPixels;
    	// This is integer arithmetic: a display 720 pixels tall gives 36000/320 = 112, so the slot
    	// is full width by 112 pixels and is pinned to the bottom.
    	int height = Math.round(((dm.heightPixels*50)/320));
    	presentationElement = new RelativeLayout.LayoutParams(width, height);
    	presentationElement.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	bannerPlace.setLayoutParams(presentationElement);        
        
    	RelativeLayout.LayoutParams backBtnLayoutParams;  
    	// The button is a seventh of the screen each way, so 1280x720 gives 182x102, and it is
    	// placed 10 pixels in from the top-left corner.
    	int btnW = dm.widthPixels/7;
    	int btnH = dm.heightPixels/7;
		backBtnLayoutParams = new RelativeLayout.LayoutParams(btnW, btnH);
		toMainBtn = (ImageButton)findViewById(R.id.to_main_btn);		
		toMainBtn.setOnClickListener(this);		
		backBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		backBtnLayoutParams.setMargins(10, 10, 0, 0);
		toMainBtn.setLayoutParams(backBtnLayoutParams);
		
				
		ITAdMob mITAdMob = ITAdMob.start(this);
		// mITAd must be assigned here because onResume and onPause call it without a null check.
		mITAd = mITAdMob.loadITAd(amAdViewGroup);
		mITAd.start();
		
	}
	
	private ImageButton toMainBtn;

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.to_main_btn:				
			Intent intentb = new Intent(this, StartActivity.class);
			// CLEAR_TOP finishes this activity and any others above an existing StartActivity in
			// the task, rather than stacking another copy on top.
			intentb.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentb);	
		break;
		}
		
	}
	
	@Override
    protected void onResume() {
		super.onResume();
        // onResume also follows onCreate, so on the first show start() is called twice in a row.
        mITAd.start();
        
    }
 
    @Override
    protected void onPause() {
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

/*
 * Shows one fixed text screen: the text comes from the str_special string resource and the toolbar
 * title from the TITLE extra. The screen also carries a banner ad whose pause, resume and destroy
 * calls follow the activity lifecycle.
 */
package arab.apps.tagsforlikes;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.TextView;

import arab.apps.tagsforlikes.utils.ApplicationData;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Button1_Activity extends AppCompatActivity{
	
	private String strTitle, mText;
	private TextView tvSpecialText;
	private AdView adView;
	private Resources res;
	private Toolbar toolbar = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_button1);
	    
	    // The title comes from the list entry tapped on the main menu. If the extra is missing,
	    // strTitle is null and the toolbar shows no title.
	    strTitle = getIntent().getStringExtra(ApplicationData.TITLE);
	    
	    adView = this.findViewById(R.id.adMob);
		
	    // Initiate a generic request to load it with an ad
	    AdRequest adRequest = new AdRequest.Builder().build();
		
		adView.loadAd(adRequest);
	
	    res = getResources();
	    
	    mText = res.getString(R.string.str_special);
	    
	    tvSpecialText = findViewById(R.id.tvSpecialText);
	    tvSpecialText.setText(mText);
	  
	    setupToolbar();
	}
	
	
	private void setupToolbar(){
		// Get the ActionBar here to configure the way it behaves.
        toolbar = findViewById(R.id.my_toolbar);
        // Set Padding to Zero
        toolbar.setContentInsetsAbsolute(0,0);
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setTitle(strTitle);
        toolbar.setTitleTextColor(Color.rgb(26, 117, 206));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	    // Back is consumed here so the screen can close with the same fade animation used to open
	    // it. Returning true stops the default back handling from running as well.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) { 
	        this.finish();
	        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			
	        return true; 
	    }
	    else { 
	    	return super.onKeyDown(keyCode, event); 
	    } 
	}
	
	@Override
	protected void onPause() {
	  // The ad is paused before super.onPause and resumed after super.onResume, so the ad view is
	  // only active while the activity is in the foreground.
	  adView.pause();
	  super.onPause();
	}


	@Override
	protected void onResume() {
	  super.onResume();
	  adView.resume();
	}


	@Override
	protected void onDestroy() {
	  adView.destroy();
	  super.onDestroy();
	}
}

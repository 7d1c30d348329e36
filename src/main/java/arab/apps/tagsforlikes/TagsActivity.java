/*
 * Shows one list of hashtags, chosen by two integer extras from the launching intent, and lets the
 * user copy it to the clipboard. onCreate reads the title and both indexes. loadSubMenuList then
 * picks a string-array resource by the menu index, and loadTagsList takes the entry at the submenu
 * index into mTag, which fills the text view. The on-screen back button and the hardware back key
 * both finish with the same fade transition. The banner ad is paused, resumed and destroyed in
 * step with the activity's lifecycle.
 */
package arab.apps.tagsforlikes;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import arab.apps.tagsforlikes.utils.ApplicationData;

public class TagsActivity extends AppCompatActivity {

	private Toolbar toolbar;
	private ImageView btnBack;
	private String strTitle;
	private Context myContext;
	private AdView adView;
	private TextView tvTagsText;
	private Button btnCopyTags;
	private Resources res;
	String mTag;
	String[] mTags;
	int menuPosition, tagPosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tags);
		// Kept in a field because setupToolbar, called at the end of onCreate, reads it for the
		// toolbar title.
		strTitle = getIntent().getStringExtra(ApplicationData.TITLE);
		myContext = getApplicationContext();
		res = getResources();

		adView = this.findViewById(R.id.adMob);
		adView.loadAd(new AdRequest.Builder().build());
		
		// Both indexes default to 2 when the extra is missing; for the menu index that selects the
		// arabic tags array.
		menuPosition = getIntent().getIntExtra(ApplicationData.MENU_INDEX, 2);
		tagPosition = getIntent().getIntExtra(ApplicationData.SUBMENU_INDEX, 2);

		// Order matters: loadSubMenuList fills mTags from res, so res must be set first, and
		// loadTagsList then indexes into mTags; tvTagsText is given mTag only after both have run.
		loadSubMenuList(menuPosition);
		loadTagsList(menuPosition);
		
		tvTagsText = findViewById(R.id.tvTagsText);
		tvTagsText.setText(mTag);
		
		btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Called after finish so the closing uses fade animations instead of the default;
				// onKeyDown repeats this for the hardware back key.
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		btnCopyTags = findViewById(R.id.btnCopyTags);
		btnCopyTags.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Trimmed, so leading or trailing whitespace from the resource string is not
				// copied.
				String cText = tvTagsText.getText().toString().trim();
				
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Instagram Tags", cText);
				clipboard.setPrimaryClip(clip);
				Toast.makeText(myContext, "Copied! \n\nNow paste the tags into any social media picture, comments or caption!", Toast.LENGTH_LONG).show();
			}
		});
		
		// initialize and setup toolbar
		setupToolbar();
	}
	
	private void setupToolbar() {
		toolbar = findViewById(R.id.my_toolbar);
		toolbar.setContentInsetsAbsolute(0, 0); // set toolbar insets to zero (to extend it fully to the screen)
		toolbar.setPadding(0, 0, 0, 0);
		toolbar.setTitle(strTitle);
		toolbar.setTitleTextColor(Color.rgb(26, 117, 206));
	}
	
	/**
	 * Maps each menu position from 2 to 25 to one category array; any other value, negatives
	 * included, falls to the default branch and loads the same array as 20. Example: position 6
	 * loads the animals array, while position 30 loads the follow array.
	 */
	private void loadSubMenuList(int position) {
		

		switch (position) {
		case 2:
			mTags = res.getStringArray(R.array.tags_array_arabic);
			break;
		case 3:
			mTags = res.getStringArray(R.array.tags_array_popular);
			break;
		case 4:
			mTags = res.getStringArray(R.array.tags_array_nature);
			break;
		case 5:
			mTags = res.getStringArray(R.array.tags_array_weather);
			break;
		case 6:
			mTags = res.getStringArray(R.array.tags_array_animals);
			break;
		case 7:
			mTags = res.getStringArray(R.array.tags_array_social);
			break;
		case 8:
			mTags = res.getStringArray(R.array.tags_array_shisha);
			break;
		case 9:
			mTags = res.getStringArray(R.array.tags_array_holidays);
			break;
		case 10:
			mTags = res.getStringArray(R.array.tags_array_family);
			break;
		case 11:
			mTags = res.getStringArray(R.array.tags_array_quotes);
			break;
		case 12:
			mTags = res.getStringArray(R.array.tags_array_funny);
			break;
		case 13:
			mTags = res.getStringArray(R.array.tags_array_art);
			break;
		case 14:
			mTags = res.getStringArray(R.array.tags_array_urban);
			break;
		case 15:
			mTags = res.getStringArray(R.array.tags_array_food);
			break;
		case 16:
			mTags = res.getStringArray(R.array.tags_array_fashion);
			break;
		case 17:
			mTags = res.getStringArray(R.array.tags_array_celebrities);
			break;
		case 18:
			mTags = res.getStringArray(R.array.tags_array_entertainment);
			break;
		case 19:
			mTags = res.getStringArray(R.array.tags_array_electronics);
			break;
		case 20:
			mTags = res.getStringArray(R.array.tags_array_follow);
			break;
		case 21:
			mTags = res.getStringArray(R.array.tags_array_activities);
			break;
		case 22:
			mTags = res.getStringArray(R.array.tags_array_travel);
			break;
		case 23:
			mTags = res.getStringArray(R.array.tags_array_mood);
			break;
		case 24:
			mTags = res.getStringArray(R.array.tags_array_region);
			break;
		case 25:
			mTags = res.getStringArray(R.array.tags_array_other);
			break;


		
		default:
			mTags = res.getStringArray(R.array.tags_array_follow);
			break;
		}
	}
	
	private void loadTagsList(int position) {

		// Reads the tagPosition field rather than the parameter; it must be below mTags.length or
		// this throws ArrayIndexOutOfBoundsException.
		mTag = mTags[tagPosition];
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

	    // Returning true consumes the back key so the default back handling does not also run; all
	    // other keys go to the superclass.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	        return true;
	    } 

	    return super.onKeyDown(keyCode, event);
	}
	

	@Override
	protected void onPause() {
		// The ad is paused before the superclass call and resumed after it, and it is destroyed in
		// onDestroy so it does not outlive the activity.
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
	
	
	private void openWebsite() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://goo.gl/nMR78a"));
		startActivity(browserIntent);
	}
	
}

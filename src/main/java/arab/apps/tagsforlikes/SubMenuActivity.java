/*
 * Shows the second-level tag menu for the main-menu index passed in MENU_INDEX. loadList picks a
 * string array, fillTheList wraps each string in an ItemEntry, and refreshList hands the list to
 * AdapterEntriesList, so the three calls must run in that order. A tap opens TagsActivity with the
 * menu index, the tapped position and the entry text as title. For menu index 2, positions 31–35
 * instead open the external page.
 */
package arab.apps.tagsforlikes;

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
import android.widget.AdapterView;
import android.widget.ListView;

import arab.apps.tagsforlikes.adapters.AdapterEntriesList;
import arab.apps.tagsforlikes.adapters.ItemEntry;
import arab.apps.tagsforlikes.utils.ApplicationData;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class SubMenuActivity extends AppCompatActivity{
	private Context myContext;
	private ListView mMenuListEntries;
	private AdView adView;
	private AdapterEntriesList mAdapter;
	private ArrayList<ItemEntry> listEntries;
	private String[] mList;
	
	private int menuPosition, submenuPosition;
	private String strTitle;
	private Toolbar toolbar = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submenu);
		
		myContext = getApplicationContext();
		
		adView = this.findViewById(R.id.adMob);

	    // Initiate a generic request to load it with an ad
	    AdRequest adRequest = new AdRequest.Builder().build();
		
		adView.loadAd(adRequest);
				
		// If the extra is missing, this defaults to 2, which loads the Arabic array.
		menuPosition = getIntent().getIntExtra(ApplicationData.MENU_INDEX, 2);
		strTitle = getIntent().getStringExtra(ApplicationData.TITLE);
	
		//PopulateMenuArrays
		mMenuListEntries = findViewById(R.id.lvMenuEntries);
		mMenuListEntries.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This field is stored before startTagsActivity, which reads it as the
				// SUBMENU_INDEX extra.
				submenuPosition = position;
				
				System.err.println("submenuPosition: "+submenuPosition+" menuPosition: "+menuPosition);
				
				// The external-page rule applies only to menu index 2. In every other list,
				// positions 31–35 open TagsActivity like any other entry.
				if((menuPosition == 2) && ((submenuPosition == 31) 
										   || (submenuPosition == 32) 
										   || (submenuPosition == 33) 
										   || (submenuPosition == 34) 
										   || (submenuPosition == 35))){
					openWebsite();
				}
				else
					startTagsActivity(position);
			}
		});
		
		// mList must be set before fillTheList walks it, and listEntries must be built before
		// refreshList makes the adapter.
		loadList(menuPosition);
		
		fillTheList();
		
		refreshList();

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
	
	private void refreshList(){
	//Fill the Menu list
	mAdapter = new AdapterEntriesList(this, listEntries);
	mMenuListEntries.setAdapter(mAdapter);
	}
	
	
	private void loadList(int position){		
		Resources res = getResources();
		
		// Each case maps MainActivity's shifted index, its list position plus 1, to one string
		// array. For example, position 1 sends 2 and gets the Arabic array, and position 24 sends
		// 25 and gets the "other" array.
		switch(position){
		case 2:{
			mList = res.getStringArray(R.array.str_array_arabic);
			break;
		}
		
		case 3:{
			mList = res.getStringArray(R.array.str_array_popular);
			break;
		}
		
		case 4:{
			mList = res.getStringArray(R.array.str_array_nature);
			break;
		}
		
		case 5:{
			mList = res.getStringArray(R.array.str_array_weather);
			break;
		}
		
		case 6:{
			mList = res.getStringArray(R.array.str_array_animals);
			break;
		}
		case 7:{
			mList = res.getStringArray(R.array.str_array_social);
			break;
		}
		
		case 8:{
			mList = res.getStringArray(R.array.str_array_shisha);
			break;
		}
		
		case 9:{
			mList = res.getStringArray(R.array.str_array_holidays);
			break;
		}
		
		case 10:{
			mList = res.getStringArray(R.array.str_array_family);
			break;
		}
		
		case 11:{
			mList = res.getStringArray(R.array.str_array_quotes);
			break;
		}
		case 12:{
			mList = res.getStringArray(R.array.str_array_funny);
			break;
		}
		
		case 13:{
			mList = res.getStringArray(R.array.str_array_art);
			break;
		}
		
		case 14:{
			mList = res.getStringArray(R.array.str_array_urban);
			break;
		}
		
		case 15:{
			mList = res.getStringArray(R.array.str_array_food);
			break;
		}
		case 16:{
			mList = res.getStringArray(R.array.str_array_fashion);
			break;
		}
		
		case 17:{
			mList = res.getStringArray(R.array.str_array_celebrities);
			break;
		}
		
		case 18:{
			mList = res.getStringArray(R.array.str_array_entertainment);
			break;
		}
		case 19:{
			mList = res.getStringArray(R.array.str_array_electronics);
			break;
		}
		
		case 20:{
			mList = res.getStringArray(R.array.str_array_follow);
			break;
		}
		
		case 21:{
			mList = res.getStringArray(R.array.str_array_activities);
			break;
		}
		
		case 22:{
			mList = res.getStringArray(R.array.str_array_travel);
			break;
		}
		case 23:{
			mList = res.getStringArray(R.array.str_array_mood);
			break;
		}
		
		case 24:{
			mList = res.getStringArray(R.array.str_array_region);
			break;
		}
		
		case 25:{
			mList = res.getStringArray(R.array.str_array_other);
			break;
		}
		
		case 27:
		case 28:
		case 29:
		// These indexes open the external page and leave an empty list behind, so the screen under
		// the browser shows no entries.
		case 30:{
			openWebsite();
			mList = new String[0];
			break;
		}
		
		// Any index with no case, 26 included, falls back to the popular array.
		default:{
			mList = res.getStringArray(R.array.str_array_popular);
			break;
		}
		}
	}
	
	private void fillTheList(){
		// The list is rebuilt from mList each time, one entry per string, in array order.
		listEntries = new ArrayList<ItemEntry>();
		
		for(int i = 0; i < mList.length; i++)
		{	
			ItemEntry item = new ItemEntry(mList[i]);
					
			listEntries.add(item);
		}
	}
	
	private void startTagsActivity(int pos){
		Intent next = new Intent();
		next.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		next.setClass(myContext, TagsActivity.class);
		// Both indexes are passed on as they are. submenuPosition equals pos here, because the
		// click listener sets it just before this call.
		next.putExtra(ApplicationData.MENU_INDEX, menuPosition);
		next.putExtra(ApplicationData.SUBMENU_INDEX, submenuPosition);
		next.putExtra(ApplicationData.TITLE, listEntries.get(pos).getEntryItemValue());
		startActivity(next);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);	
	}
	
	private void openWebsite(){
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://links.example/more-apps"));
		startActivity(browserIntent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	    // Back is consumed so the screen can close with the fade animation, and returning true
	    // skips the default back handling.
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
	  // The ad view is paused before super.onPause and destroyed before super.onDestroy, matching
	  // the other screens.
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

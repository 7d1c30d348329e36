/*
 * Runs the main screen: a menu list built from a string array, an ad banner with an interstitial,
 * and a rotating promo banner. A menu tap at position 0 opens Button1_Activity. Positions 25–29
 * open an external page, and every other position opens SubMenuActivity. While the screen is
 * resumed, a CountDownTimer restarts itself every REQUEST_INTERVAL ms, and each round calls
 * requestBanner. RequestServer then reads "number;url" from the server into nBanner, wpURL and
 * urldisplay, and DownloadImageTask fetches urldisplay into mBanner and bannerImage. These fields
 * are the shared state between the two tasks and the banner tap handler.
 */
package arab.apps.tagsforlikes;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import arab.apps.tagsforlikes.adapters.AdapterEntriesList;
import arab.apps.tagsforlikes.adapters.ItemEntry;
import arab.apps.tagsforlikes.utils.ApplicationData;
import arab.apps.tagsforlikes.utils.ServerConnection;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity{
	
	private final String TAG = "Tags For Likes";
	/**
	 * This is the length in ms of one timer round. Each round ends by starting the next one, which
	 * requests a new banner, so with 7000 a banner is fetched about every 7 seconds while the
	 * screen is visible.
	 */
	public static long REQUEST_INTERVAL = 7000;
	public static long TICK_INTERVAL = 1000;
	final int countMax = 7;
	int counter = 0;
	private AdView adView;
	private Resources res;
	private String strTitle;
	private Context myContext;
	private AdapterEntriesList mAdapter;
	private CountDownTimer myTimer;
	private ListView mMenuListEntries;
	private ArrayList<ItemEntry> listEntries;
	private InterstitialAd interstitial;
	private Toolbar toolbar = null;
	private AdRequest adRequest;
	
	ImageView bannerImage;
	DownloadImageTask downloadTask;
	/**
	 * Holds the last decoded banner. If a download throws before decoding, this keeps the previous
	 * bitmap, and the old image is shown again.
	 */
	Bitmap mBanner = null;
	/**
	 * Stays null until RequestServer gets a well-formed answer. It is then set to scriptURL +
	 * "banner" + index + ".png".
	 */
	private String urldisplay = null;
	private final String filename = "banner";
	private final String extension = ".png";
	private String fileindex = "0";
	/*Page opened when the banner is tapped; replaced by the server's answer*/
	private String wpURL = "https://play.google.com/store/apps/details?id=com.example.bannerapp";
	
	private final String scriptName = "max_banner_number_script.php";
	private final String scriptURL = "http://www.banners.example/extra/tagsapp/";
	/**
	 * This is the banner index from the server's last well-formed answer, and it is copied into
	 * fileindex.
	 */
	int nBanner = 1;
	
	//Connection Tasks
	RequestServer getBannersNumberTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		myContext = getApplicationContext();
		
		res = getResources();
		
		setupToolbar();
		adView = this.findViewById(R.id.adMob);
		
	    // Initiate a generic request to load it with an ad
	    adView.loadAd(new AdRequest.Builder().build());
		// Create ad request.
		adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial = new InterstitialAd(this);
		// The interstitial is loaded once here and shown later by displayInterstitial.
		interstitial.setAdUnitId(this.getString(R.string.add_unit_id_int));
		interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
              System.out.println("Interstitial ad is loaded");
            }
        });
        
		bannerImage = findViewById(R.id.imgBanner);
		bannerImage.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				// Taps are ignored while offline, so the view intent is never fired without a
				// network.
				if(isOnline() == true)
					startWebPage(wpURL);
			}
		});
		
		mMenuListEntries = findViewById(R.id.lvMenuEntries);
		mMenuListEntries.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position picks the target. With position 0, the interstitial is shown
				// over Button1_Activity if it has loaded. Positions 25–29 go to the external page,
				// and any other position opens a sub-menu.
				if(position == 0)
				{
					startButton1Activity(position);
					displayInterstitial();
				}
				else
				{
					if((position == 25) 
						|| (position == 26) 
						|| (position == 27) 
						|| (position == 28) 
						|| (position == 29))
						openWebsite();
					else
						startSubMenuActivity(position);
				}
			}
		});
		
		// fillList must run before refreshList, because the adapter is built from listEntries.
		fillList();
		
		refreshList();
	}
	
	
	private void setupToolbar(){
        strTitle = res.getString(R.string.app_name);
        // Get the ActionBar here to configure the way it behaves.
        toolbar = findViewById(R.id.my_toolbar);
        // Set Padding to Zero
        toolbar.setContentInsetsAbsolute(0,0);
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setTitle(strTitle);
        toolbar.setTitleTextColor(Color.rgb(26, 117, 206));
        // Installing the toolbar as the action bar is what makes the items inflated in
        // onCreateOptionsMenu appear on it.
        setSupportActionBar(toolbar);
	}
	
	private void fillList(){
		// Each string in the array becomes one ItemEntry, in array order, so list positions match
		// array indexes.
		String[] mList = res.getStringArray(R.array.str_array_level1_menu);
				
		listEntries = new ArrayList<ItemEntry>();
		
		for(int i = 0; i < mList.length; i++)
		{	
			ItemEntry item = new ItemEntry(mList[i]);
					
			listEntries.add(item);
		}
	}
	
	private void refreshList(){
		mAdapter = new AdapterEntriesList(this, listEntries);
		mMenuListEntries.setAdapter(mAdapter);
	}
	
	private void startButton1Activity(int pos){
			Intent next = new Intent();
			next.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			next.setClass(myContext, Button1_Activity.class);
			// The tapped entry's text becomes the next screen's toolbar title.
			next.putExtra(ApplicationData.TITLE, listEntries.get(pos).getEntryItemValue());
			startActivity(next);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);	
	}
	
	private void startSubMenuActivity(int pos){
		Intent next = new Intent();
		next.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		next.setClass(myContext, SubMenuActivity.class);
		// The index is shifted by one before it is passed on. For example, position 3 is sent as
		// 4, which SubMenuActivity.loadList maps to the nature array.
		next.putExtra(ApplicationData.MENU_INDEX, pos+1);
		next.putExtra(ApplicationData.TITLE, listEntries.get(pos).getEntryItemValue());
		startActivity(next);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);	
	}
	
	@Override
	protected void onPause() {
	  adView.pause();
	  super.onPause();
	}


	@Override
	protected void onResume() {
	  super.onResume();
	  Log.i(TAG, "onResume");
	  adView.resume();
	  // The tick counter is reset and the request loop restarted on every resume. startTimer
	  // fetches a banner right away instead of waiting a full interval.
	  counter = 0;
	  startTimer();
	}

	@Override
	public void onStop(){
		super.onStop();
		Log.i(TAG, "onStop");
		// Cancelling here ends the banner request loop while the screen is not visible, and
		// onResume starts it again.
		stopTimer();
	}


	@Override
	protected void onDestroy() {
	  adView.destroy();
	  super.onDestroy();
	}
	

	public void displayInterstitial() {
		// If the ad has not finished loading, nothing is shown and the tapped screen simply opens.
		if (interstitial.isLoaded()) {
		  interstitial.show();
		}
	}
	
	private void requestBanner() {
		// When offline, the banner is cleared to a transparent drawable instead of keeping a stale
		// image.
		if (isOnline() == true) {
			loadNextBanner();
		}
		else
			bannerImage.setImageResource(R.drawable.transparent);
	}
	
	private void loadNextBanner(){
		loadBannersMaxNumber();
	}

	private void loadBannersMaxNumber() {
		getBannersNumberTask = new RequestServer();
		getBannersNumberTask.execute();
			
		}
	
	public void startTimer() {
		// Cancelling any running timer first means a restart from onResume or onFinish never
		// leaves two loops requesting banners.
		stopTimer();
		
		requestBanner();
		
		myTimer = new CountDownTimer(REQUEST_INTERVAL, TICK_INTERVAL) {
	        @Override
	        public void onTick(long millisUntilFinished) {
	        		// The counter wraps at countMax. Ticks raise it 1, 2 … 6, and the seventh tick
	        		// sets it back to 0.
	        		counter++;
					if(counter >= countMax) counter = 0;
	        		System.err.println(""+counter+", Tick");
					
	        }
	        @Override
	        public void onFinish() {
	        		// Starting the timer again from onFinish is what turns the single countdown
	        		// into a repeating loop.
	        		startTimer();
	        }
			};
	    myTimer.start();
		}
	
	private void stopTimer(){
		if(myTimer!=null)
	    	myTimer.cancel();
	}

	public boolean isOnline(){
		ConnectivityManager cm = (ConnectivityManager) 
				getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, and that case counts
		// as offline.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	
	private boolean isWebUrl(String url){
		if (url == null)
			return false;
		String scheme = Uri.parse(url.trim()).getScheme();
		return scheme != null
				&& (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"));
	}
	
	private void startWebPage(String url){
		Log.i(TAG, "URL: "+url);
		Intent i1 = new Intent("android.intent.action.VIEW");
		i1.setData(Uri.parse(url));
		startActivity(i1);
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.main, menu);
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}    
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The two social-app items always report the event as handled, even when only a toast is
		// shown. Other items return whatever the superclass returns.
		boolean responded = true;
	    // Handle item selection
	    switch (item.getItemId()) {
		    case R.id.ic_twitter: {
		    		if(isTwitterAppInstalled() == false) 
		    			Toast.makeText(myContext, "Twitter app is not installed!", 
		    							Toast.LENGTH_SHORT).show();
		    		else startTwitter();
		        return responded;
		    }
		    case R.id.ic_instagram: {
	    		if(isInstagramAppInstalled() == false) 
	    			Toast.makeText(myContext, "Instagram app is not installed!", 
	    							Toast.LENGTH_SHORT).show();
	    		else startInstagram();
		        return responded;
		    }
		    default:
		    	responded = super.onOptionsItemSelected(item);
		    	break;
	    }
	    
	    return responded;
	}
	
	private boolean isInstagramAppInstalled() {
		PackageManager pm;
	    boolean app_installed = false;
	    
	    System.err.println("1, app_installed " + app_installed);
	    
	    try {
	        pm = getPackageManager();
	        // getApplicationInfo throws NameNotFoundException when the package is absent. The
	        // catch maps that case to false.
	        ApplicationInfo info = pm.getApplicationInfo("com.instagram.android", 0 );
	        if(info != null)
	        	app_installed = true;
	    }
	    catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	        app_installed = false;
	    }
	    
	    System.err.println("2, app_installed " + app_installed);
	    
	    return app_installed;
	}
	
	private void startInstagram(){    
	    // The launch intent is looked up only after isInstagramAppInstalled has returned true for
	    // the same package.
	    Intent intent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
	    startActivity(intent);
	}
	
	
	private boolean isTwitterAppInstalled() {
		PackageManager pm;
	    boolean app_installed = false;
	    
	    System.err.println("1, app_installed " + app_installed);
	    
	    try {
	        pm = getPackageManager();
	        ApplicationInfo info = pm.getApplicationInfo("com.twitter.android", 0 );
	        if(info != null)
	        	app_installed = true;
	    }
	    catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	        app_installed = false;
	    }
	    
	    System.err.println("2, app_installed " + app_installed);
	    
	    return app_installed;
	}
	
	private void startTwitter(){
	    Intent intent = getPackageManager().getLaunchIntentForPackage("com.twitter.android");
	    startActivity(intent);
	}
	
	
	private void openWebsite(){
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://links.example/more-apps"));
		startActivity(browserIntent);
	}


	/**
	 * Asks the script for the next banner, then always starts the image download. If the answer is
	 * null, empty or malformed, nBanner, wpURL and urldisplay keep their previous values.
	 */
	class RequestServer extends AsyncTask<String, String, String> {
		
		/**
		 * answer keeps the raw server reply, and requestString is filled in onPreExecute before
		 * the background step reads it.
		 */
		String requestString = "", answer = "";
		
		 public RequestServer(){
	     }
	     
		 protected void onPreExecute() {
			 super.onPreExecute();
		     requestString = scriptURL+scriptName;
		}
	     
	     // The answer has the form "<banner number>;<page URL>"
	     protected String doInBackground(String...aurl) {
	    	 System.out.println("requestString "+requestString);
	    	 // The request runs on the background thread, and its reply drives the banner fields
	    	 // below.
	    	 answer = ServerConnection.getInstance().sendPost(requestString);
	    	 
	    	 System.out.println("Answer = " + answer);
	    	 
	    	 // A null or empty reply leaves every banner field as it was.
	    	 if (answer != null && answer.compareTo("") != 0)
	    	 {
	    		 String [] answParts = answer.split(";");
	    		 System.out.println("Answer = " + answer);
	    		 // The first field must parse as an integer, and a second field must follow the
	    		 // ';'; otherwise the answer is ignored.
	    		 int aNumber;
	    		 String newURL;
	    		 try {
	    			 aNumber = Integer.valueOf(answParts[0]);
	    			 newURL = answParts[1];
	    		 } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
	    			 e.printStackTrace();
	    			 return null;
	    		 }
	    		 
	    			// The banner number is taken even when the page URL is rejected. In that case
	    			// the image changes, but taps still open the previous wpURL.
	    			nBanner = aNumber;
	    			if (isWebUrl(newURL))
	    				wpURL = newURL;
					fileindex = Integer.toString(nBanner);
					// For example, nBanner 3 gives scriptURL + "banner3.png".
					urldisplay = scriptURL+filename+fileindex+extension;
	    			System.out.println("Next Banner Index: "+nBanner+
	    					" URL: "+wpURL+" advert URL: "+urldisplay);
	    	 }
	    	 return null;
	     }

	     protected void onProgressUpdate(String...progress) {
	     }

	     protected void onPostExecute(String result) {
	    	 // The download starts only after this task has finished, so it reads the urldisplay
	    	 // just written. The download is started even when the answer was discarded.
	    	 downloadTask = new DownloadImageTask(bannerImage);
	    	 downloadTask.execute();
	     }
	}
	
	private class DownloadImageTask extends AsyncTask<String, String, String> {

	    public DownloadImageTask(ImageView bmImage) {
	        // This stores the given view in the activity's bannerImage field, which onPostExecute
	        // later draws into.
	        MainActivity.this.bannerImage = bmImage;
	    }

	    protected void onPreExecute() {
	        super.onPreExecute();
	    }

	    protected String doInBackground(String...aurl) {
	        Log.i(TAG, "doInBackground, url: "+urldisplay);
	    	try {
	            // Any failure here is only printed. mBanner keeps its earlier bitmap, or becomes
	            // null if decodeStream cannot read the data.
	            InputStream in = new URL(urldisplay).openStream();
	            mBanner = BitmapFactory.decodeStream(in);
	            in.close();
	            Log.i(TAG, "doInBackground, Image Loaded");
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return null;
	    }

	    protected void onPostExecute(String result) {
	        Log.i(TAG, "onPostExecute");
	        // A null mBanner clears the image view.
	        bannerImage.setImageBitmap(mBanner);
	    }
	}
}

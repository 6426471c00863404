/*
 * Builds the home screen from two item grids and an optional bottom marketing grid, and routes
 * taps to a file picker, a search screen or the account list. Document-type taps become an app
 * index that launchApp turns into an extension list in pendingList before opening the picker
 * through UpdateDialogHelper. Child screens started with request codes 1 (accounts) and 2 (tablet
 * search) report back through onActivityResult, where a returned search text reuses launchApp(5).
 * The layout is rebuilt in onCreate, onResume, onConfigurationChanged and onSearchRequested, so
 * buildScreen must stay safe to run repeatedly.
 */
package com.lormelio.mx.home_screen;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.updates.StartupUpdatesReceiver;
import com.qo.logger.Log;
import com.lormelio.mx.ExternalFilesAction;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.register.RegisterActivity;
import com.lormelio.mx.remote.CredentialsActivity;
import com.lormelio.mx.remote.RepositoryServiceListActivity;
import com.lormelio.mx.tablet.TabletRepositoryServiceListActivity;
import com.lormelio.mx.tablet.TabletSearchHomeActivity;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;

import unnamed.UpdateDialogHelper;
import unnamed.UpdateChecker;
import unnamed.FeatureFlags;
import unnamed.EditingMode;
import unnamed.DeviceInfoUtils;
import unnamed.MimeTypes;
import unnamed.GridSizeProvider;

public class HomeActivity extends Activity {
	/**
	 * Last extension list chosen by launchApp; it persists across calls, so an index that matches
	 * no case reuses the previous list, or null before the first match.
	 */
	private ArrayList pendingList;

	/**
	 * Replaces the whole content view and recreates both adapters and listeners on every call, so
	 * no view reference from an earlier call stays valid.
	 */
	private void buildScreen() {
		setContentView(ResourceHelper.getLayoutId("home_screen_activity"));
		
        GridView gridview = (GridView)findViewById(ResourceHelper.getViewId("appGrid"));
        ArrayList<ItemHolder> appList = new ArrayList<ItemHolder>();
        appList.add(new ItemHolder(ResourceHelper.getStringId("app_name3"), 
        		ResourceHelper.getDrawableId("icon_quickword")));
        appList.add(new ItemHolder(ResourceHelper.getStringId("app_name2"), 
        		ResourceHelper.getDrawableId("icon_quicksheet")));
        appList.add(new ItemHolder(ResourceHelper.getStringId("app_name4"), 
        		ResourceHelper.getDrawableId("icon_quickpoint")));
        appList.add(new ItemHolder(ResourceHelper.getStringId("cer_app_name"),
                ResourceHelper.getDrawableId("icon_quickpdf")));

        gridview.setAdapter(new ItemAdapter(this, appList, ResourceHelper.getLayoutId("app_item_view")));
        gridview.setOnItemClickListener(new OnItemClickListener() {
        	public void onItemClick(AdapterView parent, View v, int position, long id) {
        		// Grid positions do not follow launchApp's index order: the second tile maps to
        		// index 2 (getExcelExtensions) and the third to index 1 (getPointExtensions), so
        		// tapping position 1 calls launchApp(2); -1 matches no case in launchApp.
        		int appIndex = -1;
        		switch (position) {
        		case 0:
        			appIndex = 0;
        			break;
        		case 1:
        			appIndex = 2;
        			break;
        		case 2:
        			appIndex = 1;
        			break;
        		case 3:
        			appIndex = 3;
        			break;
        		default:
        			break;
        		}
        		
        		launchApp(appIndex);
        	}
        });
        
        gridview = (GridView)findViewById(ResourceHelper.getViewId("secondGrid"));
        ArrayList<ItemHolder> secondList = new ArrayList<ItemHolder>();
        secondList.add(new ItemHolder (ResourceHelper.getStringId("home_screen_browse"), 
        		ResourceHelper.getDrawableId("icon_browse")));
        // Search and accounts tiles exist only with hasConnect; without them the grid holds just
        // the browse tile in one column, so positions 1 and 2 in the listener below cannot occur.
        if(FeatureFlags.hasConnect) {
	        secondList.add(new ItemHolder (ResourceHelper.getStringId("home_screen_search"), 
	        		ResourceHelper.getDrawableId("icon_search")));
	        secondList.add(new ItemHolder (ResourceHelper.getStringId("home_screen_accounts"),
	                ResourceHelper.getDrawableId("icon_accounts")));
        } else {
        	gridview.setNumColumns(1);
        }
        
        gridview.setAdapter(new ItemAdapter(this, secondList,
                ResourceHelper.getLayoutId("item_view")));
        
        gridview.setOnItemClickListener(new OnItemClickListener() {
        	public void onItemClick(AdapterView parent, View v, int position, long id) {
    			HomeActivity activity = HomeActivity.this;
        		Intent browseIntent;
        		boolean tablet;
        		switch (position) {
        		case 0:
        			// Browse opens the picker with index 5, the case that loads every supported
        			// extension.
        			launchApp(5);
        			break;
        		case 1:
        			activity.onSearchRequested();
        			break;
        		case 2:
        			// The tablet account list is chosen only when the tablet UI flag is on and the
        			// screen is large; request code 1 is what onActivityResult checks before
        			// refreshing sources.
        			tablet = FeatureFlags.hasFMTabletUI && OfficeActivity.isLargeScreen(activity.getResources());
        			browseIntent = new Intent(activity.getBaseContext(),
        					tablet ? TabletRepositoryServiceListActivity.class : RepositoryServiceListActivity.class);
        			
        			if(tablet) {
        			    // Only the tablet variant gets full_screen set to false here; the phone
        			    // list gets no such extra.
        			    browseIntent.putExtra("full_screen", false);
        			}
        			
        			activity.startActivityForResult(browseIntent, 1);
        			break;
        		default:
        			break;
        		}
        	}
        });
        
        MarketingView mv = (MarketingView) this.findViewById(ResourceHelper.getViewId("bottom_grid"));
          
        // init runs only when the inflated layout contains a bottom_grid view; its visibility then
        // follows the marketing toolbar flag.
        if (mv != null) {
            mv.init(this);
            if(FeatureFlags.hasMarketingToolbar) {
            	mv.setVisibility(View.VISIBLE);
            } else {
            	mv.setVisibility(View.GONE);
            }
        }
	}
	
	/**
	 * Records the chosen index and the full-screen mode as extras on this activity's own intent,
	 * then picks the extension list for the index and opens the file picker with it. Any index
	 * without a case, such as 4 or -1, falls to default and leaves pendingList as it was.
	 */
	final void launchApp(int appIndex) {
		getIntent().putExtra("app_name_index", appIndex);
		// full_screen is the inverse of statusBarVisible: a visible status bar gives false, a
		// hidden one gives true.
		if(FeatureFlags.statusBarVisible) {
			getIntent().putExtra("full_screen", false);
		}
		else
		{
			getIntent().putExtra("full_screen", true);
		}

		switch(appIndex) {
		// Word and text
		case 0:
			pendingList = MimeTypes.getWordAndTextExtensions();
			break;
		// Point.
		case 1:
			pendingList = MimeTypes.getPointExtensions();
			break;
		// Excel.
		case 2:
			pendingList = MimeTypes.getExcelExtensions();
			break;
		// PDF
		case 3:
			pendingList = MimeTypes.getPdfExtensions();
			break;
		// All files
		case 5:
			pendingList = MimeTypes.getSupportedExtensions();
			break;
		default:
			break;
		}
		
		UpdateDialogHelper.launchFilePicker(this, pendingList, null, false, false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case 1:
			// Request 1 comes from the account list; on RESULT_OK the engine's sources are
			// refreshed and showAddAccountToast is given the account_name extra.
			if (resultCode == RESULT_OK) {
				MxApplication app = (MxApplication) getApplication();
				app.getEngine().updateSources();
				CredentialsActivity.showAddAccountToast(this, intent.getStringExtra("account_name"));
			}
			
			break;
		case 2:
			// Request 2 comes from the tablet search screen, which reports a search with result
			// code 1 rather than RESULT_OK; a null intent leaves searchText empty, so nothing
			// launches.
			if(resultCode == 1) {
				String searchText = "";
				if(intent != null) {
					searchText = intent.getStringExtra("tablet_search_text");
				}
            	// A non-empty search text is copied onto this activity's intent as
            	// tablet_search_text before the all-files picker is opened with index 5.
            	if(searchText.length() > 0) {
            		getIntent().putExtra("tablet_search_text", searchText);
            		launchApp(5);
            	}
            }
		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        // The layout and grids are reloaded from resources for the new configuration, because the
        // activity stays alive when it handles the change itself.
        buildScreen();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Editing mode is read from the launching intent before the screen is built.
		EditingMode.setEditingFromIntent(this);
		
		buildScreen();
		
		// The startup update check runs only when the feature flag is on and the receiver reports
		// a check is due; MarketingView's update tile calls the same method with false.
		if (FeatureFlags.hasUpdatesCheck && StartupUpdatesReceiver.getInstance().isUpdateCheckDue(this) ) {
			UpdateChecker.checkUpdates(true, this);
		}
		
		Log.verbose("TESTPOINT: MX Home activity is shown");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(ResourceHelper.getMenuId("home_screen_menu"), menu);

		return true;
	}
	
	@Override
	protected void onDestroy() {
        // On large screens a path.ser file in the app's files directory is deleted when this
        // activity is destroyed, so it does not outlive the home screen.
        if (OfficeActivity.isLargeScreen(getBaseContext().getResources())) {
            File tempFile = new File(getFilesDir(), "path.ser");
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
        super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both menu ids are checked independently, and the method returns true for every item,
		// including ones that match neither.
		if (ResourceHelper.getMenuItemId("menu_item_about") == item.getItemId()) {
	        ExternalFilesAction.createAboutDialog(this, getIntent()).show();
		}
		if (ResourceHelper.getMenuItemId("menu_item_register") == item.getItemId()) {
			Intent i = new Intent(this, RegisterActivity.class);
			// Pass the current extras on to the registration, if any.
			Bundle toExtra = getIntent().getExtras();
			if (toExtra != null) {
				i.putExtras(toExtra);
			}
			// Pass the auto-start information to the registration activity.
			i.putExtra("register_auto_start", false);			
			startActivity(i);
		}
		
		return true;
	}
	
	@Override
	protected void onPause() {
		isFinishing();
		super.onPause();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Registration state comes from the boolean PREFERENCES_IS_REGISTERED key in the
		// MXPreferences preferences, defaulting to false when the key is absent.
		boolean isRegistered = 
				GridSizeProvider.getPreferences(this, "MXPreferences").getBoolean("com.lormelio.preferences.key.PREFERENCES_IS_REGISTERED", false);
				
		if (!FeatureFlags.hasRegistrationScreen || isRegistered) {
		    // Remove the register menu item when registration is unavailable or already done.
		    menu.removeItem(ResourceHelper.getMenuItemId("menu_item_register"));
		}
		
        return true;
    }

	
	@Override
	protected void onResume() {
		super.onResume();
		// Because buildScreen also runs here, the first start builds the screen twice: once in
		// onCreate and again in onResume.
		buildScreen();
	}
	
	@Override
	public boolean onSearchRequested() {
		// Rebuilds the screen before choosing one of three paths; the return value is false only
		// on the first path.
		buildScreen();
		boolean returnVal = true;
		
		if (!FeatureFlags.hasSearch)
	    {
	        // Without the search feature the platform search is started with global search
	        // enabled, and false is returned.
	        startSearch(null, false, null, true);
	        returnVal = false;
	    }
	    else if (FeatureFlags.hasFMTabletUI && OfficeActivity.isLargeScreen(getResources())) {
	    	Intent searchIntent = new Intent(this, TabletSearchHomeActivity.class);
	    	
	        // Pass the current extras on to the search screen, if any.
	    	Bundle extras = getIntent().getExtras();
	    	if (extras != null) {
	    		searchIntent.putExtras(extras);
	    	}
	        
	        // Request code 2 ties the tablet search result to onActivityResult, which opens the
	        // all-files picker with any returned text.
	        startActivityForResult(searchIntent, 2);
	    } else {
	    	super.onSearchRequested();
			// After the default search starts, the input method manager is used to toggle the soft
			// keyboard.
			InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			mgr.toggleSoftInput(0, 0);
			mgr.showSoftInput(null, 0);
	    }
		
		return returnVal;
	}
	
	/**
	 * Opens a link with a query string appended to it
	 * @param link to open
	 */
	public void openLink(String link) {
		// The query string from DeviceInfoUtils is appended as-is; if Intent.getIntent cannot
		// parse the combined text, the URISyntaxException is logged and no activity starts.
		String encodedUrl = link + DeviceInfoUtils.buildQueryString(this);
        try
        {
            Intent supportIntent = Intent.getIntent(encodedUrl);
            this.startActivity(supportIntent);
        }
        catch (URISyntaxException e)
        {
            Log.error("failed to open browser: ", e);
        }
	}
}

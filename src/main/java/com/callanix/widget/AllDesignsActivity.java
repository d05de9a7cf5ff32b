/*
 * Shows a list of clock-widget designs, built from five parallel string-array resources, and saves
 * the picked design's values to the "MyPrefs" preferences. Designs are unlocked up to a count
 * stored in preferences plus a count from a string resource; the rest are marked locked and only
 * show an info dialog. Picking an unlocked design commits its values, broadcasts an update to
 * every placed ClockWidget, then leaves through the ad helper. Leaving uses one action name
 * everywhere: if the helper reports false the activity finishes at once, otherwise
 * interstitialClose finishes it when that action closes.
 */
package com.callanix.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.callanix.widget.adapters.DesignsArrayAdapter;
import com.callanix.widget.customComponents.ClockWidget;
import com.callanix.widget.helpers.AdHelper;
import com.callanix.widget.models.DesignItem;

import java.util.ArrayList;

public class AllDesignsActivity extends Activity implements AdapterView.OnItemClickListener, AdHelper.InterstitialInterface{

		public SharedPreferences sharedPreferences;
	    /**
	     * The same id is cancelled on each onCreate, so a notification posted under it is cleared
	     * when this screen opens.
	     */
	    private static int notificationID = 1250;

	    protected void cancelNotification() {
	        mNotificationManager = (NotificationManager)
	        getSystemService(Context.NOTIFICATION_SERVICE);
	        mNotificationManager.cancel(notificationID);
	    }
	
		ListView listView;
		RelativeLayout adView;
		
		private ArrayList<DesignItem> designsList = new ArrayList<DesignItem>();
		SharedPreferences.Editor editor;
		
		String[] designFont, designColor, designBackgroundPrefix, designImgMask, designImgPrefix;
		private static NotificationManager mNotificationManager;
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_all_designs);
			
			cancelNotification();
			
			sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);  
			editor = sharedPreferences.edit();	
			
			designFont = getResources().getStringArray(R.array.designFont);
			designColor = getResources().getStringArray(R.array.designColor);
			designBackgroundPrefix = getResources().getStringArray(R.array.designBackgroundPrefix);
			designImgMask = getResources().getStringArray(R.array.designImgMask);
			designImgPrefix = getResources().getStringArray(R.array.designImgPrefix);
			
			adView = (RelativeLayout)findViewById(R.id.adView);
			adView.setVisibility(RelativeLayout.VISIBLE);
			
			AdHelper.getInstance(this).setListener(this);
			AdHelper.getInstance(this).addBanner(adView);
			
			// The key defaults to false, so this warning appears until something stores true. The
			// dialog cannot be cancelled, and its OK button leaves the screen through the ad
			// helper.
			if (!sharedPreferences.getBoolean("widgetactive", false)){
				new AlertDialog.Builder(this)
				.setTitle(getString(R.string.app_name))
				.setMessage(getString(R.string.noWidget))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int which){ 
					  		if(!AdHelper.getInstance(AllDesignsActivity.this).showInterstitalForActionName("setOrBackToMainMenu")) {
					  			finish();
					  		}
				  }
				  })
				.setIcon(R.drawable.ic_launcher)
				.setCancelable(false)  
				.show();	
			} 
			
			listView = (ListView)findViewById(R.id.listViewDesigns);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {

							// A locked design only shows the info dialog; no preferences change
							// and the activity stays open.
							if (designsList.get(position).isLocked == true) {
								
								new AlertDialog.Builder(AllDesignsActivity.this)
								.setTitle(getString(R.string.app_name))
								.setMessage(getString(R.string.newDesignsInfo))
								  .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									  public void onClick(DialogInterface dialog, int which){
										  dialog.dismiss();
									  }
									  })
								.setIcon(R.drawable.ic_launcher)
								.show();							
								}
							else {
								
							      editor.putString("fontName", designsList.get(position).designFont);
							      editor.putString("designColor", designsList.get(position).designColor);
							      editor.putString("designBGPrefix", designsList.get(position).designBackgroundPrefix);
							      // The image mask value is stored under the key
							      // "designColorMaxPrefix", not under a key matching its field
							      // name.
							      editor.putString("designColorMaxPrefix", designsList.get(position).designImgMask);
							      editor.putString("designIMGPrefix", designsList.get(position).designImgPrefix);
									      
							      // commit writes synchronously, so the new values are saved
							      // before updateWidget sends its broadcast.
							      editor.commit();
							      updateWidget();	
							      
							      if(!AdHelper.getInstance(AllDesignsActivity.this).showInterstitalForActionName("setOrBackToMainMenu")) {
							    	  finish();
							      }	
								
							}
						}		
			});	
			
			// Designs beyond the stored plus built-in unlocked count are shown as locked
			int dynamicNumberUnlocked = sharedPreferences.getInt("unlockedKey",0) + 
					 Integer.parseInt(getResources().getString(R.string.number_unlocked));
			
			int counter = 0;
			// The loop walks designFont and uses the same index in the other four arrays, so each
			// of them must be at least as long or indexing throws. With unlockedKey 2 and
			// number_unlocked "3", items 0 to 4 are unlocked and item 5 onward is locked. A
			// non-numeric number_unlocked makes parseInt throw.
			for (String fontName : designFont) {
				if (counter < dynamicNumberUnlocked) {
				    designsList.add(new DesignItem(this, designFont[counter], designColor[counter], designBackgroundPrefix[counter], designImgMask[counter], designImgPrefix[counter], false));
				    } else { 
				    designsList.add(new DesignItem(this, designFont[counter], designColor[counter], designBackgroundPrefix[counter], designImgMask[counter], designImgPrefix[counter], true));
				    }
				    counter++;
			}
			
			DesignsArrayAdapter adapter = new DesignsArrayAdapter(this, designsList);
			listView.setAdapter(adapter);	
		}	
	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
		
		public void updateWidget(){
			Intent intent = new Intent(this, ClockWidget.class);
		    intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		    // These are the ids of all placed instances of this provider. If none are placed the
		    // array is empty and the broadcast updates nothing.
		    int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), ClockWidget.class));
		    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		    sendBroadcast(intent);
		}

		@Override
		protected void onResume() {
			super.onResume();
			AdHelper.getInstance(this).onResume();
		}

		@Override
		protected void onStop() {
			super.onStop();

			AdHelper.getInstance(this).onStop();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			AdHelper.onDestroy(this);
		}
		
		@Override
		public void onBackPressed() {
			// Back is consumed whenever the helper reports true; the activity then closes through
			// interstitialClose.
			if(!AdHelper.getInstance(this).showInterstitalForActionName("setOrBackToMainMenu")) {
				super.onBackPressed();
			}
			
		}

		@Override
		public void interstitialShow(String actionName) {
		}

		@Override
		public void interstitialClose(String actionName) {
			// The match ignores case, and any other action name leaves the activity open.
			if (actionName.equalsIgnoreCase("setOrBackToMainMenu")){
				finish();
			}
		}
	
}

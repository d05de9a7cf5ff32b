/*
 * Keeps a home-screen clock widget redrawn through a nested started Service, which draws the time,
 * date, temperature and weather icons into bitmaps and pushes them to the widget as RemoteViews.
 * onEnabled and onUpdate start UpdateService. Its onCreate registers for time broadcasts, and each
 * tick or start calls update(), which reads style and weather values from the "MyPrefs"
 * preferences, renders the bitmaps, wires click intents and calls updateAppWidget. The refresh
 * button broadcasts WIDGET_BUTTON back to the provider, which builds a WeatherAsyncTaskHelper with
 * itself as callback; OnRefreshFinish then restarts the service to redraw. The static preferences
 * and editor fields are shared by provider and service.
 */
package com.callanix.widget.customComponents;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.callanix.widget.MainActivity;
import com.callanix.widget.R;
import com.callanix.widget.helpers.WeatherAsyncTaskHelper;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class ClockWidget extends AppWidgetProvider implements WeatherAsyncTaskHelper.RefreshInterface{
	/**
	 * Static, so the provider and the service share it; it is assigned in onEnabled, onDisabled
	 * and every update(), and shared() reads it without assigning it.
	 */
	public static SharedPreferences sharedpreferences;
    public static SharedPreferences.Editor editor;
    /**
     * Action of the refresh button's broadcast, set on the intent built in update() and matched
     * again in onReceive.
     */
    public static String WIDGET_BUTTON = "android.appwidget.action.WIDGET_BUTTON";
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		// The editor must be assigned before setWidgetActive, which writes through the static
		// field.
		sharedpreferences = context.getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
		setWidgetActive(false);
		// Stopping the service runs its onDestroy, which unregisters the time receiver.
		context.stopService(new Intent(context, UpdateService.class));
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		sharedpreferences = context.getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
		setWidgetActive(true);
		// startService creates the service if needed, so onCreate registers the receiver, and
		// onStart then draws the first frame.
		context.startService(new Intent(context, UpdateService.class));
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		context.startService(new Intent(context, UpdateService.class));
	}

	@SuppressLint("DefaultLocale")
	public static final class UpdateService extends Service {
		/**
		 * ACTION_TIME_TICK is delivered once a minute only to receivers registered at runtime,
		 * which is why this filter is registered in onCreate.
		 */
		private final static IntentFilter intentFilter;
		private Calendar calendar;
		private String AM;
		private String PM;

		static {
			intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_TIME_TICK);
			intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
			intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
		}

		private final BroadcastReceiver timeChangedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String strAction = intent.getAction();
				// Clock, zone or date changes rebuild the calendar and AM/PM strings through
				// reinit before redrawing, while a plain tick only redraws.
				if (strAction.equals(Intent.ACTION_TIME_CHANGED)
					|| strAction.equals(Intent.ACTION_TIMEZONE_CHANGED)
					|| strAction.equals(Intent.ACTION_DATE_CHANGED))
					reinit();
				update();
			}
		};

		@Override
		public void onCreate() {
			super.onCreate();
			reinit();
			// reinit runs first, so calendar is non-null before any broadcast can reach update().
			registerReceiver(timeChangedReceiver, intentFilter);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			unregisterReceiver(timeChangedReceiver);
		}

		@Override
		public void onStart(final Intent intent, final int startId) {
			super.onStart(intent, startId);
			// Only non-null start intents trigger a redraw.
			if (intent != null) {
				update();
			}
		}

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		/**
		 * Uses the static preferences field, which is only set once a provider callback or
		 * update() has assigned it.
		 */
		public void shared(String name, String val) {
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString(name, val);
			editor.apply();
		}

		private void update() {
			final RemoteViews views = new RemoteViews(getPackageName(),R.layout.design_1_layout_n);
			final java.text.DateFormat dateFormat = DateFormat
				.getDateFormat(getApplicationContext());
			// reinit only creates the calendar, so each redraw resets it to the current time.
			calendar.setTimeInMillis(System.currentTimeMillis());
			sharedpreferences = getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
			editor = sharedpreferences.edit();
			// On first run, seeds the design keys from the first entry of each resource array;
			// presence of fontName alone decides whether seeding happens.
			if (!sharedpreferences.contains("fontName")) {
				editor.putString("fontName", getResources().getStringArray(R.array.designFont)[0]);
				editor.putString("designColor", getResources().getStringArray(R.array.designColor)[0]);
				editor.putString("designBGPrefix", getResources().getStringArray(R.array.designBackgroundPrefix)[0]);
				editor.putString("designIMGPrefix", getResources().getStringArray(R.array.designImgPrefix)[0]);
				editor.putString("designColorMaxPrefix", getResources().getStringArray(R.array.designImgMask)[0]);
				editor.apply();
			}
			// Runs at minutes 0 and 30 of each hour, so with one tick per minute the helper is
			// built about twice an hour.
			if (calendar.get(Calendar.MINUTE)%30==0){
				new WeatherAsyncTaskHelper(this);
			}
			// getIdentifier returns 0 when no drawable has that name, so the background is then
			// left as the layout sets it.
			int resID = getResources().getIdentifier(sharedpreferences.getString("designBGPrefix", "") + "_bg", "drawable",getPackageName());
			if(resID>0) {
				views.setImageViewResource(R.id.bgID, resID);
			}
			DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
			// screen diagonal in inches, used to scale up the drawing on larger screens
			double diagonalInches = Math.sqrt(metrics.widthPixels*metrics.widthPixels + metrics.heightPixels*metrics.heightPixels)/metrics.densityDpi;
			float density = metrics.density;
			if(diagonalInches>9) {
				density *= 2.0f;
			} else if(diagonalInches>6) {
				density *= 1.5f;
			}
			// Adding 0.5 before the cast rounds to nearest; at density 3 this gives 175*3+0.5 =
			// 525.5, so 525 by 150 pixels.
			int defWidth = (int) (175 * density + 0.5f);
            int defHeight = (int) (50 * density + 0.5f);
            Bitmap timeBitmap = Bitmap.createBitmap(defWidth, defHeight, Bitmap.Config.ARGB_4444);
            Canvas timeCanvas = new Canvas(timeBitmap);
            Paint paint = new Paint();
            Typeface clock = Typeface.createFromAsset(getApplicationContext().getAssets(),sharedpreferences.getString("fontName", ""));
            paint.setAntiAlias(true);
            paint.setSubpixelText(true);
            paint.setTypeface(clock);
            paint.setStyle(Paint.Style.FILL);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            paint.setColor(Color.parseColor(sharedpreferences.getString("designColor", "#FFFFFF")));
            paint.setTextSize((int) (48 * density + 0.5f));
            paint.setTextAlign(Paint.Align.CENTER);
            String time = "";
                // In 12-hour mode, Calendar.HOUR runs 0–11 and 0 is shown as 12 without padding;
                // in 24-hour mode the hour is zero-padded. Example: 00:07 gives "12:07" or
                // "00:07", and 21:05 gives "9:05" or "21:05".
                if (!is24HourMode(getApplicationContext())) {
                    if (calendar.get(Calendar.HOUR)==0) {
                        time = time + "12";
                    } else {
                        time = time + calendar.get(Calendar.HOUR);
                    }
                }else {
                    if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
                        time = time + "0";
                    }
                    time = time + calendar.get(Calendar.HOUR_OF_DAY);
                }
                time = time + ":";
                if (calendar.get(Calendar.MINUTE) < 10) {
                    time = time + "0";
                }
                time = time + calendar.get(Calendar.MINUTE);
            // The time is measured at size 48 before the paint shrinks to 14 for the suffix. The
            // suffix starts 3 units past the time's right edge, and its baseline is raised by the
            // height difference so the two tops line up.
            if(!is24HourMode(getApplicationContext())) {
            	Rect bounds = new Rect();
            	paint.getTextBounds(time,0,time.length(),bounds);

            	Rect bounds1 = new Rect();
            	String ampmText = (calendar.get(Calendar.AM_PM)==Calendar.AM)?AM:PM;
            	int minutesPivot = (int) (77 * density + 0.5f);
				timeCanvas.drawText(time, minutesPivot, 47 * density+ 0.5f, paint);
				paint.setTextSize((int) (14 * density+ 0.5f));
            	paint.getTextBounds(ampmText,0,ampmText.length(),bounds1);
				paint.setTextAlign(Paint.Align.LEFT);
				int timePivot = (int) (77 * density+ 0.5f);
            	timeCanvas.drawText(ampmText, timePivot+ bounds.width()/2+(3* density+ 0.5f),
						47 * density+ 0.5f-bounds.height()+bounds1.height(), paint);
            }else {
            	// With no AM/PM suffix, the time is centred further right, at 87 units instead of
            	// 77.
            	int minutesPivot = (int) (87 * density + 0.5f);
				timeCanvas.drawText(time, minutesPivot, 47 * density+ 0.5f, paint);
			}
            views.setImageViewBitmap(R.id.timeI, timeBitmap);


            Bitmap dateBitmap = Bitmap.createBitmap((int) (82 * density+ 0.5f), (int) (10 * density+ 0.5f), Bitmap.Config.ARGB_4444);
            Canvas dateCanvas = new Canvas(dateBitmap);
            Paint datePaint = new Paint();
            datePaint.setAntiAlias(true);
            datePaint.setSubpixelText(true);
            datePaint.setTypeface(clock);
            datePaint.setTextSize((12 * density+ 0.5f));
            datePaint.setColor(Color.parseColor(sharedpreferences.getString("designColor", "#FFFFFF")));
            datePaint.setTextAlign(Paint.Align.LEFT);
            // dateFormat follows the device's short date setting; the baseline sits at the
            // bitmap's bottom edge, so descenders are cut off.
            dateCanvas.drawText(dateFormat.format(calendar.getTime()), 0, (int) (10 * density+ 0.5f), datePaint);
            views.setImageViewBitmap(R.id.dateI, dateBitmap);

			Bitmap tempBitmap = Bitmap.createBitmap((int) (90 * density+ 0.5f), (int) (25 * density+ 0.5f), Bitmap.Config.ARGB_4444);
			Canvas tempCanvas = new Canvas(tempBitmap);
			Paint tempPaint = new Paint();
			tempPaint.setAntiAlias(true);
			tempPaint.setSubpixelText(true);
			tempPaint.setTypeface(clock);
			tempPaint.setTextSize(26 * density+ 0.5f);
			tempPaint.setColor(Color.parseColor(sharedpreferences.getString("designColor", "#FFFFFF")));
			tempPaint.setTextAlign(Paint.Align.LEFT);

			// designtempvalue is not seeded here, so an empty string, and nothing visible, is
			// drawn until it is written.
			tempCanvas.drawText(sharedpreferences.getString("designtempvalue",""), 0, (int) (23 * density+ 0.5f), tempPaint);
			views.setImageViewBitmap(R.id.tempI, tempBitmap);

			// The icon name is the design prefix plus the stored weather icon suffix, defaulting
			// to "_01d".
			resID = getResources().getIdentifier(
					sharedpreferences.getString("designIMGPrefix", "") + sharedpreferences.getString("designtempicon", "_01d"), "drawable",
					getPackageName());
			Log.d("click", sharedpreferences.getString("designIMGPrefix", "") + sharedpreferences.getString("designtempicon", "_01d") + "  " + String.valueOf(resID));
			if (resID > 0) {
				views.setViewVisibility(R.id.imageWeather, View.VISIBLE);
				// "none" shows the drawable unchanged; any other value is taken as a colour string
				// and the icon is tinted through createMaskBitmap.
				if(sharedpreferences.getString("designColorMaxPrefix", "").equalsIgnoreCase("none")) {
					views.setImageViewResource(R.id.imageWeather, resID);
				} else {
					views.setImageViewBitmap(R.id.imageWeather, createMaskBitmap(resID,sharedpreferences.getString("designColorMaxPrefix", "")));
				}
			} else {
				// With no drawable matching the name, the weather image is hidden rather than left
				// stale.
				views.setViewVisibility(R.id.imageWeather, View.INVISIBLE);
			}
			resID = getResources().getIdentifier(
					sharedpreferences.getString("designIMGPrefix", "") + "_info", "drawable",
					getPackageName());
			if (resID > 0) {
				if(sharedpreferences.getString("designColorMaxPrefix", "").equalsIgnoreCase("none")) {
					views.setImageViewResource(R.id.InfoImage, resID);
				} else {
					views.setImageViewBitmap(R.id.InfoImage, createMaskBitmap(resID,sharedpreferences.getString("designColorMaxPrefix", "")));
				}
			}
			resID = getResources().getIdentifier(
					sharedpreferences.getString("designIMGPrefix", "") + "_refresh", "drawable",
					getPackageName());
			if (resID > 0) {
				if(sharedpreferences.getString("designColorMaxPrefix", "").equalsIgnoreCase("none")) {
					views.setImageViewResource(R.id.imageRefresh, resID);
				} else {
					views.setImageViewBitmap(R.id.imageRefresh, createMaskBitmap(resID,sharedpreferences.getString("designColorMaxPrefix", "")));
				}
			}
			// create new intent and pendingIntent
			Intent intent = new Intent(ClockWidget.WIDGET_BUTTON);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across redraws
			// instead of adding a new one each minute.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.imageRefresh, pendingIntent);

			Intent intent1 = new Intent(getApplicationContext(),MainActivity.class);
			intent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,1);
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Putting the intent's own URI form into its data makes the data part of how the
			// PendingIntent is matched.
			intent1.setData(Uri.parse(intent1.toUri(Intent.URI_INTENT_SCHEME)));
			// This one PendingIntent opens MainActivity from five views: info, time, date,
			// temperature and weather icon.
			PendingIntent pendIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.InfoImage, pendIntent);
			views.setOnClickPendingIntent(R.id.timeI, pendIntent);
			views.setOnClickPendingIntent(R.id.dateI, pendIntent);
			views.setOnClickPendingIntent(R.id.tempI, pendIntent);
			views.setOnClickPendingIntent(R.id.imageWeather, pendIntent);

			final ComponentName widget = new ComponentName(this,ClockWidget.class);
			final AppWidgetManager manager = AppWidgetManager.getInstance(this);
			// Updating by ComponentName applies the same views to every placed instance of this
			// widget.
			manager.updateAppWidget(widget, views);

        }
        
        /**
         * Fills a bitmap of the icon's size with maskColor, then draws the icon over it with
         * DST_IN. Only the colour under the icon's opaque pixels survives, giving a solid-colour
         * silhouette. Returns null for ids of zero or less. The decoded icon and the mask are
         * recycled, and the caller owns the result.
         */
        public Bitmap createMaskBitmap(int resource, String maskColor) {
        	if(resource<=0) {
        		return null;
        	}
        	Bitmap bm = BitmapFactory.decodeResource(getResources(), resource);
        	Bitmap mask = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_4444);
        	mask.eraseColor(Color.parseColor(maskColor));
        	Bitmap result = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_4444);
        	Canvas c = new Canvas(result);
        	Paint p = new Paint();
        	p.setAntiAlias(true);
        	p.setFilterBitmap(true);            	
        	p.setDither(false);
			Matrix matrix = new Matrix();
        	// The mask has the icon's exact size, so both scale factors are 1.
        	matrix.postScale((float)bm.getWidth()/mask.getWidth(), (float)bm.getHeight()/mask.getHeight());
        	c.drawBitmap(mask, matrix, p);
        	matrix = new Matrix();
            // DST_IN keeps the destination colour scaled by the source alpha, so transparent icon
            // pixels clear the colour fill.
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            c.drawBitmap(bm, matrix, p);
            
            if(bm!=null) bm.recycle();
            if(mask!=null) mask.recycle();
    		return result;
        }

        @SuppressLint("DefaultLocale")
        private void reinit() {
            // getAmPmStrings is indexed by Calendar.AM (0) and Calendar.PM (1), and the strings
            // are lowercased in the default locale.
            final String[] ampm = new DateFormatSymbols().getAmPmStrings();
            calendar = Calendar.getInstance();
            this.AM = ampm[Calendar.AM].toLowerCase();
            this.PM = ampm[Calendar.PM].toLowerCase();
        }

        private static boolean is24HourMode(final Context context) {
        	return DateFormat.is24HourFormat(context);
        }
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		if (WIDGET_BUTTON.equals(intent.getAction())) {
			// Passing this as the callback lets OnRefreshFinish restart the service once the
			// helper finishes.
			new WeatherAsyncTaskHelper(context,this);
		}
	}

	@Override
	public void OnRefreshFinish(Context context) {
		// If the service is already running, startService only delivers onStart, which redraws
		// with the new weather values.
		context.startService(new Intent(context, UpdateService.class));
	}

	private static boolean is24HourMode(final Context context) {
		return DateFormat.is24HourFormat(context);
	}

	/**
	 * Requires editor to be assigned, which onEnabled and onDisabled do just before calling.
	 * commit writes synchronously, unlike the apply calls elsewhere.
	 */
	private void setWidgetActive(boolean value) {
		editor.putBoolean("widgetactive", value);
		editor.commit();
	}
}

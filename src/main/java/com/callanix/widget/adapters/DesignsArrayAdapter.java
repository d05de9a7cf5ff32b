/*
 * Builds the list rows that preview each widget design. For each DesignItem it inflates or reuses
 * a row, finds drawables by building resource names from the item's prefixes, and draws the time,
 * date and temperature text into bitmaps using the item's font and colour. The calendar, AM/PM
 * strings and formatted date are captured once in the constructor, so every row shows the same
 * moment. The temperature text and icon suffix come from the "MyPrefs" shared preferences, and
 * createMaskBitmap tints the icons when the item names a mask colour other than "none".
 */
package com.callanix.widget.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.callanix.widget.R;
import com.callanix.widget.models.DesignItem;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

public class DesignsArrayAdapter extends ArrayAdapter<DesignItem> {

	Context context;
	ArrayList<DesignItem> data = new ArrayList<DesignItem>();
	LayoutInflater inflater;
	public SharedPreferences sharedPreferences;
	private static boolean is24HourMode(final Context context) {
	    return android.text.format.DateFormat.is24HourFormat(context);
	}
	private Calendar mCalendar;
    private String mAM;
    private String mPM;  
    String date;
	/**
	 * The context must be an Activity, because it is cast to one to get the layout inflater; any
	 * other Context throws ClassCastException here.
	 */
	public DesignsArrayAdapter(Context context,
			ArrayList<DesignItem> objects) {
		super(context, R.layout.design_1_layout_n, objects);
		this.context = context;
		sharedPreferences = context.getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		data = objects;
		inflater = ((Activity) context).getLayoutInflater();

		mCalendar = Calendar.getInstance();

		// Calendar.AM is 0 and Calendar.PM is 1, so they index the locale's AM/PM pair directly;
		// both strings are lowercased for the small suffix.
		String[] ampm = new DateFormatSymbols().getAmPmStrings();
		mAM = ampm[Calendar.AM].toLowerCase();
		mPM = ampm[Calendar.PM].toLowerCase();
		
		DateFormat mdf = android.text.format.DateFormat.getDateFormat(context);
		date = mdf.format(mCalendar.getTime());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		DesignItemHolder holder = null;
		// A null convertView means a new row, so its views are looked up once and cached in a
		// holder stored as the row's tag.
		if (row == null) {
			row = inflater.inflate(R.layout.design_1_layout_n, parent, false);
			holder = new DesignItemHolder();
			holder.bgID = (ImageView) row.findViewById(R.id.bgID);
			holder.infoImgI = (ImageView) row.findViewById(R.id.InfoImage);
			holder.timeI = (ImageView) row.findViewById(R.id.timeI);
			holder.dateI = (ImageView) row.findViewById(R.id.dateI);
			holder.tempI = (ImageView) row.findViewById(R.id.tempI);
			holder.imageWeather = (ImageView) row.findViewById(R.id.imageWeather);
			holder.imageRefresh = (ImageView) row.findViewById(R.id.imageRefresh);
			
			holder.lockR = (RelativeLayout) row.findViewById(R.id.lockR);
			row.setTag(holder);

		} else {
			holder = (DesignItemHolder) row.getTag();
		}
	
		//Background image 
		int res = context.getResources().getIdentifier(data.get(position).designBackgroundPrefix+"_bg", "drawable", context.getPackageName());
		// getIdentifier returns 0 when no drawable has that name, so the image is only set on a
		// match; otherwise a reused row keeps its previous background.
		if(res>0){
			holder.bgID.setImageResource(res);
		}

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Screen diagonal in inches. For example, 1080x1920 at 480 dpi gives
        // sqrt(1166400+3686400)/480, about 4.6, so scale stays at the density; screens over 6
        // inches get 1.5 times it and screens over 9 inches get 2 times it.
        double screenInches = Math.sqrt(dm.widthPixels * dm.widthPixels + dm.heightPixels * dm.heightPixels)
                / dm.densityDpi;
        
        float scale = dm.density;
        if (screenInches > 9.0) {
            scale = scale * 2;
        } else if (screenInches > 6.0) {
            scale = (float) (scale * 1.5);
        }
		
		//Creating TIME
		Bitmap timeBitmap = Bitmap.createBitmap((int) (175 * scale + 0.5f), (int) (50 * scale + 0.5f), Bitmap.Config.ARGB_4444);
		// Each size is in dp times scale, and adding 0.5f before the int cast rounds to the
		// nearest pixel (175 dp at scale 3.0 gives 525).
		Canvas timeCanvas = new Canvas(timeBitmap);
	    Paint paint = new Paint();
	    paint.setAntiAlias(true);
	    paint.setSubpixelText(true);
	   
	    Typeface font = data.get(position).font;
	    paint.setTypeface(font);
	    paint.setStyle(Style.FILL);
        paint.setColor(Color.parseColor(data.get(position).designColor));
        paint.setTextSize((int) (48 * scale + 0.5f));
        paint.setTextAlign(Paint.Align.CENTER);
        
        
        String time = "";
		// In 12-hour mode Calendar.HOUR is 0 at midnight and at noon, so it is shown as 12 and has
		// no leading zero; the 24-hour branch pads, so 9 becomes "09".
		if (!is24HourMode(context)) {
		    if (mCalendar.get(Calendar.HOUR) == 0) {
	            time += "12";
	        } else {
					time += mCalendar.get(Calendar.HOUR);
	        }
		} else {
			 if (mCalendar.get(Calendar.HOUR_OF_DAY) < 10) {
	            time += "0";
	        }
			time += mCalendar.get(Calendar.HOUR_OF_DAY);
		}

        time += ":";

        // Minutes are always padded to two digits, so 9 hours and 7 minutes read "9:07" or
        // "09:07".
        if (mCalendar.get(Calendar.MINUTE) < 10) {
            time += "0";
        }

        time += mCalendar.get(Calendar.MINUTE);
		if (!is24HourMode(context)) {
			Rect bounds = new Rect();
			
			// The time is measured while the paint is still at the 48-unit size; the size change
			// below would otherwise give the wrong bounds.
			paint.getTextBounds(time, 0, time.length(), bounds);
			
			Rect bounds2 = new Rect();
			String ampmText;
			
			if (mCalendar.get(Calendar.AM_PM) == Calendar.AM) {
			    ampmText = mAM;
			} else {
			    ampmText = mPM;
			}
			timeCanvas.drawText(time, (int) (77 * scale + 0.5f) , 47 * scale + 0.5f, paint);
			paint.setTextSize((int) (14 * scale + 0.5f));
			paint.getTextBounds(ampmText, 0, ampmText.length(), bounds2);
			paint.setTextAlign(Paint.Align.LEFT);
			// The time is centred at x = 77, so half its width marks its right edge, and the
			// suffix starts 3 dp past that. Its baseline is raised by the time's height minus its
			// own height, so the tops of the two texts roughly line up.
			timeCanvas.drawText(ampmText,((int) (77 * scale + 0.5f))+bounds.width()/2+3 * scale + 0.5f,47 * scale + 0.5f-bounds.height()+bounds2.height(), paint);
		} else {
			// With no suffix to fit, the 24-hour time is centred further right, at 87.
			timeCanvas.drawText(time, (int) (87 * scale + 0.5f), 47 * scale + 0.5f, paint);
		}
        holder.timeI.setImageBitmap(timeBitmap);
        
        //Date
        Bitmap dateBitmap = Bitmap.createBitmap((int) (82 * scale + 0.5f), (int) (10 * scale + 0.5f), Bitmap.Config.ARGB_4444);
		Canvas dateCanvas = new Canvas(dateBitmap);
	    Paint datePaint = new Paint();
	    datePaint.setAntiAlias(true);
	    datePaint.setSubpixelText(true);
	    font = data.get(position).font;
	    datePaint.setTypeface(font);
	    datePaint.setTextSize(12 * scale + 0.5f);
	    datePaint.setColor(Color.parseColor(data.get(position).designColor));
	    datePaint.setTextAlign(Paint.Align.LEFT);
	    dateCanvas.drawText(date, 0,(int) (10 * scale + 0.5f) , datePaint);
	    holder.dateI.setImageBitmap(dateBitmap);
	    
	    //Temperature
	    Bitmap tempBitmap = Bitmap.createBitmap((int) (90 * scale + 0.5f), (int) (25 * scale + 0.5f), Bitmap.Config.ARGB_4444);
		Canvas tempCanvas = new Canvas(tempBitmap);
	    Paint tempPaint = new Paint();
	    tempPaint.setAntiAlias(true);
	    tempPaint.setSubpixelText(true);
	    font = data.get(position).font;
	    tempPaint.setTypeface(font);
	    tempPaint.setTextSize(26 * scale + 0.5f);
	    tempPaint.setColor(Color.parseColor(data.get(position).designColor));
	    tempPaint.setTextAlign(Paint.Align.LEFT);
	    tempCanvas.drawText(sharedPreferences.getString("designtempvalue", ""), 0,(int) (23 * scale + 0.5f) , tempPaint);
	    holder.tempI.setImageBitmap(tempBitmap);
	    
	    //Temperature Icon	
	    
	    res = context.getResources().getIdentifier(data.get(position).designImgPrefix+sharedPreferences.getString("designtempicon", "_01d"), "drawable", context.getPackageName());
	    if(res>0){
	    	// A mask of "none" (any case) uses the drawable as it is. Any other value goes to
	    	// Color.parseColor, which throws IllegalArgumentException for an unknown colour
	    	// string.
	    	if(data.get(position).designImgMask.equalsIgnoreCase("none")){
	    		holder.imageWeather.setImageResource(res);
	    	}else{
	    		holder.imageWeather.setImageBitmap(createMaskBitmap(res, data.get(position).designImgMask));
	    	}		
		}
	   
		
		 //Info Image
	    res = context.getResources().getIdentifier(data.get(position).designImgPrefix+"_info", "drawable", context.getPackageName());
	    if(res>0){
	    	if(data.get(position).designImgMask.equalsIgnoreCase("none")){
	    		holder.infoImgI.setImageResource(res);
	    	}else{
	    		holder.infoImgI.setImageBitmap(createMaskBitmap(res, data.get(position).designImgMask));
	    	}		
		}
		
		
		 //Refresh
	    res = context.getResources().getIdentifier(data.get(position).designImgPrefix+"_refresh", "drawable", context.getPackageName());
	    if(res>0){
	    	if(data.get(position).designImgMask.equalsIgnoreCase("none")){
	    		holder.imageRefresh.setImageResource(res);
	    	}else{
	    		holder.imageRefresh.setImageBitmap(createMaskBitmap(res, data.get(position).designImgMask));
	    	}		
		}
	    
	    // Visibility is set in both branches because rows are reused, and a locked row's overlay
	    // would otherwise carry over to an unlocked item.
	    if(data.get(position).isLocked)
	    	holder.lockR.setVisibility(View.VISIBLE);
	    else
	    	holder.lockR.setVisibility(View.GONE);
		
		return row;
	}
	
	/**
	 * Makes a tinted silhouette: a bitmap filled with the mask colour is the destination, and the
	 * source drawn with DST_IN keeps that colour only where the source has alpha. Returns null
	 * when drawableID is not positive. The decoded source and the mask are recycled, so only the
	 * returned bitmap belongs to the caller.
	 */
	public Bitmap createMaskBitmap(int drawableID, String maskColor) {
		Bitmap output = null;
		if (drawableID > 0) {
			Bitmap bm = BitmapFactory.decodeResource(
					context.getResources(), drawableID);
			Bitmap mask = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
					Bitmap.Config.ARGB_4444);
			mask.eraseColor(Color.parseColor(maskColor));
			output = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
					Bitmap.Config.ARGB_4444);
			Canvas c = new Canvas(output);
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setFilterBitmap(true);
			p.setDither(false);

			Matrix matrix = new Matrix();
			// The mask was created at the source's size, so both factors are 1.0 and the matrix
			// does not change the drawing.
			float scaleWidth = ((float) bm.getWidth()) / mask.getWidth();
			float scaleHeight = ((float) bm.getHeight()) / mask.getHeight();
			matrix.postScale(scaleWidth, scaleHeight);

			c.drawBitmap(mask, matrix, p);

			// The order matters: the colour must already be on the canvas as the destination
			// before the source is drawn with DST_IN.
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

			c.drawBitmap(bm, new Matrix(), p);

			if (bm != null) {
				bm.recycle();
			}

			if (mask != null) {
				mask.recycle();
			}
		}

		return output;
	}
	/**
	 * Caches each row's views so that reused rows skip findViewById; getView stores it as the
	 * row's tag.
	 */
	static class DesignItemHolder {
		ImageView bgID;
		ImageView imageWeather;
		ImageView timeI;
		ImageView dateI;
		ImageView tempI;
		ImageView infoImgI;
		ImageView imageRefresh;
		RelativeLayout lockR;
	}
}

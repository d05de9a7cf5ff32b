/*
 * Shows current weather for a city the user types, fetched on a background AsyncTask, and saves
 * the results in the "MyPrefs" shared preferences. onCreate wires the views, restores the saved
 * city and scale, and loads data right away if a city was saved. The refresh button, the Done key
 * and the three scale buttons all go through loadTemperatureData, which starts JSONWeatherTask to
 * fetch and parse off the UI thread. onPostExecute then writes the icon, raw temperature and
 * formatted text to preferences and builds a nine-row table, or shows an error hint instead. One
 * shared editor and the isRefreshButton flag are used by every handler and by the task, and
 * onPause broadcasts an update to every ClockWidget instance.
 */
package com.callanix.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callanix.widget.customComponents.AutoResizeTextView;
import com.callanix.widget.customComponents.ClockWidget;
import com.callanix.widget.helpers.AdHelper;
import com.callanix.widget.helpers.AlarmService;
import com.callanix.widget.helpers.TemperatureScalesConvertor;
import com.callanix.widget.helpers.WeatherHttpClient;
import com.callanix.widget.models.Weather;
import com.callanix.widget.parsers.JSONWeatherParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;

public class MainActivity extends Activity {

    TextView cityLabelT, temperatureScalesT, celziusT, kelvinT, faranhT, infoT;
    AutoResizeTextView designsT;
    LinearLayout designsL, tempDataContainerL;
    EditText cityEditText;
    RelativeLayout refreshR, moreAppsBtn, adView;
    /**
     * Read by the handlers and by JSONWeatherTask, so the displayed scale and values always come
     * from the same store the editor writes to.
     */
    public SharedPreferences sharedPreferences;
    /**
     * One editor reused by every handler and by the task; puts accumulate on it until some commit
     * runs, so a value staged in one place can be written by another place's commit.
     */
    SharedPreferences.Editor editor;
    Typeface font;
    ProgressBar progressBar;
    /**
     * True only for user-driven loads (refresh button or the Done key); onPostExecute reads it to
     * decide on the refresh interstitial and then clears it.
     */
    boolean isRefreshButton = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below, which return null until the layout is
        // inflated.
        setContentView(R.layout.activity_main);

        adView = (RelativeLayout) findViewById(R.id.adView);
        AdHelper.getInstance(MainActivity.this).addBanner(adView);
        AdHelper.getInstance(MainActivity.this).showAppStartInterstitial();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tempDataContainerL = (LinearLayout) findViewById(R.id.tempDataContainerL);

        //refresh temperature data from service
        refreshR = (RelativeLayout) findViewById(R.id.refreshR);
        refreshR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //if city field is not empty
                if (cityEditText.getText().toString().length() > 0) {
                    isRefreshButton = true;
                    loadTemperatureData();
                }
            }
        });


        //Go to channel on de market
        moreAppsBtn = (RelativeLayout) findViewById(R.id.moreApps);
        moreAppsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Searches the store app for the publisher name held in the channelName string
                // resource.
                intent.setData(Uri.parse("market://search?q=pub:" + getString(R.string.channelName)));
                try {
                    // startActivity throws when no installed app handles the market: scheme; the
                    // catch retries with the web store search, and if that also fails the tap
                    // silently does nothing.
                    startActivity(intent);
                } catch (Exception e) { //fall back to the web store
                    try {
                        intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:" + getString(R.string.channelName)));
                        startActivity(intent);
                    } catch (Exception ignored) {
                    }
                }
            }
        });

        //start all desing activity
        designsL = (LinearLayout) findViewById(R.id.designsL);
        designsL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, AllDesignsActivity.class);
                startActivity(i);
            }
        });

        //shared preferences
        sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        //start alarm servicefirst time
        if (sharedPreferences.getBoolean("firsttimerun", true)) {
            AlarmService alarm = new AlarmService(this);
            alarm.startAlarm();

            //set up flag to not start alarm every time
            editor.putBoolean("firsttimerun", false);
            editor.commit();
        }

        //font
        font = Typeface.createFromAsset(getApplicationContext().getAssets(), getString(R.string.appTitleFont));

        //text views
        cityLabelT = (TextView) findViewById(R.id.cityLabelT);
        temperatureScalesT = (TextView) findViewById(R.id.temperatureScalesT);
        designsT = (AutoResizeTextView) findViewById(R.id.designsT);
        celziusT = (TextView) findViewById(R.id.celziusT);
        kelvinT = (TextView) findViewById(R.id.kelvinT);
        faranhT = (TextView) findViewById(R.id.faranhT);
        infoT = (TextView) findViewById(R.id.infoT);
        cityEditText = (EditText) findViewById(R.id.cityEditText);
        cityEditText.setSingleLine(true);

        //set fonts
        cityLabelT.setTypeface(font);
        temperatureScalesT.setTypeface(font);
        designsT.setTypeface(font);
        celziusT.setTypeface(font);
        kelvinT.setTypeface(font);
        faranhT.setTypeface(font);
        infoT.setTypeface(font);
        cityEditText.setTypeface(font);

        //restore city data from shared preferences
        cityEditText.setText(sharedPreferences.getString("designcity", ""));

        //restore temperature scale
        if (sharedPreferences.getString("designtempscale", "C").equalsIgnoreCase("C")) {
            celziusT.setTextColor(getResources().getColor(R.color.pressed_font_color_celsius));
            celziusT.setBackgroundResource(R.drawable.scale_sel);
        } else if (sharedPreferences.getString("designtempscale", "C").equalsIgnoreCase("K")) {
            kelvinT.setTextColor(getResources().getColor(R.color.pressed_font_color_celsius));
            kelvinT.setBackgroundResource(R.drawable.scale_sel);
        } else {
            faranhT.setTextColor(getResources().getColor(R.color.pressed_font_color_celsius));
            faranhT.setBackgroundResource(R.drawable.scale_sel);
        }


        //celzius
        celziusT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //only when a city is set and the scale changes
                if (cityEditText.getText().toString().length() > 0 && !sharedPreferences.getString("designtempscale", "C").equalsIgnoreCase("C")) {
                    resetScaleButton();
                    celziusT.setTextColor(getResources().getColor(R.color.pressed_font_color_celsius));
                    celziusT.setBackgroundResource(R.drawable.scale_sel);

                    //set the celsius temperature scale
                    editor.putString("designtempscale", "C");
                    //set the celsius temperature value
                    editor.putString("designtempvalue", String.valueOf((int) TemperatureScalesConvertor.kelvinToCelsius(sharedPreferences.getFloat("designtempvaluefloat", 0)))+"°C");
                    editor.commit();
                    // A scale change counts as a non-refresh load, so no refresh interstitial is
                    // shown afterwards.
                    isRefreshButton = false;
                    loadTemperatureData();
                }
            }
        });

        //kelvin
        kelvinT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cityEditText.getText().toString().length() > 0 && !sharedPreferences.getString("designtempscale", "C").equalsIgnoreCase("K")) {
                    resetScaleButton();
                    kelvinT.setTextColor(getResources().getColor(R.color.pressed_font_color_celsius));
                    kelvinT.setBackgroundResource(R.drawable.scale_sel);

                    //set the kelvin temperature scale
                    editor.putString("designtempscale", "K");
                    // Kelvin needs no conversion, so the stored float is only truncated: 293.9
                    // becomes "293°K".
                    editor.putString("designtempvalue", String.valueOf((int) sharedPreferences.getFloat("designtempvaluefloat", 0))+"°K");
                    editor.commit();
                    isRefreshButton = false;
                    loadTemperatureData();
                }
            }
        });

        //farh
        faranhT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //only when a city is set and the scale changes
                if (cityEditText.getText().toString().length() > 0 && !sharedPreferences.getString("designtempscale", "C").equalsIgnoreCase("F")) {
                    resetScaleButton();
                    faranhT.setTextColor(getResources().getColor(R.color.pressed_font_color_celsius));
                    faranhT.setBackgroundResource(R.drawable.scale_sel);

                    //set the farhenheit temperature scale
                    editor.putString("designtempscale", "F");
                    //set the farhenheit temperature value
                    editor.putString("designtempvalue", String.valueOf((int) TemperatureScalesConvertor.kelvinToFahrenheit(sharedPreferences.getFloat("designtempvaluefloat", 0)))+"°F");
                    editor.commit();
                    isRefreshButton = false;
                    loadTemperatureData();
                }
            }
        });

        //get temperature on enter press
        cityEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Any editor action clears the table first; an empty field shows the
                // type-your-city hint, otherwise the click-refresh hint stays until a load
                // replaces it.
                if(cityEditText.getText().toString().length()==0){
                    tempDataContainerL.removeAllViews();
                    infoT.setVisibility(View.VISIBLE);
                    infoT.setText(getString(R.string.typeyourCityHint));
                }else{
                    tempDataContainerL.removeAllViews();
                    infoT.setVisibility(View.VISIBLE);
                    infoT.setText(getString(R.string.clickRefrreshHint));
                    // Only the Done action starts a load; other actions just leave the hint
                    // showing.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        isRefreshButton = true;
                        loadTemperatureData();
                    }
                }
                // Returning false lets the system continue its default handling of the action.
                return false;
            }
        });

        //Initialy if there is the city , show the data
        if (cityEditText.getText().length() == 0) {
            infoT.setVisibility(View.VISIBLE);
            infoT.setText(getString(R.string.typeyourCityHint));
        } else {
            isRefreshButton=false;
            loadTemperatureData();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pushes an update to the widgets so they pick up whatever was just
        // committed.
        updateWidget();
    }

    //load data
    public void loadTemperatureData() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard from the city field so it does not cover the progress bar and
        // table.
        imm.hideSoftInputFromWindow(cityEditText.getWindowToken(), 0);

        tempDataContainerL.removeAllViews();
        infoT.setVisibility(View.GONE);
        // The progress bar stays visible until onPostExecute hides it on every path.
        progressBar.setVisibility(View.VISIBLE);

        // The text is read at call time and arrives in doInBackground as params[0]; a new task is
        // created per load since an AsyncTask instance can execute only once.
        new JSONWeatherTask().execute(cityEditText.getText().toString());
    }

    /**
     * Sets all three scale buttons back to the plain scale background; the text color matches the
     * selected one, so only the background marks the active scale.
     */
    public void resetScaleButton() {
        kelvinT.setTextColor(getResources().getColor(R.color.pressed_font_color_celsius));
        kelvinT.setBackgroundResource(R.drawable.scale);
        faranhT.setTextColor(getResources().getColor(R.color.pressed_font_color_celsius));
        faranhT.setBackgroundResource(R.drawable.scale);
        celziusT.setTextColor(getResources().getColor(R.color.pressed_font_color_celsius));
        celziusT.setBackgroundResource(R.drawable.scale);
    }


    public void updateWidget() {
        Intent intent = new Intent(MainActivity.this, ClockWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // pass the ids of all widgets so every one of them gets updated
        int[] ids = AppWidgetManager.getInstance(getApplication())
                .getAppWidgetIds(new ComponentName(getApplication(), ClockWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intent);
    }


    //background task for temperature load from service
    public class JSONWeatherTask extends AsyncTask<String, Void, Weather> {

        @Override
        protected Weather doInBackground(String... params) {
            // Null is returned both when offline and when fetching or parsing throws, so
            // onPostExecute treats every such case as the internet-error path.
            Weather weather = null;
            try {
                if (isOnline(MainActivity.this)) {
                    // Staged on the shared editor only; it is written by the next commit, such as
                    // the one in onPostExecute.
                    editor.putString("designcity", params[0]);
                    String data = new WeatherHttpClient().getWeatherData(params[0]);
                    weather = JSONWeatherParser.getWeather(data);
                }
            } catch (JSONException je) {
                je.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return weather;
        }

        @Override
        protected void onPostExecute(Weather weather) {
            super.onPostExecute(weather);
            try {
                progressBar.setVisibility(View.GONE);
                // A null result means no data at all, while a non-null result with a null location
                // is handled as an unknown city.
                if (weather != null) {
                    if (weather.location != null) {
                        //set weather icon
                         editor.putString("designtempicon", "_" + weather.currentCondition.getIcon());
                        //set the temperature value
                        editor.putFloat("designtempvaluefloat", weather.temperature.getTemp());
                        //check for scale and set temperature to shared pref
                        if (sharedPreferences.getString("designtempscale", "C").equalsIgnoreCase("C")) {
                            editor.putString("designtempvalue", String.valueOf((int) TemperatureScalesConvertor.kelvinToCelsius(weather.temperature.getTemp()))+"°C");
                        }  else if (sharedPreferences.getString("designtempscale", "C").equalsIgnoreCase("K")) {
                            editor.putString("designtempvalue", String.valueOf((int) weather.temperature.getTemp())+"°K");
                        } else {
                            editor.putString("designtempvalue", String.valueOf((int) TemperatureScalesConvertor.kelvinToFahrenheit(weather.temperature.getTemp()))+"°F");
                        }
                        // Commits everything staged so far, including the city put from
                        // doInBackground, before the table reads designtempvalue back.
                        editor.commit();

                        infoT.setVisibility(View.GONE);
                        tempDataContainerL.removeAllViews();
                        //populate the table
                        for (int i = 0; i < 9; i++) {
                            LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.temperature_table_item, null, false);
                            AutoResizeTextView labelT = (AutoResizeTextView) row.findViewById(R.id.tekstLabel1);
                            AutoResizeTextView valueT = (AutoResizeTextView) row.findViewById(R.id.tekstLabel2);
                            labelT.setTypeface(font);
                            valueT.setTypeface(font);
                            //for all podaci
                            switch (i) {
                                case 0:
                                    labelT.setText(getString(R.string.location));
                                    valueT.setText(weather.location.getCity() + "," + weather.location.getCountry());
                                    // Allowing two lines lets long city and country pairs wrap
                                    // instead of being cut off.
                                    valueT.setMaxLines(2);
                                    break;
                                case 1:
                                    labelT.setText(getString(R.string.descriptionLabel));
                                    valueT.setText(weather.currentCondition.getDescr());
                                    break;
                                case 2:
                                    labelT.setText(getString(R.string.temperatureLabel));
                                    // Reads back the string just committed, so the table shows the
                                    // temperature in the selected scale.
                                    valueT.setText(sharedPreferences.getString("designtempvalue", ""));
                                    break;
                                case 3:
                                    labelT.setText(getString(R.string.pressureLabel));
                                    valueT.setText(String.valueOf(weather.currentCondition.getPressure()) + " hpa");
                                    break;
                                case 4:
                                    labelT.setText(getString(R.string.humidityLabel));
                                    valueT.setText(String.valueOf(weather.currentCondition.getHumidity()) + " %");
                                    break;
                                case 5:
                                    labelT.setText(getString(R.string.cloudinessLabel));
                                    valueT.setText(String.valueOf(weather.clouds.getPerc()) + " %");
                                    break;
                                case 6:
                                    labelT.setText(getString(R.string.windspeedLabel));
                                    valueT.setText(String.valueOf(weather.wind.getSpeed()) + " mps");
                                    break;
                                case 7:
                                    labelT.setText(getString(R.string.sunruseLabel));
                                    // The timestamp is in seconds and Date needs milliseconds, so
                                    // 3600 becomes 3,600,000; the L suffix makes this long
                                    // arithmetic so a large seconds value cannot overflow an int.
                                    long sunriseTimeStamp = weather.location.getSunrise() * 1000L;
                                    Date sunriseDate = new Date(sunriseTimeStamp);
                                    SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
                                    // Formats in the device's default time zone, so the shown time
                                    // is local to the phone rather than to the searched city.
                                    sdf1.setTimeZone(TimeZone.getDefault());
                                    valueT.setText(sdf1.format(sunriseDate));
                                    break;
                                case 8:
                                    labelT.setText(getString(R.string.sunsetLabel));
                                    long sunsetTimeStamp = weather.location.getSunset() * 1000L;
                                    Date sunsetDate = new Date(sunsetTimeStamp);
                                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                                    sdf.setTimeZone(TimeZone.getDefault());
                                    valueT.setText(sdf.format(sunsetDate));
                                    break;
                            }
                            tempDataContainerL.addView(row);
                        }
                    } else { //city not found
                        tempDataContainerL.removeAllViews();
                        infoT.setVisibility(View.VISIBLE);
                        infoT.setText(getString(R.string.cityNotFound));
                        // Clearing the field means the next refresh tap is ignored until a new
                        // city is typed.
                        cityEditText.setText("");
                    }
                } else { //no internet
                    tempDataContainerL.removeAllViews();
                    infoT.setVisibility(View.VISIBLE);
                    infoT.setText(getString(R.string.internetError));
                    cityEditText.setText("");

                    // Replaces the saved temperature text and icon so the widget does not keep
                    // showing stale values after a failed load.
                    editor.putString("designtempvalue", getString(R.string.noDataValue));
                    editor.putString("designtempicon", "");
                    editor.commit();
                }

                //show interstitial if, the refresh is clicked
                if (isRefreshButton) {
                    AdHelper.getInstance(MainActivity.this).showInterstitalForActionName("refresh");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared after every completion, even when the block above threw, so a stale true
            // cannot leak into the next load.
            isRefreshButton = false;
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default back behaviour is replaced by the exit
        // interstitial call.
        AdHelper.getInstance(MainActivity.this).showAppExitInterstitial();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdHelper.getInstance(MainActivity.this).onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdHelper.getInstance(MainActivity.this).onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unlike the other lifecycle calls, this one is a static method on AdHelper that receives
        // the activity.
        AdHelper.onDestroy(MainActivity.this);
    }

    public boolean isOnline(Context c) {
        ConnectivityManager cm =
                (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which yields false; a
        // connecting network already counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

}

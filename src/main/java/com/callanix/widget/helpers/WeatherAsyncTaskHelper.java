/*
 * Fetches weather for the city saved in shared preferences and writes a formatted temperature and
 * icon name back into them. Each constructor starts a JSONWeatherTask at once; the background step
 * downloads and parses only when a network is connected or connecting, and onPostExecute stores
 * the results and then notifies the optional RefreshInterface. The preferences and editor are
 * static and every instance reassigns them, so all instances share the ones created last.
 */
package com.callanix.widget.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.callanix.widget.R;
import com.callanix.widget.models.Weather;
import com.callanix.widget.parsers.JSONWeatherParser;

import org.json.JSONException;

public class WeatherAsyncTaskHelper {

	public static SharedPreferences sharedpreferences;
	public static SharedPreferences.Editor editor;
	RefreshInterface mListener = null;

	public Context context;

	public WeatherAsyncTaskHelper(Context context) {
		this.context = context;
		mListener = null;
		sharedpreferences = context.getSharedPreferences(Constants.MY_PREFERENCES, Context.MODE_PRIVATE);
		editor = sharedpreferences.edit();

		// An empty city is sent when none has been saved.
		new JSONWeatherTask().execute(sharedpreferences.getString(Constants.DESIGN_CITY, ""));
	}

	public WeatherAsyncTaskHelper(Context context, RefreshInterface mListener) {
		this.context = context;
		this.mListener = mListener;
		sharedpreferences = context.getSharedPreferences(Constants.MY_PREFERENCES, Context.MODE_PRIVATE);
		editor = sharedpreferences.edit();

		new JSONWeatherTask().execute(sharedpreferences.getString(Constants.DESIGN_CITY, ""));
	}

	public class JSONWeatherTask extends AsyncTask<String, Void, Weather> {

		@Override
		protected Weather doInBackground(String... params) {
			Weather weather = null;
			try {
				// When offline, weather stays null and onPostExecute stores the no-data value.
				if (isOnline(context)) {
					String data = new WeatherHttpClient().getWeatherData(params[0]);
					weather = JSONWeatherParser.getWeather(data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Any exception during fetch or parse also leaves null, which takes the same no-data
			// path.
			return weather;
		}

		@Override
		protected void onPostExecute(Weather weather) {
			super.onPostExecute(weather);

			try {
				if (weather != null) {
					// A result without a location writes nothing and does not call the listener.
					if (weather.location != null) {
						// The icon code is stored with a leading underscore.
						editor.putString(Constants.DESIGN_TEMP_ICON, "_" + weather.currentCondition.getIcon());
						editor.putFloat(Constants.DESIGN_TEMP_VALUE_FLOAT, weather.temperature.getTemp());
						String temperature;

						// The temperature is handled as Kelvin and the cast truncates toward zero;
						// with scale K, 293.9 is stored as "293°K".
						if (sharedpreferences.getString(Constants.DESIGN_TEMP_SCALE, "C").equalsIgnoreCase("C")) {
							temperature = String.valueOf((int) TemperatureScalesConvertor.kelvinToCelsius(weather.temperature.getTemp())) + "°C";
						} else if (sharedpreferences.getString(Constants.DESIGN_TEMP_SCALE, "C").equalsIgnoreCase("K")) {
							temperature = String.valueOf((int) weather.temperature.getTemp()) + "°K";
						} else {
							// Any saved scale other than C or K is shown in Fahrenheit.
							temperature = String.valueOf((int) TemperatureScalesConvertor.kelvinToFahrenheit(weather.temperature.getTemp())) + "°F";
						}

						editor.putString(Constants.DESIGN_TEMP_VALUE_STRING, temperature);
						editor.commit();
						if (mListener != null) {
							mListener.OnRefreshFinish(context);
						}
					}

				} else {
					// An empty icon marks that there is no data to draw.
					editor.putString(Constants.DESIGN_TEMP_VALUE_STRING, context.getString(R.string.noDataValue));
					editor.putString(Constants.DESIGN_TEMP_ICON, "");
					editor.commit();
					if (mListener != null) {
						mListener.OnRefreshFinish(context);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Connecting counts as online, so the fetch may still fail and fall back to null.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	public interface RefreshInterface {
		public void OnRefreshFinish(Context context);
	}
}

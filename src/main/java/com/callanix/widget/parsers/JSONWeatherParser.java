/*
 * Turns a weather answer body into a Weather. It reads the top-level name, then the nested sys,
 * weather, main, clouds and wind objects into the model's parts.
 */
package com.callanix.widget.parsers;

import com.callanix.widget.models.Weather;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the current-weather answer of OpenWeatherMap */
public class JSONWeatherParser {

	/** An answer without a city (such as "city not found") gives a Weather whose location is null */
	public static Weather getWeather(String data) throws JSONException {
		JSONObject jObj = new JSONObject(data);
		Weather weather = new Weather();
		// The presence of "name" alone decides whether to parse; an error body such as
		// {"cod":"404","message":"city not found"} has none.
		if (!jObj.has("name")) {
			return weather;
		}

		// Past this point any missing key throws JSONException instead of giving a partly filled
		// Weather.
		JSONObject sys = jObj.getJSONObject("sys");
		weather.location = new Weather.Location(jObj.getString("name"), sys.getString("country"),
				sys.getLong("sunrise"), sys.getLong("sunset"));

		// Only the first condition is kept, even when the array has several.
		JSONObject condition = jObj.getJSONArray("weather").getJSONObject(0);
		JSONObject main = jObj.getJSONObject("main");
		weather.currentCondition = new Weather.CurrentCondition(condition.getString("icon"),
				condition.getString("description"), main.getInt("pressure"), main.getInt("humidity"));
		weather.temperature = new Weather.Temperature((float) main.getDouble("temp"));
		weather.clouds = new Weather.Clouds(jObj.getJSONObject("clouds").getInt("all"));
		weather.wind = new Weather.Wind((float) jObj.getJSONObject("wind").getDouble("speed"));
		return weather;
	}
}

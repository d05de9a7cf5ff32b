package com.callanix.widget.helpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Asks the weather service for the current weather of a city */
public class WeatherHttpClient {

	private static final String BASE_URL = "http://api.openweathermap.org/data/2.5/weather?q=";

	/** The body of the answer, also of an error answer such as 404 for an unknown city */
	public String getWeatherData(String city) throws IOException {
		URL url = new URL(System.getProperty("weather.url", BASE_URL) + URLEncoder.encode(city, "UTF-8"));
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		try {
			InputStream is = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			StringBuilder buffer = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				buffer.append(line).append("\r\n");
			}
			br.close();
			return buffer.toString();
		} finally {
			con.disconnect();
		}
	}
}

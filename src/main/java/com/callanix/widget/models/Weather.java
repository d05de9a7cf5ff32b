/*
 * Holds the current weather of one city in five parts, each set through its constructor and read
 * only through getters. JSONWeatherParser fills the public fields; when the answer names no city,
 * all five stay null.
 */
package com.callanix.widget.models;

/** Current weather of one city, as the weather service reports it */
public class Weather {

	/**
	 * Null when the answer named no city, and the other four parts are then null as well.
	 */
	public Location location;
	public CurrentCondition currentCondition;
	public Temperature temperature;
	public Clouds clouds;
	public Wind wind;

	public static class Location {
		private String city, country;
		/**
		 * Read from the answer's sys.sunrise and sys.sunset.
		 */
		private long sunrise, sunset;

		public Location(String city, String country, long sunrise, long sunset) {
			this.city = city;
			this.country = country;
			this.sunrise = sunrise;
			this.sunset = sunset;
		}

		public String getCity() {
			return city;
		}

		public String getCountry() {
			return country;
		}

		/** epoch seconds */
		public long getSunrise() {
			return sunrise;
		}

		/** epoch seconds */
		public long getSunset() {
			return sunset;
		}
	}

	/**
	 * icon and descr come from the first entry of the answer's weather array; pressure and
	 * humidity come from its main object.
	 */
	public static class CurrentCondition {
		private String icon, descr;
		private int pressure, humidity;

		public CurrentCondition(String icon, String descr, int pressure, int humidity) {
			this.icon = icon;
			this.descr = descr;
			this.pressure = pressure;
			this.humidity = humidity;
		}

		public String getIcon() {
			return icon;
		}

		public String getDescr() {
			return descr;
		}

		public int getPressure() {
			return pressure;
		}

		public int getHumidity() {
			return humidity;
		}
	}

	public static class Temperature {
		/**
		 * Stored as a float; the parser narrows the answer's double.
		 */
		private float temp;

		public Temperature(float temp) {
			this.temp = temp;
		}

		/** Kelvin */
		public float getTemp() {
			return temp;
		}
	}

	public static class Clouds {
		/**
		 * Filled from the answer's clouds.all value.
		 */
		private int perc;

		public Clouds(int perc) {
			this.perc = perc;
		}

		public int getPerc() {
			return perc;
		}
	}

	public static class Wind {
		/**
		 * Filled from the answer's wind.speed value, narrowed from double to float.
		 */
		private float speed;

		public Wind(float speed) {
			this.speed = speed;
		}

		public float getSpeed() {
			return speed;
		}
	}
}

/*
 * Converts Kelvin readings to Celsius or Fahrenheit, subtracting 273.15 first.
 */
package com.callanix.widget.helpers;

public class TemperatureScalesConvertor {

	public static float kelvinToCelsius(float kelvinValue) {
		return (float) (kelvinValue - 273.15);
	}

	public static float kelvinToFahrenheit(float kelvinValue) {
		return  (float)(1.8f * (kelvinValue - 273.15) + 32);
	}

}

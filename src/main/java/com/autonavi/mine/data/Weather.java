/*
 * Mutable weather record for a city: name, temperature, PM value, and weather and background image
 * URLs. All are private with getters and setters, except pm25, which is a public field with no
 * accessors. Every value starts null until set.
 */
package com.autonavi.mine.data;

public class Weather {
	private String cityName;
	private String tempteratur;
	private String pmValue;
	public String pm25;
	private String weatherUrl;
	private String weatherBgUrl;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getTempteratur() {
		return tempteratur;
	}

	public void setTempteratur(String tempteratur) {
		this.tempteratur = tempteratur;
	}

	public String getPmValue() {
		return pmValue;
	}

	public void setPmValue(String pmValue) {
		this.pmValue = pmValue;
	}

	public String getWeatherUrl() {
		return weatherUrl;
	}

	public void setWeatherUrl(String weatherUrl) {
		this.weatherUrl = weatherUrl;
	}

	public String getWeatherBgUrl() {
		return weatherBgUrl;
	}

	public void setWeatherBgUrl(String weatherBgUrl) {
		this.weatherBgUrl = weatherBgUrl;
	}

}

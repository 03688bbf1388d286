/*
 * City record with name, header, coordinates as strings, an int province-capital field and pinyin.
 * getName/setName and getPinyi/setPinyi are aliases that read and write the public cityName and
 * pinyin fields directly.
 */
package com.selvavik.hotel.model;

public class City extends BaseModel {

	public City(String cityName, String pinyin) {
		this.cityName = cityName;
		this.pinyin = pinyin;
	}
	public City(String cityName, String pinyin,String header) {
		this.cityName = cityName;
		this.pinyin = pinyin;
		this.header = header;
	}

	public City(){

	}

	public String cityName;
	public String header;
	public String longitude;
	public String latitude;
	public int isProvCapital;
	public String pinyin;
	public String PY_Sample;

	public String getName() {
		return cityName;
	}

	public void setName(String cityName) {
		this.cityName = cityName;
	}

	public String getPinyi() {
		return pinyin;
	}

	public void setPinyi(String pinyin) {
		this.pinyin = pinyin;
	}
}

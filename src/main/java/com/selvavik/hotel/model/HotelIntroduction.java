package com.selvavik.hotel.model;

import java.util.List;

/**
 * Hotel introduction pictures (/assist/hotel/yibai/image); each picture links to a page.
 */
public class HotelIntroduction extends BaseModel {

	/**
	 * Null until set. A response without pictures leaves it null, not empty.
	 */
	private List<HotelIntroductionImageParameter> imgList;

	public List<HotelIntroductionImageParameter> getImgList() {
		return imgList;
	}

	public void setImgList(List<HotelIntroductionImageParameter> imgList) {
		this.imgList = imgList;
	}

	/**
	 * One introduction picture at url; rediret (sic, the JSON name) is the address it opens.
	 */
	public static class HotelIntroductionImageParameter implements InnModel {
		private String url;
		private String rediret;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		/**
		 * The accessor keeps the JSON spelling of rediret. Correcting the name would stop it
		 * matching if the model is bound by property name.
		 */
		public String getRediret() {
			return rediret;
		}

		public void setRediret(String rediret) {
			this.rediret = rediret;
		}
	}
}

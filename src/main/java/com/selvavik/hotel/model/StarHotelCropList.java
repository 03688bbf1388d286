/*
 * Holds a user's hotel groups split into a bound list and a bindable list, and moves entries
 * between the two. Entries are matched by set_name, while createBindJarray reports the bound set
 * by set_code. clone copies both lists, so moving entries on the copy leaves this instance's lists
 * untouched.
 */
package com.selvavik.hotel.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.selvavik.hotel.utility.GeneralUtil;

import java.util.ArrayList;

// 星级酒店集团列表
public class StarHotelCropList extends BaseModel {
	public String brand_type;
	public String binding_max;// 用户能绑定的最大数量

	public String nobind_desc;// 用户未绑定描述
	public ArrayList<StarHotelCrop> binding; // 已绑定
	public ArrayList<StarHotelCrop> canbinding; // 可绑定

	public static class StarHotelCrop implements InnModel {
		public String set_name;
		public String set_code;
	}

	public String createBindingText() {
		if (GeneralUtil.sizeOf(binding) > 0) {
			StringBuilder sb = new StringBuilder();
			int index = 0;
			for (StarHotelCrop b : binding) {
				// At most five names are joined with spaces. A sixth entry appends ... directly
				// after the fifth name, so six groups A to F give "A B C D E...".
				if (index >= 5) {
					sb.append("...");
					break;
				}
				if (sb.length() > 0) {
					sb.append(" ");
				}
				sb.append(b.set_name);
				index++;
			}
			return sb.toString();
		} else {
			return "";
		}
	}

	public void moveUnbind2Bind(StarHotelCrop more) {
		if (GeneralUtil.sizeOf(canbinding) > 0) {
			for (StarHotelCrop a : canbinding) {
				if (TextUtils.equals(a.set_name, more.set_name)) {
					// Breaking straight after remove stops the for-each loop before its iterator
					// can see the changed list.
					canbinding.remove(a);
					break;
				}
			}
		}
		if (binding == null) {
			binding = new ArrayList<StarHotelCrop>();
		}
		// more is appended even when no bindable entry matched it; binding is created on first
		// use.
		binding.add(more);
	}

	public void moveBind2Unbind(StarHotelCrop more) {
		if (GeneralUtil.sizeOf(binding) > 0) {
			for (StarHotelCrop a : binding) {
				if (TextUtils.equals(a.set_name, more.set_name)) {
					binding.remove(a);
					break;
				}
			}
		}
		if (canbinding == null) {
			canbinding = new ArrayList<StarHotelCrop>();
		}
		canbinding.add(more);
	}

	public boolean isBinded(StarHotelCrop more) {
		if (more == null) {
			return false;
		}
		if (GeneralUtil.sizeOf(binding) > 0) {
			for (StarHotelCrop b : binding) {
				if (TextUtils.equals(b.set_name, more.set_name)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public StarHotelCropList clone() {
		StarHotelCropList list = new StarHotelCropList();
		list.brand_type = this.brand_type;
		// ArrayList.clone is shallow, so the StarHotelCrop objects are shared with the source.
		list.binding = this.binding == null ? null : (ArrayList<StarHotelCrop>) this.binding.clone();
		list.canbinding = this.canbinding == null ? null : (ArrayList<StarHotelCrop>) this.canbinding.clone();
		return list;
	}

	public JSONArray createBindJarray() {
		JSONArray binds = new JSONArray();
		if (GeneralUtil.sizeOf(binding) > 0) {
			for (StarHotelCrop crop : binding) {
				binds.add(crop.set_code);
			}
		}
		return binds;
	}
}

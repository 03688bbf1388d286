/*
 * List adapter that renders the fragment's hotels list into hotel_list_item rows. getView reuses a
 * recycled row through the HotelListViewHolder stored in its tag. It then fills the name and
 * address, logo and pc images, a styled price, colored tag chips and a distance label from the
 * Hotel at that position. The count comes from GeneralUtil.sizeOf on the same list that getItem
 * indexes.
 */
package com.selvavik.hotel.view;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Hotel.HotelTag;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.widget.LineBreakLayout;
import com.selvavik.hotel.widget.RemoteImageView;
import com.selvavik.hotel.widget.StrikRoundTextView;
import com.yibai.hotel.view.R;

import java.text.NumberFormat;

final class HotelResultListAdapter extends BaseAdapter {
    final HotelListFragment fragment;

    HotelResultListAdapter(HotelListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        return GeneralUtil.sizeOf(fragment.hotels);
    }

    @Override
    public final Object getItem(int position) {
        return fragment.hotels.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so item ids can't tell rows apart.
        return 0L;
    }

    @Override
    public final View getView(int arg0, View view, ViewGroup paramViewGroup) {
        HotelListViewHolder holder = null;

        if (view == null) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.hotel_list_item, null);
            holder = new HotelListViewHolder(this);
            holder.nameText = (TextView) view.findViewById(R.id.name_tv);
            holder.addressText = (TextView) view.findViewById(R.id.address_tv);
            holder.scoreText = (TextView) view.findViewById(R.id.score_tv);
            holder.distanceText = (TextView) view.findViewById(R.id.dis_tv);
            holder.logoImg = (RemoteImageView) view
                    .findViewById(R.id.logo_img);
            holder.pcImg = (RemoteImageView) view.findViewById(R.id.pc_img);
            holder.priceText = (TextView) view.findViewById(R.id.price_tv);
            holder.tagsLayout = (LineBreakLayout) view
                    .findViewById(R.id.layout_tags);
            // The tag layout's alignment is reset once per inflated row, not on each bind.
            holder.tagsLayout.resetAlignment();
            view.setTag(holder);
        } else {
            holder = (HotelListViewHolder) view.getTag();
        }

        Hotel hotel = (Hotel) getItem(arg0);
        // The default image is set first so a recycled row drops the previous hotel's logo; it
        // stays when the hotel has no logo URL.
        holder.logoImg.setImageResource(R.drawable.hotel_list_default_img);

        if (!TextUtils.isEmpty(hotel.getLogo())) {
            holder.logoImg.loadImage(hotel.getLogo(), arg0, fragment.listView);
        }

        if (!TextUtils.isEmpty(hotel.getScore())) {
            holder.scoreText.setText(hotel.getScore());
        }

        String name = hotel.getName();
        if (!TextUtils.isEmpty(name)) {
            // The name is split at the first "-": "A-B" gives name "A-" (dash kept) and address
            // "B". With no dash, indexOf is -1, so the name view gets an empty string and the
            // address view the whole name.
            holder.nameText.setText(name.substring(0, name.indexOf("-") + 1));
            holder.addressText.setText(name.substring(name.indexOf("-") + 1,
                    name.length()));
        }

        if (!TextUtils.isEmpty(hotel.getPc())) {
            holder.pcImg.setVisibility(View.VISIBLE);
            holder.pcImg.setImageResource(R.drawable.inn_left_hotel_collected);
            holder.pcImg.loadImage(hotel.getPc(), arg0, fragment.listView);
        } else {
            // Hidden rather than left as is, so a recycled row does not keep another hotel's pc
            // image.
            holder.pcImg.setVisibility(View.GONE);
        }

        String priceDesc = hotel.getMinPriceDesc();
        if (!TextUtils.isEmpty(priceDesc)) {
            holder.priceText.setVisibility(View.VISIBLE);

            SpannableString spannableString = new SpannableString(priceDesc);
            int rmbIndex = -1;
            int qiIndex = -1;
            int finalIndex = -1;
            // Spans for a price like "￥199起": the leading ￥ (index 0) and the trailing 起 (index 4)
            // get their own styles, then the digits get the number style from rmbIndex 1 to
            // qiIndex 4.
            if (priceDesc.charAt(0) == '￥') {
                rmbIndex = 1;
                spannableString.setSpan(new TextAppearanceSpan(InnmallApp
                        .getInstance(), R.style.hotellist_rmb_text), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (priceDesc.charAt(priceDesc.length() - 1) == '起') {
                qiIndex = priceDesc.length() - 1;
                spannableString.setSpan(new TextAppearanceSpan(InnmallApp
                        .getInstance(), R.style.hotellist_qi_text), priceDesc
                        .length() - 1, priceDesc.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The number style is only applied when the string starts with ￥; without the trailing
            // 起 it runs to the end of the string.
            if (rmbIndex > 0) {
                finalIndex = qiIndex < 0 ? priceDesc.length() : qiIndex;
                spannableString.setSpan(new TextAppearanceSpan(InnmallApp
                        .getInstance(), R.style.hotellist_rmb_num_text),
                        rmbIndex, finalIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.priceText.setText(spannableString);

        } else {
            holder.priceText.setVisibility(View.GONE);
        }

        if (hotel.getTags() != null && hotel.getTags().size() > 0) {
            // Old chips are removed first because a recycled row still holds the previous hotel's
            // tags.
            holder.tagsLayout.removeAllViews();
            holder.tagsLayout.setVisibility(View.VISIBLE);
            StrikRoundTextView tv = null;

            for (HotelTag t : hotel.getTags()) {
                if (!TextUtils.isEmpty(t.getContent())) {
                    try {
                        tv = new StrikRoundTextView(fragment.getActivity());

                        int strikeColor;
                        // An empty colour falls back to the app's strike-line color. A non-empty
                        // colour goes through Color.parseColor, which throws on an unparsable
                        // value, so that tag is dropped by the catch before it is added.
                        if (TextUtils.isEmpty(t.getColour())) {
                            strikeColor = fragment.getResources().getColor(
                                    R.color.inn_strik_line_textcolor);
                        } else {
                            strikeColor = Color.parseColor(t.getColour());
                        }

                        tv.setStrikeColor(strikeColor);
                        tv.setTextColor(strikeColor);

                        tv.setText(t.getContent());
                        tv.setTextSize(13);
                        tv.setGravity(Gravity.CENTER);
                        // Vertical padding is 2dp and horizontal padding twice that, 4dp.
                        int paddingV = ViewUtils.dpToPx(fragment.getActivity(),
                                2);
                        tv.setPadding(paddingV * 2, paddingV, paddingV * 2,
                                paddingV);

                        holder.tagsLayout.addView(tv);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            holder.tagsLayout.removeAllViews();
            holder.tagsLayout.setVisibility(View.GONE);
        }

        // Distance is divided by 1000 and shown with up to one fraction digit in the default
        // locale, e.g. 1234 gives "1.2 km" and 3000 gives "3 km". Zero or negative leaves the
        // label empty, which also clears a recycled row.
        String dis = "";
        if (hotel.getDistance() > 0) {
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(1);
            numberFormat.setMinimumFractionDigits(0);
            dis = numberFormat.format(hotel.getDistance() / 1000f) + " km";
        }

        holder.distanceText.setText(dis);

        return view;
    }
}

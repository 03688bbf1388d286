/*
 * List adapter for the unbound member cards held in the activity's cards list: one row per card
 * showing the brand name, a background, two logos and a text explaining why to bind. It reads the
 * list on every call, so any change to cards must be followed by notifyDataSetChanged, which
 * MemberCardBindResultCallback does after removing a card.
 */
package com.selvavik.hotel.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.ViewHolder;
import com.selvavik.hotel.widget.RemoteImageView;
import com.yibai.hotel.view.R;

// 未绑定会员卡列表的适配器
final class MemberCardToBindAdapter extends BaseAdapter
{
    final MemberCardToBindActivity activity;
    
    MemberCardToBindAdapter(MemberCardToBindActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final int getCount()
    {
        return GeneralUtil.sizeOf(activity.cards);
    }

    @Override
    public final Object getItem(int position)
    {
        return activity.cards.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // The position serves as the id, so ids shift whenever a card is removed from the list.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // Rows are recycled: a layout is inflated only when no convert view is offered, using the
        // application context and no parent.
        if (convertView == null)
        {
            // 创建list列表项
            convertView = LayoutInflater.from(InnmallApp.getInstance()).inflate(R.layout.membercard_tobind_listitem, null);
        }
        
        ViewHolder holder = ViewHolder.getHolder(convertView);
        
        HotelCard card = (HotelCard) getItem(position);
        // A null card leaves the row as it is, so a recycled view keeps showing the previous
        // card's content.
        if(card != null)
        {
            TextView cardNameTV = (TextView) holder.getView(R.id.cardnameTv);
            cardNameTV.setText(card.getBrandName());
            RemoteImageView backImgImg = (RemoteImageView) holder.getView(R.id.backimg);
            
            RemoteImageView brandLogoImg = (RemoteImageView) holder.getView(R.id.brandLogo);
            RemoteImageView brandsLogoImg = (RemoteImageView) holder.getView(R.id.brandsLogo);

            // Hiding both logos and resetting the background on every bind keeps a recycled row
            // from showing an earlier card's images while the new ones load.
            brandLogoImg.setVisibility(View.INVISIBLE);
            brandsLogoImg.setVisibility(View.INVISIBLE);
            backImgImg.setImageResource(R.drawable.membercard_unbind_defaultbg);
            // Each image load is given the row position and the list view together with the URL.
            backImgImg.loadImage(card.getBackImg2(), position, activity.cardListView);
            brandLogoImg.loadImage(card.getLogo(), position, activity.cardListView);
            brandsLogoImg.loadImage(card.getLogos(), position, activity.cardListView);
            
            TextView whybind_tv = (TextView) holder.getView(R.id.whybind_tv);
            whybind_tv.setText(card.getNobind_desc());
        }
        
        return convertView;
    }

}

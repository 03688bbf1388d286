/*
 * Adapts the balance changes held in the activity's balanceDetail to list rows, binding each
 * entry's description, time, amount and amount colour. The count and the items are read from the
 * activity's field on every call, so the list follows whatever balanceDetail holds at that moment.
 */
package com.selvavik.hotel.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvavik.hotel.model.UserBalanceTrade;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.ViewHolder;
import com.yibai.hotel.view.R;

final class BalanceDetailAdapter extends BaseAdapter
{
	BalanceDetailAdapter(UserBalanceDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final int getCount()
	{
	    // A null balanceDetail yields zero rows.
	    return activity.balanceDetail == null ? 0 : GeneralUtil.sizeOf(activity.balanceDetail.change);
	}

	@Override
	public final Object getItem(int position)
	{
	    // Has no null checks, so the position must be below getCount.
	    return activity.balanceDetail.change.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
	    return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(activity).inflate(R.layout.balance_detail_item, null);
		}
		
		ViewHolder holder = ViewHolder.getHolder(convertView);
		UserBalanceTrade trade = (UserBalanceTrade) getItem(position);
		
		if (trade != null)
		{
			holder.setText(R.id.trade_tv, trade.changeDesc);
			holder.setText(R.id.time_tv, trade.time);
			
			TextView moneyTv = (TextView) holder.getView(R.id.money_tv);
			if (moneyTv != null)
			{
				if (!TextUtils.isEmpty(trade.changeAmount))
				{
					moneyTv.setText(trade.changeAmount);
					try
					{
						// An unparsable colour string throws here and is swallowed, so the amount
						// keeps its current colour.
						moneyTv.setTextColor(Color.parseColor(trade.color));
					}
					catch (Exception e)
					{
					}
				}
				else
				{
					// An empty amount clears any text left over from a recycled row.
					moneyTv.setText("");
				}
			}
		}
		return convertView;
	}

	final UserBalanceDetailActivity activity;
}

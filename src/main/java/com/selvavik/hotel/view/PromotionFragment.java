/*
 * Fragment that shows all of a brand's promotions: onCreate inflates the promotion layout and sets
 * the injected title bar's centre text to "活动", and the page reports its name as
 * "brandpromotionview".
 */
package com.selvavik.hotel.view;

import android.os.Bundle;

import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.widget.TitleBar;
import com.yibai.hotel.view.R;

/**
 * 品牌的全部活动界面
 */
public class PromotionFragment extends InnFragment
{
    @InjectView(id = R.id.titlebar)
    TitleBar titleBar;
    
    @Override
    protected final String getPageName()
    {
        return "brandpromotionview";
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.promotionactivity);
        this.titleBar.setCenterText((CharSequence) "活动");
    }
}

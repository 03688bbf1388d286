/*
 * Shows a hotel filter panel as a bottom sheet and returns the filter items the user picks,
 * grouped by condition type. onCreate reads the hotel list and search option, sizes the window and
 * starts an asynchronous load of the filter form. onFunnelLoaded then either shows an error with a
 * retry, or fills a title grid with one column per condition and a list with the first condition's
 * items. Each tap toggles an item in funnelSelections, which refreshes the adapters and the count
 * of matching hotels. The done button puts that map in the result intent.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.FunnelForm;
import com.selvavik.hotel.model.FunnelForm.Condition;
import com.selvavik.hotel.model.FunnelForm.FunnelItem;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Hotels;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.HotelListUtils;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.view.HotelSearchActivity.SearchOption;
import com.selvavik.hotel.widget.GridNoScrollView;
import com.selvavik.hotel.widget.InnTextView;
import com.selvavik.hotel.widget.NetBaseContainer;
import com.yibai.hotel.view.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own listener for taps on filter list rows, the done button, and checked changes from
 * compound buttons whose tag holds a FunnelItem.
 */
public class FunnelActivity extends InnActivity implements OnClickListener, OnItemClickListener, OnCheckedChangeListener {

    @Override
    protected final String getPageName() {
        // The page name is also the log tag in the catch blocks of onItemClick and
        // onCheckedChanged.
        return "filter";
    }

    /**
     * Selected items keyed by condition type. A type with nothing chosen, or with "all" chosen,
     * has no key at all. The map starts as the search option's map and may stay null until the
     * first add.
     */
    HashMap<Integer, ArrayList<FunnelItem>> funnelSelections;
    @InjectView(id = R.id.funnel_title_grid)
    GridNoScrollView titleGrid;
    @InjectView(id = R.id.funnel_list)
    /**
     * 筛选项列表
     */
    ListView funnelList;

    @InjectView(id = R.id.tv_list_tile)
    TextView titleText;
    @InjectView(id = R.id.inn_text_cancel)
    InnTextView cancelButton;
    @InjectView(id = R.id.inn_text_done)
    InnTextView doneButton;

    @InjectView(id = R.id.mNetBaseContainer)
    NetBaseContainer netContainer;
    @InjectView(id = R.id.content_view)
    View contentView;
    /**
     * Created once on the first error and reused for every later error.
     */
    OnClickListener retryListener;

    /**
     * Set only after a load whose stat is 1.
     */
    FunnelForm form;
    ArrayList<FunnelConditionAdapter> conditionAdapters;
    /**
     * Handed over through the app's pending-object store rather than the intent. If null or empty,
     * the count shows 0.
     */
    Hotels hotels;
    SearchOption searchOption;
    /**
     * Condition type whose items the list currently shows. onItemClick refreshes the list only for
     * items of this type.
     */
    int currentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hotels = (Hotels) InnmallApp.getInstance().takePendingObject(FunnelActivity.class);
        searchOption = (SearchOption) getIntent().getSerializableExtra("mSearchOption");
        // Without a search option the screen closes at once. It returns before setContentView, so
        // no views are touched.
        if (searchOption == null) {
            goBack();
            return;
        }
        funnelSelections = searchOption.funnels;
        setContentView(R.layout.funel_activity);
        cancelButton.setOnClickListener(new FunnelResetListener(this));
        funnelList.setOnItemClickListener(this);
        doneButton.setOnClickListener(this);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The window is 70% of the display height and the full width. For example, a 1920-pixel
        // display gives 1344. A dimAmount of 0.6 darkens the screen behind.
        p.height = (int) (d.getHeight() * 0.7);
        p.width = d.getWidth();
        p.alpha = 1.0f;
        p.dimAmount = 0.6f;
        window.setAttributes(p);
        loadFunnelData();
    }

    /**
     * Hides the content and shows the message in the container, with a retry that starts the load
     * again.
     */
    private void showLoadError(String text) {
        contentView.setVisibility(View.GONE);
        if (retryListener == null)
            retryListener = new FunnelReloadListener(this);
        netContainer.showError(text, retryListener);
    }

    /**
     * Restarts the same load; this is the path the retry takes.
     */
    protected final void reload() {
        loadFunnelData();
    }

    private void loadFunnelData() {
        TaskExecutor.getInstance().execute(new FunnelLocationTask(this, this));
        // The content stays hidden until onFunnelLoaded succeeds.
        contentView.setVisibility(View.GONE);
        netContainer.showLoading();
    }

    public static void start(Activity from, SearchOption option) {
        Intent i = new Intent(from, FunnelActivity.class);
        i.putExtra("mSearchOption", option);
        // Request code 1; the caller finds the selections under the "funnels" extra of the result.
        from.startActivityForResult(i, 1);
        ActivityTransition.overridePendingTransitionCompat(from, R.anim.activity_bottom2top, R.anim.activity_nochange);
    }

    /**
     * Covers two failure cases. A result that is not a FunnelForm shows a message derived from the
     * exception. A form whose stat is not 1 shows its own message, or a fixed "load failed, retry"
     * prompt when that message is empty.
     */
    protected final void onFunnelLoaded(Object o, Exception e) {
        if (o == null || !(o instanceof FunnelForm)) {
            showLoadError(ExceptionMessages.getErrorMessage(this, e));
            return;
        }
        FunnelForm f = (FunnelForm) o;
        if (f == null || f.getStat() != 1) {
            String msg = ((FunnelForm) o).getMsg();
            showLoadError(TextUtils.isEmpty(msg) ? "加载失败，请重试~" : msg);
            return;
        }
        this.form = f;
        contentView.setVisibility(View.VISIBLE);
        netContainer.setErrorVisible(false);
        // The count is updated before the conditions are checked, so a form without conditions
        // still shows the count.
        updateHotelCount();
        if (form == null || form.getContitions() == null || form.getContitions().size() <= 0)
            return;
        ArrayList<Condition> conditions = new ArrayList<Condition>(form.getContitions().size());
        // Conditions follow the map's value iteration order, and the first one becomes the initial
        // tab.
        conditions.addAll(form.getContitions().values());
        currentType = conditions.get(0).getType();
        titleGrid.setNumColumns(conditions.size());
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        // Columns split the display width evenly with integer division. For example, 1080 / 3
        // gives 360, and 1080 / 7 gives 154, dropping the remainder.
        titleGrid.setColumnWidth(d.getWidth() / conditions.size());
        titleGrid.setAdapter(new FunnelAdapter(this, conditions));
        titleGrid.setOnItemClickListener(new FunnelItemClickListener(this));
        FunnelConditionAdapter c = new FunnelConditionAdapter(this, conditions.get(0).getCondition(), currentType);
        funnelList.setAdapter(c);
        conditionAdapters = null;
    }

    @Override
    public void onClick(View v) {
        // Only the done button is handled here; the cancel button has its own listener.
        switch (v.getId()) {
        case R.id.inn_text_done:
            Intent d = new Intent();
            // If no selection map ever existed, the result carries no "funnels" extra.
            if (funnelSelections != null)
                d.putExtra("funnels", funnelSelections);
            setResult(RESULT_OK, d);
            goBack();
            break;
        }
    }

    /**
     * Returns the first adapter whose conditionType matches. It returns null when there is no
     * adapter list or no match.
     */
    private FunnelConditionAdapter findConditionAdapter(int type) {
        if (conditionAdapters != null) {
            for (FunnelConditionAdapter c : conditionAdapters)
                if (c != null && type == c.conditionType)
                    return c;
        }
        return null;
    }

    /**
     * Membership is decided by FunnelItem.equals. A null item or a null list gives false.
     */
    static boolean containsItem(FunnelItem item, ArrayList<FunnelItem> all) {
        if (item == null || all == null)
            return false;
        for (FunnelItem i : all)
            if (i.equals(item))
                return true;
        return false;
    }

    /**
     * Keeps each type's list free of duplicates.
     */
    private static void addItemIfAbsent(ArrayList<FunnelItem> all, FunnelItem item) {
        if (all == null || item == null)
            return;
        if (containsItem(item, all))
            return;
        all.add(item);
    }

    /**
     * When a type's list becomes empty, the key is dropped, so "nothing chosen" always means "no
     * key". updateHotelCount relies on this through its size check.
     */
    private void removeItem(FunnelItem item) {
        if (funnelSelections != null && funnelSelections.size() > 0 && item != null) {
            ArrayList<FunnelItem> array = funnelSelections.get(item.getType());
            if (array == null)
                return;
            if (array.contains(item)) {
                array.remove(item);
                if (array.size() == 0)
                    funnelSelections.remove(item.getType());
            }
        }
    }

    private void addItem(FunnelItem item) {
        if (item == null)
            return;
        if (funnelSelections == null)
            funnelSelections = new HashMap<Integer, ArrayList<FunnelItem>>(4);
        // Multi-choice types add to the existing list. Single-choice types replace the list with a
        // one-item list.
        if (item.allowMutiChoise()) {
            ArrayList<FunnelItem> array = funnelSelections.get(item.getType());
            // A new list only enters the map in the else branch below.
            if (array == null)
                array = new ArrayList<FunnelItem>(3);
            if (TextUtils.isEmpty(item.getKey()))// 选择了“全部”
                funnelSelections.remove(item.getType());
            else {
                addItemIfAbsent(array, item);
                funnelSelections.put(item.getType(), array);
            }
        } else {
            // An empty key means "all", which clears any previous choice for the type.
            if (TextUtils.isEmpty(item.getKey()))// 选择了“全部”
                funnelSelections.remove(item.getType());
            else {
                // Replaces the previous choice for this type with just this item.
                ArrayList<FunnelItem> array = new ArrayList<FunnelItem>(1);
                array.add(item);
                funnelSelections.put(item.getType(), array);
            }
        }
    }

    final void updateHotelCount() {
        // With no hotels the count is 0. With no selections it is the full list size. Otherwise it
        // is the size of the filtered list.
        if (hotels == null || hotels.getHotels() == null || hotels.getHotels().size() <= 0)
            titleText.setText(GeneralUtil.concat("筛选出 ", 0, " 家"));
        else {
            if (funnelSelections == null || funnelSelections.size() <= 0)
                titleText.setText(GeneralUtil.concat("筛选出 ", hotels.getHotels().size(), " 家"));
            else {
                ArrayList<Hotel> array = HotelListUtils.filterByFunnel(hotels.getHotels(), funnelSelections);
                // A null result from the filter counts as 0.
                int count = array == null ? 0 : array.size();
                titleText.setText(GeneralUtil.concat("筛选出 ", count, " 家"));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            FunnelItem item = (FunnelItem) parent.getAdapter().getItem(position);
            // Tapping an item already selected for its type removes it; otherwise it is added
            // under the single- or multi-choice rule.
            if (item != null && funnelSelections != null && containsItem(item, funnelSelections.get(item.getType())))
                this.removeItem(item);
            else
                this.addItem(item);
            if (item != null) {
                // The list only shows currentType items, so it needs refreshing only then. The
                // title grid is refreshed on every change.
                if (currentType == item.getType())
                    ((BaseAdapter) funnelList.getAdapter()).notifyDataSetChanged();
                ((BaseAdapter) titleGrid.getAdapter()).notifyDataSetChanged();
                updateHotelCount();
            }
        } catch (Exception e) {
            // Any failure during a tap is only logged, so the screen stays open.
            Logger.debug(getPageName(), e.toString());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            // The button's tag must hold the FunnelItem it stands for.
            FunnelItem item = (FunnelItem) buttonView.getTag();
            if (item != null) {
                if (isChecked) {
                    if (funnelSelections == null)
                        funnelSelections = new HashMap<Integer, ArrayList<FunnelItem>>(4);
                    int type = item.getType();
                    this.addItem(item);
                    findConditionAdapter(type).notifyDataSetChanged();
                } else {
                    this.removeItem(item);
                    findConditionAdapter(item.getType()).notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            Logger.debug(getPageName(), e.toString());
        }
    }

    @Override
    public final void goBack() {
        super.goBack();
        // Plays the reverse of the slide-up animation used in start.
        ActivityTransition.overridePendingTransitionCompat(this, R.anim.activity_nochange, R.anim.activity_top2bottom);
    }
}

/*
 * Keeps one SearchOption for the fragment's life and fills it from several sources: the last known
 * or freshly requested position, the results of the city, calendar and place pickers, and
 * LocationEvent replies that add a city name to a chosen place. The search button hands that
 * option to HotelSearchActivity. onCreate also wraps the inflated form in a VerticalViewPager and
 * then makes the pager the contentView, so the pager becomes the fragment's view. The slogan
 * auto-scroll runs through handler message 1 only while the fragment is shown. Introduction
 * pictures arrive through EventBus and get fade-in animators kept for page 1.
 */
package com.selvavik.hotel.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.hotel.event.HotelIntroductionEvent;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.location.LocationCallback;
import com.selvavik.hotel.model.City;
import com.selvavik.hotel.task.LocationEvent;
import com.selvavik.hotel.task.LocationQueryTask;
import com.selvavik.hotel.task.LocationUploadTask;
import com.selvavik.hotel.task.ProtocolTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.view.HotelSearchActivity.SearchOption;
import com.selvavik.hotel.view.adapters.SlogonAdapter;
import com.selvavik.hotel.widget.MViewPager;
import com.selvavik.hotel.widget.RemoteImageView;
import com.selvavik.hotel.widget.ToastUtils;
import com.selvavik.hotel.widget.VerticalViewPager;
import com.yibai.hotel.view.R;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Free-form search form: city, dates and place build searchOption, whose loc type is 1 for my
 * position, 2 for a city centre and 3 for a chosen place. It is page 0 of a vertical pager whose
 * page 1 shows the hotel introduction pictures.
 */
public class MySearchConditionActivity extends InnFragment implements View.OnClickListener, LocationCallback
{
    @InjectView(id = R.id.city_view)
    View cityView;

    @InjectView(id = R.id.date_view)
    View dateView;

    @InjectView(id = R.id.begintime_tv)
    TextView checkInView;

    @InjectView(id = R.id.endtime_tv)
    TextView checkOutView;

    @InjectView(id = R.id.city_tv)
    TextView cityTextView;

    @InjectView(id = R.id.search_btn)
    View searchButton;

    @InjectView(id = R.id.place_view)
    View placeView;

    @InjectView(id = R.id.place_tv)
    TextView placeTextView;

    @InjectView(id = R.id.layout_result)
    View resultLayout;

    @InjectView(id = R.id.earlymorningTv)
    TextView earlyMorningTextView;

    @InjectView(id = R.id.slogonview)
    MViewPager sloganPager;

    @InjectView(id = R.id.ll_indicatorGroup)
    LinearLayout indicatorGroup;

    ArrayList<ImageView> indicatorViews;

    DisplayMetrics displayMetrics;

    /**
     * Created in onCreate and never replaced. A null loc means no place is chosen yet, which
     * blocks both the search button and the place picker.
     */
    SearchOption searchOption;
    /**
     * Read from the "scene" argument in onCreate and passed on to the place picker.
     */
    public String scene;
    /**
     * Updated by every location fix that carries a city, even when that fix does not become the
     * search place.
     */
    InnLocation currentLocation; // 我的位置
    SlogonAdapter slogonAdapter;
    /**
     * The city or my-position loc saved when the place picker opens; it is restored when the
     * picker returns no usable place.
     */
    private InnLocation lastLocation;

    int currentSlogan = 1;

    /**
     * Drives the slogan auto-scroll through message 1, which is posted with a 5 second delay while
     * the fragment is shown.
     */
    Handler handler = new SlogonAutoScrollHandler(this);

    /**
     * Told about vertical page changes (MainActivity moves its toolbar).
     */
    PageSelectedCallback pageHolder;
    VerticalViewPager pager;
    /**
     * Page 0 is the search form, page 1 the hotel introduction.
     */
    List<View> pages;
    /**
     * Started when page 1 is selected.
     */
    List<Animator> animators = new ArrayList<Animator>();
    /**
     * Page 1 of the pager: the up arrow first, then one picture per introduction image, appended
     * in list order.
     */
    LinearLayout introLayout;

    public static MySearchConditionActivity newInstance()
    {
        return new MySearchConditionActivity();
    }

    @Override
    protected final String getPageName()
    {
        return "others";
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must exist before updateDates below, which writes the dates into it.
        this.searchOption = new SearchOption();

        this.setContentLayout(R.layout.search_condition_activity);

        cityView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        dateView.setOnClickListener(this);
        placeView.setOnClickListener(this);

        this.slogonAdapter = new SlogonAdapter(this.getActivity());
        this.sloganPager.setAdapter(slogonAdapter);

        // The default stay runs from today's business date to the day after it.
        String checkinDate = DateUtil.formatBusinessDate("yyyy-MM-dd");
        String checkoutDate = DateUtil.getNextDay(checkinDate);
        this.updateDates(checkinDate, checkoutDate);

        /* 获取手机分辨率 */
        this.displayMetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        Bundle args = this.getArguments();
        if(args != null)
        {
            this.scene = args.getString("scene");
        }

        // Slogan notices are requested for whatever position the location service last had;
        // SlogonNoticeCallback gets the reply.
        InnLocation loc = InnmallApp.getInstance().locationService.getLastLocation();
        LocationQueryTask task = new LocationQueryTask(this.getActivity(), loc);
        task.setShowDialog(false);
        task.addResultCallback(new SlogonNoticeCallback(this));
        TaskExecutor.getInstance().execute(task);

        // The form is page 0; page 1 holds the introduction pictures, which arrive through
        // HotelIntroductionEvent.
        this.introLayout = new LinearLayout(this.getActivity());
        this.introLayout.setOrientation(LinearLayout.VERTICAL);
        ImageView upArrow = new ImageView(this.getActivity());
        upArrow.setImageResource(R.drawable.arrow_weak_up);
        upArrow.setOnClickListener(new SearchOptionFirstClickListener(this));
        this.introLayout.addView(upArrow);
        ImageView downArrow = new ImageView(this.getActivity());
        downArrow.setImageResource(R.drawable.arrow_weak_down);
        downArrow.setOnClickListener(new SearchOptionSecondClickListener(this));
        ((ViewGroup) this.contentView).addView(downArrow);
        this.pages = new ArrayList<View>();
        // contentView is still the inflated form at this point, so the form becomes page 0 before
        // contentView is replaced by the pager.
        this.pages.add(this.contentView);
        this.pages.add(this.introLayout);
        this.pager = new VerticalViewPager(this.getActivity());
        this.pager.setAdapter(new SearchPagerAdapter(this));
        this.pager.setOnPageSelectedListener(new SearchPageSelectedListener(this));
        // From here on, contentView is the pager, so whatever displays contentView shows both
        // pages.
        this.contentView = this.pager;

        // Registration is what lets the two onEventMainThread methods below receive LocationEvent
        // and HotelIntroductionEvent.
        EventBus.getDefault().register(this);
        ProtocolTask introductionTask = new ProtocolTask(this.getActivity());
        introductionTask.setShowDialog(false);
        introductionTask.addResultCallback(new HotelIntroductionCallback(this));
        TaskExecutor.getInstance().execute(introductionTask);

    }

    @Override
    public final void onLocationReceived(InnLocation loc)
    {
        // Only a fix that names a city counts. It becomes the search place only when none is
        // chosen yet, so a late fix never overrides a city or place the user picked.
        if(loc != null && !TextUtils.isEmpty(loc.getCity()))
        {
            this.currentLocation = loc;
            if(this.searchOption.loc == null)
            {
                loc.setType(1);
                this.searchOption.loc = loc;
                this.searchOption.from = "1";
                this.cityTextView.setText("我附近的酒店");
                this.placeTextView.setText("");
            }
        }
        else
        {
            // A failed fix changes the label only while no place exists; otherwise the chosen
            // place keeps its text.
            if(this.searchOption.loc == null)
            {
                this.cityTextView.setText("定位失败，请选择城市");
            }
        }
    }

    // 收到所选地点的城市信息后更新显示
    public void onEventMainThread(LocationEvent locationEvent)
    {
        // Applied only if the search place still has exactly the coordinates of the reply; if
        // another place was picked in the meantime, the reply no longer matches and is dropped.
        if(locationEvent.location != null
                && searchOption.loc != null
                && searchOption.loc.getLatitude() == locationEvent.location.getLatitude()
                && searchOption.loc.getLongitude() == locationEvent.location.getLongitude()
                && !TextUtils.isEmpty(locationEvent.location.getCity()))
        {
            searchOption.loc = locationEvent.location;
            cityTextView.setText(locationEvent.location.getCity());
        }
    }

    // 酒店介绍图片: each picture view's id is its index, which HotelImageClickListener reads back.
    public void onEventMainThread(HotelIntroductionEvent event)
    {
        // A reply without an introduction or an image list leaves page 1 with only its arrow.
        if(event.introduction == null || event.introduction.getImgList() == null)
        {
            return;
        }
        for(int i = 0; i < event.introduction.getImgList().size(); i++)
        {
            RemoteImageView imageView = new RemoteImageView(this.getActivity());
            imageView.setId(i);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageUrl(event.introduction.getImgList().get(i).getUrl());
            imageView.setOnClickListener(new HotelImageClickListener(this, event));
            this.introLayout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f);
            animator.setDuration(500);
            // Kept but not started: the animators run when page 1 is selected, fading each picture
            // from alpha 0 to 1 over 500 ms.
            this.animators.add(animator);
        }
    }

    @Override
    public final void onFragmentShown()
    {
        super.onFragmentShown();

        // Auto-scroll runs only with more than one slogan. Removing any pending message 1 first
        // keeps repeated shows from stacking timers.
        if(this.slogonAdapter != null && this.slogonAdapter.getCount() > 1)
        {
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    @Override
    public final void onFragmentHidden()
    {
        super.onFragmentHidden();

        // Stops the auto-scroll while hidden; onFragmentShown restarts it.
        this.handler.removeMessages(1);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops the listener that onResume adds while it waits for a fix.
        InnmallApp.getInstance().locationService.removeListener(this);
    }

    @Override
    protected final void goBack()
    {
        super.goBack();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Redraws the stored dates on every return, which also refreshes the early-morning hint
        // against the current clock.
        if(this.searchOption != null
                && !TextUtils.isEmpty(searchOption.in)
                && !TextUtils.isEmpty(searchOption.out))
        {
            this.updateDates(searchOption.in, searchOption.out);
        }

        // With no place yet, the last known position is used at once. Without one, the fragment
        // subscribes and requests a fix, which later arrives in onLocationReceived.
        if(this.searchOption.loc == null)
        {
            InnLocation loc = InnmallApp.getInstance().locationService.getLastLocation();
            if(loc != null)
            {
                this.searchOption.loc = loc;
                this.searchOption.from = "1";
                this.cityTextView.setText("我附近的酒店");
            }
            else
            {
                InnmallApp.getInstance().locationService.addListener(this);
                InnmallApp.getInstance().locationService.requestLocation();

                this.cityTextView.setText("正在获取位置...");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled picker leaves the option unchanged.
        if(resultCode == this.getActivity().RESULT_OK)
        {
            switch(requestCode)
            {
                // City picker: a city with coordinates becomes a type-2 city-centre place, and
                // otherwise the current position the picker sent, if any, becomes type 1. Both
                // paths clear the place text, since a place belonged to the previous city.
                case 1:
                {
                    if(data != null)
                    {
                        City city = (City)data.getSerializableExtra("city");
                        InnLocation currentLocation = (InnLocation)data.getSerializableExtra("currentCity");
                        if(city != null && !TextUtils.isEmpty(city.latitude) && !TextUtils.isEmpty(city.longitude))
                        {
                            InnLocation loc = new InnLocation();
                            loc.setLatitude(Double.parseDouble(city.latitude));
                            loc.setLongitude(Double.parseDouble(city.longitude));
                            loc.setCity(city.cityName);
                            loc.setAddress(city.cityName + "(市中心)");
                            loc.setType(2); // 代表城市
                            cityTextView.setText(loc.getCity());
                            this.searchOption.loc = loc;
                            this.searchOption.from = "2";
                            this.placeTextView.setText("");
                        }
                        else
                        {
                            if(currentLocation != null)
                            {
                                currentLocation.setType(1); // 代表我的位置
                                this.searchOption.loc = currentLocation;
                                this.searchOption.from = "1";
                                this.cityTextView.setText("我附近的酒店");
                                this.placeTextView.setText("");
                            }
                        }
                    }

                }
                break;
                // Calendar result: the dates come in a ContentValues extra under "beginDate" and
                // "endDate".
                case 2:
                {
                    if(data != null)
                    {
                        ContentValues cv = data.getParcelableExtra("contentValues");
                        this.updateDates(cv.getAsString("beginDate"), cv
                                .getAsString("endDate"));
                    }

                }
                break;
                // Place picker: a place counts only with positive latitude and longitude, so a
                // zero or negative coordinate is handled like no choice.
                case 3:
                {
                    if(data != null)
                    {

                        InnLocation loc = (InnLocation)data.getSerializableExtra("inLocation");
                        if(loc != null && loc.getLatitude() > 0 && loc.getLongitude() > 0)
                        {
                            loc.setType(3);
                            if(!TextUtils.isEmpty(loc.getAddress()))
                            {
                                this.placeTextView.setText(loc.getAddress());
                            }
                            if(!TextUtils.isEmpty(loc.getCity()))
                            {
                                this.cityTextView.setText(loc.getCity());
                            }
                            else
                            {
                                // With no city name, the place is uploaded so the city can be
                                // filled in when the LocationEvent reply comes back.
                                TaskExecutor.getInstance().execute(new LocationUploadTask(this.getActivity(), loc));

                            }
                            this.searchOption.loc = loc;
                            // An empty from marks a chosen place, unlike "1" for my position and
                            // "2" for a city.
                            this.searchOption.from = "";

                        }
                        else
                        {
                            // With no usable place, the loc saved when the picker opened is
                            // restored and its label is redrawn by type. A saved type other than 1
                            // or 2 only clears the place text.
                            if(lastLocation != null)
                            {
                                this.searchOption.loc = lastLocation;
                                if(lastLocation.getType() == 1)
                                {
                                    this.cityTextView.setText("我附近的酒店");
                                    this.searchOption.from = "1";
                                    this.placeTextView.setText("");
                                }
                                else
                                {
                                    if(lastLocation.getType() == 2)
                                    {
                                        cityTextView.setText(lastLocation.getCity());
                                        this.searchOption.from = "2";
                                        this.placeTextView.setText("");
                                    }
                                    else
                                    {
                                        this.placeTextView.setText("");
                                    }

                                }
                            }
                            else
                            {
                                this.placeTextView.setText("");
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Returns "" for an empty date. Otherwise the text follows the pattern "dd日 MM月 入住", with the
     * style span on the first three characters, the day digits and 日.
     */
    private CharSequence formatDateRange(String dateStr, String type)
    {
        CharSequence dateText = "";
        if(!TextUtils.isEmpty(dateStr))
        {
            Date date = DateUtil.parseDate(dateStr, "yyyy-MM-dd");
            String format = DateUtil.formatDate(date, "dd日 MM月");
            dateText = format + " " + type;
            SpannableString spannableString = new SpannableString(dateText);
            TextAppearanceSpan dateSpan = new TextAppearanceSpan(this.getActivity(),
                    R.style.main_search_condition_days_text);
            spannableString.setSpan(dateSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        else
        {
            return dateText;
        }
    }

    private void updateDates(String startDate, String endDate)
    {
        // An empty check-in date is ignored, so nothing is stored or redrawn.
        if(TextUtils.isEmpty(startDate))
        {
            return;
        }
        try
        {
            // Stored before any formatting, so onResume can redraw from searchOption even if
            // formatting below throws.
            this.searchOption.in = startDate;
            this.searchOption.out = endDate;

            this.checkInView.setText(this.formatDateRange(startDate, "入住"));
            this.checkOutView.setText(this.formatDateRange(endDate, "离店"));

            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTimeInMillis(System.currentTimeMillis());
            int currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY);
            // Hours 0 to 5 count as early morning: the hint stays visible only when check-in is
            // yesterday, the stay that began the night before; at any other hour, or for any other
            // check-in date, it is hidden.
            if(currentHour <= 5)
            {
                this.resultLayout.setVisibility(View.VISIBLE);
                String yesterday = DateUtil.formatYesterday("yyyy-MM-dd");
                if(TextUtils.equals(startDate, yesterday))
                {
                    currentCalendar = Calendar.getInstance();
                    currentCalendar.setTimeInMillis(System.currentTimeMillis() - DateUtil.oneDayMillis);
                    this.earlyMorningTextView.setText(this.getString(
                            R.string.hotelsearch_calendar_selected_hint));
                }
                else
                {
                    this.resultLayout.setVisibility(View.GONE);
                }
            }
            else
            {
                this.resultLayout.setVisibility(View.GONE);

            }

        }
        catch(Exception e)
        {
            // Any failure while formatting hides the hint; the dates already stored in
            // searchOption stay.
            this.resultLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            // Opens the city list under request code 1, which onActivityResult handles.
            case R.id.city_view:
            {
                Intent intent = new Intent(this.getActivity(), CityListActivity.class);
                startActivityForResult(intent, 1);
                ActivityTransition.slideInFromRight(this.getActivity());
                break;
            }
            case R.id.search_btn:
            {
                // A search needs a place; without one the user is asked to pick a city.
                if(this.searchOption.loc == null)
                {
                    ToastUtils.makeToast(this.getActivity(), "请选择城市~", ToastUtils.durationShort).show();
                }
                else
                {
                    this.searchOption.scene = "default";
                    // from is set to "2" for every search started here, whatever the type of the
                    // place.
                    this.searchOption.from = "2";
                    HotelSearchActivity.start(this.getActivity(), this.searchOption);
                }
                break;
            }
            case R.id.date_view:
            {
                // The calendar opens on the dates currently stored in the option.
                CalendarActivity.launchFromFragment(this, this.searchOption.in,
                        this.searchOption.out);
                break;
            }
            case R.id.place_view:
            {
                if(this.searchOption.loc == null)
                {
                    ToastUtils.makeToast(this.getActivity(), "请先选择城市~", ToastUtils.durationShort).show();
                }
                else
                {
                    AdwordsActivity.start(this, this.searchOption.loc, this.scene);
                    // Only a city or my-position loc is saved as the fallback, so a place chosen
                    // earlier never becomes lastLocation.
                    if(this.searchOption.loc.getType() != 3)
                    {
                        this.lastLocation = this.searchOption.loc;
                    }
                }
                break;
            }
        }
    }

    /**
     * The form is hosted by MainActivity's search tab, so this brings MainActivity back to the
     * front; it hands the scene extra on to the form.
     */
    public static void launch(Context context, String scene)
    {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP closes the activities above an existing MainActivity in the task, so that
        // instance comes back to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("scene", scene);
        context.startActivity(intent);
        ActivityTransition.slideInFromLeftIfActivity(context);
    }
}

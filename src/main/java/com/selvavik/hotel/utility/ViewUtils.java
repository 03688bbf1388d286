/*
 * Static UI helpers that open the dialer (with a chooser dialog when several numbers are given),
 * offer a map-app chooser for a hotel's location, turn <a href> markup into clickable spans, and
 * fill an order summary view. Small helpers for the keyboard, dividers, layout params, dp
 * conversion, measuring and margins sit alongside them. The dialer and map helpers build dialogs
 * whose listeners, PhoneDialListener and MapAppClickListener, call back into dialNumber or launch
 * the prebuilt intents. measureHeight reads the shared AppConfig.screenWidth.
 */
package com.selvavik.hotel.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.view.adapters.ResolveInfoAdapter;
import com.selvavik.hotel.widget.CustomAlertDialog;
import com.selvavik.hotel.widget.ToastUtils;
import com.selvavik.hotel.widget.UrlOpener;
import com.yibai.hotel.view.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ViewUtils {
    /**
     * 打开电话拨号页面
     *
     * @param context 当前Context
     * @param number  要拨打的电话号码,有多个可以使用英文","分割
     */
    public static void callPhone(Context context, String number) {

        // Null or empty input does nothing.
        if (TextUtils.isEmpty(number)) {
            return;
        }

        if (number.contains(",")) {
            // String.split drops trailing empty strings, so "123,456," gives two choices, and ","
            // gives an empty array, so no dialog is shown. Entries are not trimmed.
            String[] numbers = number.split(",");
            if (GeneralUtil.lengthOf(numbers) > 0) {
                CustomAlertDialog dialogMultiPhoneNumber = new CustomAlertDialog(context);
                dialogMultiPhoneNumber.setTitle("拨打电话");
                dialogMultiPhoneNumber.setChoiceItems(numbers, new PhoneDialListener(context, numbers));
                dialogMultiPhoneNumber.show();
            }

        } else {
            dialNumber(context, number);
        }
    }

    public static void dialNumber(Context context, String number) {
        try {

            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            Uri uri = Uri.parse("tel:" + number);
            Intent telIntent = new Intent(Intent.ACTION_DIAL);
            telIntent.setData(uri);
            Logger.debug("telintent", telIntent.toString());
            context.startActivity(telIntent);
        } catch (Exception e) {
            // Any failure, such as no dialer app being installed, ends in a short toast instead of
            // a crash.
            ToastUtils.showResToast(context, ToastUtils.durationShort).show();
        }
    }

    /**
     * 打开地图导航
     */
    public static void openMapNavigation(Activity activity, Hotel hotel) {

        // A latitude or longitude of zero or below counts as missing, so only coordinates where
        // both values are positive open the dialog.
        if (activity == null || hotel == null || hotel.getLat() <= 0 || hotel.getLnt() <= 0) {
            return;
        }

        try {
            // The Locale.US symbols give '.' as the decimal separator on every device, so
            // Double.valueOf can parse the result. Values are rounded to at most six decimals with
            // trailing zeros dropped, for example 31.2304167 becomes 31.230417.
            DecimalFormat df = new DecimalFormat("###.######", new DecimalFormatSymbols(Locale.US));
            double lat = Double.valueOf(df.format(hotel.getLat()));
            double lng = Double.valueOf(df.format(hotel.getLnt()));
            String hotelName = "";
            if (!TextUtils.isEmpty(hotel.getName())) {
                hotelName = hotel.getName();
            } else if (!TextUtils.isEmpty(hotel.getBrand())) {
                hotelName = hotel.getBrand();
            }
            // The Google and Baidu URIs use the rounded coordinates, while the Amap and default
            // URIs read the raw getters.
            String googleMapUri = "geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + hotelName + ")";
            String baiduMapUri = "intent://map/marker?location=" + lat + ","
                    + lng + "&content=" + hotelName + "&coord_type=gcj02"
                    + "&title=酒店位置&referer=kuaijie"
                    + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";// 地图打点

            String amapUri = "androidamap://viewMap?sourceApplication=innmall&dev=0&poiname="
                    + hotelName + "&lat=" + hotel.getLat() + "&lon="
                    + hotel.getLnt();// 地图打点

            // The same URI serves as the probe intent for finding map apps and as the fallback for
            // any package without its own format.
            String defaultMapUri = "geo:" + hotel.getLat() + "," + hotel.getLnt() + "," + hotelName + "?z=15";
            Logger.error("ViewUtils", defaultMapUri);
            Intent showMaps = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultMapUri));
            // Flags of 0 list every activity able to view this geo: URI, not only those in the
            // default category.
            List<ResolveInfo> apps = activity.getPackageManager().queryIntentActivities(showMaps, 0);
            List<ResolveInfo> mapApps = null;

            if (apps != null && apps.size() > 0) {
                mapApps = new LinkedList<ResolveInfo>();

                for (int i = 0; i < apps.size(); i++) {
                    ResolveInfo resolveInfo = apps.get(i);
                    String packageName = resolveInfo.activityInfo.packageName;
                    // Only these four packages are kept. The mapbar package has no dedicated URI,
                    // so MapAppClickListener sends it the default geo: URI.
                    if (TextUtils.equals("com.google.android.apps.maps", packageName)
                            || TextUtils.equals("com.baidu.BaiduMap", packageName)
                            || TextUtils.equals("com.autonavi.minimap", packageName)
                            || TextUtils.equals("com.mapbar.android.mapbarmap", packageName)) {
                        mapApps.add(resolveInfo);
                    }
                }
            }

            // If none of the known packages is installed, every geo: handler is offered instead.
            // If apps was itself null or empty, that value reaches the adapter unchanged.
            if (mapApps == null || mapApps.size() == 0) {
                mapApps = apps;
            }

            AlertDialog.Builder alertDialogMapNavigation = new AlertDialog.Builder(
                    activity);
            ResolveInfoAdapter resolveInfoAdapter = new ResolveInfoAdapter(activity, mapApps);
            // The listener shares this adapter, so a clicked position maps back to the same row.
            DialogInterface.OnClickListener dialogOnClickListener = new MapAppClickListener(resolveInfoAdapter, activity, hotel,
                    googleMapUri, baiduMapUri, amapUri, defaultMapUri);
            alertDialogMapNavigation.setAdapter(resolveInfoAdapter, dialogOnClickListener);
            alertDialogMapNavigation.setTitle("使用以下方式导航");
            alertDialogMapNavigation.show();

        } catch (Exception e) {
            // Any exception, from number formatting to dialog building, is only logged.
            Logger.error("ViewUtility", e.toString());
        }
    }

    public static void showKeyboard(Context context, TextView targetView) {
        // Focus comes first so the keyboard attaches to targetView. toggleSoftInput shows the
        // keyboard if it is hidden, but hides it if it is already visible.
        targetView.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 将html标签"<a href="link" text></a>"中的text提取出来并设置其点击事件。
     */
    public static SpannableString linkifyHtml(String srcString, ColorSpanRange colorRange) {
        // Never returns null; null or empty input gives an empty SpannableString.
        SpannableString spannableString = null;
        if (TextUtils.isEmpty(srcString)) {
            spannableString = new SpannableString("");
        } else {
            try {
                // 1、将所有含有<a></a>标签的字符串提取出它们被包裹的字符串，将其下标记录下
                String targetString = srcString;
                // Matches <a href='...'>text</a> with single or double quotes, capturing the href
                // as group 1 and the text as group 2. Neither group may contain < or >, and any
                // attribute placed before href prevents a match.
                String regex = "<a\\s+href=['\"]([^<>]*)['\"]>([^<>]*)</a>";
                Pattern pattern = Pattern.compile(regex);
                Matcher m = pattern.matcher(targetString);
                // The JSONArray serves as an ordered list of match records that hold link, text
                // and start.
                JSONArray aMatches = new JSONArray();

                int i = 0;
                while (m.find()) {
                    String src = m.group(0);
                    String href = m.group(1);
                    String text = m.group(2);
                    JSONObject aObject = new JSONObject();
                    if (!TextUtils.isEmpty(src)) {

                        aObject.put("href", src);
                        aObject.put("link", GeneralUtil.nullToEmpty(href));
                        aObject.put("text", GeneralUtil.nullToEmpty(text));

                        // Each tag is replaced by its bare text, and start is measured in the
                        // already-shortened string, so it indexes the final text. For example, "Go
                        // <a href='u'>here</a> now" becomes "Go here now" with start 3 and a span
                        // from 3 to 7. A repeated identical tag still resolves correctly, because
                        // earlier copies were already replaced.
                        int startIndex = targetString.indexOf(src);
                        targetString = targetString.substring(0, startIndex) + text + targetString.substring(startIndex + src.length());

                        aObject.put("start", startIndex);

                        aMatches.put(i++, aObject);
                    }
                }

                // 2、使用SpannableString设置a链接在目标字符串中的位置
                if (aMatches.length() > 0) {
                    spannableString = new SpannableString(targetString);
                    for (int idx = 0; idx < aMatches.length(); idx++) {
                        JSONObject aObject = aMatches.optJSONObject(idx);
                        if (aObject != null) {
                            aObject.getString("href");
                            String text = aObject.getString("text");
                            String link = aObject.getString("link");
                            int start = aObject.getInt("start");
                            int end = start + text.length();
                            // Each span is a UrlOpener for the captured href and covers only the
                            // visible text.
                            UrlOpener urlOpener = new UrlOpener(link);
                            spannableString.setSpan(urlOpener, start, end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                    }

                    // colorRange offsets refer to the stripped text, not to srcString. If an
                    // offset is out of range, setSpan throws, and the catch then returns srcString
                    // with its tags and no spans.
                    if (colorRange != null) {
                        spannableString.setSpan(colorRange.style, colorRange.start, colorRange.end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    // With no tags the text is unchanged, so only the optional style applies.
                    spannableString = new SpannableString(targetString);
                    if (colorRange != null) {
                        spannableString.setSpan(colorRange.style, colorRange.start, colorRange.end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
                spannableString = new SpannableString(srcString);
            }
        }

        return spannableString;
    }

    /**
     * 创建水平方向分割线View
     */
    public static View createDivider(Context context) {
        // No layout params are attached here; the caller supplies them.
        LinearLayout lineView = new LinearLayout(context);
        lineView.setBackgroundResource(R.drawable.sepline_horizon_grey);
        return lineView;
    }

    public static ViewGroup.LayoutParams createMatchParentLayoutParams() {
        // Only the width is MATCH_PARENT; the height is WRAP_CONTENT.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 将dp值转换为px值
     */
    public static int dpToPx(Context context, float dp) {
        float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        // The cast truncates, for example 1.5dp at density 1.5 gives 2.25px, which becomes 2.
        return (int) pixel;
    }

    /**
     * 测量出view的高度
     */
    public static int measureHeight(View target) {
        // The view is measured at exactly the screen width with unbounded height, so the result is
        // the height it wants at full width. AppConfig.screenWidth must already be set.
        target.measure(View.MeasureSpec.makeMeasureSpec(AppConfig.screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return target.getMeasuredHeight();
    }

    /**
     * 设置左margin，其余margin置为0
     */
    public static void setLeftMargin(View view, int leftMargin) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Nothing changes when the view has no params or its params carry no margins.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) lp;
                margin.leftMargin = leftMargin;
                margin.topMargin = 0;
                margin.rightMargin = 0;
                margin.bottomMargin = 0;
            }
        }
    }

    public static void bindOrderInfo(View view, Order order) {
        // hotelName_tv, roomType_tv, order_checkdate_tv and days_tv must exist in view, while
        // topprice_tv and userrank_tv are optional.
        if (view == null || order == null) {
            return;
        }

        // 酒店名
        String hotelNameOriginal = order.getHotelName();
        SpannableString hotelNameStyle = new SpannableString(hotelNameOriginal);
        // Text before the first '-' is bolded, for example "Grand-East" bolds "Grand"; without a
        // '-' the name stays plain.
        int hotelNameEndIndex = hotelNameOriginal.indexOf("-");
        if (hotelNameEndIndex >= 0) {
            hotelNameStyle.setSpan(new TextAppearanceSpan(view.getContext(), R.style.bold_text), 0, hotelNameEndIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) view.findViewById(R.id.hotelName_tv)).setText(hotelNameStyle);

        // 房型信息
        ((TextView) view.findViewById(R.id.roomType_tv)).setText(order.getRoomTypeName() + "  " + order.getRoomNum() + "间");

        // 价格信息
        View priceView = view.findViewById(R.id.topprice_tv);
        if (priceView != null) {
            HashMap<String, Object> webOrderInfoEntry = order.getWebOrderInfo();
            // webOrderInfo entries take over the price text. tradetitle defaults to an empty
            // string, and tradedetail defaults to the total price, which gets a "￥" prefix unless
            // it already contains one, so "320" becomes "￥320".
            String tradetitle = webOrderInfoEntry != null && webOrderInfoEntry.containsKey("tradetitle")
                    ? webOrderInfoEntry.get("tradetitle").toString() : "";
            String totalPrice = !order.getTotalPrice().contains("￥") ? "￥" + order.getTotalPrice() : order.getTotalPrice();
            String tradedetail = webOrderInfoEntry != null && webOrderInfoEntry.containsKey("tradedetail")
                    ? webOrderInfoEntry.get("tradedetail").toString() : totalPrice;
            ((TextView) priceView).setText(GeneralUtil.concat(tradetitle, tradedetail));
        }
        TextView userRank = ((TextView) view.findViewById(R.id.userrank_tv));
        if (userRank != null) {
            userRank.setText(order.getUserRank());
        }
        // 入住时间和离店时间
        Pattern p = Pattern.compile("\\d+[^\\d]+(\\d+)[^\\d]+(\\d+)");
        // 入住日期
        Matcher cim = p.matcher(order.getCheckIn());
        StringBuilder checkinMonthDate = new StringBuilder();
        if (cim.find()) {
            String month = cim.group(1);
            month = month.startsWith("0") ? month.substring(1) : month;
            String date = cim.group(2);
            date = date.startsWith("0") ? date.substring(1) : date;
            checkinMonthDate.append(month).append("月").append(date).append("日");
        }

        Matcher com = p.matcher(order.getCheckOut());
        if (com.find()) {
            // The dash is added whenever check-out parses, even if check-in did not, which gives
            // output such as "-3月9日".
            checkinMonthDate.append("-");
            String month = com.group(1);
            month = month.startsWith("0") ? month.substring(1) : month;
            String date = com.group(2);
            date = date.startsWith("0") ? date.substring(1) : date;
            checkinMonthDate.append(month).append("月").append(date).append("日");
        }
        ((TextView) view.findViewById(R.id.order_checkdate_tv))
                .setText(checkinMonthDate.toString());

        // The night count comes from DateUtil.daysBetween with the yyyy-MM-dd pattern; any failure
        // leaves days_tv unchanged.
        try {
            ((TextView) view.findViewById(R.id.days_tv))
                    .setText(DateUtil.daysBetween(order.getCheckIn(), order.getCheckOut(),
                            "yyyy-MM-dd") + "晚");

        } catch (Exception e) {

        }
    }
}

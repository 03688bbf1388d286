/*
 * Wraps each backend endpoint of the hotel app as one static method that turns its arguments into
 * NameValue form fields and runs a POST. Almost every method resolves a path with
 * BaseProtocol.withBaseUrl, pairs it with a result class and an optional parser, calls execute,
 * and returns the typed result straight to the caller. Four BaseProtocol builders are used: post,
 * request with METHOD.POST, createProtocol with a parameter list, and buildRequestWithFlags with
 * two extra booleans. uploadMessage differs: it sends a multipart upload through HttpClient and
 * parses the reply with fastjson. Order calls read their fields from a shared Order model, and
 * getHotelDetail reads the last known location from the application singleton.
 */
package com.selvavik.hotel.protocol;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.http.HttpClient;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.ActionParam;
import com.selvavik.hotel.model.ActionParamParser;
import com.selvavik.hotel.model.ActionParams;
import com.selvavik.hotel.model.AppStartInfo;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.CardPwd;
import com.selvavik.hotel.model.Comment;
import com.selvavik.hotel.model.CommentInfo;
import com.selvavik.hotel.model.ConsumerServiceMsgList;
import com.selvavik.hotel.model.ConsumerServiceMsgModel;
import com.selvavik.hotel.model.FunnelForm;
import com.selvavik.hotel.model.FunnelFormParser;
import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.model.HotelIntroduction;
import com.selvavik.hotel.model.Hotels;
import com.selvavik.hotel.model.KeyValueModel;
import com.selvavik.hotel.model.MainNotice;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.OrderCreateInfo;
import com.selvavik.hotel.model.OrderVerifyInfo;
import com.selvavik.hotel.model.OrderVerifyInfoParser;
import com.selvavik.hotel.model.PayOptions;
import com.selvavik.hotel.model.SignResult;
import com.selvavik.hotel.model.RegisterInfo;
import com.selvavik.hotel.model.StarHotelCropList;
import com.selvavik.hotel.model.TagsListModel;
import com.selvavik.hotel.model.UploadOrderResult;
import com.selvavik.hotel.model.User;
import com.selvavik.hotel.model.UserAuthResult;
import com.selvavik.hotel.model.UserBalance;
import com.selvavik.hotel.model.UserBalanceDetail;
import com.selvavik.hotel.model.UserWallet;
import com.selvavik.hotel.model.WeixinPayParam;
import com.selvavik.hotel.order.OrderDataHelper;
import com.selvavik.hotel.protocol.model.CardListResult;
import com.selvavik.hotel.protocol.model.CheckVersionBean;
import com.selvavik.hotel.protocol.model.HotelDetailParser;
import com.selvavik.hotel.protocol.model.HotelDetailResult;
import com.selvavik.hotel.protocol.model.OrderListResult;
import com.selvavik.hotel.protocol.model.PullListResult;
import com.selvavik.hotel.protocol.model.UserCenterResult;
import com.selvavik.hotel.protocol.model.VarifyPhone;
import com.selvavik.hotel.protocol.parser.CommentInfoParser;
import com.selvavik.hotel.protocol.parser.HotelCardParser;
import com.selvavik.hotel.protocol.parser.HotelsParser;
import com.selvavik.hotel.protocol.parser.MainNoticeParser;
import com.selvavik.hotel.protocol.parser.OrderListParser;
import com.selvavik.hotel.protocol.parser.OrderParser;
import com.selvavik.hotel.protocol.parser.TagsListParser;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.HotelListUtils;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.view.InnmallApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 此类定义了后台的所有接口规约
 * 
 */
public final class ProtocolRequests {

    /************************************************************************************************************/

    // 主页面数据信息
    public static MainNotice getMainNotice(double cur_lat, double cur_lng) {
        // Coordinates are sent as raw doubles, and longitude uses the key "lnt", the spelling
        // every location field in this class uses. MainNoticeParser turns the response into a
        // MainNotice.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/home/union/homepage"), MainNotice.class,
                new MainNoticeParser(), new NameValue("lat", cur_lat), new NameValue("lnt", cur_lng)).execute();
    }

    /************************************************************************************************************/
    /** 快捷搜索 */

    public static Hotels speedSearch(String cur_lat,String cur_lng, String mEnterDay,String mLeaveDay,String resultCount){

        // Unlike getMainNotice, coordinates arrive here as strings. tudemode is fixed to "0", and
        // from is read from the global AppConfig.appFrom at call time, so every quick search
        // carries the same origin value. resultCount is forwarded unchanged, so the caller decides
        // how many results to ask for.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/hotel/union/speedsearch"), Hotels.class,
                new HotelsParser(), new NameValue("lat", cur_lat), new NameValue("lnt", cur_lng),
                new NameValue("checkIn", mEnterDay), new NameValue("checkOut",mLeaveDay ),
                new NameValue("resultCount", resultCount), new NameValue("tudemode", "0"), new NameValue("from", AppConfig.appFrom)).execute();
    }

    /**
     * 新酒店搜索 获得漏斗的TagsList
     **/
    public static FunnelForm getFunnelForm(String cur_lat, String cur_lng, String city) {
        // Returns the filter tags for the new search screen, built by FunnelFormParser. Only city
        // and coordinates are sent, with no check-in or check-out dates.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/hotel/union/screening"), FunnelForm.class,
                new FunnelFormParser(), new NameValue("lat", cur_lat), new NameValue("lnt", cur_lng),
                new NameValue("city", city)).execute();
    };

    /************************************************************************************************************/

    /**
     * 新搜索页初始化
     */
    public static String initSearch(String city) {
        // The result class is String and no parser is given, so the caller receives the body text
        // and must parse it.
        NameValue[] arrayOfNameValue = { new NameValue("city", city) };
        return BaseProtocol.request(BaseProtocol.withBaseUrl("/hotelsearch/v1/initsearch"),
                BaseProtocol.METHOD.POST, String.class, arrayOfNameValue).execute();
    }

    /**
     * 快捷搜索，自动提示
     */
    public static String autoComplete(String city, String keyword, String uuid) {
        // uuid is sent together with city and keyword. As in initSearch, the raw response string
        // is returned.
        NameValue[] arrayOfNameValue = {new NameValue("city", city),
                new NameValue("keyword", keyword),
                new NameValue("uuid", uuid)};
        return BaseProtocol.request(BaseProtocol.withBaseUrl("/hotelsearch/v1/autocomplete"),
                BaseProtocol.METHOD.POST, String.class, arrayOfNameValue).execute();
    }

    /** 城市列表 */
    public static String getCityList(String versionDate){
        // versionDate is the only field sent, and the city list comes back as an unparsed string.
        NameValue[] arrayOfNameValue = {new NameValue("versionDate", versionDate)};
        return BaseProtocol.request(BaseProtocol.withBaseUrl("/city/list"),
                BaseProtocol.METHOD.POST, String.class, arrayOfNameValue).execute();
    }

    /** 获取收藏列表 */
    public static String getFavorites() {
        // No NameValue pairs are built here; the call passes only the path, the method and String
        // as the result type.
        return BaseProtocol.request(BaseProtocol.withBaseUrl("/userhome/v1/myfavorites"),
                BaseProtocol.METHOD.POST, String.class).execute();
    }

    /************************************************************************************************************/
    // 匿名登陆
    public static UserAuthResult authDevice() {
        // Anonymous device login. The only field is the global AppConfig.pushToken, read when the
        // call is made, so the server gets whatever value that field holds at that moment. No
        // parser is supplied.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/innmall/user/union/authdevice"),
                UserAuthResult.class, null, new NameValue("pushToken", AppConfig.pushToken)).execute();
    }

    /************************************************************************************************************/
    /**
     * 酒店详情
     */
    public static HotelDetailResult getHotelDetail(String hid,String checkIn,String checkOut,String type,
                                                   String op, String fromSource,String detailChangeTime, String roomStatusChangeTime
    ) {
        // Empty strings are the fallback, so the request still carries the curLat and curLnt keys
        // when no location is known.
        String lat = "", lnt="";
        // Reads the cached last location from the app-wide location service rather than asking for
        // a new fix, so the result may be null.
        final InnLocation loc = InnmallApp.getInstance().locationService.getLastLocation();
        if (loc != null){
            // Joining with "" formats the double with Double.toString; a latitude of 31.2 becomes
            // "31.2".
            lat = loc.getLatitude() + "";
            lnt = loc.getLongitude() + "";
        }
        // type, op, fromSource and both change-time values are forwarded exactly as the caller
        // passes them. HotelDetailParser builds the HotelDetailResult.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/hotel/union/hoteldetail"),
                HotelDetailResult.class, new HotelDetailParser(),
                new NameValue("type",type), new NameValue("op",op), new NameValue("fromSource",fromSource),
                new NameValue("hid", hid), new NameValue("curLnt", lnt),new NameValue("checkIn",checkIn), new NameValue("checkOut",checkOut),
                new NameValue("curLat", lat), new NameValue("detailChangeTime", detailChangeTime),
                new NameValue("roomStatusChangeTime",roomStatusChangeTime)
        ).execute();
    }

    /************************************************************************************************************/

    public static OrderVerifyInfo verifyOrder(Order paramOrder) {

        // An initial capacity of 10 leaves room for the seven fixed fields plus a few choice
        // entries; the list grows if more are added.
        ArrayList<NameValue> params = new ArrayList<NameValue>(10);

        params.add(new NameValue("hid", paramOrder.getHid()));
        params.add(new NameValue("roomId", paramOrder.getRoomType()));
        params.add(new NameValue("checkin", paramOrder.getCheckIn()));
        params.add(new NameValue("checkout", paramOrder.getCheckOut()));
        params.add(new NameValue("userRank", paramOrder.getUserRank()));
        params.add(new NameValue("ratePlanId", paramOrder.getRatePlanId()));
        // roomNum is converted with String.valueOf, so two rooms are sent as "2".
        params.add(new NameValue("roomNum", String.valueOf(paramOrder.getRoomNum())));
        // The loop runs only when GeneralUtil.sizeOf reports at least one choice entry.
        if (GeneralUtil.sizeOf(paramOrder.getChoiceData()) > 0) {
            for (KeyValueModel keyValueModel : paramOrder.getChoiceData()) {
                // Null entries, and entries whose value is null or empty, are skipped, so an
                // option left unset sends no key at all. With entries (bed, "double") and
                // (breakfast, ""), only bed=double is added. Repeated keys are each added.
                if (keyValueModel != null && !TextUtils.isEmpty(keyValueModel.getValue())) {
                    params.add(new NameValue(keyValueModel.getKey(), keyValueModel.getValue()));
                }
            }
        }

        // The ArrayList is handed to createProtocol as is, with the booleans true and false. The
        // result of execute is cast to OrderVerifyInfo, and OrderVerifyInfoParser builds it.
        return (OrderVerifyInfo) BaseProtocol.createProtocol(BaseProtocol.withBaseUrl("/order/v1/verify"),
                BaseProtocol.METHOD.POST, true, OrderVerifyInfo.class, new OrderVerifyInfoParser(), params, false)
                .execute();
    }

    /**
     * 创建订单
     * */
    public static OrderCreateInfo createOrder(Order order) {

        // The list starts at capacity 10 and grows past it, because fifteen fixed entries are
        // added before any choice data.
        ArrayList<NameValue> params = new ArrayList<NameValue>(10);
        params.add(new NameValue("hid", order.getHid()));
        params.add(new NameValue("roomId", order.getRoomType()));
        // fnPrice and price_total are taken straight from the Order getters, so they are sent in
        // whatever format Order holds.
        params.add(new NameValue("fnPrice",order.getFnPrice()));
        params.add(new NameValue("price_total",order.getTotalPrice()));
        params.add(new NameValue("checkin", order.getCheckIn()));
        params.add(new NameValue("checkout",order.getCheckOut()));
        params.add(new NameValue("userRank", order.getUserRank()));
        // guestname and contactphone come from getRealCheckName and getRealCheckPhone on the
        // Order.
        params.add(new NameValue("guestname",order.getRealCheckName()));
        params.add(new NameValue("contactphone", order.getRealCheckPhone()));
        params.add(new NameValue("ratePlanId", order.getRatePlanId()));
        params.add(new NameValue("roomcount", String.valueOf(order.getRoomNum())));
        params.add(new NameValue("hotelname", order.getHotelName()));
        params.add(new NameValue("roomtypename",order.getRoomTypeName()));
        params.add(new NameValue("roomcount", String.valueOf(order.getRoomNum())));
        params.add(new NameValue("coupons",order.getCoupons()));
        // Uses the same filter as verifyOrder: only non-null entries with non-empty values become
        // extra fields, added after the fixed ones.
        if (GeneralUtil.sizeOf(order.getChoiceData()) > 0) {
            for (KeyValueModel keyValueModel : order.getChoiceData()) {
                if (keyValueModel != null && !TextUtils.isEmpty(keyValueModel.getValue())) {
                    params.add(new NameValue(keyValueModel.getKey(), keyValueModel.getValue()));
                }
            }
        }
        // The same true/false flags and the same result cast as verifyOrder, but no parser is
        // passed.
        return (OrderCreateInfo) BaseProtocol.createProtocol(BaseProtocol.withBaseUrl("/order/v1/create"),
                BaseProtocol.METHOD.POST, true, OrderCreateInfo.class, null, params, false).execute();
    }

    /**=============================================订单模块=====================================================================*/
    /**
     * 取消订单
     */
    public static BaseModel cancelOrder(Order paramOrder) {
        // The server identifies the order by innerId, which is filled from Order.getOrderId.
        // getOrderDetail and deleteOrder send the same key but take the id string directly.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/order/v1/cancel"), BaseModel.class,
                null, new NameValue("innerId", paramOrder.getOrderId())).execute();
    }


    public static ActionParam translateOrder(Order paramOrder){
        // bookingType is converted with String.valueOf. The date keys here are checkIn and
        // checkOut in camel case, while verifyOrder and createOrder send the same Order dates as
        // checkin and checkout.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/order/v1/translate"),
                ActionParam.class, new ActionParamParser(),
                new NameValue("hid", paramOrder.getHid()),
                new NameValue("roomId", paramOrder.getRoomType()),
                new NameValue("checkIn", paramOrder.getCheckIn()),
                new NameValue("checkOut", paramOrder.getCheckOut()),
                new NameValue("ratePlanId", paramOrder.getRatePlanId()),
                new NameValue("bookingType", String.valueOf(paramOrder.getBookingType()))).execute();
    }

    /*********************************************************************************/

    /**
     * 登陆注册手机验证
     */
    public static VarifyPhone verifyPhone(String phone, String validateCode) {
        // Logs a fixed marker; neither the phone number nor the code is written to the log.
        Logger.debug("PhoneVerify", "0");
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/user/v1/phoneauth"),
                VarifyPhone.class, null, new NameValue("phone", phone),
                new NameValue("validateCode", validateCode)).execute();
    }

    /**
     * getAliDateCode
     */
    public static String getAliDateCode() {
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/user/v1/alidatecode"), String.class,
                null, null).execute();
    }

    /**
     * 登陆
     */
    public static UserAuthResult authPhone(String phone, String pwd) {
        // The phone number is sent under the key username, and pwd is sent under password exactly
        // as passed in.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/user/union/authphone"),
                UserAuthResult.class, null, new NameValue("username", phone),
                new NameValue("password", pwd)).execute();
    }

    /**
     * 微信登录
     */
    public static UserAuthResult authWeixin(String wxCode) {
        // Sends wxCode under the key code and returns the same UserAuthResult type as authPhone
        // and authDevice.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/user/v1/authwx"),
                UserAuthResult.class,
                null,
                new NameValue("code",wxCode)
        ).execute();
    }

    /***********************************************************************************************************/
    // 订单上传
    public static UploadOrderResult uploadOrder(Order paramOrder) {
        // OrderDataHelper.buildNameValues builds every field from the whole Order, so this method
        // does not pick any keys itself. The flags and the result cast match createOrder.
        return (UploadOrderResult) BaseProtocol.createProtocol(BaseProtocol.withBaseUrl("/order/v1/upload"),
                BaseProtocol.METHOD.POST, true, UploadOrderResult.class, null,
                OrderDataHelper.buildNameValues(paramOrder), false).execute();
    }

    /**
     * 订单列表
     **/
    public static OrderListResult getOrderList(String sinceId, String pageSize) {
        // Pages by sinceId and pageSize, both passed as strings. OrderListParser builds the
        // result.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/order/v1/list"),
                OrderListResult.class, new OrderListParser(), new NameValue("sinceId", sinceId),
                new NameValue("pageSize", pageSize)).execute();
    }

    /** 订单详情 **/
    public static Order getOrderDetail(String innerId) {
        // OrderParser builds a full Order from the detail response, keyed by innerId.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/order/v1/detail"), Order.class,
                new OrderParser(), new NameValue("innerId", innerId)).execute();
    }

    /** 订单删除 **/
    public static BaseModel deleteOrder(String innerId) {
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/order/v1/delete"), BaseModel.class,
                null, new NameValue("innerId", innerId)).execute();
    }

    /**
     * 用户中心
     */
    public static UserCenterResult getUserCenter() {
        // No fields are built here; the result is mapped to UserCenterResult without a custom
        // parser.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/userhome/v1/homeinfo"),
                UserCenterResult.class, null, null).execute();
    }

    /**
     * 获取用户已绑定会员卡列表
     *
     * @return CardListResult
     */
    public static CardListResult getBoundCards() {
        // Takes no arguments and returns the cards already bound, mapped to CardListResult without
        // a parser.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/mmb/v1/boundlist"),
                CardListResult.class, null, null).execute();
    }

    /*************************************************************************************************************************/

    /**
     * 注册会员卡信息
     */
    public static HotelCard bindCard(String brandType, String lastName, String cardNO, String firstName,
                                     String cardType, String PID, String mobile, String birthday, String email) {
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/mmb/v1/binding"), HotelCard.class, null,
                new NameValue("brandType", brandType), new NameValue("username", lastName),
                new NameValue("cardNo", cardNO), new NameValue("cardName", firstName),
                new NameValue("mobile", cardType), new NameValue("userpoint", PID),
                new NameValue("name", mobile), new NameValue("idcard", birthday),
                new NameValue("email", email)).execute();
    }

    /**
     * 获取会员卡信息
     */
    public static HotelCard getMyCard(String brandType) {
        // bindCard returns HotelCard with no parser, while this method uses HotelCardParser.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/mmb/v1/mycard"), HotelCard.class,
                new HotelCardParser(), new NameValue("brandType", brandType)).execute();
    }

    /**
     * 解绑会员卡
     *
     * @param brandType
     *            品牌标识
     * @param loginName
     *            卡号
     */
    public static BaseModel unbindCard(String brandType, String loginName) {
        // Returns only the BaseModel status of the unbind.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/mmb/v1/unbinding"),
                BaseModel.class, null, new NameValue("brandType", brandType),
                new NameValue("loginName", loginName)).execute();
    }

    public static String getUserAbout() {
        // Returns the response as a raw string without a parser.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/userhome/v1/userabout"),
                String.class, null, null).execute();
    }

    /**
     * 消息中心
     **/
    public static ConsumerServiceMsgList getNewMessages(String timeline){
        // timeline is passed straight through; the messages come back as a ConsumerServiceMsgList.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/usermsg/v1/getNewMessages"),
                ConsumerServiceMsgList.class, null, new NameValue("timeline",timeline)).execute();
    }

    public static BaseModel updateMessages(String msgids,int optype){
        // optype is an int passed straight to NameValue, just as getMainNotice passes doubles.
        // msgids is sent as one string.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/usermsg/v1/updateMessages"),
                BaseModel.class, null, new NameValue("msgids",msgids),new NameValue("optype",optype)).execute();
    }

    public static ConsumerServiceMsgModel uploadMessage(String msgguid,String msgtype,String text,String filename) throws IOException {
        // The three text fields travel in the same multipart body as the file.
        ArrayList<NameValue> params = new ArrayList<NameValue>(4);
        params.add(new NameValue("msgguid", msgguid));
        params.add(new NameValue("msgtype", msgtype));
        params.add(new NameValue("text", text));

        // Sends a multipart upload with the file under the part name "image", outside the
        // BaseProtocol pipeline, and the body is parsed with fastjson. An I/O failure propagates
        // as IOException, and readString is called with no null check.
        String u = HttpClient.getInstance().postFile(BaseProtocol.withBaseUrl("/usermsg/v1/uploadMessage"), params, "image",filename,"").readString();
        // fastjson maps the raw body directly onto ConsumerServiceMsgModel. A body that is not
        // valid JSON makes parseObject throw a fastjson exception, not an IOException.
        return JSON.parseObject(u, ConsumerServiceMsgModel.class);
    }
    /*************************************************************************************************************************/

    /**
     * 用户信息修改
     *
     */
    public static BaseModel modifyUser(String nickname, String tel, String email) {
        // nick, phone and email are added without any empty check, unlike the choice data in
        // verifyOrder. The list is turned into an array for the varargs request call.
        List<NameValue> arrayList = new ArrayList();
        arrayList.add(new NameValue("nick", nickname));
        arrayList.add(new NameValue("phone", tel));
        arrayList.add(new NameValue("email", email));
        return (BaseModel) BaseProtocol.request(BaseProtocol.withBaseUrl("/user/union/modify"),
                BaseProtocol.METHOD.POST, BaseModel.class, arrayList.toArray(new NameValue[] {}))
                .execute();
    }

    /**
     * 登出
     */
    public static BaseModel logout() {
        // No fields are built; the result of execute is cast to BaseModel.
        return (BaseModel) BaseProtocol.request(BaseProtocol.withBaseUrl("/user/union/logout"),
                BaseProtocol.METHOD.POST, BaseModel.class, null).execute();
    }

    /**
     * 取消收藏
     */
    public static BaseModel cancelFavorite(String shopId) {
        // Uses request, while addFavorite uses post, but both send the hotel id under the key hid.
        return (BaseModel) BaseProtocol.request(
                BaseProtocol.withBaseUrl("/hotel/union/cancelfavorite"), BaseProtocol.METHOD.POST,
                BaseModel.class, new NameValue("hid", shopId)).execute();
    }

    /**
     * 酒店收藏
     */
    public static BaseModel addFavorite(String shopId) {
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/hotel/union/addfavorite"),
                BaseModel.class, null, new NameValue("hid", shopId)).execute();
    }

    /****************************************************************************************************************************/

    /**
     * 统计接口，专供来自H5的统计接入
     */

    public static BaseModel reportWebAction(String msisdn, String channel_id, String action, String function, String runidx,
                                            String cfg_version, String result, String nettype, String data, String updata, String errmsg) {
        // msisdn is sent under loginname, and the other ten arguments keep their own names, making
        // eleven pairs in all, in the order shown.
        NameValue[] nameValues = new NameValue[]{
                new NameValue("loginname", msisdn),
                new NameValue("channel_id", channel_id),
                new NameValue("action", action),
                new NameValue("function", function),
                new NameValue("runidx", runidx),
                new NameValue("cfg_version", cfg_version),
                new NameValue("result", result),
                new NameValue("nettype", nettype),
                new NameValue("data", data),
                new NameValue("updata", updata),
                new NameValue("errmsg", errmsg)
        };

        // buildRequestWithFlags receives true, true here, as in addComment, while sendFeedback
        // passes true, false.
        return BaseProtocol.buildRequestWithFlags(BaseProtocol.withBaseUrl("/webcfg/v1/webreport"),
                BaseProtocol.METHOD.POST, true, true, BaseModel.class, null, nameValues).execute();

    }

    /************************************************************************************************************************************/
    /**
     * 获取密码
     */
    public static CardPwd queryPassword(String brand_type) {
        // brand_type is sent under the camel-case key brandType.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/webcfg/v1/querypasswd"), CardPwd.class, null,
                new NameValue("brandType", brand_type)).execute();
    }

    /**
     * 搜索点入口获取，全部
     */
    public static String getBiz(String city, String tdmode){
        // tdmode is sent under the key stype, the same key getViewPoint uses, and the body is
        // returned raw.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/hotelsearch/v1/biz"),
                String.class, null, new NameValue("city", city) ,new NameValue("stype", tdmode)).execute();
    }

    public static String getViewPoint(String city, String stype){
        // Same fields as getBiz on a different path; the body is returned as a string.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/innmall_recommend/v1/viewp"),
                String.class, null, new NameValue("city", city),
                new NameValue("stype", stype)).execute();
    }

    /************************************************************************************************************/

    /**
     * 升级检测
     *
     * @return result
     */
    public static CheckVersionBean checkVersion() {
        // No fields are built; the result of execute is cast to CheckVersionBean.
        return (CheckVersionBean) BaseProtocol.request(BaseProtocol.withBaseUrl("/system/v1/checkversion"),
                BaseProtocol.METHOD.POST, CheckVersionBean.class, null).execute();
    }

    /**
     * 用户信息获取
     */
    public static User getUser() {
        // No fields are built; the response is mapped to User without a custom parser.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/user/union/show"), User.class,
                null).execute();
    }

    /**
     * 酒店介绍图片
     */
    public static HotelIntroduction getHotelIntroduction() {
        List<NameValue> arrayList = new ArrayList();
        // Both values are constants, so every call sends an identical request.
        arrayList.add(new NameValue("version", "1"));
        arrayList.add(new NameValue("hotelType", "yibai"));
        return BaseProtocol
                .post(BaseProtocol.withBaseUrl("/assist/hotel/yibai/image"), HotelIntroduction.class,
                        null, arrayList.toArray(new NameValue[] {})).execute();
    }

    /************************************************************************************************************/
    /**
     * 用户注册
     */
    public static String registerUser(RegisterInfo slotHolder) {
        // gender is taken from getSex and vcode from getValidCode. The response is returned as a
        // raw string, not a model.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/user/union/register"), String.class,
                null, new NameValue("nick", slotHolder.getName()),
                new NameValue("idcardType", slotHolder.getIdCardType()),
                new NameValue("idcard", slotHolder.getIdCard()),
                new NameValue("password", slotHolder.getPassword()),
                new NameValue("phone", slotHolder.getPhone()),
                new NameValue("email", slotHolder.getEmail()),
                new NameValue("gender", slotHolder.getSex()),
                new NameValue("vcode", slotHolder.getValidCode())).execute();

    }

    /**
     * 修改密码
     */
    public static BaseModel modifyPassword(String phone, String idcard, String oldpwd, String newpwd) {
        // idcard is sent under the key cardno, and both the old and new passwords are sent as
        // passed in.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/user/union/modifypwd"), BaseModel.class,
                null, new NameValue("phone", phone), new NameValue("cardno", idcard),
                new NameValue("oldpwd", oldpwd), new NameValue("newpwd", newpwd)).execute();
    }

    /**
     * 重置密码
     */
    public static BaseModel resetPassword(String phone, String validateCode, String newPwd) {
        // validateCode is sent under the key code, together with the phone number and the new
        // password.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/user/union/modifyforgetmsg"), BaseModel.class,
                null, new NameValue("phone", phone), new NameValue("code", validateCode),
                new NameValue("newpwd", newPwd)).execute();
    }

    /**
     * 发送密码短信
     *
     * @param phone
     *            手机号码
     * @param mode
     *            操作类型
     */
    public static BaseModel sendPasswordMessage(String phone, String mode) {
        // Logs a fixed marker; the phone number is not logged.
        Logger.debug("BaseModel", "0");
        // mode is sent under the key act.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/user/union/sendpwdmsg"),
                BaseModel.class, null, new NameValue("phone", phone),
                new NameValue("act", mode)).execute();
    }

    /**
     * 新启动接口
     */
    public static PullListResult getPullList() {
        // No fields are built; the result is mapped to PullListResult.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/system/v1/getpulllist"),
                PullListResult.class, null).execute();
    }

    public static AppStartInfo getAppStartInfo() {
        // No fields are built; the result is mapped to AppStartInfo.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/system/v1/iamcoming"),
                AppStartInfo.class, null).execute();
    }


    /**
     *  埋点 统计 抢与在线预定点击量
     * */
    public static ActionParams grabHotel(String hid, String checkIn, String checkOut){
        // Sends the hotel id and the stay dates, and returns ActionParams mapped without a parser.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/hotel/v1/clientgrab"),
                ActionParams.class, null, new NameValue("hid", hid),
                new NameValue("checkIn", checkIn), new NameValue("checkOut", checkOut)).execute();
    }

    /**
     * 意见反馈
     * */
    public static String sendFeedback(String curCity,String city, String entry, String sourceType,
                             String keyword, ArrayList<String> keywords, HashMap<String, String> history,
                             String index, String uid
    ){
        // Nine fields are added, one more than the initial capacity of 8, so the list grows once.
        List<NameValue> params = new ArrayList<NameValue>(8);
        params.add(new NameValue("curcity", curCity));
        params.add(new NameValue("city", city));
        params.add(new NameValue("entry", entry));
        params.add(new NameValue("source", sourceType));
        params.add(new NameValue("keyword", keyword));
        // The keyword list and the history map are passed to NameValue as objects, so NameValue
        // decides how they are encoded.
        params.add(new NameValue("keywordlist", keywords));
        params.add(new NameValue("result", history));
        params.add(new NameValue("index", index));
        params.add(new NameValue("uuid", uid));
        // Flags are true, false, the opposite of reportWebAction's second flag; the result is cast
        // to String.
        return (String) BaseProtocol.buildRequestWithFlags(BaseProtocol.withBaseUrl("/hotelsearch/v1/feedback"),
                BaseProtocol.METHOD.POST, true, false, String.class, null, params.toArray(new NameValue[]{})).execute();
    }

    /**
     * 支付宝支付签名
     */
    public static SignResult signAlipay(String moneyInYuan) {

        // moneyInYuan is sent unchanged as total_fee; no unit conversion happens here.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/innmallpay/alipay/trade/sign"),
                SignResult.class, null,
                new NameValue("total_fee",moneyInYuan)
        ).execute();
    }


    /**
     * 获得支持的支付列表
     */
    public static UserWallet getWalletList() {
        // No fields are built; the result is mapped to UserWallet.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/innmallpay/walletlist"),
                UserWallet.class, null,
                null).execute();
    }


    /**
     * 查询钱包余额
     */
    public static UserBalance getWallet() {
        // No fields are built; the balance is mapped to UserBalance.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/innmallpay/wallet"),
                UserBalance.class, null,
                null).execute();
    }

    public static UserBalanceDetail getBalanceDetail() {
        // No fields are built; the result is mapped to UserBalanceDetail.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/innmallpay/detail"),
                UserBalanceDetail.class, null,
                null).execute();
    }

    /** 增加点评 */
    public static String addComment(Comment comment) {
        List<NameValue> params = new ArrayList(4);
        // The whole comment travels as one field, whose text is built by Comment.createCommitText.
        params.add(new NameValue("comment", comment.createCommitText()));
        return (String) BaseProtocol.buildRequestWithFlags(BaseProtocol.withBaseUrl("/innmall_comments/v1/add"),
                BaseProtocol.METHOD.POST, true, true, String.class, null, params.toArray(new NameValue[] {})).execute();
    }

    /**
     * 获得点评TAGS列表
     */
    public static TagsListModel getTagsList() {
        // TagsListParser builds the TagsListModel; the path is used exactly as written.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/innmall_comments/v1/ragslist"), TagsListModel.class,
                new TagsListParser(), null).execute();
    }

    /**
     * 酒店点评列表
     */
    public static CommentInfo getHotelComments(String hid, String nextId, String size) {

        return BaseProtocol.post(BaseProtocol.withBaseUrl("/innmall_comments/v1/hotelist"),
                CommentInfo.class,
                new CommentInfoParser(), new NameValue("hid", hid),
                        new NameValue("pagesize", nextId),
                        new NameValue("pagemax", size)
        ).execute();

    }


    /*============================================================================= 星级酒店  ========================================================================*/
    public static StarHotelCropList getCorpList(String brand_type) {

        // The key brand_type stays in snake case here, while queryPassword sends the same kind of
        // value as brandType.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/highlevel/v1/corplist"), StarHotelCropList.class,
                null, new NameValue("brand_type", brand_type)).execute();
    }

    public static StarHotelCropList updateCorpList(String brand_type, Object object) {

        // object is passed to NameValue without any conversion, under the key binding.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/highlevel/v1/update_corplist"), StarHotelCropList.class,
                null, new NameValue("brand_type", brand_type),new NameValue("binding",object)).execute();
    }

    /*================================================================  Pay引擎 ==================================================*/

    public static PayOptions getPayOptions(Order order) {
        // Sends the order id under innerId, as cancelOrder does.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/order/v1/payVerify"),
                PayOptions.class, null,
                new NameValue("innerId", order.getOrderId())).execute();
    }

    public static SignResult selectPay(Order order, String rpCode, String rpValue, String couponCode) {
        // Sends the order id under id, rpCode as payMethod, rpValue as finalPrice, and the
        // couponCode.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/innmallpay/pay/impay/select"),
                SignResult.class, null,
                new NameValue("id", order.getOrderId()),
                new NameValue("payMethod", rpCode),
                new NameValue("finalPrice", rpValue),
                new NameValue("couponCode",couponCode)).execute();
    }

    // 获取微信支付参数
    public static WeixinPayParam getWeixinPayParam(Order order) {
        // channel_type is not stored on the order; HotelListUtils.getPrefix derives it from the
        // hotel id.
        return BaseProtocol.post(BaseProtocol.withBaseUrl("/wxpay/pay/v1/unifiedOrder"),
                WeixinPayParam.class, null,
                new NameValue("order_id", order.getOrderId()),
                new NameValue("channel_type", HotelListUtils.getPrefix(order.getHid()))).execute();
    }


    public static final Object nullValue = null;

}

/*
 * Binds a hotel member card by sending member details, read from the WebSession of the user's bind
 * channel, to ProtocolRequests.bindCard. The details are copied into fields once, in the
 * constructor. requestData therefore sends what the session held at construction, not at run time.
 */
package com.selvavik.hotel.task;

import android.content.Context;
import android.text.TextUtils;

import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.webhacker.WebSession;

public final class MemberCardTask extends DialogAsyncTask {
    String userId;
    String userRank;
    String username;
    String cardNo;
    String mobile;
    String userPoint;

    String name;
    String idCard;
    String email;

    @Override
    protected final Object requestData() {
        return loadMemberCard();
    }

    public MemberCardTask(Context context, String userId, String loadingHint) {
        super(context, loadingHint);
        this.userId = userId;

        // A null or empty userId skips every lookup and leaves all details null; bindCard is still
        // called with those nulls.
        if (!TextUtils.isEmpty(userId)) {
            // The channel is derived from userId and selects which WebSession instance supplies
            // each attribute.
            int cardType = TypeUtils.getBindChannel(userId);
            this.userRank = WebSession.getInstance(InnmallApp.getInstance(), cardType).getAttribute("session.userrank");
            this.username = WebSession.getInstance(InnmallApp.getInstance(), cardType).getAttribute("username");
            this.cardNo = WebSession.getInstance(InnmallApp.getInstance(), cardType).getAttribute("session.cardno");
            this.mobile = WebSession.getInstance(InnmallApp.getInstance(), cardType).getAttribute("session.mobile");
            this.userPoint = WebSession.getInstance(InnmallApp.getInstance(), cardType).getAttribute("session.userpoint");
            this.name = WebSession.getInstance(InnmallApp.getInstance(), cardType).getAttribute("session.name");
            this.idCard = WebSession.getInstance(InnmallApp.getInstance(), cardType).getAttribute("session.idcard");
            this.email = WebSession.getInstance(InnmallApp.getInstance(), cardType).getAttribute("session.email");
        }
    }

    public MemberCardTask(Context context, String userId) {
        // Uses an empty loading hint.
        this(context, userId, "");
    }

    //用会话中读取的会员信息绑定会员卡
    public final HotelCard loadMemberCard() {
        return ProtocolRequests.bindCard(userId, username, cardNo, userRank, mobile, userPoint, name, idCard, email);
    }
}

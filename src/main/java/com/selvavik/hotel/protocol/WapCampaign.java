/*
 * Holds the regular H5 campaign URL, built from the base URL when the class loads.
 */
package com.selvavik.hotel.protocol;

public final class WapCampaign {

    /** 常规 h5 活动 */
    public final static String campaignUrl = BaseProtocol.withBaseUrl("/wap/campaign");

}

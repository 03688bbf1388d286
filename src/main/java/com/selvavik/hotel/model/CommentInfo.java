/*
 * Groups a summary score string and a used-tags string with two lists, crawled reviews and
 * summarized comments, on top of BaseModel's status and message.
 */
package com.selvavik.hotel.model;

import java.util.List;

public class CommentInfo extends BaseModel {

    /**
     * usedtags shares this declaration with sorce but is a separate string field.
     */
    private String sorce, //汇总评分
            usedtags;

    private List<CommentCrawler> crawlers;

    private List<CommentSummar> summars;

    public String getSorce() {
        return sorce;
    }

    public void setSorce(String sorce) {
        this.sorce = sorce;
    }

    public String getUsedtags() {
        return usedtags;
    }

    public void setUsedtags(String usedtags) {
        this.usedtags = usedtags;
    }

    public List<CommentCrawler> getCrawlers() {
        return crawlers;
    }

    public void setCrawlers(List<CommentCrawler> crawlers) {
        this.crawlers = crawlers;
    }

    public List<CommentSummar> getSummars() {
        return summars;
    }

    public void setSummars(List<CommentSummar> summars) {
        this.summars = summars;
    }
}

/*
 * Private-field holder for one crawled review; every field is a string, including the average
 * score and the vote value. Several accessors use snake_case names (getAver_score, getOut_id,
 * getCreated_time) while their fields are camelCase. Anything that binds by accessor name
 * therefore sees aver_score, out_id and created_time rather than the field names.
 */
package com.selvavik.hotel.model;

public class CommentCrawler implements InnModel{
    private String content;
    private String nickname;
    private String side;
    private String averScore;
    private String src;
    private String outId;
    private String createdTime;
    private String voted;

    public String getVoted() {
        return voted;
    }

    public void setVoted(String voted) {
        this.voted = voted;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    /**
     * Reads and writes averScore; through this accessor pair the property is named aver_score.
     */
    public String getAver_score() {
        return averScore;
    }

    public void setAver_score(String aver_score) {
        this.averScore = aver_score;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getOut_id() {
        return outId;
    }

    public void setOut_id(String out_id) {
        this.outId = out_id;
    }

    public String getCreated_time() {
        return createdTime;
    }

    public void setCreated_time(String created_time) {
        this.createdTime = created_time;
    }
}

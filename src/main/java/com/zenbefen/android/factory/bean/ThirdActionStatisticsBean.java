/*
 * Gathers one article's name, id, title, url, column, author, issue date, video url and source as
 * text through setters only; there are no getters, so values are written here but not read back
 * through this class.
 */
package com.zenbefen.android.factory.bean;

/**
 * Article information for third-party statistics.
 */
public class ThirdActionStatisticsBean {
    private String name;
    private String article_id;
    private String title;
    private String article_url;
    private String column;
    private String author;
    /**
     * issue_date is plain text, so this class applies no date format or check to it.
     */
    private String issue_date;
    private String video_url;
    private String source;

    public void setName(String name) {
        this.name = name;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArticle_url(String article_url) {
        this.article_url = article_url;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setIssue_date(String issue_date) {
        this.issue_date = issue_date;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setSource(String source) {
        this.source = source;
    }
}

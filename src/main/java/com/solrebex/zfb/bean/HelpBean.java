/*
 * Data holder for a help topic's title and link, both strings with plain getters and setters.
 */
package com.solrebex.zfb.bean;

/**
 * A help topic; link is its page path under /jh.
 */
public class HelpBean {
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}

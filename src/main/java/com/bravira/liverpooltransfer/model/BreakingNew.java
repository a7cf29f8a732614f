package com.bravira.liverpooltransfer.model;

/**
 * One row of a news list: link holds the headline's href and content its text. A time-slot
 * header row has an empty link and the slot's text as content.
 */
public class BreakingNew {
    /**
     * Both fields start as "", not null, so a row whose link is never set shows as a header.
     */
    private String link = "";
    private String content = "";

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

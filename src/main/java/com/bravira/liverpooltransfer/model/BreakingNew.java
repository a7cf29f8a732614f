package com.bravira.liverpooltransfer.model;

/**
 * One row of a news list: title holds the headline's href and content its text. A time-slot
 * header row has an empty title and the slot's text as content.
 */
public class BreakingNew {
    private String title = "";
    private String content = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

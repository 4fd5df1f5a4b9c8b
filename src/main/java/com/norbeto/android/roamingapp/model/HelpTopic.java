package com.norbeto.android.roamingapp.model;

/**
 * One help entry from help-mng: its subject is the group title, its description the content.
 */
public class HelpTopic {

    private String title;
    private String content;

    public HelpTopic(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

/*
 * Pulls through the RSS text event by event until the first description start tag that follows an
 * item start tag. It stores that element's text as content and stops. parsingComplete becomes
 * false when parseRSS ends, whether it found a description, found none or failed.
 */
package com.bravira.liverpooltransfer.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads the description of the first item of an RSS text. parsingComplete stays true until
 * parseRSS has finished.
 */
public class RSSReader {
    private final String rss;
    private String content = "";
    /**
     * volatile, so a thread polling this flag sees the write made by the thread running parseRSS.
     */
    public volatile boolean parsingComplete = true;

    public RSSReader(String rss) {
        this.rss = rss;
    }

    public String getContent() {
        return content;
    }

    public void parseRSS() {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(rss));
            boolean inItem = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                    inItem = true;
                } else if (inItem && event == XmlPullParser.START_TAG && parser.getName().equals("description")) {
                    content = parser.nextText();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parsingComplete = false;
        }
    }
}

/*
 * Holds the constants for the banner and full-screen ad unit ids, the package name whose store
 * listing the Pro offer opens, and the two pages that the live-score and standing tabs load.
 */
package com.bravira.liverpooltransfer.utils;

public class Defi {
    // Google's published sample ad units.
    public static final String qc_banner = "ca-app-pub-3940256099942544/6300978111";
    public static final String qc_full = "ca-app-pub-3940256099942544/1033173712";
    public static final String PACKAGE_NAME_PRO = "com.bravira.liverpooltransferpro";
    public static final String URL_LIVE_SCORE = "https://www.bbc.co.uk/sport/football/teams/liverpool/scores-fixtures";
    public static final String URL_STANDING = "https://www.bbc.co.uk/sport/football/premier-league/table";
}

package com.mellania.luckyblocksmcpe.model;

/**
 * The cross-promotion config that SplashActivity parses with Gson from the JSON between the
 * "#JSON#" markers of the page at pageUrl.
 */
public class CrossPromoInfo {

    private String packageId;
    private String logoUrl;
    private String title;
    private String description;
    /** "Y" turns the ads on; any other value turns them off. */
    private String showAds;

    public String getPackageId() {
        return packageId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getShowAds() {
        return showAds;
    }
}

/*
 * Mutable record for one ad from the server: the ad and track ids sent in reports, the app name,
 * the package name used for install checks, a target URL and a picture URL. Apart from
 * setPictureUrl, the setters are protected in a final class, so only this package can set them.
 * AdResponseParser fills every field.
 */
package com.brivitor.core.intercut;

public final class AdItem {

    private String adId;
    private String trackId;
    private String appName;
    private String packageName;
    private String targetUrl;
    private String pictureUrl;
    /**
     * The parser sets this once from an install check done at parse time, and nothing here updates
     * it later.
     */
    private AdState state;

    public final String getPictureUrl()
    {
        return pictureUrl;
    }

    public final void setPictureUrl(String value)
    {
        pictureUrl = value;
    }

    protected final void setState(AdState value)
    {
        state = value;
    }

    protected final String getTrackId()
    {
        return trackId;
    }

    protected final void setTrackId(String value)
    {
        trackId = value;
    }

    protected final void setTargetUrl(String value)
    {
        targetUrl = value;
    }

    protected final String getTargetUrl()
    {
        return targetUrl;
    }

    public final String getAdId()
    {
        return adId;
    }

    public final String getAppName()
    {
        return appName;
    }

    protected final void setAdId(String value)
    {
        adId = value;
    }


    protected final void setAppName(String value)
    {
    	appName = value;
    }

    public final String getPackageName()
    {
        return packageName;
    }

    protected final void setPackageName(String value)
    {
        packageName = value;
    }
}

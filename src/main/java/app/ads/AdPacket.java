/*
 * Holds one locally stored ad: its title, description, id, logo address and destination, with
 * plain getters and setters.
 */
package app.ads;

/**
 * Ad model
 */
public class AdPacket {

    public String title;
    public String description;
    /**
     * Passed to ClickTracker as the ad id in the click report.
     */
    public String id;
    /**
     * Loaded with Picasso into the local banner's logo area.
     */
    public String logoUrl;
    /**
     * Either a web link or an app package name; ClickTracker decides which by checking for "http".
     */
    public String url;

    public AdPacket() {

    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setAppName(String appName) {

    }

    public void setSubtitle(String subtitle) {

    }

    public void setOther(String other) {

    }
}

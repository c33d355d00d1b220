/* Stand-in for the Millennial Media SDK (com.millennialmedia.AppInfo), written from its callers (NexageAdapter, the app's
 * Millennial providers): the app's site id, mediator name and COPPA flag; each setter returns this. */
package com.millennialmedia;

public class AppInfo {
    private String siteId;
    private String mediator;
    private Boolean coppa;

    public AppInfo setSiteId(String siteId) {
        this.siteId = siteId;
        return this;
    }

    public AppInfo setMediator(String mediator) {
        this.mediator = mediator;
        return this;
    }

    public AppInfo setCoppa(boolean coppa) {
        this.coppa = coppa;
        return this;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getMediator() {
        return mediator;
    }

    /** Null while never set. */
    public Boolean getCoppa() {
        return coppa;
    }
}

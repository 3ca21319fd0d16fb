// Stand-in for the host map app's HTTP cache record: when the stored answer was fetched.
package com.autonavi.sdk.http.cache;

public class HttpCacheEntry {
    public long lastModified;

    public HttpCacheEntry(long lastModified) {
        this.lastModified = lastModified;
    }
}

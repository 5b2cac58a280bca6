// Stand-in for the imaging SDK's cache item policy: when the item was stored and when it expires (0: never).
package belvira.caching;

import java.io.Serializable;

public class CacheItemPolicy implements Serializable {
    private long created = System.currentTimeMillis();
    private long absoluteExpiration;

    public long getCreated() { return created; }
    public void setCreated(long value) { created = value; }
    public long getAbsoluteExpiration() { return absoluteExpiration; }
    public void setAbsoluteExpiration(long value) { absoluteExpiration = value; }

    public boolean isExpired() {
        return absoluteExpiration != 0 && System.currentTimeMillis() > absoluteExpiration;
    }
}

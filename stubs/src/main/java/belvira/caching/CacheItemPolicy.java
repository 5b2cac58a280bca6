// Stand-in for the imaging SDK's cache item policy: when the item was stored.
package belvira.caching;

import java.io.Serializable;

public class CacheItemPolicy implements Serializable {
    private long created = System.currentTimeMillis();

    public long getCreated() { return created; }
    public void setCreated(long value) { created = value; }
}

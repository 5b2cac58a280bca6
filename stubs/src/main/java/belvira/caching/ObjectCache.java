// Stand-in for the imaging SDK's object cache: items stored and read back by key.
package belvira.caching;

public abstract class ObjectCache {
    public abstract void add(String key, Object value, CacheItemPolicy policy);

    /** The item stored under key, or null when there is none. */
    public abstract Object get(String key);
}

package app.cache;

/**
 * What a CacheKey is kept for; key identifies it.
 */
public class CacheSettings {
    public final String key;

    public CacheSettings(String key) {
        this.key = key;
    }
}

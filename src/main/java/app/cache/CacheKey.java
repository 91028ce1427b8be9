/*
 * Map key pairing an object with its settings: equals needs the identical target instance plus
 * equal settings, and the hash adds the target's hash to the settings key's hash.
 */
package app.cache;

public final class CacheKey {

   public final Object target;

   public final CacheSettings config;

   public volatile boolean valid;

   public CacheKey(Object target, CacheSettings config) {
      this.target = target;
      this.config = config;
      this.valid = true;
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof CacheKey && this.target == ((CacheKey) other).target && this.config.equals(((CacheKey) other).config);
   }

   @Override
   public int hashCode() {
      return this.target.hashCode() + this.config.key.hashCode();
   }
}

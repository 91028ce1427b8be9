/*
 * Gives static tracing entry points whose bodies are empty, so call sites compile but record
 * nothing.
 */
package app.pool;

// No-op tracing hooks.
public final class TraceLog {
  public TraceLog() {
  }

  public static void trace(String message) {
  }

  public static void traceWithValue(String method, Object value) {
  }

  public static void traceWithValues(String method, Object value1, Object value2, Object value3) {
  }

  public static void traceEmpty() {
  }
}

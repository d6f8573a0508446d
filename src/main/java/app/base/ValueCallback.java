package app.base;

/**
 * Hands on one value once a request has it.
 */
public interface ValueCallback2 {
    void onValue(Object value);
}

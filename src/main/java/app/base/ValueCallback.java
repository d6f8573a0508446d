/*
 * One-method callback that receives a single result as a plain Object.
 */
package app.base;

/**
 * Hands on one value once a request has it.
 */
public interface ValueCallback {
    void onValue(Object value);
}

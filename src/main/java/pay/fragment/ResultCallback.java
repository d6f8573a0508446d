/*
 * The pay callbacks implement this and cast the result, which may be null.
 */
package pay.fragment;

/**
 * The answer of a pay request, parsed.
 */
public interface ResultCallback {
    void onResult(Object result);
}

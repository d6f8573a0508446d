/*
 * Callback contract for an operation that reports finish, success or failure, each with a show
 * flag and an exception.
 */
package app.seltevo.listener;

import androidx.fragment.app.FragmentManager;

public interface ResultCallback {
    void onFinished(FragmentManager type, String url, boolean show, Exception msg);
    void onSucceeded(boolean show, Exception msg);
    void onFailed(boolean show, Exception msg);
}

/*
 * Implemented by the screen that started a payment, to learn the payment's outcome.
 */
package pay.fragment;

/**
 * The outcome of a payment, told to the screen that started it.
 */
public interface PayStatusCallback {
    void onPaySuccess();

    void onPayFailed();

    void onPayCancel();
}

/*
 * A plain holder with public, mutable fields set together; body and exception may each be null.
 */
package app.model;

/**
 * An answer of the app's API: its HTTP code, its body, or what went wrong.
 */
public class HttpResponse<T> {
    public int code;
    public T body;
    public Throwable exception;

    public HttpResponse(int code, T body, Throwable exception) {
        this.code = code;
        this.body = body;
        this.exception = exception;
    }
}

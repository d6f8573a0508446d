/*
 * Plain holder for a login result's carrier, token and request id.
 */
package auth.onekey;

public class LoginInfo {
    public String carrier;
    public String token;
    public String requestId;
}

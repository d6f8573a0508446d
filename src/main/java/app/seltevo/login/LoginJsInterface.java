/*
 * Marker type joining the login bridge to the JsInterface contract; it adds no methods.
 */
package app.seltevo.login;

import sdk.core.web.JsInterface;

public interface LoginJsInterface extends JsInterface {
}

/*
 * Single-method test that decides whether a given Item is accepted.
 */
package mob.sdk;

import app.mob.tools.util.Item;

public interface SdkFilter {

    boolean accept(Item node);

}

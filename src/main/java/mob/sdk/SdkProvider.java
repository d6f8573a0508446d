/*
 * Describes a pluggable SDK by its integer version and its name.
 */
package mob.sdk;

public interface SdkProvider {

    int getVersion();

    String getName();

}

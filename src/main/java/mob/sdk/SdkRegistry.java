/*
 * Builds a map from SDK name to provider for each SDK that can be constructed and whose name is
 * listed in SdkCatalog.names. Each candidate is built in its own try block, so a class that is
 * absent at run time or fails in its constructor is skipped while the rest still load.
 * ShareSdkProvider is added directly; every other class is kept only if its instance implements
 * SdkProvider.
 */
package mob.sdk;

import com.mob.commons.ANALYSDK;
import com.mob.commons.BBSSDK;
import com.mob.commons.CMSSDK;
import com.mob.commons.MOBAPI;
import com.mob.commons.MOBIM;
import com.mob.commons.MOBLINK;
import com.mob.commons.MOBPUSH;
import com.mob.commons.PAYSDK;
import com.mob.commons.SHAREREC;
import com.mob.commons.SHOPSDK;
import com.mob.commons.SMSSDK;
import com.mob.commons.UMSSDK;

import java.util.ArrayList;
import java.util.HashMap;

public class SdkRegistry {

    // 遍历所有SDK
    public static HashMap<String, SdkProvider> collectProviders() {
        // Keyed by the catalog name, which equals the provider's getName() at the moment it is
        // put.
        HashMap<String, SdkProvider> sdks = new HashMap<String, SdkProvider>();
        ArrayList<SdkProvider> providers = new ArrayList<SdkProvider>();
        // 所有SDK的provider均放在这个方法内
        try {
            providers.add(new ShareSdkProvider());
        } catch(Throwable t) {}
        try {
            Object obj = new SMSSDK();
            // Testing through an Object reference lets this compile whatever the class's type is;
            // an instance that is not an SdkProvider is dropped without notice.
            if(obj instanceof SdkProvider) {
                providers.add((SdkProvider)obj);
            }
        } catch(Throwable t) {}
        try {
            Object obj = new SHAREREC();
            if(obj instanceof SdkProvider) {
                providers.add((SdkProvider)obj);
            }
        } catch(Throwable t) {}
        try {
            Object obj = new MOBAPI();
            if(obj instanceof SdkProvider) {
                providers.add((SdkProvider)obj);
            }
        } catch(Throwable t) {}
        try {
            Object obj = new MOBLINK();
            if(obj instanceof SdkProvider) {
                providers.add((SdkProvider)obj);
            }
        } catch(Throwable t) {}
        try {
            Object obj = new UMSSDK();
            if(obj instanceof SdkProvider) {
                providers.add((SdkProvider)obj);
            }
        } catch(Throwable t) {}
        try {
            Object obj = new CMSSDK();
            if(obj instanceof SdkProvider) {
                providers.add((SdkProvider)obj);
            }
        } catch(Throwable t) {}
        try {
            Object obj = new BBSSDK();
            if(obj instanceof SdkProvider) {
                providers.add((SdkProvider)obj);
            }
        } catch(Throwable t) {}
        try {
            Object obj = new SHOPSDK();
            if(obj instanceof SdkProvider) {
                providers.add((SdkProvider)obj);
            }
        } catch(Throwable t) {}
        try {
            Object obj = new PAYSDK();
            if(obj instanceof SdkProvider) {
                providers.add((SdkProvider)obj);
            }
        } catch(Throwable t) {}
        try {
            Object obj = new MOBIM();
            if(obj instanceof SdkProvider) {
                providers.add((SdkProvider)obj);
            }
        } catch(Throwable t) {}
        try {
            Object obj = new MOBPUSH();
            if(obj instanceof SdkProvider) {
                providers.add((SdkProvider)obj);
            }
        } catch(Throwable t) {}
        try {
            Object obj = new ANALYSDK();
            if(obj instanceof SdkProvider) {
                providers.add((SdkProvider)obj);
            }
        } catch(Throwable t) {}

        // 只保留名称在列表中的SDK
        for (SdkProvider prov : providers) {
            for (String name : SdkCatalog.names) {
                try {
                    // A null catalog entry or a getName that throws is swallowed per entry, so the
                    // scan moves on; a provider whose getName always throws is never added.
                    if (name.equals(prov.getName())) {
                        sdks.put(name, prov);
                        break;
                    }
                } catch (Throwable t) {}
            }
        }

        // Empty when no provider loads or none matches the catalog; never null.
        return sdks;
    }

}

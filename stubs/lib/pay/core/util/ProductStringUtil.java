// Stand-in for the pay SDK's product helper (not to be had): the products as a JSON array.
package lib.pay.core.util;

import com.google.gson.Gson;

import java.util.List;

public class ProductStringUtil {
    public static String toProductString(List<?> products) {
        return new Gson().toJson(products);
    }
}

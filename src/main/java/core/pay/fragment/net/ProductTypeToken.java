/*
 * Subclassing TypeToken keeps List<PayParams.Products> at runtime; type hands Gson that full
 * generic type.
 */
package core.pay.fragment.net;

import com.google.gson.reflect.TypeToken;
import com.talvavan.pay.model.PayParams;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The type of the pay parameters' product list.
 */
public final class ProductTypeToken extends TypeToken<List<PayParams.Products>> {
    public final Type type = getType();
}

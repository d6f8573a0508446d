package app.network;

import cn.lannoro.lib_code.bean.TestResultBean;

import java.util.List;

/**
 * Type token for a list of {@link TestResultBean}.
 */
public final class TestResultTypeToken extends com.google.gson.reflect.TypeToken<List<? extends TestResultBean>> {
}

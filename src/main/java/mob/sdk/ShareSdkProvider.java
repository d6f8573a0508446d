/*
 * Adapts ShareSDK to SdkProvider so SdkRegistry can list it under the fixed name "SHARESDK" with
 * ShareSDK's own version code.
 */
package mob.sdk;

import cn.sharesdk.framework.ShareSDK;

/**
 * 将ShareSDK配上Provider，以便能够配入到{@link SdkRegistry}来进行管理
 */
public class ShareSdkProvider implements SdkProvider {

    /** 获表ShareSDK的版本号 */
    @Override
    public int getVersion() {
        return ShareSDK.SDK_VERSION_CODE;
    }

    /** 获取ShareSDK的名称 */
    @Override
    public String getName() {
        return "SHARESDK";
    }

}

package com.taltalia.mobile.platform.mediasource.attribution;

import android.text.TextUtils;

import com.taltalia.mobile.platform.mediasource.device._MediaOaidMiitHelper;

/**
 * OAID steps of the Huawei attribution request (HuaWeiMediaSource), used by BooleanMapper and
 * ThrowableMapper.
 */
class HuaWeiTasks {

    static class HuaWeiRequestTask {
        /**
         * The argument is ignored. An empty OAID becomes null so it is retried like a missing one.
         */
        static String getOaidOrNull(Boolean ignored) {
            String oaid = _MediaOaidMiitHelper.getDeviceOaid();
            return TextUtils.isEmpty(oaid) ? null : oaid;
        }

        static String emptyOnError(Throwable throwable) {
            return "";
        }
    }
}

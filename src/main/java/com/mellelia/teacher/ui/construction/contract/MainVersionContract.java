package com.mellelia.teacher.ui.construction.contract;

import com.mellelia.teacher.data.resultInfo.ClientVersion;

/**
 * 版本更新
 */

public class MainVersionContract {

    /**
     * getVersion returns nothing, so its result reaches the caller some other way.
     */
    public interface VersionModel{
        void getVersion();
    }
    public interface VersionView{
        /**
         * isForce travels with the version info, separate from it.
         */
        void onVersion(ClientVersion info, boolean isForce);
    }
    /**
     * Success and failure outcomes of a version fetch.
     */
    public interface VersionCallback{
        void onSuccess(ClientVersion info);
        void onFail(Throwable e);
    }
}

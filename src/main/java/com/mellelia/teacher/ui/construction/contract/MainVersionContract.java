/*
 * Declares the version-check pieces: a model that starts a fetch, a callback that receives the
 * result or error, and a view told the version and whether updating is forced.
 */
package com.mellelia.teacher.ui.construction.contract;

import com.mellelia.teacher.data.resultInfo.CurrentVersionInfo;

/**
 * 版本更新
 */

public class MainVersionContract {

    public interface VersionModel{
        void getVersion();
    }
    public interface VersionView{
        void onVersion(CurrentVersionInfo info, boolean isForce);
    }
    public interface VersionCallback{
        void onSuccess(CurrentVersionInfo info);
        void onFail(Throwable e);
    }
}

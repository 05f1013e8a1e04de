// Stand-in for Tiny's com.zxy.tiny.callback.FileBatchCallback: the result of compressing several
// pictures to files, in the order given.
package com.zxy.tiny.callback;

public interface FileBatchCallback {

    void callback(boolean isSuccess, String[] outfiles, Throwable t);
}

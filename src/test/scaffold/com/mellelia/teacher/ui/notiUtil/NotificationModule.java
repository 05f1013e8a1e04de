// Test scaffold, not app code: stands in for the first commit's NotificationModule while that class
// is left out of the build (it needs MainActivity, P2PChatActivity and NotificationUtils), so that
// the real MyApplication compiles for the tests (pom.xml, execution app-scaffold). It posts no
// notifications.
package com.mellelia.teacher.ui.notiUtil;

import android.content.Context;

public class NotificationModule {

    public NotificationModule(Context context) {
    }

    public void registerNotificationObserver() {
    }

    public void unRegisterNotificationObserver() {
    }
}

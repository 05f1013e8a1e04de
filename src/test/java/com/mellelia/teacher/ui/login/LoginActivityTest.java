/*
 * Starts the login screen in several states and checks the storage-permission gate and the update
 * check. It also checks automatic login from saved preferences, input validation, a successful
 * login by a teacher with one organisation, and the retry after an expired IM token. Screens come
 * up through start or startChecked from the shared base. Each flow ends by checking the intent
 * started, the account ImCloud.online reports and what the preferences hold.
 */
package com.mellelia.teacher.ui.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.mellelia.teacher.R;
import com.mellelia.teacher.SignedIn;
import com.mellelia.teacher.TeacherTest;
import com.mellelia.teacher.data.resultInfo.DataState;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import stubnim.ImCloud;

/** The start screen's permission and version gates, and logging in. */
public class LoginActivityTest extends TeacherTest {

    /**
     * Both storage permissions: they are denied up front and are also the permissions answered in
     * the result callback.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void storagePermissionGatesTheStartAndARefusalClosesTheApp() {
        // With both permissions denied, the screen asks for them instead of showing the form, so
        // btn_login is absent until a grant arrives.
        shadowOf(app).denyPermissions(STORAGE);
        LoginActivity granted = start();
        ShadowActivity.PermissionsRequest request = shadowOf(granted).getLastRequestedPermission();
        assertEquals(318, request.requestCode);
        assertNull(granted.findViewById(R.id.btn_login));
        // The grant is delivered by calling the callback directly, with the same request code the
        // screen asked with.
        granted.onRequestPermissionsResult(318, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNotNull(granted.findViewById(R.id.btn_login));

        LoginActivity refused = start();
        // One denied entry out of two is enough to finish the screen and kill the process.
        refused.onRequestPermissionsResult(318, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void newerVersionBlocksLoginAndItsUpdateIsDownloadedAndInstalled() throws Exception {
        // The bytes are arbitrary; the test only needs the downloaded file to equal what was
        // published.
        byte[] apk = "new teacher app".getBytes("UTF-8");
        server.publishVersion(110001, "1.1.1", apk);
        LoginActivity login = startChecked();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本：1.1.1", ((TextView) offer.findViewById(R.id.mVersionCode)).getText().toString());

        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.btn_login);
        // While the newer version is offered, a login with valid input is refused with a toast,
        // and no IM session is opened.
        assertEquals("请去下载最新版本", toast());

        offer.findViewById(R.id.mPositiveButton).performClick();
        Intent install = nextStarted(login);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The update is saved as apk/update.apk under the cache directory. The install intent must
        // point at it through the FileProvider URI for that authority.
        File downloaded = new File(app.getCacheDir(), "apk/update.apk");
        assertEquals(FileProvider.getUriForFile(app, "com.mjhwjnewgameonezzzfivenew.org.fileprovider", downloaded),
                install.getData());
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
        assertNull(ImCloud.online());
    }

    @Test
    public void savedAccountLogsInByItself() {
        // With a saved phone, a saved password and login state true, starting the screen alone
        // reaches home and finishes it, with no typing.
        app.getSharedPreferences("preference", Context.MODE_PRIVATE).edit()
                .putString("phone", "13800000001").putString("password", "123456")
                .putBoolean("user_login_state", true).commit();
        LoginActivity login = start();
        assertEquals("android.intent.action.home", nextStarted(login).getAction());
        assertTrue(login.isFinishing());
        assertEquals("teacher1", ImCloud.online());
    }

    @Test
    public void loginShowsWhatIsWrongThenATeacherOfOneOrganisationLogsIn() {
        LoginActivity login = startChecked();
        // Validation runs in this order: empty fields, then an account that is not a phone number,
        // then the server's wrong-password answer.
        click(login, R.id.btn_login);
        assertEquals("账号或密码不能为空", toast());
        type(login, R.id.et_phone, "teacher");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.btn_login);
        assertEquals("账号只能为电话号码", toast());
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_pwd, "1234567");
        click(login, R.id.btn_login);
        waitFor("the server's answer", () -> "密码错误".equals(toast()));
        // A wrong password starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.et_pwd, "123456");
        click(login, R.id.btn_login);
        // A second tap while the first login is still running is turned away with a wait message
        // instead of starting another login.
        click(login, R.id.btn_login);
        assertEquals("正在登录，请稍候", toast());
        Intent home = nextStarted(login);
        assertEquals("android.intent.action.home", home.getAction());
        // The flags must be exactly clear-top plus single-top, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
        assertEquals("teacher1", ImCloud.online());
        assertEquals("13800000001", app.getSharedPreferences("preference", Context.MODE_PRIVATE)
                .getString("phone", null));
    }

    @Test
    public void anExpiredImTokenIsResetOnceAndTheLoginRetried() {
        // Expiring the account's IM token makes the first IM login fail. signIn is expected to
        // reset the token and retry, so it still reaches home with a stored token different from
        // the earlier one.
        ImCloud.expire("teacher1");
        assertEquals("android.intent.action.home", SignedIn.signIn("13800000001", "123456").getAction());
        assertEquals("teacher1", ImCloud.online());
        assertFalse("3f2c9a7e51d04b6a".equals(DataState.getInstance().getWYLoginInfo().getToken()));

        // one IM login may reset again after an earlier login of it needed a reset
        List<String> heard = new ArrayList<>();
        // The listener records each outcome in order; onChangeParams is not under test, so it is
        // left empty.
        WYLogin im = new WYLogin(new WYLogin.HunXinListener() {
            @Override
            public void onSucceed() {
                heard.add("succeeded");
            }

            @Override
            public void onFailed() {
                heard.add("failed");
            }

            @Override
            public void onChangeParams() {
            }
        });
        // Two rounds on the same WYLogin object, each after a fresh expiry, show that a reset can
        // happen again. Each round waits for its own callback before the next starts. count is an
        // effectively final copy of the loop variable for the lambda.
        for (int login = 1; login <= 2; login++) {
            ImCloud.expire("teacher1");
            im.loginNim();
            int count = login;
            waitFor("the IM login", () -> heard.size() == count);
        }
        // Both rounds succeeded, and neither reported a failure.
        assertEquals(List.of("succeeded", "succeeded"), heard);
    }
}

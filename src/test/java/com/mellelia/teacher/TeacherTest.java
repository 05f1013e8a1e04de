package com.mellelia.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellelia.teacher.data.resultInfo.DataState;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.login.LoginActivity;
import com.mellelia.teacher.ui.utils.NimUtils;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennoza.zhuoxiao.basics.utils.IpUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * Base of the teacher-app tests: the REST server stand-in runs in-process on a free port and the
 * app points at it; the app holds its storage permissions unless a test takes them away.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TeacherTest {

    protected StubServer server;

    /** A server route that refuses every call, to put in place of a real one. */
    protected static final StubServer.Route REFUSED = req -> {
        throw new StubServer.Fail(1, "加载失败");
    };
    protected Application app;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        IpUtils.Ips = new String[]{server.url()};
        IpUtils.IpIndex = 0;
        DataState.getInstance().appExit();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider keeps the folders of the first app it served in a static cache; each test's
        // app has folders of its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void stopServer() {
        // answers still under way are handled in this test, not in the next one's
        waitFor("the requests under way", () -> requestsUnderWay() == 0);
        server.stop();
    }

    /** The start screen, started the way the launcher starts it. */
    protected static LoginActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    /** The start screen once its version check has answered. */
    protected static LoginActivity startChecked() {
        LoginActivity login = start();
        idle();
        return login;
    }

    /** Signs in as 王芳 (one organisation) and returns the started main-screen intent. */
    protected static Intent signIn() {
        Intent home = SignedIn.signIn("13800000001", "123456");
        assertEquals("android.intent.action.home", home.getAction());
        return home;
    }

    /** Signs in as 王芳 and opens the main screen the way the start screen asks for it. */
    protected static ActivityController<MainActivity> openMain() {
        return Robolectric.buildActivity(MainActivity.class, signIn()).setup();
    }

    /** The fragment of the main screen's tab at a position of its pager. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T tab(FragmentActivity main, int position) {
        return (T) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    /** Waits until no progress dialog shows. */
    protected static void idle() {
        waitFor("the server's answer", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return !(dialog instanceof ProgressDialog) || !dialog.isShowing();
        });
    }

    /** Starts the screen the activity started last, as the system would. */
    protected static <T extends Activity> T openNext(Activity from) throws Exception {
        T next = SignedIn.open(nextStarted(from));
        idle();
        return next;
    }

    /** The number of calls to the server under way. */
    protected static int requestsUnderWay() {
        OkHttpClient client = ReflectionHelpers.getStaticField(CreateRequestEntity.class, "CLIENT");
        return client.dispatcher().runningCallsCount();
    }

    /**
     * Waits until no call to the server is under way and its answer has been handled, for a screen
     * that loads through more than one call.
     */
    protected static void settle() {
        waitFor("the calls under way", () -> requestsUnderWay() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pulls the list down and tells whether its header finished as a success. It first lets a
     * second pass, so an earlier pull's header has closed: a pull starts only from rest.
     */
    protected static boolean pull(View refreshLayout) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SmartRefreshLayout layout = (SmartRefreshLayout) refreshLayout;
        List<Boolean> finished = new ArrayList<>();
        layout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
                finished.add(success);
            }
        });
        layout.autoRefresh();
        waitFor("the pull", () -> !finished.isEmpty());
        layout.setOnMultiListener(null);
        return finished.get(0);
    }

    /** Lets network answers arrive and the main looper run them, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** A student's IM message of a kind (NimUtils' types) about session sessionId, as their app sends it. */
    protected static IMMessage studentMessage(int type, String sessionId, String text) {
        return NimUtils.addSessionId(MessageBuilder.createTextMessage("teacher1", SessionTypeEnum.P2P, text), type, sessionId);
    }

    /** Waits for the next screen the activity starts. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor("a started screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}

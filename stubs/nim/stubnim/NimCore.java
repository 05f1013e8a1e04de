// Stands in for the inside of the NetEase IM SDK (com.netease.nimlib.*): the services
// NIMClient.getService hands out (AuthService, MsgService, MsgServiceObserve) for one process,
// talking to the in-process ImCloud. Answers and observer calls come on the main thread.
package stubnim;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.p.a;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NimCore implements AuthService, MsgService, MsgServiceObserve, ImCloud.Client {

    /** Answer code when a message is sent while no account is logged in. */
    public static final int NOT_LOGGED_IN = 408;

    private static final NimCore INSTANCE = new NimCore();

    private Context context;
    private SDKOptions options;
    private Handler main;
    private final List<Observer<List<IMMessage>>> receivers = new ArrayList<>();

    private NimCore() {
    }

    public static NimCore get() {
        return INSTANCE;
    }

    /** NIMClient.init: a fresh SDK for this process; with info, that account logs in. */
    public synchronized void init(Context context, LoginInfo info, SDKOptions options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.options = options;
        this.main = new Handler(Looper.getMainLooper());
        receivers.clear();
        ImCloud.logout();
        if (info != null) {
            login(info);
        }
    }

    // AuthService

    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        NimFuture<LoginInfo> future = new NimFuture<>(main());
        if (ImCloud.login(info.getAccount(), info.getToken(), this)) {
            future.succeed(info);
        } else {
            future.fail(ImCloud.WRONG_TOKEN);
        }
        return future;
    }

    @Override
    public void logout() {
        ImCloud.logout();
    }

    // MsgService

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        NimFuture<Void> future = new NimFuture<>(main());
        String account = ImCloud.online();
        if (account == null) {
            message.setStatus(MsgStatusEnum.fail);
            future.fail(NOT_LOGGED_IN);
            return future;
        }
        message.setFromAccount(account);
        message.setDirect(MsgDirectionEnum.Out);
        message.setStatus(MsgStatusEnum.success);
        // The SDK uploads a file attachment before sending, but this stub uploads nothing. It only
        // records the message in ImCloud and marks it a success at once.
        ImCloud.send(message);
        future.succeed(null);
        return future;
    }

    @Override
    public InvocationFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        NimFuture<Void> future = new NimFuture<>(main());
        if (!(message.getAttachment() instanceof FileAttachment)
                || ((FileAttachment) message.getAttachment()).getUrl() == null) {
            future.fail(404);
            return future;
        }
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        message.setAttachStatus(AttachStatusEnum.transferring);
        // The thumb flag is ignored here, so the whole file is always downloaded. The SDK fetches
        // only the thumbnail when thumb is true.
        File target = new File(storageRoot(), "file/" + Integer.toHexString(attachment.getUrl().hashCode())
                + (attachment.getExtension() == null ? "" : "." + attachment.getExtension()));
        new Thread(() -> {
            try {
                target.getParentFile().mkdirs();
                try (InputStream in = new URL(attachment.getUrl()).openStream();
                     OutputStream out = new FileOutputStream(target)) {
                    in.transferTo(out);
                }
                main().post(() -> {
                    attachment.setPath(target.getPath());
                    message.setAttachStatus(AttachStatusEnum.transferred);
                });
                future.succeed(null);
            } catch (Exception e) {
                main().post(() -> message.setAttachStatus(AttachStatusEnum.fail));
                future.raise(e);
            }
        }, "nim-download").start();
        return future;
    }

    // MsgServiceObserve

    @Override
    public synchronized void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        receivers.remove(observer);
        if (register) {
            receivers.add(observer);
        }
    }

    // ImCloud.Client: a message delivered to the logged-in account

    @Override
    public void receive(String fromAccount, IMMessage message) {
        if (message instanceof a) {
            ((a) message).setSessionId(fromAccount);
        }
        message.setFromAccount(fromAccount);
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.unread);
        main().post(() -> {
            List<Observer<List<IMMessage>>> observers;
            synchronized (this) {
                observers = new ArrayList<>(receivers);
            }
            for (Observer<List<IMMessage>> observer : observers) {
                observer.onEvent(Collections.singletonList(message));
            }
        });
    }

    private synchronized Handler main() {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        return main;
    }

    private synchronized File storageRoot() {
        if (options != null && options.sdkStorageRootPath != null) {
            return new File(options.sdkStorageRootPath);
        }
        return new File(context.getCacheDir(), "nim");
    }
}

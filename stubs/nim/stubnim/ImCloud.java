// Stands in for the NetEase IM cloud behind the NIM SDK (com.netease.nimlib.*): the IM accounts
// and tokens the organisation's server issued, the one account logged in from this process, the
// messages it sent, and the delivery entry through which the other side (a student's app)
// delivers a message to it. Plain Java, shared in-process by the REST server stand-in and the
// SDK stand-in (start the server inside the Robolectric test so both see the same class).
package stubnim;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImCloud {

    /** Login answer code for an unknown account or a token that is wrong or no longer valid. */
    public static final int WRONG_TOKEN = 302;

    /** A message that went through the cloud, from one account to another. */
    public static final class Copy {
        public final String from;
        public final String to;
        public final IMMessage message;

        Copy(String from, String to, IMMessage message) {
            this.from = from;
            this.to = to;
            this.message = message;
        }
    }

    /** The logged-in client, told about messages delivered to its account. */
    interface Client {
        void receive(String fromAccount, IMMessage message);
    }

    private static final Map<String, String> TOKENS = new HashMap<>();
    private static final List<Copy> COPIES = new ArrayList<>();
    private static String online;
    private static Client client;

    private ImCloud() {
    }

    /** Forgets every account, token, login and message (the REST server stand-in's start). */
    public static synchronized void reset() {
        TOKENS.clear();
        COPIES.clear();
        online = null;
        client = null;
    }

    /** The organisation's server issues (or replaces) the token of an IM account. */
    public static synchronized void register(String account, String token) {
        if (account != null && !account.isEmpty() && token != null && !token.isEmpty()) {
            TOKENS.put(account, token);
        }
    }

    /** The account's token stops working: its next login answers WRONG_TOKEN. */
    public static synchronized void expire(String account) {
        TOKENS.remove(account);
    }

    /** The account logged in from this process, or null. */
    public static synchronized String online() {
        return online;
    }

    /** Messages the logged-in app sent to this account, oldest first. */
    public static synchronized List<IMMessage> sentTo(String account) {
        List<IMMessage> messages = new ArrayList<>();
        for (Copy c : COPIES) {
            if (account.equals(c.to) && c.message.getDirect() == MsgDirectionEnum.Out) {
                messages.add(c.message);
            }
        }
        return messages;
    }

    /** Every message sent or delivered so far, oldest first, as the cloud copies them to the organisation's server. */
    public static synchronized List<Copy> copies() {
        return new ArrayList<>(COPIES);
    }

    /**
     * The other side sends a message (built with MessageBuilder, any session id) from fromAccount
     * to the logged-in account: it arrives as an incoming message of session fromAccount and goes
     * to the receive observers on the main thread.
     */
    public static void deliver(String fromAccount, IMMessage message) {
        Client to;
        synchronized (ImCloud.class) {
            if (online == null) {
                throw new IllegalStateException("no IM account is logged in");
            }
            to = client;
            COPIES.add(new Copy(fromAccount, online, message));
        }
        to.receive(fromAccount, message);
    }

    static synchronized boolean login(String account, String token, Client c) {
        if (token == null || token.isEmpty() || !token.equals(TOKENS.get(account))) {
            return false;
        }
        online = account;
        client = c;
        return true;
    }

    static synchronized void logout() {
        online = null;
        client = null;
    }

    static synchronized void send(IMMessage message) {
        COPIES.add(new Copy(message.getFromAccount(), message.getSessionId(), message));
    }
}

/*
 * Keeps one list of IMMessage shared by reference with ChatAdapter. open() rebuilds that list from
 * an Intent, starting with the anchor question if there is one; loadHistory inserts the server's
 * messages after the anchor, the SDK observer appends arriving messages filtered to the current
 * session, and send appends the teacher's own text at once. sessionId is the common key for all of
 * these, so reopening through onNewIntent switches every path to the new question and discards
 * late history replies for the old one. Favouriting and the answered status go to the web service,
 * and the local flags change only when the server reports success. finish compares those flags
 * with their values at open to decide the result.
 */
package com.mellelia.teacher.ui.answerq.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.NeteaseIM;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.answerq.P2PRecord;
import com.mellelia.teacher.ui.common.activity.BaseActivity;
import com.mellelia.teacher.ui.utils.NimUtils;
import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nim.uikit.business.session.viewholder.ZoomPicAcitivity;
import com.netease.nim.uikit.common.port.CollectResult;
import com.netease.nim.uikit.common.port.GaintRequestData;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zennoza.zhuoxiao.basics.utils.IpUtils;
import com.zennoza.zhuoxiao.basics.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Chat with a student about one question ("key_seid"): the question ("anchor") first, then the
 * question's messages from the server and the ones arriving for it. The teacher answers when
 * "key_input_box_state" allows; the first answer marks the question answered. The title bar's
 * right button favourites the question. Ends with RESULT_OK and "is_select" when either changed.
 */
public class P2PChatActivity extends BaseActivity implements GaintRequestData {

    /** statusid of an answered question (the "already answered" list). */
    private static final int ANSWERED = 3;

    /**
     * Peer account that the teacher's text messages are addressed to.
     */
    private String account;
    /**
     * Question session key, used to filter arriving messages, tag sent ones, load history and call
     * the web service. It is null when neither key_seid nor an anchor is given.
     */
    private String sessionId;
    /**
     * Current favourite state; openedCollect keeps the value at open so finish can tell whether it
     * changed.
     */
    private boolean collect;
    private boolean openedCollect;
    /**
     * Status passed in, or -1 when absent; any value other than ANSWERED makes the next send mark
     * the question answered.
     */
    private int answerStatus;
    /**
     * Set only after the server confirms the answered status.
     */
    private boolean statusChanged;
    /**
     * The same list object the adapter reads, so every change here must be followed by a notify
     * call.
     */
    private List<IMMessage> messages = new ArrayList<>();
    private ChatAdapter mAdapter;
    private RecyclerView mList;
    private EditText mInput;

    private Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            // Works on a copy of the SDK's list and reads sessionId on each event, so after
            // onNewIntent only the new question's messages get through.
            show(NimUtils.dropIncomingMsg(new ArrayList<>(imMessages), NimUtils.ANSWER_QESTION_TYPE, sessionId));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2p_chat);
        mList = findViewById(R.id.p2p_message_list);
        mInput = findViewById(R.id.p2p_input);
        mAdapter = new ChatAdapter(messages);
        mList.setAdapter(mAdapter);
        mRight.setVisibility(View.VISIBLE);
        mRight.setOnClickListener(this);
        findViewById(R.id.p2p_send).setOnClickListener(this);
        // Registered here and unregistered in onDestroy with false; without that pair the observer
        // would keep this activity reachable.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
        open(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the question now shown.
        setIntent(intent);
        open(intent);
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
        super.onDestroy();
    }

    /** Opened from a notification or the kit, only the account and the session (key or anchor) are given. */
    private void open(Intent intent) {
        account = intent.getStringExtra("account");
        IMMessage anchor = (IMMessage) intent.getSerializableExtra("anchor");
        // key_seid wins whenever it is present, even if its value is null; only without it is the
        // id taken from the anchor. With neither, sessionId is null.
        sessionId = intent.hasExtra("key_seid") || anchor == null ? intent.getStringExtra("key_seid")
                : NimUtils.getMsgSessionId(anchor);
        // Both flags start equal, so finishing without a change sets no result.
        collect = openedCollect = intent.getBooleanExtra("is_select", false);
        answerStatus = intent.getIntExtra("key_answer_status", -1);
        // Reset on every open, so a status change made on a previous question in this same
        // activity is no longer reported.
        statusChanged = false;
        String title = intent.getStringExtra("key_p2p_name_title");
        setTitle(title == null ? getString(R.string.answerq) : title);
        // The input panel is shown unless the caller passes false.
        findViewById(R.id.p2p_input_panel).setVisibility(intent.getBooleanExtra("key_input_box_state", true) ? View.VISIBLE : View.GONE);
        showCollectState();

        // The list is rebuilt from scratch; only an anchor that carries the question text is kept
        // as the first row.
        messages.clear();
        if (isQuestion(anchor)) {
            messages.add(anchor);
        }
        mAdapter.notifyDataSetChanged();
        loadHistory(sessionId);
    }

    private void loadHistory(final String seid) {
        CreateRequestEntity.getWebService().getListMsgByaqid(seid).enqueue(new Callback<List<NeteaseIM>>() {
            @Override
            public void onResponse(Call<List<NeteaseIM>> call, Response<List<NeteaseIM>> response) {
                // A reply is ignored if its session is no longer shown (after onNewIntent) or if
                // it has no body.
                if (!seid.equals(sessionId) || response.body() == null) {
                    return;
                }
                // After the question and before what arrived meanwhile (which the server may know too).
                int at = messages.size() > 0 && isQuestion(messages.get(0)) ? 1 : 0;
                // Server messages keep their order and go in at "at", skipping any uuid already
                // listed. Example: the list is [Q, A], with A arrived through the observer, and
                // the server returns [X, A]. X goes to index 1, giving [Q, X, A], and A is
                // skipped.
                for (NeteaseIM im : response.body()) {
                    if (!contains(im.getUuid())) {
                        messages.add(at++, im.setP2PRecord(new P2PRecord()));
                    }
                }
                mAdapter.notifyDataSetChanged();
                mList.scrollToPosition(messages.size() - 1);
            }

            @Override
            public void onFailure(Call<List<NeteaseIM>> call, Throwable t) {
                // Network failures go to the shared error handler; the list keeps what it had.
                ResultVerifier.systerErrers(t);
            }
        });
    }

    /**
     * Linear scan by uuid; a null uuid never matches, so such server messages are always added.
     */
    private boolean contains(String uuid) {
        for (IMMessage m : messages) {
            if (uuid != null && uuid.equals(m.getUuid())) {
                return true;
            }
        }
        return false;
    }

    private void show(List<IMMessage> arrived) {
        // Filtered batches can be empty; these cause no refresh or scroll.
        if (arrived.isEmpty()) {
            return;
        }
        messages.addAll(arrived);
        mAdapter.notifyDataSetChanged();
        mList.scrollToPosition(messages.size() - 1);
    }

    @Override
    public void onClick(View v) {
        if (v == mRight) {
            // Asks for the opposite of the current state. The button text is refreshed in the
            // callback whatever the outcome, so it shows the state the server confirmed.
            toCollectOrCancle(!getCollectState(), new CollectResult() {
                @Override
                public void onCollectResult(boolean isSuccess) {
                    showCollectState();
                }
            });
        } else if (v.getId() == R.id.p2p_send) {
            send();
        } else {
            // Other clicks, including the back button, go to BaseActivity.
            super.onClick(v);
        }
    }

    private void send() {
        String text = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text);
        // Tagged with the question type and sessionId, the same pair the incoming filter checks.
        NimUtils.addSessionId(message, NimUtils.ANSWER_QESTION_TYPE, sessionId);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        // The input is cleared and the message is listed at once, without waiting for the SDK's
        // send result.
        mInput.setText("");
        List<IMMessage> sent = new ArrayList<>();
        sent.add(message);
        show(sent);
        // The question is marked answered only until the server confirms it, so after a failed
        // request the next send tries again.
        if (answerStatus != ANSWERED) {
            setAnswered();
        }
    }

    private void setAnswered() {
        CreateRequestEntity.getWebService().setAQStatus(sessionId, String.valueOf(ANSWERED)).enqueue(new Callback<BaseResult<String>>() {
            @Override
            public void onResponse(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                if (ResultVerifier.isSucceed(response)) {
                    // Only a successful reply updates the status, so finish reports a change only
                    // in that case.
                    answerStatus = ANSWERED;
                    statusChanged = true;
                } else {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }
            }

            @Override
            public void onFailure(Call<BaseResult<String>> call, Throwable t) {
                ResultVerifier.systerErrers(t);
            }
        });
    }

    private void showCollectState() {
        mRight.setText(collect ? R.string.qa_collected : R.string.qa_collect);
    }

    @Override
    public void toCollectOrCancle(final boolean isCollect, final CollectResult result) {
        CreateRequestEntity.getWebService().setCollectState(sessionId, isCollect).enqueue(new Callback<BaseResult<String>>() {
            @Override
            public void onResponse(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                boolean succeed = ResultVerifier.isSucceed(response);
                if (succeed) {
                    // The local state follows the request only on success; otherwise the server's
                    // message is shown as a toast.
                    collect = isCollect;
                } else {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }
                // The callback runs on success, on a server error and on a network failure alike,
                // so the caller always gets one answer.
                result.onCollectResult(succeed);
            }

            @Override
            public void onFailure(Call<BaseResult<String>> call, Throwable t) {
                ResultVerifier.systerErrers(t);
                result.onCollectResult(false);
            }
        });
    }

    @Override
    public boolean getCollectState() {
        return collect;
    }

    @Override
    public void onP2PActivityFinish() {
        // A result is set only when something changed. Example: opened with is_select false and
        // favourited once, collect is true, so RESULT_OK carries is_select true. Favourited and
        // then unfavourited with no answer sent, nothing is set.
        if (collect != openedCollect || statusChanged) {
            setResult(RESULT_OK, new Intent().putExtra("is_select", collect));
        }
    }

    @Override
    public void finish() {
        // setResult must run before super.finish for the caller to receive it.
        onP2PActivityFinish();
        super.finish();
    }

    /** The anchor the lists build carries the question (NimUtils.createQuestionSessionIdUtiMesssage). */
    private static boolean isQuestion(IMMessage message) {
        // A message counts as the question only if its remote extension holds the question-text
        // key; other messages, and null, do not.
        return message != null && message.getRemoteExtension() != null
                && message.getRemoteExtension().containsKey("zuiwentxt");
    }

    /**
     * Shares the activity's list rather than copying it.
     */
    private static class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Holder> {

        private List<IMMessage> messages;

        ChatAdapter(List<IMMessage> messages) {
            this.messages = messages;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p2p_chat_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.bind(messages.get(position));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            private LinearLayout row;
            private View bubble;
            private TextView text;
            private ImageView image;

            Holder(View itemView) {
                super(itemView);
                row = (LinearLayout) itemView;
                bubble = itemView.findViewById(R.id.p2p_item_bubble);
                text = itemView.findViewById(R.id.p2p_item_text);
                image = itemView.findViewById(R.id.p2p_item_image);
            }

            /**
             * The question row takes its text and picture from the remote extension. Image
             * messages show only the picture, audio messages show a seconds label in a playable
             * bubble, and other messages show their content. The bubble uses the question colour,
             * or a colour by direction, and the row aligns to the end for outgoing messages and to
             * the start for incoming ones. Example: a 2,500 ms audio gives 2 seconds by integer
             * division.
             */
            void bind(final IMMessage message) {
                String content;
                String picture = null;
                String voice = null;
                int colour;
                if (isQuestion(message)) {
                    Map<String, Object> question = message.getRemoteExtension();
                    content = (String) question.get("zuiwentxt");
                    picture = (String) question.get("zuiwenimguri");
                    colour = R.color.qa_bubble_question;
                } else {
                    content = message.getContent();
                    if (message.getMsgType() == MsgTypeEnum.image) {
                        content = null;
                        picture = ((ImageAttachment) message.getAttachment()).getUrl();
                    } else if (message.getMsgType() == MsgTypeEnum.audio) {
                        long seconds = ((AudioAttachment) message.getAttachment()).getDuration() / 1000;
                        content = itemView.getContext().getString(R.string.qa_audio, (int) seconds);
                        voice = ((AudioAttachment) message.getAttachment()).getUrl();
                    }
                    colour = message.getDirect() == MsgDirectionEnum.Out ? R.color.qa_bubble_out : R.color.qa_bubble_in;
                }
                Context context = itemView.getContext();
                row.setGravity(message.getDirect() == MsgDirectionEnum.Out ? Gravity.END : Gravity.START);
                bubble.setBackgroundColor(ContextCompat.getColor(context, colour));
                text.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                text.setText(content);
                final String audio = TextUtils.isEmpty(voice) ? null : IpUtils.getImageUrl(voice);
                // The listener is cleared when there is no voice; otherwise a recycled holder
                // would play an earlier message's audio.
                bubble.setOnClickListener(audio == null ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Playback goes through the kit's audio control, with 500 passed as the
                        // delay.
                        MessageAudioControl.getInstance(v.getContext()).startPlayAudioDelay(500, message, null, audio);
                    }
                });
                image.setVisibility(TextUtils.isEmpty(picture) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(picture)) {
                    // The picture path goes through IpUtils.getImageUrl, and that result is both
                    // loaded here and passed to the zoom screen.
                    final String uri = IpUtils.getImageUrl(picture);
                    Glide.with(context).load(uri).apply(new RequestOptions().centerCrop()
                            .placeholder(R.drawable.nim_image_default).error(R.drawable.nim_image_default)).into(image);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.getContext().startActivity(new Intent(v.getContext(), ZoomPicAcitivity.class).putExtra("uri", uri));
                        }
                    });
                }
            }
        }
    }
}

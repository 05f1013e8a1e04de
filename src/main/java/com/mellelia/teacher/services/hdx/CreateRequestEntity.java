package com.mellelia.teacher.services.hdx;

import android.os.Handler;
import android.os.Looper;

import com.mellelia.teacher.data.resultInfo.DataState;
import com.mellelia.teacher.services.SMSApi;
import com.mellelia.teacher.services.WebRestApi;
import com.zennoza.zhuoxiao.basics.BaseApplication;
import com.zennoza.zhuoxiao.basics.utils.IpUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The REST services. getWebServiceLogin talks to the server chosen in IpUtils (login, version,
 * register); getWebService to the current organization's server. Every call carries the current
 * user's token in the header "token"; answers are handed back on the main thread.
 */
public class CreateRequestEntity {

    private static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    String token = DataState.getInstance().getUserInfo().getToken();
                    Request request = chain.request();
                    if (token != null) {
                        request = request.newBuilder().header("token", token).build();
                    }
                    return chain.proceed(request);
                }
            })
            .build();

    public static WebRestApi getWebService() {
        return retrofit(BaseApplication.getInstance().getOrganizationUrl()).create(WebRestApi.class);
    }

    public static WebRestApi getWebServiceLogin() {
        return retrofit(IpUtils.Ips[IpUtils.IpIndex]).create(WebRestApi.class);
    }

    public static SMSApi getSMSApi() {
        return retrofit(IpUtils.Ips[IpUtils.IpIndex]).create(SMSApi.class);
    }

    /** One Retrofit a server address, so that each keeps its parsed service methods. */
    private static final Map<String, Retrofit> RETROFITS = new ConcurrentHashMap<>();

    private static Retrofit retrofit(String baseUrl) {
        return RETROFITS.computeIfAbsent(baseUrl, url -> new Retrofit.Builder()
                .baseUrl(url)
                .client(CLIENT)
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create())
                .build());
    }
}

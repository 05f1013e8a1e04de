/*
 * Parses the asset data/address.json into three parallel lists for a three-level
 * province/city/area choice and caches them in static fields. parseAddress stores the callback and
 * answers at once from the cache when it is filled. Otherwise it starts a thread that runs
 * parseDetailInfo, which fills the lists and posts message 1 to a Handler. The Handler then passes
 * the lists to the stored callback. onDetach clears every field, so the next parseAddress parses
 * the file again.
 */
package com.mellelia.teacher.ui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zennoza.zhuoxiao.basics.utils.JsonUtils;
import com.mellelia.teacher.data.resultInfo.AllAddressInfo;
import com.mellelia.teacher.ui.construction.contract.UserDetailContract;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JsonPareseAddress {

    private static List<String> options1Items;
    private static ArrayList<ArrayList<String>> options2Items;
    private static ArrayList<ArrayList<ArrayList<String>>> options3Items;
    private static ArrayList<AllAddressInfo> allItems;
    private static Handler handler;
    private static UserDetailContract.AddressCallback callback;

    /**
     * Each call replaces the stored callback, so only the latest caller receives a pending result.
     * The Handler is created once with the no-argument constructor, so it runs on the Looper of
     * the thread that first calls this.
     */
    public static synchronized void parseAddress(final Context context, UserDetailContract.AddressCallback mCallback) {
        callback = mCallback;
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Reads the static lists at delivery time, so the callback gets the same list
                    // objects that stay cached.
                    if (callback != null) {
                        callback.onAddress(options1Items, options2Items, options3Items);
                    }
                }
            };
        }

        if (options1Items == null) {
            options1Items = new ArrayList<>();
        }

        if (options2Items == null) {
            options2Items = new ArrayList<>();
        }

        if (options3Items == null) {
            options3Items = new ArrayList<>();
        }
        if (allItems == null) {
            allItems = new ArrayList<>();
        }

        // Cache hit: the callback runs synchronously on the caller's thread and no thread is
        // started.
        if (options1Items.size() != 0 && options2Items.size() != 0 && options3Items.size() != 0) {
            if (callback != null) {
                callback.onAddress(options1Items, options2Items, options3Items);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                parseDetailInfo(context);
            }
        }).start();
    }

    /**
     * Holds the lock for the whole parse, so a second parseAddress waits for full lists and
     * onDetach cannot clear them halfway. A parse that finds them cleared or already filled
     * leaves them as they are.
     */
    private static synchronized void parseDetailInfo(Context context) {
        if (options1Items == null || options1Items.size() != 0) {
            return;
        }
        List<AllAddressInfo> allAddress = Arrays.asList(JsonUtils.fromJson(
                JsonPareseAddress.readFromAsset(context, "address.json"), AllAddressInfo[].class));
        allItems.addAll(allAddress);

        for (int i = 0; i < allAddress.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> provinceAreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            // Index i in options1Items matches index i in options2Items and options3Items, which a
            // picker relies on.
            options1Items.add(allAddress.get(i).province);

            for (int j = 0; j < allAddress.get(i).cityList.size(); j++) {//遍历该省份的所有城市
                String cityName = allAddress.get(i).cityList.get(j).city;
                cityList.add(cityName);
                ArrayList<String> cityAreaList = new ArrayList<>();
                // A city with no areas gets a single "" entry, so every city still has an area
                // list at the same index. Example: province P with cities C1 (areas a, b) and C2
                // (none) gives [P], [[C1, C2]] and [[[a, b], [""]]].
                if (allAddress.get(i).cityList.get(j).areaList != null && allAddress.get(i).cityList.get(j).areaList.size() > 0) {
                    for (int z = 0; z < allAddress.get(i).cityList.get(j).areaList.size(); z++) {//遍历该城市的所有地区
                        cityAreaList.add(allAddress.get(i).cityList.get(j).areaList.get(z).area);
                    }
                } else {
                    cityAreaList.add("");
                }
                provinceAreaList.add(cityAreaList);//添加该省所有地区数据
            }
            options2Items.add(cityList);
            options3Items.add(provinceAreaList);
        }
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Resets all cached state and drops any queued result message, so a parse still waiting for
     * the lock finds options1Items null and returns.
     */
    public static synchronized void onDetach() {
        options1Items = null;
        options2Items = null;
        options3Items = null;
        allItems = null;
        callback = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
	/**
	 * Reads "data/" + fileName from assets. Any exception is printed and null is returned. The
	 * finally block closes the stream again after readBytesFromStream has already closed it.
	 */
	public static String readFromAsset(Context context, String fileName) {
		InputStream bis = null;
		String content = null;
		try {
			bis = context.getAssets().open("data/" + fileName);
			content = readStringFromStream(bis);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return content;
	}
	
    public static String readStringFromStream(InputStream is) throws IOException {
        // Decodes with the platform default charset.
        return new String(readBytesFromStream(is));
    }

    public static byte[] readBytesFromStream(InputStream is) throws IOException {
        // The buffer is sized from available() and filled by one read call, so the result holds
        // the whole asset only if both of these cover its full length.
        byte[] buffer = new byte[is.available()];
        is.read(buffer, 0, buffer.length);
        is.close();
        return buffer;
    }
}

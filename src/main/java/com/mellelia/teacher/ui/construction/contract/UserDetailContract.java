/*
 * Declares the view and callback for editing personal details, including address picking, image
 * upload success and failures given as text or a resource id.
 */
package com.mellelia.teacher.ui.construction.contract;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息设置
 */

public class UserDetailContract {

    public interface UserDetailView{
        /**
         * Cities come as one list per province entry and areas as one list per city, so the three
         * arguments are read together by position.
         */
        void onShowAddress(List<String> provinceBeanList, ArrayList<ArrayList<String>> cityList, ArrayList<ArrayList<ArrayList<String>>> areaList);
        void onAddressSucceed(String address);
        void onFaild(String msg);
        void onFaild(int resId);
        void onUploadImageSucceed();
    }
    public interface AddressCallback{
        void onAddress(List<String> provinceBeanList, ArrayList<ArrayList<String>> cityList, ArrayList<ArrayList<ArrayList<String>>> areaList);
    }
}

/*
 * Presenter bound to UserDetailContract.UserDetailView that adds nothing beyond BasePresenter.
 */
package com.mellelia.teacher.ui.construction.presenter;

import com.mellelia.teacher.ui.construction.BasePresenter;
import com.mellelia.teacher.ui.construction.contract.UserDetailContract;

public class UserdetailPresenter extends BasePresenter<UserDetailContract.UserDetailView> {

}

/*
 * Presenter bound to ChooseTypeContract.ChooseView that adds nothing beyond BasePresenter.
 */
package com.mellelia.teacher.ui.construction.presenter;

import com.mellelia.teacher.ui.construction.BasePresenter;
import com.mellelia.teacher.ui.construction.contract.ChooseTypeContract;

public class ChooseTypePresenter extends BasePresenter<ChooseTypeContract.ChooseView> {
}

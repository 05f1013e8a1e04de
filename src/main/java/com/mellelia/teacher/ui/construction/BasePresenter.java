package com.mellelia.teacher.ui.construction;

/**
 * Base of the construction presenters (ChooseTypePresenter, UserdetailPresenter): a presenter for
 * the view type V. The subclasses add nothing and no caller uses a member, so it holds none.
 */
public class BasePresenter<V> {
}

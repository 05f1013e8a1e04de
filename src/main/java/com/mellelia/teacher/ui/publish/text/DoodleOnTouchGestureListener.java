/*
 * Converts each touch from view coordinates to picture coordinates with toX and toY before
 * hit-testing or drawing, and keeps gesture state in fields between callbacks. onScrollBegin
 * decides once whether a drag moves the selected item, draws a new stroke or pans, onScroll
 * applies that choice on every move, and onScrollEnd clears it. setSelectedItem is the only place
 * that changes selection flags and notifies the listener.
 */
package com.mellelia.teacher.ui.publish.text;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import cn.forward.androids.TouchGestureDetector;
import cn.hzw.doodle.DoodlePath;
import cn.hzw.doodle.DoodlePen;
import cn.hzw.doodle.DoodleView;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodleSelectableItem;

import java.util.List;

/**
 * Touches on a correcting page. In edit mode a tap picks the item under the finger. Otherwise a
 * tap with the text or bitmap pen asks for an item there (handing on the item under the finger),
 * the brush draws strokes, a drag that starts on the selected item moves it, any other drag moves
 * the picture, and a pinch zooms the picture (or scales the selected item where allowed).
 */
public class DoodleOnTouchGestureListener extends TouchGestureDetector.OnTouchGestureListener {

    public interface ISelectionListener {
        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected);

        void onCreateSelectableItem(IDoodle doodle, IDoodleSelectableItem selectableItem, float x, float y);
    }

    private DoodleView mDoodle;
    private ISelectionListener mSelectionListener;
    /**
     * At most one item is selected; itemAt checks it first, so it wins over any items stacked
     * above it.
     */
    private IDoodleSelectableItem mSelectedItem;
    private boolean mSupportScaleItem = true;
    private DoodlePath mCurrentPath;
    /**
     * Set only in onScrollBegin, so a drag cannot switch between moving and drawing partway
     * through.
     */
    private boolean mMovingItem;
    /**
     * The previous touch in view coordinates; onScroll converts them whenever it needs
     * picture-space distances.
     */
    private float mLastX, mLastY;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener listener) {
        mDoodle = doodle;
        mSelectionListener = listener;
    }

    /**
     * Deselects and reports the old item first, then selects and reports the new one, then
     * redraws; passing the selected item again still calls onSelectedItem(true) and refresh, and
     * passing null only clears.
     */
    public void setSelectedItem(IDoodleSelectableItem item) {
        IDoodleSelectableItem old = mSelectedItem;
        mSelectedItem = item;
        if (old != null && old != item) {
            old.setSelected(false);
            if (mSelectionListener != null) mSelectionListener.onSelectedItem(mDoodle, old, false);
        }
        if (item != null) {
            item.setSelected(true);
            if (mSelectionListener != null) mSelectionListener.onSelectedItem(mDoodle, item, true);
        }
        mDoodle.refresh();
    }

    public IDoodleSelectableItem getSelectedItem() {
        return mSelectedItem;
    }

    public void setSupportScaleItem(boolean supportScaleItem) {
        mSupportScaleItem = supportScaleItem;
    }

    /** The newest selectable item at the picture point x, y, or null. */
    private IDoodleSelectableItem itemAt(float x, float y) {
        if (mSelectedItem != null && mSelectedItem.contains(x, y)) return mSelectedItem;
        List<IDoodleItem> items = mDoodle.getAllItem();
        // Searches backwards, so the last-added item wins where items overlap; items that are not
        // selectable are skipped.
        for (int i = items.size() - 1; i >= 0; i--) {
            IDoodleItem item = items.get(i);
            if (item instanceof IDoodleSelectableItem && ((IDoodleSelectableItem) item).contains(x, y)) {
                return (IDoodleSelectableItem) item;
            }
        }
        return null;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float x = mDoodle.toX(e.getX(), e.getY());
        float y = mDoodle.toY(e.getX(), e.getY());
        // Hit-tested before any branch, so edit mode and the text or bitmap pens see the same
        // item.
        IDoodleSelectableItem item = itemAt(x, y);
        if (mDoodle.isEditMode()) {
            // A tap on empty space gives null and clears the selection.
            setSelectedItem(item);
        } else if (mDoodle.getPen() == DoodlePen.TEXT || mDoodle.getPen() == DoodlePen.BITMAP) {
            // Drops the selection when the tap lands elsewhere but keeps it when the selected item
            // itself is tapped; the item under the finger, or null, then goes to the listener.
            if (mSelectedItem != null && mSelectedItem != item) setSelectedItem(null);
            if (mSelectionListener != null) mSelectionListener.onCreateSelectableItem(mDoodle, item, x, y);
        } else if (mDoodle.getPen() == DoodlePen.BRUSH) {
            // A brush tap becomes a zero-length path, leaving a dot at the tap point.
            DoodlePath dot = new DoodlePath(mDoodle, x, y);
            dot.lineTo(x, y);
            mDoodle.addItem(dot);
        }
        // Always consumes the tap, even for pens that do nothing here.
        return true;
    }

    @Override
    public void onScrollBegin(MotionEvent e) {
        float x = mDoodle.toX(e.getX(), e.getY());
        float y = mDoodle.toY(e.getX(), e.getY());
        // Kept in view coordinates so panning below can use the raw finger distance.
        mLastX = e.getX();
        mLastY = e.getY();
        // Only a drag that starts inside the selected item moves it; a drag that starts anywhere
        // else never does.
        mMovingItem = mSelectedItem != null && mSelectedItem.contains(x, y);
        // Strokes start only with the brush, outside edit mode and off the selected item; in every
        // other case mCurrentPath stays null and the drag pans the picture.
        if (!mMovingItem && !mDoodle.isEditMode() && mDoodle.getPen() == DoodlePen.BRUSH) {
            mCurrentPath = new DoodlePath(mDoodle, x, y);
            mDoodle.addItem(mCurrentPath);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float x = mDoodle.toX(e2.getX(), e2.getY());
        float y = mDoodle.toY(e2.getX(), e2.getY());
        if (mMovingItem) {
            // The previous point goes through the same conversion as the new one, so the item
            // follows the finger in picture coordinates.
            float lastX = mDoodle.toX(mLastX, mLastY);
            float lastY = mDoodle.toY(mLastX, mLastY);
            mSelectedItem.setLocation(mSelectedItem.getLocation().x + x - lastX, mSelectedItem.getLocation().y + y - lastY);
        } else if (mCurrentPath != null) {
            mCurrentPath.lineTo(x, y);
        } else {
            // Panning adds the raw screen distance to the translation: a 30 px move to the right
            // raises translationX by 30.
            mDoodle.setDoodleTranslation(mDoodle.getDoodleTranslationX() + e2.getX() - mLastX, mDoodle.getDoodleTranslationY() + e2.getY() - mLastY);
        }
        // Updated in all three cases, so each move applies only the distance since the previous
        // event.
        mLastX = e2.getX();
        mLastY = e2.getY();
        return true;
    }

    @Override
    public void onScrollEnd(MotionEvent e) {
        // Clearing both fields leaves the next drag wholly to onScrollBegin's fresh decision.
        mCurrentPath = null;
        mMovingItem = false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Scale factors multiply: two pinch steps of 1.1 and 1.2 take an item at scale 1 to 1.32.
        if (mSupportScaleItem && mSelectedItem != null) {
            mSelectedItem.setScale(mSelectedItem.getScale() * detector.getScaleFactor());
        } else {
            // Zooms the picture about the pinch's focus point, given in view coordinates.
            mDoodle.setDoodleScale(mDoodle.getDoodleScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        }
        return true;
    }
}

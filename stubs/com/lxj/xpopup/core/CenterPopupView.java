/*
 * Small replacement for XPopup's centred popup: inflates getImplLayoutId() into a content frame
 * centred in the popup. A width of -1 fills the screen width; 0 wraps the content.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public abstract class CenterPopupView extends BasePopupView {
    private View popupContentView;

    public CenterPopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    public View getPopupContentView() {
        return popupContentView;
    }

    @Override
    protected void initPopupContent() {
        popupContentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
        int width = getPopupWidth() == 0 ? LayoutParams.WRAP_CONTENT : getPopupWidth();
        LayoutParams params = new LayoutParams(width, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The content itself takes taps, so only the backdrop counts as outside.
        popupContentView.setClickable(true);
        addView(popupContentView, params);
    }
}

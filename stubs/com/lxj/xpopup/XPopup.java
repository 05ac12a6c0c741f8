/*
 * Small replacement for the XPopup library (not served): a builder that applies the popup options
 * and hands back the custom popup, which shows itself over the activity (see BasePopupView).
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {
    public static class Builder {
        private boolean dismissOnTouchOutside = true;
        private boolean dismissOnBackPressed = true;
        private boolean hasShadowBg = true;

        public Builder(Context context) {
        }

        public Builder dismissOnTouchOutside(boolean value) {
            dismissOnTouchOutside = value;
            return this;
        }

        public Builder dismissOnBackPressed(boolean value) {
            dismissOnBackPressed = value;
            return this;
        }

        /** Popups here are never dragged, so the switch has nothing to change. */
        public Builder enableDrag(boolean value) {
            return this;
        }

        /** The popup never takes focus from the page here. */
        public Builder isRequestFocus(boolean value) {
            return this;
        }

        /** No blur is drawn here; the shadow switch decides the backdrop. */
        public Builder hasBlurBg(boolean value) {
            return this;
        }

        public Builder hasShadowBg(boolean value) {
            hasShadowBg = value;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setOptions(dismissOnTouchOutside, dismissOnBackPressed, hasShadowBg);
            return popupView;
        }
    }
}

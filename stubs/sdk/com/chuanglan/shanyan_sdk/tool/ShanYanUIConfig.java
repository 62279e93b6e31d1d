/*
 * Every Builder setter ignores its arguments and build returns a config with no settings, so the
 * texts, colors, sizes and the custom view with its click listener reach no screen, unlike the
 * SDK, whose builder keeps them for the auth page it draws.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stand-in for the one-tap login SDK's auth page settings (stubs/: a sign-in service, not
 * rebuilt). There is no auth page here, so the Builder takes the settings and keeps none.
 */
public class ShanYanUIConfig {

    public static class Builder {

        public Builder setNavColor(int value) {
            return this;
        }

        public Builder setNavText(String value) {
            return this;
        }

        public Builder setNavTextColor(int value) {
            return this;
        }

        public Builder setNavTextSize(int value) {
            return this;
        }

        public Builder setNavReturnImgPath(Drawable value) {
            return this;
        }

        public Builder setNavReturnBtnWidth(int value) {
            return this;
        }

        public Builder setNavReturnBtnHeight(int value) {
            return this;
        }

        public Builder setNavReturnBtnOffsetX(int value) {
            return this;
        }

        public Builder setLogoImgPath(Drawable value) {
            return this;
        }

        public Builder setLogoWidth(int value) {
            return this;
        }

        public Builder setLogoHeight(int value) {
            return this;
        }

        public Builder setLogoOffsetY(int value) {
            return this;
        }

        public Builder setLogoHidden(boolean value) {
            return this;
        }

        public Builder setNumberColor(int value) {
            return this;
        }

        public Builder setNumFieldOffsetY(int value) {
            return this;
        }

        public Builder setNumFieldWidth(int value) {
            return this;
        }

        public Builder setNumberSize(int value) {
            return this;
        }

        public Builder setLogBtnText(String value) {
            return this;
        }

        public Builder setLogBtnTextColor(int value) {
            return this;
        }

        public Builder setLogBtnImgPath(Drawable value) {
            return this;
        }

        public Builder setLogBtnOffsetY(int value) {
            return this;
        }

        public Builder setLogBtnTextSize(int value) {
            return this;
        }

        public Builder setLogBtnHeight(int value) {
            return this;
        }

        public Builder setLogBtnWidth(int value) {
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int value) {
            return this;
        }

        public Builder setUncheckedImgPath(Drawable value) {
            return this;
        }

        public Builder setCheckedImgPath(Drawable value) {
            return this;
        }

        public Builder setSloganTextColor(int value) {
            return this;
        }

        public Builder setSloganOffsetY(int value) {
            return this;
        }

        public Builder setSloganHidden(boolean value) {
            return this;
        }

        public Builder setPrivacyState(boolean value) {
            return this;
        }

        public Builder setPrivacyText(String first, String second, String third, String fourth, String last) {
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int privacyColor) {
            return this;
        }

        public Builder addCustomView(View view, boolean finishOnClick, boolean inNavBar, View.OnClickListener listener) {
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig();
        }
    }
}

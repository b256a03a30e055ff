package com.gardedex.founderforum.login;

import com.gardedex.founderforum.callbacks.BaseView;
import com.gardedex.founderforum.callbacks.BasePresenter;

/**
 * Ties a login screen to the LoginPresenter. The outcome callbacks default to doing nothing, so a
 * screen that sends only some of the requests overrides only the ones it needs.
 */
public interface LoginContract {

    /**
     * Every login screen must implement the six methods that have no default.
     */
    interface LoginListener extends BaseView<BasePresenter> {
        void showProgress();

        void showError();

        void loadMenuItems();

        void onSuccess();

        void onRetry();

        void hideInternetBanner();

        /**
         * Each outcome callback below does nothing unless overridden, so a missed override
         * silently drops that outcome.
         */
        default void onLoginSuccess() {
        }

        default void onOtpGenerated() {
        }

        default void onMobileVerified() {
        }

        default void onForgotPasswordOtpSent() {
        }

        default void onPasswordReset() {
        }

        default void onOtpResent() {
        }
    }

    interface Presenter extends BasePresenter {
    }
}

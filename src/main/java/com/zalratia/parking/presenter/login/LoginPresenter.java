/*
 * Logs a user in and, on success, records the session state the rest of the app depends on. The
 * request carries fixed values for type and OS version. The result is parsed into LoginBean, which
 * decides the stored has-password flag and the sign id. A broadcast and a LoginEvent are then sent
 * to other screens, and the push alias is set to the channel id before the raw result goes to the
 * view. attachView must be called before login or release, because both use the view without a
 * null check.
 */
package com.zalratia.parking.presenter.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalratia.parking.base.BasePresenter;
import com.zalratia.parking.entity.LoginBean;
import com.zalratia.parking.entity.UserBean;
import com.zalratia.parking.event.LoginEvent;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.login.LoginView;
import com.tandong.sa.eventbus.EventBus;

import java.util.Set;

public class LoginPresenter extends BasePresenter<LoginPresenter, LoginView> {

    LoginView view;

    @Override
    public LoginPresenter attachView(LoginView view) {
        this.view = view;
        return this;
    }

    @Override
    public void release() {
        // Fails if attachView was never called, since view would still be null.
        view.onRelease();
    }

    public void startAnim(View view) {
        this.view.mStartAnim(view);
    }

    public void endAnim(View view) {
        this.view.mEndAnim(view);
    }

    /**
     * Login area and IP are sent empty, and the OS version is the fixed string "4.0" whatever the
     * device reports. The version code is sent as text, so 12 becomes "12".
     */
    public void login(final Context context, String mobile, String password, String versionName, final String channelId, int versionCode) {
        final UserBean requestBean = new UserBean();
        requestBean.setMobile(mobile);
        requestBean.setPassword(password);
        requestBean.setVersion_name(versionName);
        requestBean.setType(1);
        requestBean.setLogin_area("");
        requestBean.setLogin_ip("");
        requestBean.setOs_version("4.0");
        requestBean.setVersion_code(versionCode + "");
        requestBean.setChannel_id(channelId);
        RequestManager.getUserEngine().loginUser(requestBean, new CallBack() {
            @Override
            public void onSuccess(String result) {

                LoginBean loginBean = GsonUtils.jsonToRb(result, LoginBean.class).getObject();
                // The has-password flag follows only whether the response's bank password field is
                // empty; an empty or null value stores false.
                if (TextUtils.isEmpty(loginBean.getBank_Password())) {
                    SpUserUtil.setHasPwd(context, false);
                } else {
                    SpUserUtil.setHasPwd(context, true);
                }
                // The sign id stored here is what other presenters read back, for example for the
                // user info request.
                SpUserUtil.setSignId(context, loginBean.getSign_id());
                // Tells the component listening on this action to refresh. The noBean extra is set
                // to true on every login.
                Intent intent = new Intent("com.zalratia.parking.fragment.minefragment");
                intent.putExtra("noBean", true);
                context.sendBroadcast(intent);
                EventBus.getDefault().post(new LoginEvent());
                // The push alias uses the same channel id that was sent in the request. The
                // callback ignores the outcome, so the view is notified whether or not the alias
                // was set.
                JPushInterface.setAlias(context, channelId, new TagAliasCallback() {
                    @Override
                    public void gotResult(int code, String s, Set<String> set) {

                    }
                });
                view.showMessage(result);
            }

            @Override
            public void onError(String error) {
                view.showError(error);
            }

            @Override
            public void onEmpty(String empty) {
                view.onLoginEmpty();
            }
        });
    }


}

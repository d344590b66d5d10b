/*
 * Turns each change of the fragment's user-visible hint into a stored flag and a show or hide
 * hook; by default, becoming visible runs lazyLoad.
 */
package com.zalratia.parking.fragment;

import android.support.v4.app.Fragment;

/**
 * 懒加载 fragment 基类，显示与隐藏回调
 */
public abstract class LazyFragment extends Fragment {
    protected boolean visibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after super stores it, so the flag and the hook always match the
        // value just set.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            onUserVisible();
        } else {
            visibleToUser = false;
            onInvisible();
        }
    }

    protected void onUserVisible() {
        // There is no guard here, so lazyLoad runs on every change to visible, not only the first.
        lazyLoad();
    }

    protected void onInvisible() {

    }

    protected abstract void lazyLoad();
}

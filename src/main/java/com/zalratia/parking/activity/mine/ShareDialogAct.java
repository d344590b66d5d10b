/*
 * Shows a full-width share sheet pinned to the bottom of the screen and shares an invite link
 * through the Umeng social SDK. Tapping a platform row first raises the row container and plays
 * the share animation on that platform's icon. Only when the animation ends does it build a
 * ShareAction with the share text, the invite URL carrying the stored sign id, and a logo image.
 * The shared shareListener shows the outcome as a toast and closes the activity for success,
 * failure and cancellation alike. onActivityResult passes results on to UMShareAPI so the SDK can
 * report back after the platform app returns.
 */
package com.zalratia.parking.activity.mine;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.https.IParkingUrl;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareDialogAct extends BaseActivity {
    /**
     * Before each icon animation this container is raised with bringToFront, which moves it to the
     * end of its parent's child list so it draws above its siblings.
     */
    @ViewInject(R.id.share_father)
    private LinearLayout shareContainer;
    @ViewInject(R.id.im_weixinFriend)
    private ImageView weixinFriendIcon;
    @ViewInject(R.id.im_weixinCircle)
    private ImageView weixinCircleIcon;
    @ViewInject(R.id.im_qq)
    private ImageView qqIcon;

    @Override
    public void initView() {
        setContentView(R.layout.share_layout);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Display m = getWindowManager().getDefaultDisplay();
        // A factor of 1.0 keeps the full display width. Together with bottom gravity, this makes
        // the window span the screen as a sheet along its bottom edge.
        getWindow().getAttributes().width = (int) (m.getWidth() * 1.0);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @OnClick({R.id.ll_weixinFriend, R.id.ll_weixinCircle,
            R.id.ll_qq, R.id.ll_weibo, R.id.ll_cancel})
    public void OnClick(View v) {
        // The image is decoded and the URL is built on every click, including cancel. They are
        // final so the anonymous listeners below can capture them. The URL is inviteFriendUrl
        // followed by "?sign_id=" and the stored id, so an id of 42 yields "...?sign_id=42".
        final UMImage image = new UMImage(ShareDialogAct.this, BitmapFactory.decodeResource(ShareDialogAct.this.getResources(), R.mipmap.share_logo));
        final String shareUrl = IParkingUrl.inviteFriendUrl + "?sign_id=" + SpUserUtil.getSignId(ShareDialogAct.this);
        AnimationUtils animationutils = new AnimationUtils();
        // A new Animation is loaded on each click and shared between the icon that plays it and
        // the listener that waits for its end.
        Animation anim = AnimationUtils.loadAnimation(ShareDialogAct.this, R.anim.share);
        switch (v.getId()) {
            case R.id.ll_weixinFriend:
                shareContainer.bringToFront();
                weixinFriendIcon.startAnimation(anim);
                // The share is deferred to onAnimationEnd so the platform app opens only after the
                // icon animation has finished.
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        new ShareAction(ShareDialogAct.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
                                .withText(getString(R.string.share_content))
                                .withTargetUrl(shareUrl)
                                .withMedia(image).share();
                    }
                });
                break;
            case R.id.ll_weixinCircle:
                shareContainer.bringToFront();
                weixinCircleIcon.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Unlike the other two platforms, this one also sets a title, reusing the
                        // same share_content string as the text.
                        new ShareAction(ShareDialogAct.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener)
                                .withTitle(getString(R.string.share_content))
                                .withText(getString(R.string.share_content))
                                .withTargetUrl(shareUrl)
                                .withMedia(image).share();
                    }
                });
                break;
            case R.id.ll_qq:
                shareContainer.bringToFront();
                qqIcon.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Same chain as the first platform, targeting SHARE_MEDIA.QQ without a
                        // title.
                        new ShareAction(ShareDialogAct.this).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener)
                                .withText(getString(R.string.share_content))
                                .withTargetUrl(shareUrl)
                                .withMedia(image).share();
                    }
                });
                break;
            case R.id.ll_cancel:
                // Cancel closes the sheet without building any share.
                finish();
                break;
        }
    }

    /**
     * Every outcome ends with finish(), so the sheet closes once the SDK reports back, whatever
     * the result.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            MyToastUtils.showShortToast(getApplicationContext(), "分享成功");
            finish();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MyToastUtils.showShortToast(getApplicationContext(), "分享失败");
            finish();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            MyToastUtils.showShortToast(getApplicationContext(), "分享已取消");
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to UMShareAPI, which dispatches it to shareListener for platforms that
        // report back through activity results.
        UMShareAPI.get(ShareDialogAct.this).onActivityResult(requestCode, resultCode, data);
    }

}

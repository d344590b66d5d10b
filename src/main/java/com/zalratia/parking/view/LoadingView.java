/*
 * Stacks three centred children in a white FrameLayout: a progress bar with a label, an error
 * label, and an empty notice with an icon and text. show() makes the overlay visible and exactly
 * one of those children visible. Each state's extra public names only call loadComplete, loadError
 * or noContent. Tapping the error label switches back to loading before calling the retry
 * listener, so the caller reports the next outcome through those methods.
 */
package com.zalratia.parking.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Overlay laid over a screen's content: it shows loading, an error with retry, or an empty
 * notice, and is gone while the content shows. It starts in the loading state.
 */
public class LoadingView extends FrameLayout {

	private LinearLayout loadingLayout;
	private TextView errorText;
	private LinearLayout emptyLayout;
	private ImageView emptyIcon;
	private TextView emptyText;
	/**
	 * May be null; a tap on the error label then only shows loading.
	 */
	private OnRetryListener retryListener;

	public LoadingView(Context context) {
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.WHITE);
		// Clickable, so touches on the overlay are consumed here and do not reach the content
		// beneath it.
		setClickable(true);

		loadingLayout = new LinearLayout(context);
		loadingLayout.setOrientation(LinearLayout.VERTICAL);
		loadingLayout.setGravity(Gravity.CENTER);
		loadingLayout.addView(new ProgressBar(context));
		loadingLayout.addView(label("加载中..."));
		addView(loadingLayout, centered());

		errorText = label("加载失败，点击重试");
		errorText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Loading is shown before the listener runs, so a listener that calls loadError
				// straight away leaves the error showing.
				showLoading();
				if (retryListener != null) {
					retryListener.onRetry();
				}
			}
		});
		addView(errorText, centered());

		emptyLayout = new LinearLayout(context);
		emptyLayout.setOrientation(LinearLayout.VERTICAL);
		emptyLayout.setGravity(Gravity.CENTER);
		emptyIcon = new ImageView(context);
		// Hidden until setNoContentIco supplies an image.
		emptyIcon.setVisibility(GONE);
		emptyLayout.addView(emptyIcon);
		emptyText = label("暂无数据");
		emptyLayout.addView(emptyText);
		addView(emptyLayout, centered());

		// Starts in the loading state.
		showLoading();
	}

	private TextView label(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextColor(Color.parseColor("#999999"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv.setGravity(Gravity.CENTER);
		// 12 dp of padding; for example, 36 px at density 3.0.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		return tv;
	}

	private LayoutParams centered() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
	}

	private void show(View state) {
		// Makes the overlay visible again after loadComplete has hidden it.
		setVisibility(VISIBLE);
		// Compares by identity with the three stored children; any other view would hide all
		// three.
		loadingLayout.setVisibility(state == loadingLayout ? VISIBLE : GONE);
		errorText.setVisibility(state == errorText ? VISIBLE : GONE);
		emptyLayout.setVisibility(state == emptyLayout ? VISIBLE : GONE);
	}

	private void showLoading() {
		show(loadingLayout);
	}

	/** The content is shown: the overlay goes away. */
	public void loadComplete() {
		// Hides only the overlay; its children keep their visibility until the next show call
		// resets them.
		setVisibility(GONE);
	}

	public void loadSuccess() {
		loadComplete();
	}

	public void showContent() {
		loadComplete();
	}

	public void hide() {
		loadComplete();
	}

	public void hideLoading() {
		loadComplete();
	}

	/** Shows the error notice; a tap on it calls the retry listener. */
	public void loadError() {
		show(errorText);
	}

	public void loadFailed() {
		loadError();
	}

	public void showError() {
		loadError();
	}

	/** Shows the empty notice with its text and icon. */
	public void noContent() {
		show(emptyLayout);
	}

	public void loadEmpty() {
		noContent();
	}

	public void showEmpty() {
		noContent();
	}

	public void showNoContent() {
		noContent();
	}

	public void setNoContentTxt(String text) {
		emptyText.setText(text);
	}

	public void setNoContentIco(int resId) {
		emptyIcon.setImageResource(resId);
		// Once an icon is set it stays visible, since nothing in this class hides it again.
		emptyIcon.setVisibility(VISIBLE);
	}

	public void setOnRetryListener(OnRetryListener listener) {
		this.retryListener = listener;
	}

	public interface OnRetryListener {
		void onRetry();
	}
}

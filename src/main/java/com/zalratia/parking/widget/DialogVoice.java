/*
 * Shows a small dialog with a status line and a cancel label, and runs Android speech recognition
 * while it is open. build() must come before showDialog(), which shows the dialog and then starts
 * listening. The recognizer is created on first listen and destroyed on dismissal, so the next
 * show creates a fresh one. Callbacks rewrite the status text. onResults dismisses the dialog and
 * passes the first candidate on, while an empty result or an error leaves it open for a tap to
 * retry.
 */
package com.zalratia.parking.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Voice search dialog: it listens through Android's SpeechRecognizer and hands the best result
 * to its listener, then closes. After an error a tap on the status listens again.
 */
public class DialogVoice implements RecognitionListener {

	public interface VoiceClickListener {
		void onResult(String result);
	}

	private Context context;
	private Dialog dialog;
	private TextView statusText;
	private SpeechRecognizer recognizer;
	private VoiceClickListener listener;

	public DialogVoice(Context context) {
		this.context = context;
	}

	public DialogVoice build() {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		// 20 density-independent pixels converted to pixels, e.g. 40 on a screen of density 2.0.
		int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
		content.setPadding(pad, pad, pad, pad);
		statusText = new TextView(context);
		statusText.setGravity(Gravity.CENTER);
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		statusText.setTextColor(Color.parseColor("#333333"));
		statusText.setPadding(0, pad, 0, pad);
		statusText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the status starts listening again and reuses the recognizer if it still
				// exists.
				startListening();
			}
		});
		content.addView(statusText);
		TextView cancel = new TextView(context);
		cancel.setText("取消");
		cancel.setGravity(Gravity.CENTER);
		cancel.setTextColor(Color.parseColor("#17a4e6"));
		cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		content.addView(cancel);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// Runs on every dismissal, whether by cancel or by a result. Nulling the field
				// makes the next startListening create a new recognizer.
				if (recognizer != null) {
					recognizer.destroy();
					recognizer = null;
				}
			}
		});
		return this;
	}

	public void setListener(VoiceClickListener listener) {
		this.listener = listener;
	}

	public void showDialog() {
		dialog.show();
		startListening();
	}

	private void startListening() {
		if (recognizer == null) {
			recognizer = SpeechRecognizer.createSpeechRecognizer(context);
			recognizer.setRecognitionListener(this);
		}
		statusText.setText("请说出您要找的地方");
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// Recognition uses the free-form language model with the language fixed to zh-CN.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
		recognizer.startListening(intent);
	}

	@Override
	public void onResults(Bundle results) {
		// The recognizer orders candidates by confidence, so index 0 is taken as the best.
		ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		if (texts == null || texts.isEmpty()) {
			// An empty list is handled like a no-match error, so the user sees the retry prompt
			// instead of a silent close.
			onError(SpeechRecognizer.ERROR_NO_MATCH);
			return;
		}
		// Dismissing first destroys the recognizer before the listener runs.
		dialog.dismiss();
		if (listener != null) {
			listener.onResult(texts.get(0));
		}
	}

	@Override
	public void onError(int error) {
		// Every error code gets the same prompt. The recognizer is kept, so a tap on the status
		// reuses it.
		statusText.setText("没有听清，点击重试");
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
		statusText.setText("正在聆听...");
	}

	@Override
	public void onEndOfSpeech() {
		statusText.setText("正在识别...");
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onRmsChanged(float rmsdB) {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
}

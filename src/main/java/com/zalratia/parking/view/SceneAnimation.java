package com.zalratia.parking.view;

import android.widget.ImageView;

/**
 * Plays frames on an ImageView once, one every duration milliseconds, and stops on the last.
 */
public class SceneAnimation {

	private ImageView imageView;
	private int[] frames;
	private int duration;

	public SceneAnimation(ImageView imageView, int[] frames, int duration) {
		this.imageView = imageView;
		this.frames = frames;
		this.duration = duration;
		play(0);
	}

	private void play(final int frame) {
		imageView.setImageResource(frames[frame]);
		if (frame + 1 < frames.length) {
			imageView.postDelayed(new Runnable() {
				@Override
				public void run() {
					play(frame + 1);
				}
			}, duration);
		}
	}
}

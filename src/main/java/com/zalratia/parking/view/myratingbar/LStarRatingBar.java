/*
 * Builds a row of five star ImageViews and shows a whole-number rating by giving the leading stars
 * the filled drawable and the rest the empty one. It then plays a star-by-star animation:
 * setRating calls animateStar(0), and each animation helper, when it finishes, sends the next star
 * index to this view's Handler, whose handleMessage calls animateStar again until the rating's
 * last star is reached. The animation type read from XML picks scale, alpha or translation. Taps
 * on each star are forwarded to an optional ChangeListener.
 */
package com.zalratia.parking.view.myratingbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalratia.parking.R;

@SuppressLint({"Recycle", "NewApi"})
public class LStarRatingBar extends LinearLayout {

    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    // Current rating, also passed to the animation helpers as the count that tells them when to
    // stop the chain.
    private int rating;
    //动画类型
    private int animationType;
    //背景
    private Drawable emptyDrawable;
    private Drawable filledDrawable;
    private Context context;
    // Package-private and null until setChangeListener is called; each click handler checks for
    // null before forwarding.
    ChangeListener changeListener;
    // Created with the no-argument constructor, so it delivers messages on the looper of the
    // thread that builds the view; msg.what carries the index of the star to animate next.
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            animateStar(msg.what);
        }
    };

    public LStarRatingBar(Context context) {
        this(context, null);
    }

    public LStarRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Values are read by position in the LStarRatingBar styleable: 0 is the animation type, 1
        // the empty drawable, 2 the filled drawable and 3 the rating, with 0 as the default for
        // the integers; a drawable that is not set comes back as null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LStarRatingBar);
        animationType = typedArray.getInt(0, 0);
        emptyDrawable = typedArray.getDrawable(1);
        filledDrawable = typedArray.getDrawable(2);
        // The rating read here is stored but not drawn: initStars gives every star the empty
        // drawable, and no animation starts until setRating is called.
        rating = typedArray.getInt(3, 0);
        typedArray.recycle();

        // Must run after the attributes are read, since the stars take emptyDrawable and the
        // margins depend on animationType.
        initStars();
    }


    @SuppressWarnings("deprecation")
    public LStarRatingBar setRating(int rating) {
        this.rating = rating;
        switch (rating) {
            case 1:
                star1.setBackground(filledDrawable);
                star2.setBackground(emptyDrawable);
                star3.setBackground(emptyDrawable);
                star4.setBackground(emptyDrawable);
                star5.setBackground(emptyDrawable);
                break;
            case 2:
                star1.setBackground(filledDrawable);
                star2.setBackground(filledDrawable);
                star3.setBackground(emptyDrawable);
                star4.setBackground(emptyDrawable);
                star5.setBackground(emptyDrawable);
                break;
            case 3:
                star1.setBackground(filledDrawable);
                star2.setBackground(filledDrawable);
                star3.setBackground(filledDrawable);
                star4.setBackground(emptyDrawable);
                star5.setBackground(emptyDrawable);
                break;
            case 4:
                star1.setBackground(filledDrawable);
                star2.setBackground(filledDrawable);
                star3.setBackground(filledDrawable);
                star4.setBackground(filledDrawable);
                star5.setBackground(emptyDrawable);
                break;
            case 5:
                star1.setBackground(filledDrawable);
                star2.setBackground(filledDrawable);
                star3.setBackground(filledDrawable);
                star4.setBackground(filledDrawable);
                star5.setBackground(filledDrawable);
                break;
        }
        //设置完等级后遍历动画
        if (rating >= 1 && rating <= 5) {
            // Starts the chain at the first star; for rating 3 the helpers then animate stars 0, 1
            // and 2 and stop.
            animateStar(0);
        }
        return this;
    }

    //初始化下RatingBar的各个组件
    private void initStars() {
        // Clears any earlier children so the layout holds exactly these five stars.
        removeAllViews();

        star1 = new ImageView(context);
        star1.setBackground(emptyDrawable);

        star2 = new ImageView(context);
        star2.setBackground(emptyDrawable);

        star3 = new ImageView(context);
        star3.setBackground(emptyDrawable);

        star4 = new ImageView(context);
        star4.setBackground(emptyDrawable);

        star5 = new ImageView(context);
        star5.setBackground(emptyDrawable);

        // One LayoutParams object is shared by all five addView calls, so every star gets the same
        // 10-pixel margins.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        //处理scale动画
        if (animationType == 1) {
            // Type 1 (scale) widens the top and bottom margins to 30 so the stars have more
            // vertical room while they grow.
            params.bottomMargin = 30;
            params.topMargin = 30;
        }
        addView(star1,params);
        addView(star2,params);
        addView(star3,params);
        addView(star4,params);
        addView(star5,params);
        // Clicks only notify the listener and never change rating; a listener that wants the stars
        // to update has to call setRating itself.
        star1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeListener!=null){
                    changeListener.onFirstStarClick();
                }
            }
        });
        star2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeListener!=null){
                    changeListener.onSecondStarClick();
                }
            }
        });
        star3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeListener!=null){
                    changeListener.onThirdStarClick();
                }
            }
        });
        star4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeListener!=null){
                    changeListener.onFourthStarClick();
                }
            }
        });
        star5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeListener!=null){
                    changeListener.onFifthStarClick();
                }
            }
        });
    }

    //遍历各个星星动画
    final void animateStar(int which) {
        // Dispatches by animation type (1 is scale for 360 ms, 2 is alpha for 720 ms, 3 is
        // translation for 720 ms) and by star index 0 to 4; any other type or index does nothing,
        // which also ends the chain.
        switch (animationType) {
            case 1:
                switch (which) {
                    case 0:
                        ScaleAnimation.startScaleAnimation(star1, 360, 0, handler, rating);
                        break;
                    case 1:
                        ScaleAnimation.startScaleAnimation(star2, 360, 1, handler,rating);
                        break;
                    case 2:
                        ScaleAnimation.startScaleAnimation(star3, 360, 2, handler, rating);
                        break;
                    case 3:
                        ScaleAnimation.startScaleAnimation(star4, 360, 3, handler, rating);
                        break;
                    case 4:
                        ScaleAnimation.startScaleAnimation(star5, 360, 4, handler, rating);
                        break;
                }
                break;
            case 2:
                switch (which) {
                    case 0:
                        AlphaAnimation.startAlphaAnimation(star1, 720, 0, handler, rating);
                        break;
                    case 1:
                        AlphaAnimation.startAlphaAnimation(star2, 720, 1, handler,rating);
                        break;
                    case 2:
                        AlphaAnimation.startAlphaAnimation(star3, 720, 2, handler, rating);
                        break;
                    case 3:
                        AlphaAnimation.startAlphaAnimation(star4, 720, 3, handler, rating);
                        break;
                    case 4:
                        AlphaAnimation.startAlphaAnimation(star5, 720, 4, handler, rating);
                        break;
                }
                break;
            case 3:
                switch (which) {
                    case 0:
                        TranslationAnimation.startTranslationAnimation(star1, 720, 0, handler, rating);
                        break;
                    case 1:
                        TranslationAnimation.startTranslationAnimation(star2, 720, 1, handler,rating);
                        break;
                    case 2:
                        TranslationAnimation.startTranslationAnimation(star3, 720, 2, handler, rating);
                        break;
                    case 3:
                        TranslationAnimation.startTranslationAnimation(star4, 720, 3, handler, rating);
                        break;
                    case 4:
                        TranslationAnimation.startTranslationAnimation(star5, 720, 4, handler, rating);
                        break;
                }
                break;
        }
    }

    public interface ChangeListener{
       void  onFirstStarClick();
        void  onSecondStarClick();
        void  onThirdStarClick();
        void  onFourthStarClick();
        void  onFifthStarClick();
    }
    // Replaces any earlier listener; passing null stops click forwarding.
    public void  setChangeListener(ChangeListener changeListener){
          this.changeListener =changeListener;
    }
}

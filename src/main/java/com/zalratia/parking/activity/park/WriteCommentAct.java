/*
 * Collects a star rating and a written review for a parking lot and posts them to the server.
 * initData reads the parking and notes ids from the launching Intent. It then wires five pieces:
 * the publish button, the keyboard-dismissing tap on the layout, the five star callbacks that set
 * score, and a TextWatcher that rolls back insertions containing characters outside the accepted
 * set. The publish handler checks text length and score before building a CommentBean for
 * submitComment. On success, submitComment shows a dialog whose confirm button broadcasts a
 * refresh action and closes the screen.
 */
package com.zalratia.parking.activity.park;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.CommentBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.myratingbar.LStarRatingBar;
import com.zalratia.parking.widget.GlobalDialog;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WriteCommentAct extends BaseActivity {

    @ViewInject(R.id.my_ratingbar)
    LStarRatingBar ratingBar;
    @ViewInject(R.id.et_comment)
    EditText commentEdit;

    @ViewInject(R.id.ll_writecomment)
    private LinearLayout commentLayout;


    /**
     * Both ids come from the launching Intent and stay null if an extra is absent. They are copied
     * unchanged into the CommentBean.
     */
    String parkingId;
    String notesIds;
    /**
     * lastText records the text before each edit, so an emoji insertion can be undone.
     */
    String lastText;
    /**
     * Set just before the watcher restores lastText. The text change caused by that restore is
     * therefore neither recorded in beforeTextChanged nor checked again, and onTextChanged clears
     * the flag on that same change.
     */
    boolean ignore;
    /**
     * 0 means no star is chosen yet and blocks publishing; the star callbacks set it to a value
     * from 1 to 5.
     */
    float score=0;

    @Override
    public void initView() {
        setContentView(R.layout.act_writecomment);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent=getIntent();
        if(intent!=null) {
            parkingId=intent.getStringExtra("parking_id");
            notesIds=intent.getStringExtra("notes_ids");
        }
        setTitleText("点评");
        setRightButton("发表",new View.OnClickListener(){
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View v) {
                String evaluate_context=commentEdit.getText().toString().trim();
                // Length is counted after trim, in UTF-16 chars, so 9 characters padded with
                // spaces are still rejected with the "at least 10 characters" toast.
                if(evaluate_context.length()<10){
                    MyToastUtils.showShortToast(getApplicationContext(),"最少输入10个字");
                    return;
                }
                // Checked after the length rule, so a short text with no stars shows only the
                // length toast.
                if(score==0){
                    MyToastUtils.showShortToast(getApplicationContext(),"请选择您的评分");
                    return;
                }
                CommentBean commentBean=new CommentBean();
                commentBean.setEvaluate_stars(score);
                commentBean.setSign_id(SpUserUtil.getSignId(getApplicationContext()));
                commentBean.setParking_id(parkingId);
                commentBean.setEvaluate_context(evaluate_context);
                commentBean.setNotes_id(notesIds);
                commentBean.setSource("1");
                submitComment(commentBean);
            }
        });
        commentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentEdit.setCursorVisible(true);// 再次点击显示光标
            }
        });
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the surrounding layout hides the soft keyboard and the cursor; tapping
                // the field again brings the cursor back through the listener above.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                commentEdit.setCursorVisible(false);
            }
        });
        ratingBar.setChangeListener(new LStarRatingBar.ChangeListener() {
            @Override
            public void onFirstStarClick() {
                // Each star callback both redraws the bar and stores the same number, keeping
                // score in step with what the user sees.
                ratingBar.setRating(1);
                score=1;
            }

            @Override
            public void onSecondStarClick() {
                ratingBar.setRating(2);
                score=2;
            }

            @Override
            public void onThirdStarClick() {
                ratingBar.setRating(3);
                score=3;
            }

            @Override
            public void onFourthStarClick() {
                ratingBar.setRating(4);
                score=4;
            }

            @Override
            public void onFifthStarClick() {
                ratingBar.setRating(5);
                score=5;
            }
        });
        commentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Skipped during a restore, so lastText keeps the text from before the rejected
                // insertion.
                if (!ignore) {
                    lastText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!ignore) {
                    if (count >= 2) {//表情符号的字符长度最小为2
                        // Only the newly inserted span from start to start+count is examined, not
                        // the whole text.
                        CharSequence input = s.subSequence(start, start + count);
                        if (containsEmoji(input.toString())) {
                            ignore = true;
                            MyToastUtils.showShortToast(WriteCommentAct.this,"不支持输入Emoji表情符号");
                            // setText fires the watcher again while ignore is true, and
                            // onTextChanged then resets the flag, so the next real edit is checked
                            // normally. The cursor is then placed at the end of the restored text.
                            commentEdit.setText(lastText);
                            CharSequence text = commentEdit.getText();
                            commentEdit.setSelection(text.length());
                        }

                    }

                } else {
                    ignore = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void submitComment(CommentBean commentBean) {
        // An empty result does nothing and leaves the screen open; an error toasts the server's
        // message.
        RequestManager.getUserEngine().submitParkingEvaluate(commentBean, new CallBack() {
            @Override
            public void onSuccess(String string) {
                new GlobalDialog(WriteCommentAct.this).build().show().setClickListener(new GlobalDialog.DialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming the success dialog sends a broadcast with this action string
                        // before finishing the activity.
                        Intent intent=new Intent("com.zalratia.parking.activity.mine.MyCommentAct");
                        sendBroadcast(intent);
                        WriteCommentAct.this.finish();
                    }
                });

            }

            @Override
            public void onError(String string) {
                MyToastUtils.showShortToast(getApplicationContext(), string);
            }

            @Override
            public void onEmpty(String msg) {

            }
        });
    }

    /**
     * 检测是否有emoji表情
     *
     * @param source
     * @return
     */
    public static boolean containsEmoji(String source) {
        // Returns true at the first char that isValidChar rejects; an empty string returns false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isValidChar(codePoint))
                return true;
        }
        return false;
    }

    /**
     * 判断是否是有效字符
     */
    private static boolean isValidChar(char codePoint) {
        // Accepts NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD. A Java char is 16 bits, so
        // characters above 0xFFFF arrive as surrogate halves in 0xD800–0xDFFF, which fall in no
        // accepted range. For example, a char of 0xD83D makes containsEmoji return true, while 'A'
        // (0x41) passes.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }

}

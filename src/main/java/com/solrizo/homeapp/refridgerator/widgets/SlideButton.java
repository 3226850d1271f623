/*
 * An on/off slide switch whose cursor button sits inside a rail FrameLayout and is moved by
 * changing the rail's left padding. leftPadding is kept between 0 (off) and maxPadding (on), and
 * maxPadding is derived from the view's width in onSizeChanged. Dragging the cursor moves it with
 * the finger and snaps it to the nearer end on release. Clicking the rail flips the state. Both of
 * these notify the listener, while setCheck changes the state silently. The child views are looked
 * up in onFinishInflate, which the framework calls only after inflation from XML.
 */
package com.solrizo.homeapp.refridgerator.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrizo.homeapp.refridgerator.PreferencesActivity;
import com.solrizo.homeapp.refridgerator.R;

public class SlideButton extends FrameLayout {
    private Button cursorButton;
    private TextView leftText, rightText;
    private FrameLayout railLayout;
    private OnSlideButtonListener slideListener;
    private boolean isChecked;
    /**
     * Raw screen X of the last touch event, used to turn each MOVE into a delta.
     */
    private int downX;
    /**
     * maxPadding is the rail padding for the on position. leftPadding is the current padding and
     * stays within 0..maxPadding.
     */
    private int maxPadding, leftPadding;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // While PreferencesActivity.inpref is set, both labels turn white at alpha 204, which is
        // 80% opacity, on every layout pass.
        if (PreferencesActivity.inpref) {
            leftText.setTextColor(Color.argb(204, 255, 255, 255));
            rightText.setTextColor(Color.argb(204, 255, 255, 255));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Splits the width in half: with w = 200, the left label is 100 px wide, the cursor is 102
        // px and maxPadding is 98.
        int width = w >> 1;
        leftText.setLayoutParams(new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT));
        rightText.setLayoutParams(new RelativeLayout.LayoutParams(w, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The right label spans the full width, and its left padding pushes its text into the
        // right half.
        rightText.setPadding(width, 0, 0, 0);
        cursorButton.setLayoutParams(new FrameLayout.LayoutParams(width + 2, LayoutParams.MATCH_PARENT));
        maxPadding = width - 2;
        // Reapplies the position for the current state, because maxPadding was 0 before the first
        // size change.
        if (isChecked) {
            leftPadding = maxPadding;
        } else {
            leftPadding = 0;
        }
        railLayout.setPadding(leftPadding, 0, 0, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftText = (TextView) findViewById(R.id.slide_left_text);
        rightText = (TextView) findViewById(R.id.slide_right_text);
        railLayout = (FrameLayout) findViewById(R.id.slide_frame_rail);
        // Rail clicks jump straight to either end and report the cursor button as the view.
        railLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the rail toggles the state
                if (isChecked) {
                    isChecked = false;
                    leftPadding = 0;

                } else {
                    isChecked = true;
                    leftPadding = maxPadding;
                }
                railLayout.setPadding(leftPadding, 0, 0, 0);

                if (slideListener != null)
                    slideListener.onSlide(cursorButton, isChecked);
            }
        });
        cursorButton = (Button) findViewById(R.id.slide_button_cusor);
        cursorButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are used because the button moves under the finger, while
                    // the screen position stays stable.
                    downX = (int) event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int distanceX = (int) event.getRawX() - downX;
                    downX = (int) event.getRawX();
                    // Adds only the movement since the previous event, then clamps the result into
                    // 0..maxPadding.
                    leftPadding += distanceX;

                    if (leftPadding > maxPadding) {
                        leftPadding = maxPadding;
                    } else if (leftPadding < 0) {
                        leftPadding = 0;
                    }
                    railLayout.setPadding(leftPadding, 0, 0, 0);
                    break;
                case MotionEvent.ACTION_UP:
                    // Snaps to the nearer end: with maxPadding 98 the midpoint is 49, so a release
                    // at 60 turns the switch on and sets the padding to 98.
                    int maxPaddingHalf = maxPadding >> 1;
                    if (leftPadding > maxPaddingHalf) {
                        isChecked = true;
                        leftPadding = maxPadding;
                    } else {
                        isChecked = false;
                        leftPadding = 0;
                    }
                    railLayout.setPadding(leftPadding, 0, 0, 0);
                    railLayout.invalidate();

                    if (slideListener != null)
                        slideListener.onSlide(v, isChecked);
                    downX = 0;
                    break;

                default:
                    break;
                }
                // Returning false leaves the button's own touch handling, such as its pressed
                // state, running.
                return false;
            }
        });
    }

    /**
     * The fields are reset after createLayout; the child views are found later, in
     * onFinishInflate.
     */
    public SlideButton(Context context) {
        super(context);
        createLayout(context);
        isChecked = false;
        downX = 0;
        maxPadding = 0;
        leftPadding = 0;
    }

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        createLayout(context);
        isChecked = false;
        downX = 0;
        maxPadding = 0;
        leftPadding = 0;
    }

    public SlideButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createLayout(context);
        isChecked = false;
        downX = 0;
        maxPadding = 0;
        leftPadding = 0;
    }

    private void createLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The slidebutton layout is inflated with no parent and added with full width and
        // wrap-content height.
        View v = inflater.inflate(R.layout.slidebutton, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(v, params);
        slideListener = null;
    }

    public void setOnSlideListener(OnSlideButtonListener listener) {
        slideListener = listener;
    }

    /**
     * Does nothing until onFinishInflate has found the cursor.
     */
    public void setCusorBackground(int resId) {
        if (cursorButton != null) {
            cursorButton.setBackgroundResource(resId);
        }
    }

    /**
     * Off text goes in the left label and on text in the right label; either label is skipped
     * while it is still null.
     */
    public void setSlideText(CharSequence offText, CharSequence onText) {
        if (leftText != null) {
            leftText.setText(offText);
        }
        if (rightText != null) {
            rightText.setText(onText);
        }
    }

    public void setSlideText(int resIdOff, int resIdOn) {
        if (leftText != null) {
            leftText.setText(resIdOff);
        }
        if (rightText != null) {
            rightText.setText(resIdOn);
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Moves the cursor without calling the listener, and does nothing if the state is unchanged.
     */
    public void setCheck(boolean bCheck) {
        if (isChecked != bCheck) {
            isChecked = bCheck;
            if (isChecked) {
                leftPadding = maxPadding;
            } else {
                leftPadding = 0;
            }
            railLayout.setPadding(leftPadding, 0, 0, 0);
        }
    }
}

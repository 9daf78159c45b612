/*
 * Stand-in for com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText (not served by any
 * registry here): a password field with an eye icon at its end; touching the icon shows or hides
 * the password. The app otherwise uses it as a plain EditText.
 */
package com.scottyab.showhidepasswordedittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class ShowHidePasswordEditText extends AppCompatEditText {

    private boolean passwordVisible = false;

    public ShowHidePasswordEditText(Context context) {
        super(context);
        init();
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        showPassword(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable toggle = getCompoundDrawables()[2];
        if (toggle != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - toggle.getBounds().width()) {
            showPassword(!passwordVisible);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** Switches only the transformation, so the typeface the app set stays. */
    private void showPassword(boolean visible) {
        passwordVisible = visible;
        int selection = getSelectionEnd();
        setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        if (selection >= 0 && getText() != null && selection <= getText().length()) {
            setSelection(selection);
        }
        setCompoundDrawablesWithIntrinsicBounds(0, 0,
                visible ? android.R.drawable.ic_menu_close_clear_cancel : android.R.drawable.ic_menu_view, 0);
    }
}

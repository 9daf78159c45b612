/*
 * Stand-in for ezy.ui.view.NumberStepper (a number stepper view library that no reachable registry
 * serves). Written from the app's callers: a "-" button, the value (typed in or stepped) and a "+"
 * button; init(step, min, max, value), setValue with or without notifying, and a listener told of
 * every change of the value.
 */
package ezy.ui.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class NumberStepper extends LinearLayout {

    public interface OnValueChangedListener {
        void onValueChanged(NumberStepper view, int value);
    }

    private final Button minusButton;
    private final EditText valueText;
    private final Button plusButton;
    private int step = 1;
    private int min = 0;
    private int max = Integer.MAX_VALUE;
    private int value = 0;
    private OnValueChangedListener listener;

    public NumberStepper(Context context) {
        this(context, null);
    }

    public NumberStepper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberStepper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        minusButton = new Button(context);
        minusButton.setText("-");
        valueText = new EditText(context);
        valueText.setInputType(InputType.TYPE_CLASS_NUMBER);
        valueText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        valueText.setGravity(Gravity.CENTER);
        valueText.setMinEms(2);
        plusButton = new Button(context);
        plusButton.setText("+");
        addView(minusButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(valueText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(plusButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setValue(value - step, true);
            }
        });
        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setValue(value + step, true);
            }
        });
        // A typed value is taken when the keyboard's done key is pressed or the field loses focus.
        valueText.setOnEditorActionListener((textView, actionId, event) -> {
            takeTypedValue();
            return false;
        });
        valueText.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                takeTypedValue();
            }
        });
        showValue();
    }

    /** Sets the step of the +/- buttons, the bounds and the value, without notifying. */
    public void init(int step, int min, int max, int value) {
        this.step = step;
        this.min = min;
        this.max = max;
        setValue(value, false);
    }

    public void setValue(int value) {
        setValue(value, true);
    }

    /** Keeps the value within min and max; the listener hears of it only if it changed. */
    public void setValue(int value, boolean notify) {
        int newValue = Math.max(min, Math.min(max, value));
        boolean changed = newValue != this.value;
        this.value = newValue;
        showValue();
        if (changed && notify && listener != null) {
            listener.onValueChanged(this, newValue);
        }
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        minusButton.setEnabled(enabled);
        valueText.setEnabled(enabled);
        plusButton.setEnabled(enabled);
    }

    private void takeTypedValue() {
        String typed = valueText.getText().toString().trim();
        try {
            setValue(Integer.parseInt(typed), true);
        } catch (NumberFormatException e) {
            showValue();
        }
    }

    private void showValue() {
        String text = String.valueOf(value);
        if (!text.contentEquals(valueText.getText())) {
            valueText.setText(text);
        }
        minusButton.setEnabled(isEnabled() && value > min);
        plusButton.setEnabled(isEnabled() && value < max);
    }
}

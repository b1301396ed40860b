// Replacement for SubmitButtonView's SubmitButton: a button that is busy from a click until reset().
package com.unstoppable.submitbuttonview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SubmitButton extends Button {

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        if (!isEnabled()) {
            return false;
        }
        setEnabled(false);
        return super.performClick();
    }

    public void reset() {
        setEnabled(true);
    }
}

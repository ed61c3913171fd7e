/*
 * Four-digit PIN entry. A hidden-cursor EditText receives each keystroke; its text is moved into
 * passwordBuffer and the field is cleared, while four digit/dot slot pairs show progress. Each
 * digit shows briefly, then is swapped for a filled dot after 200 ms. A delete key press removes
 * the last digit and restores its slot. The listener hears when the fourth digit arrives and each
 * deletion.
 */
package com.taltalia.myeditor.app.youngermode;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;

public class ItemPasswordLayout extends RelativeLayout {

    private EditText editText;
    /**
     * Digits entered so far; its length is the number of filled slots, held to at most four by the
     * input check.
     */
    private StringBuffer passwordBuffer = new StringBuffer();
    /**
     * Text copy of passwordBuffer, null until the first input or clearText.
     */
    private String password;
    private InputCompleteListener listener;
    /**
     * Set to the buffer length after each input or deletion; deleteLastDigit uses it as the
     * removal index and treats 0 specially.
     */
    private int count = 4;
    private ImageView[] dotImages = new ImageView[4];
    private TextView[] digitViews = new TextView[4];

    public ItemPasswordLayout(Context context) {
        this(context, null);
    }

    public ItemPasswordLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemPasswordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.viva_younger_password_layout, this);
        editText = findViewById(R.id.item_edittext);
        digitViews[0] = findViewById(R.id.item_password_tv1);
        digitViews[1] = findViewById(R.id.item_password_tv2);
        digitViews[2] = findViewById(R.id.item_password_tv3);
        digitViews[3] = findViewById(R.id.item_password_tv4);
        dotImages[0] = findViewById(R.id.item_password_iv1);
        dotImages[1] = findViewById(R.id.item_password_iv2);
        dotImages[2] = findViewById(R.id.item_password_iv3);
        dotImages[3] = findViewById(R.id.item_password_iv4);
        editText.setCursorVisible(false);
        setListener();
    }

    /**
     * Resets all four slots to an empty visible digit and an empty dot, then empties the field and
     * buffer. count keeps its old value, but deleteLastDigit's length check stops any removal from
     * the empty buffer.
     */
    public void clearText(){
        for (int i = 0; i < 4; i++) {
            digitViews[i].setText("");
            digitViews[i].setVisibility(View.VISIBLE);
            dotImages[i].setImageResource(R.drawable.app_bg_no_password);
        }
        // This setText fires afterTextChanged with empty text, which returns at once.
        editText.setText("");
        password = "";
        passwordBuffer = new StringBuffer();
    }

    private void setListener() {
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //清空输入框时会再次回调，忽略空文本
                if (s.toString().equals("")) {
                    return;
                }
                // Once four or more characters are held, new input is discarded by clearing the
                // field.
                if (passwordBuffer.length() > 3){
                    editText.setText("");
                    return;
                }
                passwordBuffer.append(s);
                // Clearing fires afterTextChanged again with empty text, which the first check
                // ignores; the field then holds only the next keystroke.
                editText.setText("");
                Log.e("TAG", "afterTextChanged: stringBuffer length is " + passwordBuffer.length());
                count = passwordBuffer.length();
                password = passwordBuffer.toString();
                // Fires when the buffer reaches exactly four, before the slots are redrawn.
                if (listener != null && passwordBuffer.length() == 4) {
                    listener.onPasswordComplete();
                }
                // Every held char is written into its slot, then after 200 ms, if still held, its
                // digit is hidden and its dot shown filled.
                for (int i = 0; i < passwordBuffer.length(); i++) {
                    final int index = i;
                    digitViews[i].setText("" + passwordBuffer.charAt(i));
                    // getHandler() needs the view to be attached to a window.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skips slots deleted during the 200 ms: typing a third digit then
                            // deleting leaves length 2, so the runnable for index 2 returns and
                            // that slot stays visible and empty.
                            if (index >= passwordBuffer.length()) {
                                return;
                            }
                            digitViews[index].setVisibility(View.GONE);
                            dotImages[index].setImageResource(R.drawable.app_bg_has_password);
                        }
                    }, 200);
                }
            }
        });

        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN removes one digit per press; keys other than delete
                // return false for default handling.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    deleteLastDigit();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Returns true only when count is 0: it then sets count to 4 and removes nothing. Otherwise,
     * with digits held, it deletes the character at count-1, clears that slot and notifies the
     * listener. Example: buffer "123", count 3 → delete(2,3) leaves "12", count 2, slot 2 reset.
     */
    public boolean deleteLastDigit() {
        if (count == 0){
            count = 4;
            return true;
        } else if (passwordBuffer.length() > 0) {
            passwordBuffer.delete(count-1, count);
            count--;
            Log.e("TAG", "afterTextChanged: stringBuffer length is " + passwordBuffer.length());
            password = passwordBuffer.toString();
            // The buffer's new length equals the index of the slot just vacated.
            dotImages[passwordBuffer.length()].setImageResource(R.drawable.app_bg_no_password);
            digitViews[passwordBuffer.length()].setText("");
            digitViews[passwordBuffer.length()].setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.delete();
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The text passes through afterTextChanged like typed input and is appended to the buffer.
     */
    public void setContent(String string) {
        editText.setText(string);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Null before any input or clearText.
     */
    public String getStrPassword() {
        return password;
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * onPasswordComplete fires when the fourth digit is entered; delete fires after each digit
     * removed.
     */
    public interface InputCompleteListener {
        void onPasswordComplete();
        void delete();
    }
}

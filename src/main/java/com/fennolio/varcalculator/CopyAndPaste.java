/*
 * Shows a dialog that copies the current expression or result to the system clipboard and pastes
 * clipboard text back into the calculator. The mode depends on MainActivity.isFx and
 * RecyclerViewAdapter.isLabel: when isFx is false and isLabel is true, pasted text is an
 * expression, and otherwise it must parse as a number. set() fills the fields from MainActivity
 * state and the clipboard, using the views that onCreate looks up. A paste updates the math view,
 * restores the expression through KeyLayoutClass and then calls equal().
 */
package com.fennolio.varcalculator;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CopyAndPaste extends Dialog implements View.OnClickListener {


    private EditText copy,copy_e,paste;
    private Button btn_copy,btn_copy_e,btn_paste;
    /**
     * Written by isNumeric(String), which runs on text changes in the paste field, and read later
     * when the paste button is pressed.
     */
    private boolean isNumeric;

    private MainActivity mainActivity;
    private ClipboardManager manager;
    private ClipData clipData;
    private ClipData.Item item;
    LinearLayout answer;
    CopyAndPaste(MainActivity mainActivity) {
        super(mainActivity);
        this.mainActivity = mainActivity;
        manager = (ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.copy_layout);
        btn_copy_e = findViewById(R.id.btn_copy_e);
        btn_copy_e.setOnClickListener(this);
        btn_copy = findViewById(R.id.btn_copy);
        btn_copy.setOnClickListener(this);
        btn_paste = findViewById(R.id.btn_paste);
        btn_paste.setOnClickListener(this);
        copy = findViewById(R.id.edit_copy);
        copy_e = findViewById(R.id.edit_copy_e);
        paste = findViewById(R.id.edit_paste);
        answer = findViewById(R.id.id_copy);
        paste.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Text turns black when it can be pasted, that is, any text in label mode or text
                // that parses as a number. Because && binds tighter than ||, label mode skips
                // isNumeric, which leaves the stored flag and value unchanged.
                if(!MainActivity.isFx && RecyclerViewAdapter.isLabel || isNumeric(s.toString())) {
                    paste.setTextColor(Color.BLACK);
                }else {
                    paste.setTextColor(Color.RED);
                }
            }
        });
        setPosition();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_copy_e:
                clipData = ClipData.newPlainText("", copy_e.getText());
                manager.setPrimaryClip(clipData);
                break;
            case R.id.btn_copy:
                clipData = ClipData.newPlainText("", copy.getText());
                manager.setPrimaryClip(clipData);
                break;
            case R.id.btn_paste:
                if(!MainActivity.isFx && RecyclerViewAdapter.isLabel)
                {
                    // Label mode passes the text through VariablesMonitor.restoreExp before
                    // restoring it and evaluating.
                    String e = paste.getText().toString();
                    mainActivity.setMathView(e, KeyLayoutClass.LABEl);
                    KeyLayoutClass.restoreExp(VariablesMonitor.restoreExp(e));
                    mainActivity.keyLayoutClass.equal();
                }else {
                    // Uses the flag and value from the last text change; for non-numeric text the
                    // method returns before cancel(), so the dialog stays open.
                    if(isNumeric) {
                        mainActivity.setMathView(paste.getText().toString(), "");
                        KeyLayoutClass.restoreExp(value);
                        mainActivity.keyLayoutClass.equal();
                    }else return;
                }
                break;
        }
        cancel();
    }

    void set() {
        // An exception is logged and ends the method, so the copy fields set earlier keep their
        // new text, while the paste field keeps its old text.
        try {
            if(!MainActivity.isFx && RecyclerViewAdapter.isLabel) {
                btn_copy_e.setText("COPY");
                btn_paste.setText("PASTE");
                answer.setVisibility(View.GONE);
            } else {
                btn_copy_e.setText("COPY EXPRESSION");
                btn_paste.setText("PASTE VALUE");
                // In fx mode the copied result is BaseActivity.fx; otherwise it is the value of
                // the current data entry.
                if (MainActivity.isFx) {
                    copy.setText(mainActivity.format(BaseActivity.fx));
                } else copy.setText(mainActivity.format(BaseActivity.data().getValue()));
                answer.setVisibility(View.VISIBLE);
            }
            copy_e.setText(mainActivity.mathView.getText());
            // getPrimaryClip can return null when the clipboard is empty, and that case lands in
            // the catch below.
            clipData = manager.getPrimaryClip();
            item = clipData.getItemAt(0);
            paste.setText(item.getText().toString());
        } catch (Exception e) {
            Log.d("Exception",e.toString());
        }
    }

    private void setPosition() {
        Window window = getWindow();
        if(window != null) {
            WindowManager.LayoutParams param = window.getAttributes();
            // Places the dialog at the top centre, pushed down by the ad height plus the toolbar
            // height, and turns off the dimming behind it.
            int y = (int) mainActivity.getResources().getDimension(R.dimen.ad_height) + (int) mainActivity.getResources().getDimension(R.dimen.toolbar_height);
            param.y = y;
            param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            window.setAttributes(param);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }


    private double value;
    private boolean isNumeric(String s)
    {
        try {
            // Spaces are stripped first, so "1 234" parses as 1234.0; when parsing fails, value
            // keeps its previous number.
            s = s.replace(" ","");
            value = Double.parseDouble(s);
            isNumeric = true;
        } catch (Exception e) {
            isNumeric = false;
        }
        return isNumeric;
    }

}

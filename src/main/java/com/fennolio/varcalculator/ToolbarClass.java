/*
 * Drives the four action buttons of the edit toolbar inside actionLayout2 on MainActivity.
 * startToolbar has to run first: it hides the layout and registers this class as the listener of
 * each button. Each of btnAdd, btnClone and btnDelete opens an AddNew dialog in its own mode and
 * hides the other two, which stay hidden until resetVisibility is called. runEdit switches btnAdd
 * between adding and editing, and onClick reads that flag to choose the dialog mode. btnBack hands
 * control back to MainActivity.clearEditMode.
 */
package com.fennolio.varcalculator;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Edit-mode toolbar. Each button opens an AddNew dialog in the matching mode and hides the other
 * action buttons until resetVisibility is called.
 */
class ToolbarClass implements View.OnClickListener {
    /**
     * Mode codes passed as the second argument of AddNew; each one matches a different button.
     */
    private final static int EDIT_ITEMS = 0;
    private final static int ADD_ITEMS = 1;
    private final static int COPY_ITEMS = 2;
    private final static int REMOVE_ITEMS = 3;
    RelativeLayout actionLayout2;
    private Button btnBack, btnAdd, btnDelete, btnClone;
    private MainActivity mainActivity;
    /**
     * True while btnAdd shows the pencil icon and opens the edit mode instead of the add mode.
     */
    boolean runEdit;
    static String log;
    ToolbarClass(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        btnBack = mainActivity.findViewById(R.id.btnBack);
        btnAdd = mainActivity.findViewById(R.id.btnAdd);
        btnDelete = mainActivity.findViewById(R.id.btnDelete);
        btnClone = mainActivity.findViewById(R.id.btnClone);
        actionLayout2 = mainActivity.findViewById(R.id.actionLayout2);
    }

    void startToolbar(){
        actionLayout2.setVisibility(View.GONE);
        btnAdd.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnClone.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
    }
    /**
     * True hides the toolbar with GONE, so it takes up no space; false shows it again.
     */
    void hideToolbar(boolean status){
        if(status)
            actionLayout2.setVisibility(View.GONE);
        else
            actionLayout2.setVisibility(View.VISIBLE);
    }
    /**
     * Makes visible the three buttons that onClick may have hidden; btnBack is never hidden.
     */
    void resetVisibility() {
        btnClone.setVisibility(View.VISIBLE);
        btnDelete.setVisibility(View.VISIBLE);
        btnAdd.setVisibility(View.VISIBLE);
    }
    void runEdit(boolean start) {
        // Below Jelly Bean neither the icon nor the flag changes, so runEdit stays false and
        // btnAdd always opens the add mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if(!start) {
                // Leaving edit mode only resets the icon if edit mode was active; a repeated call
                // with false does nothing.
                if (runEdit) {
                    btnAdd.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.add));
                    runEdit = false;
                }
            }else{
                btnAdd.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.pencil));
                runEdit = true;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack: {
                mainActivity.clearEditMode();
                break;
            }
            case R.id.btnAdd: {
                final AddNew addNew;
                // The same button opens either mode, depending on the flag that runEdit last set.
                if (!runEdit) {
                    addNew = new AddNew(mainActivity, ADD_ITEMS, mainActivity.getAssets(),false);
                } else {
                    addNew = new AddNew(mainActivity, EDIT_ITEMS, mainActivity.getAssets(),false);
                }
                if (addNew.isShowing()) {
                    addNew.cancel();
                    addNew.show();
                } else {
                    addNew.show();
                }
                // The pressed button stays visible and the other two are hidden with INVISIBLE, so
                // the layout keeps its spacing.
                btnClone.setVisibility(View.INVISIBLE);
                btnDelete.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.btnClone: {
                final AddNew addNew = new AddNew(mainActivity, COPY_ITEMS, mainActivity.getAssets(),false);
                if (addNew.isShowing()) {
                    addNew.cancel();
                    addNew.show();
                } else {
                    addNew.show();
                }
                btnAdd.setVisibility(View.INVISIBLE);
                btnDelete.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.btnDelete: {
                final AddNew addNew = new AddNew(mainActivity, REMOVE_ITEMS, mainActivity.getAssets(),false);
                if (addNew.isShowing()) {
                    addNew.cancel();
                    addNew.show();
                } else {
                    addNew.show();
                }
                btnAdd.setVisibility(View.INVISIBLE);
                btnClone.setVisibility(View.INVISIBLE);
                break;
            }
            default:
                break;
        }
    }
}

/*
 * Shows one page of the shared BaseActivity.dataList in a RecyclerView. Each adapter position is
 * offset by the page start index that AdapterCache stores under this adapter's TAG. The item at
 * that list index picks one of four layouts by its flags (edit mode, data, space, root), or an
 * empty layout. getItemViewType loads the item into the adapter's currentData field, and
 * onBindViewHolder calls it again just before handing that item to the holder, so the two steps
 * must stay together. Holders size their layouts in DisplaySizes units. Under MainActivity's
 * static action-mode flag they show numbered, checkable, draggable cells; otherwise a tap opens
 * the cell for editing, where a TextWatcher writes typed label text back into the item and mirrors
 * it to MainActivity's math view.
 */
package com.fennolio.varcalculator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on when creating and binding
     * holders; a 0 from getItemViewType falls to the empty layout.
     */
    private final int DATA_TYPE = 2, SPACE_TYPE = 3, ROOT_TYPE = 1, EDIT_TYPE = 4;
    @SuppressLint("StaticFieldLeak")
    static boolean isLabel;
    /**
     * Key for AdapterCache.getIndex, built from this adapter's toString, so each adapter instance
     * looks up its own page offset.
     */
    private final String TAG;
    /**
     * Item most recently loaded by getItemViewType; onBindViewHolder reads it right after calling
     * that method.
     */
    private Data currentData;
    private OnStartDragListener mDragStartListener;
    @SuppressLint("StaticFieldLeak")
    MainActivity mainActivity;
    InputMethodManager methodManager;
    /**
     * Adapter position of the last clicked cell, shared by all holders; it is rebound with
     * notifyItemChanged when edit mode is left, so the old edit cell redraws as a normal cell.
     */
    static int lastPosition;
    /**
     * EditText of the most recently bound edit-mode holder; each setEditTextContent call replaces
     * it.
     */
    EditText mEditText0;

    RecyclerViewAdapter(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        this.TAG = String.valueOf(this);
        // Drag starts go to MainActivity, which must therefore implement OnStartDragListener.
        this.mDragStartListener = mainActivity;
        methodManager = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    String getTAG() {
        return TAG;
    }

    @Override
    public int getItemViewType(int position) {
        // Converts the page-relative position to a list index; for example, a page offset of 12
        // and position 3 give list item 15.
        int dataListPosition = AdapterCache.getIndex(TAG) + position;
        int viewType = DATA_TYPE;
        // The item count is the fixed page size, so positions can run past the list end. Those
        // positions are logged and reported as DATA_TYPE, and currentData is left unchanged.
        if (dataListPosition >= BaseActivity.dataList.size()) {
            Log.d("error", "INDEX " + AdapterCache.getIndex(TAG) + "position " + position + "/" + BaseActivity.dataList.size());
        } else {
            // onBindViewHolder calls this for its own position and passes this field to the
            // holder.
            currentData = BaseActivity.dataList.get(dataListPosition);
            // Stores the absolute list index in the item itself.
            currentData.setPosition(dataListPosition);
            // Flags are tested in priority order: edit mode over data, data over space, space over
            // root. An item with none of them set gets 0.
            viewType = currentData.isEditTextMode() ? EDIT_TYPE : currentData.isData() ? DATA_TYPE : currentData.isSpace() ? SPACE_TYPE : currentData.isRoot() ? ROOT_TYPE : 0;
        }
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case ROOT_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.root_view, parent, false);
                break;
            case DATA_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_view, parent, false);
                break;
            case SPACE_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.space_view, parent, false);
                break;
            case EDIT_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_layout, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
        }
        // The holder keeps the type it was created with, and onBindViewHolder switches on that
        // type.
        return new RecyclerViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // This must run before the set*Content calls, because they all read the holder's
        // currentData and holderPosition. getItemViewType loads this position's item first, since
        // RecyclerView may have asked it for another position last.
        getItemViewType(position);
        holder.updatePosition(currentData, position);
        // Dispatches on the holder's creation type. Each set*Content method checks for its own
        // view and falls back to switchContent when the view is absent.
        switch (holder.getViewType()) {
            case ROOT_TYPE:
                holder.setRootContent();
                break;
            case DATA_TYPE:
                holder.setTextContent();
                break;
            case SPACE_TYPE:
                holder.setSpaceContent();
                break;
            case EDIT_TYPE:
                holder.setEditTextContent();
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Count is the page size, not the number of items remaining in dataList.
        return DisplaySizes.getPageSize();
    }

    /**
     * Binds one cell. It keeps the item and page position given by updatePosition, and it also
     * serves as the click listener for normal-mode taps and checkbox taps.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Values of Data.getChoice that decide how a data cell labels itself and what its clicks
         * do.
         */
        private static final int LABEL = 1, EXPRESSION = 2, MONITOR = 3;
        /**
         * Unit cell size read once at construction; each item spans getHeight() by getWidth() of
         * these units.
         */
        private final int uHeight, uWidth;
        private int viewType, holderPosition;
        private Data currentData;
        private View itemView;
        /**
         * Makes the TextWatcher skip one change. setViews sets it before the rebind whose setText
         * would otherwise be written back.
         */
        private boolean firstChange = true;
        EditTextListener editTextListener;

        RecyclerViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            uHeight = DisplaySizes.getHeight();
            uWidth = DisplaySizes.getWidth();
            this.itemView = itemView;
            this.viewType = viewType;
            editTextListener = new EditTextListener();
        }

        void setSpaceContent() {
            LinearLayout spaceLayout = itemView.findViewById(R.id.spaceLayout);
            // A missing space layout means this holder was inflated for another type, so the
            // content method is chosen from the item's flags instead.
            if (spaceLayout == null)
                switchContent();
            else {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) spaceLayout.getLayoutParams();
                params.height = uHeight;
                params.width = uWidth;
                spaceLayout.setLayoutParams(params);
            }
        }

        void setRootContent() {
            LinearLayout empty = itemView.findViewById(R.id.empty);
            if (empty == null) {
                switchContent();
            } else {
                // A touch on the root cell's empty area leaves edit-text mode and rebinds the last
                // clicked cell. The touch is always consumed.
                empty.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (MainActivity.isInEditTextMode) {
                            mainActivity.exitEditTextMode();
                            notifyItemChanged(lastPosition);
                        }
                        return true;
                    }
                });
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) empty.getLayoutParams();
                params.height = uHeight;
                params.width = uWidth;
                empty.setLayoutParams(params);
                TextView textRoot = itemView.findViewById(R.id.textRoot);
                if (MainActivity.isInActionMode) {
                    textRoot.setVisibility(View.VISIBLE);
                    // Numbers are 1-based within the page: holderPosition 0 shows "1".
                    textRoot.setText(String.valueOf(holderPosition + 1));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) itemView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    itemView.findViewById(R.id.textRoot).setVisibility(View.GONE);
                    itemView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        void setTextContent() {
            final LinearLayout dataLayout = itemView.findViewById(R.id.dataLayout);
            final RelativeLayout background = itemView.findViewById(R.id.backgroundL);
            if (background == null) {
                switchContent();
            } else {
                background.setBackgroundColor(currentData.getTxBackground());
                final TextView mTextId = itemView.findViewById(R.id.textView);
                mTextId.setTextColor(currentData.getTxColor());
                mTextId.setTypeface(FontCache.getTypeface(mainActivity, currentData.getTxFont()));
                final TextView mTextData = itemView.findViewById(R.id.mTextData);
                mTextData.setText(currentData.getField());
                mTextData.setTextSize(currentData.getTxSize());
                mTextData.setTypeface(FontCache.getTypeface(mainActivity, currentData.getTxFont()));
                mTextData.setTextColor(currentData.getTxColor());
                // The listener reads the holder's currentData when pressed, so it uses the item
                // bound most recently.
                mTextData.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press on an EXPRESSION shows its formatted value. Other
                        // kinds show the field text.
                        if (currentData.getChoice() == EXPRESSION) {
                            Toast.makeText(mainActivity, mainActivity.format(currentData.getValue()), Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(mainActivity, currentData.getField(), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });


                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) dataLayout.getLayoutParams();
                // For example, an item height of 2 with a unit height of 150 px gives 300 px.
                params.height = uHeight * currentData.getHeight();
                params.width = uWidth * currentData.getWidth();
                dataLayout.setLayoutParams(params);

                int choice = currentData.getChoice();
                CheckBox checkBox = itemView.findViewById(R.id.checkBox);
                // Action mode shows numbers and checkboxes, and a tap starts a drag. Otherwise a
                // tap goes to onClick, which opens the item.
                if (MainActivity.isInActionMode) {
                    mTextId.setVisibility(View.VISIBLE);
                    // Holders are reused, so the normal-mode click listener from an earlier bind
                    // is removed.
                    background.setOnClickListener(null);
                    switch (choice) {
                        case LABEL:
                            mTextId.setText(String.valueOf(holderPosition + 1));
                            mTextData.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                            break;
                        case EXPRESSION:
                            // For example, the third cell with id "x" shows "3:x".
                            mTextId.setText(holderPosition + 1 + ":" + currentData.getId());
                            break;
                        case MONITOR:
                            mTextId.setText(holderPosition + 1 + ":" + currentData.getMonitorName());
                            break;
                    }
                    mTextData.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public void onClick(View view) {
                            // Records the dragged item's absolute list index: the page offset plus
                            // the current adapter position.
                            BaseActivity.dataListPosition = AdapterCache.getIndex(TAG) + getAdapterPosition();
                            mainActivity.onDrag(true);
                            VariablesMonitor.switchBackground(background, mainActivity);
                            mTextData.setTextColor(Color.BLACK);
                            mTextId.setTextColor(Color.BLACK);
                            mDragStartListener.onStartDrag(RecyclerViewHolder.this);
                        }
                    });
                    // In action mode the checkbox is restored from the item's saved state; outside
                    // it, the checkbox is hidden and unchecked.
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(currentData.isCheckBox());
                    checkBox.setOnClickListener(this);
                } else {
                    mTextData.setOnClickListener(this);
                    background.setOnClickListener(this);
                    switch (choice) {
                        case LABEL:
                            mTextId.setVisibility(View.GONE);
                            mTextData.setGravity(Gravity.CENTER);
                            break;
                        case EXPRESSION:
                            mTextId.setText(currentData.getId());
                            mTextId.setVisibility(View.VISIBLE);
                            break;
                        case MONITOR:
                            mTextId.setText(currentData.getMonitorName());
                            mTextId.setVisibility(View.VISIBLE);
                            break;
                    }
                    checkBox.setVisibility(View.GONE);
                    checkBox.setChecked(false);
                }
            }
        }

        void setEditTextContent() {
            LinearLayout editLayout = itemView.findViewById(R.id.editLayout);
            if (editLayout == null) {
                switchContent();
            } else {
                LinearLayout marginLayout = itemView.findViewById(R.id.margenLayout);
                mEditText0 = itemView.findViewById(R.id.editText0);
                // Removing before adding keeps a rebound holder from registering the same watcher
                // twice.
                mEditText0.removeTextChangedListener(editTextListener);
                mEditText0.addTextChangedListener(editTextListener);
                // Returning true consumes the touch, so while isLabel is false the EditText gets
                // no direct touch input.
                mEditText0.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return !isLabel;
                    }
                });

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) editLayout.getLayoutParams();

                // This setText fires the watcher. After a click, firstChange is true, so the call
                // only clears that flag and writes nothing back.
                mEditText0.setText(currentData.getField());
                // Puts the cursor at the end of the text; skipped when the field is null.
                if (currentData.getField() != null)
                    mEditText0.setSelection(currentData.getField().length());
                params.height = uHeight * currentData.getHeight();
                params.width = uWidth * currentData.getWidth();
                editLayout.setLayoutParams(params);
                mEditText0.setTextSize(currentData.getTxSize());
                mEditText0.setTypeface(FontCache.getTypeface(mainActivity, currentData.getTxFont()));
                mEditText0.setTextColor(currentData.getTxColor());
                marginLayout.setBackgroundColor(currentData.getTxBackground());

                // EXPRESSION items restore their saved key expression and show their id. Other
                // items rebuild a key expression from their text and take focus for typing.
                // isLabel is assigned only after the setText above, so the watcher sees its
                // earlier value during that call.
                if (currentData.getChoice() == EXPRESSION) {
                    KeyLayoutClass.restoreExp(currentData.getVarExp());
                    mainActivity.setMathView(currentData.getField(), currentData.getId());
                    isLabel = false;
                } else {
                    KeyLayoutClass.restoreExp(restoreLabelExp());
                    isLabel = true;
                    mainActivity.setMathView(currentData.getField(), KeyLayoutClass.LABEl);
                    mEditText0.requestFocus();
                }
            }
        }

        /**
         * Must run before any set*Content call, since they all read these two fields.
         */
        void updatePosition(Data currentData, int holderPosition) {
            this.currentData = currentData;
            this.holderPosition = holderPosition;
        }

        /**
         * Chooses a content method from the item's flags in the same order as getItemViewType. An
         * item with no flag set leaves the view as it is.
         */
        void switchContent() {
            Log.d("switchContent", holderPosition + "");
            if (currentData.isEditTextMode()) {
                setEditTextContent();
            } else if (currentData.isData()) {
                setTextContent();
            } else if (currentData.isSpace()) {
                setSpaceContent();
            } else if (currentData.isRoot()) {
                setRootContent();
            }
        }

        int getViewType() {
            return viewType;
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            switch (v.getId()) {
                case R.id.checkBox:
                    // Checkbox taps pass the item's list index to prepareSelections; every other
                    // view goes through setViews.
                    mainActivity.prepareSelections(v, mainActivity.dataListPosition(adapterPosition, 0));
                    break;
                default:
                    setViews(adapterPosition);
            }
            // Recorded after every click, checkbox clicks included.
            lastPosition = adapterPosition;
        }

        private void setViews(int adapterPosition) {
            // When exitEditTextMode(false) returns true, the previously clicked cell is rebound.
            if (mainActivity.exitEditTextMode(false)) {
                notifyItemChanged(lastPosition);
            }
            // Sets the shared selection before BaseActivity.data() is called below.
            BaseActivity.dataListPosition = AdapterCache.getIndex(TAG) + adapterPosition;
            if (!MainActivity.toMemory) {
                Data currentData = BaseActivity.data();
                // MONITOR items open the monitor. Other kinds switch to edit mode and are rebound,
                // so getItemViewType now returns EDIT_TYPE for them.
                switch (currentData.getChoice()) {
                    case MONITOR:
                        mainActivity.setFx(true);
                        mainActivity.monitor.show();
                        mainActivity.monitor.setContent();
                        break;
                    default:
                        currentData.setEditTextMode(true);
                        mainActivity.setVar();
                        notifyItemChanged(adapterPosition);
                }
                // Arms the watcher to skip the setText that the coming rebind performs.
                firstChange = true;
            } else {
                // While toMemory is set, a tap goes to memoryFunctions and the item is not opened.
                mainActivity.memoryFunctions();
            }
        }

        private class EditTextListener implements TextWatcher {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Writes back only for label editing and only after the first change. Empty text
                // is never stored, so clearing the box leaves the field at its last non-empty
                // value.
                if (isLabel && !firstChange) {
                    if (charSequence.length() != 0) {
                        String s = String.valueOf(charSequence);
                        currentData.setField(s);
                        // When MainActivity.setText is set, this change skips updating the math
                        // view and key expression. The flag is then cleared, so only one change is
                        // skipped.
                        if (!MainActivity.setText) {
                            mainActivity.setMathView(s, KeyLayoutClass.LABEl);
                            KeyLayoutClass.restoreExp(restoreLabelExp());
                        }
                        MainActivity.setText = false;
                    } else {
                        if (currentData.getChoice() == EXPRESSION) {
                            currentData.setValue(0.0);
                        }
                    }
                }
                // Cleared on every change, so only the first change after arming is skipped.
                firstChange = false;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        }

        private String restoreLabelExp() {
            String space = "\u2299", label = currentData.getField(), exp = "";
            for (int i = 0; i < label.length(); i++) {
                exp += label.charAt(i) + space;
            }
            return exp + "\u21bc";
        }
    }
}

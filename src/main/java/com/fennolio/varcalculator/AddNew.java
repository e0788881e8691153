/*
 * A floating dialog whose behaviour depends on the mode passed to the constructor. It can add a
 * label, variable or monitor item, edit the first checked item, copy items, or remove items and
 * pages. onCreate finds the views, builds the spinners and seek bars, sets the mode's button texts
 * and anchors the window, then runEdit loads an existing item into those controls, so the controls
 * must exist before it runs. The font spinner, two color spinners and two shade bars repaint a
 * preview TextView and keep the picks in fields. pasData checks the inputs, copies the picks into
 * a Data object and hands a new item to MainActivity.addNew or refreshes the edited row. Any
 * cancel() runs onCancel_, which hides every panel and restores the activity's edit state.
 */
package com.fennolio.varcalculator;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A Dialog that is its own click listener, so onClick dispatches every button by view id. It keeps
 * the form state in fields between callbacks until pasData reads them.
 */
class AddNew extends Dialog implements View.OnClickListener {

    /**
     * Item kinds stored in choice and copied into Data.setChoice; runEdit and pasData branch on
     * EXPRESSION and MONITOR, and LABEL needs no identifier.
     */
    private final int  LABEL = 1;
    private final int  EXPRESSION = 2;
    private final int  MONITOR = 3;
    /**
     * choice is the item kind being built; txColor and txBackground hold the last parsed colors,
     * where 0 means none was picked here; color_Bar and background_Bar hold shade offsets;
     * spinner_Color and spinner_Background hold spinner index times 20; textChoice holds the
     * dialog mode.
     */
    private int choice, txColor, txBackground, color_Bar, background_Bar, spinner_Color, spinner_Background,
            textChoice;
    /**
     * Passed in by the caller; when true, setUp leaves add_layout1 at its layout-file visibility
     * instead of forcing it visible.
     */
    private boolean main;
    /**
     * Font asset path and the shade labels last chosen; null means untouched, and pasData then
     * keeps the Data object's existing values.
     */
    private String txFont, text_Color, text_Background;
    /**
     * isDefColorBar and isDefBackgroundBar swallow the first progress change of their bar.
     * isShowingAdd3 records which of add_layout2 or add_layout3 the down button last showed.
     */
    private boolean isDefColorBar, isDefBackgroundBar, isShowingAdd3;
    private EditText editType, editSize, editId, editPosition;
    private TextView textType, textHeight, textWidth, textTest, textColor,
            textBackground;
    private SeekBar widthBar, heightBar, colorBar, backgroundBar;
    private Spinner spinnerFont, spinnerColor, spinnerBackground;
    /**
     * One flag per spinner: the first onItemSelected callback, which a Spinner delivers for its
     * initial selection, only sets the flag, so restoring stored selections does not repaint the
     * preview.
     */
    private boolean isDefFont, isDefColor, isDefBackground;
    /**
     * Panels swapped by visibility: add_layout1 chooses the item kind, add_layout2 and add_layout3
     * are the two form pages, and actionAddLayout holds the form's action buttons.
     */
    private RelativeLayout add_layout2, actionAddLayout, add_layout3;
    private LinearLayout add_layout1;
    /**
     * The owning activity; nearly every action in this dialog ends in a call on it.
     */
    private MainActivity m;
    private Button btnLabel, btnExpression, btnResult, btnDown, pages;
    /**
     * Used only by switchFont to load typefaces straight from assets.
     */
    private AssetManager manager;
    /**
     * Dialog modes compared against textChoice; EDIT_ITEMS is 0, so any other value counts as
     * adding, copying or removing wherever the code tests textChoice != EDIT_ITEMS.
     */
    private final int ADD_ITEMS = 1;
    private final int EDIT_ITEMS = 0;
    private final int COPY_ITEMS = 2;
    private final int REMOVE_ITEMS = 3;
    /**
     * Static, so it is shared by every instance; setUp refreshes it from DisplaySizes on each
     * creation before setPosition reads it.
     */
    private static int addNewPosition;
    /**
     * In edit mode this is the live list item being changed in place; in add mode pasData replaces
     * it with a fresh Data.
     */
    private Data data;


    /**
     * Only stores its arguments; no view exists until onCreate runs, so no other method may be
     * called before the dialog is shown.
     */
    AddNew(MainActivity m, int textChoice, AssetManager manager, boolean main) {
        super(m);
        this.manager = manager;
        this.main = main;
        this.m = m;
        this.textChoice = textChoice;
    }

    /**
     * The setup order matters: spinners and bars must be built before runEdit sets their
     * selections, and the buttons must exist before setText relabels them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_layout);

        setUp();
        setUpSpinner();
        setUpSeekBar();
        setText();
        setPosition();


        // Back press, outside touch and every explicit cancel() below come through here, so all of
        // them share the same teardown.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                onCancel_();
            }
        });

        // Runs last because it overwrites the defaults that the setup calls just applied.
        runEdit();


    }

    /**
     * Hides all four panels so the layout is clean if the dialog is shown again. It returns the
     * activity's counter text and toolbar to edit mode and hides the keyboard, using editId as the
     * focus anchor.
     */
    private void onCancel_() {
        actionAddLayout.setVisibility(View.GONE);
        add_layout1.setVisibility(View.GONE);
        add_layout2.setVisibility(View.GONE);
        add_layout3.setVisibility(View.GONE);
        m.counterText.setText(R.string.edit_mode);
        m.mToolbarClass.resetVisibility();
        m.keyHide(editId);
        cancel();
    }

    /**
     * Looks up every view, applies the shared font through FontCache and attaches listeners. It
     * then hides the form panels unless the dialog is in edit mode.
     */
    private void setUp() {


        textType = findViewById(R.id.textType);
        textType.setTypeface(FontCache.getTypeface(m, "fonts/aller_rg.ttf"));
        textHeight = findViewById(R.id.textHeight);
        textHeight.setTypeface(FontCache.getTypeface(m, "fonts/aller_rg.ttf"));
        textWidth = findViewById(R.id.textWidth);
        textWidth.setTypeface(FontCache.getTypeface(m, "fonts/aller_rg.ttf"));
        textTest = findViewById(R.id.textTest);
        textTest.setTypeface(FontCache.getTypeface(m, "fonts/aller_rg.ttf"));
        textColor = findViewById(R.id.textColor);
        textColor.setTypeface(FontCache.getTypeface(m, "fonts/aller_rg.ttf"));
        textBackground = findViewById(R.id.textBackgroundColor);
        textBackground.setTypeface(FontCache.getTypeface(m, "fonts/aller_rg.ttf"));


        TextView textSize2 = findViewById(R.id.textSize2);
        textSize2.setTypeface(FontCache.getTypeface(m, "fonts/aller_rg.ttf"));
        TextView textFont = findViewById(R.id.textSize3);
        textFont.setTypeface(FontCache.getTypeface(m, "fonts/aller_rg.ttf"));
        TextView textColor2 = findViewById(R.id.textSize4);
        textColor2.setTypeface(FontCache.getTypeface(m, "fonts/aller_rg.ttf"));

        TextView textSize = findViewById(R.id.textSize);
        textSize.setTypeface(FontCache.getTypeface(m, "fonts/aller_rg.ttf"));
        TextView textPos = findViewById(R.id.textPosition);
        textPos.setTypeface(FontCache.getTypeface(m, "fonts/aller_rg.ttf"));

        btnLabel = findViewById(R.id.btnLabel);
        Button btnDone = findViewById(R.id.btnDone);
        btnLabel.setTypeface(FontCache.getTypeface(m, "fonts/aller_rg.ttf"));
        btnDown = findViewById(R.id.btnDown);
        Button btnAddBack = findViewById(R.id.btnAddBack);

        btnResult = findViewById(R.id.btnResult);
        btnResult.setTypeface(FontCache.getTypeface(m, "fonts/aller_rg.ttf"));
        btnExpression = findViewById(R.id.btnExpression);
        btnExpression.setTypeface(FontCache.getTypeface(m, "fonts/aller_rg.ttf"));
        pages = findViewById(R.id.pages);
        pages.setTypeface(FontCache.getTypeface(m, "fonts/aller_rg.ttf"));
        editType = findViewById(R.id.editType);
        editType.setTypeface(FontCache.getTypeface(m, "fonts/aller_rg.ttf"));
        editPosition = findViewById(R.id.editPosition);
        editPosition.setTypeface(FontCache.getTypeface(m, "fonts/aller_rg.ttf"));
        editSize = findViewById(R.id.editSize);
        editSize.setTypeface(FontCache.getTypeface(m, "fonts/aller_rg.ttf"));
        editId = findViewById(R.id.editID);
        editId.setTypeface(FontCache.getTypeface(m, "fonts/aller_rg.ttf"));

        add_layout1 = findViewById(R.id.add_layout1);
        add_layout2 = findViewById(R.id.add_layout2);
        actionAddLayout = findViewById(R.id.actionAddLayout);
        add_layout3 = findViewById(R.id.add_layout3);

        widthBar = findViewById(R.id.widthBar);
        heightBar = findViewById(R.id.heightBar);
        // Narrow grids cap the width bar so an item cannot be wider than the span count, e.g. a
        // span count of 3 gives max 2, so widths 1 to 3.
        if (DisplaySizes.getSpanCountWidth() <= 4) {
            widthBar.setMax(DisplaySizes.getSpanCountWidth() - 1);
        }
        // Progress is zero-based while the shown and stored width starts at 1, so the label shows
        // progress plus 1.
        widthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textWidth.setText("Width: " + (i + 1));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Start at the smallest size; pasData reads progress + 1, so the default width is 1.
        widthBar.setProgress(0);

        heightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textHeight.setText("Height: " + (i + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Same zero-based rule as the width bar: progress 0 means height 1.
        heightBar.setProgress(0);
        btnLabel.setOnClickListener(this);
        btnResult.setOnClickListener(this);
        btnExpression.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnDown.setOnClickListener(this);
        btnAddBack.setOnClickListener(this);
        pages.setOnClickListener(this);
        // Read from DisplaySizes here rather than in the constructor, so each opening uses the
        // current value.
        addNewPosition = DisplaySizes.getAddNewPosition();

        // For add, copy and remove, only the kind chooser (add_layout1) is meant to show first;
        // edit mode leaves the panels for runEdit to arrange.
        if (textChoice != EDIT_ITEMS) {
            add_layout2.setVisibility(View.GONE);
            add_layout3.setVisibility(View.GONE);
            actionAddLayout.setVisibility(View.GONE);
            if (!main) {
                add_layout1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing unless in edit mode. Otherwise it picks the target item, fills the form and
     * preview from its stored values, and shows the form page directly without the kind chooser.
     * The list is expected to hold at least one item.
     */
    private void runEdit() {
        if (textChoice == EDIT_ITEMS) {
            // Edit the first checked item
            for (int i=0;i<BaseActivity.dataList.size();i++) {
                // If no item is checked the loop still ends on the last element, so that item
                // becomes the one edited.
                data = BaseActivity.dataList.get(i);
                if (data.isCheckBox()){
                    break;}
            }

            // Kept in the field so pasData later validates the identifier for the right kind.
            choice = data.getChoice();
            switch (choice){
                case EXPRESSION:
                    // Stored expression ids end in "=" and monitor names in ":", so the marker is
                    // stripped for display; pasData adds it back. E.g. "x=" shows as "x".
                    editId.setText(data.getId().replace("=", ""));
                    break;
                case MONITOR:
                    editId.setText(data.getMonitorName().replace(":",""));
                    break;
            }

            // The stored spinner indexes and bar progress restore the pickers to the item's last
            // choice; their first callbacks are swallowed by the isDef flags, so the preview set
            // below keeps the stored colors.
            editSize.setText(String.valueOf(data.getTxSize()));
            spinnerFont.setSelection(data.getTxFontSelection());
            spinnerColor.setSelection(data.getTxColorSelection0());
            spinnerBackground.setSelection(data.getTxBackgroundSelection0());
            colorBar.setProgress(data.getTxColorSelection1());
            backgroundBar.setProgress(data.getTxBackgroundSelection1());
            textBackground.setText(data.getTextBackground());
            textColor.setText(data.getTextColor());
            textTest.setText(data.getField());
            // The preview is painted from the stored resolved values rather than recomputed from
            // the pickers.
            textTest.setTextColor(data.getTxColor());
            textTest.setTextSize(data.getTxSize());
            textTest.setBackgroundColor(data.getTxBackground());
            textTest.setTypeface(FontCache.getTypeface(m, data.getTxFont()));

            // Edit mode opens straight on add_layout3 and hides the down button, so add_layout2
            // cannot be reached while editing.
            actionAddLayout.setVisibility(View.VISIBLE);
            add_layout3.setVisibility(View.VISIBLE);
            add_layout2.setVisibility(View.GONE);
            add_layout1.setVisibility(View.GONE);
            btnDown.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on Done. It checks position, identifier and counter in that order and returns early,
     * leaving the dialog open with focus on the offending field, at the first failure. On success
     * it copies the style picks into data, then either adds the new item or refreshes the edited
     * row, and closes.
     */
    private void pasData() {

        // Bars are zero-based while item sizes start at 1.
        int width = widthBar.getProgress() + 1;
        int height = heightBar.getProgress() + 1;
        int pos = 0;

        // Only new items get a position, size and fresh Data; an edited item keeps its position
        // and size.
        if(textChoice != EDIT_ITEMS) {


            String positionText = editPosition.getText().toString();
            // An empty field or 0 both mean the first page (pos 0). Page n becomes index n - 1,
            // e.g. "3" with a page size of 5 gives pos 2. A number above getPageSize is refused
            // with a toast.
            if (!positionText.isEmpty()) {
                if (Integer.valueOf(positionText) != 0) {
                    if (Integer.valueOf(positionText) > DisplaySizes.getPageSize()) {
                        Toast.makeText(m, "No page for this position", Toast.LENGTH_LONG).show();
                        editPosition.requestFocus();
                        return;
                    } else {
                        pos = Integer.valueOf(positionText) - 1;
                    }
                }
            }

            // A new Data is built here, so nothing reaches the list until addNew is called at the
            // end.
            data = new Data();
            data.setChoice(choice);
            data.setWidth(width);
            data.setHeight(height);
            data.setRoot(false);
            data.setData(true);
            // The chosen page index goes through MainActivity.dataListPosition with a second
            // argument of 0.
            data.setPosition(m.dataListPosition(pos, 0));
        }

        // Spaces are removed first, so " x " and "x" give the same identifier.
        String id = editId.getText().toString().replace(" ", "");
        // Expression ids always end in "=", e.g. "x" becomes "x=". A blank field becomes just "="
        // and gets a generated id. Any other id is validated only when it differs from the current
        // one, so re-saving an unchanged item does not collide with itself.
        if (choice == EXPRESSION) {
            if (!id.contains("=")) {
                id = id + "=";
            }
            if (id.equals("=")) {
                data.setId(m.idGenerator());
            } else if(data.getId()==null|| !data.getId().equals(id)) {
                        // A result of -1 is reported as an already present variable and -2 as a
                        // clash with a function name; any other value accepts the id.
                        int valid = m.isValidId(id,true);
                        Log.d("valid",String.valueOf(valid));
                        if (valid == -1) {
                            Toast.makeText(m, "The variable [" + id.replace("=", "") + "] is already present", Toast.LENGTH_LONG).show();
                            editId.requestFocus();
                            return;
                        } else if (valid == -2) {
                            Toast.makeText(m, " A variable can not have the same name as a function [" +
                                    id.replace("=", "") + "]", Toast.LENGTH_LONG).show();
                            editId.requestFocus();
                            return;
                        }
                        // Only reached when validation passed, so a rejected id never reaches
                        // data.
                        data.setId(id);
            }
        } else if (choice == MONITOR && !id.isEmpty()) {
            // A monitor name gets " :" appended when it has no colon, e.g. "Temp" becomes "Temp
            // :". An empty field leaves the current name untouched.
            if(!id.contains(":")){
                id = id + " :";
            }
            data.setMonitorName(id);
        }

        // The counter field is required; an empty one only moves focus there and the dialog stays
        // open.
        String sTypeCounter = editType.getText().toString();
        if (sTypeCounter.isEmpty()) {
            editType.requestFocus();
            return;
        }

        int typeCounter = Integer.valueOf(sTypeCounter);
        // Counts above 100 end the method without any message, so nothing is saved and the dialog
        // stays open.
        if (typeCounter <= 100) {
            // Size is optional; an empty field keeps data's existing text size.
            if (!editSize.getText().toString().isEmpty()) {
                float txSize = Float.parseFloat(editSize.getText().toString());
                data.setTxSize(txSize);
            }


            // Font, colors and labels are written only when picked during this session (txFont
            // non-null, colors non-zero), so an edit that does not touch them keeps the stored
            // ones.
            if (txFont != null) {
                data.setTxFont(txFont);
            }

            if (txColor != 0) {
                data.setTxColor(txColor);
            }

            if (txBackground != 0) {
                data.setTxBackground(txBackground);
            }

            // The raw picker positions are always saved, even when no color was applied, because
            // runEdit restores the spinners and bars from them next time.
            data.setTxFontSelection(spinnerFont.getSelectedItemPosition());
            data.setTxColorSelection0(spinnerColor.getSelectedItemPosition());
            data.setTxBackgroundSelection0(spinnerBackground.getSelectedItemPosition());
            data.setTxColorSelection1(color_Bar);
            data.setTxBackgroundSelection1(background_Bar);

            if (text_Background != null) {
                data.setTextBackground(text_Background);
            }

            if (text_Color != null) {
                data.setTextColor(text_Color);
            }

            // A new item goes to MainActivity.addNew with its counter; an edited item was changed
            // in place, so its row only needs to be redrawn at the adapter position derived from
            // its data position.
            if (textChoice != EDIT_ITEMS) {
                m.addNew(typeCounter, data);
            } else {
                m.fragment.recyclerViewAdapter.notifyItemChanged(m.adapterPosition(data.getPosition()));
            }
            // cancel() fires the cancel listener, so onCancel_ resets panels and toolbar after a
            // successful save too.
            setCanceledOnTouchOutside(true);
            cancel();
        }
    }

    /**
     * Builds the two shade bars. Each progress value is the offset added to its spinner's index ×
     * 20 to form the color code in switchColor.
     */
    private void setUpSeekBar() {
        colorBar = findViewById(R.id.colorBar);
        colorBar.setProgress(0);
        colorBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Stored before the flag check, so the offset is current even when the preview is
                // not repainted.
                color_Bar = i;
                // The first progress change only arms the flag; every later change repaints the
                // text color.
                if (!isDefColorBar) {
                    isDefColorBar = true;
                } else {
                    switchColor(true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Mirrors the text color bar but drives the preview background (switchColor(false)).
        backgroundBar = findViewById(R.id.backgroundBar);
        backgroundBar.setProgress(0);
        backgroundBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                background_Bar = i;
                if (!isDefBackgroundBar) {
                    isDefBackgroundBar = true;
                } else {
                    switchColor(false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Builds the font and color spinners. The color spinners set each bar's range for the chosen
     * hue, and every selection after the first repaints the preview.
     */
    private void setUpSpinner() {
        spinnerFont = findViewById(R.id.spinnerFont);
        ArrayAdapter<CharSequence> fontAdapter = ArrayAdapter.createFromResource(m, R.array.fonts, R.layout.add_spinner);
        fontAdapter.setDropDownViewResource(R.layout.add_spinner);
        spinnerFont.setAdapter(fontAdapter);

        spinnerColor = findViewById(R.id.spinnerColor);
        ArrayAdapter<CharSequence> colorAdapter = ArrayAdapter.createFromResource(m, R.array.color_names, R.layout.add_spinner);
        colorAdapter.setDropDownViewResource(R.layout.add_spinner);
        spinnerColor.setAdapter(colorAdapter);
        // Index 20 maps through switchColor to code 400, the Black case, and index 6 to code 120,
        // the Light_Blue50 case at shade 0.
        spinnerColor.setSelection(20);

        spinnerBackground = findViewById(R.id.spinnerBackground);
        // Both color spinners share one adapter, so their indexes map to the same color codes.
        spinnerBackground.setAdapter(colorAdapter);
        spinnerBackground.setSelection(6);

        spinnerFont.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The first callback is the spinner's initial selection, so only later picks load
                // a font.
                if (!isDefFont) {
                    isDefFont = true;
                } else {
                    switchFont(i);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each hue occupies a block of 20 codes, e.g. index 5 gives 100, the start of the
                // Blue cases.
                spinner_Color = (i * 20);

                // Indexes 19 and 20 map to the single White (380) and Black (400) cases, so the
                // shade bar is pinned to 0. Indexes 16 to 18, whose blocks have ten cases, cap it
                // at 10, and the rest allow 0 to 13 for their fourteen shades.
                if (i >= 19) {
                    colorBar.setMax(0);
                    color_Bar = 0;
                } else if (i >= 16) {
                    colorBar.setMax(10);
                } else {
                    colorBar.setMax(13);
                }
                // As with the bars, the first callback only sets the flag; later picks repaint the
                // text color.
                if (!isDefColor) {
                    isDefColor = true;
                } else {
                    switchColor(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerBackground.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same block arithmetic and range rules as the text color spinner, applied to the
                // background.
                spinner_Background = (i * 20);
                if (i >= 19) {
                    backgroundBar.setMax(0);
                    background_Bar = 0;
                } else if (i >= 16) {
                    backgroundBar.setMax(10);
                } else {
                    backgroundBar.setMax(13);
                }
                if (!isDefBackground) {
                    isDefBackground = true;
                } else {
                    switchColor(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Anchors the dialog to the top-right corner, offset by addNewPosition. It is called again
     * after panels change size so the window stays put.
     */
    private void setPosition() {

        Window window = this.getWindow();
        if(window!=null) {
            WindowManager.LayoutParams param = window.getAttributes();
            param.y = addNewPosition;
            int padding = (int) (m.getResources().getDimension(R.dimen.button_padding));
            // The horizontal inset is 1.35 × the button padding, rounded, e.g. 20 px of padding
            // gives 27 px.
            param.x = Math.round(padding+0.35f*padding);
            // With END gravity, x is measured from the right edge rather than the left.
            param.gravity = Gravity.END | Gravity.TOP;

            window.setAttributes(param);
            // Clearing the dim flag leaves the activity behind the dialog undimmed while it is
            // open.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Relabels the buttons and the activity counter for the mode. Edit mode and unknown values
     * keep the layout's own texts.
     */
    private void setText() {
        switch (textChoice) {
            case ADD_ITEMS:
                m.counterText.setText(R.string.add);
                pages.setText(R.string.add_page);
                break;
            case COPY_ITEMS:
                btnLabel.setText(R.string.copy_selected);
                btnExpression.setText(R.string.copy_unselected);
                btnResult.setText(R.string.copy_all);
                pages.setText(R.string.copy_page);
                m.counterText.setText(R.string.copy);
                break;
            case REMOVE_ITEMS:
                btnLabel.setText(R.string.remove_selected);
                btnExpression.setText(R.string.remove_unselected);
                btnResult.setText(R.string.remove_all);
                pages.setText(R.string.remove_pages);
                m.counterText.setText(R.string.remove);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the form for the chosen kind on whichever page the down button last selected and hides
     * the kind chooser. It repositions the window because the height changes.
     */
    private void setVisibility() {

        actionAddLayout.setVisibility(View.VISIBLE);
            add_layout1.setVisibility(View.GONE);
            if (isShowingAdd3) {
                add_layout3.setVisibility(View.VISIBLE);
                setPosition();
            } else{
                add_layout2.setVisibility(View.VISIBLE);
                setPosition();
            }
    }




    /**
     * Combines a hue block and a shade offset into one code and applies the matching color through
     * setColor. E.g. text spinner index 5 with shade 3 gives 100 + 3 = 103, Blue300, label "300".
     * Codes with no case leave the current color and label unchanged.
     */
    private void switchColor(boolean forText) {
        Log.d("*****","switchColor");
        // Color code: spinner index * 20 plus the shade chosen on the seek bar
        int colorCode;
        // forText chooses the text pair (spinner_Color, color_Bar); otherwise the background pair
        // is used.
        if (forText) {
            colorCode = spinner_Color + color_Bar;
        } else {
            colorCode = spinner_Background + background_Bar;
        }

        // Codes run 0 to 13 within each hue block of 20; the gaps between blocks have no case.
        switch (colorCode) {


            case 0:
                setColor(forText, Color.parseColor(MyColorAndFonts.Red50), "50");
                break;

            case 1:
                setColor(forText, Color.parseColor(MyColorAndFonts.Red100), "100");
                break;

            case 2:
                setColor(forText, Color.parseColor(MyColorAndFonts.Red200), "200");
                break;

            case 3:
                setColor(forText, Color.parseColor(MyColorAndFonts.Red300), "300");
                break;

            case 4:
                setColor(forText, Color.parseColor(MyColorAndFonts.Red400), "400");
                break;

            case 5:
                setColor(forText, Color.parseColor(MyColorAndFonts.Red500), "500");
                break;

            case 6:
                setColor(forText, Color.parseColor(MyColorAndFonts.Red600), "600");
                break;

            case 7:
                setColor(forText, Color.parseColor(MyColorAndFonts.Red700), "700");
                break;

            case 8:
                setColor(forText, Color.parseColor(MyColorAndFonts.Red800), "800");
                break;

            case 9:
                setColor(forText, Color.parseColor(MyColorAndFonts.Red900), "900");
                break;

            case 10:
                setColor(forText, Color.parseColor(MyColorAndFonts.RedA100), "A100");
                break;

            case 11:
                setColor(forText, Color.parseColor(MyColorAndFonts.RedA200), "A200");
                break;

            case 12:
                setColor(forText, Color.parseColor(MyColorAndFonts.RedA400), "A400");
                break;

            case 13:
                setColor(forText, Color.parseColor(MyColorAndFonts.RedA700), "A700");
                break;

            case 20:
                setColor(forText, Color.parseColor(MyColorAndFonts.Pink50), "50");
                break;

            case 21:
                setColor(forText, Color.parseColor(MyColorAndFonts.Pink100), "100");
                break;

            case 22:
                setColor(forText, Color.parseColor(MyColorAndFonts.Pink200), "200");
                break;

            case 23:
                setColor(forText, Color.parseColor(MyColorAndFonts.Pink300), "300");
                break;

            case 24:
                setColor(forText, Color.parseColor(MyColorAndFonts.Pink400), "400");
                break;

            case 25:
                setColor(forText, Color.parseColor(MyColorAndFonts.Pink500), "500");
                break;

            case 26:
                setColor(forText, Color.parseColor(MyColorAndFonts.Pink600), "600");
                break;

            case 27:
                setColor(forText, Color.parseColor(MyColorAndFonts.Pink700), "700");
                break;

            case 28:
                setColor(forText, Color.parseColor(MyColorAndFonts.Pink800), "800");
                break;

            case 29:
                setColor(forText, Color.parseColor(MyColorAndFonts.Pink900), "900");
                break;

            case 30:
                setColor(forText, Color.parseColor(MyColorAndFonts.PinkA100), "A100");
                break;

            case 31:
                setColor(forText, Color.parseColor(MyColorAndFonts.PinkA200), "A200");
                break;

            case 32:
                setColor(forText, Color.parseColor(MyColorAndFonts.PinkA400), "A400");
                break;

            case 33:
                setColor(forText, Color.parseColor(MyColorAndFonts.PinkA700), "A700");
                break;

            case 40:
                setColor(forText, Color.parseColor(MyColorAndFonts.Purple50), "50");
                break;

            case 41:
                setColor(forText, Color.parseColor(MyColorAndFonts.Purple100), "100");
                break;

            case 42:
                setColor(forText, Color.parseColor(MyColorAndFonts.Purple200), "200");
                break;

            case 43:
                setColor(forText, Color.parseColor(MyColorAndFonts.Purple300), "300");
                break;

            case 44:
                setColor(forText, Color.parseColor(MyColorAndFonts.Purple400), "400");
                break;

            case 45:
                setColor(forText, Color.parseColor(MyColorAndFonts.Purple500), "500");
                break;

            case 46:
                setColor(forText, Color.parseColor(MyColorAndFonts.Purple600), "600");
                break;

            case 47:
                setColor(forText, Color.parseColor(MyColorAndFonts.Purple700), "700");
                break;

            case 48:
                setColor(forText, Color.parseColor(MyColorAndFonts.Purple800), "800");
                break;

            case 49:
                setColor(forText, Color.parseColor(MyColorAndFonts.Purple900), "900");
                break;

            case 50:
                setColor(forText, Color.parseColor(MyColorAndFonts.PurpleA100), "A100");
                break;

            case 51:
                setColor(forText, Color.parseColor(MyColorAndFonts.PurpleA200), "A200");
                break;

            case 52:
                setColor(forText, Color.parseColor(MyColorAndFonts.PurpleA400), "A400");
                break;

            case 53:
                setColor(forText, Color.parseColor(MyColorAndFonts.PurpleA700), "A700");
                break;

            case 60:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_Purple50), "50");
                break;

            case 61:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_Purple100), "100");
                break;

            case 62:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_Purple200), "200");
                break;

            case 63:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_Purple300), "300");
                break;

            case 64:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_Purple400), "400");
                break;

            case 65:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_Purple500), "500");
                break;

            case 66:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_Purple600), "600");
                break;

            case 67:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_Purple700), "700");
                break;

            case 68:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_Purple800), "800");
                break;

            case 69:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_Purple900), "900");
                break;

            case 70:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_PurpleA100), "A100");
                break;

            case 71:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_PurpleA200), "A200");
                break;

            case 72:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_PurpleA400), "A400");
                break;

            case 73:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_PurpleA700), "A700");
                break;

            case 80:
                setColor(forText, Color.parseColor(MyColorAndFonts.Indigo50), "50");
                break;

            case 81:
                setColor(forText, Color.parseColor(MyColorAndFonts.Indigo100), "100");
                break;

            case 82:
                setColor(forText, Color.parseColor(MyColorAndFonts.Indigo200), "200");
                break;

            case 83:
                setColor(forText, Color.parseColor(MyColorAndFonts.Indigo300), "300");
                break;

            case 84:
                setColor(forText, Color.parseColor(MyColorAndFonts.Indigo400), "400");
                break;

            case 85:
                setColor(forText, Color.parseColor(MyColorAndFonts.Indigo500), "500");
                break;

            case 86:
                setColor(forText, Color.parseColor(MyColorAndFonts.Indigo600), "600");
                break;

            case 87:
                setColor(forText, Color.parseColor(MyColorAndFonts.Indigo700), "700");
                break;

            case 88:
                setColor(forText, Color.parseColor(MyColorAndFonts.Indigo800), "800");
                break;

            case 89:
                setColor(forText, Color.parseColor(MyColorAndFonts.Indigo900), "900");
                break;

            case 90:
                setColor(forText, Color.parseColor(MyColorAndFonts.IndigoA100), "A100");
                break;

            case 91:
                setColor(forText, Color.parseColor(MyColorAndFonts.IndigoA200), "A200");
                break;

            case 92:
                setColor(forText, Color.parseColor(MyColorAndFonts.IndigoA400), "A400");
                break;

            case 93:
                setColor(forText, Color.parseColor(MyColorAndFonts.IndigoA700), "A700");
                break;

            case 100:
                setColor(forText, Color.parseColor(MyColorAndFonts.Blue50), "50");
                break;

            case 101:
                setColor(forText, Color.parseColor(MyColorAndFonts.Blue100), "100");
                break;

            case 102:
                setColor(forText, Color.parseColor(MyColorAndFonts.Blue200), "200");
                break;

            case 103:
                setColor(forText, Color.parseColor(MyColorAndFonts.Blue300), "300");
                break;

            case 104:
                setColor(forText, Color.parseColor(MyColorAndFonts.Blue400), "400");
                break;

            case 105:
                setColor(forText, Color.parseColor(MyColorAndFonts.Blue500), "500");
                break;

            case 106:
                setColor(forText, Color.parseColor(MyColorAndFonts.Blue600), "600");
                break;

            case 107:
                setColor(forText, Color.parseColor(MyColorAndFonts.Blue700), "700");
                break;

            case 108:
                setColor(forText, Color.parseColor(MyColorAndFonts.Blue800), "800");
                break;

            case 109:
                setColor(forText, Color.parseColor(MyColorAndFonts.Blue900), "900");
                break;

            case 110:
                setColor(forText, Color.parseColor(MyColorAndFonts.BlueA100), "A100");
                break;

            case 111:
                setColor(forText, Color.parseColor(MyColorAndFonts.BlueA200), "A200");
                break;

            case 112:
                setColor(forText, Color.parseColor(MyColorAndFonts.BlueA400), "A400");
                break;

            case 113:
                setColor(forText, Color.parseColor(MyColorAndFonts.BlueA700), "A700");
                break;

            case 120:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_Blue50), "50");
                break;

            case 121:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_Blue100), "100");
                break;

            case 122:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_Blue200), "200");
                break;

            case 123:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_Blue300), "300");
                break;

            case 124:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_Blue400), "400");
                break;

            case 125:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_Blue500), "500");
                break;

            case 126:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_Blue600), "600");
                break;

            case 127:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_Blue700), "700");
                break;

            case 128:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_Blue800), "800");
                break;

            case 129:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_Blue900), "900");
                break;

            case 130:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_BlueA100), "A100");
                break;

            case 131:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_BlueA200), "A200");
                break;

            case 132:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_BlueA400), "A400");
                break;

            case 133:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_BlueA700), "A700");
                break;

            case 140:
                setColor(forText, Color.parseColor(MyColorAndFonts.Cyan50), "50");
                break;

            case 141:
                setColor(forText, Color.parseColor(MyColorAndFonts.Cyan100), "100");
                break;

            case 142:
                setColor(forText, Color.parseColor(MyColorAndFonts.Cyan200), "200");
                break;

            case 143:
                setColor(forText, Color.parseColor(MyColorAndFonts.Cyan300), "300");
                break;

            case 144:
                setColor(forText, Color.parseColor(MyColorAndFonts.Cyan400), "400");
                break;

            case 145:
                setColor(forText, Color.parseColor(MyColorAndFonts.Cyan500), "500");
                break;

            case 146:
                setColor(forText, Color.parseColor(MyColorAndFonts.Cyan600), "600");
                break;

            case 147:
                setColor(forText, Color.parseColor(MyColorAndFonts.Cyan700), "700");
                break;

            case 148:
                setColor(forText, Color.parseColor(MyColorAndFonts.Cyan800), "800");
                break;

            case 149:
                setColor(forText, Color.parseColor(MyColorAndFonts.Cyan900), "900");
                break;

            case 150:
                setColor(forText, Color.parseColor(MyColorAndFonts.CyanA100), "A100");
                break;

            case 151:
                setColor(forText, Color.parseColor(MyColorAndFonts.CyanA200), "A200");
                break;

            case 152:
                setColor(forText, Color.parseColor(MyColorAndFonts.CyanA400), "A400");
                break;

            case 153:
                setColor(forText, Color.parseColor(MyColorAndFonts.CyanA700), "A700");
                break;

            case 160:
                setColor(forText, Color.parseColor(MyColorAndFonts.Teal50), "50");
                break;

            case 161:
                setColor(forText, Color.parseColor(MyColorAndFonts.Teal100), "100");
                break;

            case 162:
                setColor(forText, Color.parseColor(MyColorAndFonts.Teal200), "200");
                break;

            case 163:
                setColor(forText, Color.parseColor(MyColorAndFonts.Teal300), "300");
                break;

            case 164:
                setColor(forText, Color.parseColor(MyColorAndFonts.Teal400), "400");
                break;

            case 165:
                setColor(forText, Color.parseColor(MyColorAndFonts.Teal500), "500");
                break;

            case 166:
                setColor(forText, Color.parseColor(MyColorAndFonts.Teal600), "600");
                break;

            case 167:
                setColor(forText, Color.parseColor(MyColorAndFonts.Teal700), "700");
                break;

            case 168:
                setColor(forText, Color.parseColor(MyColorAndFonts.Teal800), "800");
                break;

            case 169:
                setColor(forText, Color.parseColor(MyColorAndFonts.Teal900), "900");
                break;

            case 170:
                setColor(forText, Color.parseColor(MyColorAndFonts.TealA100), "A100");
                break;

            case 171:
                setColor(forText, Color.parseColor(MyColorAndFonts.TealA200), "A200");
                break;

            case 172:
                setColor(forText, Color.parseColor(MyColorAndFonts.TealA400), "A400");
                break;

            case 173:
                setColor(forText, Color.parseColor(MyColorAndFonts.TealA700), "A700");
                break;

            case 180:
                setColor(forText, Color.parseColor(MyColorAndFonts.Green50), "50");
                break;

            case 181:
                setColor(forText, Color.parseColor(MyColorAndFonts.Green100), "100");
                break;

            case 182:
                setColor(forText, Color.parseColor(MyColorAndFonts.Green200), "200");
                break;

            case 183:
                setColor(forText, Color.parseColor(MyColorAndFonts.Green300), "300");
                break;

            case 184:
                setColor(forText, Color.parseColor(MyColorAndFonts.Green400), "400");
                break;

            case 185:
                setColor(forText, Color.parseColor(MyColorAndFonts.Green500), "500");
                break;

            case 186:
                setColor(forText, Color.parseColor(MyColorAndFonts.Green600), "600");
                break;

            case 187:
                setColor(forText, Color.parseColor(MyColorAndFonts.Green700), "700");
                break;

            case 188:
                setColor(forText, Color.parseColor(MyColorAndFonts.Green800), "800");
                break;

            case 189:
                setColor(forText, Color.parseColor(MyColorAndFonts.Green900), "900");
                break;

            case 190:
                setColor(forText, Color.parseColor(MyColorAndFonts.GreenA100), "A100");
                break;

            case 191:
                setColor(forText, Color.parseColor(MyColorAndFonts.GreenA200), "A200");
                break;

            case 192:
                setColor(forText, Color.parseColor(MyColorAndFonts.GreenA400), "A400");
                break;

            case 193:
                setColor(forText, Color.parseColor(MyColorAndFonts.GreenA700), "A700");
                break;

            case 200:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_Green50), "50");
                break;

            case 201:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_Green100), "100");
                break;

            case 202:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_Green200), "200");
                break;

            case 203:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_Green300), "300");
                break;

            case 204:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_Green400), "400");
                break;

            case 205:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_Green500), "500");
                break;

            case 206:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_Green600), "600");
                break;

            case 207:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_Green700), "700");
                break;

            case 208:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_Green800), "800");
                break;

            case 209:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_Green900), "900");
                break;

            case 210:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_GreenA100), "A100");
                break;

            case 211:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_GreenA200), "A200");
                break;

            case 212:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_GreenA400), "A400");
                break;

            case 213:
                setColor(forText, Color.parseColor(MyColorAndFonts.Light_GreenA700), "A700");
                break;

            case 220:
                setColor(forText, Color.parseColor(MyColorAndFonts.Lime50), "50");
                break;

            case 221:
                setColor(forText, Color.parseColor(MyColorAndFonts.Lime100), "100");
                break;

            case 222:
                setColor(forText, Color.parseColor(MyColorAndFonts.Lime200), "200");
                break;

            case 223:
                setColor(forText, Color.parseColor(MyColorAndFonts.Lime300), "300");
                break;

            case 224:
                setColor(forText, Color.parseColor(MyColorAndFonts.Lime400), "400");
                break;

            case 225:
                setColor(forText, Color.parseColor(MyColorAndFonts.Lime500), "500");
                break;

            case 226:
                setColor(forText, Color.parseColor(MyColorAndFonts.Lime600), "600");
                break;

            case 227:
                setColor(forText, Color.parseColor(MyColorAndFonts.Lime700), "700");
                break;

            case 228:
                setColor(forText, Color.parseColor(MyColorAndFonts.Lime800), "800");
                break;

            case 229:
                setColor(forText, Color.parseColor(MyColorAndFonts.Lime900), "900");
                break;

            case 230:
                setColor(forText, Color.parseColor(MyColorAndFonts.LimeA100), "A100");
                break;

            case 231:
                setColor(forText, Color.parseColor(MyColorAndFonts.LimeA200), "A200");
                break;

            case 232:
                setColor(forText, Color.parseColor(MyColorAndFonts.LimeA400), "A400");
                break;

            case 233:
                setColor(forText, Color.parseColor(MyColorAndFonts.LimeA700), "A700");
                break;

            case 240:
                setColor(forText, Color.parseColor(MyColorAndFonts.Yellow50), "50");
                break;

            case 241:
                setColor(forText, Color.parseColor(MyColorAndFonts.Yellow100), "100");
                break;

            case 242:
                setColor(forText, Color.parseColor(MyColorAndFonts.Yellow200), "200");
                break;

            case 243:
                setColor(forText, Color.parseColor(MyColorAndFonts.Yellow300), "300");
                break;

            case 244:
                setColor(forText, Color.parseColor(MyColorAndFonts.Yellow400), "400");
                break;

            case 245:
                setColor(forText, Color.parseColor(MyColorAndFonts.Yellow500), "500");
                break;

            case 246:
                setColor(forText, Color.parseColor(MyColorAndFonts.Yellow600), "600");
                break;

            case 247:
                setColor(forText, Color.parseColor(MyColorAndFonts.Yellow700), "700");
                break;

            case 248:
                setColor(forText, Color.parseColor(MyColorAndFonts.Yellow800), "800");
                break;

            case 249:
                setColor(forText, Color.parseColor(MyColorAndFonts.Yellow900), "900");
                break;

            case 250:
                setColor(forText, Color.parseColor(MyColorAndFonts.YellowA100), "A100");
                break;

            case 251:
                setColor(forText, Color.parseColor(MyColorAndFonts.YellowA200), "A200");
                break;

            case 252:
                setColor(forText, Color.parseColor(MyColorAndFonts.YellowA400), "A400");
                break;

            case 253:
                setColor(forText, Color.parseColor(MyColorAndFonts.YellowA700), "A700");
                break;

            case 260:
                setColor(forText, Color.parseColor(MyColorAndFonts.Amber50), "50");
                break;

            case 261:
                setColor(forText, Color.parseColor(MyColorAndFonts.Amber100), "100");
                break;

            case 262:
                setColor(forText, Color.parseColor(MyColorAndFonts.Amber200), "200");
                break;

            case 263:
                setColor(forText, Color.parseColor(MyColorAndFonts.Amber300), "300");
                break;

            case 264:
                setColor(forText, Color.parseColor(MyColorAndFonts.Amber400), "400");
                break;

            case 265:
                setColor(forText, Color.parseColor(MyColorAndFonts.Amber500), "500");
                break;

            case 266:
                setColor(forText, Color.parseColor(MyColorAndFonts.Amber600), "600");
                break;

            case 267:
                setColor(forText, Color.parseColor(MyColorAndFonts.Amber700), "700");
                break;

            case 268:
                setColor(forText, Color.parseColor(MyColorAndFonts.Amber800), "800");
                break;

            case 269:
                setColor(forText, Color.parseColor(MyColorAndFonts.Amber900), "900");
                break;

            case 270:
                setColor(forText, Color.parseColor(MyColorAndFonts.AmberA100), "A100");
                break;

            case 271:
                setColor(forText, Color.parseColor(MyColorAndFonts.AmberA200), "A200");
                break;

            case 272:
                setColor(forText, Color.parseColor(MyColorAndFonts.AmberA400), "A400");
                break;

            case 273:
                setColor(forText, Color.parseColor(MyColorAndFonts.AmberA700), "A700");
                break;

            case 280:
                setColor(forText, Color.parseColor(MyColorAndFonts.Orange50), "50");
                break;

            case 281:
                setColor(forText, Color.parseColor(MyColorAndFonts.Orange100), "100");
                break;

            case 282:
                setColor(forText, Color.parseColor(MyColorAndFonts.Orange200), "200");
                break;

            case 283:
                setColor(forText, Color.parseColor(MyColorAndFonts.Orange300), "300");
                break;

            case 284:
                setColor(forText, Color.parseColor(MyColorAndFonts.Orange400), "400");
                break;

            case 285:
                setColor(forText, Color.parseColor(MyColorAndFonts.Orange500), "500");
                break;

            case 286:
                setColor(forText, Color.parseColor(MyColorAndFonts.Orange600), "600");
                break;

            case 287:
                setColor(forText, Color.parseColor(MyColorAndFonts.Orange700), "700");
                break;

            case 288:
                setColor(forText, Color.parseColor(MyColorAndFonts.Orange800), "800");
                break;

            case 289:
                setColor(forText, Color.parseColor(MyColorAndFonts.Orange900), "900");
                break;

            case 290:
                setColor(forText, Color.parseColor(MyColorAndFonts.OrangeA100), "A100");
                break;

            case 291:
                setColor(forText, Color.parseColor(MyColorAndFonts.OrangeA200), "A200");
                break;

            case 292:
                setColor(forText, Color.parseColor(MyColorAndFonts.OrangeA400), "A400");
                break;

            case 293:
                setColor(forText, Color.parseColor(MyColorAndFonts.OrangeA700), "A700");
                break;

            case 300:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_Orange50), "50");
                break;

            case 301:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_Orange100), "100");
                break;

            case 302:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_Orange200), "200");
                break;

            case 303:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_Orange300), "300");
                break;

            case 304:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_Orange400), "400");
                break;

            case 305:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_Orange500), "500");
                break;

            case 306:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_Orange600), "600");
                break;

            case 307:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_Orange700), "700");
                break;

            case 308:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_Orange800), "800");
                break;

            case 309:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_Orange900), "900");
                break;

            case 310:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_OrangeA100), "A100");
                break;

            case 311:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_OrangeA200), "A200");
                break;

            case 312:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_OrangeA400), "A400");
                break;

            case 313:
                setColor(forText, Color.parseColor(MyColorAndFonts.Deep_OrangeA700), "A700");
                break;

            case 320:
                setColor(forText, Color.parseColor(MyColorAndFonts.Brown50), "50");
                break;

            case 321:
                setColor(forText, Color.parseColor(MyColorAndFonts.Brown100), "100");
                break;

            case 322:
                setColor(forText, Color.parseColor(MyColorAndFonts.Brown200), "200");
                break;

            case 323:
                setColor(forText, Color.parseColor(MyColorAndFonts.Brown300), "300");
                break;

            case 324:
                setColor(forText, Color.parseColor(MyColorAndFonts.Brown400), "400");
                break;

            case 325:
                setColor(forText, Color.parseColor(MyColorAndFonts.Brown500), "500");
                break;

            case 326:
                setColor(forText, Color.parseColor(MyColorAndFonts.Brown600), "600");
                break;

            case 327:
                setColor(forText, Color.parseColor(MyColorAndFonts.Brown700), "700");
                break;

            case 328:
                setColor(forText, Color.parseColor(MyColorAndFonts.Brown800), "800");
                break;

            case 329:
                setColor(forText, Color.parseColor(MyColorAndFonts.Brown900), "900");
                break;

            // The Brown block above and the Grey and Blue_Grey blocks below end at 900, so their
            // codes only go to offset 9.
            case 340:
                setColor(forText, Color.parseColor(MyColorAndFonts.Grey50), "50");
                break;

            case 341:
                setColor(forText, Color.parseColor(MyColorAndFonts.Grey100), "100");
                break;

            case 342:
                setColor(forText, Color.parseColor(MyColorAndFonts.Grey200), "200");
                break;

            case 343:
                setColor(forText, Color.parseColor(MyColorAndFonts.Grey300), "300");
                break;

            case 344:
                setColor(forText, Color.parseColor(MyColorAndFonts.Grey400), "400");
                break;

            case 345:
                setColor(forText, Color.parseColor(MyColorAndFonts.Grey500), "500");
                break;

            case 346:
                setColor(forText, Color.parseColor(MyColorAndFonts.Grey600), "600");
                break;

            case 347:
                setColor(forText, Color.parseColor(MyColorAndFonts.Grey700), "700");
                break;

            case 348:
                setColor(forText, Color.parseColor(MyColorAndFonts.Grey800), "800");
                break;

            case 349:
                setColor(forText, Color.parseColor(MyColorAndFonts.Grey900), "900");
                break;

            case 360:
                setColor(forText, Color.parseColor(MyColorAndFonts.Blue_Grey50), "50");
                break;

            case 361:
                setColor(forText, Color.parseColor(MyColorAndFonts.Blue_Grey100), "100");
                break;

            case 362:
                setColor(forText, Color.parseColor(MyColorAndFonts.Blue_Grey200), "200");
                break;

            case 363:
                setColor(forText, Color.parseColor(MyColorAndFonts.Blue_Grey300), "300");
                break;

            case 364:
                setColor(forText, Color.parseColor(MyColorAndFonts.Blue_Grey400), "400");
                break;

            case 365:
                setColor(forText, Color.parseColor(MyColorAndFonts.Blue_Grey500), "500");
                break;

            case 366:
                setColor(forText, Color.parseColor(MyColorAndFonts.Blue_Grey600), "600");
                break;

            case 367:
                setColor(forText, Color.parseColor(MyColorAndFonts.Blue_Grey700), "700");
                break;

            case 368:
                setColor(forText, Color.parseColor(MyColorAndFonts.Blue_Grey800), "800");
                break;

            case 369:
                setColor(forText, Color.parseColor(MyColorAndFonts.Blue_Grey900), "900");
                break;

            // White and Black have no shades; the spinner listener pins the bar to 0 for indexes
            // 19 and 20 so only codes 380 and 400 arise.
            case 380:
                setColor(forText, Color.parseColor(MyColorAndFonts.White), "White");
                break;

            case 400:
                setColor(forText, Color.parseColor(MyColorAndFonts.Black), "Black");
                break;
        }

    }

    /**
     * Maps a font spinner index (0 to 53) to an asset path, applies it to the preview and
     * remembers it in txFont for pasData.
     */
    private void switchFont(int i) {
        // An index outside 0 to 53 leaves the path empty.
        String font = "";
        switch (i) {

            case 0:
                font = MyColorAndFonts.font0;
                break;

            case 1:
                font = MyColorAndFonts.font1;
                break;

            case 2:
                font = MyColorAndFonts.font2;
                break;
            case 3:
                font = MyColorAndFonts.font3;
                break;

            case 4:
                font = MyColorAndFonts.font4;
                break;

            case 5:
                font = MyColorAndFonts.font5;
                break;

            case 6:
                font = MyColorAndFonts.font6;
                break;

            case 7:
                font = MyColorAndFonts.font7;
                break;

            case 8:
                font = MyColorAndFonts.font8;
                break;

            case 9:
                font = MyColorAndFonts.font9;
                break;

            case 10:
                font = MyColorAndFonts.font10;
                break;

            case 11:
                font = MyColorAndFonts.font11;
                break;

            case 12:
                font = MyColorAndFonts.font12;
                break;

            case 13:
                font = MyColorAndFonts.font13;
                break;

            case 14:
                font = MyColorAndFonts.font14;
                break;

            case 15:
                font = MyColorAndFonts.font15;
                break;

            case 16:
                font = MyColorAndFonts.font16;
                break;

            case 17:
                font = MyColorAndFonts.font17;
                break;

            case 18:
                font = MyColorAndFonts.font18;
                break;

            case 19:
                font = MyColorAndFonts.font19;
                break;

            case 20:
                font = MyColorAndFonts.font20;
                break;

            case 21:
                font = MyColorAndFonts.font21;
                break;

            case 22:
                font = MyColorAndFonts.font22;
                break;

            case 23:
                font = MyColorAndFonts.font23;
                break;

            case 24:
                font = MyColorAndFonts.font24;
                break;

            case 25:
                font = MyColorAndFonts.font25;
                break;

            case 26:
                font = MyColorAndFonts.font26;
                break;

            case 27:
                font = MyColorAndFonts.font27;
                break;

            case 28:
                font = MyColorAndFonts.font28;
                break;

            case 29:
                font = MyColorAndFonts.font29;
                break;

            case 30:
                font = MyColorAndFonts.font30;
                break;

            case 31:
                font = MyColorAndFonts.font31;
                break;

            case 32:
                font = MyColorAndFonts.font32;
                break;

            case 33:
                font = MyColorAndFonts.font33;
                break;

            case 34:
                font = MyColorAndFonts.font34;
                break;

            case 35:
                font = MyColorAndFonts.font35;
                break;

            case 36:
                font = MyColorAndFonts.font36;
                break;

            case 37:
                font = MyColorAndFonts.font37;
                break;

            case 38:
                font = MyColorAndFonts.font38;
                break;

            case 39:
                font = MyColorAndFonts.font39;
                break;

            case 40:
                font = MyColorAndFonts.font40;
                break;

            case 41:
                font = MyColorAndFonts.font41;
                break;

            case 42:
                font = MyColorAndFonts.font42;
                break;

            case 43:
                font = MyColorAndFonts.font43;
                break;

            case 44:
                font = MyColorAndFonts.font44;
                break;

            case 45:
                font = MyColorAndFonts.font45;
                break;

            case 46:
                font = MyColorAndFonts.font46;
                break;

            case 47:
                font = MyColorAndFonts.font47;
                break;

            case 48:
                font = MyColorAndFonts.font48;
                break;

            case 49:
                font = MyColorAndFonts.font49;
                break;

            case 50:
                font = MyColorAndFonts.font50;
                break;

            case 51:
                font = MyColorAndFonts.font51;
                break;

            case 52:
                font = MyColorAndFonts.font52;
                break;

            case 53:
                font = MyColorAndFonts.font53;
                break;
        }

        // Each call loads the typeface from the asset again rather than through FontCache.
        Typeface typeface = Typeface.createFromAsset(manager, font);
        textTest.setTypeface(typeface);
        // Saved only after the typeface loaded, so pasData never stores a font path that failed to
        // load here.
        txFont = font;
    }

    /**
     * Repaints either the preview text or its background and keeps the color int and shade label
     * in fields. pasData copies them into Data, and runEdit later shows the labels again.
     */
    private void setColor(boolean forText, int color, String label) {

        if (forText) {
            textTest.setTextColor(color);
            textColor.setText(label);
            text_Color = label;
            txColor = color;
        } else {
            textTest.setBackgroundColor(color);
            textBackground.setText(label);
            text_Background = label;
            txBackground = color;
        }
    }

    /**
     * Shared teardown after a copy or remove button acts on the items. It takes the toolbar out of
     * edit mode, resets the counter selection and closes this dialog through onCancel_, then
     * clears the checks and refreshes the list.
     */
    private void itemRemove() {
        m.mToolbarClass.runEdit(false);
        m.updateCounterSelection(0, -1,0);
        onCancel_();
        m.unCheckBox();
        m.notifyDataSetChanged();

    }

    /**
     * Every click first calls cancelOnDrag, then dispatches by view id. The three kind buttons
     * mean add, copy or remove depending on textChoice.
     */
    @Override
    public void onClick(View view) {

        // Runs before any branch, so every button here calls cancelOnDrag first.
        m.cancelOnDrag();

        switch (view.getId()) {

            // Toggles between the two form pages and flips the button icon between down and up.
            // The window is repositioned because the page change alters the dialog height.
            case R.id.btnDown:
                if (choice == EXPRESSION) {
                    if (isShowingAdd3) {
                        isShowingAdd3 = false;
                        setPosition();
                        add_layout3.setVisibility(View.GONE);
                        add_layout2.setVisibility(View.VISIBLE);
                        // View.setBackground exists only from API 16, so older devices keep the
                        // old icon.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            btnDown.setBackground(ContextCompat.getDrawable(m, R.drawable.down));
                        }
                    } else {
                        isShowingAdd3 = true;
                        setPosition();
                        add_layout2.setVisibility(View.GONE);
                        add_layout3.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            btnDown.setBackground(ContextCompat.getDrawable(m, R.drawable.up));
                        }
                    }
                } else{
                    if (isShowingAdd3) {
                        isShowingAdd3 = false;
                        setPosition();
                        add_layout3.setVisibility(View.GONE);
                        add_layout2.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            btnDown.setBackground(ContextCompat.getDrawable(m, R.drawable.down));
                        }
                    } else {
                        isShowingAdd3 = true;
                        setPosition();
                        add_layout2.setVisibility(View.GONE);
                        add_layout3.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            btnDown.setBackground(ContextCompat.getDrawable(m, R.drawable.up));
                        }
                    }
                }
                break;

            // pasData decides whether the dialog closes; a failed check leaves it open.
            case R.id.btnDone:
                pasData();
                break;

            // In edit mode Back closes the dialog. Otherwise it returns to the kind chooser, and
            // outside touches may cancel again since no form input is at stake.
            case R.id.btnAddBack:

                if(textChoice == EDIT_ITEMS) {
                    onCancel_();
                } else {
                    add_layout1.setVisibility(View.VISIBLE);
                    add_layout2.setVisibility(View.GONE);
                    add_layout3.setVisibility(View.GONE);
                    actionAddLayout.setVisibility(View.GONE);
                    setPosition();
                    setCanceledOnTouchOutside(true);
                }
                break;


            // Adding a label hides the identifier field because labels are saved without one
            // (pasData only reads it for EXPRESSION and MONITOR).
            case R.id.btnLabel:
                switch (textChoice) {
                    case ADD_ITEMS:
                        m.counterText.setText(R.string.label);
                        textType.setText(R.string.labels);
                        textTest.setText(R.string.labelStyle);
                        setVisibility();
                        editId.setVisibility(View.GONE);
                        choice = LABEL;
                        // While a form is open, a touch outside the dialog must not cancel it and
                        // lose the input.
                        setCanceledOnTouchOutside(false);
                        break;
                    // The second argument to addFrom differs by button: 0 here, 1 for the
                    // expression button and 2 for the result button.
                    case COPY_ITEMS:
                        m.addFrom(-1, 0);
                        itemRemove();
                        break;
                    // The two boolean arguments are the only difference between this delete call
                    // and the one under the expression button, which passes false, true.
                    case REMOVE_ITEMS:
                        m.delete(-1, true, true);
                        itemRemove();
                        break;
                }
                break;

            // Adds a variable: shows the form with the identifier field and an "x=" hint, matching
            // the "=" suffix pasData enforces.
            case R.id.btnExpression:
                switch (textChoice) {
                    case ADD_ITEMS:
                        actionAddLayout.setVisibility(View.VISIBLE);
                        m.counterText.setText(R.string.variable);
                        textType.setText(R.string.variables);
                        textTest.setText(R.string.variableStyle);
                        add_layout1.setVisibility(View.GONE);
                        setVisibility();
                        editId.setVisibility(View.VISIBLE);
                        editId.setHint("  x=");
                        choice = EXPRESSION;
                        setCanceledOnTouchOutside(false);
                        break;
                    case COPY_ITEMS:
                        m.addFrom(-1, 1);
                        itemRemove();
                        break;
                    case REMOVE_ITEMS:
                        m.delete(-1, false, true);
                        itemRemove();
                        break;
                }
                break;

            // Adds a monitor: shows the form with the identifier field and a "Monitor" hint;
            // pasData appends " :" to the name.
            case R.id.btnResult:
                switch (textChoice) {
                    case ADD_ITEMS:
                        m.counterText.setText(R.string.result);
                        textType.setText(R.string.results);
                        textTest.setText(R.string.monitorStyle);
                        setVisibility();
                        editId.setVisibility(View.VISIBLE);
                        editId.setHint("Monitor");
                        choice = MONITOR;
                        setCanceledOnTouchOutside(false);
                        break;
                    case  COPY_ITEMS:
                        m.addFrom(-1, 2);
                        itemRemove();
                        break;
                    case REMOVE_ITEMS:
                        // Remove all uses clean() instead of delete, then the same teardown as the
                        // other remove buttons.
                        m.clean();
                        itemRemove();
                        break;
                }
                break;
            // Page actions need no form, so each one calls MainActivity and the dialog closes
            // right after.
            case R.id.pages:
                switch (textChoice){
                    case ADD_ITEMS:
                        m.addNewPage();
                        break;
                    case COPY_ITEMS:
                        m.copyPage();
                        break;
                    case REMOVE_ITEMS:
                        // Removes the page at MainActivity.INDEX and also takes the toolbar out of
                        // edit mode, which the add and copy page actions do not.
                        m.removePage(MainActivity.INDEX);
                        m.mToolbarClass.runEdit(false);
                        break;
                }
                // cancel() runs the cancel listener, so onCancel_ restores the activity state
                // after every page action.
                cancel();
                break;
        }
    }

}

/*
 * Defines a conditional monitor on the currently selected Data entry and evaluates every stored
 * monitor. onCreate wires each spinner and switch so that every user choice is mirrored into a
 * field. The Done button runs monitorInfo, which validates the page and position inputs and writes
 * a readable "If ..." summary. Through backup it then copies every field into BaseActivity.data(),
 * and updateVariablePosition turns the chosen variable ids into list indexes. Later, run walks the
 * shared static dataList, compares values with isTrue and sends a matching monitor's output
 * through set. setContent refills the widgets from a saved entry and must run after onCreate,
 * because it uses the views found there.
 */
package com.fennolio.varcalculator;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import java.util.ArrayList;

public class VariablesMonitor extends Dialog {
    /**
     * The order is significant. isTrue reads each index as the operator at that position, so 0 is
     * equality, 1 ("=!") is not-equal, 4 is strict less-than and 5 is strict greater-than.
     */
    private final String[] comparisonOptions = {"=", "=!", "<=", ">=", "<", ">"};
    /**
     * Index 0 compares against the number typed into the value field and index 1 against a second
     * variable spinner. backup stores the chosen index as TheNumber or TheNumber2.
     */
    private final String[] numberOrVariableOptions = {"the number", "the variable"};
    /**
     * Index 0 joins both conditions with And and index 1 with Or. runLoop and
     * runSaveInVariableLoop test getAnd() == 0 for the And case.
     */
    private final String[] logicOptions = {"And", "Or"};
    /**
     * Indexes match the `resultOutput` cases in set(): 0 shows the result text in the result view, 1
     * writes it into a page/position label, 2 shows it as a toast.
     */
    private final String[] resultOptions = {"Result", "Position", "Popup text"};
    /**
     * Indexes match the `variableOutput` cases in set(): 0 shows the value in the result view, 1 writes
     * into the variable chosen in monitorVariableSpinner, 2 writes into a page/position label, 3
     * shows a toast.
     */
    private final String[] inVariableOptions = {"Result", "Variable", "Position", "Popup text"};
    private EditText monitorNameEdit;
    private EditText value1Edit;
    private EditText value2Edit;
    private EditText position1Edit;
    private EditText position2Edit;
    private EditText resultEdit;
    private EditText page1Edit;
    private EditText page2Edit;
    private RelativeLayout conditionLayout1;
    private RelativeLayout conditionLayout2;
    private RelativeLayout conditionLayout3;
    private Spinner variableSpinner1;
    private Spinner variableSpinner3;
    private Spinner variableSpinner2;
    private Spinner variableSpinner4;
    private Spinner monitorVariableSpinner;
    private Spinner comparisonSpinner1;
    private Spinner comparisonSpinner2;
    private Spinner logicSpinner;
    /**
     * One adapter over mainActivity.ids2 is shared by all four condition spinners, so replacing it
     * in updateSpinner refreshes all of them together.
     */
    private ArrayAdapter variableAdapter;
    /**
     * Backed by mainActivity.ids rather than ids2. Its positions therefore index a different array
     * from the condition spinners.
     */
    private ArrayAdapter monitorVariableAdapter;
    private Spinner valueModeSpinner1;
    private Spinner valueModeSpinner2;
    private Spinner inVariableSpinner;
    private Spinner inResultSpinner;
    /**
     * Indexes into comparisonOptions for the first and second condition, stored by backup as
     * Equals and Equals2.
     */
    private int comparisonIndex1;
    private int comparisonIndex2;
    private int logicIndex;
    /**
     * 0 means "the number" (typed value) and 1 means "the variable" (spinner). Each listener also
     * toggles which of the two inputs is visible.
     */
    private int valueMode1;
    private int valueMode2;
    /**
     * inResultIndex indexes resultOptions and inVariableIndex indexes inVariableOptions. set
     * receives both as its output cases.
     */
    private int inResultIndex;
    private int inVariableIndex;
    private Switch secondConditionSwitch;
    private Switch inVariableSwitch;
    private Switch inResultSwitch;
    private MainActivity mainActivity;
    private boolean secondConditionEnabled;
    private boolean inVariableEnabled;
    private boolean inResultEnabled;
    /**
     * Names taken from the spinners. They stay null until a selection callback runs, and
     * monitorInfo then substitutes defaults.
     */
    private String variableName1;
    private String variableName2;
    private String variableName3;
    private String variableName4;
    private String variableName5;
    private String value1Text;
    private String value2Text;
    /**
     * Zero-based page and slot for the label targets. The user types one-based numbers and
     * monitorInfo subtracts 1, so an entry of 1 is stored as 0.
     */
    private int position1;
    private int page1;
    private int position2;
    private int page2;
    private String resultText;
    /**
     * Spinner positions stored as Var1..Var5. For the condition operands, index 0 reads
     * MainActivity.fx instead of a list entry.
     */
    private int variableIndex1;
    private int variableIndex2;
    private int variableIndex3;
    private int variableIndex4;
    private int variableIndex5;
    private LinearLayout positionLayout;
    private LinearLayout resultLayout;
    /**
     * Becomes true in monitorInfo when either output switch is on. backup stores it as StartRun,
     * which is the flag runLoop checks.
     */
    private boolean startRun;
    /**
     * Static, and reassigned by every constructor to BaseActivity.dataList. Monitors, their
     * variables and their label targets are all looked up in it by index.
     */
    private static ArrayList<Data> dataList;
    /**
     * Set only by set's case 1 (writing into a variable). run clears it and triggers a single
     * recalculation.
     */
    private boolean valueHasChanged;
    /**
     * Suppresses further toasts for one second after one is shown, so repeated matches in a loop
     * produce one popup.
     */
    private boolean toastIsShowing;

    /**
     * Only stores the activity and the shared list. The views and adapters do not exist until
     * onCreate runs.
     */
    VariablesMonitor(MainActivity mainActivity) {
        super(mainActivity);
        this.mainActivity = mainActivity;
        dataList = BaseActivity.dataList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monitor_layout);

        value1Edit = findViewById(R.id.e_var);
        value2Edit = findViewById(R.id.e2_var);
        position1Edit = findViewById(R.id.editText1);
        position2Edit = findViewById(R.id.editText2);
        resultEdit = findViewById(R.id.editText3);
        monitorNameEdit = findViewById(R.id.addText);
        page1Edit = findViewById(R.id.editText11);
        page2Edit = findViewById(R.id.editText22);
        positionLayout = findViewById(R.id.L4);
        resultLayout = findViewById(R.id.L5);

        variableSpinner1 = findViewById(R.id.s_var);
        // The adapter reads the ids2 array as it is at this moment. Later changes to that array
        // need updateSpinner to show up.
        variableAdapter = new ArrayAdapter<>(mainActivity, R.layout.monitor_spinner, mainActivity.ids2);
        variableSpinner1.setAdapter(variableAdapter);
        variableAdapter.setDropDownViewResource(R.layout.monitor_spinner);

        variableSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Name and index are kept in step so backup can store both: the name for id lookup
                // and the index for restoring the selection.
                variableName1 = mainActivity.ids2[position];
                variableIndex1 = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // With nothing selected, each listener falls back to the first entry of its array.
                variableName1 = mainActivity.ids2[0];
                variableIndex1 = 0;
            }
        });

        variableSpinner2 = findViewById(R.id.s_var2);
        variableSpinner2.setAdapter(variableAdapter);

        variableSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                variableName2 = mainActivity.ids2[position];
                variableIndex2 = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                variableName2 = mainActivity.ids2[0];
                variableIndex2 = 0;
            }
        });

        monitorVariableSpinner = findViewById(R.id.spinner1);
        monitorVariableAdapter = new ArrayAdapter<>(mainActivity, R.layout.monitor_spinner, mainActivity.ids);
        monitorVariableSpinner.setAdapter(monitorVariableAdapter);

        monitorVariableSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Indexes mainActivity.ids, matching monitorVariableAdapter, not ids2.
                variableName5 = mainActivity.ids[position];
                variableIndex5 = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                variableName5 = mainActivity.ids[0];
                variableIndex5 = 0;
            }
        });

        comparisonSpinner1 = findViewById(R.id.s_chose);
        // The same comparison adapter is reused for comparisonSpinner2.
        ArrayAdapter comparisonAdapter = new ArrayAdapter<>(mainActivity, R.layout.monitor_spinner, comparisonOptions);
        comparisonAdapter.setDropDownViewResource(R.layout.monitor_spinner);
        comparisonSpinner1.setAdapter(comparisonAdapter);

        comparisonSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                comparisonIndex1 = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                comparisonIndex1 = 0;
            }
        });

        valueModeSpinner1 = findViewById(R.id.spinner8);
        ArrayAdapter valueModeAdapter = new ArrayAdapter<>(mainActivity, R.layout.monitor_spinner, numberOrVariableOptions);
        valueModeAdapter.setDropDownViewResource(R.layout.monitor_spinner);
        valueModeSpinner1.setAdapter(valueModeAdapter);

        valueModeSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                valueMode1 = position;
                // Position 0 shows the number field and hides the variable spinner. Any other
                // position does the reverse, so only one operand source is visible at a time.
                if (position == 0) {
                    value1Edit.setVisibility(View.VISIBLE);
                    variableSpinner2.setVisibility(View.GONE);
                } else {
                    value1Edit.setVisibility(View.GONE);
                    variableSpinner2.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                valueMode1 = 0;
            }
        });

        logicSpinner = findViewById(R.id.s_and);
        ArrayAdapter logicAdapter = new ArrayAdapter<>(mainActivity, R.layout.monitor_spinner, logicOptions);
        logicAdapter.setDropDownViewResource(R.layout.monitor_spinner);
        logicSpinner.setAdapter(logicAdapter);

        logicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                logicIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                logicIndex = 0;
            }
        });

        variableSpinner3 = findViewById(R.id.s2_var);
        variableSpinner3.setAdapter(variableAdapter);

        variableSpinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                variableName3 = mainActivity.ids2[position];
                variableIndex3 = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                variableName3 = mainActivity.ids2[0];
                variableIndex3 = 0;
            }
        });

        variableSpinner4 = findViewById(R.id.s2_var2);
        variableSpinner4.setAdapter(variableAdapter);
        variableSpinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                variableName4 = mainActivity.ids2[position];
                variableIndex4 = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                variableName4 = mainActivity.ids2[0];
                variableIndex4 = 0;
            }
        });

        comparisonSpinner2 = findViewById(R.id.s2_chose);
        comparisonSpinner2.setAdapter(comparisonAdapter);
        comparisonSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long n) {
                comparisonIndex2 = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                comparisonIndex2 = 0;
            }
        });

        valueModeSpinner2 = findViewById(R.id.spinner9);
        valueModeSpinner2.setAdapter(valueModeAdapter);

        valueModeSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                valueMode2 = position;
                if (position == 0) {
                    value2Edit.setVisibility(View.VISIBLE);
                    variableSpinner4.setVisibility(View.GONE);
                } else {
                    value2Edit.setVisibility(View.GONE);
                    variableSpinner4.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                valueMode2 = 0;
            }
        });

        inVariableSpinner = findViewById(R.id.spinner6);
        ArrayAdapter inVariableAdapter = new ArrayAdapter<>(mainActivity, R.layout.monitor_spinner, inVariableOptions);
        inVariableAdapter.setDropDownViewResource(R.layout.monitor_spinner);
        inVariableSpinner.setAdapter(inVariableAdapter);
        inVariableSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long n) {
                inVariableIndex = position;
                // The visibility cases follow set's variableOutput. 0 (result view) and 3 (popup)
                // need no target. 1 shows only the variable spinner. 2 shows the page and position
                // fields for a label target.
                switch (position) {
                    case 0:
                        positionLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        positionLayout.setVisibility(View.VISIBLE);
                        monitorVariableSpinner.setVisibility(View.VISIBLE);
                        position1Edit.setVisibility(View.GONE);
                        page1Edit.setVisibility(View.GONE);
                        break;
                    case 2:
                        position1Edit.setVisibility(View.VISIBLE);
                        page1Edit.setVisibility(View.VISIBLE);
                        monitorVariableSpinner.setVisibility(View.GONE);
                        positionLayout.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        positionLayout.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                inVariableIndex = 0;
            }
        });

        inResultSpinner = findViewById(R.id.spinner7);
        ArrayAdapter inResultAdapter = new ArrayAdapter<>(mainActivity, R.layout.monitor_spinner, resultOptions);
        inResultAdapter.setDropDownViewResource(R.layout.monitor_spinner);
        inResultSpinner.setAdapter(inResultAdapter);
        inResultSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long n) {
                inResultIndex = position;
                // Only case 1 (write into a label) needs the page and position fields. Cases 0 and
                // 2 hide that section.
                switch (position) {
                    case 0:
                        resultLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        resultLayout.setVisibility(View.VISIBLE);
                        position2Edit.setVisibility(View.VISIBLE);
                        page2Edit.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        resultLayout.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                inResultIndex = 0;
            }
        });

        Button doneButton = findViewById(R.id.btnDone2);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If validation fails, monitorInfo returns before cancel, so the dialog stays open
                // and the entry is not changed.
                monitorInfo();
            }
        });

        Button backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without calling backup, so nothing typed or selected is saved.
                cancel();
            }
        });

        secondConditionSwitch = findViewById(R.id.switch1);
        inVariableSwitch = findViewById(R.id.switch2);
        inResultSwitch = findViewById(R.id.switch3);

        conditionLayout1 = findViewById(R.id.re_id);
        conditionLayout2 = findViewById(R.id.re_id2);
        conditionLayout3 = findViewById(R.id.re_id3);

        secondConditionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each switch stores its flag and recolors its own section. The flags are used
                // only later, by monitorInfo and backup.
                secondConditionEnabled = isChecked;
                setBackground(isChecked, 1);
            }
        });

        inVariableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                inVariableEnabled = isChecked;
                setBackground(isChecked, 2);
            }
        });

        inResultSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                inResultEnabled = isChecked;
                setBackground(isChecked, 3);
            }
        });

        RelativeLayout ifLayout = findViewById(R.id.ifLayout);
        // The header layout is always given the highlight background, regardless of any switch.
        switchBackground(ifLayout, mainActivity);
        // Sizes the window to its content after the view tree exists.
        setPosition();
    }

    /**
     * cond 1, 2 and 3 select conditionLayout1, 2 and 3, and any value other than 1 or 2 falls to
     * the third. On gets the highlight drawable, and off restores the root drawable. Below API 16
     * nothing changes, because View.setBackground needs that level.
     */
    private void setBackground(boolean flag, int cond) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (cond == 1) {
                if (flag) {
                    switchBackground(conditionLayout1, mainActivity);
                } else {
                    conditionLayout1.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.root));
                }
            } else if (cond == 2) {
                if (flag) {
                    switchBackground(conditionLayout2, mainActivity);
                } else {
                    conditionLayout2.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.root));
                }
            } else {
                if (flag) {
                    switchBackground(conditionLayout3, mainActivity);
                } else {
                    conditionLayout3.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.root));
                }
            }
        }
    }

    /**
     * Every failed check either shows a toast or only moves focus, then returns before backup. The
     * stored entry therefore keeps its previous settings until all checks pass.
     */
    private void monitorInfo() {
        // This is the only place startRun is set. With both output switches off it keeps its
        // current value, which is false for a newly created dialog.
        if (inVariableEnabled || inResultEnabled) {
            startRun = true;
        }
        String position1Text = position1Edit.getText().toString();
        String page1Text = page1Edit.getText().toString();
        String position2Text = position2Edit.getText().toString();
        String page2Text = page2Edit.getText().toString();

        // A page and position are needed only when the variable output writes into a label (index
        // 2). Example with a page size of 20: page "2" and position "5" give page1 1, position1 4
        // and list index 24.
        if (inVariableEnabled && inVariableIndex == 2) {
            if (page1Text.isEmpty()) {
                Toast.makeText(mainActivity, "Add page number", Toast.LENGTH_LONG).show();
                page1Edit.requestFocus();
                return;
            } else {
                // The input is one-based, so "1" becomes page 0. The accepted range is 0 up to,
                // but not including, PagerAdapter.getPages().
                page1 = Integer.parseInt(page1Text) - 1;
                if (page1 < 0 || page1 >= PagerAdapter.getPages()) {
                    Toast.makeText(mainActivity, "The page does not exist", Toast.LENGTH_LONG).show();
                    page1Edit.requestFocus();
                    return;
                }
            }

            if (position1Text.isEmpty()) {
                Toast.makeText(mainActivity, "Add position", Toast.LENGTH_LONG).show();
                position1Edit.requestFocus();
                return;
            } else {
                this.position1 = Integer.parseInt(position1Text) - 1;
                // The slot must lie within one page, from 0 to DisplaySizes.getPageSize() minus 1.
                if (this.position1 < 0 || this.position1 >= DisplaySizes.getPageSize()) {
                    Toast.makeText(mainActivity, "The position does not exist", Toast.LENGTH_LONG).show();
                    position1Edit.requestFocus();
                    return;
                }
            }

            int position = getPos(page1, this.position1);
            // An occupied slot must hold a label (choice 1). A slot without data passes this
            // check.
            if (dataList.get(position).isData() && dataList.get(position).getChoice() != 1) {
                Toast.makeText(mainActivity, "The position must be a Label", Toast.LENGTH_LONG).show();
                position1Edit.requestFocus();
                return;
            }

            // For a slot that reports isRoot, an empty label is created at that page and position
            // so later writes from set have a label to update.
            if (dataList.get(position).isRoot()) {
                mainActivity.createLabel("", page1, this.position1);
            }
        }

        // The same checks apply to the result output when it writes into a label (index 1), using
        // page2 and position2.
        if (inResultEnabled && inResultIndex == 1) {
            if (page2Text.isEmpty()) {
                Toast.makeText(mainActivity, "Add page number", Toast.LENGTH_LONG).show();
                page2Edit.requestFocus();
                return;
            } else {
                page2 = Integer.parseInt(page2Text) - 1;
                if (page2 < 0 || page2 >= PagerAdapter.getPages()) {
                    Toast.makeText(mainActivity, "The page does not exist", Toast.LENGTH_LONG).show();
                    page2Edit.requestFocus();
                    return;
                }
            }

            if (position2Text.isEmpty()) {
                Toast.makeText(mainActivity, "Add position", Toast.LENGTH_LONG).show();
                position2Edit.requestFocus();
                return;
            } else {
                this.position2 = Integer.parseInt(position2Text) - 1;
                if (this.position2 < 0 || this.position2 >= DisplaySizes.getPageSize()) {
                    Toast.makeText(mainActivity, "The position does not exist", Toast.LENGTH_LONG).show();
                    position2Edit.requestFocus();
                    return;
                }
            }

            int position = getPos(page2, this.position2);
            if (dataList.get(position).isData() && dataList.get(position).getChoice() != 1) {
                Toast.makeText(mainActivity, "The position must be a Label", Toast.LENGTH_LONG).show();
                position2Edit.requestFocus();
                return;
            }

            if (dataList.get(position).isRoot()) {
                mainActivity.createLabel("", page2, this.position2);
            }
        }

        value1Text = value1Edit.getText().toString();
        // A number field with no digit ("", "-" or ".") only moves focus to it. Nothing is saved
        // and no toast is shown.
        if (valueMode1 == 0 && !value1Text.matches(".*\\d.*")) {
            value1Edit.requestFocus();
            return;
        }

        value2Text = value2Edit.getText().toString();
        // The second value is checked only when the second condition is enabled and compares
        // against a typed number.
        if (secondConditionEnabled && valueMode2 == 0 && !value2Text.matches(".*\\d.*")) {
            value2Edit.requestFocus();
            return;
        }

        // The result text is stored as E5, and set shows it verbatim when the condition holds.
        resultText = resultEdit.getText().toString();

        // A name stays null when its spinner never reported a selection. These defaults keep the
        // summary and the stored ids non-null.
        if (variableName1 == null) {
            variableName1 = "result";
        }
        if (variableName2 == null) {
            variableName2 = "result";
        }
        if (variableName3 == null) {
            variableName3 = "result";
        }
        if (variableName4 == null) {
            variableName4 = "f(x)";
        }

        // Example: variable x, comparison index 2 and value "5" give "If x <= 5". With the second
        // condition Or, y, index 5 and "3", the text becomes "If x <= 5 Or y > 3".
        String summary = "If " + variableName1 + " " + comparisonOptions[comparisonIndex1] + " ";
        if (valueMode1 == 0) {
            summary += value1Text;
        } else {
            summary += variableName2;
        }

        // The summary becomes the displayed field of the entry being edited, whichever branch is
        // taken.
        if (!secondConditionEnabled) {
            BaseActivity.data().setField(summary);
        } else {
            summary += " " + logicOptions[logicIndex] + " " + variableName3 + " " + comparisonOptions[comparisonIndex2] + " ";
            if (valueMode2 == 0) {
                summary += value2Text;
                BaseActivity.data().setField(summary);
            } else {
                summary += variableName4;
                BaseActivity.data().setField(summary);
            }
        }

        // backup must follow the reads above, because it copies value1Text, value2Text, resultText
        // and the defaulted names into the entry.
        backup();

        // Refreshes the list, hides the keyboard from the name field, then closes the dialog.
        mainActivity.notifyItemChanged();
        mainActivity.keyHide(monitorNameEdit);
        cancel();
    }

    /**
     * Evaluates every monitor in three steps. First, each entry with B2 on and InVariable 1 is
     * evaluated by runSaveInVariableLoop, and importDataMap(false) runs after each one. Next, a
     * single recalculation happens if any of those writes changed a value. Last, runLoop evaluates
     * every entry whose StartRun is set, which can include entries already handled in the first
     * step.
     */
    void run() {
        for (Data data : dataList) {
            if (data.isB2() && data.getInVariable() == 1) {
                runSaveInVariableLoop(data);
                mainActivity.importDataMap(false);
            }
        }

        if (valueHasChanged) {
            // The flag is cleared before calculate runs, so each run starts with no pending
            // change.
            valueHasChanged = false;
            mainActivity.calculate(BaseActivity.Exp, false);
        }

        runLoop();
    }

    /**
     * For every entry with choice 3, turns the stored ids into list indexes (Pos1..Pos5) through
     * idPosition and checks that label targets are labels. A missing id shows a toast and clears
     * StartRun, B1, B2 and B3. The index then stored is dataList.size(), which idPosition returns
     * for "not found".
     */
    void updateVariablePosition() {
        int size = dataList.size();
        for (Data data : dataList) {
            if (data.getChoice() == 3) {
                // A Var index of 0 stands for MainActivity.fx, so no list lookup is needed.
                if (data.getVar1() != 0) {
                    int idPosition = idPosition(data.getId1());
                    if (idPosition == size) {
                        Toast.makeText(mainActivity, data.getMonitorName() + " The variable [" + data.getId1() + "] is missing", Toast.LENGTH_LONG).show();
                        data.setStartRun(false);
                        data.setB1(false);
                        data.setB2(false);
                        data.setB3(false);
                    }
                    data.setPos1(idPosition);
                }
                // Pos2 matters only when the first condition compares against a variable rather
                // than a typed number.
                if (data.getTheNumber() == 1 && data.getVar2() != 0) {
                    int idPosition = idPosition(data.getId2());
                    if (idPosition == size) {
                        Toast.makeText(mainActivity, data.getMonitorName() + " The variable [" + data.getId2() + "] is missing", Toast.LENGTH_LONG).show();
                        data.setStartRun(false);
                        data.setB1(false);
                        data.setB2(false);
                        data.setB3(false);
                    }
                    data.setPos2(idPosition);
                }

                // Pos3 is resolved only while the second condition is enabled.
                if (data.isB1() && data.getVar3() != 0) {
                    int idPosition = idPosition(data.getId3());
                    if (idPosition == size) {
                        Toast.makeText(mainActivity, data.getMonitorName() + " The variable [" + data.getId3() + "] is missing", Toast.LENGTH_LONG).show();
                        data.setStartRun(false);
                        data.setB1(false);
                        data.setB2(false);
                        data.setB3(false);
                    }
                    data.setPos3(idPosition);
                }
                if (data.getTheNumber2() == 1 && data.getVar4() != 0) {
                    int idPosition = idPosition(data.getId4());
                    if (idPosition == size) {
                        Toast.makeText(mainActivity, data.getMonitorName() + " The variable [" + data.getId4() + "] is missing", Toast.LENGTH_LONG).show();
                        data.setStartRun(false);
                        data.setB1(false);
                        data.setB2(false);
                        data.setB3(false);
                    }
                    data.setPos4(idPosition);
                }

                if (data.isB2()) {
                    // InVariable 1 writes into the variable named Id5, so that name must resolve.
                    // InVariable 2 instead targets the label at page E33 and slot E3.
                    if (data.getInVariable() == 1) {
                        int idPosition = idPosition(data.getId5());
                        if (idPosition == size) {
                            Toast.makeText(mainActivity, data.getMonitorName() + " The variable [" + data.getId5() + "] is missing", Toast.LENGTH_LONG).show();
                            data.setStartRun(false);
                            data.setB1(false);
                            data.setB2(false);
                            data.setB3(false);
                        }
                        data.setPos5(idPosition);
                    } else if (data.getInVariable() == 2) {
                        // A page beyond the pager count switches this monitor off and goes on
                        // with the next entry. mPosition is refreshed first, because the refresh
                        // at the end of the loop is skipped.
                        if (data.getE33() >= PagerAdapter.getPages()) {
                            Toast.makeText(mainActivity, data.getMonitorName() + "The page does not exist", Toast.LENGTH_LONG).show();
                            data.setStartRun(false);
                            data.setB1(false);
                            data.setB2(false);
                            data.setB3(false);
                            mainActivity.mPosition = idPosition("M=");
                            continue;
                        }
                        // Unlike monitorInfo, any entry whose choice is not 1 fails here,
                        // including an empty slot. The failure switches this monitor off but the
                        // loop still reaches the refresh at its end.
                        int position = getPos(data.getE33(), data.getE3());
                        if (dataList.get(position).getChoice() != 1) {
                            Toast.makeText(mainActivity, "The position must be a Label", Toast.LENGTH_LONG).show();
                            data.setStartRun(false);
                            data.setB1(false);
                            data.setB2(false);
                            data.setB3(false);
                        }
                    }
                }
                if (data.isB3()) {
                    if (data.getInResult() == 1) {
                        // The same page and label checks apply to the result output, using page
                        // E44 and slot E4.
                        if (data.getE44() >= PagerAdapter.getPages()) {
                            Toast.makeText(mainActivity, data.getMonitorName() + "The page does not exist", Toast.LENGTH_LONG).show();
                            data.setStartRun(false);
                            data.setB1(false);
                            data.setB2(false);
                            data.setB3(false);
                            mainActivity.mPosition = idPosition("M=");
                            continue;
                        }
                        int position = getPos(data.getE44(), data.getE4());
                        if (dataList.get(position).getChoice() != 1) {
                            Toast.makeText(mainActivity, data.getMonitorName() + "The position must be a Label", Toast.LENGTH_LONG).show();
                            data.setStartRun(false);
                            data.setB1(false);
                            data.setB2(false);
                            data.setB3(false);
                        }
                    }
                }
            }
            // Refreshed after each entry to the index of the entry with id "M=", or
            // dataList.size() when there is none.
            mainActivity.mPosition = idPosition("M=");
        }
    }

    /**
     * Evaluates each entry whose StartRun is set and, when its condition holds, calls set with the
     * entry's own output switches and cases.
     */
    private void runLoop() {
        for (Data data : dataList) {
            if (data.isStartRun()) {
                double var1, var2, var3, var4;
                // Var1 0 reads the global fx. Any other value reads the entry at Pos1, which
                // updateVariablePosition resolved earlier.
                if (data.getVar1() == 0) {
                    var1 = MainActivity.fx;
                } else {
                    var1 = dataList.get(data.getPos1()).getValue();
                }

                // TheNumber 0 parses the typed text E1, which monitorInfo required to contain at
                // least one digit.
                if (data.getTheNumber() == 0) {
                    var2 = Double.parseDouble(data.getE1());
                } else {
                    if (data.getVar2() == 0) {
                        var2 = MainActivity.fx;
                    } else {
                        var2 = dataList.get(data.getPos2()).getValue();
                    }
                }

                // Both label indexes are computed even when unused. set reads position1 only for
                // variable output 2 and position2 only for result output 1.
                int position1 = getPos(data.getE33(), data.getE3());
                int position2 = getPos(data.getE44(), data.getE4());

                // B1 off means a single condition, so only the first comparison decides.
                if (!data.isB1()) {
                    if (isTrue(data.getEquals(), var1, var2)) {
                        set(var1, data.isB2(), data.getInVariable(), data.getPos5(), position1, data.isB3(), data.getInResult(), data.getE5(),
                                position2);
                    }
                } else {
                    if (data.getVar3() == 0) {
                        var3 = MainActivity.fx;
                    } else {
                        var3 = dataList.get(data.getPos3()).getValue();
                    }

                    if (data.getTheNumber2() == 0) {
                        var4 = Double.parseDouble(data.getE2());
                    } else {
                        if (data.getVar4() == 0) {
                            var4 = MainActivity.fx;
                        } else {
                            var4 = dataList.get(data.getPos4()).getValue();
                        }
                    }

                    // And needs both comparisons to hold. Example: x 4 <= 5 is true but y 2 > 3 is
                    // false, so nothing is output. For Or, the || skips the second comparison
                    // whenever the first is already true.
                    if (data.getAnd() == 0) {
                        if (isTrue(data.getEquals(), var1, var2)) {
                            if (isTrue(data.getEquals2(), var3, var4)) {
                                set(var1, data.isB2(), data.getInVariable(), data.getPos5(), position1, data.isB3(), data.getInResult(),
                                        data.getE5(), position2);
                            }
                        }
                    } else {
                        if (isTrue(data.getEquals(), var1, var2) || isTrue(data.getEquals2(), var3, var4)) {
                            set(var1, data.isB2(), data.getInVariable(), data.getPos5(), position1, data.isB3(), data.getInResult(), data.getE5(),
                                    position2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Evaluates the same condition as runLoop, but always uses the "save in variable" output
     * (toVariable true, variableOutput 1) and never the result output (toResult false).
     */
    private void runSaveInVariableLoop(Data data) {
        double var1, var2, var3, var4;
        // The operands are resolved exactly as in runLoop.
        if (data.getVar1() == 0) {
            var1 = MainActivity.fx;
        } else {
            var1 = dataList.get(data.getPos1()).getValue();
        }

        if (data.getTheNumber() == 0) {
            var2 = Double.parseDouble(data.getE1());
        } else {
            if (data.getVar2() == 0) {
                var2 = MainActivity.fx;
            } else {
                var2 = dataList.get(data.getPos2()).getValue();
            }
        }

        // Only position1 can be read by set here, since the result output is always passed as off.
        int position1 = getPos(data.getE33(), data.getE3());
        int position2 = getPos(data.getE44(), data.getE4());

        // With B1 off, the first comparison alone decides whether the value is written.
        if (!data.isB1()) {
            if (isTrue(data.getEquals(), var1, var2)) {
                set(var1, true, 1, data.getPos5(), position1, false, data.getInResult(), data.getE5(), position2);
            }
        } else {
            if (data.getVar3() == 0) {
                var3 = MainActivity.fx;
            } else {
                var3 = dataList.get(data.getPos3()).getValue();
            }

            if (data.getTheNumber2() == 0) {
                var4 = Double.parseDouble(data.getE2());
            } else {
                if (data.getVar4() == 0) {
                    var4 = MainActivity.fx;
                } else {
                    var4 = dataList.get(data.getPos4()).getValue();
                }
            }

            if (data.getAnd() == 0) {
                if (isTrue(data.getEquals(), var1, var2)) {
                    if (isTrue(data.getEquals2(), var3, var4)) {
                        set(var1, true, 1, data.getPos5(), position1, false, data.getInResult(), data.getE5(), position2);
                    }
                }
            } else {
                if (isTrue(data.getEquals(), var1, var2) || isTrue(data.getEquals2(), var3, var4)) {
                    set(var1, true, 1, data.getPos5(), position1, false, data.getInResult(), data.getE5(), position2);
                }
            }
        }
    }

    /**
     * Flattens a page and slot into a dataList index. Example with a page size of 20: page 1, slot
     * 3 gives 20 * 1 + 3 = 23.
     */
    private static int getPos(int page, int slot) {
        return DisplaySizes.getPageSize() * page + slot;
    }

    // Returns dataList.size() when no entry has the given id
    int idPosition(String id) {
        // Spaces are removed and "=" is appended when missing, so "x 1" is looked up as "x1="
        // while "M=" is searched unchanged. Entries with a null id are skipped but still counted,
        // so p stays a valid list index.
        int p = 0;
        id = id.replace(" ", "");
        if (!id.contains("=")) {
            id += "=";
        }

        for (Data data : dataList) {
            String dataId = data.getId();
            if (dataId != null && dataId.equals(id)) {
                break;
            }
            p++;
        }
        return p;
    }

    /**
     * Each case matches the operator at the same index of comparisonOptions. Doubles are compared
     * exactly, so 0.1 + 0.2 == 0.3 is false. An index outside 0 to 5 never matches.
     */
    private boolean isTrue(int position, double val1, double val2) {
        switch (position) {
            case 0:
                return val1 == val2;
            case 1:
                return val1 != val2;
            case 2:
                return val1 <= val2;
            case 3:
                return val1 >= val2;
            case 4:
                return val1 < val2;
            case 5:
                return val1 > val2;
            default:
                return false;
        }
    }

    /**
     * `value` is the left operand of the first comparison, not a computed value. Only case 1 of
     * the first switch sets the entry's numeric value and marks valueHasChanged. Case 2 changes
     * only the displayed field and its expression form.
     */
    private void set(double value, boolean toVariable, int variableOutput, int position5, int position1, boolean toResult, int resultOutput, String text, int position2) {
        if (toVariable) {
            switch (variableOutput) {
                case 0:
                    // Case 0 shows the formatted value in the activity's result view and touches
                    // no entry.
                    mainActivity.result.setText(mainActivity.format(value));
                    break;
                case 1:
                    // Case 1 updates the field, the expression, the numeric value and the varExp
                    // form together, so the variable both displays and computes with the new
                    // value. The flag makes run recalculate afterwards.
                    String r = mainActivity.format(value);
                    dataList.get(position5).setField(r);
                    dataList.get(position5).setExp(r);
                    dataList.get(position5).setValue(value);
                    dataList.get(position5).setVarExp(restoreExp(r));
                    mainActivity.notifyItemChanged(position5);
                    valueHasChanged = true;
                    break;
                case 2:
                    // Case 2 changes only what the label shows and its varExp form. Its numeric
                    // value is left as it was.
                    String formatted = mainActivity.format(value);
                    dataList.get(position1).setField(formatted);
                    dataList.get(position1).setVarExp(restoreExp(formatted));
                    mainActivity.notifyItemChanged(position1);
                    break;
                case 3:
                    // Goes through the one-second throttle, so frequent matches may show no popup.
                    toast(mainActivity.format(value));
                    break;
            }
        }

        if (toResult) {
            switch (resultOutput) {
                case 0:
                    // The result output uses the user's text unchanged, unlike the variable
                    // output, which formats the compared value.
                    mainActivity.result.setText(text);
                    break;
                case 1:
                    dataList.get(position2).setField(text);
                    dataList.get(position2).setVarExp(restoreExp(text));
                    mainActivity.notifyItemChanged(position2);
                    break;
                case 2:
                    toast(text);
                    break;
            }
        }
    }

    /**
     * Puts each character of the decimal string between ⊙ marks and ends with ↼. Because
     * String.valueOf(3.0) is "3.0", the result is "⊙3⊙.⊙0⊙↼".
     */
    private String restoreExp(double d) {
        String space = "\u2299";
        String y = String.valueOf(d);
        String text = space;
        for (int j = 0; j < y.length(); j++) {
            text += y.charAt(j) + space;
        }
        return text + "\u21BC";
    }

    /**
     * Same layout for any string: "12" becomes "⊙1⊙2⊙↼". set uses it to build the varExp form of
     * text written into entries.
     */
    static String restoreExp(String value) {
        String space = "\u2299";
        String text = space;
        for (int j = 0; j < value.length(); j++) {
            text += value.charAt(j) + space;
        }
        return text + "\u21BC";
    }

    /**
     * Copies all dialog state into the entry being edited, then resolves variable ids. An empty
     * name leaves the old monitor name as it was. A name without a colon gets " :" appended, so
     * "Temp" becomes "Temp :".
     */
    private void backup() {
        Data data = BaseActivity.data();
        String s = monitorNameEdit.getText().toString();
        if (!s.isEmpty()) {
            if (!s.contains(":")) {
                s += " :";
            }
            data.setMonitorName(s);
        }
        data.setEquals(comparisonIndex1);
        data.setTheNumber(valueMode1);
        data.setAnd(logicIndex);
        data.setInResult(inResultIndex);
        data.setInVariable(inVariableIndex);
        data.setEquals2(comparisonIndex2);
        data.setTheNumber2(valueMode2);
        data.setId1(variableName1);
        data.setId2(variableName2);
        data.setId3(variableName3);
        data.setId4(variableName4);
        data.setId5(variableName5);
        data.setE1(value1Text);
        data.setE2(value2Text);
        data.setE3(position1);
        data.setE4(position2);
        data.setE5(resultText);
        data.setB1(secondConditionEnabled);
        data.setB2(inVariableEnabled);
        data.setB3(inResultEnabled);
        data.setStartRun(startRun);
        data.setVar1(variableIndex1);
        data.setVar2(variableIndex2);
        data.setVar3(variableIndex3);
        data.setVar4(variableIndex4);
        data.setVar5(variableIndex5);
        // The zero-based pages are stored as E33 and E44. getPos pairs them with E3 and E4 to
        // locate the label targets.
        data.setE33(page1);
        data.setE44(page2);
        // Must run last, because it reads the ids, flags and pages stored just above.
        updateVariablePosition();
    }

    /**
     * Refills the widgets from the entry being edited. Stored pages and positions are zero-based
     * and shown one-based, and -1 marks one that was never set, so its field is left as it is.
     */
    void setContent() {
        Data data = BaseActivity.data();
        value1Edit.setText(data.getE1());
        value2Edit.setText(data.getE2());
        if (data.getE3() != -1) {
            position1Edit.setText(String.valueOf(data.getE3() + 1));
        }
        if (data.getE4() != -1) {
            position2Edit.setText(String.valueOf(data.getE4() + 1));
        }
        resultEdit.setText(data.getE5());
        if (data.getE33() != -1) {
            page1Edit.setText(String.valueOf(data.getE33() + 1));
        }
        if (data.getE44() != -1) {
            page2Edit.setText(String.valueOf(data.getE44() + 1));
        }
        // A saved spinner index is applied only while it is within the current name arrays, which
        // may have shrunk since it was stored.
        if (data.getVar1() < mainActivity.ids2.length) {
            variableSpinner1.setSelection(data.getVar1());
        }
        if (data.getVar2() < mainActivity.ids2.length) {
            variableSpinner2.setSelection(data.getVar2());
        }
        if (data.getVar3() < mainActivity.ids2.length) {
            variableSpinner3.setSelection(data.getVar3());
        }
        if (data.getVar4() < mainActivity.ids2.length) {
            variableSpinner4.setSelection(data.getVar4());
        }
        if (data.getVar5() < mainActivity.ids.length) {
            monitorVariableSpinner.setSelection(data.getVar5());
        }
        comparisonSpinner1.setSelection(data.getEquals());
        comparisonSpinner2.setSelection(data.getEquals2());
        logicSpinner.setSelection(data.getAnd());
        valueModeSpinner1.setSelection(data.getTheNumber());
        valueModeSpinner2.setSelection(data.getTheNumber2());
        inVariableSpinner.setSelection(data.getInVariable());
        inResultSpinner.setSelection(data.getInResult());

        // When a switch's state changes, its listener copies the flag into the matching field and
        // recolors the section, so the fields follow the restored state.
        secondConditionSwitch.setChecked(data.isB1());
        inVariableSwitch.setChecked(data.isB2());
        inResultSwitch.setChecked(data.isB3());
        monitorNameEdit.setText(data.getMonitorName());
    }

    /**
     * A null adapter means onCreate has not run and the spinners do not exist yet. Otherwise new
     * adapters are built so the spinners list the current ids and ids2 arrays.
     */
    void updateSpinner() {
        if (variableAdapter != null) {
            variableAdapter = new ArrayAdapter<>(mainActivity, R.layout.monitor_spinner, mainActivity.ids2);
            monitorVariableAdapter = new ArrayAdapter<>(mainActivity, R.layout.monitor_spinner, mainActivity.ids);
            variableSpinner1.setAdapter(variableAdapter);
            variableSpinner3.setAdapter(variableAdapter);
            variableSpinner2.setAdapter(variableAdapter);
            variableSpinner4.setAdapter(variableAdapter);
            monitorVariableSpinner.setAdapter(monitorVariableAdapter);
        }
    }

    /**
     * Static so the same highlight can be applied to any view. Below API 16 the background is left
     * unchanged.
     */
    static void switchBackground(View layout, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            layout.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_grey_deep_purple_));
        }
    }

    /**
     * The window is sized to its content in both directions. It is centered only when DisplaySizes
     * reports a span count of 4 or more, and otherwise keeps its default gravity.
     */
    private void setPosition() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams param = window.getAttributes();
            param.height = WindowManager.LayoutParams.WRAP_CONTENT;
            param.width = WindowManager.LayoutParams.WRAP_CONTENT;
            if (DisplaySizes.getSpanCountWidth() >= 4) {
                param.gravity = Gravity.CENTER;
            }
            window.setAttributes(param);
        }
    }

    /**
     * A toast is shown only if none was shown in the last second. Requests in between are dropped,
     * not queued. The Handler posts to the calling thread's looper, which clears the flag 1000 ms
     * later.
     */
    private void toast(String toastText) {
        if (!toastIsShowing) {
            Toast.makeText(mainActivity, toastText, Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toastIsShowing = false;
                }
            }, 1000);
            toastIsShowing = true;
        }
    }
}

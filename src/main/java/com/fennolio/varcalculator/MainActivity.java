/*
 * Runs a grid calculator: a main expression whose result is fx, plus a paged grid of cells
 * (labels, variables, monitors) kept in the flat dataList and shown one page per ViewPager
 * fragment. onCreate wires the toolbar, app bar, calculator views, spinner and pager in a fixed
 * order, then seeds default variables. Key and cell edits reach calculate, which resolves variable
 * values through importDataMap and Calculator and shows the result through operations. Edit mode
 * selects, copies, moves and deletes multi-cell items by reserving free slots with
 * getAvailableSpace and resetting them with returnToDef. State is written through SaveInfo on save
 * and destroy.
 */
package com.fennolio.varcalculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Selection;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolio.varcalculator.CalcPackage.Calculator;
import com.fennolio.varcalculator.CalcPackage.Function;
import com.fennolio.varcalculator.CalcPackage.FunctionsList;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends BaseActivity implements OnStartDragListener {
    /**
     * Mirrors the last state requested from the app bar through setExpand; being static, it
     * outlives a single activity instance.
     */
    static boolean isExpanded = true;
    NumberFormat format;
    /**
     * exit is set by the first back press and cleared by a Handler 2000 ms later; a second press
     * inside that window leaves the app.
     */
    static boolean isVar,exit;
    /**
     * Set true only when setUpDisplaySizes creates a new DisplaySizes for this instance.
     */
    static boolean findViews;
    /**
     * isInActionMode is the selection mode entered by editMode; onDrag is true while a cell is
     * dragged; isCopy, read from the dragged cell's checkbox in onDrag, decides copy versus move
     * in dataCopy and in the counter text.
     */
    static boolean isInActionMode, onDrag, isCopy;
    /**
     * isInEditTextMode means a grid cell's own edit text is active; isFx means keys edit the main
     * expression rather than a variable cell.
     */
    static boolean isInEditTextMode, isFx = true;
    /**
     * isFraction flips on each tap of the result view between decimal and fraction text;
     * operations resets it to false whenever a new result is shown.
     */
    static boolean isFraction, setText, toMemory;
     AppBarLayout barLayout;
     private RelativeLayout content0;

    /**
     * Error text read by toastError; it is matched by substring, so it must be non-null whenever
     * is_error_found is true.
     */
    public static String error ;
    public static boolean isEmpty;
    public static boolean is_error_found;
     /**
      * Stays true after importDataMap(false) when some variable still fails after the last pass;
      * toastError then names idErrorLoop and clears it.
      */
     public static boolean errorLoop;
    String idErrorLoop;
    static boolean appBarDrag = true;
    ToolbarClass mToolbarClass;
    HolderFragment fragment;
    KeyLayoutClass keyLayoutClass;
    EditText mathView;
     TextView result, main,comment;
    TextView counterText;
    VariablesMonitor monitor;
    /**
     * sVar2 picks what the result view shows: 0 for fx, otherwise an index into ids2 (the same
     * name as ids[sVar2 - 1]). sVar is the spinner's selected index into ids. mPosition is the
     * dataList index of the M variable, with size() meaning none exists yet.
     */
    int sVar2,sVar,mPosition;
    private Spinner spinner;
    SpinnerAdapter arrayAdapter,arrayAdapter2;
    PagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Built by importId: ids holds variable names without the '=', ids2 the same names with
     * "result" in front, ids3 the full ids with "result=" in front.
     */
    String[] ids,ids2,ids3;
    /**
     * Code read by memoryFunctions: 1 RCL, 2 RCL-E, 3 STO, 4 STO-E, 5 RCL M, 6 M-, 7 store into M,
     * 8 M+.
     */
    int memoryFunc;
    String spinnerVar = "main";
    CopyAndPaste copyAndPaste;
    /**
     * Every cell of each checked item, including all cells the item covers, as added by
     * prepareSelections; delete and addFrom act on it.
     */
    private ArrayList<Data> selectionsList = new ArrayList<>();
    /**
     * Scratch list of dataList indices: addFrom collects into it before copying and notify
     * collects cells to refresh; both clear it after use.
     */
    private ArrayList<Integer> intSelection = new ArrayList<>();
    /**
     * Cells covered by the dragged item, filled by prepareSelections when called with a null view;
     * hid toggles them free or occupied and delete(-2, ...) resets them on a move.
     */
    ArrayList<Data> subList = new ArrayList<>();
    /**
     * Number of checked items shown as "N selected"; updateCounterSelection never lets it stay
     * below zero.
     */
    int counterSelection;
    /**
     * Anchor cell of the dragged item, copied by addFrom when a target position is given.
     */
    private Data backup;
    private DisplaySizes displaySizes;

    @Override
    public void onBackPressed() {
         // Back leaves selection mode first, then a cell's edit text, then the memory keys, and
         // only after that starts the two-press exit.
         if (isInActionMode) {
            clearEditMode();
        } else if (isInEditTextMode) {
            setFx(true);
        } else if (toMemory) {
            // Leaving memory mode re-expands the app bar, closes the memory keys and returns to
            // the main expression if a variable was active.
            setExpand(true);
            keyLayoutClass.memoryOff();
            if (!isFx) {
                setFx(true);
            }
        } else exit();
    }

    /**
     * The first press shows a toast and arms exit for 2000 ms; a second press within that time
     * shows the rating dialog when PlayStore.showRating allows it, or else finishes the activity.
     */
    void exit(){
        if (!exit) {
            // The delayed reset disarms the flag, so a later single press starts the sequence
            // over.
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            exit = false;
                        }
                    }, 2000);
            exit = true;
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
        } else {
            if (PlayStore.showRating(this)){
                PlayStore rating = new PlayStore(this);
                rating.show();
            }
            else finish();
        }
    }

    //==========================On Create==========================
     @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup order matters: DisplaySizes is measured before any step reads its static getters,
        // and keyLayoutClass and spinner exist before setUpHolderFragment, whose deleteAll may
        // call createDefaultVar, which uses both.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        setFlags();
        setUpDisplaySizes();

        setUpToolbar();
        setUpAppBar();
        setUpMonitor();
        setUpCalculator();
        setUpCopyAndPaste();
        setUpKeyLayoutClass();
        setUpSpinner();
        // Must follow setUpSpinner and setUpKeyLayoutClass, because deleteAll can rebuild the
        // spinner and call keyLayoutClass.ac.
        setUpHolderFragment();
        // Needs monitor, created earlier by setUpMonitor.
        restoreFX();
        unCheckBox();
        // Covers the first-launch case flagged in SaveInfo; once deleteAll has already consumed
        // the flag this does nothing.
        createDefaultVar();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // State goes to SaveInfo instead; super fills a throwaway Bundle, so the system's outgoing
        // bundle receives nothing from super's view or fragment saving.
        saveAll();
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    protected void onDestroy() {
        // Cell editing flags are cleared before saveAll, so the persisted list does not keep the
        // current cell marked as being edited.
        exitEditTextMode(true);
        clearEditMode();
        saveAll();
        super.onDestroy();
    }

     void setUpBanner() {

    }

    /**
     * Full screen is always applied; keep-screen-on only when screenOn is set.
     */
    private void setFlags(){
        //full screen=============================================
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (screenOn) {
            //keep screen on===========================================
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void setUpDisplaySizes() {
        // On a fresh activity the field is null, so sizes are measured and findViews set; getUnits
        // runs before any later setup step reads DisplaySizes.
        if (displaySizes == null){
            displaySizes = new DisplaySizes(this);
            displaySizes.getUnits();
            findViews = true;
        } else findViews = false;
    }

    private void setUpMonitor(){
        monitor = new VariablesMonitor(this);
    }
    private void setUpKeyLayoutClass(){
        keyLayoutClass = new KeyLayoutClass(this);
        keyLayoutClass.applyUnit();
    }

    private void setUpHolderFragment(){
         // deleteAll fills the pager pages and dataList before the adapter is attached, so the
         // first layout sees every page.
         mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), this);
         deleteAll();
         mViewPager = findViewById(R.id.container);
         // The pager's height comes from the measured recycler height, its width matches the
         // parent.
         KeyLayoutClass.setDimensions(mViewPager, DisplaySizes.getRecyclerView_height(), ViewGroup.LayoutParams.MATCH_PARENT);
         mViewPager.setAdapter(mPagerAdapter);
         mPagerAdapter.notifyDataSetChanged();
         // Each selected page updates INDEX and the current fragment through onPageChanged; the
         // guard skips negative positions.
         mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
             @Override
             public void onPageScrolled(int position, float positionOffset,
                                        int positionOffsetPixels) {
             }

             @Override
             public void onPageSelected(int position) {
                 if (position > -1) onPageChanged(position);
             }
             @Override
             public void onPageScrollStateChanged(int state) {
             }
         });
         // The tabs follow the pager's pages and selection.
         TabLayout tabLayout = findViewById(R.id.tabs);
         tabLayout.setupWithViewPager(mViewPager);
     }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mToolbarClass = new ToolbarClass(this);
        mToolbarClass.startToolbar();
        counterText = findViewById(R.id.counter_text);
        counterText.setTypeface(FontCache.getTypeface(this,"fonts/aller_bd.ttf"));
        main = findViewById(R.id.main);
        content0 = findViewById(R.id.content0);

        AddNew addNew = new AddNew(this,-1,getAssets(),false);
        addNew.cancel();
    }
    private void setUpCalculator(){
        // Fonts depend on DisplaySizes.getXdpi(), so this must run after setUpDisplaySizes.
        mathView = findViewById(R.id.mathView);
        result = findViewById(R.id.textResult);
        if (DisplaySizes.getXdpi() >= 2F) {
            result.setTypeface(FontCache.getTypeface(this,"fonts/urw-palladio-l-bold.ttf"));
            mathView.setTypeface(FontCache.getTypeface(this,"fonts/urw-palladio-l-bold.ttf"));
        }
        else {
            result.setTypeface(FontCache.getTypeface(this,"fonts/droidsans.ttf"));
            mathView.setTypeface(FontCache.getTypeface(this,"fonts/droidsans.ttf"));
        }

        comment = findViewById(R.id.textComment);
        comment.setTypeface(FontCache.getTypeface(this,"fonts/aller_rg.ttf"));
         // US symbols make the decimal separator '.', which format and formatForResult rely on
         // when they parse the formatted text back with Double.parseDouble.
         DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(new Locale("en", "US"));
         format = new DecimalFormat(decimalFormat,decimalFormatSymbols);
        // Only ACTION_UP is consumed, opening the copy and paste controls; every other action
        // returns false and reaches the view's own handling.
        mathView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    copyAndPaste.show();
                    copyAndPaste.set();
                    consumed = true;
                }
                else
                {
                    consumed = false;
                }
                return consumed;
            }
        });
        mathView.requestFocus();

        // Tapping the result flips between decimal and fraction text for fx or, when sVar2 selects
        // a variable, for that variable's value; taps are ignored in selection mode.
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isInActionMode) {
                    if (sVar2 == 0) {
                        if (isFraction) {
                            result.setText(formatForResult(fx));
                            isFraction = false;
                        } else {
                            result.setText(decimalToFraction(fx));
                            isFraction = true;
                        }
                    } else {
                        // ids[sVar2 - 1] is the same name setTextToResult reads as ids2[sVar2],
                        // since ids2 has "result" at index 0.
                        int pos = monitor.idPosition(ids[sVar2 - 1]);
                        if (isFraction) {
                            result.setText(formatForResult(dataList.get(pos).getValue()));
                            isFraction = false;
                        } else {
                            result.setText(decimalToFraction(dataList.get(pos).getValue()));
                            isFraction = true;
                        }
                    }
                }
            }});
    }

    private void setUpCopyAndPaste(){
        copyAndPaste = new CopyAndPaste(this);
    }

    /**
     * The label is 1-based: INDEX 0 shows "Page: 1".
     */
    void setSectionNumber(){
        String page = "Page: " + (INDEX+1);
        comment.setText(page);
    }

    /**
     * Moves by a relative amount and clamps INDEX at 0 from below; e.g. INDEX 0 and i = -1 stays
     * on page 0.
     */
    void setCurrentItem(int i) {
        INDEX +=i;
        if (INDEX < 0) INDEX = 0;
        mViewPager.setCurrentItem(INDEX,true);
    }

    /**
     * Called for each selected page; the cell at dataListPosition is taken out of edit text mode
     * so no editing state carries over to the new page.
     */
    void onPageChanged(int i) {
        INDEX = i;
        fragment = mPagerAdapter.getFragment(INDEX);
        setSectionNumber();
        exitEditTextMode(true);
    }

    void admob() {
    }

    /**
     * Enters selection mode: cell editing is left without returning to fx (ok false), the toolbar
     * swaps, content0 hides and the current and neighbouring pages rebind. The app bar is
     * collapsed and locked, because canDrag reads appBarDrag.
     */
    void editMode(){
        isInActionMode = true;
        exitEditTextMode(false);
        mToolbarClass.hideToolbar(false);
        content0.setVisibility(View.INVISIBLE);

        counterText.setText(getResources().getString(R.string.edit_mode));

        setSectionNumber();
        // fragment is set only by onPageChanged, so it can still be null if no page change has
        // happened yet.
        if (fragment == null) fragment = mPagerAdapter.getFragment(INDEX);
        notifyForEditMode();

        appBarDrag = false;
        setExpand(false);
    }

    /**
     * Requires a non-null fragment; neighbour pages are refreshed only when the adapter returns a
     * fragment for them.
     */
    void notifyForEditMode() {
        fragment.recyclerViewAdapter.notifyDataSetChanged();
        HolderFragment nextFragment  = mPagerAdapter.getFragment(INDEX + 1);
        HolderFragment previousFragment  = mPagerAdapter.getFragment(INDEX - 1);
        if (nextFragment != null) {
            nextFragment.recyclerViewAdapter.notifyDataSetChanged();
        }
        if (previousFragment != null) {
            previousFragment.recyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Undoes editMode: restores toolbar and content, blanks the counter, rebuilds the spinner from
     * the possibly changed variables, ends any drag, updates monitor variable positions, returns
     * to fx and unlocks app bar dragging.
     */
    void clearEditMode(){
        mToolbarClass.hideToolbar(true);
        content0.setVisibility(View.VISIBLE);
        isInActionMode = false;
        counterText.setText("");
        updateSpinner();

        if (fragment != null) {
            notifyForEditMode();
        }
        // A drag still running when selection mode ends is cancelled so its cells are marked
        // occupied again.
        if (onDrag) cancelOnDrag();

        monitor.updateVariablePosition();
        setFx(true);
        appBarDrag = true;
    }

    /**
     * The custom Behavior's canDrag returns the static appBarDrag on each drag, so editMode and
     * clearEditMode can lock and unlock dragging without rebuilding the behavior.
     */
    void setUpAppBar(){
        barLayout = findViewById(R.id.app_bar);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams )barLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return appBarDrag;
            }
        });
        params.setBehavior(behavior);
    }

    /**
     * Keeps isExpanded in step with the animated app bar state.
     */
    void setExpand(boolean on){
        if (!on) {
            isExpanded = false;
            barLayout.setExpanded(false, true);
        }
        else {
            isExpanded = true;
            barLayout.setExpanded(true, true);
        }
    }

    /**
     * Runs the memory key chosen in memoryFunc against the current cell data(); i is the dataList
     * index of the last touched RecyclerView position on the current page, used as the source when
     * a variable cell rather than fx is active. Branches that show a toast return early and skip
     * the common tail below the switch.
     */
    void memoryFunctions() {
        Data data = data();
        // Example: page size 36, INDEX 1 and lastPosition 4 give i = 40.
        int i = dataListPosition(RecyclerViewAdapter.lastPosition, 0);
        switch (memoryFunc) {
            case 1://rcl
                // Only variable cells (choice 2) can be recalled or stored into.
                if (data.getChoice() == 2) {
                    // RCL inserts the rounded value as text; RCL-E below inserts the variable's
                    // stored expression instead.
                    String e = format(data.getValue());
                    KeyLayoutClass.appendExp(VariablesMonitor.restoreExp(e));
                } else {
                    Toast.makeText(this, "Choose a variable for RCL", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case 2://rcle
                if (data.getChoice() == 2) {
                    KeyLayoutClass.appendExp(data.getVarExp());
                } else {
                    Toast.makeText(this, "Choose a variable for RCL-E", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case 3:// sto
                if (data.getChoice() == 2) {
                    // In fx mode the main result is stored; otherwise the value of the cell at i.
                    // Either way the variable's expression becomes that plain number.
                    if (isFx) {
                        String e = format(fx);
                        data.setExp(e);
                        data.setField(e);
                        String exp = VariablesMonitor.restoreExp(e);
                        data.setVarExp(exp);
                        data.setValue(fx);
                    } else {
                        String e = format(dataList.get(i).getValue());
                        data.setExp(e);
                        data.setField(e);
                        String exp = VariablesMonitor.restoreExp(e);
                        data.setVarExp(exp);
                        data.setValue(dataList.get(i).getValue());
                    }
                    // importDataMap(false) re-evaluates every variable, so ones that use the
                    // stored variable pick up its new value.
                    importDataMap(false);
                    notifyItemChanged();
                } else {
                    Toast.makeText(this, "Choose a variable for STO", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case 4://sto-e
                if (data.getChoice() == 2) {
                    if (isFx) {
                        // STO-E copies the expression itself, so the variable stays a formula
                        // rather than a number.
                        data.setField(KeyLayoutClass.mainMathDisplay);
                        data.setExp(Exp);
                        data.setVarExp(KeyLayoutClass.mainExp);
                        data.setValue(fx);
                    } else {
                        data.setExp(dataList.get(i).getExp());
                        data.setField(dataList.get(i).getField());
                        data.setVarExp(dataList.get(i).getVarExp());
                        data.setValue(dataList.get(i).getValue());
                    }
                    importDataMap(false);
                    notifyItemChanged();
                } else {
                    Toast.makeText(this, "Choose a variable for STO-E", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case 5://rcl M
                // idPosition gives size() when no M variable exists; M is then created and 0 is
                // recalled.
                int pos = monitor.idPosition("M");
                if (pos == size()) {
                    createM();
                    notifyDataSetChanged();
                    KeyLayoutClass.appendExp(VariablesMonitor.restoreExp("0"));
                    break;
                }
                String e = format(dataList.get(pos).getValue());
                KeyLayoutClass.appendExp(VariablesMonitor.restoreExp(e));
                break;
            case 6://m-
                // createM builds M only when mPosition still equals size(); otherwise the existing
                // mPosition is used.
                createM();
                Data data1 = dataList.get(mPosition);
                // M- subtracts the main result: M 10 and fx 3 give 7, written back both as value
                // and as expression text.
                double v = data1.getValue() - fx;
                e = format(v);
                data1.setExp(e);
                data1.setField(e);
                data1.setVarExp(VariablesMonitor.restoreExp(e));
                data1.setValue(v);
                importDataMap(false);
                notifyDataSetChanged();
                break;
            case 7://m_s
                createM();
                Data data2 = dataList.get(mPosition);
                // Overwrites M with fx as both value and expression.
                e = format(fx);
                data2.setExp(e);
                data2.setField(e);
                data2.setVarExp(VariablesMonitor.restoreExp(e));
                data2.setValue(fx);
                notifyDataSetChanged();
                importDataMap(false);
                break;
            case 8://m+
                createM();
                Data data3 = dataList.get(mPosition);
                // M+ adds the main result: M 10 and fx 3 give 13.
                double v1 = data3.getValue() + fx;
                e = format(v1);
                data3.setExp(e);
                data3.setField(e);
                data3.setVarExp(VariablesMonitor.restoreExp(e));
                data3.setValue(v1);
                importDataMap(false);
                notifyDataSetChanged();
                break;
        }
        // Common tail for every case that did not return: expand the app bar, hide the memory
        // keys, point dataListPosition back at the source cell in variable mode, re-run equal and
        // return to fx.
        setExpand(true);
        keyLayoutClass.memoryOff();
        if (!isFx) dataListPosition = i;
        keyLayoutClass.equal();
        if (!isFx) setFx(true);
    }
    
    /**
     * Returns whether the cell at dataListPosition was taken out of edit text mode. An
     * out-of-range dataListPosition is reset to 0 and false returned. In edit text mode the cell
     * flag, isInEditTextMode and isVar are cleared. Otherwise, with ok, the cell flag is cleared
     * anyway and true returned; an exception there is only logged and false returned.
     */
    boolean exitEditTextMode(boolean ok){
        boolean exit = false;
        if (dataListPosition >= dataList.size()) {
            dataListPosition = 0;
            return false;
        }
        if (isInEditTextMode){
            dataList.get(dataListPosition).setEditTextMode(false);
            isInEditTextMode = false;
            isVar = false;
            exit = true;
        }
        else {
            if (ok) {
                try {
                    dataList.get(dataListPosition).setEditTextMode(false);
                    isInEditTextMode = false;
                    return true;
                } catch (Exception e) {
                    Log.d("Ex: exitEditTextMode",e.toString());
                }
            }
        }
        return exit;
    }

     /**
      * Unconditional variant: expects dataListPosition to be in range and always returns to fx
      * afterwards.
      */
     void exitEditTextMode(){
        dataList.get(dataListPosition).setEditTextMode(false);
        isInEditTextMode = false;isVar = false;
        setFx(true);
    }

    /**
     * Rebuilds ids and both adapters from dataList and tells the monitor; the old selection sVar
     * is restored only if it still indexes ids.
     */
    private void updateSpinner(){
        importId();
        arrayAdapter = new SpinnerAdapter(SpinnerAdapter.KEY_TYPE, ids, this);
        spinner.setAdapter(arrayAdapter);
        arrayAdapter2 = new SpinnerAdapter(SpinnerAdapter.RESULT_TYPE, ids3, this);
        monitor.updateSpinner();
        if (sVar<ids.length) spinner.setSelection(sVar);
    }

    /**
     * A selection stores both the name (spinnerVar) and the index (sVar) into the ids array in use
     * at that moment.
     */
    private void setUpSpinner() {
        importId();
        spinner = this.findViewById(R.id.spinner);

        arrayAdapter = new SpinnerAdapter(SpinnerAdapter.KEY_TYPE, ids, this);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                spinnerVar = ids[i];
                sVar = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        arrayAdapter2 = new SpinnerAdapter(SpinnerAdapter.RESULT_TYPE, ids3, this);
    }

    /**
     * Collects ids in dataList order, skipping cells whose id is null. Every id must contain '=',
     * since the name is the text before it. Example: ids M=, y=, z= give ids [M, y, z], ids2
     * [result, M, y, z] and ids3 [result=, M=, y=, z=].
     */
    private void importId() {
        ArrayList<String> list2 = new ArrayList<>();
        ArrayList<String> list3 = new ArrayList<>();

        for(Data d : dataList){
            String id = d.getId();
            if (id != null){
                list3.add(id);
                int j2 = id.indexOf("=");
                String id2 = id.substring(0, j2);
                list2.add(id2);
            }
        }
        // strings is taken before "result" is inserted, so ids lacks it while ids2 has it.
        String[] strings = new String[list2.size()];
        list2.toArray(strings);
        list2.add(0,"result");
        String[] strings2 = new String[list2.size()];
        list2.toArray(strings2);

        list3.add(0,"result=");
        String[] strings3 = new String[list3.size()];
        list3.toArray(strings3);

        ids = strings;
        ids2 = strings2;
        ids3 = strings3;
    }

    /**
     * Searches up to 1000 candidates for an id no cell uses, each ending in '='. l2 cycles through
     * alf. The first l tries are one letter alf[l2]; up to i = 479 two letters alf[i / l + 4] +
     * alf[l2]; after that three letters. Example: at i = l + 3, l2 is 3 and the candidate is
     * alf[5] + alf[3] + "=". Returns "noId=" when every candidate is taken. Builtin function names
     * are not checked here (functions false).
     */
    String idGenerator() {
        int l = alf.length;
        int l2 = -1;
        String s = "";
        String candidate = "";
        int j = 0;
        for (int i = 0; i < 1000; i++) {
            l2++;
            if (l2 == l) {l2 = 0;}
            if (i < l) {
                candidate = s + alf[l2] + "=";
                // isValidId gives 0 only when no cell already has this id.
                j = isValidId(candidate,false);
                if (j == 0) {
                    return candidate;
                }
            } else if (i < 480) {
                j = i / l;
                candidate = s + alf[j + 4] + alf[l2] + "=";
                j = isValidId(candidate,false);
                if (j == 0) {
                    return candidate;
                }
            }
            else  {
                // Three-letter form: j2 = (i / l) / 26 chooses the first two letters and l2 the
                // last.
                j = i / l;
                int j2 = j/  26;
                candidate = s + alf[j2] + alf[j2 + 4] + alf[l2] + "=";
                j = isValidId(candidate,false);
                if (j == 0) {return candidate;}
            }
        }
        return "noId=";
    }

    /**
     * Places data at the first free area from its own position, then adds i - 1 copies through
     * dataCopy, each finding its own free area; i of 1 or less places just one.
     */
    void addNew(int i, @NonNull Data data) {
        // Reserves the area, marking covered cells, before the anchor slot is overwritten.
        int j = getAvailableSpace(data.getHeight(),data.getWidth(),data.getPosition(),false);
        if (i == 1) dataList.set(j, data);
        else {
            dataList.set(j, data);
            for (int c = 1; c < i; c++) {
                dataCopy(data, -1,false);
            }
        }
        // Only the current page is rebound, even if copies landed on other pages.
        fragment.recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Finds the first anchor index at or after p where an item of height by width cells fits and,
     * unless ok, marks the covered cells occupied. In dataList a height step is +1 and a width
     * step is +SPAN_COUNT. When a check reads past the end of dataList, the exception adds a page
     * of free cells and the same p is tried again. With ok true it only probes p: -1 if p does not
     * fit, else p with nothing marked. Sizes outside the cases return p unchecked.
     */
    int getAvailableSpace(int height, int width,int p,boolean ok){
        int SPAN_COUNT = DisplaySizes.getSpanCount();
        boolean isValid;
        switch (height) {
            case 1:
                switch (width) {
                    case 1:
                        while (true) {
                            try {
                                // A 1x1 item only needs its anchor free.
                                isValid = dataList.get(p).isRoot();
                                if (!isValid) {
                                    if (ok) return -1;
                                    p++;
                                } else break;
                            } catch (Exception e) {
                                // Past the end: one page of free cells is appended and the loop
                                // retries the same p.
                                addNewPage();
                            }
                        }
                        break;
                    case 2:
                        while (true) {
                            try {
                                // Width 2 also needs the next column (p + SPAN_COUNT) free and on
                                // the same page, which getAvailableWidth checks.
                                isValid = getAvailableWidth(width,p) && dataList.get(p).isRoot()
                                        && dataList.get(p + SPAN_COUNT).isRoot();
                                if (!isValid) {
                                    if (ok) return -1;
                                    p++;
                                } else break;
                            } catch (Exception e) {
                                addNewPage();
                            }
                        }
                        // In probe mode nothing is marked; the caller only learns whether p fits.
                        if (ok) return p;
                        // Only covered cells are flagged; the anchor itself is replaced by the
                        // caller's Data.
                        dataList.get(p + SPAN_COUNT).setRoot(false);
                        break;
                    case 3:
                        while (true) {
                            try {
                                isValid = getAvailableWidth(width,p) && dataList.get(p).isRoot()
                                        && dataList.get(p + SPAN_COUNT).isRoot()
                                        && dataList.get(p + SPAN_COUNT * 2).isRoot();
                                if (!isValid) {
                                    if (ok) return -1;
                                    p++;
                                } else break;
                            } catch (Exception e) {
                                addNewPage();
                            }
                        }
                        if (ok) return p;
                        dataList.get(p + SPAN_COUNT).setRoot(false);
                        dataList.get(p + SPAN_COUNT * 2).setRoot(false);
                        break;
                    case 4:
                        while (true) {
                            try {
                                isValid = getAvailableWidth(width,p) && dataList.get(p).isRoot() &&
                                        dataList.get(p + SPAN_COUNT).isRoot() &&
                                        dataList.get(p + SPAN_COUNT * 2).isRoot() &&
                                        dataList.get(p + SPAN_COUNT * 3).isRoot();
                                if (!isValid) {
                                    if (ok) return -1;
                                    p++;
                                } else break;
                            } catch (Exception e) {
                                addNewPage();
                            }
                        }
                        if (ok) return p;
                        dataList.get(p + SPAN_COUNT).setRoot(false);
                        dataList.get(p + SPAN_COUNT * 2).setRoot(false);
                        dataList.get(p + SPAN_COUNT * 3).setRoot(false);
                        break;
                }
                break;
            case 2:
                switch (width) {
                    case 1:
                        while (true) {
                            try {
                                // Height 2 needs p + 1 in the same span, so the anchor cannot be
                                // the last index of a span: with SPAN_COUNT 6, p % 6 must not be
                                // 5.
                                isValid = (p % SPAN_COUNT != SPAN_COUNT - 1) && dataList.get(p).isRoot() &&
                                        dataList.get(p + 1).isRoot();
                                if (!isValid) {
                                    if (ok) return -1;
                                    p++;
                                } else break;
                            } catch (Exception e) {
                                addNewPage();
                            }
                        }
                        if (ok) return p;
                        dataList.get(p + 1).setRoot(false);
                        // Cells reached by a height step (+1, +2) are also flagged as space; cells
                        // reached only by a width step are not.
                        dataList.get(p + 1).setSpace(true);
                        break;
                    case 2:
                        while (true) {
                            try {
                                // Combines the height rule with the column rule: for 2x2 with
                                // SPAN_COUNT 6 the cells p, p + 1, p + 6 and p + 7 must all be
                                // free.
                                isValid = getAvailableWidth(width,p) && (p % SPAN_COUNT != SPAN_COUNT - 1) && dataList.get(p).isRoot()
                                        && dataList.get(p + SPAN_COUNT).isRoot() && dataList.get(p + 1).isRoot()
                                        && dataList.get(p + SPAN_COUNT + 1).isRoot();
                                if (!isValid) {
                                    if (ok) return -1;
                                    p++;
                                } else break;
                            } catch (Exception e) {
                                addNewPage();
                            }
                        }
                        if (ok) return p;
                        dataList.get(p + SPAN_COUNT).setRoot(false);
                        dataList.get(p + 1).setRoot(false);
                        dataList.get(p + SPAN_COUNT + 1).setRoot(false);
                        dataList.get(p + 1).setSpace(true);
                        dataList.get(p + SPAN_COUNT + 1).setSpace(true);
                        break;
                    case 3:
                        while (true) {
                            try {
                                isValid = getAvailableWidth(width,p) && (p % SPAN_COUNT != SPAN_COUNT - 1) && dataList.get(p).isRoot() &&
                                        dataList.get(p + SPAN_COUNT).isRoot() &&
                                        dataList.get(p + SPAN_COUNT * 2).isRoot() && dataList.get(p + 1).isRoot()
                                        && dataList.get(p + SPAN_COUNT + 1).isRoot() &&
                                        dataList.get(p + SPAN_COUNT * 2 + 1).isRoot();
                                if (!isValid) {
                                    if (ok) return -1;
                                    p++;
                                } else break;
                            } catch (Exception e) {
                                addNewPage();
                            }
                        }
                        if (ok) return p;
                        dataList.get(p + SPAN_COUNT).setRoot(false);
                        dataList.get(p + SPAN_COUNT * 2).setRoot(false);
                        dataList.get(p + 1).setRoot(false);
                        dataList.get(p + SPAN_COUNT + 1).setRoot(false);
                        dataList.get(p + SPAN_COUNT * 2 + 1).setRoot(false);
                        dataList.get(p + 1).setSpace(true);
                        dataList.get(p + SPAN_COUNT + 1).setSpace(true);
                        dataList.get(p + SPAN_COUNT * 2 + 1).setSpace(true);
                        break;
                    case 4:
                        while (true) {
                            try {
                                isValid = getAvailableWidth(width,p) && (p % SPAN_COUNT != SPAN_COUNT - 1) && dataList.get(p).isRoot() &&
                                        dataList.get(p + SPAN_COUNT).isRoot() &&
                                        dataList.get(p + SPAN_COUNT * 2).isRoot() &&
                                        dataList.get(p + SPAN_COUNT * 3).isRoot() &&
                                        dataList.get(p + 1).isRoot() && dataList.get(p + SPAN_COUNT + 1).isRoot() &&
                                        dataList.get(p + SPAN_COUNT * 2 + 1).isRoot() &&
                                        dataList.get(p + SPAN_COUNT * 3 + 1).isRoot();
                                if (!isValid) {
                                    if (ok) return -1;
                                    p++;
                                } else break;
                            } catch (Exception e) {
                                addNewPage();
                            }
                        }
                        if (ok) return p;
                        dataList.get(p + SPAN_COUNT).setRoot(false);
                        dataList.get(p + SPAN_COUNT * 2).setRoot(false);
                        dataList.get(p + SPAN_COUNT * 3).setRoot(false);
                        dataList.get(p + 1).setRoot(false);
                        dataList.get(p + SPAN_COUNT + 1).setRoot(false);
                        dataList.get(p + SPAN_COUNT * 2 + 1).setRoot(false);
                        dataList.get(p + SPAN_COUNT * 3 + 1).setRoot(false);
                        dataList.get(p + 1).setSpace(true);
                        dataList.get(p + SPAN_COUNT + 1).setSpace(true);
                        dataList.get(p + SPAN_COUNT * 2 + 1).setSpace(true);
                        dataList.get(p + SPAN_COUNT * 3 + 1).setSpace(true);
                        break;
                }
                break;
            case 3:
                switch (width) {
                    case 1:
                        while (true) {
                            try {
                                // Height 3 needs p + 1 and p + 2 in the same span: with SPAN_COUNT
                                // 6, p % 6 must be 0 to 3.
                                isValid = (p % SPAN_COUNT < SPAN_COUNT - 2) && dataList.get(p).isRoot() && dataList.get(p + 1).isRoot() &&
                                        dataList.get(p + 2).isRoot();
                                if (!isValid) {
                                    if (ok) return -1;
                                    p++;
                                } else break;
                            } catch (Exception e) {
                                addNewPage();
                            }
                        }
                        if (ok) return p;
                        dataList.get(p + 1).setRoot(false);
                        dataList.get(p + 1).setSpace(true);
                        dataList.get(p + 2).setRoot(false);
                        dataList.get(p + 2).setSpace(true);
                        break;
                    case 2:
                        while (true) {
                            try {
                                isValid = getAvailableWidth(width,p) && (p % SPAN_COUNT < SPAN_COUNT - 2) && dataList.get(p).isRoot() && dataList.get(p + 1).isRoot() &&
                                        dataList.get(p + 2).isRoot() && dataList.get(p + SPAN_COUNT).isRoot() &&
                                        dataList.get(p + SPAN_COUNT + 1).isRoot() &&
                                        dataList.get(p + SPAN_COUNT + 2).isRoot();
                                if (!isValid) {
                                    if (ok) return -1;
                                    p++;
                                } else break;
                            } catch (Exception e) {
                                addNewPage();
                            }
                        }
                        if (ok) return p;
                        dataList.get(p + SPAN_COUNT).setRoot(false);
                        dataList.get(p + 1).setRoot(false);
                        dataList.get(p + SPAN_COUNT + 1).setRoot(false);
                        dataList.get(p + 1).setSpace(true);
                        dataList.get(p + SPAN_COUNT + 1).setSpace(true);
                        dataList.get(p + 2).setRoot(false);
                        dataList.get(p + SPAN_COUNT + 2).setRoot(false);
                        dataList.get(p + 2).setSpace(true);
                        dataList.get(p + SPAN_COUNT + 2).setSpace(true);
                        break;
                    case 3:
                        while (true) {
                            try {
                                isValid = getAvailableWidth(width,p) && (p % SPAN_COUNT < SPAN_COUNT - 2) && dataList.get(p).isRoot() && dataList.get(p + 1).isRoot() &&
                                        dataList.get(p + 2).isRoot() && dataList.get(p + SPAN_COUNT).isRoot() &&
                                        dataList.get(p + SPAN_COUNT + 1).isRoot() &&
                                        dataList.get(p + SPAN_COUNT + 2).isRoot() &&
                                        dataList.get(p + SPAN_COUNT * 2).isRoot() &&
                                        dataList.get(p + SPAN_COUNT * 2 + 1).isRoot() &&
                                        dataList.get(p + SPAN_COUNT * 2 + 2).isRoot();
                                if (!isValid) {
                                    if (ok) return -1;
                                    p++;
                                } else break;
                            } catch (Exception e) {
                                addNewPage();
                            }
                        }
                        if (ok) return p;
                        dataList.get(p + SPAN_COUNT).setRoot(false);
                        dataList.get(p + SPAN_COUNT * 2).setRoot(false);
                        dataList.get(p + 1).setRoot(false);
                        dataList.get(p + SPAN_COUNT + 1).setRoot(false);
                        dataList.get(p + 1).setSpace(true);
                        dataList.get(p + SPAN_COUNT + 1).setSpace(true);
                        dataList.get(p + 2).setRoot(false);
                        dataList.get(p + SPAN_COUNT + 2).setRoot(false);
                        dataList.get(p + 2).setSpace(true);
                        dataList.get(p + SPAN_COUNT + 2).setSpace(true);
                        dataList.get(p + SPAN_COUNT * 2 + 1).setRoot(false);
                        dataList.get(p + SPAN_COUNT * 2 + 2).setRoot(false);
                        dataList.get(p + SPAN_COUNT * 2 + 1).setSpace(true);
                        dataList.get(p + SPAN_COUNT * 2 + 2).setSpace(true);
                        break;
                    case 4:
                        while (true) {
                            try {
                                isValid = getAvailableWidth(width,p) && (p % SPAN_COUNT < SPAN_COUNT - 2) && dataList.get(p).isRoot() &&
                                        dataList.get(p + SPAN_COUNT).isRoot() &&
                                        dataList.get(p + SPAN_COUNT * 2).isRoot() &&
                                        dataList.get(p + SPAN_COUNT * 3).isRoot() &&
                                        dataList.get(p + 1).isRoot() && dataList.get(p + SPAN_COUNT + 1).isRoot() &&
                                        dataList.get(p + SPAN_COUNT * 2 + 1).isRoot() &&
                                        dataList.get(p + SPAN_COUNT * 3 + 1).isRoot() &&
                                        dataList.get(p + 2).isRoot() && dataList.get(p + SPAN_COUNT + 2).isRoot() &&
                                        dataList.get(p + SPAN_COUNT * 2 + 2).isRoot() &&
                                        dataList.get(p + SPAN_COUNT * 3 + 2).isRoot();
                                if (!isValid) {if (ok) return -1;p++;} else break;
                            } catch (Exception e) {addNewPage();}
                        }
                        if (ok) return p;
                        dataList.get(p + SPAN_COUNT).setRoot(false);
                        dataList.get(p + SPAN_COUNT * 2).setRoot(false);
                        dataList.get(p + SPAN_COUNT * 3).setRoot(false);
                        dataList.get(p + 1).setRoot(false);
                        dataList.get(p + SPAN_COUNT + 1).setRoot(false);
                        dataList.get(p + 1).setSpace(true);
                        dataList.get(p + SPAN_COUNT + 1).setSpace(true);
                        dataList.get(p + 2).setRoot(false);
                        dataList.get(p + SPAN_COUNT + 2).setRoot(false);
                        dataList.get(p + 2).setSpace(true);
                        dataList.get(p + SPAN_COUNT + 2).setSpace(true);
                        dataList.get(p + SPAN_COUNT * 2 + 1).setRoot(false);
                        dataList.get(p + SPAN_COUNT * 2 + 2).setRoot(false);
                        dataList.get(p + SPAN_COUNT * 2 + 1).setSpace(true);
                        dataList.get(p + SPAN_COUNT * 2 + 2).setSpace(true);
                        dataList.get(p + SPAN_COUNT * 3 + 1).setRoot(false);
                        dataList.get(p + SPAN_COUNT * 3 + 2).setRoot(false);
                        dataList.get(p + SPAN_COUNT * 3 + 1).setSpace(true);
                        dataList.get(p + SPAN_COUNT * 3 + 2).setSpace(true);
                        break;
                }
                break;
        }
        // p is now the anchor found; the caller writes its Data there.
        return p;
    }

    /**
     * Checks that the extra columns of a wide item stay on the same page: the slot must leave
     * width - 1 more spans. Example: page size 36, span 6, width 3 needs a slot below 24. Width 1
     * falls through to false, so callers use it only for widths 2 to 4.
     */
    boolean getAvailableWidth(int width, int i) {
        boolean isValid = false;
        i = adapterPosition(i);
        int pageSize = DisplaySizes.getPageSize();
        int spanCount = DisplaySizes.getSpanCount();
        switch (width) {
            case 2:
                if (i < pageSize - spanCount) isValid = true;
                break;
            case 3:
                if (i < pageSize - spanCount * 2) isValid = true;
                break;
            case 4:
                if (i < pageSize - spanCount * 3) isValid = true;
                break;
        }
        return isValid;
    }

    /**
     * Appends i empty, free cells; callers grow dataList by whole pages with it.
     */
    static void addRoot(int i) {
        for (int j = 0; j < i; j++) {
            Data data = new Data();
            data.setRoot(true);
            dataList.add(data);
        }
    }

    /**
     * Builds a fresh occupied Data with the source's size, content and text styling, plus monitor
     * settings for choice 3, then places it. ok true copies to a page, searching from position;
     * position -1 copies near the source's own position; any other position is a move or drop
     * target. New variable ids come from idGenerator so names stay unique; a move keeps the old
     * id.
     */
    void dataCopy(Data selectedData, int position,boolean ok) {
        Data data = new Data();
        data.setField(selectedData.getField());
        data.setChoice(selectedData.getChoice());
        data.setWidth(selectedData.getWidth());
        data.setHeight(selectedData.getHeight());
        data.setRoot(false);
        data.setData(true);

        data.setTxBackground(selectedData.getTxBackground());
        data.setTxSize(selectedData.getTxSize());
        data.setTxFont(selectedData.getTxFont());
        data.setTxColor(selectedData.getTxColor());
        data.setVarExp(selectedData.getVarExp());
        data.setExp(selectedData.getExp());
        data.setValue(selectedData.getValue());

        data.setTxFontSelection(selectedData.getTxFontSelection());
        data.setTxColorSelection0(selectedData.getTxColorSelection0());
        data.setTxBackgroundSelection0(selectedData.getTxBackgroundSelection0());
        data.setTxColorSelection1(selectedData.getTxColorSelection1());
        data.setTxBackgroundSelection1(selectedData.getTxBackgroundSelection1());
        if (selectedData.getChoice() == 3){
            data.setMonitorName(selectedData.getMonitorName());
            data.setEquals(selectedData.getEquals());
            data.setTheNumber(selectedData.getTheNumber());
            data.setAnd(selectedData.getAnd());
            data.setInResult(selectedData.getInResult());
            data.setInVariable(selectedData.getInVariable());
            data.setEquals2(selectedData.getEquals2());
            data.setTheNumber2(selectedData.getTheNumber2());
            data.setId1(selectedData.getId1());
            data.setId2(selectedData.getId2());
            data.setId3(selectedData.getId3());
            data.setId4(selectedData.getId4());
            data.setId5(selectedData.getId5());
            data.setE1(selectedData.getE1());
            data.setE2(selectedData.getE2());
            data.setE3(selectedData.getE3());
            data.setE4(selectedData.getE4());
            data.setE5(selectedData.getE5());
            data.setB1(selectedData.isB1());
            data.setB2(selectedData.isB2());
            data.setB3(selectedData.isB3());
            data.setStartRun(selectedData.isStartRun());
            data.setVar1(selectedData.getVar1());
            data.setVar2(selectedData.getVar2());
            data.setVar3(selectedData.getVar3());
            data.setVar4(selectedData.getVar4());
            data.setVar5(selectedData.getVar5());
        }
        // Page copy: position is already the target slot on the new page.
        if (ok) {//copy page
            position = getAvailableSpace(selectedData.getHeight(),selectedData.getWidth(),position,false);
            if (selectedData.getChoice() == 2) {
                data.setId(idGenerator());
            }
            dataList.set(position, data);
        }
        else if (position == -1) {//copy
            // A plain copy searches from the source's own position, so it lands at the first free
            // area after it.
            position = getAvailableSpace(selectedData.getHeight(),selectedData.getWidth(),selectedData.getPosition(),false);
            if (selectedData.getChoice() == 2) {
                data.setId(idGenerator());
            }
            dataList.set(position, data);
        }
        else {//move
            // A move frees the dragged cells (subList) before reserving the target, so the target
            // may overlap the item's old area. With isCopy the source stays and the copy needs a
            // new id.
            if (isCopy) {
                if (selectedData.getChoice() == 2) data.setId(idGenerator());
            } else {
                if (selectedData.getChoice() == 2) data.setId(selectedData.getId());
                delete(-2,true,false);
            }
            position = getAvailableSpace(selectedData.getHeight(),selectedData.getWidth(), position,false);
            // notify refreshes the target's cells on the page reported by the swipe helper.
            dataList.set(position, data);notify(selectedData.getHeight(),selectedData.getWidth(), position);}
    }

     /**
      * Resets cells to free defaults and clears selectionsList. ok with keepCounter -2 resets the
      * dragged subList (a move); ok otherwise resets the selection; ok false resets every cell not
      * selected. Root also unchecks the remaining data cells. keepCounter goes on to
      * updateCounterSelection: negative resets the counter, otherwise the copy or move target text
      * is shown.
      */
     void delete(int keepCounter,boolean ok,boolean Root){
        if (ok) { //selected items
            if (keepCounter == -2) {for (Data selectedData : subList) returnToDef(selectedData);}
            else {for (Data selectedData : selectionsList) returnToDef(selectedData);}
        } else { //items not selected
            // Cells are changed in place, not removed, so dataList keeps its size and indices.
            for (Data selectedData : dataList) {
                if (!selectionsList.contains(selectedData)) {
                    returnToDef(selectedData);
                }
            }
        }
        //uncheck box
        if (Root){
            for (Data d : dataList){
                if (!d.isRoot() && d.isData()) d.setCheckBox(false);
            }
        }
        //clear list
        selectionsList.clear();
        updateCounterSelection(0, keepCounter,0);
    }

     /**
      * Clears checkboxes of occupied data cells; free cells are skipped.
      */
     void unCheckBox(){
        for (Data d : dataList){
            if (!d.isRoot() && d.isData()) d.setCheckBox(false);
        }
    }

    /**
     * Turns a cell back into a free slot: not space, no data, no id (so importId and importDataMap
     * skip it), empty field, value 0, choice -1. The variable expression becomes just the cursor
     * marker that setMathView strips. Monitor cells (choice 3) also get their settings reset.
     */
    void returnToDef(@NonNull Data selectedData) {
        selectedData.setRoot(true);
        selectedData.setSpace(false);
        selectedData.setData(false);
        selectedData.setCheckBox(false);
        selectedData.setId(null);
        selectedData.setField("");
        selectedData.setVarExp("\u21BC");
        selectedData.setValue(0);
        selectedData.setEditTextMode(false);
        selectedData.setError(false);
        if (selectedData.getChoice() == 3){
            selectedData.setMonitorName("Monitor :");
            selectedData.setEquals(-1);
            selectedData.setTheNumber(-1);
            selectedData.setAnd(-1);
            selectedData.setInResult(-1);
            selectedData.setInVariable(-1);
            selectedData.setEquals2(-1);
            selectedData.setTheNumber2(-1);
            selectedData.setPos1(-1);
            selectedData.setPos2(-1);
            selectedData.setPos5(-1);
            selectedData.setPos3(-1);
            selectedData.setPos4(-1);
            selectedData.setId1(null);
            selectedData.setId2(null);
            selectedData.setId3(null);
            selectedData.setId4(null);
            selectedData.setId5(null);
            selectedData.setE1("");
            selectedData.setE2("");
            selectedData.setE3(-1);
            selectedData.setE4(-1);
            selectedData.setE5("");
            selectedData.setB1(false);
            selectedData.setB2(false);
            selectedData.setB3(false);
            selectedData.setStartRun(false);
            selectedData.setVar1(-1);
            selectedData.setVar2(-1);
            selectedData.setVar3(-1);
            selectedData.setVar4(-1);
            selectedData.setVar5(-1);
        }
        // Set last, because the monitor check above reads the old choice.
        selectedData.setChoice(-1);
    }

    /**
     * keepCounter below 0 counts selections: x is added, x of 0 resets to 0, and runEdit(true) is
     * called only when exactly one item is selected. Otherwise the comment shows a copy or move
     * target, page INDEX + i + 1 (at least 1) and slot keepCounter + 1. Example: a move with INDEX
     * 0, i 1 and keepCounter 4 shows "Move to P:2 Position:5".
     */
    void updateCounterSelection(int x, int keepCounter,int i) {
        if (keepCounter < 0) {
            counterSelection += x;
            if (x == 0) counterSelection = 0;
            if (counterSelection<=0) {
                mToolbarClass.runEdit(false);
                counterSelection = 0;
            }
            else if (counterSelection == 1) mToolbarClass.runEdit(true);
            else mToolbarClass.runEdit(false);
            String v = String.valueOf(counterSelection)+" "+getResources().getString(R.string.selected);
            comment.setText(v);
        } else {// copy or move target
            int j = keepCounter + 1;
            int k = INDEX + i + 1;
            if (k<1) k = 1;
            if (isCopy) {
                String v = "Copy to P:" + k + " Position:"+ j;
                comment.setText(v);
            } else {
                String v = "Move to P:" + k + " Position:" + j;
                comment.setText(v);
            }
        }
    }

    /**
     * Hides the soft keyboard attached to the window of the given view.
     */
    void keyHide(@NonNull View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Resets the grid to pageSize * getPages() free cells, so the adapter's page count must
     * already be final; the result view is blanked and the counter zeroed.
     */
    void clean() {
        dataList.clear();
        selectionsList.clear();
        addRoot(DisplaySizes.getPageSize() * PagerAdapter.getPages());
        notifyDataSetChanged();
        result.setText("");
        counterSelection = 0;
    }

    /**
     * x other than -1 copies the dragged backup to target x. With x -1, keepCounter picks the
     * source: 0 the selected cells, 1 every data cell not selected, 2 every data cell. Cases 1 and
     * 2 record indices first and copy afterwards, because dataCopy can append pages to dataList
     * while it would be iterated. Checks, selection and counter are cleared afterwards.
     */
    void addFrom(int x, int keepCounter){
            if (x != -1) dataCopy(backup, x,false);
            else{
                switch (keepCounter){
                    // Covered cells in selectionsList carry no data flag, so only item anchors are
                    // copied.
                    case 0: for (Data d : selectionsList) {
                        if (d.isData()) dataCopy(d,-1,false);}
                        break;
                    case 1: for (int i=0; i<dataList.size(); i++) {
                        Data d = dataList.get(i);
                        if (d.isData() && !selectionsList.contains(d)) intSelection.add(i);
                    }
                        addFromLoop();
                        break;
                    case 2: for (int i=0; i<dataList.size(); i++) {
                        Data d = dataList.get(i);
                        if (d.isData()) intSelection.add(i);
                    }
                        addFromLoop();
                        break;
                }
             unCheckBox();
                selectionsList.clear();
                updateCounterSelection(0,-1,0);
            }
    }

    /**
     * Indices stay valid during the loop because dataCopy only replaces or appends cells.
     */
    void addFromLoop(){
        for (Integer p : intSelection) {
            dataCopy(dataList.get(p), -1,false);
        }
        intSelection.clear();
    }

    /**
     * With addPageInStart, one page of free cells and one pager page are added and the flag
     * cleared; otherwise pager pages are added for the count in pages and dataList is left as it
     * is.
     */
    private void addPages(){
        if (addPageInStart) {
            addRoot(DisplaySizes.getPageSize());
            mPagerAdapter.AddPage();
            addPageInStart = false;
        }
        else {
            for (int i = 0; i < pages; i++) {
                mPagerAdapter.AddPage();
            }
        }
    }

    /**
     * Does nothing until a fragment exists. true restores the main expression into the key layout
     * and main display, leaves cell editing, refreshes the current cell and refocuses mathView;
     * false only marks that keys now target a variable.
     */
    void setFx(boolean ok) {
        if (fragment != null) {
            if (ok) {
                KeyLayoutClass.restoreExp(KeyLayoutClass.mainExp);
                setMathView(KeyLayoutClass.mainMathDisplay, "");
                isVar = false;
                isFx = true;
                exitEditTextMode(true);
                notifyItemChanged();
                mathView.requestFocus();
            } else {
                isFx = false;
            }
        }
    }

    /**
     * Sets the variable-editing flags, then switches keys away from the main expression.
     */
    void setVar() {
        isInEditTextMode = true; isVar = true;
        setFx(false);
    }

    /**
     * The marker character sets the cursor and is stripped from the text; without it the cursor
     * goes to the end. Example: 12, the marker, then +3 shows 12+3 with the cursor at 2.
     */
    void setMathView(String math, String varName) {
        int cursor = math.indexOf("\u21BC");
        String mathView1;
        main.setText(varName);
        mathView1 = math.replace("\u21BC", "");
        mathView.setText(mathView1);
        if (cursor != -1) Selection.setSelection(mathView.getText(), cursor);
        else Selection.setSelection(mathView.getText(), mathView1.length());
    }

    /**
     * Same as setMathView for the active cell's edit text, only outside fx mode and when the
     * adapter holds an edit text; without a marker the cursor is left where it is.
     */
    void setVar(String math) {
        if (!isFx && fragment.recyclerViewAdapter.mEditText0 != null) {
            int cursor = math.indexOf("\u21BC");
            String mathView1 = math.replace("\u21BC", "");
            fragment.recyclerViewAdapter.mEditText0.setText(mathView1);
            if (cursor != -1) {
                Selection.setSelection(fragment.recyclerViewAdapter.mEditText0.getText(), cursor);
            }
        }
    }

    /**
     * main true maps every variable name to its stored value without evaluating. main false
     * re-evaluates variables from their expressions in repeated passes, so an expression can use a
     * variable that appears later in dataList. Each pass skips names already resolved; numeric
     * text is parsed, other text goes through Calculator with the map so far. Example: a = b + 1
     * listed before b = 2: pass one fails a and sets b, pass two sets a to 3.
     */
    Map<String, Double> importDataMap(boolean main) {
        Map<String, Double> map = new HashMap<>();
        if (main) {
            for (Data d : dataList) {
                String id = d.getId();
                if (id != null) {
                    int j = id.indexOf('=');
                    id = id.substring(0, j);
                    map.put(id, d.getValue());
                }
            }
        }
        else {
            // At most ids.length + 1 passes; ids must be current (importId) because both this
            // limit and Calculator use it.
            int j = ids.length+1;//errorLoop
            int size = dataList.size();
            errorLoop = true;
            while (errorLoop && j!=0) {
                for (int i = 0; i < size; i++) {
                    Data d = dataList.get(i);
                    String id = d.getId();
                    String var = d.getField();
                    if (id != null) {
                        // Variables with an empty field stay out of the map and keep their stored
                        // value.
                        if (!var.isEmpty()) {
                            int j2 = id.indexOf('=');
                            id = id.substring(0, j2);
                            if (!map.containsKey(id)){
                                String exp = d.getExp();
                                // Plain numbers skip the Calculator and never flag an error.
                                if (isNumeric(exp)) {
                                double v = Double.parseDouble(exp);
                                    map.put(id, v);
                                    d.setValue(v);
                                    d.setError(false);
                                }
                                else {
                                    double v = Calculator.calculate(exp, ids, map);
                                    if (!is_error_found) {
                                        map.put(id, v);
                                        d.setValue(v);
                                        d.setError(false);
                                    } else {
                                        d.setError(true);
                                        is_error_found = false;
                                    }
                                }
                            }
                        }
                    }
                }
                // Another pass runs only while some cell in dataList is still flagged in error;
                // idErrorLoop records the first one.
                errorLoop = false;
                for (Data d : dataList){
                   if (d.isError()){
                       idErrorLoop = d.getId();
                       errorLoop = true;
                       break;
                   }

                }
                j--;
            }
        }
        // Values are written into the cells as they resolve, as well as into the returned map.
        return map;
    }

    /**
     * True when Double.parseDouble accepts the text, which includes forms such as "1e3" and "NaN";
     * null throws and gives false.
     */
    private boolean isNumeric(String str) {
        boolean isNumeric = false;
        try     {
            Double.parseDouble(str);
            isNumeric = true;
        }catch(Exception e){}
        return isNumeric;
    }

    /**
     * Evaluates after each edit. With run outside fx mode, string is the active variable's
     * expression: empty stores 0 and marks the cell empty; numeric text is stored directly and the
     * other variables re-evaluated; otherwise Calculator evaluates it. In fx mode string replaces
     * Exp first. Unless an early return happens, Exp is then recalculated so the result view
     * reflects any changed variable.
     */
    void calculate(String string, boolean run) {
        double sResult;
        if (run && !isFx) {
            Data d = data();
            if (string.isEmpty()){
                d.setExp("0");
                d.setEmpty(true);d.setField("");d.setError(false);d.setValue(0);
                // Returns early: the result view is redrawn from the unchanged fx without
                // recomputing Exp.
                operations(fx);return;}
            if (isNumeric(string)) {
                d.setValue(Double.parseDouble(string));
                d.setExp(string);importDataMap(false); d.setEmpty(false); }
            else{
                d.setExp(string);d.setEmpty(false);
                // The map passed here has already re-evaluated every other variable.
                sResult = Calculator.calculate(string, ids, importDataMap(false));
                if (is_error_found) {toastError(false);}
                else d.setValue(sResult);}
            }
        else {
            Exp = string;
            // An empty main expression counts as 0, and isEmpty makes the result view show the
            // empty text.
            if (string.isEmpty()) {Exp = "0";isEmpty = true;fx = 0;operations(fx);return;}
        }
        if (isNumeric(Exp)) {
            isEmpty = false;
            operations(Double.parseDouble(Exp));
            // Monitors run only when run is true and disableMonitors is off.
            if (!disableMonitors &&run ) monitor.run();
        }
        else {
            // Unless instantResult is on, variables are re-evaluated first; the main result then
            // uses their stored values through importDataMap(true).
            if (!instantResult ) importDataMap(false);
            sResult = Calculator.calculate(Exp, ids, importDataMap(true));
            // On error fx and the result view keep their previous value unless toastError clears
            // them.
            if (is_error_found) {toastError(true);
            }
            else {
                isEmpty = false;
                operations(sResult);if (!disableMonitors && run ) monitor.run();}
        }
    }

    /**
     * Chooses feedback by the text of error: an undefined-name message without [E] is toasted; a
     * message with "unexpected" zeroes fx and blanks the result; otherwise, if importDataMap left
     * errorLoop set, the first failing variable is named and errorLoop cleared. is_error_found is
     * then cleared so later evaluations start clean.
     */
    private void toastError(boolean main){

        if (!error.contains("[E]") && error.contains("is not defined yet")) {
            Toast.makeText(this,error,Toast.LENGTH_LONG).show();
        }

        else if (error.contains("unexpected")){
            fx = 0 ;
            result.setText("");
        }
        else if (errorLoop){
            // The id is shown without its '=': "y=" becomes y.
            String id = idErrorLoop.replace("=", "");
            Toast.makeText(this,"No value has been set for the Variable [" + id + "]",Toast.LENGTH_SHORT).show();
            errorLoop = false;
        }

        is_error_found = false;
        if(main) {
            Log.d("fx-is_error_found", error);
        }
        else {
            Log.d("var-is_error_found", error);
        }

	}

    /**
     * Returns -1 when a cell already uses id, -2 when functions is true and the name without '='
     * is a builtin function or e, else 0. The duplicate check runs first. Example: "y=" while a
     * cell is already named y= gives -1.
     */
    int isValidId(String id,boolean functions) {
        for (Data d : dataList) {
            String s = d.getId();
            if (s != null) if (id.equals(s)) return -1;
        }
        if (functions){
            String s1 = id.replace("=","");
            Function fun = FunctionsList.getBuiltinFunction(s1);
            if (fun != null || s1.equals("e")) return -2;}
        return 0;
}

    /**
     * Every new result goes through here, so the fraction toggle restarts in decimal form.
     */
    private void operations(double result_) {
        fx = result_;isFraction = false;
        setTextToResult();
    }

    /**
     * Shows fx when sVar2 is 0, otherwise the variable ids2[sVar2] found by idPosition. Infinite
     * values, and ±Double.MAX_VALUE, which setValuesBeforeSave stores for infinities, show "Result
     * is too big".
     */
    private void setTextToResult() {
        if (sVar2 == 0) {
            if (isEmpty) {result.setText(getString(R.string.empty_));}
            else if (Math.abs(fx) == Double.MAX_VALUE || Double.isInfinite(fx)) {
                result.setText("Result is too big");}
            else result.setText(formatForResult(fx));
        } else {
            int pos = monitor.idPosition(ids2[sVar2]);
            if (dataList.get(pos).isEmpty()){
                result.setText(getString(R.string.empty_));}
            else if (Math.abs(dataList.get(pos).getValue()) == Double.MAX_VALUE || Double.isInfinite(dataList.get(pos).getValue())) {
                result.setText("Result is too big");}
            else {result.setText(formatForResult(dataList.get(pos).getValue()));}
        }
    }

    /**
     * Builds continued-fraction convergents h1/k1 until they are within a relative 1e-6 of fx; a
     * negative value recurses on its absolute value and gains a minus. Example 0.75: terms 0, 1, 3
     * give 0/1, 1/1, then 3/4, which matches, so "3/4" is returned. Zero returns "0/1" after one
     * step.
     */
    private String decimalToFraction(double fx) {
        if (fx < 0) {
            return ("-" + decimalToFraction(fx * -1));
        }
        double tolerance = 1.E-6;
        double h1 = 1;
        double h2 = 0;
        double k1 = 0;
        double k2 = 1;
        double b = fx;
        do {
            // a is the next continued-fraction term; h and k follow the recurrence new = a *
            // current + previous.
            double a = Math.floor(b);
            double aux = h1;
            h1 = a * h1 + h2;
            h2 = aux;
            aux = k1;
            k1 = a * k1 + k2;
            k2 = aux;
            b = 1 / (b - a);
        } while (Math.abs(fx - h1 / k1) > fx * tolerance);
        return format(h1) + "/" + format(k1);
    }

    /**
     * Rounds f by the decimalFormat pattern, then prints whole numbers without ".0" through
     * doubleToInt. If the formatted text does not parse back, the unrounded String.valueOf(f) is
     * returned.
     */
    String format( double f) {
        try{
            f = Double.parseDouble(format.format(f));
        }catch (Exception e){
            Log.d("catch","Double.parseDouble(format.format(d))");
            return String.valueOf(f);
         }
        return doubleToInt(f);
    }

    /**
     * Same rounding as format, but the digits are grouped by separator for the result view.
     */
    String formatForResult( double f) {
        try{
            f = Double.parseDouble(format.format(f));
        }catch (Exception e){
            Log.d("catch***",e.toString());
            return String.valueOf(f);
        }
        return separator(f);
    }

    /**
     * Splits doubleToInt's text at '.', groups the integer part in threes with spaces when p is at
     * least 1000, and drops a ".0" fraction. Example 1234567.5: the integer part becomes "1 234
     * 567" and the result "1 234 567.5". Values below 1000, negatives included, are not grouped.
     */
    String separator( double p) {
        String separatedInteger;
        if (Double.isInfinite(p)) separatedInteger = "Infinity";
        else {
            separatedInteger = doubleToInt(p);
            String fraction = "";
            int j = separatedInteger.indexOf('.');
            if (j > -1) {
                fraction = separatedInteger.substring(j);
                separatedInteger = separatedInteger.substring(0, j);
            }
            if (p >= 1000D) {
                int l = 0;
                StringBuilder stringBuilder = new StringBuilder(separatedInteger);
                // l counts digits from the right; a space goes in before each third one. For
                // "1234567" spaces are inserted at indices 4, then 1.
                for (int i = separatedInteger.length(); i > 0; i--) {
                    if (l != 0 && (l % 3) == 0) {
                        stringBuilder.insert(i, ' ');
                    }
                    l++;
                }
                if (fraction.equals(".0")) separatedInteger = stringBuilder.toString();
                else separatedInteger = stringBuilder.toString() + fraction;
            } else {
                if (!fraction.equals(".0")) separatedInteger = separatedInteger + fraction;
            }
        }
        return separatedInteger;
    }

    /**
     * Whole numbers inside int range print without a fraction: 5.0 gives "5", 2.5 gives "2.5".
     * Larger whole numbers fail the cast comparison and print as doubles.
     */
    String doubleToInt(double number){
        return (number == (int) number) ? String.valueOf((int) number) : String.valueOf(number);
    }

    /**
     * Adds or removes every cell an item covers, with the same geometry as getAvailableSpace:
     * height step +1, width step +SPAN_COUNT. A non-null unchecked checkbox removes the cells from
     * selectionsList and lowers the counter; a checked one adds them and raises it. A null view
     * marks a drag start: the anchor is saved as backup and the cells go to subList, with no
     * counter change.
     */
    void prepareSelections(View view,  int p){
        int j;
        int SPAN_COUNT = DisplaySizes.getSpanCount();
        if (view != null && !((CheckBox) view).isChecked()){//unCheck
            if (!((CheckBox) view).isChecked()) {
                Data data = dataList.get(p);
                data.setCheckBox(false);
                switch (data.getHeight()) {
                    case 1:
                        switch (data.getWidth()) {
                            case 1://1x1
                                selectionsList.remove(data);
                                break;
                            case 2://1x2
                                selectionsList.remove(data);
                                j = p + SPAN_COUNT;
                                selectionsList.remove(dataList.get(j));
                                break;
                            case 3://1x3
                                selectionsList.remove(data);
                                j = p + SPAN_COUNT;
                                selectionsList.remove(dataList.get(j));
                                j = p + SPAN_COUNT * 2;
                                selectionsList.remove(dataList.get(j));
                                break;
                            case 4://1x4
                                selectionsList.remove(data);
                                j = p + SPAN_COUNT;
                                selectionsList.remove(dataList.get(j));
                                j = p + SPAN_COUNT * 2;
                                selectionsList.remove(dataList.get(j));
                                j = p + SPAN_COUNT * 3;
                                selectionsList.remove(dataList.get(j));
                                break;
                        }
                        break;
                    case 2:
                        switch (data.getWidth()) {
                            case 1://2x1
                                selectionsList.remove(data);
                                j = p + 1;
                                selectionsList.remove(dataList.get(j));
                                break;
                            case 2://2x2
                                selectionsList.remove(data);
                                selectionsList.remove(dataList.get(p + 1));
                                j = p + SPAN_COUNT;
                                selectionsList.remove(dataList.get(j));
                                j = j + 1;
                                selectionsList.remove(dataList.get(j));
                                break;
                            case 3://2x3
                                selectionsList.remove(data);
                                j = p + 1;
                                selectionsList.remove(dataList.get(j));
                                j = p + SPAN_COUNT;
                                selectionsList.remove(dataList.get(j));
                                j = j + 1;
                                selectionsList.remove(dataList.get(j));
                                j = p + SPAN_COUNT * 2;
                                selectionsList.remove(dataList.get(j));
                                j = j + 1;
                                selectionsList.remove(dataList.get(j));
                                break;
                            case 4://2x4
                                selectionsList.remove(data);
                                j = p + 1;
                                selectionsList.remove(dataList.get(j));
                                j = p + SPAN_COUNT;
                                selectionsList.remove(dataList.get(j));
                                j = j + 1;
                                selectionsList.remove(dataList.get(j));
                                j = p + SPAN_COUNT * 2;
                                selectionsList.remove(dataList.get(j));
                                j = j + 1;
                                selectionsList.remove(dataList.get(j));
                                j = p + SPAN_COUNT * 3;
                                selectionsList.remove(dataList.get(j));
                                j = j + 1;
                                selectionsList.remove(dataList.get(j));
                                break;
                        }
                        break;
                    case 3:
                        switch (data.getWidth()) {
                            case 1://3x1
                                selectionsList.remove(data);
                                j = p + 1;
                                selectionsList.remove(dataList.get(j));
                                j = j + 1;
                                selectionsList.remove(dataList.get(j));
                                break;
                            case 2://3x2
                                selectionsList.remove(data);
                                j = p + 1;
                                selectionsList.remove(dataList.get(j));
                                j = j + 1;
                                selectionsList.remove(dataList.get(j));
                                j = p + SPAN_COUNT;
                                selectionsList.remove(dataList.get(j));
                                j = j + 1;
                                selectionsList.remove(dataList.get(j));
                                j = j + 1;
                                selectionsList.remove(dataList.get(j));
                                break;
                            case 3://3x3
                                selectionsList.remove(data);
                                j = p + 1;
                                selectionsList.remove(dataList.get(j));
                                j = j + 1;
                                selectionsList.remove(dataList.get(j));
                                j = p + SPAN_COUNT;
                                selectionsList.remove(dataList.get(j));
                                j = j + 1;
                                selectionsList.remove(dataList.get(j));
                                j = j + 1;
                                selectionsList.remove(dataList.get(j));
                                j = p + SPAN_COUNT * 2;
                                selectionsList.remove(dataList.get(j));
                                j = j + 1;
                                selectionsList.remove(dataList.get(j));
                                j = j + 1;
                                selectionsList.remove(dataList.get(j));
                                break;
                            case 4://3x4
                                selectionsList.remove(data);
                                j = p + 1;
                                selectionsList.remove(dataList.get(j));
                                j = j + 1;
                                selectionsList.remove(dataList.get(j));
                                j = p + SPAN_COUNT;
                                selectionsList.remove(dataList.get(j));
                                j = j + 1;
                                selectionsList.remove(dataList.get(j));
                                j = j + 1;
                                selectionsList.remove(dataList.get(j));
                                j = p + SPAN_COUNT * 2;
                                selectionsList.remove(dataList.get(j));
                                j = j + 1;
                                selectionsList.remove(dataList.get(j));
                                j = j + 1;
                                selectionsList.remove(dataList.get(j));
                                j = p + SPAN_COUNT * 3;
                                selectionsList.remove(dataList.get(j));
                                j = j + 1;
                                selectionsList.remove(dataList.get(j));
                                j = j + 1;
                                selectionsList.remove(dataList.get(j));
                                break;
                        }
                        break;
                }
                updateCounterSelection(-1,-1,0);
            }}
        else {//check
            Data data = dataList.get(p);
            ArrayList<Data> targetList;
            if (view != null) {updateCounterSelection(1,-1,0);data.setCheckBox(true);
                targetList = selectionsList;}
             else {backup = data;targetList = subList;}
            switch (data.getHeight()) {
                case 1:
                    switch (data.getWidth()) {
                        case 1://1x1
                            targetList.add(data);
                            break;
                        case 2://1x2
                            targetList.add(data);
                            j = p + SPAN_COUNT;
                            targetList.add(dataList.get(j));
                            break;
                        case 3://1x3
                            targetList.add(data);
                            j = p + SPAN_COUNT;
                            targetList.add(dataList.get(j));
                            j = p + SPAN_COUNT * 2;
                            targetList.add(dataList.get(j));
                            break;
                        case 4://1x4
                            targetList.add(data);
                            j = p + SPAN_COUNT;
                            targetList.add(dataList.get(j));
                            j = p + SPAN_COUNT * 2;
                            targetList.add(dataList.get(j));
                            j = p + SPAN_COUNT * 3;
                            targetList.add(dataList.get(j));
                            break;
                    }
                    break;
                case 2:
                    switch (data.getWidth()) {
                        case 1://2x1
                            targetList.add(data);
                            j = p + 1;
                            targetList.add(dataList.get(j));
                            break;
                        case 2://2x2
                            targetList.add(data);
                            targetList.add(dataList.get(p + 1));
                            j = p + SPAN_COUNT;
                            targetList.add(dataList.get(j));
                            j = j + 1;
                            targetList.add(dataList.get(j));
                            break;
                        case 3://2x3
                            targetList.add(data);
                            j = p + 1;
                            targetList.add(dataList.get(j));
                            j = p + SPAN_COUNT;
                            targetList.add(dataList.get(j));
                            j = j + 1;
                            targetList.add(dataList.get(j));
                            j = p + SPAN_COUNT * 2;
                            targetList.add(dataList.get(j));
                            j = j + 1;
                            targetList.add(dataList.get(j));
                            break;
                        case 4://2x4
                            targetList.add(data);
                            j = p + 1;
                            targetList.add(dataList.get(j));
                            j = p + SPAN_COUNT;
                            targetList.add(dataList.get(j));
                            j = j + 1;
                            targetList.add(dataList.get(j));
                            j = p + SPAN_COUNT * 2;
                            targetList.add(dataList.get(j));
                            j = j + 1;
                            targetList.add(dataList.get(j));
                            j = p + SPAN_COUNT * 3;
                            targetList.add(dataList.get(j));
                            j = j + 1;
                            targetList.add(dataList.get(j));
                            break;
                    }
                    break;
                case 3:
                    switch (data.getWidth()) {
                        case 1://3x1
                            targetList.add(data);
                            j = p + 1;
                            targetList.add(dataList.get(j));
                            j = j + 1;
                            targetList.add(dataList.get(j));
                            break;
                        case 2://3x2
                            targetList.add(data);
                            j = p + 1;
                            targetList.add(dataList.get(j));
                            j = j + 1;
                            targetList.add(dataList.get(j));
                            j = p + SPAN_COUNT;
                            targetList.add(dataList.get(j));
                            j = j + 1;
                            targetList.add(dataList.get(j));
                            j = j + 1;
                            targetList.add(dataList.get(j));
                            break;
                        case 3://3x3
                            targetList.add(data);
                            j = p + 1;
                            targetList.add(dataList.get(j));
                            j = j + 1;
                            targetList.add(dataList.get(j));
                            j = p + SPAN_COUNT;
                            targetList.add(dataList.get(j));
                            j = j + 1;
                            targetList.add(dataList.get(j));
                            j = j + 1;
                            targetList.add(dataList.get(j));
                            j = p + SPAN_COUNT * 2;
                            targetList.add(dataList.get(j));
                            j = j + 1;
                            targetList.add(dataList.get(j));
                            j = j + 1;
                            targetList.add(dataList.get(j));
                            break;
                        case 4://3x4
                            targetList.add(data);
                            j = p + 1;
                            targetList.add(dataList.get(j));
                            j = j + 1;
                            targetList.add(dataList.get(j));
                            j = p + SPAN_COUNT;
                            targetList.add(dataList.get(j));
                            j = j + 1;
                            targetList.add(dataList.get(j));
                            j = j + 1;
                            targetList.add(dataList.get(j));
                            j = p + SPAN_COUNT * 2;
                            targetList.add(dataList.get(j));
                            j = j + 1;
                            targetList.add(dataList.get(j));
                            j = j + 1;
                            targetList.add(dataList.get(j));
                            j = p + SPAN_COUNT * 3;
                            targetList.add(dataList.get(j));
                            j = j + 1;
                            targetList.add(dataList.get(j));
                            j = j + 1;
                            targetList.add(dataList.get(j));
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Queues the dataList indices an item of height by width covers from dataListPosition,
     * stepping columns by a fixed 6, 12 and 18, then refreshes each one's adapter slot on page
     * INDEX + getNextINDEX() of the swipe helper and clears the queue.
     */
    void notify( int height, int width, int dataListPosition) {
        int SPAN_COUNT = 6;
        switch (height) {
            case 1:
                switch (width) {
                    case 1:
                        intSelection.add(dataListPosition);
                        break;
                    case 2:
                        intSelection.add(dataListPosition);
                        intSelection.add(dataListPosition + SPAN_COUNT);
                        break;
                    case 3:
                        intSelection.add(dataListPosition);
                        intSelection.add(dataListPosition + SPAN_COUNT);
                        intSelection.add(dataListPosition + 12);
                        break;
                    case 4:
                        intSelection.add(dataListPosition);
                        intSelection.add(dataListPosition + SPAN_COUNT);
                        intSelection.add(dataListPosition + 12);
                        intSelection.add(dataListPosition + 18);
                        break;
                }
                break;
            case 2:
                switch (width) {
                    case 1:
                        intSelection.add(dataListPosition);
                        intSelection.add(dataListPosition + 1);
                        break;
                    case 2:
                        intSelection.add(dataListPosition);
                        intSelection.add(dataListPosition + 1);
                        intSelection.add(dataListPosition + SPAN_COUNT);
                        intSelection.add(dataListPosition + SPAN_COUNT + 1);
                        break;
                    case 3:
                        intSelection.add(dataListPosition);
                        intSelection.add(dataListPosition + 1);
                        intSelection.add(dataListPosition + SPAN_COUNT);
                        intSelection.add(dataListPosition + SPAN_COUNT + 1);
                        intSelection.add(dataListPosition + 12);
                        intSelection.add(dataListPosition + 12 + 1);
                        break;
                    case 4:
                        intSelection.add(dataListPosition);
                        intSelection.add(dataListPosition + 1);
                        intSelection.add(dataListPosition + SPAN_COUNT);
                        intSelection.add(dataListPosition + SPAN_COUNT + 1);
                        intSelection.add(dataListPosition + 12);
                        intSelection.add(dataListPosition + 12 + 1);
                        intSelection.add(dataListPosition + 18);
                        intSelection.add(dataListPosition + 18 + 1);
                        break;
                }
                break;
            case 3:
                switch (width) {
                    case 1:
                        intSelection.add(dataListPosition);
                        intSelection.add(dataListPosition + 1);
                        intSelection.add(dataListPosition + 2);
                        break;
                    case 2:
                        intSelection.add(dataListPosition);
                        intSelection.add(dataListPosition + 1);
                        intSelection.add(dataListPosition + 2);
                        intSelection.add(dataListPosition + SPAN_COUNT);
                        intSelection.add(dataListPosition + SPAN_COUNT + 1);
                        intSelection.add(dataListPosition + SPAN_COUNT + 2);
                        break;
                    case 3:
                        intSelection.add(dataListPosition);
                        intSelection.add(dataListPosition + 1);
                        intSelection.add(dataListPosition + 2);
                        intSelection.add(dataListPosition + SPAN_COUNT);
                        intSelection.add(dataListPosition + SPAN_COUNT + 1);
                        intSelection.add(dataListPosition + SPAN_COUNT + 2);
                        intSelection.add(dataListPosition + 12);
                        intSelection.add(dataListPosition + 12 + 1);
                        intSelection.add(dataListPosition + 12 + 2);
                        break;
                    case 4:
                        intSelection.add(dataListPosition);
                        intSelection.add(dataListPosition + 1);
                        intSelection.add(dataListPosition + 2);
                        intSelection.add(dataListPosition + SPAN_COUNT);
                        intSelection.add(dataListPosition + SPAN_COUNT + 1);
                        intSelection.add(dataListPosition + SPAN_COUNT + 2);
                        intSelection.add(dataListPosition + 12);
                        intSelection.add(dataListPosition + 12 + 1);
                        intSelection.add(dataListPosition + 12 + 2);
                        intSelection.add(dataListPosition + 18);
                        intSelection.add(dataListPosition + 18 + 1);
                        intSelection.add(dataListPosition + 18 + 2);
                        break;
                }
                break;
        }
        int nextINDEX = fragment.swipeHelper.getNextINDEX();
        for (int j : intSelection) {
            notifyItemChanged(adapterPosition(j), nextINDEX, true);
        }
        intSelection.clear();
    }
    /**
     * Refreshes dataListPosition's slot on the current page only; fragment must be set.
     */
    void notifyItemChanged() {
        int i = adapterPosition(dataListPosition);
        fragment.recyclerViewAdapter.notifyItemChanged(i);
    }

    /**
     * Only the slot index is passed, so the same slot is refreshed on the current page and on each
     * neighbouring page the adapter returns.
     */
    void notifyItemChanged(int i) {
        int i2 = adapterPosition(i);
        fragment.recyclerViewAdapter.notifyItemChanged(i2);
        int j = INDEX + 1;
        HolderFragment fragment1  = mPagerAdapter.getFragment(j);
        if (fragment1 != null) fragment1.recyclerViewAdapter.notifyItemChanged(i2);
        j = INDEX - 1;
        fragment1  = mPagerAdapter.getFragment(j);
        if (fragment1 != null) fragment1.recyclerViewAdapter.notifyItemChanged(i2);
    }

    /**
     * ok true treats j as an offset from INDEX, clamped at page 0; ok false treats it as an
     * absolute page. Nothing happens when the adapter has no fragment for that page.
     */
    void notifyItemChanged(int adapterPosition,int j, boolean ok) {
        HolderFragment fragment1;
        if (ok){
            int h = INDEX + j;
            if (h<0) h = 0;
            fragment1   = mPagerAdapter.getFragment(h);
        }
        else fragment1   = mPagerAdapter.getFragment(j);
        if (fragment1 != null) fragment1.recyclerViewAdapter.notifyItemChanged(adapterPosition);
    }

    /**
     * Rebinds the current page, when set, and the neighbouring pages the adapter returns.
     */
    void notifyDataSetChanged() {
        if (fragment != null) fragment.recyclerViewAdapter.notifyDataSetChanged();
        HolderFragment fragment1  = mPagerAdapter.getFragment(INDEX + 1);
        if (fragment1 != null) fragment1.recyclerViewAdapter.notifyDataSetChanged();
        fragment1  = mPagerAdapter.getFragment(INDEX - 1);
        if (fragment1 != null) fragment1.recyclerViewAdapter.notifyDataSetChanged();
    }

     /**
      * Slot of a dataList index within its page: with page size 36, index 40 maps to slot 4.
      */
     int adapterPosition(int dataListPosition){
        return dataListPosition % DisplaySizes.getPageSize();
    }

    /**
     * Inverse of adapterPosition for page INDEX + nextINDEX, clamped at 0: page size 36, INDEX 1,
     * nextINDEX 0 and slot 4 give 40.
     */
    int dataListPosition(int adapterPosition, int nextINDEX){
        int j = INDEX + nextINDEX;
        if (j<0) j=0;
        return DisplaySizes.getPageSize()*j + adapterPosition;
    }

    /**
     * Hands the dragged holder to the current fragment's touch helper; fragment must be set.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        fragment.touchHelper.startDrag(viewHolder);
    }

    /**
     * isCopy comes from the current cell's checkbox, so dragging a checked item copies it and an
     * unchecked one moves it. Paging is turned off for the drag and back on at its end, which also
     * restores the copy or edit mode text and the page label.
     */
    void onDrag(boolean drag){
        isCopy = data().isCheckBox();
        if (drag) { onDrag = true;
            if (isCopy) counterText.setText("Drag | Copy");
            else counterText.setText("Drag");
            Paging.setPagingEnabled(false);}
        else {
            if (isCopy) {
                counterText.setText("Copy");
            } else
                counterText.setText(getResources().getString(R.string.edit_mode));
            setSectionNumber();

            onDrag = false;
            Paging.setPagingEnabled(true);
        }
    }

     /**
      * Ends a drag with no drop: the dragged cells are marked occupied again, subList emptied,
      * drag state reset and cell editing left. Does nothing when no drag is running.
      */
     void cancelOnDrag(){//touch
        if(onDrag) {
            hid(false);
            subList.clear();
            onDrag(false);//end of dragging
            exitEditTextMode(true);
        }
    }

    /**
     * true marks the dragged cells in subList free, false marks them occupied again; their
     * contents are left untouched.
     */
    void hid(boolean off){
        if (off){
            for (Data d : subList){
                d.setRoot(true);
            }
        }
        else {
            for (Data d : subList){
                d.setRoot(false);
            }
        }
    }

    /**
     * Writes a 1x1 label cell (choice 1) at slot i of page p without reserving space, then
     * refreshes that slot on page p taken as absolute. Example: page size 36, p 2 and i 5 give
     * index 77.
     */
    void createLabel(String Label,int p,int i){
        Data d = new Data();
        d.setData(true);
        d.setField(Label);
        d.setChoice(1);
        d.setVarExp(VariablesMonitor.restoreExp(Label));
        d.setHeight(1);
        d.setWidth(1);
        int position = DisplaySizes.getPageSize()*p + i;
        dataList.set(position,d);
        notifyItemChanged(i,p,false);
    }

     /**
      * mPosition equal to size() means no M yet: a 1x2 variable M= is placed at the first free
      * spot from index 0, mPosition records it and the spinner is rebuilt.
      */
     void createM(){
        if (mPosition == size()) {
            Data data = new Data();
            data.setData(true);
            data.setId("M=");
            data.setChoice(2);
            data.setHeight(1);
            data.setWidth(2);
            mPosition = getAvailableSpace(1,2,0,false);
            dataList.set(mPosition, data);
            updateSpinner();
        }
    }

    /**
     * Adds a pager page without adding cells; deleteAll calls it before clean, which then sizes
     * dataList for the new page count.
     */
    void addNewPage(boolean f){
        mPagerAdapter.AddPage();
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Grows dataList by one page of free cells and adds the matching pager page; getAvailableSpace
     * calls it when a search runs past the end.
     */
    void addNewPage() {
        addRoot(DisplaySizes.getPageSize());
        mPagerAdapter.AddPage();
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Removes page i and its cells when more than one page exists. The adapter is detached while
     * dataList is rebuilt from the cells before and after the page. subList and selectionsList are
     * reused as scratch lists and end empty, so any current selection or drag list is dropped.
     * Example: page size 36 and i 1 remove indices 36 to 71.
     */
    void removePage(int i) {
        int j = PagerAdapter.getPages();
        if (j != 1) {
            mViewPager.setAdapter(null);
            j = i+1;
            int start = i * DisplaySizes.getPageSize();
            int end = j * DisplaySizes.getPageSize();
            subList = new ArrayList<>(dataList.subList(0, start));
            selectionsList = new ArrayList<>(dataList.subList(end, dataList.size()));

            dataList.clear();
            dataList.addAll(subList);
            dataList.addAll(selectionsList);
            subList.clear();
            selectionsList.clear();

            mPagerAdapter.removePage(i);
            mPagerAdapter.notifyDataSetChanged();
            mViewPager.setAdapter(mPagerAdapter);
            // INDEX above 1 is reselected without animation; otherwise page 0 is made current
            // through onPageChanged, which also resets fragment.
            if (INDEX>1) {Log.d("A", "INDEX>0");
            mViewPager.setCurrentItem(INDEX,false);}
            else {
                Log.d("B", "0");
               onPageChanged(0);}
        }
    }

    /**
     * Adds a page of free cells, then copies every data cell of page INDEX to the same slot on the
     * new last page. dataListPosition(p, pages - INDEX) resolves to page getPages(), the old page
     * count, since AddPage has not run yet; e.g. 3 pages, INDEX 1, slot 4 and page size 36 give
     * 112. getAvailableSpace may shift a copy forward if its slot is taken.
     */
    void copyPage() {
        addRoot(DisplaySizes.getPageSize());
        int j = INDEX + 1;
        int start = INDEX * DisplaySizes.getPageSize();
        int end = j * DisplaySizes.getPageSize();
        selectionsList = new ArrayList<>(dataList.subList(start, end));
        for (Data selectedData : selectionsList) {
            if (selectedData.isData()) {
                int p = adapterPosition(selectedData.getPosition());
                p = dataListPosition(p,PagerAdapter.getPages()-INDEX);
                dataCopy(selectedData, p, true);
            }
        }
        // The selection list was only scratch space here and is emptied before the pager page is
        // added.
        selectionsList.clear();
        mPagerAdapter.AddPage();
        mPagerAdapter.notifyDataSetChanged();
    }

     /**
      * Loads the main expression into the key layout and main display at startup, then updates
      * monitor variable positions.
      */
     private void restoreFX() {
        KeyLayoutClass.restoreExp(mainExp);
        setMathView(mainMathDisplay, "");
        monitor.updateVariablePosition();
    }

    /**
     * Restarts the activity with the same intent and no transition animation on either side.
     */
    void recreateActivity() {
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0,0);
        startActivity(intent);
        overridePendingTransition(0,0);
    }
    
    /**
     * With save on, fx is normalised and dataList and aClass are written through SaveInfo; with it
     * off, only the in-memory main expression and result are cleared and nothing is written.
     */
    void saveAll() {
        if (save) {
            setValuesBeforeSave();
            SaveInfo.saveDataList(dataList, getApplicationContext());
            SaveInfo.saveData(aClass, getApplicationContext());
        }
        else {
            Exp ="";mainExp ="";mainMathDisplay ="";fx = 0;
        }
    }

    /**
     * NaN is saved as 0 and infinity as ±Double.MAX_VALUE, keeping the sign; setTextToResult shows
     * such values as too big.
     */
    private void setValuesBeforeSave() {
        if (Double.isNaN(fx)) aClass.setFx(0);
        else if (Double.isInfinite(fx))aClass.setFx(Math.copySign(Double.MAX_VALUE, fx));
        else aClass.setFx(fx);
        aClass.setDataListPosition(dataListPosition);
        aClass.setMainExp(KeyLayoutClass.mainExp);
        aClass.setMainMathDisplay(KeyLayoutClass.mainMathDisplay);
        aClass.setPages(PagerAdapter.getPages());
        aClass.setINDEX(INDEX);
        aClass.setExp(Exp);
        aClass.setPixels(DisplaySizes.getPixels());
        aClass.setXdpi(DisplaySizes.getXdpi());
        aClass.setAppVersion("1.0");
    }

    /**
     * Runs once each time the flag is set in SaveInfo: clears it, places 1x2 variables M, y and z
     * at the first free spots from indices 0, 1 and 2, records M's index in mPosition, rebuilds
     * the spinner and calls keyLayoutClass.ac(false).
     */
    private void createDefaultVar(){
        if (SaveInfo.isDefaultVar(this)) {
            SaveInfo.setDefaultVar(this, false);
            Data d = new Data();
            d.setData(true);
            d.setId("M=");
            d.setChoice(2);
            d.setHeight(1);
            d.setWidth(2);
            int i = getAvailableSpace(1,2,0,false);
            mPosition = i;
            dataList.set(i, d);
            Data d2 = new Data();
            d2.setData(true);
            d2.setChoice(2);
            d2.setHeight(1);
            d2.setWidth(2);
            d2.setId("y=");
            i = getAvailableSpace(1,2,1,false);
            dataList.set(i, d2);
            Data d3 = new Data();
            d3.setData(true);
            d3.setChoice(2);
            d3.setHeight(1);
            d3.setWidth(2);
            d3.setId("z=");
            i = getAvailableSpace(1,2,2,false);
            dataList.set(i, d3);
            updateSpinner();
            keyLayoutClass.ac(false);
        }
    }

    /**
     * Clears the static page list first. With deleteAll set, builds one empty page, adding the
     * pager page before clean so clean's cell count includes it, resets the main expression,
     * result and empty state, and recreates the default variables. Otherwise pages are re-added
     * through addPages.
     */
    private void deleteAll(){
        PagerAdapter.clear();
        if (deleteAll) {
            addNewPage(true);
            clean();
            deleteAll = false;
            Exp = "\u2299\u21BC";
            mainMathDisplay = "";
            KeyLayoutClass.mainMathDisplay = mainMathDisplay;
            fx = 0;
            isEmpty = true;
            KeyLayoutClass.mainExp = Exp;
            KeyLayoutClass.restoreExp(Exp);
            // Setting the flag right before createDefaultVar makes it place M, y and z on the
            // fresh grid.
            SaveInfo.setDefaultVar(this,true);
            createDefaultVar();
        }
        else {
            addPages();
        }
    }
}

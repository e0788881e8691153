/*
 * Turns keypad presses into edits of one shared token string, exp, and hands the result to the
 * activity's display and evaluator. exp begins with ⊙, ends every token with ⊙ and holds exactly
 * one ↼ cursor. setText inserts tokens at the cursor, delete removes the token before it (or a
 * whole empty function), and moveBack/moveForward step it across whole tokens; held arrow keys
 * repeat these steps on a Timer. Every edit ends in pasText, which strips the markers for display,
 * stores the text for isFx or isVar mode and, when the edit set num, translates the tokens into an
 * evaluation string. Click, long-click and touch listeners route into switchButton, where the
 * shift, hyp and scc modes pick the token, and each inserted token clears those modes.
 */
package com.fennolio.varcalculator;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click and long-click listener for every numbered keypad button except button3 and
 * button4 (arrow keys with touch listeners) and btn22 (delete, click only). The modifier modes
 * live in instance fields, while the expression itself is static.
 */
class KeyLayoutClass implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Host screen: the source of all views, of the memory state memoryFunc, and of the
     * setMathView, setVar and calculate calls that every edit ends in.
     */
    private final MainActivity activity;
    /**
     * Copied from BaseActivity in the constructor; in isFx mode pasText overwrites them with the
     * cursor-free display text and the raw token string.
     */
    static String mainMathDisplay;
    static String mainExp;
    /**
     * timer repeats moveBack and timer2 repeats moveForward while an arrow key is held. Each task
     * cancels itself, and the Timers stay alive for the next press.
     */
    private Timer timer, timer2;
    /**
     * Status indicators: RAD/DEG, SHIFT, the memory mode label, and one line that hyp and SCC
     * share.
     */
    private TextView radText, shiftText, rclText, hypText;
    /**
     * Kept as fields because their backgrounds change later: btn1 is the shift key, btn9 the hyp
     * key and btn23 the AC key.
     */
    private Button btn1, btn9, btn23;
    /**
     * Off and on backgrounds for the shift key (shift1/shift2) and the hyp key (hyp_1/hyp_2),
     * loaded once in the constructor.
     */
    private final Drawable shift1, shift2, hyp_1, hyp_2;
    private final Vibrator vibrator;
    /**
     * stop1 and stop2 end the back and forward hold loops. shiftNumber, hyp and scc are the
     * modifier modes read by switchButton. num asks the next pasText to build and pass on an
     * evaluation string.
     */
    private boolean stop1, stop2, shiftNumber, hyp, scc, num;
    /**
     * Scratch indices into exp: dash is the cursor position, and firstSpace..thirdSpace are token
     * boundaries that getFun_ sets and delete reads.
     */
    private int dash, firstSpace, secondSpace, thirdSpace;
    /**
     * Last token read by delete or moveBack; it means nothing between calls.
     */
    private String currentFunction;

    /**
     * setText handles any type up to NUM, OPE included, as a plain insertion before the cursor.
     * The other types also insert the closing tokens after the cursor, so the cursor lands inside
     * the new function.
     */
    private static final int NUM = 0;  // number
    private static final int SIN_TYPE = 1;  // for sin( functions
    private static final int LOGn_TYPE = 2;  // for functions with two arguments
    private static final int ABS_TYPE = 3;  // only for |..| operator
    private static final int OPE = -1;  // operator
    /**
     * exp holds exactly one DASH; every replace(DASH, ...) and every indexOf/lastIndexOf(DASH)
     * relies on that.
     */
    final static String DASH = "↼";
    /**
     * Ends every token, and exp starts with one, so the cursor always follows a SPACE, and index 1
     * means the very start.
     */
    final static String SPACE = "⊙";
    final static String FX = "f(x)=";
    final static String LABEl = "Label: ";
    /**
     * Static, so it is shared by all instances and outlives the creation of a new KeyLayoutClass;
     * restoreExp and appendExp let other code replace it.
     */
    private static String exp = "⊙↼";  // input expression: ⊙1⊙2⊙+⊙3⊙4↼

    /**
     * Every key token ends in SPACE so that pasText can split exp back into tokens. translate and
     * delete compare against these exact strings, so a change here must be matched there.
     */
    private static final String PI = "π" + SPACE;
    private static final String E = "e" + SPACE;
    private static final String SIN = "sin(" + SPACE;
    private static final String COS = "cos(" + SPACE;
    private static final String TAN = "tan(" + SPACE;
    private static final String SGN = "sgn(" + SPACE;
    private static final String ASIN = "asin(" + SPACE;
    private static final String ACOS = "acos(" + SPACE;
    private static final String ATAN = "atan(" + SPACE;
    private static final String SINH = "sinh(" + SPACE;
    private static final String COSH = "cosh(" + SPACE;
    private static final String TANH = "tanh(" + SPACE;
    private static final String COSEC = "cosec(" + SPACE;
    private static final String SEC = "sec(" + SPACE;
    private static final String COT = "cot(" + SPACE;
    private static final String ASINH = "asinh(" + SPACE;
    private static final String ACOSH = "acosh(" + SPACE;
    private static final String ATANH = "atanh(" + SPACE;
    private static final String LN = "ln(" + SPACE;
    private static final String LOG = "log(" + SPACE;
    private static final String LOG_ = "log_" + "(" + SPACE;
    private static final String EXPM1 = "expm1(" + SPACE;
    private static final String LOG1P = "log1p(" + SPACE;
    private static final String FACT = "fact(" + SPACE;
    private static final String SQRT = "√(" + SPACE;
    private static final String NRT = "√" + "_" + "(" + SPACE;
    /**
     * The index slot comes pre-filled with 3: from ⊙↼, setText gives ⊙√_(⊙3⊙↼,⊙)⊙, shown as
     * √_(3↼,).
     */
    private static final String NRT2 = "√" + "_" + "(" + SPACE + "3" + SPACE;  // cube root
    private static final String POW = "^(" + SPACE;
    /**
     * The é marks the opening bar so it differs from the closing END2 |⊙. Both show as | once
     * pasText strips é, and translate maps them to abs( and ).
     */
    private static final String ABS = "|é" + SPACE;
    private static final String POW2 = "^2" + SPACE;
    private static final String ROUND = "round(" + SPACE;
    private static final String FLOOR = "floor(" + SPACE;
    private static final String CEIL = "ceil(" + SPACE;
    private static final String NPR = "nPr(" + SPACE;
    private static final String NCR = "nCr(" + SPACE;
    private static final String En = "e^(" + SPACE;
    /**
     * delete never removes these closers or the separator on their own. It steps the cursor over
     * them, and removes them only together with an empty opener.
     */
    private static final String END1 = ")" + SPACE;
    private static final String MID = "," + SPACE;
    private static final String END2 = "|" + SPACE;
    private static final String ADD = "+" + SPACE;
    private static final String SUB = "-" + SPACE;
    private static final String MUL = "×" + SPACE;
    private static final String DIV = "÷" + SPACE;
    private static final String PRE = "%" + SPACE;
    private static final String MODUL = "mod" + SPACE;
    private static final String START = "(" + SPACE;

    /**
     * Looks up and wires every keypad view of the activity, so it has to run after the activity's
     * layout is in place; findViewById returns null before that.
     */
    KeyLayoutClass(MainActivity a) {
        activity = a;
        activity.setMathView(DASH, "");
        timer = new Timer();
        timer2 = new Timer();
        radText = activity.findViewById(R.id.rad);
        shiftText = activity.findViewById(R.id.shift);
        rclText = activity.findViewById(R.id.rcl);
        hypText = activity.findViewById(R.id.hyp);
        mainMathDisplay = BaseActivity.mainMathDisplay;
        mainExp = BaseActivity.mainExp;
        shift1 = ContextCompat.getDrawable(a, R.drawable.shift);
        shift2 = ContextCompat.getDrawable(a, R.drawable.shift_);
        hyp_1 = ContextCompat.getDrawable(a, R.drawable.hyp);
        hyp_2 = ContextCompat.getDrawable(a, R.drawable.hyp_);
        vibrator = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);

        btn1 = activity.findViewById(R.id.button);
        btn1.setOnClickListener(this);
        btn1.setOnLongClickListener(this);
        Button btn2 = activity.findViewById(R.id.button2);
        btn2.setOnClickListener(this);
        btn2.setOnLongClickListener(this);
        Button btn3 = activity.findViewById(R.id.button3);
        // The arrow keys use touch events instead of clicks so the cursor keeps moving while the
        // key is held: DOWN starts the repeating loop, and UP or CANCEL stops it.
        btn3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    stop1 = false;
                    loopMoveBack(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Both flags are set so that a loop started from the other arrow key also
                    // ends.
                    stop1 = true;
                    stop2 = true;
                }
                // Returning false leaves the event unconsumed, so the button's normal press
                // handling still runs.
                return false;
            }
        });
        Button btn4 = activity.findViewById(R.id.button4);
        btn4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    stop2 = false;
                    // Same scheme as button3, but stepping forward on timer2 under stop2.
                    loopMoveBack(false);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stop2 = true;
                    stop1 = true;
                }
                return false;
            }
        });
        Button btn5 = activity.findViewById(R.id.button5);
        btn5.setOnClickListener(this);
        btn5.setOnLongClickListener(this);
        Button btn6 = activity.findViewById(R.id.button6);
        btn6.setOnClickListener(this);
        btn6.setOnLongClickListener(this);
        Button btn7 = activity.findViewById(R.id.button7);
        btn7.setOnClickListener(this);
        btn7.setOnLongClickListener(this);
        Button btn8 = activity.findViewById(R.id.button8);
        btn8.setOnClickListener(this);
        btn8.setOnLongClickListener(this);
        btn9 = activity.findViewById(R.id.button9);
        btn9.setOnClickListener(this);
        btn9.setOnLongClickListener(this);
        Button btn10 = activity.findViewById(R.id.button10);
        btn10.setOnClickListener(this);
        btn10.setOnLongClickListener(this);
        Button btn11 = activity.findViewById(R.id.button11);
        btn11.setOnClickListener(this);
        btn11.setOnLongClickListener(this);
        Button btn12 = activity.findViewById(R.id.button12);
        btn12.setOnClickListener(this);
        btn12.setOnLongClickListener(this);
        Button btn13 = activity.findViewById(R.id.button13);
        btn13.setOnClickListener(this);
        btn13.setOnLongClickListener(this);
        Button btn14 = activity.findViewById(R.id.button14);
        btn14.setOnClickListener(this);
        btn14.setOnLongClickListener(this);
        Button btn15 = activity.findViewById(R.id.button15);
        btn15.setOnClickListener(this);
        btn15.setOnLongClickListener(this);
        Button btn16 = activity.findViewById(R.id.button16);
        btn16.setOnClickListener(this);
        btn16.setOnLongClickListener(this);
        Button btn17 = activity.findViewById(R.id.button17);
        btn17.setOnClickListener(this);
        btn17.setOnLongClickListener(this);
        Button btn18 = activity.findViewById(R.id.button18);
        btn18.setOnClickListener(this);
        btn18.setOnLongClickListener(this);
        Button btn19 = activity.findViewById(R.id.btn19);
        btn19.setOnClickListener(this);
        btn19.setOnLongClickListener(this);
        Button btn20 = activity.findViewById(R.id.btn20);
        btn20.setOnClickListener(this);
        btn20.setOnLongClickListener(this);
        Button btn21 = activity.findViewById(R.id.btn21);
        btn21.setOnClickListener(this);
        btn21.setOnLongClickListener(this);
        Button btn22 = activity.findViewById(R.id.btn22);
        // btn22 is the delete key and gets no long-click handler.
        btn22.setOnClickListener(this);
        btn23 = activity.findViewById(R.id.btn23);
        btn23.setOnClickListener(this);
        btn23.setOnLongClickListener(this);
        Button btn24 = activity.findViewById(R.id.btn24);
        btn24.setOnClickListener(this);
        btn24.setOnLongClickListener(this);
        Button btn25 = activity.findViewById(R.id.btn25);
        btn25.setOnClickListener(this);
        btn25.setOnLongClickListener(this);
        Button btn26 = activity.findViewById(R.id.btn26);
        btn26.setOnClickListener(this);
        btn26.setOnLongClickListener(this);
        Button btn27 = activity.findViewById(R.id.btn27);
        btn27.setOnClickListener(this);
        btn27.setOnLongClickListener(this);
        Button btn28 = activity.findViewById(R.id.btn28);
        btn28.setOnClickListener(this);
        btn28.setOnLongClickListener(this);
        Button btn29 = activity.findViewById(R.id.btn29);
        btn29.setOnClickListener(this);
        btn29.setOnLongClickListener(this);
        Button btn30 = activity.findViewById(R.id.btn30);
        btn30.setOnClickListener(this);
        btn30.setOnLongClickListener(this);
        Button btn31 = activity.findViewById(R.id.btn31);
        btn31.setOnClickListener(this);
        btn31.setOnLongClickListener(this);
        Button btn32 = activity.findViewById(R.id.btn32);
        btn32.setOnClickListener(this);
        btn32.setOnLongClickListener(this);
        Button btn33 = activity.findViewById(R.id.btn33);
        btn33.setOnClickListener(this);
        btn33.setOnLongClickListener(this);
        Button btn34 = activity.findViewById(R.id.btn34);
        btn34.setOnClickListener(this);
        btn34.setOnLongClickListener(this);
        Button btn35 = activity.findViewById(R.id.btn35);
        btn35.setOnClickListener(this);
        btn35.setOnLongClickListener(this);
        Button btn36 = activity.findViewById(R.id.btn36);
        btn36.setOnClickListener(this);
        btn36.setOnLongClickListener(this);
        Button btn37 = activity.findViewById(R.id.btn37);
        btn37.setOnClickListener(this);
        btn37.setOnLongClickListener(this);

        // All key labels get the same typeface through FontCache.
        TextView view = activity.findViewById(R.id.iView);
        view.setTypeface(FontCache.getTypeface(activity, "fonts/urw-palladio-l-bold.ttf"));
        TextView view2 = activity.findViewById(R.id.iView2);
        view2.setTypeface(FontCache.getTypeface(activity, "fonts/urw-palladio-l-bold.ttf"));
        TextView i2view10 = activity.findViewById(R.id.i2View10);
        i2view10.setTypeface(FontCache.getTypeface(activity, "fonts/urw-palladio-l-bold.ttf"));
        TextView view9 = activity.findViewById(R.id.iView9);
        view9.setTypeface(FontCache.getTypeface(activity, "fonts/urw-palladio-l-bold.ttf"));
        TextView view13 = activity.findViewById(R.id.iView13);
        view13.setTypeface(FontCache.getTypeface(activity, "fonts/urw-palladio-l-bold.ttf"));
        TextView view15 = activity.findViewById(R.id.iView15);
        view15.setTypeface(FontCache.getTypeface(activity, "fonts/urw-palladio-l-bold.ttf"));
        TextView view16 = activity.findViewById(R.id.iView16);
        view16.setTypeface(FontCache.getTypeface(activity, "fonts/urw-palladio-l-bold.ttf"));
        TextView view17 = activity.findViewById(R.id.iView17);
        view17.setTypeface(FontCache.getTypeface(activity, "fonts/urw-palladio-l-bold.ttf"));
        TextView view18 = activity.findViewById(R.id.iView18);
        view18.setTypeface(FontCache.getTypeface(activity, "fonts/urw-palladio-l-bold.ttf"));

        TextView i2view = activity.findViewById(R.id.i2View);
        i2view.setTypeface(FontCache.getTypeface(activity, "fonts/urw-palladio-l-bold.ttf"));
        TextView i2view2 = activity.findViewById(R.id.i2View2);
        i2view2.setTypeface(FontCache.getTypeface(activity, "fonts/urw-palladio-l-bold.ttf"));
        TextView i2view3 = activity.findViewById(R.id.i2View3);
        i2view3.setTypeface(FontCache.getTypeface(activity, "fonts/urw-palladio-l-bold.ttf"));
        TextView i2view6 = activity.findViewById(R.id.i2View6);
        i2view6.setTypeface(FontCache.getTypeface(activity, "fonts/urw-palladio-l-bold.ttf"));
        TextView i2view7 = activity.findViewById(R.id.i2View7);
        i2view7.setTypeface(FontCache.getTypeface(activity, "fonts/urw-palladio-l-bold.ttf"));
        TextView i2view8 = activity.findViewById(R.id.i2View8);
        i2view8.setTypeface(FontCache.getTypeface(activity, "fonts/urw-palladio-l-bold.ttf"));
        TextView i2view11 = activity.findViewById(R.id.i2View11);
        i2view11.setTypeface(FontCache.getTypeface(activity, "fonts/urw-palladio-l-bold.ttf"));
        TextView i2view12 = activity.findViewById(R.id.i2View12);
        i2view12.setTypeface(FontCache.getTypeface(activity, "fonts/urw-palladio-l-bold.ttf"));
        TextView i2view13 = activity.findViewById(R.id.i2View13);
        i2view13.setTypeface(FontCache.getTypeface(activity, "fonts/urw-palladio-l-bold.ttf"));
        TextView i2view14 = activity.findViewById(R.id.i2View14);
        i2view14.setTypeface(FontCache.getTypeface(activity, "fonts/urw-palladio-l-bold.ttf"));
        TextView i2view15 = activity.findViewById(R.id.i2View15);
        i2view15.setTypeface(FontCache.getTypeface(activity, "fonts/urw-palladio-l-bold.ttf"));
        TextView i2view16 = activity.findViewById(R.id.i2View16);
        i2view16.setTypeface(FontCache.getTypeface(activity, "fonts/urw-palladio-l-bold.ttf"));
        TextView i2view17 = activity.findViewById(R.id.i2View17);
        i2view17.setTypeface(FontCache.getTypeface(activity, "fonts/urw-palladio-l-bold.ttf"));
        TextView i2view19 = activity.findViewById(R.id.i2View19);
        i2view19.setTypeface(FontCache.getTypeface(activity, "fonts/urw-palladio-l-bold.ttf"));
        TextView i2view20 = activity.findViewById(R.id.i2View20);
        i2view20.setTypeface(FontCache.getTypeface(activity, "fonts/urw-palladio-l-bold.ttf"));

        // Sizes come from DisplaySizes. button..button18 and their labels use the size-1 height
        // and width; btn19..btn37, their labels and the spinner use the size-2 ones.
        int btnH1 = DisplaySizes.getButton1height();
        int btnH2 = DisplaySizes.getButton2height();
        int txBtnH1 = DisplaySizes.getTextButton1height();
        int txBtnH2 = DisplaySizes.getTextButton2height();
        int btnW1 = DisplaySizes.getButton1width();
        int btnW2 = DisplaySizes.getButton2width();
        int toolBar = DisplaySizes.getToolBarHeight();
        int radTextHeight = DisplaySizes.getRadText();
        int mathView = DisplaySizes.getEditText();
        int textResult = DisplaySizes.getResult();

        //resize buttons
        setDimensions(btn1, btnH1, btnW1);
        setDimensions(btn2, btnH1, btnW1);
        setDimensions(btn3, btnH1, btnW1);
        setDimensions(btn4, btnH1, btnW1);
        setDimensions(btn5, btnH1, btnW1);
        setDimensions(btn6, btnH1, btnW1);
        setDimensions(btn7, btnH1, btnW1);
        setDimensions(btn8, btnH1, btnW1);
        setDimensions(btn9, btnH1, btnW1);
        setDimensions(btn10, btnH1, btnW1);
        setDimensions(btn11, btnH1, btnW1);
        setDimensions(btn12, btnH1, btnW1);
        setDimensions(btn13, btnH1, btnW1);
        setDimensions(btn14, btnH1, btnW1);
        setDimensions(btn15, btnH1, btnW1);
        setDimensions(btn16, btnH1, btnW1);
        setDimensions(btn17, btnH1, btnW1);
        setDimensions(btn18, btnH1, btnW1);
        setDimensions(btn19, btnH2, btnW2);
        setDimensions(btn20, btnH2, btnW2);
        setDimensions(btn21, btnH2, btnW2);
        setDimensions(btn22, btnH2, btnW2);
        setDimensions(btn23, btnH2, btnW2);
        setDimensions(btn24, btnH2, btnW2);
        setDimensions(btn25, btnH2, btnW2);
        setDimensions(btn26, btnH2, btnW2);
        setDimensions(btn27, btnH2, btnW2);
        setDimensions(btn28, btnH2, btnW2);
        setDimensions(btn29, btnH2, btnW2);
        setDimensions(btn30, btnH2, btnW2);
        setDimensions(btn31, btnH2, btnW2);
        setDimensions(btn32, btnH2, btnW2);
        setDimensions(btn33, btnH2, btnW2);
        setDimensions(btn34, btnH2, btnW2);
        setDimensions(btn35, btnH2, btnW2);
        setDimensions(btn36, btnH2, btnW2);
        setDimensions(btn37, btnH2, btnW2);

        //set dimensions
        setDimensions(view, txBtnH1, btnW1);
        setDimensions(view2, txBtnH1, btnW1);
        setDimensions(view9, txBtnH1, btnW1);
        setDimensions(view13, txBtnH1, btnW1);
        setDimensions(view15, txBtnH1, btnW1);
        setDimensions(view16, txBtnH1, btnW1);
        setDimensions(view17, txBtnH1, btnW1);
        setDimensions(view18, txBtnH1, btnW1);
        setDimensions(i2view, txBtnH2, btnW2);
        setDimensions(i2view2, txBtnH2, btnW2);
        setDimensions(i2view3, txBtnH2, btnW2);
        setDimensions(i2view6, txBtnH2, btnW2);
        setDimensions(i2view7, txBtnH2, btnW2);
        setDimensions(i2view8, txBtnH2, btnW2);
        setDimensions(i2view10, txBtnH2, btnW2);
        setDimensions(i2view11, txBtnH2, btnW2);
        setDimensions(i2view12, txBtnH2, btnW2);
        setDimensions(i2view13, txBtnH2, btnW2);
        setDimensions(i2view14, txBtnH2, btnW2);
        setDimensions(i2view15, txBtnH2, btnW2);
        setDimensions(i2view16, txBtnH2, btnW2);
        setDimensions(i2view17, txBtnH2, btnW2);
        setDimensions(i2view19, txBtnH2, btnW2);
        setDimensions(i2view20, txBtnH2, btnW2);
        setDimensions(activity.findViewById(R.id.iView3), txBtnH1, btnW1);
        setDimensions(activity.findViewById(R.id.iView4), txBtnH1, btnW1);
        setDimensions(activity.findViewById(R.id.iView5), txBtnH1, btnW1);
        setDimensions(activity.findViewById(R.id.iView6), txBtnH1, btnW1);
        setDimensions(activity.findViewById(R.id.iView7), txBtnH1, btnW1);
        setDimensions(activity.findViewById(R.id.iView8), txBtnH1, btnW1);
        setDimensions(activity.findViewById(R.id.i2View9), txBtnH2, btnW2);
        setDimensions(activity.findViewById(R.id.iView10), txBtnH1, btnW1);
        setDimensions(activity.findViewById(R.id.iView11), txBtnH1, btnW1);
        setDimensions(activity.findViewById(R.id.iView12), txBtnH1, btnW1);
        setDimensions(activity.findViewById(R.id.iView14), txBtnH1, btnW1);
        setDimensions(activity.findViewById(R.id.i2View18), txBtnH2, btnW2);

        // These panels span the full width and take only their heights from DisplaySizes.
        setDimensions(activity.findViewById(R.id.toolbar), toolBar, ViewGroup.LayoutParams.MATCH_PARENT);
        setDimensions(activity.findViewById(R.id.radHeight), radTextHeight, ViewGroup.LayoutParams.MATCH_PARENT);
        setDimensions(activity.findViewById(R.id.mathView), mathView, ViewGroup.LayoutParams.MATCH_PARENT);
        setDimensions(activity.findViewById(R.id.textResult), textResult, ViewGroup.LayoutParams.MATCH_PARENT);
        setDimensions(activity.findViewById(R.id.spinner), btnH2, btnW2);

        int padding = (int) activity.getResources().getDimension(R.dimen.button_padding);
        // The top padding is the toolbar height rather than the button padding used on the other
        // sides.
        int paddingTop = DisplaySizes.getToolBarHeight();
        activity.findViewById(R.id.content0).setPadding(padding, paddingTop, padding, padding);
    }

    /**
     * Changes the view's existing layout params in place, so the view must already have them, as
     * any view in an inflated layout does. -1 for either size means MATCH_PARENT. The
     * setLayoutParams call is what applies the new size.
     */
    static void setDimensions(View v, int height, int width) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (width == -1) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = width;
        }
        if (height == -1) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.height = height;
        }
        v.setLayoutParams(params);
    }

    /**
     * Starts a repeating cursor step: the first step runs at once, then one every 250 ms while the
     * stop flag stays clear. Timer threads must not touch views, so each tick hands the step to
     * the UI thread. The task ends when the flag is set or when moveBack/moveForward return true
     * at the start or end, and it vibrates after each successful step.
     */
    private void loopMoveBack(boolean back) {
        if (back) {
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (!stop1) {
                                if (moveBack()) {
                                    // cancel() here is the enclosing TimerTask's, since Runnable
                                    // has none; only this task stops, and the Timer stays usable
                                    // for later presses.
                                    cancel();
                                } else {
                                    vibrate();
                                }
                            } else {
                                cancel();
                            }
                        }
                    });
                }
            }, 0, 250); // delay,rate
        } else {
            timer2.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (!stop2) {
                                if (moveForward()) {
                                    cancel();
                                } else {
                                    vibrate();
                                }
                            } else {
                                cancel();
                            }
                        }
                    });
                }
            }, 0, 250);
        }
    }

    /**
     * Replaces the whole expression with new_exp and puts the cursor at its end. Any cursor
     * already in new_exp is dropped first so that only one remains. new_exp must already be in
     * ⊙-token form.
     */
    static void restoreExp(String new_exp) {
        exp = new_exp.replace(DASH, "") + DASH;
    }

    /**
     * Makes a number the whole expression with the cursor at the end: 2.5 becomes ⊙2⊙.⊙5⊙↼.
     */
    static void restoreExp(double d) {
        exp = formatExp(d).replace(DASH, "") + DASH;
    }

    /**
     * Splits the printed number into one token per character. Whole values that survive the int
     * cast print without .0: 10.0 gives "10" and then ⊙1⊙0⊙↼. Values outside int range fail the
     * (int) d == d test and keep Java's double form, so 1e10 prints as 1.0E10 and each of its
     * characters becomes a token.
     */
    static String formatExp(double d) { // ⊙1⊙2⊙+⊙3⊙4↼
        String e;
        if ((int) d == d) {
            e = String.valueOf((int) d);
        } else {
            e = String.valueOf(d);
        }
        String exp = SPACE;
        for (int i = 0; i < e.length(); i++) {
            // A minus sign becomes its own token -⊙, the same string as SUB, so -3 reads ⊙-⊙3⊙↼.
            exp += e.charAt(i) + SPACE;
        }
        return exp + DASH;  //exp= ⊙1⊙0⊙↼
    }

    /**
     * Swaps the cursor marker for new_exp; for the cursor to survive, new_exp has to bring exactly
     * one DASH of its own.
     */
    static void appendExp(String new_exp) {
        exp = exp.replace(DASH, new_exp);
    }

    /**
     * Inserts a token at the cursor, but only outside action mode and in isFx or isVar mode;
     * otherwise the key press changes nothing. It then clears shift, hyp and scc so each modifier
     * lasts for one key, sets num, and refreshes through pasText, which calls calculate only when
     * BaseActivity.instantResult is on.
     */
    private void setText(int type, String token) {
        if (!MainActivity.isInActionMode && (MainActivity.isFx || MainActivity.isVar)) {
            if (type <= NUM) {
                exp = exp.replace(DASH, token + DASH);
            } else if (type == SIN_TYPE) {
                // Function tokens also insert their closer after the cursor: from ⊙↼, sin(⊙ gives
                // ⊙sin(⊙↼)⊙, shown as sin(↼).
                exp = exp.replace(DASH, token + DASH + END1);
            } else if (type == LOGn_TYPE) {
                // Two-argument functions get a comma and a closer, leaving the cursor in the first
                // slot: log_(⊙ gives ⊙log_(⊙↼,⊙)⊙, shown as log_(↼,).
                exp = exp.replace(DASH, token + DASH + MID + END1);
            } else if (type == ABS_TYPE) {
                // The bar pair closes with END2: ⊙|é⊙↼|⊙, shown as |↼|.
                exp = exp.replace(DASH, token + DASH + END2);
            }
            num = true;
            allOff();
            pasText(BaseActivity.instantResult);
        }
    }

    /**
     * Removes the token before the cursor, or steps over it. Each replace below targets a
     * substring that spans the one DASH, so it matches exactly once and cannot hit an
     * equal-looking token elsewhere in exp.
     */
    private boolean delete() {
        boolean nothingDeleted = true;
        dash = exp.lastIndexOf(DASH);
        // With the cursor at the start (dash 1) there is nothing to delete, and nothingDeleted
        // stays true.
        if (!MainActivity.isInActionMode && dash != 1) {
            currentFunction = getFun_(OPE);
            // Closers and the comma are never deleted alone; the cursor only steps in front of
            // them, so openers keep their closers.
            if (!currentFunction.equals(END1) && !currentFunction.equals(END2) && !currentFunction.equals(MID)) {
                // Two-argument functions are removed whole only when both slots are empty, that is
                // when the next tokens are ",⊙" then ")⊙". firstSpace..thirdSpace then spans
                // "log_(⊙↼,⊙)⊙", which becomes a lone DASH. Otherwise the cursor only steps back.
                if (currentFunction.equals(LOG_) || currentFunction.equals(NRT) || currentFunction.equals(NCR) || currentFunction.equals(NPR)) {
                    if (getFun_(1).equals(MID)) {
                        if (getFun_(2).equals(END1)) {
                            exp = exp.replace(exp.substring(firstSpace, thirdSpace), DASH);
                        } else {
                            moveBack();
                        }
                    } else {
                        moveBack();
                    }
                } else if (currentFunction.contains(START)) {
                    if (getFun_(1).equals(END1)) {
                        // Worked case: in ⊙sin(⊙↼)⊙, firstSpace is 1 and secondSpace is 9, so
                        // sin(⊙↼)⊙ collapses to ↼, leaving ⊙↼.
                        exp = exp.replace(exp.substring(firstSpace, secondSpace), DASH);
                    } else {
                        moveBack();
                    }
                } else if (currentFunction.equals(ABS)) {
                    if (getFun_(1).equals(END2)) {
                        exp = exp.replace(exp.substring(firstSpace, secondSpace), DASH);
                    } else {
                        moveBack();
                    }
                } else {
                    // Plain token: the range runs from its start through the cursor. In ⊙1⊙2⊙↼,
                    // firstSpace is 3 and dash becomes 6, so 2⊙↼ becomes ↼, giving ⊙1⊙↼.
                    dash = exp.lastIndexOf(DASH);
                    dash += 1;
                    exp = exp.replace(exp.substring(firstSpace, dash), DASH);
                }
            } else {
                moveBack();
            }
            // Every branch, including a bare cursor step, ends here: num is set so the changed
            // expression is evaluated again.
            num = true;
            pasText(BaseActivity.instantResult);
            nothingDeleted = false;
        }
        return nothingDeleted;
    }

    /**
     * Moves the cursor in front of the previous token. It returns true when it cannot, at the
     * start or in action mode, and that is what ends the hold loop. The character at dash-1 is the
     * SPACE ending the previous token, so the search starts at dash-2 to find the SPACE before it.
     * Example: ⊙1⊙2⊙↼ has dash 5, the search from 3 finds 2, and exp becomes ⊙1⊙↼2⊙.
     */
    private boolean moveBack() {
        boolean atStart = false;
        dash = exp.indexOf(DASH);
        if (MainActivity.isInActionMode || dash == 1) {
            atStart = true;
        } else {
            int space = exp.lastIndexOf(SPACE, dash - 2);
            currentFunction = exp.substring(space + 1);
            currentFunction = currentFunction.replace(DASH, "");
            exp = exp.substring(0, space + 1) + DASH + currentFunction;
            pasText(BaseActivity.instantResult);
        }
        return atStart;
    }

    /**
     * Mirror of moveBack: puts the cursor after the next token and returns true at the end of exp
     * or in action mode. The next token has at least one character, so its SPACE is searched from
     * dash+2. space is taken with DASH still in the string, so once DASH is removed, substring(0,
     * space) already ends with that SPACE. Example: ⊙1⊙↼2⊙ has dash 3 and space 5, and exp becomes
     * ⊙1⊙2⊙↼.
     */
    private boolean moveForward() {
        boolean atEnd = false;
        dash = exp.indexOf(DASH);
        if (MainActivity.isInActionMode || dash == (exp.length() - 1)) {
            atEnd = true;
        } else {
            int space = exp.indexOf(SPACE, dash + 2);
            currentFunction = exp.substring(space + 1);
            exp = exp.replace(DASH, "");
            exp = exp.substring(0, space) + DASH + currentFunction;
            pasText(BaseActivity.instantResult);
        }
        return atEnd;
    }

    /**
     * Refreshes the views after an edit. The display text drops the SPACE, é and à markers but
     * keeps the cursor; savedDisplay also drops the cursor. equal decides whether the evaluation
     * string goes to activity.calculate. If it doesn't, the string is kept only through d.setExp
     * in the choice-2 case.
     */
    private void pasText(boolean equal) {
        dash = exp.lastIndexOf(DASH);
        boolean setExp = false;
        // Example: ⊙1⊙2⊙×⊙3⊙↼ shows as 12×3↼ and is saved as 12×3.
        String setDisplay = exp.replace(SPACE, "")  //setDisplay is output of the expression
                .replace("é", "").replace("à", "");
        String savedDisplay = setDisplay.replace(DASH, "");
        Data d = BaseActivity.data();
        if (MainActivity.isFx) {
            mainMathDisplay = savedDisplay;
            mainExp = exp;
            activity.setMathView(setDisplay, "");
        } else {
            // Choice 2 stores both the raw token string and its display text on the Data record
            // and marks setExp so the evaluation string can be stored too.
            if (d.getChoice() == 2) {
                d.setVarExp(exp);
                d.setField(savedDisplay);
                activity.setMathView(setDisplay, d.getId());
                setExp = true;
            } else {
                // Other choices show the text after the LABEl prefix. num is cleared so no
                // evaluation follows, and the field is written only when the text is empty.
                activity.setMathView(setDisplay, LABEl);
                if (savedDisplay.isEmpty()) d.setField(savedDisplay);
                num = false;
                MainActivity.setText = true;
            }
            activity.setVar(setDisplay);
        }
        // num is always cleared here or in the label branch above, so evaluation happens only in
        // the pasText call that directly follows the code that set it.
        if (num) {
            num = false;
            // DASH is removed before splitting so the cursor never reaches the evaluator. The
            // leading SPACE yields an empty first element, which arrayLoop turns back into a lone
            // SPACE that the replace below drops.
            String[] array = exp.replace(DASH, "").split(SPACE);
            // Example: ⊙1⊙2⊙×⊙3⊙ splits into "", 1, 2, ×, 3 and becomes 12*3; ⊙|é⊙2⊙|⊙ becomes
            // abs(2).
            String eString = arrayLoop(array).replace(SPACE, "") //eString is the exp we want to evaluate
                    .replace("!", "").replace("é", "").replace("à", "");
            if (equal) {
                activity.calculate(eString, true);
            } else if (setExp) {
                d.setExp(eString);
            }
        }
    }

    /**
     * Puts SPACE back on each piece so it matches the token constants, then translates it.
     * Untranslated pieces keep their SPACE, which pasText strips afterwards; trim removes only
     * ordinary whitespace, not SPACE.
     */
    private String arrayLoop(String[] array) {
        String eString = "";
        for (String anArray : array) {
            String math = anArray + SPACE;
            eString = eString + translate(math);
        }
        return eString.trim();
    }

    /**
     * Rewrites display tokens into the spelling the evaluator gets; anything not listed passes
     * through unchanged, SPACE included. The two bars become abs( and ), ×/÷ become * and /,
     * percent becomes a division by 100, and mod becomes the % operator.
     */
    private String translate(String in) {
        String tra = in;
        if (in.equals(ABS)) {
            tra = "abs(";
        } else if (in.equals(LN)) {
            tra = "len(";
        } else if (in.equals(END2)) {
            tra = ")";
        } else if (in.equals(MUL)) {
            tra = "*";
        } else if (in.equals(DIV)) {
            tra = "/";
        } else if (in.equals(PRE)) {
            tra = "/(100)";
        } else if (in.equals(MODUL)) {
            tra = "%";
        }
        return tra;
    }

    /**
     * OPE reads the token before the cursor and sets firstSpace to its start. 1 reads the token
     * after it and sets secondSpace to that token's exclusive end. 2 reads the token after that
     * and sets thirdSpace. delete() uses these fields straight after the matching call, so the
     * calls must come first.
     */
    private String getFun_(int pos) {
        // This local hides the field of the same name; callers store the result themselves.
        String currentFunction = "";
        if (pos == OPE) {
            // OPE example: in ⊙sin(⊙↼)⊙ dash is 6 and the SPACE before the token is at 0, so
            // firstSpace is 1 and the token is sin(⊙. delete only calls this when dash is not 1,
            // so a previous token exists.
            dash = exp.lastIndexOf(DASH);
            int space1 = dash;
            int space2 = exp.lastIndexOf(SPACE, dash - 2);
            space2 += 1;
            firstSpace = space2;
            currentFunction = exp.substring(space2, space1);
        } else if (pos == 1) {
            dash = exp.lastIndexOf(DASH);
            int space1 = dash;
            // Example for 1: in ⊙log_(⊙↼,⊙)⊙ dash is 7, the SPACE found from 9 is at 9,
            // secondSpace is 10, and the token is ,⊙ once DASH is removed.
            int space2 = exp.indexOf(SPACE, dash + 2);
            space2 += 1;
            secondSpace = space2;
            currentFunction = exp.substring(space1, space2).replace(DASH, "");
        } else if (pos == 2) {
            dash = exp.lastIndexOf(DASH);
            // 2 skips the token after the cursor. In the same string, space1 becomes 10, the SPACE
            // found from 11 is at 11, thirdSpace is 12, and the token is )⊙.
            int space1 = exp.indexOf(SPACE, dash + 2);
            space1 += 1;  //dash+4
            int space2 = exp.indexOf(SPACE, space1 + 1);
            space2 += 1;
            thirdSpace = space2;
            currentFunction = exp.substring(space1, space2);
        }
        return currentFunction;
    }

    /**
     * Re-applies the stored degree setting: updates the RAD/DEG label, saves it again and clears
     * the modifier modes.
     */
    void applyUnit() {
        unit(BaseActivity.degrees);
    }

    private void vibrate() {
        // A length of 0 ms is no vibration; createOneShot would refuse it.
        if (BaseActivity.duration == 0) return;
        // From Android O a one-shot effect with amplitude 10 out of 255 is used; older releases
        // take only a duration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(BaseActivity.duration, 10));
        } else {
            vibrator.vibrate(BaseActivity.duration);
        }
    }

    /**
     * Toggles shift, swapping btn1's background and the SHIFT label. setText turns it off again
     * after the next inserted token.
     */
    private void shift() {
        if (!shiftNumber) {
            shiftNumber = true;
            btn1.setBackground(shift2);
            shiftText.setText("SHIFT");
        } else {
            shiftNumber = false;
            btn1.setBackground(shift1);
            shiftText.setText("");
        }
    }

    /**
     * Leaves everything as is when shift is already off.
     */
    private void shiftOff() {
        if (shiftNumber) {
            shiftNumber = false;
            btn1.setBackground(shift1);
            shiftText.setText("");
        }
    }

    /**
     * Toggles hyp. Turning it on clears scc, since the two share hypText and switchButton checks
     * hyp first.
     */
    private void hyp() {
        if (!hyp) {
            btn9.setBackground(hyp_2);
            hyp = true;
            sccOff();
            hypText.setText("hyp");
        } else {
            btn9.setBackground(hyp_1);
            hyp = false;
            hypText.setText("");
        }
    }

    /**
     * Unlike shiftOff this resets unconditionally, which also blanks an SCC label on the shared
     * hypText.
     */
    private void hypOff() {
        btn9.setBackground(hyp_1);
        hyp = false;
        hypText.setText("");
    }

    /**
     * Opens the Settings screen. Bound to button2's click; its long click selects degrees instead.
     */
    private void menu() {
        activity.startActivity(new Intent(activity, Settings.class));
    }

    /**
     * Arms the RCL memory mode: plain is memoryFunc 1, the -E form is 2. Pressing the armed key
     * again disarms it through memoryOff, and the other form switches directly. Works only in isFx
     * mode or while RecyclerViewAdapter.isLabel is false.
     */
    private void rcl(boolean rcle) {
        if (MainActivity.isFx || !RecyclerViewAdapter.isLabel) {
            if (!rcle) {
                if (activity.memoryFunc == 1) {
                    memoryOff();
                } else {
                    rclText.setText("RCL");
                    activity.setExpand(false);
                    MainActivity.toMemory = true;
                    activity.memoryFunc = 1;
                }
            } else {
                if (activity.memoryFunc == 2) {
                    memoryOff();
                } else {
                    rclText.setText("RCL-E");
                    activity.setExpand(false);
                    MainActivity.toMemory = true;
                    activity.memoryFunc = 2;
                }
            }
        }
    }

    /**
     * Same toggle scheme with codes 3 (STO) and 4 (STO-E). Codes 1 to 4 share the one memoryFunc
     * slot, so only one of these modes is armed at a time.
     */
    private void sto(boolean stoe) {
        if (MainActivity.isFx || !RecyclerViewAdapter.isLabel) {
            if (!stoe) {
                if (activity.memoryFunc == 3) {
                    memoryOff();
                } else {
                    rclText.setText("STO");
                    activity.setExpand(false);
                    MainActivity.toMemory = true;
                    activity.memoryFunc = 3;
                }
            } else {
                if (activity.memoryFunc == 4) {
                    memoryOff();
                } else {
                    rclText.setText("STO-E");
                    activity.setExpand(false);
                    MainActivity.toMemory = true;
                    activity.memoryFunc = 4;
                }

            }
        }
    }

    /**
     * Unlike rcl and sto this acts at once: it sets code 5 (MR) or 6 (M-), runs
     * activity.memoryFunctions and flashes the label for a second.
     */
    private void mr(boolean mMinus) {
        if (MainActivity.isFx || !RecyclerViewAdapter.isLabel) {
            if (!mMinus) {
                activity.memoryFunc = 5;
                activity.memoryFunctions();
                tempText("MR");
            } else {
                activity.memoryFunc = 6;
                activity.memoryFunctions();
                tempText("M-");
            }
        }
    }

    /**
     * Codes 7 (M) and 8 (M+), run at once, as in mr.
     */
    private void memoryAccumulate(boolean mPlus) {
        if (MainActivity.isFx || !RecyclerViewAdapter.isLabel) {
            if (!mPlus) {
                activity.memoryFunc = 7;
                activity.memoryFunctions();
                tempText("M");
            } else {
                activity.memoryFunc = 8;
                activity.memoryFunctions();
                tempText("M+");
            }
        }
    }

    /**
     * Resets the expression to the empty form ⊙↼ and forces an evaluation with equal true so the
     * result follows the clear. The exception is the non-choice-2 branch of pasText, which clears
     * num first.
     */
    void ac(boolean edit) {
        exp = SPACE + DASH;
        num = true;
        pasText(true);
    }

    /**
     * Evaluates whatever the instant-result setting is, because pasText gets equal true.
     */
    void equal() {
        num = true;
        pasText(true);
    }

    /**
     * Shows s on the memory label and blanks it 1000 ms later. The no-argument Handler binds to
     * the calling thread's Looper, so this has to run on a Looper thread such as the UI thread
     * that delivers clicks.
     */
    void tempText(String s) {
        rclText.setText(s);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                rclText.setText("");
            }
        }, 1000);
    }

    /**
     * Replaces the whole expression with MainActivity.fx, cursor at the end. num is still false
     * here, so pasText shows and stores the value without evaluating it.
     */
    void ans() {
        if (MainActivity.isFx || !RecyclerViewAdapter.isLabel) {
            // formatExp already appends a DASH; restoreExp strips it and appends one again, so
            // exactly one remains.
            restoreExp(formatExp(MainActivity.fx));
            pasText(false);
        }
    }

    /**
     * Sets the angle unit in BaseActivity, updates the RAD/DEG label, persists it with SaveInfo
     * and clears the modifier modes. A long press on the shift key selects radians, and one on the
     * menu key selects degrees.
     */
    private void unit(boolean degrees) {
        BaseActivity.degrees = degrees;
        if (!degrees) {
            radText.setText("RAD");
            SaveInfo.setUnit(activity, false);
        } else {
            radText.setText("DEG");
            SaveInfo.setUnit(activity, true);
        }
        allOff();
    }

    /**
     * Toggles SCC, shown on the line hyp uses; turning it on clears hyp. In switchButton it turns
     * sin, cos and tan into cosec, sec and cot. With shift, it turns the sin and cos keys into
     * log1p and expm1.
     */
    private void scc() {
        if (!scc) {
            hypOff();
            hypText.setText("SCC");
            scc = true;
        } else {
            hypText.setText("");
            scc = false;
        }
    }

    /**
     * Clears scc and the shared label; called when hyp turns on.
     */
    private void sccOff() {
        hypText.setText("");
        scc = false;
    }

    /**
     * Disarms any memory mode: blank label, toMemory false, memoryFunc 0.
     */
    void memoryOff() {
        rclText.setText("");
        MainActivity.toMemory = false;
        activity.memoryFunc = 0;
    }

    /**
     * Ends every modifier mode; hypOff's blanking of hypText also covers the SCC label.
     */
    void allOff() {
        shiftOff();
        hypOff();
        scc = false;
    }

    /**
     * Shows the more or less drawable on the AC key depending on edit, loading the drawable again
     * on each call.
     */
    void setAcBackground(boolean edit) {
        if (edit) {
            btn23.setBackground(ContextCompat.getDrawable(activity, R.drawable.more));
        } else {
            btn23.setBackground(ContextCompat.getDrawable(activity, R.drawable.less));
        }
    }

    /**
     * Maps a key number, the same number as in the button's id, to an action. Without shift the
     * keys enter digits, operators and basic functions. With shift, from the shift key or a long
     * press, they enter second-layer functions and commands. Keys with no case in the current
     * layer do nothing.
     */
    private void switchButton(int button) {
        if (!shiftNumber) {
            switch (button) {
                case 19:
                    setText(NUM, "7" + SPACE);
                    break;
                case 20:
                    setText(NUM, "8" + SPACE);
                    break;
                case 21:
                    setText(NUM, "9" + SPACE);
                    break;
                case 24:
                    setText(NUM, "4" + SPACE);
                    break;
                case 25:
                    setText(NUM, "5" + SPACE);
                    break;
                case 26:
                    setText(NUM, "6" + SPACE);
                    break;
                case 29:
                    setText(NUM, "1" + SPACE);
                    break;
                case 30:
                    setText(NUM, "2" + SPACE);
                    break;
                case 31:
                    setText(NUM, "3" + SPACE);
                    break;
                case 34:
                    setText(NUM, "0" + SPACE);
                    break;
                case 35:
                    setText(NUM, "." + SPACE);
                    break;
                case 36:
                    // Inserts the variable name picked in the spinner; nothing happens while
                    // spinnerVar is null.
                    if (activity.spinnerVar != null)
                        setText(NUM, activity.spinnerVar + SPACE);
                    break;
                case 37:
                    equal();
                    break;
                case 10:
                    // hyp is tested before scc; hyp() and scc() keep the two from being on
                    // together.
                    if (hyp) {
                        setText(SIN_TYPE, SINH);
                    } else if (scc) {
                        setText(SIN_TYPE, COSEC);
                    } else {
                        setText(SIN_TYPE, SIN);
                    }
                    break;
                case 11:
                    if (hyp) {
                        setText(SIN_TYPE, COSH);
                    } else if (scc) {
                        setText(SIN_TYPE, SEC);
                    } else {
                        setText(SIN_TYPE, COS);
                    }
                    break;
                case 12:
                    if (hyp) {
                        setText(SIN_TYPE, TANH);
                    } else if (scc) {
                        setText(SIN_TYPE, COT);
                    } else {
                        setText(SIN_TYPE, TAN);
                    }
                    break;
                case 5:
                    setText(SIN_TYPE, LOG);
                    break;
                case 6:
                    setText(SIN_TYPE, LN);
                    break;
                case 7:
                    setText(SIN_TYPE, POW);
                    break;
                case 8:
                    setText(SIN_TYPE, SQRT);
                    break;
                case 13:
                    // Plain brackets carry é so that delete doesn't take them for a function
                    // opener or for END1. Both go in as plain insertions, and the é is stripped
                    // before display and evaluation.
                    setText(OPE, "(é" + SPACE);
                    break;
                case 14:
                    setText(NUM, ")é" + SPACE);
                    break;
                case 23:
                    ac(false);
                    break;
                case 33:
                    setText(OPE, SUB);
                    break;
                case 32:
                    setText(OPE, ADD);
                    break;
                case 27:
                    setText(OPE, MUL);
                    break;
                case 28:
                    setText(OPE, DIV);
                    break;
                case 16:
                    sto(false);
                    break;
                case 15:
                    rcl(false);
                    break;
                case 17:
                    mr(false);
                    break;
                case 18:
                    memoryAccumulate(false);
                    break;
            }
        } else {
            // Second layer. setText clears shift after its insertion; keys 32, 33 and 28 call
            // allOff themselves because they insert nothing.
            switch (button) {
                case 10:  // asin
                    if (hyp) {
                        setText(SIN_TYPE, ASINH);
                    } else if (scc) {
                        // With shift, SCC gives log1p and expm1 on the sin and cos keys; on tan it
                        // gives cot, as it does without shift.
                        setText(SIN_TYPE, LOG1P);
                    } else {
                        setText(SIN_TYPE, ASIN);
                    }
                    break;
                case 11:  // acos
                    if (hyp) {
                        setText(SIN_TYPE, ACOSH);
                    } else if (scc) {
                        setText(SIN_TYPE, EXPM1);
                    } else {
                        setText(SIN_TYPE, ACOS);
                    }
                    break;
                case 12:  // atan
                    if (hyp) {
                        setText(SIN_TYPE, ATANH);
                    } else if (scc) {
                        setText(SIN_TYPE, COT);
                    } else {
                        setText(SIN_TYPE, ATAN);
                    }
                    break;
                case 37:
                    ans();
                    break;
                case 4:
                    setText(SIN_TYPE, SINH);
                    break;
                case 5:
                    setText(LOGn_TYPE, LOG_);
                    break;
                case 6:
                    setText(SIN_TYPE, En);
                    break;
                case 7:
                    setText(LOGn_TYPE, NRT);
                    break;
                case 8:
                    // ^2⊙ is a complete token with nothing to close after the cursor, so it goes
                    // in as NUM.
                    setText(NUM, POW2);
                    break;
                case 13:
                    setText(ABS_TYPE, ABS);
                    break;
                case 14:
                    setText(LOGn_TYPE, NRT2);
                    break;
                case 23:
                    ac(true);
                    break;
                case 24:
                    setText(SIN_TYPE, FACT);
                    break;
                case 25:
                    setText(LOGn_TYPE, NPR);
                    break;
                case 26:
                    setText(LOGn_TYPE, NCR);
                    break;
                case 19:
                    setText(SIN_TYPE, ROUND);
                    break;
                case 20:
                    setText(SIN_TYPE, FLOOR);
                    break;
                case 21:
                    setText(SIN_TYPE, CEIL);
                    break;
                case 15:
                    rcl(true);
                    break;
                case 30:
                    // Percent is a single token that translate turns into a division: 50%
                    // evaluates as 50/(100).
                    setText(NUM, PRE);
                    break;
                case 18:
                    memoryAccumulate(true);
                    break;
                case 17:
                    mr(true);
                    break;
                case 29:
                    setText(SIN_TYPE, SGN);
                    break;
                case 16:
                    sto(true);
                    break;
                case 35:
                    setText(NUM, PI);
                    break;
                case 34:
                    setText(NUM, E);
                    break;
                case 31:
                    setText(OPE, MODUL);
                    break;
                case 32:
                    allOff();
                    activity.setFx(true);
                    break;
                case 33:
                    allOff();
                    PlayStore.openAppRating(activity);
                    break;
                case 28:
                    allOff();
                    activity.editMode();
                    break;
                case 36:  // ×10^(
                    // The ×, 1, 0 and ^( tokens go in together, and the closer follows the cursor:
                    // ⊙2⊙↼ becomes ⊙2⊙×⊙1⊙0⊙^(⊙↼)⊙, shown as 2×10^(↼). delete later treats ^(⊙ as
                    // an ordinary one-argument opener.
                    setText(SIN_TYPE, MUL + "1" + SPACE + "0" + SPACE + POW);
                    break;
            }
        }
    }

    /**
     * Vibrates first when BaseActivity.vibrator is on, then maps the view id to a key number.
     * button, button2, button9 and btn22 are handled directly as shift, settings, hyp and delete.
     * onLongClick also calls this to replay a key as its shifted form.
     */
    @Override
    public void onClick(View view) {
        if (BaseActivity.vibrator) vibrate();
        switch (view.getId()) {
            case R.id.button:
                shift();
                break;
            case R.id.button2:
                menu();
                break;
            case R.id.button5:
                switchButton(5);
                break;
            case R.id.button6:
                switchButton(6);
                break;
            case R.id.button7:
                switchButton(7);
                break;
            case R.id.button8:
                switchButton(8);
                break;
            case R.id.button9:
                hyp();
                break;
            case R.id.button10:
                switchButton(10);
                break;  // sin
            case R.id.button11:
                switchButton(11);
                break;  // cos
            case R.id.button12:
                switchButton(12);
                break;  // tan
            case R.id.button13:
                switchButton(13);
                break;
            case R.id.button14:
                switchButton(14);
                break;
            case R.id.button15:
                switchButton(15);
                break;
            case R.id.button16:
                switchButton(16);
                break;
            case R.id.button17:
                switchButton(17);
                break;
            case R.id.button18:
                switchButton(18);
                break;
            case R.id.btn19:
                switchButton(19);
                break;
            case R.id.btn20:
                switchButton(20);
                break;
            case R.id.btn21:
                switchButton(21);
                break;
            case R.id.btn22:
                delete();
                break;
            case R.id.btn23:
                switchButton(23);
                break;
            case R.id.btn24:
                switchButton(24);
                break;
            case R.id.btn25:
                switchButton(25);
                break;
            case R.id.btn26:
                switchButton(26);
                break;
            case R.id.btn27:
                switchButton(27);
                break;
            case R.id.btn28:
                switchButton(28);
                break;
            case R.id.btn29:
                switchButton(29);
                break;
            case R.id.btn30:
                switchButton(30);
                break;
            case R.id.btn31:
                switchButton(31);
                break;
            case R.id.btn32:
                switchButton(32);
                break;
            case R.id.btn33:
                switchButton(33);
                break;
            case R.id.btn34:
                switchButton(34);
                break;
            case R.id.btn35:
                switchButton(35);
                break;
            case R.id.btn36:
                switchButton(36);
                break;
            case R.id.btn37:
                switchButton(37);
                break;
        }
    }

    /**
     * Long presses on the shift, menu and hyp keys select radians, degrees and SCC. Any other key
     * is replayed through onClick as its shifted form, and shift is off afterwards even if it was
     * on before. Returning true consumes the long press, so no plain click follows.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.button) {
            unit(false);
        } else if (v.getId() == R.id.button2) {
            unit(true);
        } else if (v.getId() == R.id.button9) {
            scc();
        } else {
            // setText already clears shift after inserting; the reset below covers keys that
            // insert nothing, such as rcl or sto.
            shiftNumber = true;
            onClick(v);
            shiftNumber = false;
        }
        return true;
    }
}

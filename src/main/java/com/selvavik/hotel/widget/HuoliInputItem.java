/*
 * Labelled form row that shows either an EditText or a read-only TextView, chosen by setEditable,
 * which stores the active one in currentView. The constructor inflates huoli_input_item, adds it,
 * lets ViewInjector fill the annotated fields, then applies styled attributes: row position, hint,
 * label, right text and colour, arrow icon and visibility, numeric input and a Done key action.
 * Most public setters forward to currentView, so setEditable must have run first; both constructor
 * paths guarantee this. The overrides for enabled, focusable and focusable-in-touch-mode state
 * mirror each change onto currentView.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvavik.hotel.utility.ViewUtil;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.utility.inject.ViewInjector;
import com.selvavik.hotel.view.StyleableIds;
import com.yibai.hotel.view.R;

public class HuoliInputItem extends FrameLayout {

    /**
     * Set from the "first" or "last" attribute or by setLastItem; any other or missing value gives
     * POSITION_MIDDLE.
     */
    private int position;

    private static final int POSITION_FIRST = 0;
    private static final int POSITION_LAST = 1;
    private static final int POSITION_MIDDLE = 2;

    private static final String TEXT_TYPE_NUM = "num";

    /**
     * These fields are read straight after ViewInjector.inject in the constructor, so that call is
     * what gives them values.
     */
    @InjectView(id=R.id.label_tv)
    TextView labelView;

    @InjectView(id=R.id.mEditText)
    EditText editText;
    @InjectView(id=R.id.mTextView)
    TextView textView;

    @InjectView(id=R.id.line)
    View lineView;

    @InjectView(id=R.id.rightArrow)
    ImageView arrowView;

    @InjectView(id=R.id.righttext)
    TextView rightTextView;

    @InjectView(id=R.id.edit_delete)
    View deleteView;

    /**
     * False until set, so the no-attributes path passes false to setEditable and gets the
     * read-only TextView.
     */
    boolean editable;
    boolean deleteEnabled;

    /**
     * Points at editText or textView, whichever setEditable made visible; text, hint, input type
     * and keyboard settings go to this view.
     */
    TextView currentView;

    /**
     * Only stored by setOnFocusChangeListener; the frame itself never registers it.
     */
    View.OnFocusChangeListener focusChangeListener = null;
    TextWatcher textWatcher = null;


    public HuoliInputItem(Context context) {
        super(context);
        initFromAttributes(context, null);
    }

    public HuoliInputItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        // Inflating with a null parent drops the layout root's layout_ attributes, and addView
        // then applies this frame's default layout params.
        ViewGroup group = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.huoli_input_item, null);
        addView(group);
        ViewInjector.inject(this, group, 0);

        if (attrs != null) {
            // Attributes are read by position from StyleableIds.StarAttrs; the TypedArray is
            // recycled on this branch after its last read.
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    StyleableIds.StarAttrs, 0, 0);
            String type = typedArray.getString(7);
            if (TextUtils.equals("first", type)) {
                position = POSITION_FIRST;
            } else if (TextUtils.equals("last", type)) {
                position = POSITION_LAST;
            } else {
                position = POSITION_MIDDLE;
            }


            // Casting getText to String holds only while each attribute is a plain, unstyled
            // string.
            String hint = (String) typedArray.getText(0);
            String label = (String) typedArray.getText(8);
            boolean hasDown = typedArray.getBoolean(2, false);
            editable = typedArray.getBoolean(3, true);
            deleteEnabled = typedArray.getBoolean(11, true);
            String inputTextType = (String) typedArray.getText(6);
            String rightText = (String) typedArray.getText(4);
            // The right text defaults to opaque grey 0xffababab when the attribute is missing.
            int rightTextColor = typedArray.getColor(5, 0xffababab);
            boolean arrowVisibleEnabled = typedArray.getBoolean(10, true);

            // setEditable runs before the input-type and Done setup below, because both act on
            // currentView, which it assigns.
            setEditable(editable);
            Drawable drawable = typedArray.getDrawable(9);


            if (!TextUtils.isEmpty(label)) {
                labelView.setText(label);
            }
            editText.setHint(hint);
            // A missing icon attribute falls back to the arrow_lightblack drawable.
            if (drawable == null) {
                drawable = getResources().getDrawable(R.drawable.arrow_lightblack);
            }
            this.arrowView.setImageDrawable(drawable);
            setArrowVisible(arrowVisibleEnabled);
            rightTextView.setTextColor(rightTextColor);

            // The right text is made visible only when the attribute is non-empty; otherwise its
            // visibility stays as inflated.
            if(!TextUtils.isEmpty(rightText)){
                rightTextView.setText(rightText);
                rightTextView.setVisibility(View.VISIBLE);
            }

            // Only the value "num" switches to numeric input; any other value keeps the inflated
            // input type.
            if (TextUtils.equals(TEXT_TYPE_NUM, inputTextType)) {
                currentView.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            if (hasDown) {
                setupDoneAction();
            }
            typedArray.recycle();
        } else {
            setEditable(editable);
        }
    }

    /**
     * Forces the arrow visible and replaces its icon with the edit drawable.
     */
    public final void showEditIcon() {
        arrowView.setVisibility(View.VISIBLE);
        arrowView.setImageResource(R.drawable.order_input_item_edit);
    }


    /**
     * Hidden arrows use INVISIBLE, so they still take up space in the row.
     */
    private void setArrowVisible(boolean visible) {
        if (visible) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Editable mode shows editText, wires the delete button and attaches a focus handler and a
     * text watcher that both receive this row; read-only mode shows textView and turns off its
     * enabled and focus flags.
     */
    public final void setEditable(boolean isEditable) {
        editable = isEditable;
        if (editable) {
            currentView = editText;
            editText.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            ViewUtil.setupDeleteButton(deleteView);

            currentView.setOnFocusChangeListener(new FocusChangeHandler(this));
            currentView.addTextChangedListener(new InputTextWatcher(this));
        } else {
            currentView = textView;
            editText.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            currentView.setEnabled(false);
            currentView.setFocusable(false);
            currentView.setFocusableInTouchMode(false);
        }
    }

    /**
     * Hides the divider line and gives the keyboard a Done action with a custom label, with
     * DoneKeyListener handling key events; it acts on currentView, so setEditable must have run.
     */
    private void setupDoneAction() {
        lineView.setVisibility(View.GONE);
        currentView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        currentView.setImeActionLabel("完成", EditorInfo.IME_ACTION_DONE);
        currentView.setOnKeyListener(new DoneKeyListener(this));
    }


    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }
    /**
     * Marks the row as last and applies the same Done setup that the hasDown attribute triggers.
     */
    public final void setLastItem() {
        this.position = POSITION_LAST;
        setupDoneAction();
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        this.focusChangeListener = l;
    }


    /**
     * Reads from whichever view setEditable chose, so a read-only row returns textView's text.
     */
    public final String getText() {
        return currentView.getText().toString();
    }

    public final void setText(String text) {
        currentView.setText(text);
    }
    public final void setLabel(String text) {
        labelView.setText(text);
    }
    //控件不可用时不显示删除按钮
    @Override
    public void setEnabled(boolean enabled) {
        // Enabling the row again leaves deleteView's visibility unchanged.
        super.setEnabled(enabled);
        currentView.setEnabled(enabled);

        if (!enabled) {
            deleteView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        // The frame's flag is set first, then the same value is copied onto the active child.
        super.setFocusable(focusable);
        currentView.setFocusable(focusable);
    }

    /**
     * Unlike the other setters that use currentView, this one checks it for null first.
     */
    public final void setHint(CharSequence hint) {
        if (currentView != null) {
            currentView.setHint(hint);
        }
    }

    public final void setRightTextColor(int color) {
        // Zero is ignored; any other ARGB value, including opaque colors (negative as int), applies.
        if (color != 0) {
            this.rightTextView.setTextColor(color);
        }
    }

    public final void setRightTextVisibility(int visibility){
        if(rightTextView!=null){
            rightTextView.setVisibility(visibility);
        }
    }

    public final void setRightText(CharSequence text){
        if(rightTextView != null){
            rightTextView.setText(text);
        }
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        // Any click listener, including null, also makes the arrow visible.
        super.setOnClickListener(l);
        setArrowVisible(true);
    }

    @Override
    public void setFocusableInTouchMode(boolean focusableInTouchMode) {
        super.setFocusableInTouchMode(focusableInTouchMode);
        currentView.setFocusableInTouchMode(focusableInTouchMode);
    }

}

/*
 * A fixed-length numeric code entry: on the first layout it sizes one cell per digit from the
 * view's measured size, then stacks a bordered background button, an EditText and a transparent
 * touch overlay in each cell at the same left margin. Typing keeps one digit per cell and moves
 * focus forward, delete on an empty cell moves focus back, and focus changes move the highlighted
 * border to the focused cell. getCode joins the cell texts; setCode fills the cells from a digit
 * string of exactly codeLength, or stores it for buildCells when the cells don't exist yet. All
 * attributes must be set before the first layout, because buildCells reads them.
 */
package cn.galvilio.uikit;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.KeyboardUtils;
import cn.galvilio.ui.utils.PasswordUtils;
import cn.galvilio.ui.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class ICMCodeInputView extends RelativeLayout {

  public interface OnInputCodeListener {
  }

  public final Context context;
  /**
   * One EditText per cell in index order, filled by buildCells; getCode and setCode treat an empty
   * list as "cells not built yet".
   */
  public final List<EditText> editTexts = new ArrayList<>();
  /**
   * Parallel to editTexts: index i is the background of cell i, whose border onCellFocusChanged
   * restyles.
   */
  public final List<ICMTextButton> cellButtons = new ArrayList<>();
  public float textSize;
  public int codeLength;
  public float cellSpacing;
  /**
   * cellHeight is overwritten from the measured height on every layout; cellWidth is derived once
   * in onLayout and then capped at cellHeight.
   */
  public int cellWidth, cellHeight; // px
  public int borderWidth, selectedBorderWidth; // px
  public float measuredWidth;
  /**
   * Set only by setCode after its digit and length checks, so buildCells can index it from 0 to
   * codeLength - 1.
   */
  public String code;
  /**
   * Makes onLayout build the cells once; later layouts only refresh the measured values.
   */
  public boolean needsLayout = true;
  public int cellBackgroundColor;
  public int cornerRadius;
  public int borderColor;
  public int selectedBorderColor;

  public ICMCodeInputView(Context context) {
    super(context);
    this.context = context;
    readAttributes(null);
  }

  public ICMCodeInputView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.context = context;

    readAttributes(attrs);
  }

  public ICMCodeInputView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;

    readAttributes(attrs);
  }

  /**
   * Puts the caret at the end so a new keystroke appends; the cell's watcher then keeps only that
   * last character.
   */
  public static void focusAndShowKeyboard(EditText editText, View v) {
    editText.requestFocus();
    editText.setSelection(editText.getText().length());
    KeyboardUtils.showSoftInput(editText);
  }

  //  long click: paste from clipboard
  private boolean pasteFromClipboard(View view) {
    // Only the first clip item is used; setCode silently ignores text that is not all digits or
    // not exactly codeLength long. The method always returns true, which consumes the long click.
    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

    if (clipboardManager != null) {
      ClipData clipData = clipboardManager.getPrimaryClip();

      if (clipData != null) {
        ClipData.Item copiedText = clipData.getItemAt(0);
        if (copiedText != null && copiedText.getText() != null) {
          setCode(copiedText.getText().toString());
        }
      }
    }

    return true;
  }

  /**
   * Removing before adding leaves the watcher registered exactly once. A non-last cell's watcher
   * detaches itself after a keystroke and stays off until that cell gains focus again here. The
   * last cell's watcher adds itself back, so adding it again here without removing it first would
   * register it twice.
   */
  private void onCellFocusChanged(EditText editText, TextWatcher watcher, int index, View v, boolean hasFocus) {
    if (hasFocus) {
      editText.removeTextChangedListener(watcher);

      editText.addTextChangedListener(watcher);

      editText.setSelection(editText.getText().length());

      // Every cell is restyled, not only the old and new ones, so exactly one cell, the one at
      // index, carries the selected border afterward.
      for (int subIndex = 0; subIndex < codeLength; subIndex++) {
        ICMTextButton button = cellButtons.get(subIndex);
        if (subIndex != index) {
          button.setBorderColor(borderColor);
          button.setBorderWidth(borderWidth);
        } else {
          button.setBorderColor(selectedBorderColor);
          button.setBorderWidth(selectedBorderWidth);
        }
      }
    }
  }


  /**
   * Acts on any action other than ACTION_UP. For cells after the first, delete on an empty cell
   * sends focus to the previous cell, and either way the current cell is cleared. Cell 0 gets no
   * special handling. Returning false lets the EditText's own key handling still run.
   */
  private boolean onCellKey(int index, EditText editText, View v, int keyCode, KeyEvent event) {
    if (event.getAction() != KeyEvent.ACTION_UP) {
      if (keyCode == KeyEvent.KEYCODE_DEL && index >= 1) {
        if (TextUtils.isEmpty(editText.getText())) {
          editTexts.get(index - 1).requestFocus();
          editText.setText("");
        } else {
          editText.setText("");
        }
      }
    }
    return false;
  }


  /**
   * Empty cells add nothing, so the result can be shorter than codeLength: cells "1", "", "3", "4"
   * give "134".
   */
  public String getCode() {
    if (editTexts.isEmpty()) {
      return "";
    }

    StringBuilder code = new StringBuilder();
    for (int i = 0; i < codeLength; i++) {

      code.append(editTexts.get(i).getText().toString());
    }

    return code.toString();
  }

  @SuppressLint("UseCompatLoadingForDrawables")
  public final void buildCells() {
    for (int cellIndex = 0; cellIndex < codeLength; cellIndex++) {
      int leftMargin = (int) (cellWidth * cellIndex + cellSpacing * cellIndex);

      // cell background
      ICMTextButton cellBg = new ICMTextButton(context);
      cellBg.setButtonShape(2);
      cellBg.setBgColor(cellBackgroundColor);
      if (cellIndex == 0) {
        cellBg.setBorderWidth(selectedBorderWidth);
        cellBg.setBorderColor(selectedBorderColor);
      } else {
        cellBg.setBorderWidth(borderWidth);
        cellBg.setBorderColor(borderColor);
      }
      cellBg.setRadians(cornerRadius);
      this.addView(cellBg);

      cellButtons.add(cellBg);

      // addView without params gave the child RelativeLayout's default LayoutParams, which is why
      // this cast holds.
      LayoutParams cellBgParams = (LayoutParams) cellBg.getLayoutParams();
      cellBgParams.width = cellWidth;
      cellBgParams.height = cellHeight;
      cellBgParams.leftMargin = leftMargin;

      cellBg.setLayoutParams(cellBgParams);

      // EditText
      EditText editText = new EditText(context);
      editText.setBackground(null);
      editText.setInputType(InputType.TYPE_CLASS_NUMBER);
      editText.setPadding(0, 0, 0, 0);
      editText.setGravity(Gravity.CENTER);
      // textSize was read with getDimension, so it is already in pixels.
      editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      editText.setTextColor(ResourceUtils.getColor(R.color.ic_input_pin_content_color_normal));
      // setCode stores only strings of exactly codeLength digits, so charAt stays in range.
      if (!TextUtils.isEmpty(code)) {
        editText.setText(code.charAt(cellIndex) + "");
      }
      // setTextCursorDrawable exists only from API 29, so older devices keep the default cursor.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        editText.setTextCursorDrawable(context.getDrawable(R.drawable.icm_edit_cursor));
      }
      FontUtils.setFont(editText, "fonts/GravityBold.otf");
      editTexts.add(editText);
      this.addView(editText);

      LayoutParams editParams = (LayoutParams) editText.getLayoutParams();
      editParams.width = cellWidth;
      editParams.height = cellHeight;
      editParams.leftMargin = leftMargin;

      editText.setLayoutParams(editParams);

      // transparent view for handling edittext click event
      View cellView = new View(context);
      this.addView(cellView);

      LayoutParams cellParams = (LayoutParams) cellView.getLayoutParams();
      cellParams.width = cellWidth;
      cellParams.height = cellHeight;
      cellParams.leftMargin = leftMargin;
      cellView.setLayoutParams(cellParams);

      // handle events
      cellView.setOnClickListener(v -> focusAndShowKeyboard(editText, v));
      cellView.setOnLongClickListener(this::pasteFromClipboard);


      // A final copy of the loop index is captured by the watcher and listeners below.
      final int index = cellIndex;
      TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
          // If a cell holds "3" and the user types "7", the text becomes "37" and is cut to "7".
          // The watcher removes itself before setText so that call does not re-enter it. Non-last
          // cells then pass focus forward, and onCellFocusChanged re-adds the watcher when the
          // cell is focused again.
          if (s.length() >= 1) {
            // keep only the last typed character in this cell
            editText.removeTextChangedListener(this);
            editText.setText(s.charAt(s.length() - 1) + "");

            if (index < codeLength - 1) {
              editTexts.get(index + 1).requestFocus();
            } else {
              editText.setSelection(editText.getText().length());
              //最后一位输入的时候增加监听器
              editText.addTextChangedListener(this);

            }
          }
        }
      };

      editText.setOnFocusChangeListener((v, hasFocus) -> onCellFocusChanged(editText, textWatcher, index, v, hasFocus));

      editText.addTextChangedListener(textWatcher);
      editText.setOnKeyListener((v, keyCode, event) -> onCellKey(index, editText, v, keyCode, event));
    }
    // Centers the row of cells within this layout.
    setGravity(Gravity.CENTER);
  }


  /**
   * Reads from the styleable array by position; the defaults are 4 cells and 24 dp spacing, and
   * sizes come back in pixels. With null attrs nothing is read, so every field keeps its Java
   * default.
   */
  public final void readAttributes(AttributeSet attrs) {
    if (attrs != null) {
      TypedArray a = getContext().obtainStyledAttributes(attrs, cn.galvilio.ajidohealth.R.styleable.IcmCodeInputView);
      textSize = a.getDimension(8, getResources().getDimensionPixelSize(R.dimen.ic_common_ts_28sp));
      codeLength = a.getInteger(6, 4);
      cellSpacing = a.getDimension(7, DensityUtils.dpToPx(24.0F));
      cellBackgroundColor = a.getColor(5, ResourceUtils.getColor(R.color.ic_input_pin_cell_background_color_normal));
      borderWidth = (int) a.getDimension(3, getResources().getDimensionPixelSize(R.dimen.ic_input_pin_cell_border_width_normal));
      selectedBorderWidth = (int) a.getDimension(4, getResources().getDimensionPixelSize(R.dimen.ic_input_pin_cell_border_width_selected));
      cornerRadius = (int) a.getDimension(2, getResources().getDimensionPixelSize(R.dimen.ic_input_pin_cell_corner_radius));
      borderColor = a.getColor(1, ResourceUtils.getColor(R.color.ic_input_pin_cell_border_color_normal));
      selectedBorderColor = a.getColor(0, ResourceUtils.getColor(R.color.ic_input_pin_cell_border_color_selected));

      a.recycle();
    }
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);

    measuredWidth = getMeasuredWidth();
    cellHeight = getMeasuredHeight();

    if (needsLayout) {
      if (measuredWidth == 0) {
        final float cellSize = DensityUtils.dpToPx(52.0F) + cellSpacing;

        measuredWidth = cellSize * codeLength;
      }

      if (cellHeight == 0) {
        cellHeight = DensityUtils.dpToPx(52.0F);
      }

      cellWidth = (int) (measuredWidth / codeLength - cellSpacing);

      if (cellWidth > cellHeight) {
        cellWidth = cellHeight;
      }

      // The flag is cleared first so cells are built only on this pass.
      needsLayout = false;

      // generate cells
      buildCells();
    }
  }

  public void setOnInputCodeListener(OnInputCodeListener listener) {
  }

  /**
   * Input that is not all digits or not exactly codeLength long is ignored. Each setText can fire
   * that cell's watcher and move focus forward, so focus is put back on the first cell at the end.
   */
  public void setCode(String code) {
    if (PasswordUtils.isDigitsOnly(code)) {
      if (code.length() == codeLength) {
        this.code = code;
        if (!editTexts.isEmpty()) {
          StringBuilder stringBuilder = new StringBuilder();
          for (int i = 0; i < codeLength; i++) {
            stringBuilder.delete(0, stringBuilder.length());
            stringBuilder.append(code.charAt(i));
            editTexts.get(i).setText(stringBuilder);
          }

          editTexts.get(0).requestFocus();
        }
      }
    }
  }
}

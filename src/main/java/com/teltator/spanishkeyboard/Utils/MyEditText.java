/*
 * An EditText that applies bold, italic and underline spans from three ToggleButtons passed in
 * through the setters. Toggling a button styles or unstyles the current selection through listen,
 * newSpan and removeStyle. onTextChanged then gives newly inserted text a span for each toggle
 * that is still checked. Underline travels through the same code as style -1, which newSpan and
 * isStyle turn into UnderlineSpan instead of StyleSpan.
 */
package com.teltator.spanishkeyboard.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

/**
 * The editor of both screens. The bold, italic and underline toggles style the selected text and
 * the text typed while they are checked; unchecking one removes its style from the selection.
 */
public class MyEditText extends EditText
{
  /**
   * Whether the Translator shows its translation panel instead of the key panel.
   */
  public static boolean translatePanelOpen = false;

  /**
   * Each toggle stays null until its setter runs, and styleTyped skips a null toggle, so typing
   * adds no span for a toggle that was never set.
   */
  private ToggleButton boldToggle;
  private ToggleButton italicsToggle;
  private ToggleButton underlineToggle;

  public MyEditText(final Context context)
  {
    super(context);
  }

  public MyEditText(final Context context, final AttributeSet attrs)
  {
    super(context, attrs);
  }

  public MyEditText(final Context context, final AttributeSet attrs, final int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  public void setBoldToggleButton(final ToggleButton button)
  {
    boldToggle = button;
    listen(button, Typeface.BOLD);
  }

  public void setItalicsToggleButton(final ToggleButton button)
  {
    italicsToggle = button;
    listen(button, Typeface.ITALIC);
  }

  public void setUnderlineToggleButton(final ToggleButton button)
  {
    underlineToggle = button;
    listen(button, -1);
  }

  public void setForegroundColor(final int color, final int start, final int end)
  {
    // An empty or reversed range adds no span; SPAN_EXCLUSIVE_INCLUSIVE makes text typed right at
    // end take the colour as well.
    if (start < end)
    {
      getText().setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }
  }

  /**
   * style is a Typeface style, or -1 for underline.
   */
  private void listen(final ToggleButton button, final int style)
  {
    button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(final CompoundButton compoundButton, final boolean checked)
      {
        // The selection ends can come in either order, so they are sorted first; a start of -1
        // means there is no selection, and a bare caret (start == end) is left unstyled.
        final int start = Math.min(getSelectionStart(), getSelectionEnd());
        final int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (start < 0 || start == end)
        {
          return;
        }
        if (checked)
        {
          getText().setSpan(newSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        else
        {
          removeStyle(style, start, end);
        }
      }
    });
  }

  private static CharacterStyle newSpan(final int style)
  {
    return style == -1 ? new UnderlineSpan() : new StyleSpan(style);
  }

  private static boolean isStyle(final CharacterStyle span, final int style)
  {
    return style == -1 ? span instanceof UnderlineSpan
        : span instanceof StyleSpan && ((StyleSpan) span).getStyle() == style;
  }

  /**
   * Removes the style from start..end; the parts of a span outside that range keep it.
   */
  private void removeStyle(final int style, final int start, final int end)
  {
    final Editable text = getText();
    for (final CharacterStyle span : text.getSpans(start, end, CharacterStyle.class))
    {
      if (!isStyle(span, style))
      {
        continue;
      }
      // getSpans returns the spans that overlap start..end. Each matching span is removed whole
      // and rebuilt outside the range, so a bold span 0..10 with the selection 3..6 becomes 0..3
      // and 6..10.
      final int spanStart = text.getSpanStart(span);
      final int spanEnd = text.getSpanEnd(span);
      text.removeSpan(span);
      if (spanStart < start)
      {
        // The left piece is exclusive at its end, so text typed at start does not grow it.
        text.setSpan(newSpan(style), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      if (spanEnd > end)
      {
        text.setSpan(newSpan(style), end, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
      }
    }
  }

  @Override
  protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter)
  {
    super.onTextChanged(text, start, lengthBefore, lengthAfter);
    // The change counts only when lengthBefore is 0 and lengthAfter is above 0, meaning text was
    // added without removing any; the Editable check guards the casts below. Typing x at offset 5
    // gives start 5 and lengthAfter 1, so 5..6 is styled.
    if (lengthBefore != 0 || lengthAfter <= 0 || !(text instanceof Editable))
    {
      return;
    }
    // Inserted (typed) text takes the style of each checked toggle; replacing the text does not.
    styleTyped(boldToggle, Typeface.BOLD, (Editable) text, start, start + lengthAfter);
    styleTyped(italicsToggle, Typeface.ITALIC, (Editable) text, start, start + lengthAfter);
    styleTyped(underlineToggle, -1, (Editable) text, start, start + lengthAfter);
  }

  private static void styleTyped(final ToggleButton toggle, final int style, final Editable text, final int start, final int end)
  {
    if (toggle != null && toggle.isChecked())
    {
      // Each typed run gets its own exclusive span, so neighbouring runs do not grow into each
      // other; the toggle state is read at the moment of typing.
      text.setSpan(newSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }
}

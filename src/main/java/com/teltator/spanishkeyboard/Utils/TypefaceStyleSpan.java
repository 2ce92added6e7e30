/*
 * A text span that draws and measures text with one fixed Typeface, while keeping bold or italic
 * that the paint's previous typeface had.
 */
package com.teltator.spanishkeyboard.Utils;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

@SuppressLint("ParcelCreator")
public class TypefaceStyleSpan extends TypefaceSpan
{
  private final Typeface typeface;

  public TypefaceStyleSpan(final String family, final Typeface typeface)
  {
    super(family);
    this.typeface = typeface;
  }

  private static void applyTypefaceStyle(final Paint paint, final Typeface typeface)
  {
    final Typeface typeface1 = paint.getTypeface();
    // A paint with no typeface counts as plain style 0, so nothing is faked.
    final int oldStyle = typeface1 == null ? 0 : typeface1.getStyle();
    // styles of the old typeface that the new one lacks are faked on the paint
    final int remove = oldStyle & ~typeface.getStyle();
    if ((remove & Typeface.BOLD) != 0)
    {
      paint.setFakeBoldText(true);
    }
    if ((remove & Typeface.ITALIC) != 0)
    {
      // A skew of -0.25 slants the glyphs as a synthetic italic.
      paint.setTextSkewX(-0.25f);
    }
    paint.setTypeface(typeface);
  }

  /**
   * Drawing and measuring apply the same change, so measured widths match the drawn text.
   */
  @Override
  public void updateDrawState(final TextPaint ds)
  {
    applyTypefaceStyle(ds, typeface);
  }

  @Override
  public void updateMeasureState(final TextPaint paint)
  {
    applyTypefaceStyle(paint, typeface);
  }
}

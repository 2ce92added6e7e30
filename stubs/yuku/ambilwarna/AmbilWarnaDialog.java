/*
 * Each show() builds a new platform AlertDialog from a preview bar and a row of swatch views. A
 * swatch click only changes chosenColor and repaints through showChosen(). OK copies that choice
 * into color and reports it, while Cancel, or any other way the dialog is cancelled, reports
 * onCancel.
 */
package yuku.ambilwarna;

// Stand-in for the colour picker dialog, built on the platform AlertDialog. It offers a row of
// eight colour swatches and a preview of the chosen colour. Each swatch's content description is
// its colour as "#AARRGGBB".

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AmbilWarnaDialog {

    public interface OnAmbilWarnaListener {
        /** The picker was cancelled. */
        void onCancel(AmbilWarnaDialog dialog);

        /** OK was pressed with this colour chosen. */
        void onOk(AmbilWarnaDialog dialog, int color);
    }

    /**
     * Only these eight colours can be chosen in this stub, unlike the library's dialog, whose hue
     * bar and saturation-value square let the user pick any colour.
     */
    private static final int[] SWATCHES = {
            Color.BLACK, Color.WHITE, 0xFFF44336, 0xFFFF9800,
            0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0
    };

    private final Context context;
    private final OnAmbilWarnaListener listener;
    private final float density;
    private final List<View> swatchViews = new ArrayList<View>();
    private int color;
    private int chosenColor;
    private View preview;

    public AmbilWarnaDialog(Context context, int initialColor, OnAmbilWarnaListener listener) {
        this.context = context;
        this.color = initialColor;
        this.listener = listener;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /** Shows the picker with the last confirmed colour (at first the initial one) chosen. */
    public void show() {
        chosenColor = color;
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(buildContent())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        color = chosenColor;
                        if (listener != null) {
                            listener.onOk(AmbilWarnaDialog.this, color);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        cancelled();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        cancelled();
                    }
                })
                .create();
        dialog.show();
    }

    private void cancelled() {
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    private View buildContent() {
        int pad = dp(16);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, 0);

        preview = new View(context);
        content.addView(preview, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        LinearLayout row = new LinearLayout(context);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(40));
        rowParams.topMargin = dp(12);
        content.addView(row, rowParams);

        swatchViews.clear();
        for (final int swatchColor : SWATCHES) {
            View swatch = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(swatchColor);
            swatch.setBackground(shape);
            swatch.setTag(swatchColor);
            swatch.setContentDescription(String.format("#%08X", swatchColor));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chosenColor = swatchColor;
                    showChosen();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(dp(2), 0, dp(2), 0);
            row.addView(swatch, params);
            swatchViews.add(swatch);
        }
        showChosen();
        return content;
    }

    /** Fills the preview and marks the chosen swatch with a thick border. */
    private void showChosen() {
        preview.setBackgroundColor(chosenColor);
        for (View swatch : swatchViews) {
            boolean chosen = (Integer) swatch.getTag() == chosenColor;
            swatch.setSelected(chosen);
            ((GradientDrawable) swatch.getBackground()).setStroke(
                    chosen ? dp(4) : dp(1), chosen ? 0xFF00BCD4 : Color.LTGRAY);
        }
    }

    private int dp(int value) {
        return (int) (value * density);
    }
}

/*
 * Stand-in for the colour-picker dialog library: a dialog of colour swatches. A pick tells the
 * host activity's ColorSelectListener and closes; every close is reported too.
 */
package lib.color.select.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class ColorSelectDialog extends DialogFragment {

    public interface ColorSelectListener {
        void onColorSelected(int dialogId, int color);

        void onDialogClosed(int dialogId);
    }

    public static ColorSelectDialog newInstance(int dialogId, String title, String buttonText, int initialColor,
                                                boolean showAlpha) {
        Bundle args = new Bundle();
        args.putInt("id", dialogId);
        args.putString("title", title);
        args.putString("button", buttonText);
        args.putInt("color", initialColor);
        args.putBoolean("alpha", showAlpha);
        ColorSelectDialog dialog = new ColorSelectDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        int[] colors = {args.getInt("color"), Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE,
                args.getBoolean("alpha") ? 0x80000000 : Color.GRAY};
        LinearLayout row = new LinearLayout(getActivity());
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (final int color : colors) {
            View swatch = new View(getActivity());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (getActivity() instanceof ColorSelectListener) {
                        ((ColorSelectListener) getActivity()).onColorSelected(args.getInt("id"), color);
                    }
                    dismiss();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(4, 4, 4, 4);
            row.addView(swatch, lp);
        }
        String title = args.getString("title");
        String button = args.getString("button");
        return new AlertDialog.Builder(getActivity())
                .setTitle(title != null ? title : "Pick a colour")
                .setView(row)
                .setNegativeButton(button != null ? button : "Cancel", null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof ColorSelectListener) {
            ((ColorSelectListener) getActivity()).onDialogClosed(getArguments().getInt("id"));
        }
    }
}

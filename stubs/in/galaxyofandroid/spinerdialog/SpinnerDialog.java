// Stand-in for the SpinnerDialog library's SpinnerDialog (in.galaxyofandroid, not served by any
// registry here): an AlertDialog listing the items; picking one reports it and dismisses.
package in.galaxyofandroid.spinerdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

public class SpinnerDialog {

    private final Activity context;
    private final ArrayList<String> items;
    private final String dialogTitle;
    private OnSpinerItemClick onSpinerItemClick;

    public SpinnerDialog(Activity activity, ArrayList<String> items, String dialogTitle) {
        this.context = activity;
        this.items = items;
        this.dialogTitle = dialogTitle;
    }

    public void bindOnSpinerListener(OnSpinerItemClick onSpinerItemClick) {
        this.onSpinerItemClick = onSpinerItemClick;
    }

    public void showSpinerDialog() {
        // Shows a plain AlertDialog list with no search field, unlike the library's dialog, which
        // lets the user filter the items by typing.
        new AlertDialog.Builder(context)
                .setTitle(dialogTitle)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onSpinerItemClick.onClick(items.get(which), which);
                    }
                })
                .show();
    }
}

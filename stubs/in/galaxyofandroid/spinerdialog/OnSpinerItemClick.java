// Stand-in for the SpinnerDialog library's OnSpinerItemClick (not served by any registry here).
package in.galaxyofandroid.spinerdialog;

public interface OnSpinerItemClick {

    void onClick(String item, int position);
}

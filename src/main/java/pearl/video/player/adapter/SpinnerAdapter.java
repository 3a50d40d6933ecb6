/*
 * Spinner adapter over a string array that uses one layout for the closed spinner and another for
 * the dropdown. Both views go through getCustomView, which inflates the chosen layout and writes
 * the item's string into its R.id.text view. The PageType given to the constructor is kept in a
 * field.
 */
package pearl.video.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import pearl.video.player.R;

public class SpinnerAdapter extends ArrayAdapter<String> {

    private static int sLayout = R.layout.simple_spinner_item;
    private static int sLayoutDropdown = R.layout.simple_spinner_dropdown_item;
    private Context activity;
    private PageType mPageType;
    private LayoutInflater inflater;

    public SpinnerAdapter(Context ctx, String[] txt, PageType pageType) {
        super(ctx, sLayout, txt);
        activity = ctx;
        mPageType = pageType;
        // The inflater comes from the system service of the context passed in, so the rows pick up
        // that context's theme.
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        // The dropdown list uses its own layout, while the closed spinner uses sLayout.
        return getCustomView(sLayoutDropdown, position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(sLayout, pos, cnvtView, prnt);
    }

    public View getCustomView(int layout, int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused. The layout must
        // contain R.id.text, or setText throws a NullPointerException.
        View row = inflater.inflate(layout, parent, false);
        TextView text = (TextView) row.findViewById(R.id.text);
        String item = getItem(position);
        text.setText(item);
        return row;
    }

    public enum PageType {
        FAVORITE, FOLDERS, VIDEOS
    }

}

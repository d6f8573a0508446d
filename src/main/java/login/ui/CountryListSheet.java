/*
 * Shows a titled list of region names in a sheet. The title is fixed at construction, setItems
 * installs a new CountryAdapter over the given array, and setItemClick forwards row taps to the
 * caller's listener. The adapter reuses recycled rows through an ItemHolder stored in each row's
 * tag, so the view lookup runs only when a row is first inflated.
 */
package login.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

public class CountryListSheet extends FrameLayout {
    public TextView titleView;
    public ListView listView;
    public String[] items;
    public CountryListSheet(Context context) {
        super(context);
        inflate(getContext(), R.layout.talvavan_country_list_sheet_view, this);
        titleView = findViewById(R.id.talvavan_country_list_title);
        titleView.setText("所在地区");
        listView = findViewById(R.id.talvavan_country_list_view);

    }

    /**
     * ListView keeps a single listener, so a later call replaces the earlier one.
     */
    public void setItemClick(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Installs a new adapter on every call. The array must be non-null, since getCount reads its
     * length.
     */
    public void setItems(String[] items) {
        this.items = items;
        listView.setAdapter(new CountryAdapter(getContext(), items));
    }

    public static class ItemHolder {
        public TextView text;
    }

    public static class CountryAdapter extends BaseAdapter {

        public Context context;
        public String[] items;

        public CountryAdapter(Context context, String[] items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            // The row index serves as the id, so ids follow positions rather than the names at
            // them.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            // On first use, a row is inflated and its text view cached in the tag; a recycled row
            // gets the cached holder back from its tag.
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.talvavan_country_sheet_list_item, null);
                holder.text = convertView.findViewById(R.id.talvavan_login_country_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            holder.text.setText(items[position]);
            return convertView;

        }
    }

}

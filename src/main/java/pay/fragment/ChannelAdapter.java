/*
 * Backs the pay channel list with the fragment's channels and handles taps on it. Rows read
 * fragment.channels and selectedChannelIndex live, so a tap only changes the index and asks the
 * list to redraw.
 */
package pay.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvavan.pay.R;
import com.talvavan.pay.model.PayChannelModel;

/**
 * The pay page's ways to pay, the chosen one checked; a tap chooses another.
 */
public class ChannelAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final PayFragment fragment;

    public ChannelAdapter(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.channels.size();
    }

    @Override
    public PayChannelModel getItem(int position) {
        return fragment.channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and both its name and its check are overwritten, so no earlier
        // channel's state stays on it.
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_channel_item, parent, false);
        ((TextView) row.findViewById(R.id.pay_channel_name)).setText(getItem(position).getName());
        ((RadioButton) row.findViewById(R.id.pay_channel_check)).setChecked(position == fragment.selectedChannelIndex);
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectedChannelIndex = position;
        // Redrawing unchecks the previous row and checks the tapped one, so only the tapped row's
        // radio button is checked.
        notifyDataSetChanged();
    }
}

/*
 * Fills the pay page's channel list when the app's pay channels arrive. An absent or empty answer
 * puts the list into its failed state with a ListReloadListener retry. Otherwise the list replaces
 * fragment.channels, selects the first channel, and wires a fresh ChannelAdapter as both adapter
 * and click listener.
 */
package pay.fragment;

import com.talvavan.pay.LoadStateView;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.ResultModel;

/**
 * Shows the app's ways to pay in the pay page's list, the first chosen, or the list's retry.
 */
public class AppConfigCallback implements ResultCallback {
    private final PayFragment fragment;

    public AppConfigCallback(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(Object result) {
        // The answer can arrive after the fragment has left its activity; its views are then left
        // untouched.
        if (!fragment.isAdded()) return;
        ResultModel<PayChannelModel> channels = (ResultModel<PayChannelModel>) result;
        if (channels == null || channels.getList() == null || channels.getList().isEmpty()) {
            LoadStateView.showState(fragment.listView, fragment.listLoadView, 2, new ListReloadListener(fragment));
            return;
        }
        // channels and selectedChannelIndex are set before the adapter is created, since getCount
        // and getView read them.
        fragment.channels = channels.getList();
        fragment.selectedChannelIndex = 0;
        fragment.channelAdapter = new ChannelAdapter(fragment);
        fragment.listView.setAdapter(fragment.channelAdapter);
        fragment.listView.setOnItemClickListener(fragment.channelAdapter);
        LoadStateView.showState(fragment.listView, fragment.listLoadView, 4, null);
    }
}

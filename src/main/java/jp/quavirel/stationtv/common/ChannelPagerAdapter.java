/*
 * Pager adapter that inflates one ListView page per channel type and turns row clicks into channel
 * changes. Pages 0, 1 and 2 use the terrestrial, BS and CS adapters, so the page index, the tab
 * index and the ChannelManager type number all agree. A click looks up the channel by current tab
 * and row position and is ignored if it is already the current channel. During a recording it
 * shows a toast instead of switching.
 */
package jp.quavirel.stationtv.common;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.airtuner.app.ReservationManager;

class ChannelPagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {
	private Context context;
	final ChannelListBase listBase;

	public ChannelPagerAdapter(ChannelListBase channelListBase, Context context) {
		this.listBase = channelListBase;
		this.context = context;
	}

	@Override
	public int getCount() {

		if (DeviceConfig.isModelOne()) {
			return 3;
		} else {
			return 1;
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the page is added to the container below and returned as its
		// own key object.
		LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.slidchannellistview_content, null);
		ListView listView01 = (ListView) ll.findViewById(R.id.listview01);
		listView01.setOnItemClickListener(this);

		switch (position) {
		case 0:
			listView01.setAdapter(listBase.terrestrialAdapter);
			break;
		case 1:
			listView01.setAdapter(listBase.bsAdapter);
			break;
		case 2:
			listView01.setAdapter(listBase.csAdapter);
			break;
		}

		container.addView(ll);
		return ll;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page view itself, so equality of view and
		// object is the whole test.
		return view.equals(object);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ChannelItem c = ChannelManager.getInstance().getChannelsByType(listBase.tabHost.getCurrentTab()).get(position);
		String id1 = c.getChannelId();

		if (id1 != null && !id1.equals(ChannelManager.getInstance().getCurrentChannel().getChannelId())) {

			if (ReservationManager.isRecording()) {
				AppUtils.showShortToast(context, R.string.message_recording_select_channel_err);
			} else {
				listBase.sendChannelChange(c);
				listBase.notifyAdapters();
			}
		}
	}
}

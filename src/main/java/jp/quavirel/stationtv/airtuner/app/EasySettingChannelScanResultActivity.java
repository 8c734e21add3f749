/*
 * Builds the easy setup's scan result from the channel table of a content provider whose base URI
 * is kept in the shared preferences. onCreate loads band 0, plus bands 1 and 2 on the model that
 * scans them, and appends each band's list in that order. Taps flip a channel's enabled flag in
 * place, so the adapter and onClick work on the same objects. onClick copies the enabled channels
 * into a new ChannelList and passes it to ChannelListManager before opening the TV screen.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.quavirel.stationtv.common.ChannelItem;
import jp.quavirel.stationtv.common.ChannelList;
import jp.quavirel.stationtv.common.ChannelListManager;
import jp.quavirel.stationtv.common.PackageConstants;

/**
 * Last step of the easy setup: lists the channels the scan found, each with a check box for the
 * channel list; OK saves the checked channels as the channel list and opens the TV screen.
 */
public class EasySettingChannelScanResultActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener
{
  private List<ChannelItem> channels = new ArrayList<ChannelItem>();
  private ScanResultAdapter adapter = null;

  /** The scanned channels of one band from the provider, in channel order. */
  private List<ChannelItem> loadChannels(int broadcastType)
  {
    List<ChannelItem> list = new ArrayList<ChannelItem>();

    SharedPreferences sp = getSharedPreferences(PackageConstants.PACKAGE_NAME, MODE_PRIVATE);
    String contentProviderUri = sp.getString("ContentProviderUriKey", null);
    // Without a saved provider URI no channels are listed, and the guide text shows a count of 0.
    if (contentProviderUri == null) { return list; }

    // These fill the six placeholders in order: the band, four accepted serviceType values, and
    // available = "1".
    String[] args = { String.valueOf(broadcastType), "1", "2", "165", "166", "1" };
    Cursor cursor = null;
    try
    {
      cursor = getContentResolver().query(Uri.parse(contentProviderUri + "channel"), ChannelItem.channelColumns,
          "broadcastType = ? AND ( serviceType = ? OR serviceType = ? OR serviceType = ? OR serviceType = ? ) AND available = ?",
          args, "channelNr ASC");
    }
    catch (Exception e)
    {
      // Any failure of the query also gives an empty list instead of ending the screen.
      return list;
    }
    if (cursor == null) { return list; }

    try
    {
      while (cursor.moveToNext())
      {
        ChannelItem channel = new ChannelItem();
        // Rows that readCursor rejects are left out.
        if (channel.readCursor(cursor))
        {
          list.add(channel);
        }
      }
    }
    finally
    {
      // Runs even if reading a row throws, so the cursor is always closed.
      cursor.close();
    }
    ChannelItem.sortChannels(list);

    return list;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    ChannelItem channel = channels.get(position);
    // Flips the item in the shared list, and the redraw then shows its new check state.
    channel.setEnabled(!channel.isEnabled());
    adapter.notifyDataSetChanged();
  }

  /** OK: the checked channels become the channel list. */
  public void onClick(View v)
  {
    List<ChannelItem> checked = new ArrayList<ChannelItem>();
    for (ChannelItem channel : channels)
    {
      if (channel.isEnabled())
      {
        channel.setSelected(true);
        checked.add(channel);
      }
    }
    ChannelList list = new ChannelList();
    list.addChannels(checked);
    // The manager is initialised with this context before it is given the list.
    ChannelListManager.getInstance().init(this);
    ChannelListManager.getInstance().updateChannelList(list);

    startActivity(new Intent(this, ATScreenActivity.class));
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_easy_setting_channel_scan_result);

    channels.addAll(loadChannels(0));
    // On that model there are three bands, so with 10, 5 and 3 channels the guide shows 18.
    if (DeviceConfig.isModelOne())
    {
      channels.addAll(loadChannels(1));
      channels.addAll(loadChannels(2));
    }

    TextView guide = (TextView) findViewById(R.id.scan_result_guide_text);
    guide.setText(getString(R.string.label_easy_setting_scan_result, channels.size()));

    adapter = new ScanResultAdapter(this, this, R.layout.adapter_scan_result_item, channels,
        FontCache.getTypeface(this, getResources().getAssets()));
    ListView listView = (ListView) findViewById(R.id.scan_result_list);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);

    findViewById(R.id.scan_result_ok_button).setOnClickListener(this);

    AppState.addActivity(this);
  }

  @Override
  protected void onDestroy()
  {
    AppState.removeActivity(this);

    super.onDestroy();
  }
}

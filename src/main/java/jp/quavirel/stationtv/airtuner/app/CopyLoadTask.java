/*
 * Background thread that builds the list of copies offered on the copy screen. It takes the
 * candidates from the database or from the activity and applies the copy counts it was given. It
 * then checks each candidate against the items listed for the device's UDN and keeps or drops it
 * by state, collecting the reasons in bit flags. Unless cancelled, it swaps the kept items into
 * activity.allItems under copyLock and posts the outcome to uiHandler.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import jp.co.quavirel.AirTunerService.Message.CopyCountInfo;

class CopyLoadTask extends Thread
{

//メンバ参照
final ATCopyConfirmActivity activity;

//メンバ変数
private boolean inSdCard = true;
//キャンセル時にtrue
private boolean cancelled = false;
private ArrayList copyCounts;

public CopyLoadTask(ATCopyConfirmActivity activity, boolean inSdCard, ArrayList copyCounts)
{
    super();
    this.activity = activity;
    this.inSdCard = inSdCard;
    this.copyCounts = copyCounts;
}

/**
 * The flag is read at the top of each loop pass and twice before publishing; a step already under
 * way still completes.
 */
public void cancel()
{
    this.cancelled = true;
}

@Override
public void run()
{
    activity.loadFinished = false;
    boolean hasUsedItem = false;
    // 状態をビットフラグで保持
    int resultFlags = 0;
    
    List changedItems = new ArrayList();
    List copyCountList = new ArrayList();
    
    if(activity.screenState == CopyState.Confirm)
    {
        //DBから取得
        ArrayList contents = activity.getIntent().getStringArrayListExtra("KEY_COPY_CONTENTS");
        String[] projection = new String[] {"objectId",
                                            "title",
                                            "creationTime",
                                            "duration",
                                            "recordedState",
                                            "recordingState",
                                            "protection",
                                            "channelTableID",
                                            "copyCount"};
        // One placeholder per id, joined by OR: three ids give "objectId = ? OR objectId = ? OR
        // objectId = ?", which lines up with the argument array below.
        String where = "";
        for(int i = 0;i < contents.size();i++)
        {
            if(!where.isEmpty())
            {
                where += " OR ";
            }
            where += "objectId = ?";
        }
        String[] selectionArgs = (String[])contents.toArray(new String[0]);

        List infos =  RecordingQuery.queryList(activity.getApplicationContext(),
                                               projection,
                                               where,
                                               selectionArgs,
                                               "creationTime DESC");
        
        copyCountList = (List)infos;
    }
    else
    {
        // In the other states the candidates come from activity.copiedItems, added to a new list
        // so the activity's list itself is not changed.
        copyCountList.addAll(activity.copiedItems);

    }
    
    // Each item takes the copy count of the first CopyCountInfo with the same object id. An item
    // with no match keeps its own count.
    if(this.copyCounts != null)
    {
        for( ContentItem item : (List<ContentItem>)copyCountList)
        {
            for(CopyCountInfo info : (ArrayList<CopyCountInfo>)this.copyCounts)
            {
                if(info.getObejctId().equals(item.getObjectId()))
                {
                    item.setCopyCount(info.getCopyCount());
                    break;
                }
            }
        }
    }
    
    if(copyCountList != null)
    {
    List serverItems = new ArrayList();
    ContentQuery.loadServerItems(activity.getApplicationContext(), serverItems, activity.deviceInfo.GetUDN(), inSdCard);
    
    for (int i = 0; i < copyCountList.size(); i++)
    {
        if (cancelled)
        {
            return;
        }
        
        ContentItem item = (ContentItem)copyCountList.get(i);
        
        // An item whose objectId equals any server item's dlnaObjectId is disabled and sets bit 1,
        // but it can still be kept below.
        boolean filter = false;
        for (ContentItem s : (List<ContentItem>)serverItems)
        {
            if(item.getObjectId().equals(s.getDlnaObjectId()))
            {
                filter = true;
            }
        }
        if(filter)
        {
            resultFlags |= 1;
            item.setEnabled(false);
        }
        else
        {
            item.setEnabled(true);
        }
        
        // Recording items set bit 2 and are never kept. A protected item with a copy count of 1
        // sets bit 8 and is dropped, while an unprotected one with count 1 marks hasUsedItem. A
        // count of 0 or less sets bit 4 and drops the item; any other count keeps it with its icon
        // hidden.
        if(item.isRecording())
        {
            resultFlags |= 2;
        }
        else
        {
            if (item.getCopyCount() == 1)
            {
                if(item.isProtected())
                {
                    resultFlags |= 8;
                    continue;
                }
                hasUsedItem = true;
            }

            if(item.getCopyCount() <= 0)
            {
                resultFlags |= 4;

            }
            else
            {
                item.setIconKind(IconKind.Invisible);
                changedItems.add(item);
            }
        }

    }
    }
    // キャンセルチェック
    if (!cancelled)
    {
        // Replacing allItems and rebuilding the id map under copyLock keeps the two steps together
        // for any code that holds the same lock.
        synchronized (activity.copyLock)
        {
            activity.allItems.clear();
            activity.allItems.addAll(changedItems);
            activity.buildObjectIdMap();
        }

        if (!cancelled)
        {
            // arg1 is 1 when any unprotected, non-recording item had a copy count of 1, otherwise
            // 0; arg2 carries the combined flags.
            Message msg = Message.obtain();
            if(hasUsedItem)
            {
                msg.arg1 = 1;
            }
            else
            {
                msg.arg1 = 0;
            }
            
            msg.arg2 = resultFlags;
            
                if (activity.uiHandler != null)
                {
                    activity.uiHandler.sendMessage(msg);
                }
            }
        }
    }
}

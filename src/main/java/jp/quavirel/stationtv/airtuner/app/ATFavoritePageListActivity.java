package jp.quavirel.stationtv.airtuner.app;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The web favourites (bookmarks). A tap opens the page: the screen ends with result
 * RESULT_FIRST_USER and the address in the "url" extra. The handle of a row drags it to another
 * place; a long press selects rows for deletion.
 */
public class ATFavoritePageListActivity extends Activity implements AdapterView.OnItemClickListener, View.OnTouchListener
{
  /** Id of the item clicks that RowTouchListener sends for a touch on a drag handle. */
  private static final long DRAG_HANDLE_ID = -50;

  boolean inActionMode = false;
  ListView listView = null;
  FavoritePageAdapter adapter = null;
  ActionMode actionMode = null;
  View actionModeView = null;

  private FloatingDragView dragView = null;
  private boolean dragging = false;

  /** Deletes the checked pages. */
  void deleteCheckedPages()
  {
    SparseBooleanArray checked = listView.getCheckedItemPositions();
    // From the end, so the positions still to be removed stay valid.
    for (int position = adapter.getCount() - 1; position >= 0; position--)
    {
      if (checked.get(position))
      {
        FavoritePageStore.removeAt(this, position);
      }
    }
    // Saved once after all removals, not once per page.
    FavoritePageStore.save(this);
    // Without this, the checked flags would stay on the positions now held by the rows that moved
    // up.
    listView.clearChoices();
    adapter.notifyDataSetChanged();
    // Null when no action mode is open. Finishing it leaves selection mode.
    if (actionMode != null)
    {
      actionMode.finish();
    }
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (id == DRAG_HANDLE_ID)
    {
      // A touch on the handle: the row follows the finger until it is let go.
      if (!dragging && !inActionMode)
      {
        dragging = true;
        // getChildAt counts only the visible rows, hence the offset by the first visible position.
        // The row is null when it is off screen, and the drag then runs without a floating copy.
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        adapter.setSelectedIndex(position);
        if (row != null)
        {
          dragView.attachToView(row);
        }
        adapter.notifyDataSetChanged();
      }
      return;
    }

    Intent intent = new Intent();
    intent.putExtra("url", FavoritePageStore.getUrl(position));
    setResult(RESULT_FIRST_USER, intent);
    finish();
  }

  /** Moves the dragged row while the finger moves over the list, and drops it when let go. */
  public boolean onTouch(View v, MotionEvent event)
  {
    // Returning false lets the list handle touches normally while no drag is running.
    if (!dragging) { return false; }

    switch (event.getActionMasked())
    {
      case MotionEvent.ACTION_MOVE:
      {
        // pointToPosition takes list coordinates, while the floating view below follows raw screen
        // coordinates.
        int position = listView.pointToPosition((int) event.getX(), (int) event.getY());
        if (position != ListView.INVALID_POSITION)
        {
          adapter.moveItem(position);
          adapter.notifyDataSetChanged();
        }
        dragView.moveTo((int) event.getRawX(), (int) event.getRawY());
      }
      break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      {
        // Up and cancel both end the drag. The new order is saved only here, once per drag.
        dragging = false;
        dragView.detach();
        adapter.clearSelection();
        FavoritePageStore.save(this);
        adapter.notifyDataSetChanged();
      }
      break;
    }
    // While dragging, every touch is consumed, so the list neither scrolls nor sends clicks.
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    ActionBar actionBar = getActionBar();
    if (actionBar != null)
    {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    setContentView(R.layout.activity_favorite_page_list);

    FavoritePageStore.load(this);

    adapter = new FavoritePageAdapter(this, this);
    dragView = new FloatingDragView(this, this);

    listView = (ListView) findViewById(R.id.favorite_page_list);
    listView.setEmptyView(findViewById(R.id.favorite_page_empty_text));
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);
    listView.setOnTouchListener(this);
    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
    listView.setMultiChoiceModeListener(new FavoritePageActionModeCallback(this, this, actionBar));

    AppState.addActivity(this);
  }

  @Override
  protected void onDestroy()
  {
    // Detached here so the floating row does not outlive the screen.
    if (dragView != null)
    {
      dragView.detach();
    }
    AppState.removeActivity(this);

    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == android.R.id.home)
    {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /** Asks before the checked pages are deleted. */
  public static class FavoriteDeleteDialog extends DialogFragment implements DialogInterface.OnClickListener
  {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
      return new AlertDialog.Builder(getActivity())
          .setMessage(R.string.label_favoritepage_delete_confirm)
          .setPositiveButton(R.string.label_favoritepage_delete_yes, this)
          .setNegativeButton(R.string.label_general_cancel, null)
          .create();
    }

    public void onClick(DialogInterface dialog, int which)
    {
      ATFavoritePageListActivity activity = (ATFavoritePageListActivity) getActivity();
      // This is null once the dialog is no longer attached to an activity.
      if (activity != null)
      {
        activity.deleteCheckedPages();
      }
    }
  }
}

/*
 * Draws a scrollable programme guide on a SurfaceView and fills it from the event and reservation
 * content providers. requestUpdate starts a load thread that builds the per-type column lists
 * through loadPrograms and loadColumn, then marks reserved and on-air programmes; the render
 * thread started in surfaceCreated paints those lists with drawGuide. Both threads share the
 * column lists, guarded by synchronized on the view, and the scroll offsets, which touch handling
 * moves and onScrollFinished clamps. Vertical position is seconds since guideStartMillis, at
 * HOUR_HEIGHT pixels per hour times drawScale.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import jp.co.quavirel.database.EventUri;
import jp.co.quavirel.database.ReservationUri;
import jp.quavirel.stationtv.common.ChannelItem;
import jp.quavirel.stationtv.common.ChannelManager;
import jp.quavirel.stationtv.common.ServiceMessenger;

/**
 * Programme guide grid: one column per channel of the chosen broadcast type, one row band per
 * hour over 24 hours from the guide start. Loading runs on loadThread (ProgramUpdateTask);
 * drawing runs on the surface's render thread (ScrollRenderLoop).
 */
public class ProgramListView extends SurfaceView implements SurfaceHolder.Callback {

	/** Sizes in pixels at scale 1. */
	private static final int HEADER_HEIGHT = 40;
	private static final int TIME_WIDTH = 40;
	private static final int COLUMN_WIDTH = 160;
	/**
	 * At scale 1 a 30-minute programme is 90 px tall and the whole 24-hour grid is 4320 px below
	 * the header.
	 */
	private static final int HOUR_HEIGHT = 180;
	private static final int GUIDE_HOURS = 24;

	/**
	 * surfaceCreated clears this and surfaceDestroyed sets it before joining the render thread.
	 */
	boolean stopped = true;
	boolean showProgress = true;
	boolean loadCompleted = false;
	boolean redrawByUpdate = false;
	TouchState touchState = TouchState.TS_IDLE;
	OverScroller scroller;
	float offsetX = 0;
	float offsetY = 0;
	float lastDrawnX = -1;
	float lastDrawnY = -1;
	float drawScale = 1.0f;
	Thread loadThread = null;
	/** Date shown, in milliseconds; the guide starts at its full hour. */
	long guideDate;
	/**
	 * The y axis of the grid counts from this full-hour instant; init derives it from guideDate.
	 */
	long guideStartMillis;
	ChannelType channelType = ChannelType.TD;
	/** Columns (ProgramListState, key = channel table id) per broadcast type. */
	List tdChannelList = new ArrayList();
	List bsChannelList = new ArrayList();
	List csChannelList = new ArrayList();
	/**
	 * Holds at most one waiting request; requestUpdate keeps an ALL here over any later partial
	 * request.
	 */
	UpdateRequest pendingRequest = UpdateRequest.NONE;

	private final ProgramListHandler handler = new ProgramListHandler(this);
	private final ProgramColorMap colorMap = new ProgramColorMap(this);
	private final TouchPoint touchPoint = new TouchPoint(this);
	private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Thread renderThread = null;
	private float lastTouchX;
	private float lastTouchY;

	public ProgramListView(Context context) {
		super(context);
		init(context);
	}

	public ProgramListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ProgramListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		getHolder().addCallback(this);
		scroller = new OverScroller(context);
		guideDate = System.currentTimeMillis();
		guideStartMillis = toGuideStartMillis(guideDate);
		paint.setTextSize(18);
	}

	/**
	 * Repeat bit of the weekday of the given start: bit 0 Sunday to bit 6 Saturday.
	 */
	static int getRepeatDayBits(Calendar calendar) {
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Sunday gives 1 << 0 = 1 and
		// Saturday gives 1 << 6 = 64.
		return 1 << (calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY);
	}

	/** Start of the guide for a date: its full hour. */
	long toGuideStartMillis(long date) {
		// Drops the milliseconds past the last whole hour of the epoch count, e.g. 5400000 (1.5 h)
		// becomes 3600000.
		return date - (date % 3600000L);
	}

	long getDisplayTime() {
		return guideDate;
	}

	/**
	 * Shows the guide from the given time; the channel, when given, is scrolled into view.
	 */
	void setDisplayDate(long time, String channelId) {
		guideDate = time;
		// A new date is shown from its first hour, so the vertical scroll goes back to the top.
		offsetY = 0;
		if (channelId != null) {
			scrollToChannel(channelId);
		}
		requestUpdate(UpdateRequest.ALL, true);
	}

	/**
	 * Asks the service for the schedule of the channel list (5006), from the present hour to the
	 * end of the day shown (the service keeps no programme that ends before the span); the fetch
	 * ends with 5010.
	 */
	void requestSchedule() {
		int start = (int) (toGuideStartMillis(System.currentTimeMillis()) / 1000L);
		// end is the guide start in seconds plus 86400, so the span runs from the present hour to
		// the last hour of the day shown.
		int end = (int) (toGuideStartMillis(guideDate) / 1000L) + GUIDE_HOURS * 3600;
		ServiceMessenger.getInstance().sendWithParcelable(null, 5006, start, end, null, null, null);
	}

	/** Switches the columns to another broadcast type; the caller asks for the load. */
	void setBroadcastType(ChannelType type) {
		channelType = type;
		offsetX = 0;
		refreshList(true);
	}

	/**
	 * Selects a channel: its column is scrolled into view and the programmes are loaded.
	 */
	void selectChannel(ChannelItem channel, String channelId) {
		if (channel != null) {
			// A given ChannelItem overrides the channelId argument.
			channelId = channel.getChannelId();
		}
		requestUpdate(UpdateRequest.ALL, true);
		// The search runs over the columns loaded now, before the update requested above has
		// replaced them.
		scrollToChannel(channelId);
	}

	private void scrollToChannel(String channelId) {
		List columns = getColumns();
		for (int i = 0; i < columns.size(); i++) {
			ProgramListState column = (ProgramListState) columns.get(i);
			// Matches on name, which loadPrograms sets to the channel id.
			if (column.name != null && column.name.equals(channelId)) {
				// Puts the matched column at the left edge, e.g. the third column (i = 2) at scale
				// 1 gives offsetX 320.
				offsetX = i * COLUMN_WIDTH * drawScale;
				refreshList(false);
				break;
			}
		}
	}

	/**
	 * Runs an update on the load thread; while one runs the request waits in pendingRequest (a
	 * full reload wins over the partial ones).
	 */
	void requestUpdate(UpdateRequest request, boolean progress) {
		synchronized (this) {
			if (loadThread != null && loadThread.isAlive()) {
				if (pendingRequest != UpdateRequest.ALL) {
					// Only one request waits, so a later partial request replaces an earlier
					// partial one.
					pendingRequest = request;
				}
				return;
			}
			showProgress = progress;
			// Sent with arg1 0 before the load starts; loadPrograms sends the same message with
			// arg1 1 when it ends.
			handler.obtainMessage(1, 0, 0).sendToTarget();
			loadThread = new Thread(new ProgramUpdateTask(this, request));
			loadThread.start();
		}
	}

	/** Forces the render loop to draw again; with resetPosition the grid goes back to the top. */
	void refreshList(boolean resetPosition) {
		if (resetPosition) {
			offsetX = 0;
			offsetY = 0;
		}
		// Any value other than offsetX works, since it only has to differ from the current offset.
		lastDrawnX = offsetX - 1;
	}

	private List getColumns() {
		switch (channelType) {
		case BS:
			return bsChannelList;
		case CS:
			return csChannelList;
		// Combined in the order TD, BS, CS into a new list on each call, so column indexes run
		// across all three types.
		case ALL: {
			List all = new ArrayList(tdChannelList);
			all.addAll(bsChannelList);
			all.addAll(csChannelList);
			return all;
		}
		default:
			return tdChannelList;
		}
	}

	/**
	 * Loads the programmes of the guide day (startSeconds to 24 hours later) for every channel of
	 * the current type, then their reservation and on-air marks.
	 */
	boolean loadPrograms(long startSeconds) {
		List[] lists = {tdChannelList, bsChannelList, csChannelList};
		// type is compared with channelType.ordinal(), so TD, BS and CS must be the first three
		// constants in that order.
		for (int type = 0; type < 3; type++) {
			if (channelType != ChannelType.ALL && channelType.ordinal() != type) {
				continue;
			}
			// Built outside the lock and swapped in below, so drawGuide never sees a half-filled
			// list.
			List columns = new ArrayList();
			List channels = ChannelManager.getInstance().getChannelsByType(type);
			if (channels != null) {
				for (Iterator it = channels.iterator(); it.hasNext();) {
					ChannelItem channel = (ChannelItem) it.next();
					ProgramListState column = new ProgramListState(this);
					column.key = channel.getChannelId();
					column.name = channel.getChannelId();
					column.text = channel.getChannelNumber() + " " + channel.getChannelName();
					column.index = columns.size();
					loadColumn(column, startSeconds);
					columns.add(column);
				}
			}
			synchronized (this) {
				lists[type].clear();
				lists[type].addAll(columns);
			}
			// Marks are set only after the swap, on the lists the drawing thread reads.
			updateReservations(lists[type]);
			updateTimeCheck(lists[type]);
		}
		loadCompleted = true;
		handler.obtainMessage(1, 1, 0).sendToTarget();
		return true;
	}

	private void loadColumn(ProgramListState column, long startSeconds) {
		String[] projection = {"eventID", "title", "scheduledStartTime", "scheduledEndTime", "genre1", "serviceID"};
		// Selects every programme that overlaps the day, so one that starts before the guide start
		// and ends after it is included.
		String selection = "channelTableID = ? AND scheduledEndTime > ? AND scheduledStartTime < ?";
		String[] args = {column.key, String.valueOf(startSeconds), String.valueOf(startSeconds + GUIDE_HOURS * 3600L)};
		Cursor cursor = getContext().getContentResolver().query(EventUri.CONTENT_URI, projection, selection, args,
				"scheduledStartTime ASC");
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				ProgramListState event = new ProgramListState(this);
				event.key = String.valueOf(cursor.getInt(0));
				event.text = cursor.getString(1);
				event.startTime = cursor.getLong(2);
				event.endTime = cursor.getLong(3);
				// genre1 upper nibble is the major genre
				event.index = cursor.getInt(4) >> 4;
				event.position = cursor.getInt(5);
				// Keyed by start time, so a second programme with the same start replaces the
				// first in this map.
				column.itemsByTime.put(event.startTime, event);
				column.itemsByKey.put(event.key, event);
			}
		} finally {
			cursor.close();
		}
		column.loaded = true;
	}

	/**
	 * Marks the reserved programmes of the given columns (state 1); returns whether a mark
	 * changed.
	 */
	boolean updateReservations(List columns) {
		List reserved = new ArrayList();
		Cursor cursor = getContext().getContentResolver().query(ReservationUri.CONTENT_URI,
				new String[] {"channelTableID", "eventID"}, null, null, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					// Built in the same channel/event form as the key checked below, with the
					// event id written by the same int-to-string conversion as event.key.
					reserved.add(cursor.getString(0) + "/" + cursor.getInt(1));
				}
			} finally {
				cursor.close();
			}
		}
		boolean changed = false;
		synchronized (this) {
			for (Iterator it = columns.iterator(); it.hasNext();) {
				ProgramListState column = (ProgramListState) it.next();
				for (Iterator events = column.itemsByKey.values().iterator(); events.hasNext();) {
					ProgramListState event = (ProgramListState) events.next();
					// reserved is a plain list, so each lookup scans every reservation.
					int state = reserved.contains(column.key + "/" + event.key) ? 1 : 0;
					if (event.state != state) {
						event.state = state;
						changed = true;
					}
				}
			}
		}
		return changed;
	}

	/**
	 * Marks the programmes on air now (selected); returns whether a mark changed.
	 */
	boolean updateTimeCheck(List columns) {
		// Seconds, the same unit as the stored start and end times.
		long now = System.currentTimeMillis() / 1000L;
		boolean changed = false;
		synchronized (this) {
			for (Iterator it = columns.iterator(); it.hasNext();) {
				ProgramListState column = (ProgramListState) it.next();
				for (Iterator events = column.itemsByKey.values().iterator(); events.hasNext();) {
					ProgramListState event = (ProgramListState) events.next();
					// The end is exclusive: a programme ending exactly now is no longer marked.
					boolean onAir = event.startTime <= now && now < event.endTime;
					if (event.selected != onAir) {
						event.selected = onAir;
						changed = true;
					}
				}
			}
		}
		return changed;
	}

	/**
	 * Draws the grid scrolled by (x, y): channel header row, hour column, programme cells coloured
	 * by genre, reserved cells framed, on-air cells lit and the present-time line.
	 */
	void drawGuide(Canvas canvas, int x, int y, float scale, boolean withHeaderOnly) {
		canvas.drawColor(Color.rgb(32, 32, 32));
		float columnWidth = COLUMN_WIDTH * scale;
		float hourHeight = HOUR_HEIGHT * scale;
		long startSeconds = guideStartMillis / 1000L;
		List columns;
		synchronized (this) {
			// Copied under the lock so the load thread can replace the lists while this frame is
			// drawn.
			columns = new ArrayList(getColumns());
		}
		if (!withHeaderOnly) {
			for (int i = 0; i < columns.size(); i++) {
				ProgramListState column = (ProgramListState) columns.get(i);
				float left = TIME_WIDTH + i * columnWidth - x;
				// Skips columns lying wholly left of the time column or right of the view.
				if (left + columnWidth < TIME_WIDTH || left > getWidth()) {
					continue;
				}
				for (Iterator it = column.itemsByTime.values().iterator(); it.hasNext();) {
					ProgramListState event = (ProgramListState) it.next();
					// For example a programme starting 90 minutes after the guide start at scale 1
					// gets top 40 + 5400 * 180 / 3600 = 310, less the scroll y.
					float top = HEADER_HEIGHT + (event.startTime - startSeconds) * hourHeight / 3600f - y;
					float bottom = HEADER_HEIGHT + (event.endTime - startSeconds) * hourHeight / 3600f - y;
					if (bottom < HEADER_HEIGHT || top > getHeight()) {
						continue;
					}
					Integer color = (Integer) colorMap.get(event.index);
					paint.setStyle(Paint.Style.FILL);
					// An unknown genre is drawn dark grey, and an on-air programme takes its own
					// colour over the genre colour.
					paint.setColor(color != null ? color : Color.DKGRAY);
					if (event.selected) {
						paint.setColor(Color.rgb(90, 90, 40));
					}
					canvas.drawRect(left + 1, top + 1, left + columnWidth - 1, bottom - 1, paint);
					// The frame is drawn after the fill so it stays visible on top of it.
					if (event.state != 0) {
						paint.setStyle(Paint.Style.STROKE);
						paint.setStrokeWidth(3);
						paint.setColor(Color.RED);
						canvas.drawRect(left + 2, top + 2, left + columnWidth - 2, bottom - 2, paint);
					}
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.WHITE);
					if (event.text != null) {
						// The baseline is held below the header, so a programme that began above
						// the view still shows its title.
						canvas.drawText(TextUtils.ellipsize(event.text, paint, columnWidth - 8, TextUtils.TruncateAt.END).toString(), left + 4, Math.max(top, HEADER_HEIGHT) + paint.getTextSize() + 2, paint);
					}
				}
			}
			// 現在時刻の線
			float now = HEADER_HEIGHT + (System.currentTimeMillis() / 1000L - startSeconds) * hourHeight / 3600f - y;
			paint.setColor(Color.YELLOW);
			canvas.drawLine(TIME_WIDTH, now, getWidth(), now, paint);
		}
		// 時刻列
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(guideStartMillis);
		for (int hour = 0; hour < GUIDE_HOURS; hour++) {
			float top = HEADER_HEIGHT + hour * hourHeight - y;
			paint.setColor(Color.BLACK);
			canvas.drawRect(0, top, TIME_WIDTH, top + hourHeight, paint);
			paint.setColor(Color.WHITE);
			canvas.drawText(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)), 4, top + paint.getTextSize() + 2, paint);
			calendar.add(Calendar.HOUR_OF_DAY, 1);
		}
		// チャンネル見出し
		paint.setColor(Color.BLACK);
		canvas.drawRect(0, 0, getWidth(), HEADER_HEIGHT, paint);
		paint.setColor(Color.WHITE);
		for (int i = 0; i < columns.size(); i++) {
			ProgramListState column = (ProgramListState) columns.get(i);
			float left = TIME_WIDTH + i * columnWidth - x;
			canvas.drawText(TextUtils.ellipsize(column.text, paint, columnWidth - 8, TextUtils.TruncateAt.END).toString(), left + 4, HEADER_HEIGHT - 10, paint);
		}
	}

	/** Keeps the grid inside its bounds once a fling has ended. */
	void onScrollFinished() {
		// For example 10 columns at scale 1 in an 800 px view give maxX = 40 + 1600 - 800 = 840.
		float maxX = Math.max(0, TIME_WIDTH + getColumns().size() * COLUMN_WIDTH * drawScale - getWidth());
		float maxY = Math.max(0, HEADER_HEIGHT + GUIDE_HOURS * HOUR_HEIGHT * drawScale - getHeight());
		offsetX = Math.max(0, Math.min(offsetX, maxX));
		offsetY = Math.max(0, Math.min(offsetY, maxY));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			touchState = TouchState.TS_DOWN;
			touchPoint.startX = event.getX();
			touchPoint.startY = event.getY();
			touchPoint.time = event.getEventTime();
			lastTouchX = event.getX();
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState == TouchState.TS_DOWN
					&& Math.abs(event.getX() - touchPoint.startX) + Math.abs(event.getY() - touchPoint.startY) > 20) {
				touchState = TouchState.TS_SCROLL;
			}
			if (touchState == TouchState.TS_SCROLL) {
				// Moving the finger left or up raises the offset, so the content follows the
				// finger.
				offsetX += lastTouchX - event.getX();
				offsetY += lastTouchY - event.getY();
				onScrollFinished();
			}
			lastTouchX = event.getX();
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (touchState == TouchState.TS_SCROLL) {
				// At least 1 ms avoids a division by zero; the speed is the whole drag since the
				// press, e.g. 300 px in 150 ms gives 2000 px/s.
				long duration = Math.max(1, event.getEventTime() - touchPoint.time);
				int velocityX = (int) ((touchPoint.startX - event.getX()) * 1000 / duration);
				int velocityY = (int) ((touchPoint.startY - event.getY()) * 1000 / duration);
				// The bounds match the ones onScrollFinished clamps to.
				scroller.fling((int) offsetX, (int) offsetY, velocityX, velocityY, 0,
						Math.max(0, (int) (TIME_WIDTH + getColumns().size() * COLUMN_WIDTH * drawScale - getWidth())), 0,
						Math.max(0, (int) (HEADER_HEIGHT + GUIDE_HOURS * HOUR_HEIGHT * drawScale - getHeight())));
			} else if (touchState == TouchState.TS_DOWN && event.getAction() == MotionEvent.ACTION_UP) {
				showDetail(event.getX(), event.getY());
			}
			touchState = TouchState.TS_IDLE;
			break;
		default:
			break;
		}
		return true;
	}

	/** A tap on a programme cell opens its detail dialog. */
	private void showDetail(float x, float y) {
		List columns = getColumns();
		// For example x = 240 with no offset at scale 1 gives (240 - 40) / 160 = 1.25, truncated
		// to column 1.
		int index = (int) ((x + offsetX - TIME_WIDTH) / (COLUMN_WIDTH * drawScale));
		// The cast truncates toward zero, so a tap just left of the grid would give index 0; the x
		// check rules it out.
		if (x < TIME_WIDTH || y < HEADER_HEIGHT || index < 0 || index >= columns.size()) {
			return;
		}
		// Converts the tapped y back to seconds, the inverse of the top computation in drawGuide.
		long seconds = guideStartMillis / 1000L + (long) ((y + offsetY - HEADER_HEIGHT) * 3600f / (HOUR_HEIGHT * drawScale));
		ProgramListState column = (ProgramListState) columns.get(index);
		for (Iterator it = column.itemsByTime.values().iterator(); it.hasNext();) {
			ProgramListState event = (ProgramListState) it.next();
			if (event.startTime <= seconds && seconds < event.endTime) {
				ATProgramDetailDialog dialog = new ATProgramDetailDialog();
				dialog.setContext(getContext());
				dialog.setProgramId(event.key, String.valueOf(event.position));
				// The view's context must be an Activity, otherwise this cast throws.
				dialog.show(((Activity) getContext()).getFragmentManager(), ATProgramDetailDialog.TAG);
				break;
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		stopped = false;
		// Forces the first frame on the new surface.
		refreshList(false);
		// A new render thread is started for each surface.
		renderThread = new Thread(new ScrollRenderLoop(this));
		renderThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		refreshList(false);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopped = true;
		if (renderThread != null) {
			try {
				// Blocks until the render thread has ended, so no drawing is left running once
				// this returns.
				renderThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			renderThread = null;
		}
	}
}

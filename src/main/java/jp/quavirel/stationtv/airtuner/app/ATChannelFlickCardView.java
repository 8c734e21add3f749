/*
 * Shows channel cards as horizontally scrolled strips inside a ViewFlipper, with one page for each
 * broadcast type 0, 1 or 2, and switches pages with vertical slide-and-fade animations.
 * addChannelCard turns channel entries into card items, records each channel's list position in
 * channelPositions, and inflates a page whose GridView is backed by a ProgramCardAdapter. Every
 * page lookup goes through the flipper, so reinitialize must have inflated the container first.
 * startLoading starts a background thread that is stopped through a shared flag, and queryChannels
 * fills the card items from event rows of a content provider, matched by channel id. setSize and
 * setLargeCard drive relayout, which derives every card, gap and text size from the view height
 * and keeps each page's scroll position in cardStates as a card index, so the position survives a
 * size change.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import jp.quavirel.stationtv.common.GenreUtils;
import jp.quavirel.stationtv.common.PackageConstants;
import jp.quavirel.stationtv.common.ChannelManager;
import jp.quavirel.stationtv.common.ScreenUtils;
import jp.quavirel.stationtv.common.TimeUtils;

/**
 * Handles item clicks from every page's grid and receives flicks from each page's scroll view and
 * grid, passing the flicks on to touchListener.
 */
public class ATChannelFlickCardView extends FrameLayout implements AdapterView.OnItemClickListener, FlickTouchCallback {
    private Context context;
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Card item layout resources chosen by setCardSize, which reinitialize and setLargeCard call.
     * Adapters are built with one of them according to orientation.
     */
    private int cardLayoutLandscape = 0;
    private int cardLayoutPortrait = 0;
    /**
     * Card size in pixels set by computeDimensions. cardWidth plus cardGap is the pitch that
     * converts between scroll offsets and card indices.
     */
    private int cardWidth = 0;
    private int cardHeight = 0;
    private int cardGap = 0;
    /**
     * Orientation seen at the last relayout or reinitialize. A change makes relayout rebuild the
     * adapters.
     */
    private boolean lastLandscape = false;
    /**
     * Left and right padding of each strip: half of the room left beside one card. Because of it,
     * scrolling to index times pitch centres that card.
     */
    private int cardPaddingX = 0;
    private int itemMarginTop = 0;
    private int itemMarginSide = 0;
    private int textGap = 0;
    private int innerGap = 0;
    /**
     * Text sizes in pixels that are handed to the adapters. The adapters get these starting values
     * until computeDimensions first runs.
     */
    private int primaryTextSize = 12;
    private int secondaryTextSize = 12;
    private int tertiaryTextSize = 12;
    private int quaternaryTextSize = 12;
    private int quinaryTextSize = 12;
    private int channelNameTextSize = 10;
    private int channelNameTextSizeLarge = 10;
    private int spacingA = 0;
    private int spacingB = 0;
    /**
     * Text size of the broadcast label and height of the strip below the cards, both set at the
     * end of computeDimensions.
     */
    private int broadcastTextSize = 14;
    private int bottomBarHeight = 14;
    /**
     * Card items for broadcast types 0, 1 and 2, as picked by getChannelList. Each adapter is
     * built over one of these lists, so the lists are cleared and refilled in place and never
     * replaced.
     */
    private List terrestrialChannels = new LinkedList();
    private List satelliteChannels = new LinkedList();
    private List cableChannels = new LinkedList();
    private ProgramCardAdapter terrestrialAdapter = null;
    private ProgramCardAdapter satelliteAdapter = null;
    private ProgramCardAdapter cableAdapter = null;
    /**
     * Background loader and its stop flag. queryChannels, applyCursorRow and mergeDuplicateEntries
     * check the flag, and stopLoader sets it and then waits for the thread to end.
     */
    private Thread loaderThread = null;
    private boolean cancelled = false;
    Handler handler = new Handler();
    /**
     * Maps a channel id to a Point whose x is the card's index in its list and whose y is the
     * broadcast type. applyCursorRow uses it to find the card for an event row.
     */
    private HashMap channelPositions = new HashMap();
    /**
     * Current selection. A selectedIndex of -1 means that no card is highlighted.
     */
    private int selectedType = 0;
    private int selectedIndex = -1;
    private FlickTouchCallback touchListener = null;
    private SelectionListener notifyListener = null;
    /**
     * largeCard picks the bigger card layouts on a large screen. extendedColumns is on only in
     * that case, and it widens the query to a 24-hour window with descriptions.
     */
    private boolean largeCard = false;
    private boolean extendedColumns = false;
    /**
     * One FlickTouchState per page, appended in addChannelCard in the same order as the flipper's
     * children, so entry i belongs to child i. Here downX holds a card index and downY holds a
     * scroll offset in pixels.
     */
    private List cardStates = new ArrayList();

    public ATChannelFlickCardView(Context context) {
        super(context);
        this.context = context;
    }

    public ATChannelFlickCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ATChannelFlickCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Returns the top (x) and bottom (y) bounds of the card band: a 36 dp margin, plus an extra
     * inset in landscape of 9.5% of the height on a large screen or 2% otherwise. Example: height
     * 1000 on a normal screen in landscape, with 36 dp as 72 px, gives an extra 20 and the bounds
     * (92, 908).
     */
    private Point computeCardPosition(int screen_height, boolean is_large, boolean is_landscape) {
        int offset = ScreenUtils.dpToPx(this.context, 36);
        int extra = 0;
        if (is_large) {
            if (is_landscape) {
                extra = (screen_height * 95) / 1000;
            }
        } else if (is_landscape) {
            extra = screen_height / 50;
        }
        Point position = new Point();
        position.x = extra + offset;
        position.y = (screen_height - extra) - offset;
        return position;
    }

    /**
     * Copies one event row into the card of its channel and returns that card's list position. It
     * returns null when the channel id is unknown, loading was cancelled, or the list has no card
     * at that index. The column numbers follow the projection built in queryChannels, so the two
     * must change together.
     */
    private Point applyCursorRow(Cursor cursor) {
        String channel_id = cursor.getString(0);
        Point pos = (Point) this.channelPositions.get(channel_id);
        if (pos == null) {
            return null;
        }
        if (this.cancelled) {
            return null;
        }
        // pos.y is the broadcast type and pos.x is the index, as stored by populateChannels.
        List ch_list = getChannelList(pos.y);
        if (ch_list == null || ch_list.size() <= pos.x) {
            return null;
        }
        ChannelItem item = (ChannelItem) ch_list.get(pos.x);
        // The sharing and service fields are overwritten by every row for the channel, before
        // loadState decides whether that row's titles are used.
        try {
            if (cursor.getInt(5) != 0) {
                item.eventShare = true;
            } else {
                item.eventShare = false;
            }
            item.eventId = cursor.getInt(7);
            item.eventShareEventId = cursor.getInt(6);
            item.eventShareServiceId = cursor.getInt(8);
            item.serviceId = cursor.getInt(9);
            // loadState goes from 0 to 1 when a row fills the current event, and from 1 to 2 when
            // a later row continues it. At 2, later rows change only the fields above.
            if (item.loadState == 1) {
                int start_time = cursor.getInt(2);
                int end_time = cursor.getInt(3);
                String title = cursor.getString(1);
                // The following event starts when the current one ends
                if (item.endTime == start_time) {
                    // Example: if the current event ends at 5400, a row that starts at 5400
                    // becomes the next event, and a row that starts at 7200 is ignored.
                    item.nextTitle = title;
                    item.nextTimeRange = formatTimeRange(start_time, end_time);
                    item.loadState = 2;
                }
            } else if (item.loadState == 0) {
                item.title = cursor.getString(1);
                item.timeRange = formatTimeRange(cursor.getInt(2), cursor.getInt(3));
                // The genre is looked up only when there is a title, so an untitled event keeps
                // whatever genre the card already had.
                if (item.title != null && item.title.length() > 0) {
                    item.genre = getGenreLabel(cursor.getInt(4));
                }
                item.startTime = cursor.getInt(2);
                item.endTime = cursor.getInt(3);
                // Column 10 exists only in the extended projection.
                if (this.extendedColumns) {
                    item.description = cursor.getString(10);
                }
                item.loadState = 1;
            }
        } catch (IllegalArgumentException e) {
            // rows with unreadable columns are skipped
        } catch (Exception e) {
            // rows with unreadable columns are skipped
        }
        // The position is returned even when a column read threw partway through, so the fields
        // set before the failure stay on the card.
        return pos;
    }

    /**
     * Applies a new view size. It saves scroll positions, recomputes dimensions and resizes each
     * page's strip, then rebuilds the adapters when forced or when the orientation changed.
     */
    private void relayout(int new_width, int new_height, boolean force) {
        int old_w = this.viewWidth;
        int old_h = this.viewHeight;
        this.viewWidth = new_width;
        this.viewHeight = new_height;
        boolean is_large = ScreenUtils.isLargeScreen(this.context);
        boolean is_landscape = ScreenUtils.isLandscape(this.context);
        // Saved before computeDimensions so that each card index is taken with the old pitch.
        // After the sizes change, the same pixel offset would map to a different card.
        saveAllScrollPositions();
        boolean orientation_changed = false;
        if (this.lastLandscape != is_landscape) {
            this.lastLandscape = is_landscape;
            orientation_changed = true;
        }
        computeDimensions(new_width, new_height, is_large, is_landscape);
        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flick_card_flipper);
        if (flipper != null) {
            int i = flipper.getChildCount() - 1;
            while (i >= 0) {
                View child = flipper.getChildAt(i);
                if (child != null) {
                    // A page's tag is its broadcast type, set in addChannelCard.
                    int type = ((Integer) child.getTag()).intValue();
                    int count = getChildCountForType(type);
                    if (count != 0) {
                        // Strip width is the card count times the pitch, plus the padding on both
                        // sides. Example: 3 cards, pitch 510 and padding 50 give 1530 + 100 =
                        // 1630.
                        int total_width = count * getCardWidth();
                        int total_width2 = (this.cardPaddingX * 2) + total_width;
                        LinearLayout grid_parent = (LinearLayout) child.findViewById(R.id.grid_parent_view);
                        ViewGroup.LayoutParams grid_lp = grid_parent.getLayoutParams();
                        grid_lp.width = total_width2;
                        grid_lp.height = this.cardHeight;
                        grid_parent.setLayoutParams(grid_lp);
                        grid_parent.setPadding(this.cardPaddingX, 0, this.cardPaddingX, 0);
                    }
                    TextView broadcast_text = (TextView) child.findViewById(R.id.broadcast_text);
                    if (broadcast_text != null) {
                        broadcast_text.setTextSize(0, (float) this.broadcastTextSize);
                    }
                    LinearLayout flick_root = (LinearLayout) child.findViewById(R.id.flick_view_root);
                    if (flick_root != null) {
                        flick_root.requestLayout();
                    }
                }
                i--;
            }
        }
        // Adapters hold a layout resource and sizes fixed when they are created, so a new
        // orientation needs new adapters.
        if (force || orientation_changed) {
            createAdapters();
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = new_width;
        // The view's height holds the card, the bottom strip and 20 more pixels.
        lp.height = (this.cardHeight + this.bottomBarHeight) + 20;
        setLayoutParams(lp);
        if (this.cardHeight != 0) {
            // Centres the card band vertically, then raises it by the bottom strip. Example:
            // height 1000, cardHeight 500 and a strip of 64 give Y = 250 - 64 = 186. This is
            // skipped when the height yields a card height of 0.
            setY((float) (((new_height - this.cardHeight) / 2) - this.bottomBarHeight));
        }
        // Offsets are rebuilt from the saved card indices with the new pitch and handed to the
        // scroll views, so each page keeps showing the same card.
        if (force || old_w != this.viewWidth || old_h != this.viewHeight) {
            recomputeScrollOffsets();
            restoreScrollPositions();
        }
    }

    /**
     * Derives every size from the view height, with separate ratios for large or normal screens,
     * landscape or portrait, and largeCard. Only the large-screen, landscape, largeCard case makes
     * cards taller than they are wide: a 46% square plus a 14% tag band and 1 dp.
     */
    private void computeDimensions(int new_width, int new_height, boolean is_large, boolean is_landscape) {
        int tag_height = 0;
        int bottom_margin;
        if (is_large) {
            if (is_landscape) {
                if (this.largeCard) {
                    this.cardWidth = (new_height * 46) / 100;
                    tag_height = (new_height * 14) / 100;
                    this.cardHeight = (this.cardWidth + tag_height) + ScreenUtils.dpToPx(this.context, 1);
                    this.cardGap = (new_height * 85) / 10000;
                    this.itemMarginTop = (new_height * 3) / 100;
                    this.itemMarginSide = (new_height * 3) / 100;
                    bottom_margin = (new_height * 25) / 1000;
                } else {
                    this.cardHeight = (new_height * 38) / 100;
                    this.cardWidth = this.cardHeight;
                    this.cardGap = (new_height * 7) / 1000;
                    this.itemMarginTop = (new_height * 3) / 100;
                    this.itemMarginSide = (new_height * 3) / 100;
                    bottom_margin = (new_height * 35) / 1000;
                }
            } else if (this.largeCard) {
                this.cardHeight = (new_height * 7) / 10;
                this.cardWidth = this.cardHeight;
                this.cardGap = (new_height * 15) / 1000;
                this.itemMarginTop = (new_height * 4) / 100;
                this.itemMarginSide = (new_height * 4) / 100;
                bottom_margin = (new_height * 1) / 100;
            } else {
                this.cardHeight = new_height / 2;
                this.cardWidth = this.cardHeight;
                this.cardGap = (new_height * 7) / 1000;
                this.itemMarginTop = (new_height * 3) / 100;
                this.itemMarginSide = (new_height * 3) / 100;
                bottom_margin = (new_height * 35) / 1000;
            }
        } else {
            // Example for a normal screen in portrait at height 1000: a card of 500 by 500, gap
            // 10, top margin 30, side margin 25 and bottom margin 25.
            this.cardHeight = new_height / 2;
            this.cardWidth = this.cardHeight;
            if (is_landscape) {
                this.cardGap = (new_height * 7) / 1000;
                this.itemMarginTop = (new_height * 3) / 100;
                this.itemMarginSide = (new_height * 3) / 100;
                bottom_margin = (new_height * 35) / 1000;
            } else {
                this.cardGap = new_height / 100;
                this.itemMarginTop = (new_height * 3) / 100;
                this.itemMarginSide = (new_height * 25) / 1000;
                bottom_margin = (new_height * 25) / 1000;
            }
        }
        // A gap of at least 1 keeps the pitch positive once sizes are set, so index lookups return
        // real indices. Example: height 100 gives 7 * 100 / 1000 = 0, which is raised to 1.
        if (this.cardGap == 0) {
            this.cardGap = 1;
        }
        // Example: width 600 and a card of 500 give a padding of 50.
        this.cardPaddingX = (new_width - this.cardWidth) / 2;
        // The measuring paint uses the FontCache typeface when one is returned, so the fitted
        // sizes match the font the cards are drawn with.
        Paint ellipsize_paint = new Paint();
        Typeface ttf = FontCache.getTypeface(this.context, this.context.getResources().getAssets());
        if (ttf != null) {
            ellipsize_paint.setTypeface(ttf);
        }
        // text_h is the card's inner height: the card minus both side margins, the text gap, two
        // inner gaps, 1 dp and the two spacings. Each text size is fitted to a share of it.
        int text_h;
        int pool;
        if (is_large) {
            if (this.largeCard) {
                if (is_landscape) {
                    this.textGap = (new_height * 2) / 100;
                    this.innerGap = (new_height * 3) / 100;
                    this.spacingA = (new_height * 1) / 100;
                    this.spacingB = (new_height * 15) / 1000;
                    text_h = (((((this.cardWidth - (this.itemMarginSide * 2)) - this.textGap) - (this.innerGap * 2)) - ScreenUtils.dpToPx(this.context, 1)) - this.spacingA) - this.spacingB;
                    // Example: a text_h of 400 gives 400 * 7.5 / 100 = 30 px of room for the
                    // primary line.
                    this.primaryTextSize = fitTextSize((int) ((((double) text_h) * 7.5) / 100.0), ellipsize_paint);
                    this.secondaryTextSize = fitTextSize((int) ((((double) text_h) * 10.8) / 100.0), ellipsize_paint);
                    this.tertiaryTextSize = fitTextSize((int) ((((double) text_h) * 8.75) / 100.0), ellipsize_paint);
                    this.quaternaryTextSize = this.tertiaryTextSize;
                    this.quinaryTextSize = fitTextSize((int) ((((double) text_h) * 8.5) / 100.0), ellipsize_paint);
                    // The channel name sizes are fitted to the tag band, less two side margins and
                    // 5 dp, not to the card's text area.
                    int tag_text_h = (tag_height - (this.itemMarginSide * 2)) - ScreenUtils.dpToPx(this.context, 5);
                    this.channelNameTextSize = fitTextSize((int) ((((float) tag_text_h) * 28.0f) / 100.0f), ellipsize_paint);
                    this.channelNameTextSizeLarge = fitTextSize((int) ((((float) tag_text_h) * 34.0f) / 100.0f), ellipsize_paint);
                } else {
                    this.textGap = (new_height * 2) / 100;
                    this.innerGap = (new_height * 3) / 100;
                    this.spacingA = (new_height * 2) / 100;
                    this.spacingB = (new_height * 2) / 100;
                    text_h = (((((this.cardHeight - (this.itemMarginSide * 2)) - this.textGap) - (this.innerGap * 2)) - ScreenUtils.dpToPx(this.context, 1)) - this.spacingA) - this.spacingB;
                    this.primaryTextSize = fitTextSize((int) ((((double) text_h) * 7.5) / 100.0), ellipsize_paint);
                    this.secondaryTextSize = fitTextSize((int) ((((double) text_h) * 10.8) / 100.0), ellipsize_paint);
                    this.tertiaryTextSize = fitTextSize((int) ((((double) text_h) * 8.75) / 100.0), ellipsize_paint);
                    this.quaternaryTextSize = this.tertiaryTextSize;
                    this.quinaryTextSize = fitTextSize((int) ((((double) text_h) * 8.5) / 100.0), ellipsize_paint);
                }
            } else {
                // In this branch and the two below, quinaryTextSize and the channel name sizes
                // keep their earlier values.
                this.textGap = (new_height * 4) / 100;
                this.innerGap = (new_height * 3) / 100;
                this.spacingA = (new_height * 3) / 100;
                this.spacingB = 0;
                text_h = (((((this.cardHeight - (this.itemMarginSide * 2)) - this.textGap) - (this.innerGap * 2)) - ScreenUtils.dpToPx(this.context, 1)) - this.spacingA) - this.spacingB;
                pool = fitTextSize((int) ((((float) text_h) * 13.0f) / 100.0f), ellipsize_paint);
                this.primaryTextSize = pool;
                this.secondaryTextSize = fitTextSize((int) ((((float) text_h) * 15.0f) / 100.0f), ellipsize_paint);
                this.tertiaryTextSize = pool;
                this.quaternaryTextSize = pool;
            }
        } else if (is_landscape) {
            this.textGap = (new_height * 4) / 100;
            this.innerGap = (new_height * 3) / 100;
            this.spacingA = (new_height * 3) / 100;
            this.spacingB = 0;
            text_h = (((((this.cardHeight - (this.itemMarginSide * 2)) - this.textGap) - (this.innerGap * 2)) - ScreenUtils.dpToPx(this.context, 1)) - this.spacingA) - this.spacingB;
            pool = fitTextSize((int) ((((float) text_h) * 13.0f) / 100.0f), ellipsize_paint);
            this.primaryTextSize = pool;
            this.secondaryTextSize = fitTextSize((int) ((((float) text_h) * 15.0f) / 100.0f), ellipsize_paint);
            this.tertiaryTextSize = pool;
            this.quaternaryTextSize = pool;
        } else {
            this.textGap = (new_height * 25) / 1000;
            this.innerGap = (new_height * 25) / 1000;
            this.spacingA = 0;
            this.spacingB = 0;
            // Example at height 1000 with 1 dp as 2 px: 500 - 50 - 25 - 50 - 2 = 373, so the
            // primary size is fitted to 373 * 15.625 / 100 = 58 px.
            text_h = (((((this.cardHeight - (this.itemMarginSide * 2)) - this.textGap) - (this.innerGap * 2)) - ScreenUtils.dpToPx(this.context, 1)) - this.spacingA) - this.spacingB;
            pool = fitTextSize((int) ((((double) text_h) * 15.625) / 100.0), ellipsize_paint);
            this.primaryTextSize = pool;
            this.secondaryTextSize = fitTextSize((int) ((((float) text_h) * 17.0f) / 100.0f), ellipsize_paint);
            this.tertiaryTextSize = pool;
            this.quaternaryTextSize = pool;
        }
        // This second paint keeps the default typeface, so the broadcast label is fitted without
        // the custom font.
        Paint ellipsize_paint2 = new Paint();
        Point pos = computeCardPosition(new_height, is_large, is_landscape);
        // Room left in the band once the card and the bottom margin are taken. Example: height
        // 1000 on a normal screen in portrait, with 36 dp as 72 px: 928 - 72 - 500 - 25 = 331.
        int text_available_h = ((pos.y - pos.x) - this.cardHeight) - bottom_margin;
        int bottom_bar_w = ScreenUtils.spToPx(this.context, 32);
        // The bottom strip is 32 sp tall unless less room is left, in which case it takes only the
        // room there is.
        if (bottom_bar_w >= text_available_h) {
            this.bottomBarHeight = text_available_h;
        } else {
            this.bottomBarHeight = bottom_bar_w;
        }
        this.broadcastTextSize = fitTextSize(this.bottomBarHeight, ellipsize_paint2);
    }

    /**
     * For each card flagged eventShare, copies the title, next title, description and genre from
     * the first unshared card in the same list whose serviceId and eventId match its share ids.
     * Times are not copied. It runs after all rows are read, so the source card is already filled,
     * and it does nothing when cancelled or given a null list.
     */
    private void mergeDuplicateEntries(List channel_list) {
        if (!this.cancelled && channel_list != null) {
            for (ChannelItem src_item : (List<ChannelItem>) channel_list) {
                if (src_item.eventShare) {
                    for (ChannelItem sub_item : (List<ChannelItem>) channel_list) {
                        if (!sub_item.eventShare && src_item.eventShareServiceId == sub_item.serviceId && src_item.eventShareEventId == sub_item.eventId) {
                            src_item.title = sub_item.title;
                            src_item.nextTitle = sub_item.nextTitle;
                            src_item.description = sub_item.description;
                            src_item.genre = sub_item.genre;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds card_list from the channel entries and records each card's position. The list is
     * cleared in place because an adapter may already be built over it.
     */
    private void populateChannels(List channels, List card_list) {
        boolean show_channel_number = ScreenUtils.isLargeScreen(this.context);
        card_list.clear();
        for (int i = 0; i < channels.size(); i++) {
            jp.quavirel.stationtv.common.ChannelItem channel = (jp.quavirel.stationtv.common.ChannelItem) channels.get(i);
            ChannelItem card = new ChannelItem();
            card.timeRange = formatTimeRange(channel.getCurrentEventId(), channel.getCurrentEventServiceId());
            card.title = channel.getExtraInfo();
            // Large screens prefix the channel number to the name, separated by a space.
            if (show_channel_number) {
                card.channelName = channel.getChannelNumber() + " " + channel.getChannelName();
            } else {
                card.channelName = channel.getChannelName();
            }
            card.channelId = channel.getChannelId();
            card.broadcastType = channel.getBroadcastType();
            card_list.add(card);
            // A repeated channel id overwrites the earlier entry, so rows for that id reach only
            // the last card with it.
            Point pt = new Point();
            pt.x = i;
            pt.y = card.broadcastType;
            this.channelPositions.put(card.channelId, pt);
        }
    }

    private String getGenreLabel(int genre_type) {
        return GenreUtils.getGenreName(this.context, genre_type);
    }

    /**
     * Times arrive in seconds and are passed on in milliseconds. A 0 at either end gives an empty
     * string. Example: 3600 and 5400 become 3600000 and 5400000.
     */
    private String formatTimeRange(int start, int end) {
        if (start == 0 || end == 0) {
            return "";
        }
        return TimeUtils.formatTimeRange(((long) start) * 1000, ((long) end) * 1000);
    }

    /**
     * Types 0, 1 and 2 map to the three lists. Any other value gives null, which applyCursorRow
     * and mergeDuplicateEntries treat as no list.
     */
    private List getChannelList(int broadcast_type) {
        if (broadcast_type == 0) {
            return this.terrestrialChannels;
        }
        if (broadcast_type == 1) {
            return this.satelliteChannels;
        }
        if (broadcast_type == 2) {
            return this.cableChannels;
        }
        return null;
    }

    /**
     * Reads the count from the type's adapter. addChannelCard creates that adapter in the same
     * call that adds the page, so every page of type 0 to 2 has one. Other types give 0.
     */
    private int getChildCountForType(int broadcast_type) {
        int count = 0;
        switch (broadcast_type) {
            case 0:
                return this.terrestrialAdapter.getCount();
            case 1:
                return this.satelliteAdapter.getCount();
            case 2:
                return this.cableAdapter.getCount();
            default:
                return count;
        }
    }

    /**
     * Records a page's pixel offset and the card index it maps to. Indices outside cardStates are
     * ignored, including the -1 that showChildForType returns for a missing page.
     */
    private void saveScrollPosition(int child_index, int scroll_x) {
        int state_count = this.cardStates.size();
        if (child_index >= 0 && child_index < state_count) {
            FlickTouchState state = (FlickTouchState) this.cardStates.get(child_index);
            state.downY = scroll_x;
            state.downX = getCardIndexForScroll(scroll_x);
            this.cardStates.set(child_index, state);
        }
    }

    /**
     * Switches to the page tagged broadcast_type with no animation, clearing any in and out
     * animations set by showNextCard or showPreviousCard, and returns that page's child index or
     * -1.
     */
    private int showChildForType(int broadcast_type) {
        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flick_card_flipper);
        if (flipper != null) {
            for (int i = flipper.getChildCount() - 1; i >= 0; i--) {
                if (((Integer) flipper.getChildAt(i).getTag()).intValue() == broadcast_type) {
                    flipper.setOutAnimation(null);
                    flipper.setInAnimation(null);
                    flipper.setDisplayedChild(i);
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Sets a page's scroll offset at once, with no restore step.
     */
    private void restoreScrollX(int child_index, int scroll_x) {
        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flick_card_flipper);
        if (flipper != null && child_index < flipper.getChildCount()) {
            View child = flipper.getChildAt(child_index);
            if (child != null) {
                HorizontalScrollView scroll_view = (HorizontalScrollView) child.findViewById(R.id.flick_card_scrollview);
                if (scroll_view != null) {
                    scroll_view.setScrollX(scroll_x);
                }
            }
        }
    }

    /**
     * Like getCardScrollX, this omits cardPaddingX.
     */
    private int getCardOffset(int index) {
        // Example: width 600, card 500, gap 10 and padding 50. Index 2 gives 1020, which puts card
        // 2 at x 50 in the viewport, ending at 550 and so centred.
        return getCardWidth() * index;
    }

    /**
     * Returns null for an index that has no page state.
     */
    private FlickTouchState getCardState(int index) {
        int state_count = this.cardStates.size();
        if (index < 0 || index >= state_count) {
            return null;
        }
        return (FlickTouchState) this.cardStates.get(index);
    }

    /**
     * This pitch is 0 only before computeDimensions has set any sizes.
     */
    private int getCardWidth() {
        return this.cardWidth + this.cardGap;
    }

    private View getDisplayedFlickCardView() {
        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flick_card_flipper);
        if (flipper != null) {
            return flipper.getCurrentView();
        }
        return null;
    }

    /**
     * Inverse of getCardIndexForScroll. Example: pitch 507 puts index 2 at 1014. A negative index
     * gives 0.
     */
    private int getCardScrollX(int index) {
        if (index < 0) {
            return 0;
        }
        return getCardWidth() * index;
    }

    /**
     * Example: scroll 1014 and pitch 507 give 1014/507 = 2. Division truncates toward zero, so
     * scrolls from 0 up to 506 give 0. Returns -1 before sizes exist, when the pitch is 0.
     */
    private int getCardIndexForScroll(int scroll_x) {
        int card_w = getCardWidth();
        if (card_w == 0) {
            return -1;
        }
        int filterIndex = scroll_x / card_w;
        if (filterIndex >= 0) {
            return filterIndex;
        }
        return -1;
    }

    /**
     * Sets the cancel flag and blocks the caller until the loader thread ends. An interrupt while
     * waiting is ignored, and the reference is dropped either way. The flag stays set until
     * startLoading clears it.
     */
    private void stopLoader() {
        this.cancelled = true;
        if (this.loaderThread != null) {
            try {
                this.loaderThread.join();
            } catch (InterruptedException e) {
            }
            this.loaderThread = null;
        }
    }

    /**
     * Calls resetState on every card in all three lists, ahead of a new load.
     */
    private void resetChannelItems() {
        for (ChannelItem channel_item : (List<ChannelItem>) this.terrestrialChannels) {
            channel_item.resetState();
        }
        for (ChannelItem channel_item2 : (List<ChannelItem>) this.satelliteChannels) {
            channel_item2.resetState();
        }
        for (ChannelItem channel_item3 : (List<ChannelItem>) this.cableChannels) {
            channel_item3.resetState();
        }
    }

    /**
     * Reads events from the content provider whose base URI is stored in shared preferences,
     * applies each row to its card, then merges shared events within each list. A failing query or
     * a null cursor ends the load silently and leaves the cards as they were.
     */
    final void queryChannels() {
        Uri uri = Uri.parse(this.context.getSharedPreferences(PackageConstants.PACKAGE_NAME, 0).getString("ContentProviderUriKey", null) + "event");
        Cursor cursor;
        try {
            // Seconds since the epoch, the unit that the schedule columns are compared in and that
            // formatTimeRange takes.
            int current_time = (int) (System.currentTimeMillis() / 1000);
            // By default only events running now match: those starting at or before now and ending
            // after it.
            String whereclause = "scheduledStartTime <= ? AND scheduledEndTime > ?";
            String[] whereArgs = {"" + current_time, "" + current_time};
            String[] projection = {"channelTableID", "title", "scheduledStartTime", "scheduledEndTime", "genre1", "eventShare", "eventShareEventID", "eventID", "eventShareServiceID", "serviceID"};
            if (this.extendedColumns) {
                // events ending within the next 24 hours, with descriptions
                whereclause = "scheduledEndTime > ? AND scheduledEndTime <= ?";
                whereArgs = new String[]{Integer.toString(current_time), Integer.toString(current_time + 86400)};
                projection = new String[]{"channelTableID", "title", "scheduledStartTime", "scheduledEndTime", "genre1", "eventShare", "eventShareEventID", "eventID", "eventShareServiceID", "serviceID", "description"};
            }
            // No sort order is given, so the provider's row order decides which row a card takes
            // as its current event.
            cursor = this.context.getContentResolver().query(uri, projection, whereclause, whereArgs, null);
            if (cursor == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        // A load cancelled during the query closes the cursor without touching any card.
        if (this.cancelled) {
            cursor.close();
            return;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Cancellation is checked between rows, so stopLoader waits for at most one more row.
            if (this.cancelled) {
                break;
            }
            applyCursorRow(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        // Merging runs once per list, after every row has been applied.
        mergeDuplicateEntries(getChannelList(0));
        mergeDuplicateEntries(getChannelList(1));
        mergeDuplicateEntries(getChannelList(2));
    }

    /**
     * Recreates the adapter for each page with the current layout resource, sizes and selection.
     * LargeProgramCardAdapter is used only on a large screen, in landscape, with largeCard set.
     */
    private void createAdapters() {
        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flick_card_flipper);
        if (flipper != null) {
            for (int i = flipper.getChildCount() - 1; i >= 0; i--) {
                View child = flipper.getChildAt(i);
                int type = ((Integer) child.getTag()).intValue();
                GridView grid_view = (GridView) child.findViewById(R.id.flick_card_grid);
                // Orientation and screen size are read again for each page, so all pages use the
                // state at the time of this call.
                boolean is_landscape = ScreenUtils.isLandscape(this.context);
                boolean is_large = ScreenUtils.isLargeScreen(this.context);
                int layout = is_landscape ? this.cardLayoutLandscape : this.cardLayoutPortrait;
                switch (type) {
                    case 0:
                        if (!is_large || !this.largeCard || !is_landscape) {
                            this.terrestrialAdapter = new ProgramCardAdapter(this.context, layout, this.terrestrialChannels);
                        } else {
                            // The large adapter also gets the card width and height, 1 dp, and the
                            // two channel name sizes.
                            this.terrestrialAdapter = new LargeProgramCardAdapter(this.context, layout, this.terrestrialChannels);
                            ((LargeProgramCardAdapter) this.terrestrialAdapter).setItemHeights(this.cardWidth, this.cardHeight, ScreenUtils.dpToPx(this.context, 1));
                            ((LargeProgramCardAdapter) this.terrestrialAdapter).setNextTextSizes(this.channelNameTextSize, this.channelNameTextSizeLarge);
                        }
                        this.terrestrialAdapter.setTextSizes(this.primaryTextSize, this.secondaryTextSize, this.tertiaryTextSize, this.quaternaryTextSize, this.quinaryTextSize);
                        this.terrestrialAdapter.setMargins(this.itemMarginTop, this.itemMarginSide, this.innerGap, this.textGap, this.spacingA, this.spacingB);
                        grid_view.setColumnWidth(this.cardWidth);
                        // One column per channel keeps the grid to a single row, which the
                        // enclosing HorizontalScrollView scrolls.
                        grid_view.setNumColumns(this.terrestrialChannels.size());
                        grid_view.setAdapter(this.terrestrialAdapter);
                        // Only the page of the selected type shows selectedIndex. The others get
                        // -1.
                        if (this.selectedType != 0) {
                            this.terrestrialAdapter.setSelectedPosition(-1);
                            break;
                        } else {
                            this.terrestrialAdapter.setSelectedPosition(this.selectedIndex);
                            break;
                        }
                    case 1:
                        if (!is_large || !this.largeCard || !is_landscape) {
                            this.satelliteAdapter = new ProgramCardAdapter(this.context, layout, this.satelliteChannels);
                        } else {
                            this.satelliteAdapter = new LargeProgramCardAdapter(this.context, layout, this.satelliteChannels);
                            ((LargeProgramCardAdapter) this.satelliteAdapter).setItemHeights(this.cardWidth, this.cardHeight, ScreenUtils.dpToPx(this.context, 1));
                            ((LargeProgramCardAdapter) this.satelliteAdapter).setNextTextSizes(this.channelNameTextSize, this.channelNameTextSizeLarge);
                        }
                        this.satelliteAdapter.setTextSizes(this.primaryTextSize, this.secondaryTextSize, this.tertiaryTextSize, this.quaternaryTextSize, this.quinaryTextSize);
                        this.satelliteAdapter.setMargins(this.itemMarginTop, this.itemMarginSide, this.innerGap, this.textGap, this.spacingA, this.spacingB);
                        grid_view.setColumnWidth(this.cardWidth);
                        grid_view.setNumColumns(this.satelliteChannels.size());
                        grid_view.setAdapter(this.satelliteAdapter);
                        if (this.selectedType != 1) {
                            this.satelliteAdapter.setSelectedPosition(-1);
                            break;
                        } else {
                            this.satelliteAdapter.setSelectedPosition(this.selectedIndex);
                            break;
                        }
                    case 2:
                        if (!is_large || !this.largeCard || !is_landscape) {
                            this.cableAdapter = new ProgramCardAdapter(this.context, layout, this.cableChannels);
                        } else {
                            this.cableAdapter = new LargeProgramCardAdapter(this.context, layout, this.cableChannels);
                            ((LargeProgramCardAdapter) this.cableAdapter).setItemHeights(this.cardWidth, this.cardHeight, ScreenUtils.dpToPx(this.context, 1));
                            ((LargeProgramCardAdapter) this.cableAdapter).setNextTextSizes(this.channelNameTextSize, this.channelNameTextSizeLarge);
                        }
                        this.cableAdapter.setTextSizes(this.primaryTextSize, this.secondaryTextSize, this.tertiaryTextSize, this.quaternaryTextSize, this.quinaryTextSize);
                        this.cableAdapter.setMargins(this.itemMarginTop, this.itemMarginSide, this.innerGap, this.textGap, this.spacingA, this.spacingB);
                        grid_view.setColumnWidth(this.cardWidth);
                        grid_view.setNumColumns(this.cableChannels.size());
                        grid_view.setAdapter(this.cableAdapter);
                        if (this.selectedType != 2) {
                            this.cableAdapter.setSelectedPosition(-1);
                            break;
                        } else {
                            this.cableAdapter.setSelectedPosition(this.selectedIndex);
                            break;
                        }
                    // A page of an unknown type keeps its current adapter.
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Saves each page's current scroll, keyed by child index to match cardStates.
     */
    private void saveAllScrollPositions() {
        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flick_card_flipper);
        if (flipper != null) {
            for (int i = flipper.getChildCount() - 1; i >= 0; i--) {
                View child = flipper.getChildAt(i);
                if (child != null) {
                    HorizontalScrollView scroll_view = (HorizontalScrollView) child.findViewById(R.id.flick_card_scrollview);
                    if (scroll_view != null) {
                        saveScrollPosition(i, scroll_view.getScrollX());
                    }
                }
            }
        }
    }

    /**
     * Turns each saved card index back into pixels with the current pitch. Example: index 2 with a
     * new pitch of 610 gives 1220, and index -1 gives 0.
     */
    private void recomputeScrollOffsets() {
        int count = this.cardStates.size();
        for (int i = 0; i < count; i++) {
            FlickTouchState state = (FlickTouchState) this.cardStates.get(i);
            state.downY = getCardScrollX(state.downX);
            this.cardStates.set(i, state);
        }
    }

    /**
     * Passes each saved offset to its page's scroll view through setRestoreScrollPos instead of
     * scrolling at once.
     */
    private void restoreScrollPositions() {
        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flick_card_flipper);
        if (flipper != null) {
            for (int i = flipper.getChildCount() - 1; i >= 0; i--) {
                View child = flipper.getChildAt(i);
                if (child != null) {
                    FlickTouchState state = getCardState(i);
                    ATChannelFlickCardHorizontalScrollView scroll_view = (ATChannelFlickCardHorizontalScrollView) child.findViewById(R.id.flick_card_scrollview);
                    if (!(state == null || scroll_view == null)) {
                        scroll_view.setRestoreScrollPos(state.downY);
                    }
                }
            }
        }
    }

    /**
     * On a normal screen both orientations use view_card_item_lnd and view_card_item_por. A large
     * screen uses the _t_ pair with largeCard, and view_card_item_lnd for both orientations
     * without it. extendedColumns is set only for a large screen with largeCard.
     */
    private void setCardSize(boolean value) {
        this.largeCard = value;
        boolean is_large = ScreenUtils.isLargeScreen(this.context);
        if (!is_large) {
            this.cardLayoutLandscape = R.layout.view_card_item_lnd;
            this.cardLayoutPortrait = R.layout.view_card_item_por;
        } else if (this.largeCard) {
            this.cardLayoutLandscape = R.layout.view_card_item_t_lnd;
            this.cardLayoutPortrait = R.layout.view_card_item_t_por;
        } else {
            this.cardLayoutLandscape = R.layout.view_card_item_lnd;
            this.cardLayoutPortrait = R.layout.view_card_item_lnd;
        }
        if (!is_large || !this.largeCard) {
            this.extendedColumns = false;
        } else {
            this.extendedColumns = true;
        }
    }

    /**
     * Returns the largest even size from 72 down to 4 whose line height (ascent plus descent plus
     * leading, rounded up) fits available_height, or 2 if none does. The paint is left at the last
     * size tried. Example: if 24 needs 28 px and 22 needs 26, a height of 26 gives 22.
     */
    protected int fitTextSize(int available_height, Paint paint) {
        for (int size = 72; size > 2; size -= 2) {
            paint.setTextSize((float) size);
            Paint.FontMetrics fm = paint.getFontMetrics();
            if (available_height >= ((int) Math.ceil((double) ((Math.abs(fm.ascent) + Math.abs(fm.descent)) + Math.abs(fm.leading))))) {
                return size;
            }
        }
        return 2;
    }

    /**
     * Rebuilds the view from the page container layout and reapplies the card layouts for the
     * current largeCard. It records the current orientation so that the next relayout does not
     * count it as a change. Lists, page states and adapters are not cleared here; clearAll does
     * that.
     */
    public void reinitialize() {
        this.lastLandscape = ScreenUtils.isLandscape(this.context);
        setCardSize(this.largeCard);
        removeAllViews();
        addView(LayoutInflater.from(this.context).inflate(R.layout.view_channel_flick_card_view, null));
    }

    /**
     * Shows the selected type's page with the selected card centred and slides it in horizontally
     * over 200 ms. Direction 180 enters from the right, and any other value enters from the left.
     */
    public void playFlickAnimation(int direction) {
        ATChannelFlickCardHorizontalScrollView scroll_view = null;
        int selected = this.selectedIndex;
        int child_index = showChildForType(this.selectedType);
        // With no selection, the first card is used.
        if (selected < 0) {
            selected = 0;
        }
        int scrollPosition = getCardOffset(selected);
        // If the type has no page, child_index is -1 and nothing is stored.
        saveScrollPosition(child_index, scrollPosition);
        int i = 0;
        // Every other page is put back at its saved offset.
        while (i < this.cardStates.size()) {
            if (i != child_index) {
                restoreScrollX(i, ((FlickTouchState) this.cardStates.get(i)).downY);
            }
            i++;
        }
        int w = getWidth();
        float direction2;
        if (direction == 180) {
            direction2 = (float) w;
        } else {
            direction2 = (float) (-w);
        }
        View view = getDisplayedFlickCardView();
        View anim_target = null;
        if (view != null) {
            scroll_view = (ATChannelFlickCardHorizontalScrollView) view.findViewById(R.id.flick_card_scrollview);
            anim_target = view.findViewById(R.id.flick_card_frame_view);
        }
        clearAnimation();
        if (scroll_view != null) {
            // A scroll view with no width has not been laid out, so the offset is also handed on
            // to be restored later.
            if (scroll_view.getWidth() == 0) {
                scroll_view.setRestoreScrollPos(scrollPosition);
            }
            scroll_view.setScrollX(scrollPosition);
            // The static flag is raised while the offset is set and the animation starts, and
            // lowered again before this method returns.
            ATChannelFlickCardHorizontalScrollView.suppressScroll = true;
            if (anim_target != null) {
                TranslateAnimation translate = new TranslateAnimation(direction2, 0.0f, 0.0f, 0.0f);
                translate.setInterpolator(new AccelerateDecelerateInterpolator());
                translate.setDuration(200);
                anim_target.clearAnimation();
                anim_target.startAnimation(translate);
            }
        }
        setVisibility(View.VISIBLE);
        ATChannelFlickCardHorizontalScrollView.suppressScroll = false;
    }

    /**
     * Normal resize entry point. Adapters are rebuilt only if the orientation changed.
     */
    public void setSize(int width, int height) {
        relayout(width, height, false);
    }

    /**
     * Flicks from any page go to touchListener when one is set, and are dropped otherwise.
     */
    @Override
    public void onFlick(MotionEvent event, boolean isFromCard) {
        if (this.touchListener != null) {
            this.touchListener.onFlick(event, isFromCard);
        }
    }

    /**
     * Adds one page for broadcast_type, unless channels is empty. The strip is sized from the
     * current dimensions only when its width works out above 0, as it does once setSize has run.
     * Otherwise relayout sizes it later.
     */
    public void addChannelCard(List channels, int broadcast_type) {
        if (channels.size() != 0) {
            ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flick_card_flipper);
            if (flipper != null) {
                boolean is_landscape = ScreenUtils.isLandscape(this.context);
                boolean is_large = ScreenUtils.isLargeScreen(this.context);
                View view = LayoutInflater.from(this.context).inflate(R.layout.view_channel_flick_card_list, null);
                // The tag is read back as the page's type by relayout, createAdapters and
                // showChildForType.
                view.setTag(Integer.valueOf(broadcast_type));
                switch (broadcast_type) {
                    case 0:
                        populateChannels(channels, this.terrestrialChannels);
                        break;
                    case 1:
                        populateChannels(channels, this.satelliteChannels);
                        break;
                    case 2:
                        populateChannels(channels, this.cableChannels);
                        break;
                    default:
                        break;
                }
                int total_width = channels.size() * getCardWidth();
                int total_width2 = (this.cardPaddingX * 2) + total_width;
                if (total_width2 > 0) {
                    LinearLayout grid_parent = (LinearLayout) view.findViewById(R.id.grid_parent_view);
                    ViewGroup.LayoutParams grid_lp = grid_parent.getLayoutParams();
                    grid_lp.width = total_width2;
                    grid_lp.height = this.cardHeight;
                    grid_parent.setLayoutParams(grid_lp);
                    grid_parent.setPadding(this.cardPaddingX, 0, this.cardPaddingX, 0);
                }
                // The broadcast label text is set only when DeviceConfig.isModelOne() returns
                // true.
                if (DeviceConfig.isModelOne()) {
                    TextView broadcast_text = (TextView) view.findViewById(R.id.broadcast_text);
                    if (broadcast_text != null) {
                        broadcast_text.setTextSize(0, (float) this.broadcastTextSize);
                        String name = null;
                        switch (broadcast_type) {
                            case 0:
                                name = this.context.getString(R.string.label_general_broadcast_type_td);
                                break;
                            case 1:
                                name = this.context.getString(R.string.label_general_broadcast_type_bs);
                                break;
                            case 2:
                                name = this.context.getString(R.string.label_general_broadcast_type_cs);
                                break;
                            default:
                                break;
                        }
                        if (name != null) {
                            broadcast_text.setText(name);
                        }
                    }
                }
                // The page and its state are appended together, which keeps cardStates aligned
                // with the flipper's children.
                flipper.addView(view);
                this.cardStates.add(new FlickTouchState(this));
                ATChannelFlickCardHorizontalScrollView scroll_view = (ATChannelFlickCardHorizontalScrollView) view.findViewById(R.id.flick_card_scrollview);
                if (scroll_view != null) {
                    // Both the scroll view and the grid report flicks to this view, which forwards
                    // them through onFlick.
                    scroll_view.setFlickCardTouchListener(this);
                }
                ATChannelFlickCardGridView grid_view = (ATChannelFlickCardGridView) view.findViewById(R.id.flick_card_grid);
                grid_view.setFlickCardTouchListener(this);
                grid_view.setOnItemClickListener(this);
                grid_view.setColumnWidth(this.cardWidth);
                // One column per channel keeps the grid to a single row.
                grid_view.setNumColumns(channels.size());
                int layout = is_landscape ? this.cardLayoutLandscape : this.cardLayoutPortrait;
                // Builds the type's adapter the same way createAdapters does, replacing any
                // earlier adapter for that type.
                switch (broadcast_type) {
                    case 0:
                        if (!is_large || !this.largeCard || !is_landscape) {
                            this.terrestrialAdapter = new ProgramCardAdapter(this.context, layout, this.terrestrialChannels);
                        } else {
                            this.terrestrialAdapter = new LargeProgramCardAdapter(this.context, layout, this.terrestrialChannels);
                            ((LargeProgramCardAdapter) this.terrestrialAdapter).setItemHeights(this.cardWidth, this.cardHeight, ScreenUtils.dpToPx(this.context, 1));
                            ((LargeProgramCardAdapter) this.terrestrialAdapter).setNextTextSizes(this.channelNameTextSize, this.channelNameTextSizeLarge);
                        }
                        this.terrestrialAdapter.setTextSizes(this.primaryTextSize, this.secondaryTextSize, this.tertiaryTextSize, this.quaternaryTextSize, this.quinaryTextSize);
                        this.terrestrialAdapter.setMargins(this.itemMarginTop, this.itemMarginSide, this.innerGap, this.textGap, this.spacingA, this.spacingB);
                        grid_view.setAdapter(this.terrestrialAdapter);
                        if (this.selectedType != 0) {
                            this.terrestrialAdapter.setSelectedPosition(-1);
                            break;
                        } else {
                            this.terrestrialAdapter.setSelectedPosition(this.selectedIndex);
                            break;
                        }
                    case 1:
                        if (!is_large || !this.largeCard || !is_landscape) {
                            this.satelliteAdapter = new ProgramCardAdapter(this.context, layout, this.satelliteChannels);
                        } else {
                            this.satelliteAdapter = new LargeProgramCardAdapter(this.context, layout, this.satelliteChannels);
                            ((LargeProgramCardAdapter) this.satelliteAdapter).setItemHeights(this.cardWidth, this.cardHeight, ScreenUtils.dpToPx(this.context, 1));
                            ((LargeProgramCardAdapter) this.satelliteAdapter).setNextTextSizes(this.channelNameTextSize, this.channelNameTextSizeLarge);
                        }
                        this.satelliteAdapter.setTextSizes(this.primaryTextSize, this.secondaryTextSize, this.tertiaryTextSize, this.quaternaryTextSize, this.quinaryTextSize);
                        this.satelliteAdapter.setMargins(this.itemMarginTop, this.itemMarginSide, this.innerGap, this.textGap, this.spacingA, this.spacingB);
                        grid_view.setAdapter(this.satelliteAdapter);
                        if (this.selectedType != 1) {
                            this.satelliteAdapter.setSelectedPosition(-1);
                            break;
                        } else {
                            this.satelliteAdapter.setSelectedPosition(this.selectedIndex);
                            break;
                        }
                    case 2:
                        if (!is_large || !this.largeCard || !is_landscape) {
                            this.cableAdapter = new ProgramCardAdapter(this.context, layout, this.cableChannels);
                        } else {
                            this.cableAdapter = new LargeProgramCardAdapter(this.context, layout, this.cableChannels);
                            ((LargeProgramCardAdapter) this.cableAdapter).setItemHeights(this.cardWidth, this.cardHeight, ScreenUtils.dpToPx(this.context, 1));
                            ((LargeProgramCardAdapter) this.cableAdapter).setNextTextSizes(this.channelNameTextSize, this.channelNameTextSizeLarge);
                        }
                        this.cableAdapter.setTextSizes(this.primaryTextSize, this.secondaryTextSize, this.tertiaryTextSize, this.quaternaryTextSize, this.quinaryTextSize);
                        this.cableAdapter.setMargins(this.itemMarginTop, this.itemMarginSide, this.innerGap, this.textGap, this.spacingA, this.spacingB);
                        grid_view.setAdapter(this.cableAdapter);
                        if (this.selectedType != 2) {
                            this.cableAdapter.setSelectedPosition(-1);
                            break;
                        } else {
                            this.cableAdapter.setSelectedPosition(this.selectedIndex);
                            break;
                        }
                    default:
                        break;
                }
                LinearLayout flick_root = (LinearLayout) view.findViewById(R.id.flick_view_root);
                if (flick_root != null) {
                    flick_root.requestLayout();
                }
            }
        }
    }

    /**
     * Selects the card of the given channel's type and clears the highlight on the other types. A
     * null channel changes nothing. The index is the position of the first entry marked isSelected
     * in ChannelManager's list for that type, not a match on channelId. With no entry marked, or
     * with an empty id, it stays -1.
     */
    public void selectProgram(jp.quavirel.stationtv.common.ChannelItem channel) {
        int terrestrialIndex = -1;
        int satelliteIndex = -1;
        int cableIndex = -1;
        if (channel != null) {
            int broadcastType = channel.getBroadcastType();
            String channelId = channel.getChannelId();
            selectItem(broadcastType, -1);
            if (!(channelId == null || channelId.isEmpty())) {
                int index = 0;
                for (jp.quavirel.stationtv.common.ChannelItem channel_child : (List<jp.quavirel.stationtv.common.ChannelItem>) ChannelManager.getInstance().getChannelsByType(broadcastType)) {
                    if (channel_child != null && channel_child.isSelected()) {
                        selectItem(broadcastType, index);
                        break;
                    }
                    index++;
                }
            }
            if (broadcastType == 0) {
                terrestrialIndex = this.selectedIndex;
            } else if (broadcastType == 1) {
                satelliteIndex = this.selectedIndex;
            } else if (broadcastType == 2) {
                cableIndex = this.selectedIndex;
            }
            if (this.terrestrialAdapter != null) {
                this.terrestrialAdapter.setSelectedPosition(terrestrialIndex);
            }
            if (this.satelliteAdapter != null) {
                this.satelliteAdapter.setSelectedPosition(satelliteIndex);
            }
            if (this.cableAdapter != null) {
                this.cableAdapter.setSelectedPosition(cableIndex);
            }
        }
    }

    /**
     * Does nothing when the value is unchanged. Otherwise it reselects the layouts and forces
     * relayout at the stored size, which rebuilds the adapters.
     */
    public void setLargeCard(boolean value) {
        if (this.largeCard != value) {
            setCardSize(value);
            relayout(this.viewWidth, this.viewHeight, true);
        }
    }

    /**
     * Empties the pages, lists, positions and page states, and resets the selection to type 0 with
     * no card. removeAllViewsInLayout removes the pages without requesting a layout pass.
     */
    public void clearAll() {
        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flick_card_flipper);
        if (flipper != null) {
            flipper.removeAllViewsInLayout();
        }
        this.terrestrialChannels.clear();
        this.satelliteChannels.clear();
        this.cableChannels.clear();
        if (this.terrestrialAdapter != null) {
            this.terrestrialAdapter.clear();
        }
        if (this.satelliteAdapter != null) {
            this.satelliteAdapter.clear();
        }
        if (this.cableAdapter != null) {
            this.cableAdapter.clear();
        }
        this.selectedType = 0;
        this.selectedIndex = -1;
        this.channelPositions.clear();
        this.cardStates.clear();
    }

    /**
     * Only stores the selection. Adapters see it when they are next created, or through
     * selectProgram.
     */
    public void selectItem(int broadcast_type, int index) {
        this.selectedType = broadcast_type;
        this.selectedIndex = index;
    }

    /**
     * Order matters: the old thread is stopped and joined before the cards are reset, so nothing
     * writes to them during the reset. The flag is cleared after the join and before start, or the
     * new thread would stop at its first check.
     */
    public void startLoading() {
        stopLoader();
        resetChannelItems();
        this.loaderThread = new Thread(new FlickCardRunnable(this));
        this.cancelled = false;
        this.loaderThread.start();
    }

    /**
     * True only when there is more than one page to flip between.
     */
    public boolean hasMultipleCards() {
        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flick_card_flipper);
        if (flipper != null) {
            return flipper.getChildCount() > 1;
        }
        return false;
    }

    /**
     * With more than one page, slides the current page up and out while the next comes in from
     * below, both fading over 300 ms. ViewFlipper wraps from the last page to the first.
     */
    public void showNextCard() {
        if (hasMultipleCards()) {
            int distance = getHeight();
            AnimationSet out_animation = new AnimationSet(true);
            TranslateAnimation out_translate = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) (-distance));
            out_translate.setInterpolator(new AccelerateDecelerateInterpolator());
            AlphaAnimation out_alpha = new AlphaAnimation(1.0f, 0.0f);
            out_animation.addAnimation(out_translate);
            out_animation.addAnimation(out_alpha);
            out_animation.setDuration(300);
            AnimationSet in_animation = new AnimationSet(true);
            TranslateAnimation in_translate = new TranslateAnimation(0.0f, 0.0f, (float) distance, 0.0f);
            in_translate.setInterpolator(new AccelerateDecelerateInterpolator());
            AlphaAnimation in_alpha = new AlphaAnimation(0.0f, 1.0f);
            in_animation.addAnimation(in_translate);
            in_animation.addAnimation(in_alpha);
            in_animation.setDuration(300);
            ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flick_card_flipper);
            if (flipper != null) {
                flipper.setOutAnimation(out_animation);
                flipper.setInAnimation(in_animation);
                flipper.showNext();
            }
        }
    }

    /**
     * Mirror of showNextCard: the current page leaves downward and the previous one enters from
     * above, wrapping from the first page to the last.
     */
    public void showPreviousCard() {
        if (hasMultipleCards()) {
            int distance = getHeight();
            AnimationSet out_animation = new AnimationSet(true);
            TranslateAnimation out_translate = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) distance);
            out_translate.setInterpolator(new AccelerateDecelerateInterpolator());
            AlphaAnimation out_alpha = new AlphaAnimation(1.0f, 0.0f);
            out_animation.addAnimation(out_translate);
            out_animation.addAnimation(out_alpha);
            out_animation.setDuration(300);
            AnimationSet in_animation = new AnimationSet(true);
            Animation in_translate = new TranslateAnimation(0.0f, 0.0f, (float) (-distance), 0.0f);
            in_translate.setInterpolator(new AccelerateDecelerateInterpolator());
            AlphaAnimation in_alpha = new AlphaAnimation(0.0f, 1.0f);
            in_animation.addAnimation(in_translate);
            in_animation.addAnimation(in_alpha);
            in_animation.setDuration(300);
            ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flick_card_flipper);
            if (flipper != null) {
                flipper.setOutAnimation(out_animation);
                flipper.setInAnimation(in_animation);
                flipper.showPrevious();
            }
        }
    }

    /**
     * Redraws the grids of all three types after their card items change.
     */
    public void notifyAdapters() {
        if (this.terrestrialAdapter != null) {
            this.terrestrialAdapter.notifyDataSetChanged();
        }
        if (this.satelliteAdapter != null) {
            this.satelliteAdapter.notifyDataSetChanged();
        }
        if (this.cableAdapter != null) {
            this.cableAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the number of pages, which is one for each non-empty addChannelCard call since the
     * last clearAll.
     */
    public int getChannellistCount() {
        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flick_card_flipper);
        if (flipper != null) {
            return flipper.getChildCount();
        }
        return 0;
    }

    /**
     * Public entry point for saving each page's scroll position as a card index.
     */
    public void saveScrollState() {
        saveAllScrollPositions();
    }

    /**
     * Reports the clicked card's channel id and broadcast type to notifyListener. Pages using
     * LargeProgramCardAdapter pass the cast as well, because it is stored as a ProgramCardAdapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parentView, View clickedView, int position, long id) {
        ProgramCardAdapter adapter = (ProgramCardAdapter) parentView.getAdapter();
        if (adapter != null && this.notifyListener != null) {
            ChannelItem item = (ChannelItem) adapter.getItem(position);
            if (item != null) {
                this.notifyListener.onSelected(item.channelId, item.broadcastType);
            }
        }
    }

    /**
     * Receives every flick that onFlick forwards. Passing null stops the forwarding.
     */
    public void setFlickCardTouchListener(FlickTouchCallback listener) {
        this.touchListener = listener;
    }

    public void setOnNotifyListener(SelectionListener listener) {
        this.notifyListener = listener;
    }
}

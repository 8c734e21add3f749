/*
 * Shows an auto-message as white text over a translucent black rounded rectangle, placed by the
 * message's horizontal and vertical position. setMessageInfo stores the display type and
 * positions, splits the text into at most eight lines of at most 18 characters with splitLines,
 * and requests a redraw. onDraw sizes the font from the view height, calls layoutText to fill
 * textBounds, then draws the background and each line. The lines list, textBounds and the two
 * paints are shared between these steps and reused on every draw.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.co.quavirel.AirTunerService.Message.AutoMessageInfo;

// 自動メッセージ表示を行うView
public class ATAutoMessageView extends View {

    ////////////////////////////////////////////////////////////////////////////
    Context context;
    /**
     * Raw list of String lines built by splitLines; it is replaced rather than cleared, and holds
     * at most 8 entries of at most 18 characters each.
     */
    List lines = new ArrayList();
    AutoMessageInfo.DisplayType displayType = AutoMessageInfo.DisplayType.FORCED_DISPLAY;
    AutoMessageInfo.HorizontalPosition horizontalPosition = AutoMessageInfo.HorizontalPosition.LEFT;
    AutoMessageInfo.VerticalPosition verticalPosition = AutoMessageInfo.VerticalPosition.BOTTOM;
    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Rect textBounds  = new Rect();
    RectF backgroundRect = new RectF();

    /**
     * Reads textPaint, so onDraw must set the text size and typeface before calling this, or the
     * measurements use stale settings.
     */
    private void layoutText(){
        this.textBounds.setEmpty();

        if(this.lines.size()==0){
            return;
        }

        // Heightを計算
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        float oneLineHeight = fontMetrics.descent - fontMetrics.ascent;

        // Widthを計算
        float textWidth = 0;
        for( int i=0; i<lines.size(); i++ ){
            float width = this.textPaint.measureText( (String)lines.get(i), 0, ((String)lines.get(i)).length() );
            if( textWidth < width ){
                textWidth = width;
            }

        }

        // Height is line count times (descent - ascent) plus |ascent|; e.g. 3 lines with ascent
        // -20 and descent 5 give 3*25+20 = 95.
        this.textBounds.set( 0, 0, (int)textWidth, (int)((int)(oneLineHeight * lines.size()) + Math.abs(fontMetrics.ascent)   ) );

        // 位置調整を行う。
        int width = this.getWidth();
        int height = this.getHeight();
        // Before the view is laid out, the bounds keep their size but stay at the origin without
        // margins.
        if( (width == 0) || (height==0) ){
            return;
        }


        // 横方向調整
        if( horizontalPosition == AutoMessageInfo.HorizontalPosition.LEFT){
            // 左側に寄せる(とはいってもマージンはとる)
            this.textBounds.offset( (int)(width * 0.05), 0 );
        }else if( horizontalPosition == AutoMessageInfo.HorizontalPosition.RIGHT ){
            // 右側に寄せる。
            this.textBounds.offset( (int)(width - this.textBounds.width() - width * 0.05), 0 );
        }else {
            // 中央にする。
            this.textBounds.offset( (width - this.textBounds.width())/2 , 0);
        }

        // 縦方向の調整
        if( verticalPosition == AutoMessageInfo.VerticalPosition.TOP){
            // 上側に寄せる(とはいってもマージンはとる)
            this.textBounds.offset( 0, (int)(height * 0.05) );
        }else if( verticalPosition == AutoMessageInfo.VerticalPosition.BOTTOM ){
            // 下側に寄せる。
            this.textBounds.offset( 0, (int)(height - this.textBounds.height() - height * 0.05) );
        }else {
            // 中央にする。
            this.textBounds.offset( 0, (height - this.textBounds.height())/2 );
        }

    }

    /**
     * A \r or \n at the front of the remaining text is dropped one character at a time, so blank
     * lines vanish; e.g. "ABCDEFGHIJKLMNOPQRSTUV\nX" yields "ABCDEFGHIJKLMNOPQR", "STUV", "X".
     */
    private void splitLines(String str){
        this.lines = new ArrayList();

        if( str == null ){
            return;
        }

        if( str.length() == 0 ){
            return;
        }

        String remained = str;
        while(remained.length() != 0  ) {

            int indexOfNewLine;
            if (remained.indexOf("\r") == 0) {
                remained = remained.substring(1);
                continue;
            } else {
                indexOfNewLine = remained.indexOf("\n");
                if (indexOfNewLine == 0) {
                    remained = remained.substring(1);
                    continue;
                } else {
                    if (indexOfNewLine < 0) {
                        indexOfNewLine = remained.length();
                    }
                }

                // 19文字以上は切る
                if (indexOfNewLine > 18) {
                    indexOfNewLine = 18;
                }

            }

            lines.add(remained.substring(0, indexOfNewLine));

            // After the eighth line any remaining text is discarded.
            if (lines.size() >= 8) {
                break;
            }

            remained = remained.substring(indexOfNewLine);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // 公開I/F群
    public void setMessageInfo( AutoMessageInfo info ){
        // A null message empties the lines but keeps the previous positions.
        if( info == null ){
            this.displayType = AutoMessageInfo.DisplayType.ERASABLE_DISPLEY;
            this.lines = new ArrayList();
            this.invalidate();
        }else {
            this.displayType = info.GetDisplayType();
            this.horizontalPosition = info.GetHorizontalPosition();
            this.verticalPosition = info.GetVerticalPosition();
            this.splitLines(info.GetText());
            this.invalidate();
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    /// 各種override
    ///
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // ERASE_DIRECTION hides the message even when lines are present.
        if( displayType == AutoMessageInfo.DisplayType.ERASE_DIRECTION ){
            return;
        }

        if( lines.size() == 0 ){
            return;
        }

        // 自身の高さの1/25をフォントとし、白色で描画。
        int width = this.getWidth();
        int height = this.getHeight();

        if( (width==0)||(height==0)){
            return;
        }

        // Example: a height of 1000 px gives 40 px text.
        int fontPixels = height / 25;
        textPaint.setTextSize( fontPixels );
        textPaint.setColor(Color.WHITE);

        Typeface typeface = FontCache.getTypeface( context, getResources().getAssets() );
        // When no typeface is returned, the paint keeps whatever typeface it already had.
        if( typeface != null ){
            // とりあえずは、カスタムフォントを設定する。
            textPaint.setTypeface( typeface );
        }

        // 文字列から、大まかに改行位置などを調整し、そんなにはみ出しにくいようbounds調整をする。
        textBounds.setEmpty();
        layoutText();

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float oneLineHeight = fontMetrics.descent - fontMetrics.ascent;

        // その矩形の5%くらいの外側に黒い半透明の角丸長方形をかいて
        // その内側に文字列を描画する。
        float margin_width = (float)(textBounds.width() * 0.05 / 2.0);
        float margin_height = (float)(textBounds.height() * 0.05 / 2.0);
        this.backgroundRect.left = textBounds.left - margin_width;
        this.backgroundRect.right = textBounds.right + margin_width;
        this.backgroundRect.top = textBounds.top - margin_height;
        this.backgroundRect.bottom = textBounds.bottom + margin_height;



        backgroundPaint.setColor( 0x80000000 ); //半透明の黒
        canvas.drawRoundRect( this.backgroundRect, 10, 10, backgroundPaint );

        // 黒へ文字列を描画。
        for(int i=0; i<lines.size(); i++  ) {
            // Line i has its baseline at top plus (i+1) line heights, so the first baseline sits
            // one full line height below the top.
            canvas.drawText((String) (lines.get(i)), textBounds.left, textBounds.top + (i+1)*oneLineHeight, textPaint);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    /// コンストラクタ
    public ATAutoMessageView(Context context) {
        super(context);
        this.context = context;
    }

    public ATAutoMessageView(Context context, AttributeSet attris) {
        super(context, attris);
        this.context = context;
    }

    public ATAutoMessageView(Context context, AttributeSet attris, int style) {
        super(context, attris, style);
        this.context = context;
    } }

/*
 * A full-width list footer that shows a status line of text and, while loading, a spinning arc to
 * its left. initParam turns the dp/sp sizes into px using the display metrics, builds the two
 * paints and estimates the text and arc positions from the screen width. setBuffering and
 * setDataEnd choose which text is shown: loading tip, end tip, or caller text. While buffering,
 * draw advances the arc angles and invalidates again, so it animates until buffering is turned
 * off.
 */
package com.altetro.todaystock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * RecyclerView 底部
 */
public class FooterView extends View {

    //TIP
    private String TIP_LOADING = "加载中...";
    private String TIP_END = "亲，我是有底线的哦！";

    /*参数*/
    private int centerX;
    /**
     * Used both as the measured width and, halved, as the horizontal center that positions
     * everything.
     */
    private int screenWidth;
    private int arcLineDpWid = 2;
    private int viewDpHeight = 38;
    private int arcDpSize = 22;
    private int textSpSize = 14;
    private int textHeight; //文字高度，按矩形框高度
    /**
     * An estimate only: the pixel width of the bounds of textStr divided by 5.
     */
    private int textWidth; //平均每个文字宽度：文字宽度除以文本长度

    /*用户可用参数*/
    private int viewHeight = 110;
    private int textSize = 30;
    /* [语法]  color=0xFFF55455; 则表示字体色为红色；  alpha   red   green    blue */
    private int colorBg = 0x00EFEFEF;   //背景
    private int colorFg = 0xFF888888;   //前景，圈圈的颜色
    private int colorTx = 0xFF888888;   //字体颜色
    private int beginAngle = 0;
    private int sweepAngle = 0;
    private int arcSize = 60;   //外部矩形大小
    private int arcLineWid = 6; //圈圈的宽度
    private String textStr = "加载中...";
    private String textFromOut = "点击加载更多";
    private boolean isDataEnd = false;  //是没有数据了
    private boolean isBuffering = false;    //外部正在加载
    private Paint paintText;
    private Paint paintArc;
    private RectF oval; //外切矩形
    /**
     * textCoorX is recomputed in setBuffering; textCoorY is computed only in initParam.
     */
    private int textCoorX, textCoorY;   //根据宽高实时算出文字坐标

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParam();
    }

    private void initParam() {
        /*获取屏幕参数*/
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        float scaledDensity = dm.scaledDensity; //sp的缩放比例
        float density = dm.density; //dp的缩放比例
        // dp/sp are converted to px and rounded by +0.5; with density 2.0, 38 dp → 76 px, 22 dp →
        // 44 px and 2 dp → 4 px.
        textSize = (int)(textSpSize * scaledDensity + 0.5f);
        viewHeight = (int)(viewDpHeight * density + 0.5f);
        arcSize = (int)(arcDpSize * density + 0.5f);
        arcLineWid = (int)(arcLineDpWid * density + 0.5f);   //圈圈的宽度

        /*文字画笔*/
        paintText = new Paint();
        paintText.setColor(colorTx);
        paintText.setAntiAlias(true);
        paintText.setTextSize(textSize);

        //圈圈属性
        paintArc = new Paint();
        paintArc.setColor(colorFg);
        paintArc.setStyle(Paint.Style.STROKE);
        paintArc.setStrokeWidth(arcLineWid);
        paintArc.setAntiAlias(true);

        //计算参数
        Rect rt = new Rect();
        paintText.getTextBounds(textStr,0,textStr.length(),rt);
        // Measured on the current textStr, so a call after setText bases the per-character
        // estimate on the new text.
        textWidth = rt.width()/5;
        textHeight = rt.height();


        centerX = screenWidth /2;
        //计算圈圈的位置(int left, int top, int right, int bottom)
        int left = centerX - arcSize*2 - textWidth*5;
        oval = new RectF(left,0,left + arcSize,arcSize);


        textCoorX = centerX - textWidth*3;//居中 每个字宽度估算
        // Offset from the vertical middle of the text to its baseline, so the text comes out
        // vertically centered in viewHeight; textHeight/2 is integer division.
        float baseline = textHeight /2 - paintText.descent();//底线 带小数
        textCoorY = (int)(viewHeight/2 + baseline);// 控件布局居中
    }

    /**
     * 设置布局高度，不是布局中大小，dp
     * @param viewHeight
     */
    public void setViewHeightByDp(int viewHeight) {
        viewDpHeight = viewHeight;
        // Rebuilds every paint and position; because setColor stores colors in the fields, the arc
        // color survives this rebuild.
        initParam();
    }

    /**
     * 设置圈圈颜色和背景色
     * @param perc
     * @param bg
     */
    public void setColor(int perc, int bg) {
        colorFg = perc;
        colorBg = bg;
        // Only the arc paint is updated here; the background color is read in draw on the next
        // frame.
        paintArc.setColor(perc);
    }

    /**
     * 设置文字
     * @param txt
     */
    public void setText(String txt) {
        textFromOut = txt;
        // Takes effect at once for drawing, but the x position is recomputed only by setBuffering.
        textStr = txt;
    }

    /**
     * 设置是否加载中
     * @param isLoading 加载中或不加载
     */
    public void setBuffering(boolean isLoading) {
        // The priority is loading tip, then end tip if setDataEnd(true) was called before, then
        // the last caller text.
        isBuffering = isLoading;
        if (isLoading) textStr = TIP_LOADING;
        else {
            if (isDataEnd) textStr = TIP_END;
            else textStr = textFromOut; //手工调用就一直
        }
        //受TEXT影响，有的缓冲中文字短，居中
        textCoorX = centerX - textWidth* (textStr.length()/2);
        postInvalidate();
    }

    /**
     * 设置数据已完
     * @param endMode
     */
    public void setDataEnd(boolean endMode) {
        // Only stored here; the text changes on the next setBuffering(false).
        isDataEnd = endMode;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //修正宽度
        setMeasuredDimension(screenWidth,viewHeight);

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawColor(colorBg);    //背景色
        canvas.drawText(textStr,  textCoorX, textCoorY, paintText);
        if (isBuffering) {
            // Centers the arc vertically; 76 px height and 44 px arc give top 16, bottom 60.
            int vCenter = (viewHeight-arcSize)/2;
            oval.top = vCenter;
            oval.bottom = vCenter + arcSize;

            // Start angle turns by 3° per frame and wraps to 0 once it reaches 359 or more; sweep
            // grows by 5° up to 360 and then starts again at 0.
            beginAngle = (beginAngle >= 359) ? 0 : (beginAngle + 3);
            sweepAngle = (sweepAngle < 359) ? sweepAngle+5 : 0;
            canvas.drawArc(oval,beginAngle,sweepAngle,false,paintArc);
            postInvalidate();   //得循环回来
        }
    }

}

/*
 * Draws an animated loading box: a translucent rounded rectangle, a ring of short grey ticks, a
 * rotating set of white ticks that fade in along their turn, and a tip line of text near the
 * bottom. onMeasure always asks for 400×250 px, and onSizeChanged turns the real size into the
 * ring bounds and the background rectangle. onDraw moves curProgress one step each time it runs
 * and schedules the next frame itself, so the animation keeps going for as long as the view is
 * drawn.
 */
package com.altetro.todaystock.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 等待加载进度控件
 */
public class BufferProgressBar extends View {
    /**
     * Fixed measured size in px; onDraw centers the text and places its baseline with these
     * fields, not with the size passed to onSizeChanged.
     */
    private int width = 400;
    private int height= 250;
    private RectF bgRect;
    private int strokeWidth = 26;   //进度条的宽度

    private int padding = 40;   //控件的padding
    private int barSize = 100;  //控件宽高
    private RectF oval; //外切矩形
    /**
     * Start angle, in degrees, of the white ticks; onDraw advances it by 20 per frame.
     */
    private int curProgress = -90;   //进度条初始角度

    private Paint bgPaint;
    private Paint paintBg;//圆环部分
    private Paint paintFg;//过度渐变部分
    private Paint paintTxt;

    private int bgColor = 0xAA323232;   //半透明背景色
    private int colorFg = 0xFFFEFEFE;
    private int colorBg = 0xFF565656;
    private int cornerSize = 30;

    private float textWid;  //文字所占宽度
    private String tipText = "正在加载...";    //加载提示文字
    private int textSize = 30;
    private ValueAnimator animator;

    public BufferProgressBar(Context context) {
        super(context);
        init();
    }

    public BufferProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BufferProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);

        paintBg = new Paint();
        paintBg.setAntiAlias(true);
        paintBg.setStyle(Paint.Style.STROKE);
        paintBg.setStrokeWidth(strokeWidth);
        paintBg.setColor(colorBg);

        paintFg = new Paint();
        paintFg.setAntiAlias(true);
        paintFg.setStyle(Paint.Style.STROKE);
        paintFg.setStrokeWidth(strokeWidth);
        paintFg.setColor(colorFg);

        paintTxt = new Paint();
        paintTxt.setAntiAlias(true);
        paintTxt.setTextSize(textSize);
        paintTxt.setColor(colorFg);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs from the parent are overridden, so the view is always 400×250 px
        // whatever the layout asks for.
        setMeasuredDimension(width, height);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int pad = padding;
        // The ring takes 3/5 of the height left after the top and bottom padding; with h=250 and
        // padding 40: (250−80)×3/5 = 102.
        barSize = (h - pad*2)*3/5;
        // Horizontally centered and placed just under the top padding; with w=400 and barSize 102
        // this gives left 149, top 40, right 251, bottom 142.
        oval = new RectF((w - barSize)/2, pad, (w + barSize)/2, pad + barSize);
        bgRect = new RectF(0, 0, w, h);
        // Measured once here, so the text is centered using the tip text that was set when the
        // size last changed.
        textWid = paintTxt.measureText(tipText);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //圆角半透明矩形背景
        canvas.drawRoundRect(bgRect, cornerSize, cornerSize, bgPaint);
        //进度条提示文字
        canvas.drawText(tipText, (width - textWid) / 2, height - padding, paintTxt);
        //灰色区域
        for (int i = -90; i < 270; i += 20) {
            // 18 grey ticks (from −90 up to 250 in steps of 20), each spanning 5 degrees.
            canvas.drawArc(oval, i, 5, false, paintBg);
        }
        //白色渐变区域
        for (int i = curProgress; i < curProgress + 360; i += 20) {
            // Alpha rises with the distance from curProgress: offset 0 gives 0 (invisible) and
            // offset 340 gives 340/360×255 ≈ 240, so the ticks get brighter toward the end of the
            // turn.
            int a = (int)((i - curProgress)/360f*255f);
            paintFg.setAlpha(a);
            canvas.drawArc(oval, i, 5, false, paintFg);
        }
        // curProgress goes −90, −70, … up to 270 and then starts again at −90, so the phase stays
        // inside one turn.
        if (curProgress >= 270) curProgress = -90;
		else curProgress += 20;
        // Asks for the next frame in 50 ms, which gives about 20 frames per second.
        postInvalidateDelayed(50);
    }

    public void setTipText(String text) {
        tipText = text;
    }
}

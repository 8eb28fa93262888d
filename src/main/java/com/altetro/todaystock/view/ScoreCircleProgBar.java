/*
 * Draws a score gauge: a 270° base ring open at the bottom, a gradient arc over it whose length is
 * proportional to curScore/maxScore, the score with "分" in the center, and a label below it. Sizes
 * and colors come from the ScoreCircle XML attributes with defaults; onSizeChanged fixes a square
 * drawing area, the ring bounds and the gradient, and onDraw uses them. setCurScore turns the
 * score into a sweep angle and redraws.
 */
package com.altetro.todaystock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.altetro.todaystock.R;

/**
 * 评分进度条（带渐变）
 */
public class ScoreCircleProgBar extends View {

    //圆环宽度, px
    private int circleStroke;
    private int firstCircleColor;   //底层环颜色
    private SweepGradient mGradient;    //渐变
    private int secondStartColor ;  //渐变开始
    private int secondEndColor;   //渐变结束
    private int fontSize ;//字体大小
    private int fontColor;  //字体颜色

    /**
     * changeLen is computed from this in setCurScore, so a new maximum must be set before the
     * score to affect the arc.
     */
    private float maxScore = 100f;  //最大值参数
    private float curScore = 0f;  //当前分数
    /**
     * Sweep angle of the gradient arc in degrees, from 0 to 270 for scores in range; the 90 it
     * starts with is drawn until setCurScore is first called.
     */
    private int changeLen = 90;
    private String tag = "综合评分";

    //画笔
    private Paint paintBg;
    private Paint paintFg;
    private Paint paintTextPer;
    private Paint paintTextStr;

    //圆环大小
    private int totalSize;  //圆环总大小
    private int cx;//圆心X
    private int cy;//圆心Y
    private RectF oval; //圆环矩形


    public ScoreCircleProgBar(Context context) {
        this(context,null);
    }

    public ScoreCircleProgBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ScoreCircleProgBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initPaint();
    }

    private void initAttrs(AttributeSet attrs) {
        //读取xmL定义的属性【如果调用方未设置，则取默认】
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ScoreCircle,0,0);
        try {
            //圆环宽度：getDimension 返回px
            circleStroke = (int) ta.getDimension(R.styleable.ScoreCircle_scpb_strokeWidth, 18);
            fontSize = (int) ta.getDimension(R.styleable.ScoreCircle_scpb_fontSize, 44);   //字体大小
            firstCircleColor = ta.getColor(R.styleable.ScoreCircle_scpb_baseColor, 0xFFF0CBA1);   //圆环底色
            secondStartColor= ta.getColor(R.styleable.ScoreCircle_scpb_gradientStartColor, 0xFFF0AC4A);   //渐进色起始
            secondEndColor = ta.getColor(R.styleable.ScoreCircle_scpb_gradientEndColor, 0xFFE83B60);   //渐进色结束
            fontColor = ta.getColor(R.styleable.ScoreCircle_scpb_fontColor, 0xFFE62735);   //字体颜色
        } finally {
            ta.recycle();
        }
    }

    private void initPaint() {
        paintBg = new Paint();
        paintBg.setAntiAlias(true);
        paintBg.setStyle(Paint.Style.STROKE);
        paintBg.setStrokeWidth(circleStroke);
        paintBg.setColor(firstCircleColor);
        paintBg.setStrokeCap(Paint.Cap.ROUND); // 线帽，圆角

        paintFg = new Paint();
        paintFg.setAntiAlias(true);
        paintFg.setStyle(Paint.Style.STROKE);
        paintFg.setStrokeWidth(circleStroke);
        paintFg.setStrokeCap(Paint.Cap.ROUND);
        //渐变在onSizeChanged里设置

        paintTextPer = new Paint();
        paintTextPer.setAntiAlias(true);
        paintTextPer.setColor(fontColor);
        paintTextPer.setTextSize(fontSize);
        paintTextPer.setTypeface(Typeface.DEFAULT_BOLD);// 设置字体加粗

        paintTextStr = new Paint();
        paintTextStr.setAntiAlias(true);
        paintTextStr.setColor(0xFFE62735);
        paintTextStr.setTextSize(25f);
    }

    public void setCurScore(float cur) {
        curScore = cur;
        // Maps the score onto the 270° ring: 80 out of 100 gives 216°.
        changeLen = (int) (curScore/maxScore*270);
        invalidate();
    }

    public void setMaxScore(float max) {
        maxScore = max;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //计算总大小，圆心
        totalSize = (w>h)?h:w;
        cx = totalSize   /2;
        cy = totalSize  /2;
        // Inset by half the stroke so the round-capped stroke stays inside the square; stroke 18
        // and size 200 give 9 to 191.
        oval = new RectF(circleStroke /2,circleStroke /2,totalSize - circleStroke /2,totalSize - circleStroke /2);

        //设置渐进
        mGradient = new SweepGradient(cx, cy, secondStartColor, secondEndColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //底色总环
        canvas.drawArc(oval, -45 - 180,270, false, paintBg);
        //分数文字
        String per = curScore +"分";
        float textPerWid = paintTextPer.measureText(per);
        float texthalf1 = textPerWid/2;
        canvas.drawText(per,totalSize/2 - texthalf1,totalSize/2,paintTextPer);
        //标签文字，位于分数下方
        float textStrHei = paintTextStr.descent() - paintTextStr.ascent();
        // Half the label line height minus the descent is the baseline offset that centers a line
        // vertically; adding one line height moves the label one line below center.
        float texthalfHei1 = (textStrHei/2 - paintTextStr.descent());//baseline
        float texthalfWid2 = paintTextStr.measureText(tag)/2;
        canvas.drawText(tag,totalSize/2 - texthalfWid2, totalSize/2 + textStrHei + texthalfHei1,paintTextStr);


        //画弧形
        //拟合渐变:跟线段的原理一样，画圆弧也是从时钟3点为【最右边位置】起算的
        paintFg.setShader(mGradient);
        //旋转画布，让渐变起点对准底环起点
        canvas.rotate(-230,totalSize/2, totalSize /2);
        // After rotating by −230°, a start of 5° lands at −225°, the same start as the base ring.
        // The gradient's 0° now sits at −230°, 5° before the arc, so the start color begins right
        // at the arc's start.
        canvas.drawArc(oval, 5,changeLen, false, paintFg);
    }

}

package ru.zalvitia.smartstaff.ui.chat.topic.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Voice message waveform: one rounded bar per sample value, the played part in the progress colour.
 * Progress runs from 0 to 100; dragging over the view reports it through {@link WaveformOnProgressChanged}.
 */
public class WaveformView extends View {
    private static final float MAX_PROGRESS = 100f;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private final float density;
    private int[] sample;
    private float progress;
    private WaveformOnProgressChanged onProgressChanged;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(Color.parseColor("#9E9E9E"));
        progressPaint.setColor(Color.parseColor("#1565C0"));
    }

    public int[] getSample() {
        return sample;
    }

    public void setSample(int[] sample) {
        this.sample = sample;
        invalidate();
    }

    public void setSampleFrom(List<Integer> values) {
        int[] s = new int[values.size()];
        for (int i = 0; i < s.length; i++) s[i] = values.get(i);
        setSample(s);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(MAX_PROGRESS, progress));
        invalidate();
        if (onProgressChanged != null) onProgressChanged.onProgressChanged(this, this.progress, false, false);
    }

    public WaveformOnProgressChanged getOnProgressChanged() {
        return onProgressChanged;
    }

    public void setOnProgressChanged(WaveformOnProgressChanged onProgressChanged) {
        this.onProgressChanged = onProgressChanged;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sample == null || sample.length == 0) return;
        int max = 1;
        for (int v : sample) max = Math.max(max, v);
        float gap = 2 * density;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float barWidth = Math.max(1f, (width - gap * (sample.length - 1)) / sample.length);
        float minHeight = 2 * density;
        float played = width * progress / MAX_PROGRESS;
        for (int i = 0; i < sample.length; i++) {
            float left = getPaddingLeft() + i * (barWidth + gap);
            float h = Math.max(minHeight, height * sample[i] / max);
            float top = getPaddingTop() + (height - h) / 2;
            bar.set(left, top, left + barWidth, top + h);
            canvas.drawRoundRect(bar, barWidth / 2, barWidth / 2, left - getPaddingLeft() < played ? progressPaint : backgroundPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            float p = width <= 0 ? 0f : (event.getX() - getPaddingLeft()) / width * MAX_PROGRESS;
            progress = Math.max(0f, Math.min(MAX_PROGRESS, p));
            invalidate();
            if (action == MotionEvent.ACTION_DOWN) getParent().requestDisallowInterceptTouchEvent(true);
            if (onProgressChanged != null) onProgressChanged.onProgressChanged(this, progress, true, action == MotionEvent.ACTION_UP);
            return true;
        }
        return super.onTouchEvent(event);
    }
}

/*
 * Touch handling for a scrolling list inside a parent that may also scroll. A down event stops the
 * parent from intercepting. Each move measures the angle of travel since the previous event, using
 * lastX and lastY, and a steep enough move lets the parent intercept again. The stored point is
 * refreshed on every event before the list handles it as usual.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

/*重写滑动事件：根据滑动角度决定是否允许父容器拦截*/
public class HorizontalScrollRecyclerView extends ObservableRecyclerView {
    /**
     * 上次触发的高度Y值
     */
    private int lastY = 0;
    /**
     * 上次触发的宽度X值
     */
    private int lastX = 0;

    public HorizontalScrollRecyclerView(Context context) {
        super(context);
    }

    public HorizontalScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int y = (int) ev.getY();
        int x = (int) ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                /**
                 * 请求父容器不要拦截触摸事件
                 */
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                /**
                 * 获取竖直方向的偏移
                 */
                int offsetY = Math.abs(y - this.lastY);
                /**
                 * 获取水平方向的偏移
                 */
                int offsetX = Math.abs(x - this.lastX);
                /**
                 * 两次触摸点之间的距离
                 */
                double distance = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                // Gives the angle from the horizontal in degrees. For offsets 3 and 4 the distance
                // is 5, and asin(0.8) is about 53.13, which rounds to 53. With no movement the
                // division gives NaN, which rounds to 0, so the parent stays blocked.
                int angle = Math.round((float) (Math.asin(offsetY / distance) / Math.PI * 180));
                /**
                 * 角度大于45时，允许父容器拦截处理
                 */
                if (angle > 45)
                    getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Saved after every action so that the next move measures only the step since this event.
        this.lastY = y;
        this.lastX = x;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}

/*
 * Draws three horizontal bars, each either solid or broken in the middle, with the pattern chosen
 * by the number given to setNum. Nothing is drawn while that number is 0. setNum also picks the
 * fill colour from colors and invalidates the view, so onDraw repaints with the new pattern.
 */
package com.melvatra.meihua;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class BaGuaView extends View {

    /**
     * Holds one fill colour for each num value from 1 to 8; setNum reads it at index num-1.
     */
    String[] colors={
          "#000000","#000000","#000000","#000000","#000000","#000000","#000000","#000000"
    };

    public BaGuaView(Context context) {
        super(context);
        init();
    }

    public BaGuaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaGuaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;

        paint.setColor(Color.parseColor(colors[num-1]));
        invalidate();
    }

    int num=0;
    Paint paint;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(num==0) return;
        // A bar is a fifth of the view height thick; each of its five segments is a fifth of the
        // view width long.
        int thickness=getHeight()/5;
        int segment=getWidth()/5;
        int count=0;
        Rect rect=new Rect(0,0,segment,thickness);
        // Bars are drawn from the bottom (i=2, top edge at four thicknesses) to the top (i=0),
        // with weights 4, 2 and 1. A bar stays broken while the running count is below num, and
        // its weight is then kept, so the broken weights add up to num-1. For example, num=5
        // leaves the bottom bar broken (4) and the two above it solid.
        for(int i=2;i>=0;i--){
            int col=i==2?4:i+1;
            count+=col;
            rect.offsetTo(0,i*thickness*2);
            for(int j=0;j<5;j++){
                // Keeps the bar's top, which was set by the row offset above.
                rect.offsetTo(j*segment,rect.top);
                // A broken bar skips only the middle segment, j=2.
                if((count>=num)||(j!=2)) {
                    canvas.drawRect(rect, paint);
                }
            }
            if(count>=num){
                count-=col;
            }
        }
    }
}

/*
 * Implements the calendar library's DayViewDecorator to draw a dot image under each day held in a
 * list. setCalendar stores the days, a context and four colour flags, and works out the dot size
 * from the screen width. It must run before the view calls shouldDecorate, which reads the stored
 * list. For a matching day, decorate picks the image for the set of flags, scales it with
 * getResizedBitmap and wraps it in an ImageDotSpan.
 */
package com.alvedex.wwrc.Calendar.decorater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.alvedex.wwrc.ImageDotSpan;
import com.alvedex.wwrc.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.ArrayList;

// Marks the given calendar days with a coloured dot image
public class CalenderDecorator implements DayViewDecorator {

    private Context mContext;
    private ArrayList<CalendarDay> mCalendarDays;
    /**
     * Side length in pixels of a single colour's dot; it stays 0 until setCalendar runs.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Which of the four colours this decorator shows; getBitmap uses them to choose the image.
     */
    private boolean mIsGreen = false;
    private boolean mIsPurple = false;
    private boolean mIsRed = false;
    private boolean mIsYellow = false;

    @Override
    // Should days be decorated within this object
    public boolean shouldDecorate( CalendarDay day ) {
        // Relies on CalendarDay's equals to find the day in the stored list.
        return mCalendarDays.contains( day );
    }

    @Override
    //Do Decoration
    public void decorate( DayViewFacade view ) {
        // A new bitmap is decoded and scaled on each call. With no colour flag set, getBitmap
        // returns null and that null is passed to the span.
        view.addSpan( new ImageDotSpan( getBitmap(mIsGreen, mIsPurple, mIsRed, mIsYellow), 4.7f ) );
    }

    //Add Days Dates to be marked
    public void setCalendar(ArrayList<CalendarDay> dates, Context context, boolean isRed, boolean isGreen, boolean isPurple, boolean isYellow ) {
        mContext = context;
        mCalendarDays = dates;
        // Integer division runs left to right: a 1080 px wide screen gives 1080/7 = 154, then
        // 154/4 = 38, then 38 - 7 = 31 px for both width and height. Any width under 196 px gives
        // 0 or less.
        mHeight = mWidth  = mContext.getResources().getDisplayMetrics().widthPixels/7/4 - 7;
        mIsGreen = isGreen;
        mIsPurple = isPurple;
        mIsRed = isRed;
        mIsYellow = isYellow;
    }

    //Resize image according to parameters we set
    public Bitmap getResizedBitmap( Bitmap bm, int newHeight, int width ) {
        int roundImageWidth = width;
        int roundImageHeight = newHeight;
        int bitmapWidth = bm.getWidth();
        int bitmapHeight = bm.getHeight();

        float widthScale = (float) roundImageWidth / bitmapWidth;
        float heightScale = (float) roundImageHeight / bitmapHeight;

        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale( widthScale, heightScale );
        return Bitmap.createBitmap( bm, 0, 0, bitmapWidth, bitmapHeight, matrix, false );
    }

    //Set image to be used on the calendar and set its size
    private Bitmap getBitmap (boolean isG, boolean isP, boolean isR, boolean isY) {
        // Tests run from all four colours, through triples and pairs, down to single colours, so
        // the first true test picks the image. The width is mWidth times the number of colours in
        // that image and the height stays mHeight; for example, red and yellow at mWidth 31 give a
        // 62 by 31 bitmap. With no flag set, it returns null.
        return   isG && isP && isR && isY ? getResizedBitmap( BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_rypg), mHeight,  mWidth*4 ):
                isG && isP && isR  ? getResizedBitmap( BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_rgp), mHeight,  mWidth*3 ):
                isG && isP && isY ? getResizedBitmap( BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_ygp), mHeight,  mWidth*3 ):
                isG && isY && isR ? getResizedBitmap( BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_ryg), mHeight,  mWidth*3 ):
                isY && isP && isR ? getResizedBitmap( BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_ryp), mHeight,  mWidth*3 ):
                isG && isP ? getResizedBitmap( BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_pg), mHeight,  mWidth*2 ):
                isG && isR ? getResizedBitmap( BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_rg), mHeight,  mWidth*2 ):
                isG && isY ? getResizedBitmap( BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_yg), mHeight,  mWidth*2 ):
                isP && isY ? getResizedBitmap( BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_yp), mHeight,  mWidth*2 ):
                isP && isR ? getResizedBitmap( BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_rp), mHeight,  mWidth*2 ):
                isR && isY ? getResizedBitmap( BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_ry), mHeight,  mWidth*2 ):
                isR ? getResizedBitmap( BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_r), mHeight,  mWidth ):
                isG ? getResizedBitmap( BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_g), mHeight,  mWidth ):
                isP ? getResizedBitmap( BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_p), mHeight,  mWidth ):
                isY ? getResizedBitmap( BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_y), mHeight,  mWidth ):
                null ;
    }
}

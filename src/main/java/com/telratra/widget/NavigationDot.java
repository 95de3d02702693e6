/*
 * Page indicator that draws count dots in a centred row, with the pressed bitmap at the current
 * position and the normal one elsewhere. next and previous move position, wrapping only when loop
 * is set, and redraw; setCount changes the count and asks for a new layout. Sizes come from the
 * normal bitmap plus a fixed 3-pixel gap.
 */
package com.telratra.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.telratra.ui.R;

public class NavigationDot extends View
{
  /**
   * Static, so one Paint is shared by every instance.
   */
  private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Only the one-argument constructor sets this to true; instances made from XML attributes never
   * wrap.
   */
  private boolean loop;
  Bitmap normalBitmap;
  Bitmap pressedBitmap;
  int dotWidth;
  int dotHeight;
  int position;
  int count;
  int measuredWidth;
  int measuredHeight;
  long delayMillis = 0L;
  private Handler handler = new NavigationDotHandler(this);

  public NavigationDot(Context context)
  {
    this(context, null);
    this.loop =true;
  }

  public NavigationDot(Context context, AttributeSet attributeSet)
  {
    this(context, attributeSet, 0);
  }

  public NavigationDot(Context context, AttributeSet attributeSet, int defStyle)
  {
    super(context, attributeSet, defStyle);
    delayMillis = 0L;
    Resources resources = getResources();
    normalBitmap = BitmapFactory.decodeResource(resources, R.drawable.navigation_dot_nomal);
    pressedBitmap = BitmapFactory.decodeResource(resources, R.drawable.navigation_dot_pressed);
    // Both bitmaps are laid out with the normal bitmap's size.
    dotWidth = normalBitmap.getWidth();
    dotHeight = normalBitmap.getHeight();
  }

  public final void next()
  {
    // With loop set, count 3 and position 2 moves to 0; without it the last position stays put.
    if (position < count - 1 || loop)
    {
      position = (1 + position) % count;
      invalidate();
    }
 
  }

  public final void previous()
  {
    if (position > 0)
    {
      position -= 1;
    }
    else if (loop)
    {
      position = count - 1;
    }
    // Redraws even when position did not change.
    invalidate();
  }

  public final void setCount(int i)
  {
    // Zero or negative is ignored, keeping the old count; position is left as it is.
    if (i > 0)
    {
      count = i;
      requestLayout();
    }
  }

  public final void setDefaultInterval()
  {
    delayMillis = 3000L;
  }

  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    int paddingLeft = getPaddingLeft();
    int paddingTop = getPaddingTop();
    canvas.translate(paddingLeft, paddingTop);
    // Gaps sit only between dots: dotWidth 10 and count 4 give 49, and with measuredWidth 100 the
    // offset is 25, putting dots at 25, 38, 51 and 64.
    int totalWidth = -3 + count * (3 + dotWidth);
    int freeSpace = measuredWidth - totalWidth;
    int offset = freeSpace / 2;
    int index = 1;
    Bitmap bitm;
    while (index <= count)
    {
      if (1 + position == index)
        bitm = pressedBitmap;
      else {
        bitm = normalBitmap;
      }
      canvas.drawBitmap(bitm, offset + (dotWidth + 3) * (index - 1), 0.0F, paint);
      ++index;
    }

  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
    int desiredWidth;
    if (widthMode == View.MeasureSpec.EXACTLY)
    {
      measuredWidth = widthSize;
    }
    else
    {
      // Includes one gap per dot: count 4 and dotWidth 10 want 52 plus padding, and AT_MOST caps
      // that at the offered size.
      desiredWidth = count * (3 + dotWidth) + getPaddingLeft() + getPaddingRight();
      if (widthMode == View.MeasureSpec.AT_MOST)
        widthSize = Math.min(desiredWidth, widthSize);
      else {
        widthSize = desiredWidth;
      }
      measuredWidth = widthSize;
    }

    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
    
    int desiredHeight;
    if (heightMode == View.MeasureSpec.EXACTLY)
    {
      measuredHeight = heightSize;
    }
    else
    {
      desiredHeight = dotHeight + getPaddingTop() + getPaddingBottom();
      if (heightMode == View.MeasureSpec.AT_MOST)
        heightSize = Math.min(desiredHeight, heightSize);
      else {
        heightSize = desiredHeight;
      }
    }

    setMeasuredDimension(widthSize, heightSize);
  }
}

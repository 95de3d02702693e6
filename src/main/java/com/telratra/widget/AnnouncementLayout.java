/*
 * Shows a rotating strip of announcements: a ViewFlipper filled from a JSON array, a close icon
 * pinned to the right edge and NavigationDot indicators along the bottom. setAnnouncements
 * rebuilds the flipper from entries whose time window contains now, then sizes the dots and starts
 * or stops auto-flipping from how many items were actually added. Touches on the flipper go to a
 * GestureDetector driven by AnnouncementFlingListener, and onClick acts on a clicked view's String
 * tag by opening it as a link or showing it in a dialog.
 */
package com.telratra.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telratra.ui.R;
import com.telratra.util.TimeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnnouncementLayout
  extends FrameLayout
  implements View.OnClickListener, View.OnTouchListener
{
  /**
   * Records whether setAnnouncements last started (true) or stopped (false) auto-flipping; the
   * public startFlipping and stopFlipping methods do not change it.
   */
  boolean flipping;
  ViewFlipper flipper;
  JSONArray announcements;
  /**
   * All four push animations are loaded in the constructor, but applyAnimations installs only the
   * left pair on the flipper.
   */
  Animation pushLeftIn;
  Animation pushLeftOut;
  Animation pushRightIn;
  Animation pushRightOut;
  SharedPreferences prefs;
  NavigationDot dots;
  private final GestureDetector.OnGestureListener gestureListener = new AnnouncementFlingListener(this);
  private final GestureDetector gestureDetector = new GestureDetector(gestureListener);

  public AnnouncementLayout(Context context)
  {
    this(context, null);
  }

  public AnnouncementLayout(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    flipper = new AnnouncementViewFlipper(this, context);
    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
    flipper.setLayoutParams(layoutParams);
    // 3000 ms between flips, the same value setDefaultInterval gives the dots.
    flipper.setFlipInterval(3000);
    addView(flipper);
    pushLeftIn = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_in);
    pushLeftOut = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
    pushRightIn = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in);
    pushRightOut = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_out);
    applyAnimations();
    ImageView imageView = new ImageView(context);
    imageView.setImageResource(R.drawable.close);
    imageView.setScaleType(ImageView.ScaleType.CENTER);
    // The close icon is 60 pixels wide and full height, anchored to the right edge on top of the
    // flipper.
    LayoutParams closeParams = new LayoutParams(60, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    imageView.setLayoutParams(closeParams);
    addView(imageView);
    imageView.setOnClickListener(new AnnouncementCloseListener(this));
    flipper.setLongClickable(true);
    flipper.setOnTouchListener(this);
    dots = new NavigationDot(getContext());
    LayoutParams dotsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    dots.setLayoutParams(dotsParams);
    dots.setDefaultInterval();
    addView(dots);
  }

  final void applyAnimations()
  {
    flipper.setInAnimation(pushLeftIn);
    flipper.setOutAnimation(pushLeftOut);
  }

  public final void showNext()
  {
    flipper.showNext();
  }

  public final void setAnnouncements(JSONArray jsonArray, SharedPreferences sharedPreferences)
  {
    if (jsonArray != null)
    {
      // A null array skips everything, so old items, dots and flipping state stay as they were;
      // otherwise the old items are cleared before the rebuild.
      flipper.removeAllViews();
      prefs = sharedPreferences;
      announcements = jsonArray;
      int count = jsonArray.length();
      try
      {
        for (int j=0; j < jsonArray.length(); ++j)
        {
          JSONObject jsonObject = jsonArray.getJSONObject(j);
          String title = jsonObject.optString("title");
          Log.e("title:",title ); 
          long beginTime =  jsonObject.optLong("beginTime");
          long endTime = jsonObject.optLong("endTime"); 
          long now = TimeUtils.currentTime();
          // begin and end times are in seconds, the current time in milliseconds
          boolean isAnnounceValid = beginTime * 1000 < now && endTime * 1000 > now;
          Log.i("AnnouncementLayout", "isAnnounceValid:" + isAnnounceValid);
          // Strict comparisons exclude the exact edges: with beginTime 100 and endTime 200, now
          // 150000 is valid but now 100000 is not.
          if (isAnnounceValid)
          {
            String content = jsonObject.optString("content");
            String image = jsonObject.optString("image");
            View view = null;
            if ((!TextUtils.isEmpty(image)) && (image.startsWith("http://")))
            {
              view = LayoutInflater.from(getContext()).inflate(R.layout.announcement_image_item, flipper, false);
              AnnouncementImageLoader announcementImageLoader = new AnnouncementImageLoader(this, (ImageView)view);
              // The loader gets the item's ImageView and is passed the image URL followed by the
              // content.
              announcementImageLoader.execute(new String[] { image, content });
            }
            else if (!TextUtils.isEmpty(title))
            {
              view = LayoutInflater.from(getContext()).inflate(R.layout.announcement_text_item, flipper, false);
              ((TextView)view).setText(title);
            }
            if (view != null)
              flipper.addView(view);
          }

        }
        // the dots and the flipping follow the announcements shown
        count = flipper.getChildCount();
        dots.setCount(count);
        // With one item or none the dots are hidden and flipping stops; setCount ignores zero, so
        // an empty result keeps the old dot count.
        if (count <= 1)
          dots.setVisibility(View.GONE);
        else {
          dots.setVisibility(View.VISIBLE);
        }
        if (count > 1){
          flipper.startFlipping();
          this.flipping=true;
        }
        else{
          flipper.stopFlipping();
          this.flipping=false;
        }
        // Returning here skips the catch; an exception part way through keeps the items added so
        // far and leaves dots and flipping unchanged.
        return;
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
    }
  }

  public final void showPrevious()
  {
    flipper.showPrevious();
  }

  public final void startFlipping()
  {
    flipper.startFlipping();
  }

  public final void stopFlipping()
  {
    flipper.stopFlipping();
  }

  public void onClick(View view)
  {
    // The clicked view's tag must be a String or null; an empty or null tag does nothing.
    String feedback_url = (String)view.getTag();
    if (!TextUtils.isEmpty(feedback_url))
    {
      // Both recognised URL schemes open through ACTION_VIEW, and a failure to start an activity
      // is caught and printed.
      if (feedback_url.startsWith("http://"))
      {
        try
        {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(feedback_url));
          getContext().startActivity(intent);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      else if(feedback_url.startsWith("dianping://"))
			{
				try{
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(feedback_url));
					getContext().startActivity(intent);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
      else {
        // Any other tag text becomes the message of a dialog with a single positive button.
        new AlertDialog.Builder(getContext()).setTitle("公告").setMessage(feedback_url).setPositiveButton("关闭", new AnnouncementNoOpListener(this)).show();
      }
    }
  }

  public boolean onTouch(View view, MotionEvent event)
  {
    return this.gestureDetector.onTouchEvent(event);
  }

}

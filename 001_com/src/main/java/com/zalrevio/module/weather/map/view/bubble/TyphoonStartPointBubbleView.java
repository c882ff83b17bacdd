/*
 * Shows the start point of a typhoon track on the weather map as a tappable bubble, with the
 * typhoon name and a click indicator. Both click handling and the indicator read
 * WeatherMapManager's typhoon-type flag. Taps reach the single registered listener, and the
 * indicator shows, only while that flag is false.
 */
package com.zalrevio.module.weather.map.view.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zalrevio.databinding.LayoutTyphoonStartPointBubbleBinding;
import com.zalrevio.module.weather.map.WeatherMapManager;

public class TyphoonStartPointBubbleView extends LinearLayout {
   private LayoutTyphoonStartPointBubbleBinding binding;
   private OnStartPointBubbleClickListener clickListener;

   public TyphoonStartPointBubbleView(Context context) {
      this(context, (AttributeSet)null);
   }

   public TyphoonStartPointBubbleView(Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public TyphoonStartPointBubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      this(context, attrs, defStyleAttr, 0);
   }

   /**
    * The shorter constructors all chain here with null attributes and zero styles, so the views
    * are always built in one place.
    */
   public TyphoonStartPointBubbleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      this.setupViews(context);
   }

   private void setupViews(Context context) {
      // With attachToRoot true, the inflated views become children of this LinearLayout, and the
      // binding keeps references to them.
      this.binding = LayoutTyphoonStartPointBubbleBinding.inflate(LayoutInflater.from(this.getContext()), this, true);
      this.setOnClickListener(this::onBubbleClicked);
   }

   private void onBubbleClicked(View view) {
      if (!WeatherMapManager.getInstance().isTyphoonType()) {
         if (this.clickListener != null) {
            this.clickListener.onStartPointBubbleClick();
         }
      }
   }

   public void setOnStartPointBubbleClickListener(OnStartPointBubbleClickListener listener) {
      this.clickListener = listener;
   }

   public void setTyphoonName(String typhoonName) {
      if (typhoonName == null) {
         // A null name is turned into the empty string before it is shown.
         typhoonName = "";
      }

      this.binding.typhoonNameText.setText(typhoonName);
      // 8 is GONE and 0 is VISIBLE, so the indicator is hidden in typhoon mode, where
      // onBubbleClicked ignores taps. The flag is read on each call, so call this again after the
      // mode changes.
      this.binding.clickIndicator.setVisibility(WeatherMapManager.getInstance().isTyphoonType() ? 8 : 0);
   }

   public interface OnStartPointBubbleClickListener {
      void onStartPointBubbleClick();
   }
}

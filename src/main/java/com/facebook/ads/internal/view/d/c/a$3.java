/*
 * Touch listener that toggles the visibility of the controller from a.access$5200 when a finger
 * lifts, and consumes every touch event.
 */
package com.facebook.ads.internal.view.d.c;

import android.view.MotionEvent;
import android.view.View;

class a$3 implements View.OnTouchListener {
   final a this$0;

   a$3(a owner) {
      this.this$0 = owner;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      // Action 1 is MotionEvent.ACTION_UP, so one tap toggles once and not on both down and up.
      if(a.access$5200(this.this$0) != null && event.getAction() == 1) {
         if(a.access$5200(this.this$0).isShowing()) {
            a.access$5200(this.this$0).hide();
         } else {
            a.access$5200(this.this$0).show();
         }
      }

      return true;
   }
}

/*
 * Draws the scanner overlay around the framing rect from CameraManager: a mask outside it, and
 * inside either a result bitmap or corner marks, a moving scan line, a hint and candidate points.
 * Points arrive through addPossiblePoint; each onDraw swaps the pending set out, drawing new
 * points large and the previous draw's points small and faint. Without a result bitmap each draw
 * schedules another 10 ms later, so the animation keeps running.
 */
package com.solnezo.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.solnezo.camera.CameraManager;
import com.solnezo.capture.IntConstants;
import com.solnezo.capture.ScanHint;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView extends View {
   /**
    * Static, so every instance shares it and each constructor overwrites it; it scales dp values
    * to pixels.
    */
   private static float density = 0.0F;
   /**
    * Set on the first draw that has a frame, so that scanLineY is seeded from frame.top only once.
    */
   boolean initialized;
   /**
    * Points drawn large on the previous draw, redrawn small on the next; null when that draw had
    * none.
    */
   private Collection<ResultPoint> lastPoints;
   private final int maskColor;
   private int cornerLength;
   private int frameBottom;
   private Paint paint;
   private final int pointColor;
   private Bitmap resultBitmap;
   private final int resultMaskColor;
   private int scanLineY;
   private Collection<ResultPoint> possiblePoints;
   private String packageName;
   private Resources resources;

   public ViewfinderView(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
      this.resources = context.getResources();
      this.packageName = context.getPackageName();
      density = context.getResources().getDisplayMetrics().density;
      // Corners are 15 dp long, for example 30 px at density 2.0.
      this.cornerLength = (int)(15.0F * density);
      this.paint = new Paint();
      this.maskColor = IntConstants.maskColor;
      this.resultMaskColor = IntConstants.resultMaskColor;
      this.pointColor = IntConstants.possiblePointColor;
      this.possiblePoints = new HashSet<ResultPoint>(5);
   }

   /**
    * Dropping the bitmap returns onDraw to the scanning branch, and invalidate forces that draw,
    * restarting the 10 ms redraw loop.
    */
   public void clearResultBitmap() {
      this.resultBitmap = null;
      this.invalidate();
   }

   public void addPossiblePoint(ResultPoint point) {
      this.possiblePoints.add(point);
   }

   @Override
   public void onDraw(Canvas canvas) {
      Rect frame = CameraManager.get().getFramingRect();
      // Without a framing rect nothing is drawn and no redraw is scheduled.
      if(frame != null) {
         if(!this.initialized) {
            this.initialized = true;
            this.scanLineY = frame.top;
            this.frameBottom = frame.bottom;
         }

         int width = canvas.getWidth();
         int height = canvas.getHeight();
         this.paint.setColor(this.resultBitmap != null ? this.resultMaskColor : this.maskColor);
         // darken everything outside the frame
         canvas.drawRect(0.0F, 0.0F, width, frame.top, this.paint);
         canvas.drawRect(0.0F, frame.top, frame.left, frame.bottom + 1, this.paint);
         canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, this.paint);
         canvas.drawRect(0.0F, frame.bottom + 1, width, height, this.paint);
         if(this.resultBitmap != null) {
            // Full alpha makes the bitmap opaque whatever alpha the mask colour left on the paint.
            this.paint.setAlpha(255);
            canvas.drawBitmap(this.resultBitmap, frame.left, frame.top, this.paint);
         } else {
            // green corner marks
            this.paint.setColor(Color.GREEN);
            // Each corner is two 5 px bars, cornerLength long, one along each edge meeting there.
            canvas.drawRect(frame.left, frame.top, frame.left + this.cornerLength, frame.top + 5, this.paint);
            canvas.drawRect(frame.left, frame.top, frame.left + 5, frame.top + this.cornerLength, this.paint);
            canvas.drawRect(frame.right - this.cornerLength, frame.top, frame.right, frame.top + 5, this.paint);
            canvas.drawRect(frame.right - 5, frame.top, frame.right, frame.top + this.cornerLength, this.paint);
            canvas.drawRect(frame.left, frame.bottom - 5, frame.left + this.cornerLength, frame.bottom, this.paint);
            canvas.drawRect(frame.left, frame.bottom - this.cornerLength, frame.left + 5, frame.bottom, this.paint);
            canvas.drawRect(frame.right - this.cornerLength, frame.bottom - 5, frame.right, frame.bottom, this.paint);
            canvas.drawRect(frame.right - 5, frame.bottom - this.cornerLength, frame.right, frame.bottom, this.paint);
            // move the scan line down, wrapping back to the top
            this.scanLineY = this.scanLineY + 5;
            // With top 100 and bottom 400 the line takes 105, 110 … 395, then 400 resets it to
            // 100.
            if(this.scanLineY >= frame.bottom) {
               this.scanLineY = frame.top;
            }

            Rect lineRect = new Rect();
            lineRect.left = frame.left;
            lineRect.right = frame.right;
            lineRect.top = this.scanLineY;
            lineRect.bottom = this.scanLineY + 18;
            int lineId = this.resources.getIdentifier("qrcode_scan_line", "drawable", this.packageName);
            BitmapDrawable lineDrawable = (BitmapDrawable)this.resources.getDrawable(lineId);
            canvas.drawBitmap(lineDrawable.getBitmap(), (Rect)null, lineRect, this.paint);
            this.paint.setColor(Color.WHITE);
            this.paint.setTextSize(16.0F * density);
            this.paint.setAlpha(64);
            this.paint.setTypeface(Typeface.create("System", Typeface.BOLD));
            String hint = ScanHint.hintText;
            // Centred text: width 720 and a 200 px measured hint start it at x = 260, 30 dp below
            // the frame.
            canvas.drawText(hint, (width - this.paint.measureText(hint)) / 2.0F, frame.bottom + 30.0F * density, this.paint);
            Collection<ResultPoint> currentPoints = this.possiblePoints;
            Collection<ResultPoint> previousPoints = this.lastPoints;
            // An empty set clears lastPoints, so a point shows large once, small once, then
            // vanishes.
            if(currentPoints.isEmpty()) {
               this.lastPoints = null;
            } else {
               // Points added before the next draw go into the fresh set.
               this.possiblePoints = new HashSet<ResultPoint>(5);
               this.lastPoints = currentPoints;
               this.paint.setAlpha(255);
               this.paint.setColor(this.pointColor);
               for(ResultPoint point : currentPoints) {
                  // Point coordinates are frame-relative, hence the offset by frame.left and
                  // frame.top.
                  canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0F, this.paint);
               }
            }

            if(previousPoints != null) {
               this.paint.setAlpha(127);
               this.paint.setColor(this.pointColor);
               for(ResultPoint point : previousPoints) {
                  canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0F, this.paint);
               }
            }

            // Only the scanning branch reaches this, so showing a result bitmap stops the
            // animation.
            this.postInvalidateDelayed(10L, frame.left, frame.top, frame.right, frame.bottom);
         }
      }
   }
}

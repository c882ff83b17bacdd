/*
 * Turns drawable resources and views into bitmaps, and stitches several captures into one tall
 * image. Resource loading tries BitmapFactory first. When that fails it draws the drawable on a
 * canvas through drawableToBitmap, so vector and shape drawables load too. The long captures work
 * out the total height first and allocate one ARGB_8888 bitmap. They fill it with the view's
 * ColorDrawable colour or white, then draw the parts from top to bottom. Item bitmaps made during
 * a RecyclerView capture are recycled once drawn; header, head and tail bitmaps passed in by the
 * caller are not.
 */
package com.melvinex.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Decoding, drawing and screenshot helpers for bitmaps.
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * Usable for drawing means present, not recycled and with a positive size. The stitching
     * methods use it to decide whether a header, head or tail is drawn at all.
     */
    public static boolean isValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    /**
     * Draws any drawable (bitmap, vector, shape) into a bitmap of its intrinsic size (1x1 when it
     * has none).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is returned as is, not copied, so the caller shares it
        // with the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1 (a ColorDrawable, for example); Math.max
        // turns that into 1 so createBitmap gets a positive size.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable paints only within its bounds, so the bounds must be set before draw.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The drawable resource as a bitmap, vectors included; null when it cannot be loaded.
     */
    public static Bitmap getBitmap(int resId, Context context) {
        if (context == null) {
            return null;
        }
        try {
            return drawableToBitmap(ContextCompat.getDrawable(context, resId));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * Same result as getBitmap(resId, context): full size, with no sampling.
     */
    public static Bitmap decodeResource(int resId, Context context) {
        return getBitmap(resId, context);
    }

    /**
     * Decodes the resource at a sample size that keeps it at least the requested size.
     */
    public static Bitmap decodeResource(Context context, int resId, int reqWidth, int reqHeight) {
        if (context == null) {
            return null;
        }
        Resources res = context.getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the dimensions into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        // Non-bitmap resources such as vectors decode to null here, so the drawable route takes
        // over; its result ignores the requested size.
        return bitmap != null ? bitmap : getBitmap(resId, context);
    }

    /**
     * The resource decoded and scaled to exactly the given size.
     */
    public static Bitmap getScaledBitmap(Resources res, int resId, int width, int height) {
        if (res == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap source = BitmapFactory.decodeResource(res, resId);
        if (source == null) {
            // Fallback for resources BitmapFactory cannot decode, such as vectors, drawn at their
            // intrinsic size.
            Drawable drawable = androidx.core.content.res.ResourcesCompat.getDrawable(res, resId, null);
            source = drawableToBitmap(drawable);
        }
        if (source == null) {
            return null;
        }
        // Scales to exactly width by height, ignoring the aspect ratio; filtering smooths the
        // result.
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /**
     * Finds the largest power of two that keeps both sampled dimensions at least the requested
     * ones. For 4000x3000 and a request of 1000x700: 2 gives 2000x1500 and 4 gives 1000x750, while
     * 8 would give 500 wide, so the answer is 4. A non-positive request gives 1.
     */
    static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * The view as currently laid out; null when it has no size yet.
     */
    public static Bitmap captureView(View view) {
        // The size comes from the last layout, and a view not yet laid out reports 0. In that case
        // null is returned instead of letting createBitmap fail.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Renders the view and its children into the bitmap whether or not the view is on screen.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Same as captureView.
     */
    public static Bitmap getViewBitmap(View view) {
        return captureView(view);
    }

    /**
     * One long image of a RecyclerView's items: the header bitmap on top (when given), then the
     * items from {@code startPosition} up to {@code endPosition} (exclusive), each bound off
     * screen at the list's width, skipping {@code skipPositions}, with {@code itemSpacing} pixels
     * between items. The list's background colour (white when it has none) fills the rest.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Bitmap captureRecyclerView(RecyclerView recyclerView, Bitmap headerBitmap, int startPosition,
                                             int itemSpacing, int endPosition, Set<Integer> skipPositions) {
        // The list's width sets each item's width, so a list not yet laid out gives null.
        if (recyclerView == null || recyclerView.getAdapter() == null || recyclerView.getWidth() <= 0) {
            return null;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int width = recyclerView.getWidth();
        // endPosition is clamped to the item count and a negative start is raised to 0 in the
        // loop; a start at or past the end captures no items.
        int end = Math.min(endPosition, adapter.getItemCount());
        List<Bitmap> parts = new ArrayList<>();
        // The height starts at the header's height and grows by each item plus itemSpacing, so
        // spacing also follows the last item. Example: header 100, items 200 and 150, spacing 10
        // gives 100+210+160 = 470.
        int height = isValid(headerBitmap) ? headerBitmap.getHeight() : 0;
        for (int position = Math.max(0, startPosition); position < end; position++) {
            if (skipPositions != null && skipPositions.contains(position)) {
                continue;
            }
            // A fresh holder is created and bound for each position instead of reusing the
            // on-screen ones, so items outside the visible window are captured too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            View item = holder.itemView;
            // EXACTLY at the list width with an UNSPECIFIED height lets each item take its full
            // content height. layout then gives it that size, so captureView sees non-zero
            // dimensions.
            item.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            item.layout(0, 0, item.getMeasuredWidth(), item.getMeasuredHeight());
            Bitmap part = captureView(item);
            // An item that measures to zero height yields null and is left out, adding neither
            // height nor spacing.
            if (part != null) {
                parts.add(part);
                height += part.getHeight() + itemSpacing;
            }
        }
        // With no header and no captured items there is nothing to draw, and createBitmap would
        // reject a zero height.
        if (height <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The background goes down first, so transparent item areas and the spacing gaps show the
        // list's colour.
        canvas.drawColor(backgroundColor(recyclerView));
        int top = 0;
        if (isValid(headerBitmap)) {
            canvas.drawBitmap(headerBitmap, 0, 0, null);
            top = headerBitmap.getHeight();
        }
        for (Bitmap part : parts) {
            canvas.drawBitmap(part, 0, top, null);
            top += part.getHeight() + itemSpacing;
            // Item bitmaps are created here and nowhere else, so each is recycled as soon as it
            // has been copied into the result.
            part.recycle();
        }
        return result;
    }

    /**
     * One long image of a scrolling page: the head bitmap, then the whole content view (not just
     * its visible part), then the tail bitmap, {@code spacing} pixels apart; scaled to
     * {@code targetWidth} when that is given and positive.
     */
    public static Bitmap captureLongBitmap(ViewGroup scrollView, Bitmap head, Bitmap tail, int spacing,
                                           View content, Integer targetWidth) {
        // Uses the content's size from its last layout; scrollView only supplies the background
        // colour.
        if (content == null || content.getWidth() <= 0 || content.getHeight() <= 0) {
            return null;
        }
        int width = content.getWidth();
        // Head and tail are scaled to the content width, keeping their aspect ratio. An invalid
        // one is left out together with its spacing.
        Bitmap headPart = isValid(head) ? scaleToWidth(head, width) : null;
        Bitmap tailPart = isValid(tail) ? scaleToWidth(tail, width) : null;
        int height = content.getHeight();
        if (headPart != null) {
            height += headPart.getHeight() + spacing;
        }
        if (tailPart != null) {
            height += tailPart.getHeight() + spacing;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(backgroundColor(scrollView));
        int top = 0;
        if (headPart != null) {
            canvas.drawBitmap(headPart, 0, 0, null);
            top = headPart.getHeight() + spacing;
        }
        // save, translate and restore shift the content below the head without moving later
        // drawing. content.draw renders the whole laid-out height, not just the part visible in
        // the scroll view.
        canvas.save();
        canvas.translate(0, top);
        content.draw(canvas);
        canvas.restore();
        top += content.getHeight();
        if (tailPart != null) {
            // Example: head 100, spacing 20, content 1000. The content starts at 120 and the tail
            // at 1140.
            canvas.drawBitmap(tailPart, 0, top + spacing, null);
        }
        // createScaledBitmap can hand back its input, so the unscaled bitmap is recycled only when
        // a new one was made.
        if (targetWidth != null && targetWidth > 0 && targetWidth != width) {
            Bitmap scaled = scaleToWidth(result, targetWidth);
            if (scaled != result) {
                result.recycle();
            }
            return scaled;
        }
        return result;
    }

    /**
     * The height follows the aspect ratio and is at least 1; 1080x300 scaled to 720 gives
     * 300x(720/1080) = 200. When the width already matches, the same object is returned, so
     * callers compare before recycling.
     */
    static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        if (bitmap.getWidth() == width) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Only a plain ColorDrawable background yields its colour. A null view, no background or any
     * other drawable falls back to white.
     */
    private static int backgroundColor(View view) {
        if (view != null && view.getBackground() instanceof android.graphics.drawable.ColorDrawable) {
            return ((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor();
        }
        return Color.WHITE;
    }
}

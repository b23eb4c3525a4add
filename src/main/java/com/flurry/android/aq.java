/*
 * Ad view laid out as a RelativeLayout. The constructor builds the layout through buildLayout for
 * style 1 or 2. buildLayout decodes the icon bytes, clips the icon to rounded corners with an
 * optional blurred shadow, sets a nine-patch or plain background, and places two text views to the
 * right of the icon. a(String) stores a key that b mixes into generated identifiers, and a()
 * returns the ad unit passed in.
 */
package com.flurry.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class aq extends RelativeLayout {
    private am adData;
    private ah adUnit;

    private String key;
    
    /**
     * Only the values 1 and 2 lead to a built layout. Any other value leaves the view empty.
     */
    private int layoutStyle;

    public aq(Context context, am adData, ah adUnit, w template, int layoutStyle, boolean orientationLock) {
        super(context);

        this.adData = adData;
        this.adUnit = adUnit;

        an adSpace = adUnit.b;
       
       this.layoutStyle = layoutStyle;
       
        // Style 1 builds the layout once below, style 2 once here. Any style other than 1 or 2
        // builds nothing and returns with the view only made focusable.
        switch (this.layoutStyle) {
        case 1:
            break;

        case 2:
                if(orientationLock)
                buildLayout(context, template, adSpace, false);
                else
                buildLayout(context, template, adSpace, true);
            setFocusable(true);
            return;

       default:
            setFocusable(true);
            return;
        }
        if(orientationLock)    	
   buildLayout(context, template, adSpace, false);
        else buildLayout(context, template, adSpace, true);
  
        setFocusable(true);

    }

    /**
     * bigfont chooses which texts and fonts the two text views get. The icon, background and
     * positions are the same in both branches.
     */
    private void buildLayout(Context context, w template, an adSpace, boolean bigfont) {
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));

        u textFormat = template.d;

        ImageView iconView = new ImageView(context);

        /** Load icon for ad layout. */
        iconView.setId(1);

        a icon = adSpace.h;

        if (icon != null) {
            byte[] data = icon.e;
            // decodeByteArray returns null for bytes it cannot decode. That case only logs, and
            // the icon view stays empty but is still added.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            
            if (bitmap == null) {
            	o.a("FlurryAgent", "Ad with bad image: "+adSpace.d + ", data: " + data);
            }
            
            if(bitmap != null){
            	
            	 // An ARGB_8888 copy is needed so the corners outside the rounded rectangle can be
            	 // fully transparent.
            	 Bitmap bm_Roundcorners = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                 final Canvas canvas = new Canvas(bm_Roundcorners);
                 final Paint paint = new Paint();
                 final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                 final RectF rectF = new RectF(rect);
                 final float roundPx = aj.a(context, 8);
                 paint.setAntiAlias(true);
                 canvas.drawARGB(0, 0, 0, 0);
                 paint.setColor(Color.BLACK);
                 // This opaque black rounded rectangle is the mask. With SRC_IN, the bitmap drawn
                 // next keeps only the pixels where the mask is opaque, which cuts off the
                 // corners.
                 canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

                 paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                 canvas.drawBitmap(bitmap, rect, rect, paint);
              
                 // The blurred shadow is only added above API level 4 (Donut)
                 if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.DONUT) {
		                 BlurMaskFilter blurFilter = new BlurMaskFilter(3, BlurMaskFilter.Blur.OUTER);
		                 Paint shadowPaint = new Paint();
		                 shadowPaint.setMaskFilter(blurFilter);
		
		
		                 int[] offsetXY = new int[2];
		                 // extractAlpha with an OUTER blur returns a halo around the shape, plus
		                 // the offset of the halo's origin in offsetXY. The result is copied into
		                 // a mutable ARGB_8888 bitmap so it can be drawn on.
		                 bitmap = bm_Roundcorners.extractAlpha(shadowPaint, offsetXY);
		                 bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		                 // The negative offset puts the rounded icon back at its own origin inside
		                 // the larger halo bitmap. For example, offsetXY of {-3,-3} draws it at
		                 // (3,3).
		                 new Canvas(bitmap).drawBitmap(bm_Roundcorners, - offsetXY[0], - offsetXY[1], null);
                 } else bitmap = bm_Roundcorners;
                 
                 iconView.setImageBitmap(bitmap);
            
                 
                 aj.a(context, iconView, aj.a(context, textFormat.m), aj.a(context, textFormat.n));
                 iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                
            }
        }

        a background = this.adData.a(textFormat.c);

        if (background != null) {
            byte[] data = background.e;

            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            Drawable myTile = null;

            // A failed decode only logs and leaves the background empty, as for the icon.
            if (bitmap == null) {
            	o.a("FlurryAgent", "Ad with bad image: "+adSpace.d + ", data: " + data);
            } else if (NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk())) {
                // A bitmap that carries a nine-patch chunk is drawn as a stretchable nine-patch
                // with zero padding. Any other decoded bitmap is tiled as a plain BitmapDrawable.
                myTile = new NinePatchDrawable(bitmap, bitmap.getNinePatchChunk(), new Rect(0, 0, 0, 0), null);
            } else {
                myTile = new BitmapDrawable(bitmap);
            }

            // If decoding failed, myTile is still null here and no background image is set.
            setBackgroundDrawable(myTile);
        }

        TextView summary = new TextView(context);
        summary.setId(5);
        summary.setPadding(0, 0, 0, 0);
        
        TextView description = new TextView(context);
        description.setId(3);
        description.setPadding(0, 0, 0, 0);

        // In the bigfont branch, summary gets a bullet and textFormat.b and description gets
        // adSpace.d. Otherwise, summary gets adSpace.d and description gets adSpace.c, each with
        // its own size, colour and face fields.
        if (bigfont) {
            summary.setTextColor(textFormat.f);
            summary.setTextSize(textFormat.e);
            /** Set main text TEXTSIZE, COLOR, and TYPEFACE. */
            summary.setText("\u2022 "+textFormat.b);
            summary.setTypeface(Typeface.create(textFormat.d, Typeface.NORMAL));

            description.setTextColor(textFormat.i);
            description.setTextSize(textFormat.h);
            description.setTypeface(Typeface.create(textFormat.g, Typeface.NORMAL));
            description.setText(adSpace.d);
        
        } else {
        	// The IDs are reassigned before the layout rules are added, so the BELOW rule reads
        	// the final ID of summary: 5 in the bigfont branch, 3 here.
        	summary.setId(3);
        	      /** Set small text TEXTSIZE, COLOR, and TYPEFACE. */
            summary.setText(adSpace.d);
            summary.setTextColor(textFormat.i);
            summary.setTextSize(textFormat.h);
            summary.setTypeface(Typeface.create(textFormat.g, Typeface.NORMAL));
            description.setId(4);
            description.setText(adSpace.c);
            description.setTextColor(textFormat.l);
            description.setTextSize(textFormat.k);
            description.setTypeface(Typeface.create(textFormat.j, Typeface.NORMAL));
        }
        
        setLayoutParams(new ViewGroup.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        RelativeLayout.LayoutParams lp_me = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT); 
        /** Empty spacer view. */
        ImageView spaceDiv = new ImageView(context);
        // The spacer spans the full width, so the layout is at least as wide as its parent.
        addView(spaceDiv,lp_me);
        
        // Worked example: q=320, o=4 and m=48 give 320 - 8 - 48 = 264. The shift doubles o.
        int iSummaryWidth = textFormat.q - (textFormat.o << 1) - textFormat.m;

        /** Layout for iconView. */
        lp_me = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp_me.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // iSummaryWidth is used as the icon's right margin, with o as its left margin and p as its
        // top margin.
        lp_me.setMargins(textFormat.o, textFormat.p, iSummaryWidth, 0); 
        addView(iconView, lp_me);

        /** Layout for summary. */
        lp_me = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT); 
        lp_me.addRule(RelativeLayout.ALIGN_TOP, iconView.getId()); 
        lp_me.addRule(RelativeLayout.RIGHT_OF, iconView.getId()); 
        lp_me.setMargins(0, 0, 0, 0); 
        addView(summary, lp_me);

        /** Layout for description. */
        lp_me = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT); 
        lp_me.addRule(RelativeLayout.RIGHT_OF, iconView.getId()); 
        lp_me.addRule(RelativeLayout.BELOW, summary.getId());
        // The negative top margin lifts the description 2 pixels closer to the summary.
        lp_me.setMargins(0, -2, 0, 0);
        addView(description, lp_me);
    }

    final void a(String key) {
        // Must be called before b, because b reads this field.
        this.key = key;
    }

    /**
     * Retrieve ad unique identifier.
     * 
     * @param typeName
     *            typeName of the ad unique identifier
     * @return ad unique key
     */
    final String b(String typeName) {
        // If a was never called, Java string concatenation inserts "null" in place of the key. For
        // example, "t", "k" and 12345 give "tk12345", so two calls differ only when the clock has
        // moved on.
        return typeName + key + System.currentTimeMillis();
    }

    /**
     * Retrieve ad unit.
     * 
     * @return ad unit
     */
    final ah a() {
        // Returns the same ad unit object that was passed to the constructor.
        return adUnit;
    }
}

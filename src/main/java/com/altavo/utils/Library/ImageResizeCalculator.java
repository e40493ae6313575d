/*
 * Computes a width and height for a drawable so that one side fills a given percentage of a parent
 * dimension and the other keeps the image's aspect ratio. One shared instance is made by create,
 * fetched by use and dropped by remove. Callers set the image, parent size, percent and direction
 * through chained setters, then call calculator, which reads only the image bounds and returns
 * {width, height}. Settings stay on the instance between calls, so any value not set again is
 * reused from the previous calculation.
 */
package com.altavo.utils.Library;

import android.content.Context;
import android.graphics.BitmapFactory;

public class ImageResizeCalculator
{
    // static instance
    //---------------------------------------
    static private ImageResizeCalculator irc = null;
    static public void create(Context context)
    {
        // Only the first call builds the instance; later contexts are ignored until remove clears
        // it, and use returns null before create or after remove.
        if (irc == null)
        {
            irc = new ImageResizeCalculator(context);
        }
    }
    static public void remove()
    {
        if (irc != null)
        {
            irc = null;
        }
    }
    static public ImageResizeCalculator use()
    {
        return irc;
    }

    // private instance
    //---------------------------------------
    private Context mContext = null;

    // setting
    //---------------------------------------
    private float parentSize = 0f;
    private float resizingPercent = 0f;
    private String parentDirection = "";
    private int resourcesId = 0;
    private boolean printLog = false;

    //---------------------------------------
    // constructor
    //---------------------------------------
    public ImageResizeCalculator(Context context)
    {
        mContext = context;
    }
    public ImageResizeCalculator setFileName(String filename)
    {
        // getIdentifier returns 0 when no drawable of that name exists in the app package, so the
        // decode below then finds no image.
        this.resourcesId = mContext.getResources().getIdentifier(filename, "drawable", mContext.getPackageName());
        return this;
    }
    public ImageResizeCalculator setResourcesId(int id)
    {
        this.resourcesId = id;
        return this;
    }
    public ImageResizeCalculator setResizingPercent(float percent)
    {
        this.resizingPercent = percent;
        return this;
    }
    public ImageResizeCalculator setParentSize(float size)
    {
        this.parentSize = size;
        return this;
    }
    public ImageResizeCalculator setParentDirection(String Direction)
    {
        // Lower-casing makes "Vertical" and "VERTICAL" behave alike; a null direction throws here,
        // outside any try block.
        this.parentDirection = Direction.toLowerCase();
        return this;
    }
    public ImageResizeCalculator setPrintLog()
    {
        this.printLog = true;
        return this;
    }
    public float[] calculator()
    {
        float resizingWidth = 0f;
        float resizingHeight = 0f;
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeResource fills only outWidth and outHeight and
            // allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(mContext.getResources(), this.resourcesId, options);
            int originalImageWidth = options.outWidth;
            int originalImageHeight = options.outHeight;
            
            // Tests whether the direction is a substring of "horizontal", so the default empty
            // string, "h" or "horizontal" take this branch and anything else, such as "vertical",
            // takes the other.
            if("horizontal".contains(this.parentDirection))
            {
                // Example: parentSize 1080, percent 50 and a 200×100 image give width 540 and
                // height 540 × 100 / 200 = 270.
                resizingWidth = this.parentSize * this.resizingPercent / 100f;
                float calcWidthSize = resizingWidth * originalImageHeight;
                // Float division, so a zero original width gives Infinity or NaN instead of
                // throwing.
                resizingHeight = calcWidthSize / originalImageWidth;
            }
            else
            {
                // Same inputs on the vertical path: height 540, width 540 × 200 / 100 = 1080.
                resizingHeight = this.parentSize * this.resizingPercent / 100f;
                float calcHeightSize = resizingHeight * originalImageWidth;
                resizingWidth = calcHeightSize / originalImageHeight;
            }
            if(printLog == true)
            {
                System.out.println("------------ ImageResizeCalculator result ------------");
                System.out.println("[ parentSize ] " + this.parentSize + " pixel");
                System.out.println("[ parentDirection ] " + this.parentDirection);
                System.out.println("[ resizingPercent ] " + this.resizingPercent + " %");
                System.out.println(" calculation ...");
                System.out.println("[ originalImageWidth ] " + originalImageWidth + " pixel");
                System.out.println("[ originalImageHeight ] " + originalImageHeight + " pixel");
                System.out.println("[ resizingWidth ] " + resizingWidth + " pixel");
                System.out.println("[ resizingHeight ] " + resizingHeight + " pixel");
                // Scale for the example above is 540 / 200 = 2.7.
                System.out.println("[ resizingScale ] " + (resizingWidth / originalImageWidth));
                System.out.println("------------------------------------------------------");
                // Cleared so the log prints once per setPrintLog call, not on every later
                // calculation.
                printLog = false;
            }

        } catch (Exception e)
        {
            // The result still returns whatever sizes were reached before the failure, starting
            // from 0 and 0.
            e.printStackTrace();
        }
        return new float[]
        { resizingWidth, resizingHeight };
    }
}

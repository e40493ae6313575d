/*
 * Scales a fixed table of nine ratios by a screen size into the static SIZE array, whose slots are
 * indexed by the TYPE constants; SIZE stays null until create runs, and each call replaces it.
 */
package com.altavo.utils.Library;

public class FONT
{
    static public float[] SIZE = null;
    static public void create(float screenSize)
    {
        float ratio[] =
        { 2.7f, 3.2f, 2.9f, 3.5f, 4.5f, 5.5f, 2.5f, 2.3f, 1.8f };
        SIZE = new float[ratio.length];
        for(int i = 0; i < ratio.length; i++)
        {
            // For screenSize 10, slot TYPE.DP20 (index 3) becomes 3.5 × 10 = 35.
            SIZE[i] = ratio[i] * screenSize;
        }
    }
    public class TYPE
    {
        static public final int DP_TEXTVIEW = 0;
        static public final int DP_BUTTON = 1;
        static public final int DP15 = 2;
        static public final int DP20 = 3;
        static public final int DP25 = 4;
        static public final int DP30 = 5;
        static public final int DP10 = 6;
        static public final int DP8 = 7;
        static public final int DP5 = 8;
    }
}

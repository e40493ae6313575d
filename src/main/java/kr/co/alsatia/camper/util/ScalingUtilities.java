package kr.co.alsatia.camper.util;

/**
 * Sample-size computation for scaling a source image down to a destination size.
 */
public class ScalingUtilities {

	/**
	 * FIT keeps the whole image inside the destination; CROP fills the destination and cuts off
	 * what overhangs.
	 */
	public static enum ScalingLogic {
		CROP, FIT
	}

	/**
	 * Returns the whole-number factor to divide the source size by. FIT scales by the side that
	 * is relatively longer, CROP by the shorter one. A source smaller than the destination gives 1.
	 */
	public static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		final float srcAspect = (float) srcWidth / (float) srcHeight;
		final float dstAspect = (float) dstWidth / (float) dstHeight;
		int sampleSize;
		// For example, with FIT, a 4000x3000 source (aspect 1.33) and an 800x800 destination
		// (1.0): the width is relatively longer, so 4000 / 800 = 5.
		if ((scalingLogic == ScalingLogic.FIT) == (srcAspect > dstAspect)) {
			sampleSize = srcWidth / dstWidth;
		} else {
			sampleSize = srcHeight / dstHeight;
		}
		// Integer division rounds down and gives 0 for a source smaller than the destination,
		// hence the floor of 1.
		return Math.max(1, sampleSize);
	}
}

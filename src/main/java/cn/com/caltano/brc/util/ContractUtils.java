/*
 * Renders a contract string into three views: a tricks TextView, a suit ImageView and a
 * double/redouble TextView. The contract is looked up in ScoreUtils.mContractMap, and the suit
 * drawable comes from one of four size maps filled once in the static block. Also splits "a%b"
 * strings into two ints.
 */
package cn.com.caltano.brc.util;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.caltano.brc.R;

public class ContractUtils {

	/**
	 * Size codes for setContractView's suitImageSize; any value other than 1, 2 or 3 selects the
	 * large map.
	 */
	public static final int sSuitSizeNormal = 1;
	public static final int sSuitSizeSmall = 2;
	public static final int sSuitSizeMiddle = 3;
	public static final int sSuitSizeLarge = 4;
	
	/**
	 * Each map is keyed by ScoreUtils' suit values and has no NT entry, so setContractView hides
	 * the image for NT instead of looking it up.
	 */
	public final static SparseIntArray sSuitDrawableMap = new SparseIntArray();
	public final static SparseIntArray sSuitDrawableMapSmall = new SparseIntArray();
	public final static SparseIntArray sSuitDrawableMapMiddle = new SparseIntArray();
	public final static SparseIntArray sSuitDrawableMapLarge = new SparseIntArray();

	static {
		sSuitDrawableMap.put(ScoreUtils.sSuitSpadesValue, R.drawable.spades);
		sSuitDrawableMap.put(ScoreUtils.sSuitHeartsValue, R.drawable.hearts);
		sSuitDrawableMap.put(ScoreUtils.sSuitDiamondValue, R.drawable.diamond);
		sSuitDrawableMap.put(ScoreUtils.sSuitClubsValue, R.drawable.clubs);

		sSuitDrawableMapSmall.put(ScoreUtils.sSuitSpadesValue, R.drawable.spades_small);
		sSuitDrawableMapSmall.put(ScoreUtils.sSuitHeartsValue, R.drawable.hearts_small);
		sSuitDrawableMapSmall.put(ScoreUtils.sSuitDiamondValue, R.drawable.diamond_small);
		sSuitDrawableMapSmall.put(ScoreUtils.sSuitClubsValue, R.drawable.clubs_small);
		
		sSuitDrawableMapMiddle.put(ScoreUtils.sSuitSpadesValue, R.drawable.spades_middle);
		sSuitDrawableMapMiddle.put(ScoreUtils.sSuitHeartsValue, R.drawable.hearts_middle);
		sSuitDrawableMapMiddle.put(ScoreUtils.sSuitDiamondValue, R.drawable.diamond_middle);
		sSuitDrawableMapMiddle.put(ScoreUtils.sSuitClubsValue, R.drawable.clubs_middle);
		
		sSuitDrawableMapLarge.put(ScoreUtils.sSuitSpadesValue, R.drawable.spades_large);
		sSuitDrawableMapLarge.put(ScoreUtils.sSuitHeartsValue, R.drawable.hearts_large);
		sSuitDrawableMapLarge.put(ScoreUtils.sSuitDiamondValue, R.drawable.diamond_large);
		sSuitDrawableMapLarge.put(ScoreUtils.sSuitClubsValue, R.drawable.clubs_large);
	}
	
	/**
	 * Four outcomes. A null or empty contract hides the suit and double views. A special word such
	 * as allPass or adj is shown as-is with the suit and double views hidden, and so is any string
	 * missing from mContractMap. Otherwise the tricks, suit and double marks come from the map's
	 * int array.
	 */
	public static void setContractView(String contract, TextView tricksView, ImageView suitImage, TextView doubleOrRedoubleView, int suitImageSize) {
		if(contract == null || contract.equals("") || tricksView == null) {
			suitImage.setVisibility(View.GONE);
			doubleOrRedoubleView.setVisibility(View.GONE);
			return;
		}
		
		// These words are checked before the map, so they are always shown verbatim.
		if(contract.equals("allPass") || contract.equals("noPlay") || contract.equals("cancel") || contract.equals("取消") || contract.equals("adj") || contract.equals("avg")) {
			suitImage.setVisibility(View.GONE);
			doubleOrRedoubleView.setVisibility(View.GONE);
			tricksView.setText(contract);
			return;
		}
		
		if(!ScoreUtils.get().mContractMap.containsKey(contract)) {
			suitImage.setVisibility(View.GONE);
			doubleOrRedoubleView.setVisibility(View.GONE);
			tricksView.setText(contract);
			return;
		}
		
		// The array is read through ScoreUtils' index constants for tricks, suit, double flag and
		// redouble flag.
		int[] array = ScoreUtils.get().mContractMap.get(contract);
		tricksView.setText("" + array[ScoreUtils.sTricksIndex]);
		// For NT the tricks text gets an NT suffix, so 3 becomes 3NT, and no suit image is shown.
		if(array[ScoreUtils.sSuitIndex] == ScoreUtils.sSuitNTValue) {
			tricksView.setText(tricksView.getText().toString() + "NT");
			if (suitImage != null) {
				suitImage.setVisibility(View.GONE );
			}
		} else {
			if (suitImage != null) {
				suitImage.setVisibility(View.VISIBLE);
				int imageID = 0;
				if (suitImageSize == sSuitSizeNormal) {
					imageID = sSuitDrawableMap.get(array[ScoreUtils.sSuitIndex]);
				} else if (suitImageSize == sSuitSizeSmall) {
					imageID = sSuitDrawableMapSmall.get(array[ScoreUtils.sSuitIndex]);
				} else if (suitImageSize == sSuitSizeMiddle) {
					imageID = sSuitDrawableMapMiddle.get(array[ScoreUtils.sSuitIndex]);
				} else {
					imageID = sSuitDrawableMapLarge.get(array[ScoreUtils.sSuitIndex]);
				}
				suitImage.setImageResource(imageID);
			}
		}
		
		if (doubleOrRedoubleView != null) {
			// Cleared first so a view reused from an earlier doubled contract drops its old mark.
			// When neither flag is set, the view keeps its previous visibility but shows no text.
			doubleOrRedoubleView.setText("");
		}
		
		if(array[ScoreUtils.sIsDoubleIndex] == ScoreUtils.sDouble_Yes) {
			if (doubleOrRedoubleView != null) {
				doubleOrRedoubleView.setVisibility(View.VISIBLE);
				doubleOrRedoubleView.setText("x");
			}
		}

		// Redouble is checked after double, so if both flags are set the text ends as xx.
		if(array[ScoreUtils.sIsRedoubleIndex] == ScoreUtils.sRedouble_Yes) {
			if (doubleOrRedoubleView != null) {
				doubleOrRedoubleView.setVisibility(View.VISIBLE);
				doubleOrRedoubleView.setText("xx");
			}
		}
		return;
	}
	
	/**
	 * 把 "a%b" 拆成两个整数，格式不符时返回 {0, 0}
	 * @param contract
	 * @return [0] 为 a，[1] 为 b
	 */
	public static int[] splitPercentage(String contract) {
		// "60%40" gives {60, 40}. "60" or "60%" splits into fewer than two parts and gives {0, 0}.
		// Parts after the second are ignored. An empty or non-numeric part makes Integer.valueOf
		// throw NumberFormatException.
		String[] arrays = contract.split("%");
		int[] percentages = new int[2];
		if(arrays == null || arrays.length < 2) {
			percentages[0] = 0;
			percentages[1] = 0;
		} else {
			percentages[0] = Integer.valueOf(arrays[0]);
			percentages[1] = Integer.valueOf(arrays[1]);
		}
		
		return percentages;
	}
}

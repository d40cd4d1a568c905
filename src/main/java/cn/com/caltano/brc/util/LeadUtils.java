/*
 * Shows and edits a lead card held as a short string: an optional suit letter S, H, D or C, then a
 * rank character, where T stands for ten. setLeadView draws the string into a suit image and a
 * rank text. setLeadSuit and setLeadNumber return a new string with one part replaced. canAutoNext
 * is true while at most one character has been entered.
 */
package cn.com.caltano.brc.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LeadUtils {
 
	public static final String sNumberTenChar = "T";
	
	/**
	 * Any mode other than normal or middle, including small, uses the large drawable map.
	 */
	private static void setSuitImage(String suitChar, ImageView suitImage, int suitImageSizeMode) {
		suitImage.setVisibility(View.VISIBLE);
		int suitValue = ScoreUtils.get().getSuitValueByChar(suitChar);
		int imageID = 0;
		if (suitImageSizeMode == ContractUtils.sSuitSizeNormal) {
			imageID = ContractUtils.sSuitDrawableMap.get(suitValue);
		} else if (suitImageSizeMode == ContractUtils.sSuitSizeMiddle) {
			imageID = ContractUtils.sSuitDrawableMapMiddle.get(suitValue);
		} else {
			imageID = ContractUtils.sSuitDrawableMapLarge.get(suitValue);
		}
		suitImage.setImageResource(imageID);
	}
	
	private static void setNumberText(String numberChar, TextView numberText) {
		numberText.setVisibility(View.VISIBLE);
		// T is shown as 10, so "HT" displays a heart and 10.
		if (numberChar.equals(sNumberTenChar)) {
			numberText.setText("10");
		} else {
			numberText.setText(numberChar);
		}
	}
	 
	public static void setLeadView(String leadCard, ImageView suitImage, TextView numberText, int suitImageSizeMode) {
		
		if (leadCard.trim().equals("")) {
			suitImage.setVisibility(View.INVISIBLE);
			numberText.setVisibility(View.INVISIBLE);
			return;
		}
		
		char[] array = leadCard.toCharArray();
		
		if(array == null || array.length == 0) {
			suitImage.setVisibility(View.INVISIBLE);
			numberText.setVisibility(View.INVISIBLE);
			return; 
		}
		
		// A lone suit letter shows only the suit image. Any other single character shows only the
		// rank and leaves the suit image as it was.
		if(array.length == 1) {
			String str = "" + array[0];
			if(str.equals("S") || str.equals("H") || str.equals("D") || str.equals("C")) {
				numberText.setText("");
				numberText.setVisibility(View.INVISIBLE);
				setSuitImage(str, suitImage, suitImageSizeMode);
			} else {
				setNumberText(str, numberText);
			}
			
			return;
		}
		
		if(array.length == 2) {
			setSuitImage(array[0] + "", suitImage, suitImageSizeMode);
			setNumberText(array[1] + "", numberText);
		} else {
			numberText.setVisibility(View.INVISIBLE);
			suitImage.setVisibility(View.INVISIBLE);
		}
		
		return; 
	}
	
	/**
	 * "HT" with suit S gives "ST", "T" gives "ST", and "H" gives "S". Strings of three or more
	 * characters collapse to just the suit.
	 */
	public static String setLeadSuit(String leadCard, String suit) {
		
		char[] array = leadCard.toCharArray();
		
		if(array == null || array.length == 0) {
			return suit; 
		}
		
		if(array.length == 1) {
			String str = "" + array[0];
			if(str.equals("S") || str.equals("H") || str.equals("D") || str.equals("C")) {
				return suit;
			} else {
				return suit + leadCard;
			}
		}
		
		if(array.length == 2) {
			return suit + array[1];
		} else {
			return suit;
		}
	}
	
	/**
	 * "HT" with 9 gives "H9", "H" gives "H9", and a lone rank is replaced. Longer strings collapse
	 * to just the number.
	 */
	public static String setLeadNumber(String leadCard, String number) {
		
		char[] array = leadCard.toCharArray();
		
		if(array == null || array.length == 0) {
			return number; 
		}
		
		if(array.length == 1) {
			String str = "" + array[0];
			if(str.equals("S") || str.equals("H") || str.equals("D") || str.equals("C")) {
				return leadCard + number;
			} else {
				return number;
			}
		}
		
		if(array.length == 2) {
			return array[0] + number;
		} else {
			return number;
		}
	}
	
	/**
	 * True for empty or one-character strings, false once both suit and rank are present.
	 */
	public static boolean canAutoNext(String leadCard) {
		char[] array = leadCard.toCharArray();
		
		if(array == null || array.length == 0) {
			return true; 
		}

		if(array.length == 1) {
			return true;
		} else {
			return false;
		}
	}
	
}

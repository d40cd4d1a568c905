/*
 * Shows or hides a TextView for a result string. It looks the string up in ScoreUtils' result map
 * and picks a red or blue background from the status stored in the mapped array.
 */
package cn.com.caltano.brc.util;

import android.view.View;
import android.widget.TextView;

import cn.com.caltano.brc.R;

/**
 * 结果显示辅助类
 */
public class ResultUtils {

    private final static String TAG = ResultUtils.class.getSimpleName();

    /**
     * 设置结果显示样式
     *
     * @param result   结果文本
     * @param textView 显示结果的控件
     */
    public static void setResultView(String result, TextView textView) {
        // trim() means whitespace-only results also hide the view; a null result throws here,
        // before the map lookup.
        if (result.trim().equals(""))
            textView.setVisibility(View.INVISIBLE);
        else {
            // Results missing from the map, or mapped to an empty array, fall to the else branch
            // and are hidden.
            int[] arr = ScoreUtils.get().mResultMap.get(result);
            if (arr != null && 0 != arr.length) {
                textView.setVisibility(View.VISIBLE);
                //结果类型: -1红色显示; 0或1蓝色显示
                int status = arr[ScoreUtils.sResultDownMakePlusIndex];
                // A status matching none of the three constants keeps the view's previous
                // background, but the text is still set.
                if (status == ScoreUtils.sResult_Down)
                    textView.setBackgroundResource(R.drawable.shape_red);
                else if (status == ScoreUtils.sResult_Plus || status == ScoreUtils.sResult_Make)
                    textView.setBackgroundResource(R.drawable.shape_blue);

                textView.setText(result);
            } else
                textView.setVisibility(View.INVISIBLE);
        }
    }
}

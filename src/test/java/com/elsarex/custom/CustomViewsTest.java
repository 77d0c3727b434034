/*
 * Checks that the top bar and the row view show their texts in 0xFF333333 whichever constructor
 * builds them, including the one given attributes that set only the side texts. The row view also
 * takes a title with a colour of 0, and a short title in red.
 */
package com.elsarex.custom;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elsarex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The top bar and the "me" tab's rows, made in code or from XML that leaves out their text colours. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    /**
     * Robolectric's application context, shared by every view the two tests build.
     */
    private final Context c = RuntimeEnvironment.getApplication();

    private static TextView text(android.view.View v, int id) {
        return (TextView) v.findViewById(id);
    }

    @Test
    public void topBarMadeInCodeOrWithoutTextColorsShowsItsTextsInTheLayoutsColor() {
        // Only the left and right texts are set, so any text colour must come from the layout
        // itself.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ctnLeftText, "返回").addAttribute(R.attr.ctnRightText, "完成").build();
        // All three constructors go through the same checks, so none of them may skip the layout's
        // colours.
        for (CustomTopNavigation bar : List.of(new CustomTopNavigation(c), new CustomTopNavigation(c, attrs),
                new CustomTopNavigation(c, attrs, 0))) {
            bar.setTitleText("标题");
            assertEquals("标题", bar.getTitle());
            for (int id : new int[]{R.id.left_text, R.id.top_title, R.id.right_text}) {
                assertEquals(0xFF333333, text(bar, id).getCurrentTextColor());
            }
        }
        // A fresh bar confirms that the three-argument constructor still applies the attribute's
        // left text, not only the colours.
        assertEquals("返回", text(new CustomTopNavigation(c, attrs, 0), R.id.left_text).getText().toString());
    }

    @Test
    public void rowMadeInCodeOrWithoutTitleColorShowsItsTitleAndTakesAShortColoredTitle() {
        // Null attributes stand for a row inflated from XML with no title colour given.
        for (CustomLinearMap row : List.of(new CustomLinearMap(c), new CustomLinearMap(c, null),
                new CustomLinearMap(c, null, 0))) {
            // A colour of 0 must leave the title at 0xFF333333 rather than turning it transparent.
            row.setTitleText("升级会员或登录", 0);
            assertEquals(0xFF333333, text(row, R.id.title).getCurrentTextColor());
            // The second call checks that a title with an explicit colour replaces the first text.
            row.setTitleText("会员", Color.RED);
            assertEquals("会员", text(row, R.id.title).getText().toString());
        }
    }
}

package com.dratanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.TypedArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The code's own id classes name resources by number; the packaged resources answer those numbers
 * with the texts and values written for them.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void pinnedIdsReadTheWrittenValues() {
        Context context = RuntimeEnvironment.getApplication();

        assertEquals("Please wait…", context.getString(StringRes.please_wait));
        assertArrayEquals(new String[] {"Secret", "Heterosexual", "Homosexual", "Bisexual"},
                context.getResources().getStringArray(StringResources.profile_sexual_orientation));

        // One attribute is requested, so index 0 is backgroundDimAmount; the 0f default means a
        // style without it fails the 0.9 check.
        TypedArray dim = context.obtainStyledAttributes(StyleIds.DialogTheme_BackgroundDim09,
                new int[] {android.R.attr.backgroundDimAmount});
        assertEquals(0.9f, dim.getFloat(0, 0f), 0.001f);
        // Returns the TypedArray to the framework's pool; it must not be read after this.
        dim.recycle();
    }
}

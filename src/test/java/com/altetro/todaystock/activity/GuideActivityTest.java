package com.altetro.todaystock.activity;

import android.view.ViewGroup;

import com.altetro.todaystock.AppTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class GuideActivityTest extends AppTestCase {

    @Test
    public void opensAnEmptyWindow() throws Exception {
        GuideActivity guide = launch(GuideActivity.class);
        // the manifest declares it (throws if not), and it sets no content view
        guide.getPackageManager().getActivityInfo(guide.getComponentName(), 0);
        assertEquals(0, ((ViewGroup) guide.findViewById(android.R.id.content)).getChildCount());
        assertFalse(guide.isFinishing());
    }
}

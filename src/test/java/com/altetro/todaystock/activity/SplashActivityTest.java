package com.altetro.todaystock.activity;

import android.view.View;
import android.widget.TextView;

import com.altetro.todaystock.AppTestCase;
import com.altetro.todaystock.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTestCase {

    @Test
    public void showsTheAdvertWithCountdownThenOpensMain() {
        SplashActivity splash = launch(SplashActivity.class);
        TextView time = splash.findViewById(R.id.tv_sp_time);
        await("the countdown", () -> time.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_sp_img).getVisibility());
        assertTrue(time.getText().toString().endsWith("跳过"));
        await("the main screen", () -> splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}

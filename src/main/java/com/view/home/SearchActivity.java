/*
 * Shows the search page, where the back image closes the activity and the search text only shows a
 * toast saying the feature is still being built; initViews sends both clicks to this activity, so
 * onClick tells them apart by view id.
 */
package com.view.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.rallerel.chaoyang.R;

public class SearchActivity extends Activity implements View.OnClickListener{
    private ImageView left_side;
    private TextView search_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        initViews();
    }
    
    private void initViews() {
        // The search_btn view is cast to TextView, so the layout must declare it as a TextView or
        // a subclass such as Button.
        search_tv = (TextView) findViewById(R.id.search_btn);
        left_side = (ImageView) findViewById(R.id.left_side);
        
        left_side.setOnClickListener(this);
        search_tv.setOnClickListener(this);
    }

    private void setDates() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_side:
                finish();
                break;
            case R.id.search_btn:
                // This branch only shows the message and sends no request.
                Toast.makeText(getApplicationContext(), "后台正在努力开发中!!!", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}

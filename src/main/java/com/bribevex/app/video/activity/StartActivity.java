/*
 * Shows a first-run guide of four panels, each holding buttons that are wired to listener classes
 * built with this activity. While the guide is on screen, a background thread runs
 * StartDictCopyTask. openMainAndFinish records through SystemSettings that the guide was
 * dismissed, then opens MainActivity and finishes this activity.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bribevex.app.video.book.SystemSettings;
import com.bribevex.video.peppa.R;

public class StartActivity extends MyActivity {

    RelativeLayout page1Layout = null;
    private Button nextButton1 = null;

    RelativeLayout page2Layout = null;
    private Button prevButton2 = null;
    private Button nextButton2 = null;

    RelativeLayout page3Layout = null;
    private Button prevButton3 = null;
    private Button doneButton3 = null;

    RelativeLayout page4Layout = null;
    private Button prevButton4 = null;
    private Button nextButton4 = null;

    private void initViews() {
        page1Layout = (RelativeLayout)findViewById(R.id.relativeLayout1);
        nextButton1 = (Button)findViewById(R.id.buttonNext1);
        page2Layout = (RelativeLayout)findViewById(R.id.relativeLayout2);
        prevButton2 = (Button)findViewById(R.id.buttonPrev2);
        nextButton2 = (Button)findViewById(R.id.buttonNext2);
        page3Layout = (RelativeLayout)findViewById(R.id.relativeLayout3);
        prevButton3 = (Button)findViewById(R.id.buttonPrev3);
        doneButton3 = (Button)findViewById(R.id.buttonDone3);
        page4Layout = (RelativeLayout)findViewById(R.id.relativeLayout4);
        prevButton4 = (Button)findViewById(R.id.buttonPrev4);
        nextButton4 = (Button)findViewById(R.id.buttonNext4);
    }

    /**
     * The dismissal is stored first. Finishing after startActivity removes the guide from the back
     * stack, so Back from MainActivity does not return to it.
     */
    void openMainAndFinish() {
        SystemSettings sys = new SystemSettings(this);
        sys.dismissGuide();

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        page1Layout = (RelativeLayout)findViewById(R.id.relativeLayout1);
        nextButton1 = (Button)findViewById(R.id.buttonNext1);
        page2Layout = (RelativeLayout)findViewById(R.id.relativeLayout2);
        prevButton2 = (Button)findViewById(R.id.buttonPrev2);
        nextButton2 = (Button)findViewById(R.id.buttonNext2);
        page3Layout = (RelativeLayout)findViewById(R.id.relativeLayout3);
        prevButton3 = (Button)findViewById(R.id.buttonPrev3);
        doneButton3 = (Button)findViewById(R.id.buttonDone3);
        page4Layout = (RelativeLayout)findViewById(R.id.relativeLayout4);
        prevButton4 = (Button)findViewById(R.id.buttonPrev4);
        nextButton4 = (Button)findViewById(R.id.buttonNext4);

        // Page 3's done button and page 4's next button use separate listener classes; what each
        // click shows is decided inside those classes.
        nextButton1.setOnClickListener(new StartNextPageClickListener(this));
        prevButton2.setOnClickListener(new StartPreviousPageClickListener(this));
        nextButton2.setOnClickListener(new StartNextPanelClickListener(this));
        prevButton3.setOnClickListener(new StartPreviousPanelClickListener(this));
        doneButton3.setOnClickListener(new StartNextStepClickListener(this));
        prevButton4.setOnClickListener(new StartPreviousStepClickListener(this));
        nextButton4.setOnClickListener(new StartActionClickListener(this));

        // The copy task runs on a plain thread started in each onCreate, so a recreated activity
        // starts another one.
        new Thread(new StartDictCopyTask(this)).start();
    }
}

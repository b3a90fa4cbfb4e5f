/*
 * Shows one homework item's assignment text with image and audio buttons that appear according to
 * the lengths of the passed URLs. The extras come from SHomeworkActivity's row click. Tapping a
 * button opens Homework_image or Audio_Downloader with the matching URL and closes this screen.
 */
package com.weldazo.mountdev.StudentPanel.SHomeworkActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldazo.mountdev.R;

public class homework_menu extends Activity {
    ImageView homework_img;
    ImageView audio_img;
    TextView assignment;
    String hwimg;
    String hwaudio;
    String hwtext;
    Button title_button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_menu);
        // Locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        homework_img= (ImageView) findViewById(R.id.homework_image);
        audio_img= (ImageView) findViewById(R.id.homework_audio);
        assignment= (TextView)findViewById(R.id.assignment);
        title_button= (Button)findViewById(R.id.choose_button);
        // Any missing extra leaves the fields null; the second try then throws at the length
        // checks, so the buttons keep their layout visibility and no text is set.
        try{
        Intent intent= getIntent();
        Bundle b= intent.getExtras();
        hwtext= b.getString("hwtext");
        hwimg= b.getString("hwimage");
        hwaudio= b.getString("hwaudio");
            title_button.setText(b.getString("subject").toString());
        }catch(Exception e){

        }
        try{

        Log.d("length", "audio "+hwaudio.length()+"img "+hwimg.length());
        // A length under 5 counts as absent and one over 5 as present, while exactly 5 matches
        // neither. For example, audio length 5 with image length 2 skips all three tests and
        // reaches the last branch, which shows both buttons.
        if(hwaudio.length() <5 && hwimg.length() <5)
        {
            // GONE removes both buttons' space when neither exists, whereas the single-media
            // branches use INVISIBLE and keep the layout spacing.
            audio_img.setVisibility(View.GONE);
            homework_img.setVisibility(View.GONE);
            assignment.setText(hwtext);
            Log.d("condition", "condition 1");

        }else if(hwaudio.length()>5 && hwimg.length()<5){
            audio_img.setVisibility(View.VISIBLE);
            homework_img.setVisibility(View.INVISIBLE);
            assignment.setText(hwtext);
            Log.d("condition", "condition 2");

        }else if(hwimg.length()>5 && hwaudio.length()<5)
        {
            homework_img.setVisibility(View.VISIBLE);
            audio_img.setVisibility(View.INVISIBLE);
            assignment.setText(hwtext);
            Log.d("condition", "condition 3");
        }else {
            audio_img.setVisibility(View.VISIBLE);
            homework_img.setVisibility(View.VISIBLE);
            assignment.setText(hwtext);
            Log.d("condition", "condition 4");
        }
        }catch (Exception e){

        }


        homework_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(homework_menu.this, Homework_image.class);
                Bundle b= new Bundle();
                // The key "himg" is the one Homework_image reads.
                b.putString("himg",hwimg);
                intent.putExtras(b);
                startActivity(intent);
                // Finishing here makes Back from the viewer return to the homework list.
                finish();
            }
        });
        audio_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(homework_menu.this, Audio_Downloader.class);
                Bundle b= new Bundle();
                // The key "audio" is the one Audio_Downloader reads and strips of whitespace.
                b.putString("audio",hwaudio);
                intent.putExtras(b);
                startActivity(intent);
                finish();
            }
        });

    }
}

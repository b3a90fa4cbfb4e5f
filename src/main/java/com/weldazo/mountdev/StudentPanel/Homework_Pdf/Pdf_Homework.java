/*
 * Shows the homework PDFs for the signed-in student's class. onCreate reads reg_id from the
 * default preferences, then the class id stored under a key built from it, sets up the vertical
 * list and calls getPdfs. getPdfs enqueues a Retrofit call. On a response it keeps only PDFs whose
 * name prefix matches the class id and hands them to a new Pdf_Adapter; on failure it shows the
 * error in a toast.
 */
package com.weldazo.mountdev.StudentPanel.Homework_Pdf;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.weldazo.mountdev.APIS_CLASS;
import com.weldazo.mountdev.MyDividerItemDecoration;
import com.weldazo.mountdev.R;
import com.weldazo.mountdev.Retrofit_Classes.APIClient;
import com.weldazo.mountdev.Retrofit_Classes.APiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Pdf_Homework extends AppCompatActivity {
    private APiInterface aPiInterface;
    ArrayList<Get_Pdf.Pdf_Values>myList;
    ArrayList<Get_Pdf.Pdf_Values>sort_List;
    Pdf_Adapter reAdapter;
    RecyclerView recyclerView;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    String reg_id="";
    String class_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf__homework);
        sp= PreferenceManager.getDefaultSharedPreferences(this);
        editor=sp.edit();
        reg_id=sp.getString("reg_id",null);
        // The key is reg_id followed by "class_id", so reg id "R12" reads "R12class_id". With no
        // reg id stored, the key becomes "nullclass_id".
        class_id=sp.getString(reg_id+"class_id",null);
        aPiInterface= APIClient.getApiClient().create(APiInterface.class);
        myList=new ArrayList<>();
        sort_List=new ArrayList<>();
        recyclerView = findViewById(R.id.recycle);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 16));
        getPdfs();
    }
    private void getPdfs()
    {
        Call<Get_Pdf>call=aPiInterface.getPdf("sas");
        call.enqueue(new Callback<Get_Pdf>() {
            @Override
            public void onResponse(Call<Get_Pdf> call, Response<Get_Pdf> response) {
                Get_Pdf  reply=response.body();
                // An error status has no body; it is reported like a failure.
                if (reply == null)
                {
                    Toast.makeText(Pdf_Homework.this, APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The list from the response replaces the empty one made in onCreate.
                myList=reply.items;
                // keep only the PDFs whose name starts with this student's class id
                for (int i=0;i<myList.size();i++)
                {
                    // Takes the text before the first "_": "5_Maths.pdf" gives "5", and a name
                    // with no "_" gives the whole name.
                    String s=myList.get(i).getName().split("_")[0];
                    // A null class_id never equals a string, so in that case no PDF is kept.
                    if (s.equals(class_id))
                    {
                        sort_List.add(myList.get(i));
                    }
                }
                // The activity is passed as context because the adapter casts it to Activity to
                // finish it after opening a PDF.
                reAdapter=new Pdf_Adapter(sort_List,Pdf_Homework.this);
                recyclerView.setAdapter(reAdapter);
                reAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<Get_Pdf> call, Throwable t) {
                Toast.makeText(Pdf_Homework.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }
}

/*
 * Writes a CSV report of verified users to a folder on external storage. onCreate asks for storage
 * permission, creates the folder if needed, opens a writer, writes a header row, and then requests
 * a one-time read of "Verified User". Each child of that branch is appended as a name, email,
 * phone line. The writer is a field shared by onCreate, the read callback and verifiedDATA, which
 * closes it. Once permission is granted, the activity restarts so onCreate runs again with storage
 * allowed.
 */
package in.org.lannedor.www.projectmanagement;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CreateCSV extends AppCompatActivity {

    DatabaseReference verifiedUserDatabse;
    FileWriter fw;

    /**
     * Rows are appended in the callback, which runs after onCreate has returned, through the
     * writer that was passed in.
     */
    private void getUserData(final FileWriter fw){

        verifiedUserDatabse.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Writes one line per user, in the order the snapshot gives its children.
                for (DataSnapshot ids : dataSnapshot.getChildren())
                {
                    String name =  ids.child("name").getValue().toString();
                    String email = ids.child("email").getValue().toString();
                    String phone = ids.child("phone").getValue().toString();
                    Log.d("DATA",name);

                    // An IOException on one row is logged, and the loop goes on to the next user.
                    try{
                        fw.append(name);
                        fw.append(",");

                        fw.append(email);
                        fw.append(",");

                        fw.append(phone);
                        fw.append("\n");


                    }catch (IOException ee){
                        ee.printStackTrace();
                        Log.d("DATA",ee.getMessage());
                    }

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Request code that onRequestPermissionsResult matches to know the answer is for this request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Order matters: index 1 is the write permission, the one whose result
     * onRequestPermissionsResult checks.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_csv);
        // The permission prompt is asynchronous, so onCreate goes on without waiting for the
        // answer.
        verifyStoragePermissions(this);

        File rootDir = new File(Environment.getExternalStorageDirectory()+"/ADA Project Management");
        // res stays false when the folder already exists, so a logged false does not by itself
        // mean mkdir failed.
        boolean res = false;
        if(!rootDir.exists())
            res = rootDir.mkdir();
        Log.d("DATA",""+res);

        verifiedUserDatabse = FirebaseDatabase.getInstance().getReference().child("Verified User");

        // The report always goes to the same path, and opening it with FileWriter replaces any
        // earlier report.
        final String csvFileName = rootDir.toString()+"/report.csv";

        try {
            // Creates a writer for the report file in the app's external storage folder

            fw = new FileWriter(csvFileName);

            fw.append("Employee Name");
            fw.append(",");

            fw.append("Email");
            fw.append(",");

            fw.append("Phone");
            fw.append(",");

            fw.append("\n");
            // The header is written now; user rows follow later, when the read returns.
            getUserData(fw);
            // "DONE" appears once the header is written and the read is requested, before any user
            // rows arrive.
            Toast.makeText(this,"DONE",Toast.LENGTH_SHORT).show();
        } catch (IOException e){
            e.printStackTrace();
            Log.d("DATA",e.getMessage());
            Toast.makeText(this,""+e.getMessage(),Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Static so any activity can use it; it asks only when write permission is not already
     * granted.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The file could not be made while the request was pending: make it again now that storage is allowed
        if (requestCode == REQUEST_EXTERNAL_STORAGE && grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // recreate() runs onCreate again, which reopens the file and repeats the whole export.
            recreate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen closes the file, as the button does
        verifiedDATA(null);
    }

    public void verifiedDATA(View view) {
        // The writer is missing if the file could not be opened
        if (fw == null) {
            return;
        }
        try {
            // Closing flushes buffered text to the file.
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

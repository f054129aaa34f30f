/*
 * Lets a user submit a task suggestion. onCreate reads the user id and name from the intent and
 * finds three text fields. createsuggestion, a click handler, checks the title, writes three
 * values under Suggestion/<id>/<title> and closes the screen.
 */
package in.org.lannedor.www.projectmanagement;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class emp_suggestion extends AppCompatActivity {

    TextView title,client,description;
    String mName,mID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_suggestion);

        mID=getIntent().getStringExtra("USERID");
        mName=getIntent().getStringExtra("Name");
        title=findViewById(R.id.suggest_task);
        client=findViewById(R.id.suggest_client);
        description=findViewById(R.id.suggest_description);
    }

    public void createsuggestion(View view) {

        if(title.getText().toString().equals(""))
        {
            Toast.makeText(this, "Please Enter Task Title", Toast.LENGTH_SHORT).show();
            return;
        }
        // The title becomes a Firebase key, and Realtime Database keys cannot contain . # $ [ ].
        // The (?s) flag lets . match line breaks, so a forbidden character after a newline is
        // still caught.
        if(title.getText().toString().matches("(?s).*[.#$\\[\\]].*"))
        {
            Toast.makeText(this, "Task Title cannot contain . # $ [ ] ", Toast.LENGTH_SHORT).show();
            return;
        }
        DatabaseReference mReg= FirebaseDatabase.getInstance().getReference().child("Suggestion");

        // Each setValue writes one child on its own. Reusing a title overwrites that user's
        // earlier suggestion with the same title. finish() runs without waiting for the writes.
        mReg.child(mID).child(title.getText().toString()).child("Employee").setValue(mName);
        mReg.child(mID).child(title.getText().toString()).child("client").setValue(client.getText().toString());
        mReg.child(mID).child(title.getText().toString()).child("description").setValue(description.getText().toString());
        finish();
    }
}

/*
 * The employee home screen. It takes the user id and name from its starting intent and passes both
 * on, under the same "USERID" and "Name" keys, to each of the three screens its buttons open. It
 * holds no other state and reads nothing from the database itself.
 */
package in.org.lannedor.www.projectmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class main_employee extends AppCompatActivity {

    Button pending, suggest, report;
    String mID, mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_employee);

        // Both values are read once at creation. A missing extra gives null, which is forwarded
        // unchanged to every target.
        mID = getIntent().getStringExtra("USERID");
        mName = getIntent().getStringExtra("Name");

        pending = (Button) findViewById(R.id.emp_btn_pending);
        suggest = (Button) findViewById(R.id.emp_btn_suggest);
        report = (Button) findViewById(R.id.emp_btn_report);

        pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(main_employee.this, main_employee_pending.class);
                intent.putExtra("USERID", mID);
                intent.putExtra("Name", mName);
                startActivity(intent);
            }
        });
        suggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(main_employee.this, emp_suggestion.class);
                intent.putExtra("USERID", mID);
                intent.putExtra("Name", mName);
                startActivity(intent);
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(main_employee.this, reportTask.class);
                intent.putExtra("USERID", mID);
                intent.putExtra("Name", mName);
                startActivity(intent);
            }
        });
    }
}

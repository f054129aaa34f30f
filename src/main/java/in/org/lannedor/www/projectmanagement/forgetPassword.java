/*
 * A screen that asks Firebase Auth to send a password-reset email to the typed address and reports
 * the outcome in a toast. Input is trimmed, and empty input stops before any request is made. The
 * request runs asynchronously, and its completion listener picks the success or failure message.
 */
package in.org.lannedor.www.projectmanagement;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

public class forgetPassword extends AppCompatActivity {

    EditText email;
    Button reset;
    private FirebaseAuth auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        email = (EditText) findViewById(R.id.forget_email);
        reset = (Button) findViewById(R.id.forget_reset);
        auth = FirebaseAuth.getInstance();

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming keeps stray spaces from making a registered address miss. Input made
                // only of spaces counts as empty and gets the prompt toast.
                String email1 = email.getText().toString().trim();
                if (TextUtils.isEmpty(email1)) {
                    Toast.makeText(getApplicationContext(), "Enter your registered email id", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The result arrives later on the listener, not here. The button stays active, so
                // each press sends a separate request.
                auth.sendPasswordResetEmail(email1)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                // An unknown address and any other failure both make the task
                                // unsuccessful, and both get the same failure toast.
                                if (task.isSuccessful()) {
                                    Toast.makeText(forgetPassword.this, "We have sent you instructions to reset your password!", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(forgetPassword.this, "Failed to send reset email!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
    }
}

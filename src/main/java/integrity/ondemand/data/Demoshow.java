/*
 * Shows the activity_demoshow layout as this activity's whole screen, with no other setup or state
 * of its own.
 */
package integrity.ondemand.data;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import integrity.ondemand.R;

public class Demoshow extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demoshow);
    }
}

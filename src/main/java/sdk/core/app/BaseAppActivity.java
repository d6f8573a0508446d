package sdk.core.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of every screen of the app.
 */
public abstract class BaseAppActivity extends AppCompatActivity {
}
